/*
 * Binds a list of categorymodl items to rows that show the category name and a low-resolution
 * image loaded with Glide. Row taps and the "more" icon call back into the hosting activity
 * through the moreoptions interface, but only when that activity is a CategoryPage. The modal list
 * is public and read on every bind and click, so changes to it appear once the adapter is
 * notified.
 */
package com.landarix.photo.poses.category;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Activity context;
    /**
     * The caller shares this list by reference, and positions passed to the callbacks index into
     * it.
     */
    public ArrayList<categorymodl> modal;
    List<String> itemsPendingRemoval;
    /**
     * Twenty background colours, read by randomcolor.
     */
    String[] colorarray = {
            "#F9EBEA",
            "#F5EEF8",
            "#EAF2F8",
            "#E8F8F5",
            "#FEF9E7",
            "#FBEEE6",
            "#D6DBDF",
            "#9FE2BF",
            "#CCCCFF",
            "#FFFFFF",
            "#E9D2D2",
            "#FDF2E8",
            "#FFFAE5",
            "#EFF7ED",
            "#E5FFED",
            "#E5FFF2",
            "#E5FFFA",
            "#EDF8F8",
            "#E5FEFF",
            "#E6F2FF",
    };
    String root = Environment.getExternalStorageDirectory().getAbsolutePath();

    public CategoryAdapter(Activity context, ArrayList<categorymodl> modal) {
        this.context = context;
        this.modal = modal;
        itemsPendingRemoval = new ArrayList<>();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates R.layout.btn without attaching it to the parent, because RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.btn,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int pos) {
        // The "more" icon is made visible only in testing mode; otherwise it keeps the visibility
        // set in R.layout.btn.
        if(BaseActivity.Testing){
            holder.more.setVisibility(View.VISIBLE);
        }
        holder.txt1.setText(modal.get(pos).getCategory());
        // The URL is imagepath_Low followed by the stored image name and ".jpg"; for example,
        // image "beach1" gives imagepath_Low + "beach1.jpg". The black loader shows until the
        // image arrives.
        Glide.with(context).load(BaseActivity.imagepath_Low + modal.get(pos).getImage()+".jpg").placeholder(R.drawable.loaderblack).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.bg);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to moreoptions relies on CategoryPage implementing that interface, and
                // any other host ignores the tap.
                if (context instanceof CategoryPage) {
                    ((moreoptions) context).moreoptions(v, pos);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tapped category, passing the type "fetch_user" and the category's
                // name.
                if (context instanceof CategoryPage) {
                    ((moreoptions) context).opencategory("fetch_user",modal.get(pos).getCategory());
                }

            }
        });

    }



    @Override
    public int getItemCount() {
        return modal.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView more;
        ShapeableImageView bg;
        TextView txt1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            more=itemView.findViewById(R.id.more);
            bg=itemView.findViewById(R.id.bg);
            txt1=itemView.findViewById(R.id.txt1);

        }

    }

    private String randomcolor() {

        Random r = new Random();
        int Low = 1;
        int High = 20;
        // nextInt(19) + 1 yields 1 to 19, so every entry except the first can be returned.
        int Result = r.nextInt(High - Low) + Low;
        return colorarray[Result];
    }


    /**
     * Callbacks the hosting activity implements: moreoptions receives the tapped view and its
     * position, and opencategory receives the fetch type and the category name.
     */
    public interface moreoptions{
        public void moreoptions(View v,int position);
        public void opencategory(String type,String categoryname);
    }

    /**
     * Callback for uploading photos into the named category.
     */
    public interface category{
        public void uploadphotos(String categoryname);
    }

}
