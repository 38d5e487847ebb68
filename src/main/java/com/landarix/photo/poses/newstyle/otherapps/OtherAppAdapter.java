/*
 * Shows one row per entry of a list of other apps, each with an icon that Glide fetches from a
 * remote uploads folder, plus a name, a description and a view count. A tap on a row goes to the
 * hosting activity through the nested openapp callback, but only when that activity is an
 * OtherAppsActivity.
 */
package com.landarix.photo.poses.newstyle.otherapps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landarix.photo.poses.R;

import java.util.ArrayList;

public class OtherAppAdapter extends RecyclerView.Adapter<OtherAppAdapter.ViewHolder> {
    private Activity context;
    /**
     * Holds the same list object the activity passed in, so rows show whatever that list contains
     * when they are bound.
     */
    public ArrayList<otherappsmodal> imageList;

    public OtherAppAdapter(Activity context, ArrayList<otherappsmodal> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.otherappsitem, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // The stored icon value is appended to a fixed base URL; the placeholder shows while
        // loading, and AUTOMATIC lets Glide pick which versions to cache on disk.
        Glide.with(context).load("https://host.example/assets/uploads/icons/" + imageList.get(pos).getIcon()).placeholder(R.drawable.loaderblack).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.icon);

        holder.description.setText(imageList.get(pos).getDescription());
        holder.name.setText(imageList.get(pos).getName());
    // The click count is shown with a suffix, so 120 becomes "120 views".
    holder.views.setText(imageList.get(pos).getClicks() + " views");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instanceof check guards the cast, so a host other than OtherAppsActivity
                // gets no callback and the tap does nothing.
                if (context instanceof OtherAppsActivity){
                    ((openapp) context).openapp(imageList.get(pos).getId(), imageList.get(pos).getLink());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position makes each row its own view type, so a holder is only reused for
        // the same position.
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView views, description, name;
        ImageView icon;


        public ViewHolder(View itemView) {
            super(itemView);
            views = itemView.findViewById(R.id.views);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            icon = itemView.findViewById(R.id.icon);


        }

    }

    /**
     * Implemented by the host activity to receive the tapped entry's id and link.
     */
    interface openapp {
        void openapp(int id, String link);
    }
}
