/*
 * Shows a grid of gs_image entries, loading each picture with Glide from the Section folder URL
 * plus the entry's image name. A single tap either returns that URL through PublicstaticClass and
 * finishes the activity (copy-URL mode) or opens FullScreenViewpagerActivity with the list as
 * JSON, the tapped position and the Page value. It has no delete button, never removes entries
 * when a load fails, and a double tap does nothing.
 */
package com.landarix.photo.poses.newstyle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.DoubleClickListener;
import com.landarix.photo.poses.main.admin.PublicstaticClass;

import java.util.ArrayList;
import java.util.List;

public class DataAdapteruser extends RecyclerView.Adapter<DataAdapteruser.ViewHolder> {
    private static final String TAG = "result";
    public ArrayList<gs_image> imageList;
    private Activity context;
    List<String> itemsPendingRemoval;
    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String Imageurlofeditor;
    private Dialog zoomDialog;
    String Section;
    String Page;
    private Bitmap bitmap;
    private InterstitialAd fbInterstitialAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;


    /**
     * Page is stored only so it can be forwarded to the full-screen activity on a single tap.
     */
    public DataAdapteruser(Activity context, String Section,String Page, ArrayList<gs_image> imageList) {
        super();
        this.context = context;
        this.Section = Section;
        this.Page = Page;
        this.imageList = imageList;
        itemsPendingRemoval = new ArrayList<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Items use the itemuser layout, which is expected to provide the imageView and hearticon
        // ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemuser, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {

        // Image URLs are this prefix plus getImagename(), so Section must match the server folder
        // name.
        final String url = "https://poses-host.example/PhotoPoseApp/Allphotos_Sectionwise/" + Section + "/";



        // Backgrounds cycle through four colours by position; position 5 gives 5 % 4 = 1, the
        // second colour.
        if (pos % 4 == 0)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#FEF5E7"));
        else if (pos % 4 == 1)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#E8F8F5"));
        else if (pos % 4 == 2)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#F9EBEA"));
        else if (pos % 4 == 3)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#EAECEE"));

        Glide.with(context).load(url + imageList.get(pos).getImagename())
                .apply(new RequestOptions().error(R.drawable.launcher).centerCrop())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {


                        // A failed load leaves the entry in the list, and returning false lets
                        // Glide show the launcher drawable set as the error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.imageView);



        zoomDialog = new Dialog(context, R.style.DialogThemee);
        viewHolder.imageView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // In copy-URL mode the tapped image's URL is stored in static fields and the
                // activity finishes, leaving the caller to read it.
                if (imageList.get(pos).isCopyurlmode()) {
                    PublicstaticClass.notificationimagepicked = true;
                    PublicstaticClass.Notificationimageurl = url + imageList.get(pos).getImagename();
                    context.finish();
                } else {

                    // Unlike the other grid adapter, this sends no Section, Photopath or Saved
                    // extras; it sends Page instead, and the position as a String such as "2".
                    String gsonimageList = new Gson().toJson(imageList);
                    Intent intent = new Intent(context, FullScreenViewpagerActivity.class);
                    intent.putExtra("gsonimageList", gsonimageList);
                    intent.putExtra("selectedposition", "" + pos);
                    intent.putExtra("Page",Page);
                    context.startActivity(intent);

                }

            }

            // Double tap has no effect here, so hearticon stays as the layout defines it.
            @Override
            public void onDoubleClick() {

            }
        });


    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed in, which this adapter never changes.
        return imageList.size();
    }


    /**
     * Looks up the image and heart views once per holder so they can be reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, hearticon;

        public ViewHolder(View itemView) {
            super(itemView);

            hearticon = itemView.findViewById(R.id.hearticon);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }


}
