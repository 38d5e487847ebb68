/*
 * Binds a list of gs_image records to grid cells of the itemuser layout, loading each picture with
 * Glide from one of two BaseActivity base paths chosen by the category string. The key and
 * category strings decide which controls a cell shows: a status label for the submitted-photo
 * categories, and a more button for admin fetches, testing, or unapproved own photos. Tapping a
 * picture hands the whole list, as Gson JSON, to FullScreenViewpagerActivity for a result. The
 * more, accept and reject buttons pass the item's id and image name to the hosting activity
 * through the moreoptions interface.
 */
package com.landarix.photo.poses.photos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.viewpager1.FullScreenViewpagerActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder>
{
    private Activity context;
    String category,key;
    /**
     * The constructor keeps the caller's list itself rather than a copy, so changes the caller
     * makes reach the grid only after a notify call on this adapter.
     */
    public ArrayList<gs_image> imageList;
    List<String> itemsPendingRemoval;

    public PhotosAdapter(Activity context, String category, String key, ArrayList<gs_image> imageList) {
        this.context = context;
        this.category=category;
        this.key=key;
        this.imageList = imageList;
        itemsPendingRemoval = new ArrayList<>();
    }

    @NonNull
    @Override
    public PhotosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemuser, parent, false);
        return new PhotosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int pos) {

        // Category names match ignoring case. Submitted photos load from pendingimagepath and show
        // their status text. Every other category loads from imagepath_Low, with rn1 as the error
        // image. In both cases the URL is the base path, then the image name, then ".jpg".
        if(category.equalsIgnoreCase("My submitted photos") || category.equalsIgnoreCase("User submitted photos"))
        {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(imageList.get(pos).getStatus());
            Glide.with(context.getApplicationContext())

                    .load(BaseActivity.pendingimagepath + imageList.get(pos).getImagename() + ".jpg")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        }
        else
        {
            Glide.with(context.getApplicationContext())

                    .load(BaseActivity.imagepath_Low + imageList.get(pos).getImagename() + ".jpg")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().error(R.drawable.rn1))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false from both callbacks leaves Glide's own handling in
                            // place, so the error drawable or the loaded image is still set on the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imageView);
        }




// These checks run in order and the first match wins. An admin fetch shows more and hides the
// status label, even when the branch above made it visible. The Testing flag shows more for every
// item. Otherwise only unapproved items in My submitted photos show it. For example, key
// fetch_admin with category User submitted photos gives a visible more button and a hidden status.
if(key.equalsIgnoreCase("fetch_admin"))
{
    holder.more.setVisibility(View.VISIBLE);
    holder.status.setVisibility(View.GONE);
}
        else if(BaseActivity.Testing)
        holder.more.setVisibility(View.VISIBLE);
    else if(category.equalsIgnoreCase("My submitted photos") && !imageList.get(pos).isApproved())
        {
            holder.more.setVisibility(View.VISIBLE);
        }
        else
            holder.more.setVisibility(View.GONE);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In My submitted photos, tapping a picture does nothing.
                if(!category.equalsIgnoreCase("My submitted photos")) {
                    BaseActivity.cameback=true;
                    Gson gson = new Gson();
                    // The whole list travels as one JSON string extra, so the viewer can page
                    // through every item. The position is sent as a string, such as "3" for the
                    // fourth cell, which the receiver has to parse.
                    String gsonimagelist = gson.toJson(imageList);
                    Intent intent = new Intent(context, FullScreenViewpagerActivity.class);
                    intent.putExtra("key", key);
                    intent.putExtra("gsonimageList", gsonimagelist);
                    intent.putExtra("selectedposition", "" + pos);
                    intent.putExtra("category", category);
                    // Started for a result with BaseActivity.LIKEintent as the request code, so
                    // the answer comes back to the hosting activity under that code.
                    context.startActivityForResult(intent,BaseActivity.LIKEintent);
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Only a PhotoPage host gets the callback, and the cast requires PhotoPage to
            // implement moreoptions. The id and image name are read from imageList at the bound
            // position pos.
            if(context instanceof PhotoPage)
                ((moreoptions)context).moreoptions(v,imageList.get(pos).getId(),imageList.get(pos).getImagename());
            }
        });holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof PhotoPage)
                    ((moreoptions)context).accept(v,imageList.get(pos).getId(),imageList.get(pos).getImagename());
            }
        });holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof PhotoPage)
                    ((moreoptions)context).reject(v,imageList.get(pos).getId(),imageList.get(pos).getImagename());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView reject, accept, status;
        ShapeableImageView imageView;
        LinearLayout adminstatus;
        ImageView more;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            accept = itemView.findViewById(R.id.accept);
            reject = itemView.findViewById(R.id.reject);
            adminstatus=itemView.findViewById(R.id.adminstatus);
            status = itemView.findViewById(R.id.status);
            more=itemView.findViewById(R.id.more);
            imageView=itemView.findViewById(R.id.imageView);
        }

    }

    /**
     * Callbacks the host activity implements for the more, accept and reject buttons. Each one
     * receives the tapped view plus the item's id and image name.
     */
    public interface moreoptions{
        void moreoptions(View v,int Id,String imagename);
        void accept(View v,int Id,String imagename);
        void reject(View v,int Id,String imagename);

    }
}
