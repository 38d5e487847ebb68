/*
 * Shows the images saved in the app cache's PhotoPoseApp folder as a grid of cards, one per
 * gs_image in imageList. onBindViewHolder loads each file with Glide and tints the card by
 * position. It wires three actions on each card. Delete removes the file and its entry. A single
 * tap either leaves the picked path in PublicstaticClass and closes the activity, or opens
 * FullScreenViewpagerActivity with the whole list as JSON. A double tap adds the name to the
 * current section's favourites and saves them. The adapter keeps the list reference it was given,
 * so each removal here changes the caller's list too.
 */
package com.landarix.photo.poses.newstyle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedimageAdapter extends RecyclerView.Adapter<SavedimageAdapter.ViewHolder> {


    private static final String TAG = "result";
    String Section;
    private String Imageurlofeditor;
    private NativeAdLayout nativeAdLayout;
    /**
     * Same list object the constructor received; the failed-load and delete handlers remove from
     * it directly, and getItemCount reads it live.
     */
    public ArrayList<gs_image> imageList;
    private Activity context;
    String pagenumber;
    private Dialog zoomDialog;

    List<String> itemsPendingRemoval;
    private LinearLayout adView;
    private Bitmap bitmap;


    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    private InterstitialAd fbInterstitialAd;
    private NativeBannerAd nativeBannerAd;

    public SavedimageAdapter(Activity context,String section, String pagenumber, ArrayList<gs_image> imageList) {
        this.context = context;
        this.Section=section;
        this.pagenumber = pagenumber;
        this.imageList = imageList;

        itemsPendingRemoval = new ArrayList<>();

    }

    @NonNull
    public SavedimageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saveitem2, parent, false);
        return new SavedimageAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SavedimageAdapter.ViewHolder viewHolder, int pos) {
        // Cache folder path with a trailing slash, so the image name can be appended straight on
        // to make the full file path.
        @SuppressLint("SdCardPath") String url =  context.getCacheDir()+"/PhotoPoseApp/";

        // background Colors

        if (pos % 4 == 0) {
            // Position modulo 4 picks one of four tints, so cards repeat colours every four
            // positions; for example position 6 gives remainder 2 and the third colour.
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#FEF5E7"));
        } else if (pos % 4 == 1) {
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#E8F8F5"));
        } else if (pos % 4 == 2) {
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#F9EBEA"));
        } else if (pos % 4 == 3) {
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#EAECEE"));
        }

        // Glide; an image that fails to load is dropped from the list
        final gs_image item = imageList.get(pos);
        // Loads from the cache folder path plus the entry's name, centre-cropped, with the
        // launcher drawable as the error image.
        Glide.with(context).load(url + imageList.get(pos).getImagename()).apply(new RequestOptions().error(R.drawable.launcher).centerCrop()).
                listener(new RequestListener<Drawable>() {
                            @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Drops the entry bound here, wherever it stands now. Returning
                                // false still lets Glide show the error drawable.
                                imageList.remove(item);
                                notifyDataSetChanged();
                                return false;
                            }

                            @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the drawable and run the
                                // cross-fade itself.
                                return false;
                            }
                        }).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(viewHolder.imageView);

        // A new Dialog is built on each bind and replaces the one kept in the field.
        zoomDialog = new Dialog(context, R.style.DialogThemee);
        viewHolder.deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the file from the name at the position captured when this card was bound.
                File fdelete = new File(context.getCacheDir()+"/PhotoPoseApp", imageList.get(pos).getImagename());
                if (fdelete.exists()) {
                    // The entry is removed only when the file existed, so a name with no file
                    // stays in the list. notifyDataSetChanged rebinds every card, which refreshes
                    // the positions the listeners captured.
                    fdelete.delete();
                    imageList.remove(pos);
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.imageView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {

                // The copy-url flag is set per item by Savedimages when the list is built.
                if (imageList.get(pos).isCopyurlmode()) {
                    // Leaves the picked full path and a flag in static fields, then closes this
                    // activity instead of opening a viewer.
                    PublicstaticClass.notificationimagepicked = true;
                    PublicstaticClass.Notificationimageurl = url + imageList.get(pos).getImagename();
                    context.finish();
                } else {

                    // The whole list travels as Gson JSON, and the tapped position travels as a
                    // string. Page "0" is the value ViewPagerAdapter2 tests for when it loads from
                    // the cache folder rather than the remote base path.
                    final String json = new Gson().toJson(imageList);
                    Intent intent = new Intent(context, FullScreenViewpagerActivity.class);
                    intent.putExtra("gsonimageList", json);
                    intent.putExtra("selectedposition", "" + pos);
                    intent.putExtra("Page", "0");
                    context.startActivity(intent);
                }
            }

            @Override
            public void onDoubleClick() {

                // The section is matched case-insensitively against four names, each with its own
                // favourite list and preference key. Any other section saves nothing but still
                // shows the heart.
                if(Section.equalsIgnoreCase("Mens")){
                    // A name already in the list is skipped, so a repeated double tap writes
                    // nothing.
                    if (!PublicstaticClass.FavouriteMen.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteMen.add(imageList.get(pos).getImagename());
                        SharedPreferences preferences = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // The whole favourites list is rewritten as JSON under this key in the
                        // "shared preferences" file; apply saves it asynchronously.
                        editor.putString("MensFav", new Gson().toJson(PublicstaticClass.FavouriteMen));
                        editor.apply();
                    }
                }else if(Section.equalsIgnoreCase("Girls")) {
                    if (!PublicstaticClass.FavouriteGirls.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteGirls.add(imageList.get(pos).getImagename());
                        SharedPreferences preferences = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("GirlsFav", new Gson().toJson(PublicstaticClass.FavouriteGirls));
                        editor.apply();
                    }
                }else if(Section.equalsIgnoreCase("Couples")){
                    if (!PublicstaticClass.FavouriteCouples.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteCouples.add(imageList.get(pos).getImagename());
                        SharedPreferences preferences = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("CouplesFav", new Gson().toJson(PublicstaticClass.FavouriteCouples));
                        editor.apply();
                    }
                }else if(Section.equalsIgnoreCase("Kids")){
                    if (!PublicstaticClass.FavouriteKids.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteKids.add(imageList.get(pos).getImagename());
                        SharedPreferences preferences = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("KidsFav", new Gson().toJson(PublicstaticClass.FavouriteKids));
                        editor.apply();
                    }
                }


                // The heart is shown whether or not anything was added.
                viewHolder.hearticon.setVisibility(View.VISIBLE);


                // Both runnables go on one Handler tied to the calling thread's looper. The bounce
                // starts after 70 ms, and the heart is hidden at 1000 ms, so the animation has
                // about 930 ms before it vanishes.
                final Handler h = new Handler();
                final int delay = 70; //milliseconds
                h.postDelayed(new Runnable(){
                    public void run(){
                        Animation pulse = AnimationUtils.loadAnimation(context, R.anim.bounce);
                        ImageView img = viewHolder.hearticon;
                        img.startAnimation(pulse);
                    }}, delay);

                h.postDelayed(new Runnable(){
                    public void run(){
                        viewHolder.hearticon.setVisibility(View.INVISIBLE);
                    }}, 1000);

            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }


    /**
     * Holds the image, heart icon and delete button looked up once from the saveitem2 layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,hearticon;
        RelativeLayout deletebtn;


        public ViewHolder(View v) {

            super(v);
            imageView = v.findViewById(R.id.imageView);
            hearticon = v.findViewById(R.id.hearticon);
            deletebtn = v.findViewById(R.id.deletebtn);
        }

    }

}
