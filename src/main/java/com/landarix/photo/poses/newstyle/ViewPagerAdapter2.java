/*
 * Feeds a ViewPager with one full-size image page per gs_image. Each page inflates item2 and loads
 * the image by name, either from the cache's PhotoPoseApp folder when page is "0" or from a fixed
 * remote base path otherwise. A tap on a page opens DownloadPage with the page value and the full
 * image path. instantiateItem returns the inflated root view, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package com.landarix.photo.poses.newstyle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landarix.photo.poses.DownloadPage;
import com.landarix.photo.poses.R;

import java.util.ArrayList;
import java.util.Objects;

public class ViewPagerAdapter2 extends PagerAdapter {
    Context context;
    LayoutInflater mLayoutInflater;
    ArrayList<gs_image> images;
    String page;


    public ViewPagerAdapter2(Context context, ArrayList<gs_image> images, String page) {
        this.context = context;
        this.images = images;
        this.page = page;
        // The inflater is fetched once and reused for every page.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The root of item2 must be a RelativeLayout, or this cast throws.
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item2, container, false);
        final ImageView imageView = itemView.findViewById(R.id.imageViewMain);
        String url;
        // Only the exact string "0" selects the cache folder; null or any other value uses the
        // remote path.
        if ("0".equals(page)) {
            url = context.getCacheDir()+"/PhotoPoseApp/";
        } else {
            url = "https://images.example/PhotoPoseApp/Allphotos_Sectionwise/Mens/";
        }
        // DiskCacheStrategy.NONE keeps nothing on disk, so a page built again reloads its image
        // from the source while the loader placeholder shows.
        Glide
                .with(context)
                .load(url + images.get(position).getImagename())
                .placeholder(R.drawable.loaderblack).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);

        // The page must be in the container before it is returned, as PagerAdapter expects.
        Objects.requireNonNull(container).addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;


                // The path is rebuilt at click time with the same rule, so the page and tap always
                // agree.
                if ("0".equals(page)) {
                    url = context.getCacheDir() + "/PhotoPoseApp/";
                } else {
                    url = "https://images.example/PhotoPoseApp/Allphotos_Sectionwise/Mens/";
                }

                Intent intent = new Intent(context, DownloadPage.class);
                intent.putExtra("page", page);
                intent.putExtra("imageurl", url + images.get(position).getImagename());
                context.startActivity(intent);


            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
