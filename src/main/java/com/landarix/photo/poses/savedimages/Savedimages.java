/*
 * Lists the images saved in the cache folder of the current Section as a two-column staggered
 * grid, newest first. onCreate sets up the layout, a native ad, the title and the grid, then calls
 * fetchimages. fetchimages turns each file into a gs_image and hands the list, with the activity's
 * FBAds, to SavedimageAdapter.
 */
package com.landarix.photo.poses.savedimages;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.NativeAdLayout;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.ads.FBAds;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.photos.gs_image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class Savedimages extends BaseActivity {
    RecyclerView lv;
    /**
     * Static, so every instance shares one list. fetchimages clears it before refilling it, and
     * SavedimageAdapter keeps it and removes entries from it on delete.
     */
    static ArrayList<gs_image> imagemodal = new ArrayList<>();
    FBAds fbAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page1);
        fbAds=new FBAds(this);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        fbAds.loadNativeAd(nativeAdLayout);
        findViewById(R.id.shuffle).setVisibility(View.GONE);
        findViewById(R.id.pbar).setVisibility(View.GONE);
        applyCurrentbg(this,findViewById(R.id.mainbg));
        TextView title = findViewById(R.id.toolbartitle);
        title.setText("Saved images");
        lv = findViewById(R.id.rv);
        lv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        fetchimages(this,lv);
    }

    public void fetchimages(Activity activity, RecyclerView lv) {
        String targetPath = getCacheDir() + "/"+Section+"PhotoPoseApp";

        Log.d("Files", "Path: " + targetPath);

        File directory = new File(targetPath);
        // listFiles returns null when the folder does not exist or cannot be read, which leads to
        // showdata(false). An empty folder gives an empty array, so showdata(true) runs with an
        // empty grid.
        File[] files = directory.listFiles();

        // The old adapter holds this same static list, so it is detached before the list is
        // cleared and refilled.
        lv.setAdapter(null);
        imagemodal.clear();
        if (files != null) {
            showdata(true);
            // Oldest first, so the newest file gets the highest id.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File obj1, File obj2) {
                    return Long.compare(obj1.lastModified(), obj2.lastModified());
                }
            });

            for (int i = 0; i < files.length; i++) {
                gs_image image = new gs_image();
                // Ids are the indexes by age; for example, three files get 0, 1, 2 and are
                // shown as 2, 1, 0 after the sort. Indexes are non-negative, so the subtraction
                // cannot overflow.
                image.setId(i);
                image.setImagename(files[i].getName());
                imagemodal.add(image);

            }
            // newest entries (highest id) first
            Collections.sort(imagemodal, new Comparator<gs_image>() {
                @Override
                public int compare(gs_image obj1, gs_image obj2) {
                    return obj2.getId() - obj1.getId();
                }
            });
            // Section is the field inherited from BaseActivity, and passing it on makes the
            // adapter read and delete files in this same folder. "1" fills the adapter's
            // pagenumber.
            lv.setAdapter(new SavedimageAdapter(activity,fbAds,Section,"1", imagemodal));
        } else showdata(false);

    }
}
