/*
 * Shows the image files saved in the app's cache directory, in a folder named by the Section
 * string plus PhotoPoseApp, loading each one with Glide by its file name. A delete button removes
 * the file and its list entry, refreshes the grid, and shows an interstitial ad through the given
 * FBAds. Tapping an image opens FullScreenViewpagerActivity with the whole list as Gson JSON.
 */
package com.landarix.photo.poses.savedimages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.ads.FBAds;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.photos.gs_image;
import com.landarix.photo.poses.viewpager1.FullScreenViewpagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedimageAdapter extends RecyclerView.Adapter<SavedimageAdapter.ViewHolder>
{
    private Activity context;
    String Section, pagenumber;
    public ArrayList<gs_image> imageList;
    List<String> itemsPendingRemoval;
private FBAds fbads;
    public SavedimageAdapter(Activity context, FBAds fbads,String section,String pagenumber, ArrayList<gs_image> imageList) {
        this.context = context;
        this.fbads = fbads;
        this.Section=section;
        this.pagenumber=pagenumber;
        this.imageList = imageList;
        itemsPendingRemoval = new ArrayList<>();
    }

    @NonNull
    @Override
    public SavedimageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saveitem2, parent, false);
        return new SavedimageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int pos) {

        // For a section value s, the path is the cache directory, then /sPhotoPoseApp/, then the
        // file name. The delete handler builds the same path with File(parent, child).
        String targetPath= context.getCacheDir()+"/"+Section+"PhotoPoseApp/";
        Glide.with(context)
                .load(targetPath + imageList.get(pos).getImagename())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        holder.deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(context.getCacheDir()+"/"+Section+"PhotoPoseApp", imageList.get(pos).getImagename());

                // If the file is already gone, nothing changes. Otherwise the entry is removed
                // from imageList, which is the caller's own list. The full refresh then rebinds
                // every row, so each click handler captures its shifted position again.
                if(file.exists()) {
                    file.delete();
                    imageList.remove(pos);
                    notifyDataSetChanged();
                    fbads.showinterstitialAd();
                }
                }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.cameback=true;
                Gson gson = new Gson();
                String gsonimagelist = gson.toJson(imageList);
                Intent intent = new Intent(context, FullScreenViewpagerActivity.class);
                // Literal "key" and "0" fill the key and category extras, and the viewer is
                // started without a result, unlike the launch in PhotosAdapter.
                intent.putExtra("key", "key");
                intent.putExtra("gsonimageList", gsonimagelist);
                intent.putExtra("selectedposition", "" + pos);
                intent.putExtra("category", "0");
                context.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder created for
        // one position at another.
        return position;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView deletebtn;
        ShapeableImageView imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            deletebtn=itemView.findViewById(R.id.deletebtn);
            imageView=itemView.findViewById(R.id.imageView);
        }

    }
}
