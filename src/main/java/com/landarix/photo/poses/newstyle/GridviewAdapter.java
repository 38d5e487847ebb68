/*
 * Fills a grid of pose thumbnails for one section, loading each image from a section folder on the
 * server and dropping entries whose image fails to load. A single tap either hands the image URL
 * back through shared static fields and closes the screen, or opens FullScreenViewpagerActivity on
 * the whole list at that position. A double tap adds the image name to the section's favourites
 * list in PublicstaticClass, saves that list to SharedPreferences as JSON and plays a short heart
 * animation. The adapter and its ArrayAdapter base hold the same imageList, so removals made here
 * change what both see.
 */
package com.landarix.photo.poses.newstyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.DoubleClickListener;
import com.landarix.photo.poses.main.admin.PublicstaticClass;

import java.util.ArrayList;

import static com.landarix.photo.poses.main.admin.PublicstaticClass.FavouriteCouples;
import static com.landarix.photo.poses.main.admin.PublicstaticClass.FavouriteGirls;
import static com.landarix.photo.poses.main.admin.PublicstaticClass.FavouriteKids;
import static com.landarix.photo.poses.main.admin.PublicstaticClass.FavouriteMen;
import static com.landarix.photo.poses.main.admin.PublicstaticClass.Notificationimageurl;
import static com.landarix.photo.poses.main.admin.PublicstaticClass.notificationimagepicked;

public class GridviewAdapter extends ArrayAdapter<gs_image> {

    /**
     * Section name. It is used in the image folder path, sent to the viewer, and matched
     * case-insensitively to pick the favourites list.
     */
    String Section;
    Activity context;
    ArrayList<gs_image> imageList;

    public GridviewAdapter(Activity context, String section, ArrayList<gs_image> imageList) {
        // Resource id 0 is passed because getView inflates R.layout.itemuser itself. The same list
        // reference goes to super and to the imageList field.
        super(context, 0, imageList);
        this.Section = section;
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is reused when one is offered; otherwise itemuser is inflated without
        // attaching it to parent, as an adapter must.
        View listItemView = convertView;
        if (listItemView == null)
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.itemuser, parent, false);


        // The same prefix serves for loading the thumbnail, for the copy-url result and for the
        // viewer's Photopath extra.
        final String url = "https://photoposes.example/PhotoPoseApp/Allphotos_Sectionwise/" + Section + "/";


        final RelativeLayout deletebtn = listItemView.findViewById(R.id.deletebtn);
        final ImageView hearticon = listItemView.findViewById(R.id.hearticon);
        final ImageView imageView = listItemView.findViewById(R.id.imageView);

        if (imageList.get(position).isAdminmode()) {

            deletebtn.setVisibility(View.VISIBLE);

        }


        // Backgrounds cycle through four colours by position: position 5 gives mod 1 and the
        // second colour, and position 8 gives mod 0 and the first.
        int mod = position % 4;

        if (mod == 0) {

            imageView.setBackgroundColor(Color.parseColor("#FEF5E7"));

        } else if (mod == 1) {

            imageView.setBackgroundColor(Color.parseColor("#E8F8F5"));
        } else if (mod == 2) {


            imageView.setBackgroundColor(Color.parseColor("#F9EBEA"));
        } else if (mod == 3) {


            imageView.setBackgroundColor(Color.parseColor("#EAECEE"));

        }


        // Captured so the failure callback removes this object rather than whatever sits at
        // position when the load fails.
        final gs_image item = imageList.get(position);
        // A failed load shows the launcher drawable; loaded images are center-cropped and
        // cross-faded in.
        Glide
                .with(context)
                .load(url + imageList.get(position).getImagename())
                .apply(new RequestOptions()
                        .error(R.drawable.launcher)
                        .centerCrop())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Removes the entry bound to this view, wherever it stands now; later
                        // items shift down one. Returning false still lets Glide show the
                        // error drawable.
                        imageList.remove(item);
                        notifyDataSetChanged();

                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the view as usual.
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);


        // DoubleClickListener splits taps into onSingleClick and onDoubleClick. Both read
        // imageList at the position this view was bound with, looked up at tap time.
        imageView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {

                // Copy-url items do not open the viewer. The full image URL is stored in
                // PublicstaticClass, the picked flag is set, and the hosting activity closes.
                if (imageList.get(position).isCopyurlmode()) {

                    notificationimagepicked = true;
                    Notificationimageurl = url + imageList.get(position).getImagename();

                    context.finish();

                } else {

                    // The whole list goes to PublicstaticClass.copyarrayforfullscreen and, as JSON,
                    // to the viewer. The position is sent as a string extra.
                    PublicstaticClass.copyarrayforfullscreen(imageList);
                    Intent intent = new Intent(context, FullScreenViewpagerActivity.class);
                    // FullScreenViewpagerActivity reads id and imagename from each element of this
                    // JSON, so the serialized gs_image fields must use those names.
                    intent.putExtra("gsonimageList", new Gson().toJson(imageList));
                    intent.putExtra("Saved", "No");
                    intent.putExtra("Section", Section);
                    intent.putExtra("Photopath", url);
                    intent.putExtra("selectedposition", position + "");
                    context.startActivity(intent);

                }

            }

            @Override
            public void onDoubleClick() {

                // Each of the four sections has its own static list and preference key. A section
                // matching none of them saves nothing, but the heart animation still plays.
                if (Section.equalsIgnoreCase("Mens")) {

                    // Names already present are skipped, so a repeated double tap neither
                    // duplicates the entry nor rewrites the preferences.
                    if (!FavouriteMen.contains(imageList.get(position).getImagename())) {
                        FavouriteMen.add(imageList.get(position).getImagename());

                        // The whole list is saved as a JSON array under MensFav in the "shared
                        // preferences" file. apply writes in the background without blocking the
                        // tap.
                        SharedPreferences mPrefs = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        String json = new Gson().toJson(FavouriteMen);
                        mEditor.putString("MensFav", json);
                        mEditor.apply();

                    }

                } else if (Section.equalsIgnoreCase("Girls")) {

                    // Same steps as the Mens branch, using FavouriteGirls and the key GirlsFav.
                    if (!FavouriteGirls.contains(imageList.get(position).getImagename())) {
                        FavouriteGirls.add(imageList.get(position).getImagename());

                        SharedPreferences mPrefs = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        String json = new Gson().toJson(FavouriteGirls);
                        mEditor.putString("GirlsFav", json);
                        mEditor.apply();

                    }

                } else if (Section.equalsIgnoreCase("Couples")) {

                    // Same steps as the Mens branch, using FavouriteCouples and the key
                    // CouplesFav.
                    if (!FavouriteCouples.contains(imageList.get(position).getImagename())) {
                        FavouriteCouples.add(imageList.get(position).getImagename());

                        SharedPreferences mPrefs = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        String json = new Gson().toJson(FavouriteCouples);
                        mEditor.putString("CouplesFav", json);
                        mEditor.apply();

                    }

                } else if (Section.equalsIgnoreCase("Kids")) {

                    // Same steps as the Mens branch, using FavouriteKids and the key KidsFav.
                    if (!FavouriteKids.contains(imageList.get(position).getImagename())) {
                        FavouriteKids.add(imageList.get(position).getImagename());

                        SharedPreferences mPrefs = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        String json = new Gson().toJson(FavouriteKids);
                        mEditor.putString("KidsFav", json);
                        mEditor.apply();

                    }

                }

                // The heart shows at once, starts its bounce after 70 ms and is hidden at 1000 ms,
                // with both delays counted from the tap.
                hearticon.setVisibility(View.VISIBLE);

                // A Handler built without a looper uses the current thread's looper. Inside a
                // click callback that is the UI thread, so both posted view changes run there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                        hearticon.startAnimation(animation);
                    }
                }, 70);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hearticon.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

            }
        });

        return listItemView;

    }

    public interface cancelbet {
        void cancelbet(int position);
    }

    public interface numberlicked {
        void numberlicked(int number);
    }


}
