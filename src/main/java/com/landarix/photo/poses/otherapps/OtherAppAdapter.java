/*
 * Binds a list of other-app entries to rows that show an icon loaded by Glide, a name, a
 * description and a view count. A row tap is passed to the hosting activity through the openapp
 * callback, but only when that activity is an OtherAppsActivity.
 */
package com.landarix.photo.poses.otherapps;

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
    /**
     * Holds the caller's list itself, because the constructor assigns it without copying.
     */
    public ArrayList<otherappsmodal> appList;

    private Activity context;


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView views,name,description;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            views = itemView.findViewById(R.id.views);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            icon = itemView.findViewById(R.id.icon);

        }
    }


    public OtherAppAdapter(Activity c, ArrayList<otherappsmodal> arraylist) {
        context = c;
        appList = arraylist;
    }

    @Override
    public OtherAppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.otherappsitem, parent, false);
        return new OtherAppAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OtherAppAdapter.ViewHolder holder, int pos) {
        // The icon field is a file name appended to a fixed base URL; the application context ties
        // the load to the application's lifecycle rather than the activity's.
        Glide.with(context.getApplicationContext())
                .load("https://apps-cdn.example/assets/uploads/icons/"+appList.get(pos).getIcon())
                .placeholder(R.drawable.loaderblack)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.icon);
        holder.description.setText(appList.get(pos).getDescription());
        holder.name.setText(appList.get(pos).getName());
        // Shows the clicks count with a "views" suffix, for example "42 views".
        holder.views.setText(appList.get(pos).getClicks()+" "+"views");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check guards the cast, so a tap does nothing in any other host
                // activity.
                if (context instanceof OtherAppsActivity)
                {
                    ((OtherAppAdapter.openapp) context).openapp(appList.get(pos).getId(),appList.get(pos).getLink());

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }
    /**
     * Callback a host activity implements to handle a row tap, given the entry's id and link.
     */
    interface openapp
    {
        public void openapp(int idd,String link);

    }
}
