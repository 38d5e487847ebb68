/*
 * Binds each gs_image of a list shared with Viewpager2Activity to one full-page item: a heart icon
 * tinted by its liked flag, the picture loaded with Glide, and share, download and a third action
 * button. Category "0" loads files from a folder under the app cache directory and hides the
 * watermark and bottom bar. Every other category loads the image name plus ".jpg" from
 * BaseActivity.imagepath. Taps are passed to the activity's LikeUnlikethisimage and moreoption
 * methods. Those methods change the list and call notifyDataSetChanged, which rebinds the rows.
 */
package com.landarix.photo.poses.viewpager2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.DoubleClickListener;
import com.landarix.photo.poses.photos.gs_image;

import java.util.ArrayList;

public class Viewpager2Adapter extends RecyclerView.Adapter<Viewpager2Adapter.MyViewHolder>
{
    /**
     * The empty list is replaced in the constructor by the caller's list, so the adapter never
     * keeps its own copy.
     */
    private ArrayList<gs_image> modal = new ArrayList<>();
    private Activity context;
    private String category;

    public Viewpager2Adapter(Activity context, String category, ArrayList<gs_image> modal)
    {
        this.context = context;
        this.category = category;
        // Keeps the activity's list object, so getItemCount and binding always see items the
        // activity appends.
        this.modal = modal;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemview = LayoutInflater.from(context).inflate(R.layout.viewpager2item, parent, false);
        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        // Unliked images get a white tint on the heart; liked ones get a transparent tint instead.
        if (!modal.get(position).isIliked())
        {
            holder.hearticon.setColorFilter(context.getResources().getColor(R.color.white));
        }
        else
        {
            holder.hearticon.setColorFilter(context.getResources().getColor(R.color.transparent));
        }





        // Category "0" shows files from the app cache folder, hides the watermark and bottom bar,
        // and has double-tap liking turned off.
        if (category.equals("0"))
        {
            holder.watermark.setVisibility(View.GONE);
            holder.bottomlayout.setVisibility(View.GONE);

            // For an image named "a.png" the path is the cache directory, "/", then Section, then
            // "PhotoPoseApp/a.png", so imagename must be a file name inside that folder.
            String userPhotoPath = context.getCacheDir() + "/" + BaseActivity.Section + "PhotoPoseApp/";
            // Loading through the application context keeps the Glide request out of the
            // activity's lifecycle handling.
            Glide.with(context.getApplicationContext())
                    .load(userPhotoPath+modal.get(position).getImagename())
                    .placeholder(R.drawable.loaderblack)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().error(R.drawable.rn1))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            // Returning false from both callbacks lets Glide go on as usual,
                            // setting the image or the rn1 error drawable itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            return false;
                        }
                    }).into(holder.image);
        }
        else
        {
            holder.watermark.setVisibility(View.VISIBLE);
            holder.bottomlayout.setVisibility(View.VISIBLE);

            // The stored name has no extension, so ".jpg" is added to the base URL and name.
            Glide.with(context.getApplicationContext())
                    .load(BaseActivity.imagepath+modal.get(position).getImagename()+".jpg")
                    .placeholder(R.drawable.loaderblack)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().error(R.drawable.rn1))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            return false;
                        }
                    }).into(holder.image);
        }







        // A double tap can only like an image, never unlike it, and does nothing for category "0".
        holder.itemView.setOnClickListener(new DoubleClickListener()
        {
            @Override
            public void onSingleClick()
            {
            }

            @Override
            public void onDoubleClick(View v)
            {
                if (!category.equals("0"))
                {
                    if (context instanceof Viewpager2Activity)
                    {
                        ((Viewpager2Activity) context).LikeUnlikethisimage(v, "ImageLike", position);
                    }
                }
            }
        });


        // The heart toggles: the current flag decides whether an unlike or a like is sent.
        holder.hearticon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (modal.get(position).isIliked())
                {
                    if (context instanceof Viewpager2Activity)
                    {
                        ((Viewpager2Activity) context).LikeUnlikethisimage(v, "ImageUnLike", position);
                    }
                }
                else
                {
                    if (context instanceof Viewpager2Activity)
                    {
                        ((Viewpager2Activity) context).LikeUnlikethisimage(v, "ImageLike", position);
                    }
                }
            }
        });

        // Action code 3 is the third button; the activity saves the item layout and passes a
        // package name to saveBitmap.
        holder.whatsapp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (context instanceof Viewpager2Activity)
                {
                    ((Viewpager2Activity) context).moreoption(holder.rel, 3, modal.get(position).getImagename());
                }
            }
        });

        // Action code 1 saves the image through the drawing-cache path in the activity.
        holder.download.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (context instanceof Viewpager2Activity)
                {
                    ((Viewpager2Activity) context).moreoption(holder.rel, 1, modal.get(position).getImagename());
                }
            }
        });

        // Action code 2 shares a screenshot of the item layout.
        holder.share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (context instanceof Viewpager2Activity)
                {
                    ((Viewpager2Activity) context).moreoption(holder.rel, 2, modal.get(position).getImagename());
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // Reads the shared list, so the count grows as soon as the activity appends fetched pages.
        return modal.size();
    }

    /**
     * Holds the item views looked up once per inflated row; rel is the layout that the save and
     * share actions capture as a bitmap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout watermark;
        RelativeLayout bottomlayout;
        RelativeLayout rel;
        ImageView image;
        ImageView hearticon;
        ImageView share;
        ImageView download;
        ImageView whatsapp;

        public MyViewHolder(View itemView)
        {
            super(itemView);

            watermark = itemView.findViewById(R.id.watermark);
            bottomlayout = itemView.findViewById(R.id.bottomlayout);
            rel = itemView.findViewById(R.id.rel);
            share = itemView.findViewById(R.id.share);
            download = itemView.findViewById(R.id.download);
            whatsapp = itemView.findViewById(R.id.whatsapp);
            hearticon = itemView.findViewById(R.id.hearticon);
            image = itemView.findViewById(R.id.image);
        }
    }



    /**
     * Viewpager2Activity implements these two callbacks, but the adapter calls them by checking
     * and casting its context to that class rather than through this interface, so any other
     * Activity gets no callbacks.
     */
    interface Likethisimage
    {
        public void LikeUnlikethisimage(View v, String action, int position);
        public void moreoption(RelativeLayout rel, int action, String imagename);
    }
}
