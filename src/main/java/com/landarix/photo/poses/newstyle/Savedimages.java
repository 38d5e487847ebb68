/*
 * Lists the files in the app cache's PhotoPoseApp folder as a two-column grid backed by
 * SavedimageAdapter. fetchimages builds one gs_image per file into the static imagemodal list and
 * sets each item's copy-url and admin modes. It then attaches a new adapter over that same list.
 * The static Admin, CopyURL and Section values read when fetchimages runs decide those modes and
 * which favourites section double taps use.
 */
package com.landarix.photo.poses.newstyle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.landarix.photo.poses.R;

import java.io.File;
import java.util.ArrayList;

public class Savedimages extends BaseActivity {

    RecyclerView lv;
    static String Admin;
    static String CopyURL;

    /**
     * Static, so it outlives each activity instance; fetchimages clears it before refilling, and
     * the adapter removes from it directly.
     */
    static ArrayList<gs_image> imagemodal = new ArrayList<>();
    /**
     * Used as the section when no other value has been stored in the static field.
     */
    static String Section = "Mens";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page1);


        // setting background
        LinearLayout mainsbg = findViewById(R.id.mainbg);
        mainsbg.setBackgroundResource(getCurrentbg(this));



        // setting title
        TextView title = findViewById(R.id.toolbartitle);
        title.setText("Save images");

        // reff recycle view from layout
        lv = findViewById(R.id.rv);

        // setting recycle view layout manager
        lv.setLayoutManager(new GridLayoutManager(this, 2));

        // fetching images
      fetchimages(this,lv);

        // The list is filled synchronously in onCreate, so the progress bar and shuffle control
        // are hidden straight away.
        findViewById(R.id.pbar).setVisibility(View.GONE);
        findViewById(R.id.shuffle).setVisibility(View.GONE);

        // native ads
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        FBAds fbAds = new FBAds(this);
        fbAds.loadNativeAd(nativeAdLayout);

    }

    public void fetchimages(Activity context,RecyclerView lv) {

        String path = getCacheDir().getPath() + "/PhotoPoseApp";
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        // listFiles gives null when the folder is missing or not a directory, which leaves the
        // grid empty.
        File file[] = f.listFiles();
        // Detached before clearing, so the grid never keeps the old adapter over a list that was
        // emptied without notice.
        lv.setAdapter(null);
        imagemodal.clear();

        if (file!=null) {
            for (int i = 0; i < file.length; i++) {
                gs_image gsimage = new gs_image();
                // Every entry gets id 0; entries are told apart by file name only.
                gsimage.setId(0);
                gsimage.setImagename("" + file[i].getName());

                // Copy-url mode is true only when CopyURL equals this fixed string; null or any
                // other value gives false.
                if (CopyURL != null){
                    if (CopyURL.equals("R8ueiruei749383984rfdjereor938493uriDDFJ29823D_FFsds")) {
                        gsimage.setCopyurlmode(true);
                    } else {
                        gsimage.setCopyurlmode(false);
                    }}else {
                    gsimage.setCopyurlmode(false);
                }

                // Admin mode follows the same rule with its own fixed string.
                if (Admin != null){
                    if (Admin.equals("R8ueiruei749383984riDDFJ29823D_FFsds")) {
                        gsimage.setAdminmode(true);
                    } else {
                        gsimage.setAdminmode(false);
                    }}else {
                    gsimage.setAdminmode(false);
                }

                imagemodal.add(gsimage);

            }
        }

        // The new adapter gets the current static Section and page "1" over the refilled list.
        lv.setAdapter(new SavedimageAdapter(context,Section,"1", imagemodal));
    }

}
