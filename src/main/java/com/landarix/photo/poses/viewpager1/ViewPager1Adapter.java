/*
 * Pager adapter that builds one full-screen page for each gs_image in a shared list. It loads the
 * picture with Glide from one of three sources chosen by category and shows a heart tinted by the
 * liked flag. The list is the host activity's own, so appends made there change getCount after a
 * notify. A heart tap reports a like or unlike to the host through Likethisimage, and an image tap
 * serialises the whole list to JSON and hands it, with the position, to Viewpager2Activity before
 * finishing the current screen.
 */
package com.landarix.photo.poses.viewpager1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.photos.gs_image;
import com.landarix.photo.poses.viewpager2.Viewpager2Activity;

import java.util.ArrayList;
import java.util.Objects;

public class ViewPager1Adapter extends PagerAdapter {

    /**
     * Same list object the host activity appends to; it is not copied here.
     */
    ArrayList<gs_image> images;
    String category, key;
    /**
     * Must implement Likethisimage, because heart taps cast it to that interface.
     */
    Activity context;
    LayoutInflater mLayoutInflater;


    public ViewPager1Adapter(Activity context, ArrayList<gs_image> images, String category, String key) {
        this.context = context;
        this.images = images;
        this.category = category;
        this.key = key;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated root of item2 as the page's key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item2, container, false);
        ImageView ivItem = itemView.findViewById(R.id.imageViewMain);
        ImageView hearticon = itemView.findViewById(R.id.hearticon);

        // The tint reflects the liked flag at the moment this page is inflated: white when not
        // liked, transparent when liked.
        if (!images.get(position).isIliked())
            hearticon.setColorFilter(context.getResources().getColor(R.color.white));
        else
            hearticon.setColorFilter(context.getResources().getColor(R.color.transparent));

        // Category "0" loads the stored name as a file in the cache directory, "User submitted
        // photos" loads pendingimagepath plus name plus ".jpg", and any other category loads
        // imagepath plus name plus ".jpg", so name 42 gives imagepath + "42.jpg". Only the first
        // and last branches set the heart's visibility.
        if (category.equals("0")) {


            hearticon.setVisibility(View.GONE);

            // Images for this category are read from the local cache directory
            final String imagesdir = context.getCacheDir() + "/" + BaseActivity.Section + "PhotoPoseApp/";

            Glide.with(context.getApplicationContext()).load(imagesdir + "" + images.get(position).getImagename())
                    .placeholder(R.drawable.loaderblack)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().error(R.drawable.rn1))
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both listener methods leaves Glide to put the
                        // loaded image or the error drawable into ivItem as usual.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivItem);

        } else if (category.equals("User submitted photos")) {


            Glide.with(context.getApplicationContext()).load(BaseActivity.pendingimagepath + images.get(position).getImagename() + ".jpg")
                    .placeholder(R.drawable.loaderblack)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().error(R.drawable.rn1))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivItem);


        } else {
            hearticon.setVisibility(View.VISIBLE);


            Glide.with(context.getApplicationContext()).load(BaseActivity.imagepath + images.get(position).getImagename() + ".jpg")
                    .placeholder(R.drawable.loaderblack)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().error(R.drawable.rn1))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivItem);

        }

        // The page has to be added to the container before it is returned, since the pager shows
        // only views the adapter has attached.
        Objects.requireNonNull(container).addView(itemView);

        // The listener captures position, so the tap reports the index this page was built for,
        // while the action word is chosen from the liked flag at tap time.
        hearticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Likethisimage) context).LikeUnlikethisimage(images.get(position).isIliked() ? "ImageUnLike" : "ImageLike", position);
            }
        });
        // Finishing this screen hands over to Viewpager2Activity with the list as a JSON string,
        // including any images appended by paging.
        ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String gsonimageList = new Gson().toJson(images);
                Intent intent = new Intent(context, Viewpager2Activity.class);
                intent.putExtra("key", key);
                intent.putExtra("gsonimageList", gsonimageList);
                intent.putExtra("selectedposition", "" + position);
                intent.putExtra("category", category);
                context.startActivity(intent);
                context.finish();
            }
        });
        return itemView;
    }

    /**
     * The object is the page root returned by instantiateItem, so it can be removed as a View
     * directly.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    /**
     * Callbacks the host activity implements. LikeUnlikethisimage receives ImageLike or
     * ImageUnLike with a page position, and moreoption receives a layout, an action number and a
     * file name to save under.
     */
    interface Likethisimage {
        void LikeUnlikethisimage(String action, int position);

        void moreoption(RelativeLayout view, int action, String filename);
    }
}
