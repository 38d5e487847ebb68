/*
 * Shows a grid of gs_image entries and loads each picture with Glide from the current Section's
 * folder URL plus the entry's image name. If an image fails to load, its entry is removed from the
 * list and the whole grid rebinds. A single tap either hands the image URL back through
 * PublicstaticClass and finishes the activity (copy-URL mode) or opens FullScreenViewpagerActivity
 * with the whole list as JSON. A double tap adds the image name to that section's static
 * favourites list, saves the list to SharedPreferences and plays a heart animation on the cell.
 */
package com.landarix.photo.poses.newstyle;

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

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private static final String TAG = "result";
    public ArrayList<gs_image> imageList;
    private Activity context;
    List<String> itemsPendingRemoval;
    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String Imageurlofeditor;
    private Dialog zoomDialog;
    String Section;
    private Bitmap bitmap;
    private InterstitialAd fbInterstitialAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;


    /**
     * The list is stored by reference, so entries removed in onLoadFailed also disappear from the
     * caller's imageList object.
     */
    public DataAdapter(Activity context, String Section, ArrayList<gs_image> imageList) {
        super();
        this.context = context;
        this.Section = Section;
        this.imageList = imageList;
        itemsPendingRemoval = new ArrayList<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {

        // The URL prefix is rebuilt on every bind from Section, so Section must match the server
        // folder name exactly; the full image URL is this prefix plus getImagename().
        final String url = "https://poses-host.example/PhotoPoseApp/Allphotos_Sectionwise/" + Section + "/";


        // The delete button is shown per item from its own admin-mode flag, not from any
        // adapter-wide setting.
        if (imageList.get(pos).isAdminmode()) {
            viewHolder.deletebtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deletebtn.setVisibility(View.GONE);
        }
        // Cell backgrounds cycle through four colours by position, so position 6 gives 6 % 4 = 2
        // and gets the third colour. The colour sits behind the image view's content.
        if (pos % 4 == 0)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#FEF5E7"));
        else if (pos % 4 == 1)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#E8F8F5"));
        else if (pos % 4 == 2)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#F9EBEA"));
        else if (pos % 4 == 3)
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#EAECEE"));

        // The item object is captured here so the failure callback removes that exact entry, even
        // if earlier removals have shifted its index away from pos.
        final gs_image item = imageList.get(pos);
        Glide.with(context).load(url + imageList.get(pos).getImagename())
                .apply(new RequestOptions().error(R.drawable.launcher).centerCrop())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // On a failed load the item bound here is removed from the shared list,
                        // wherever it stands now, and the whole grid rebinds. Returning false
                        // still lets Glide show the launcher error drawable.
                        imageList.remove(item);
                        notifyDataSetChanged();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves Glide to put the loaded drawable into the image
                        // view as usual.
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.imageView);


        zoomDialog = new Dialog(context, R.style.DialogThemee);
        viewHolder.imageView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // The click handlers read imageList.get(pos) when the tap happens, using the
                // position captured when this cell was bound.
                if (imageList.get(pos).isCopyurlmode()) {
                    PublicstaticClass.notificationimagepicked = true;
                    PublicstaticClass.Notificationimageurl = url + imageList.get(pos).getImagename();
                    // Finishing the activity returns to the screen that launched it, with the
                    // picked URL left in the PublicstaticClass static fields.
                    context.finish();
                } else {

                    // The list is passed two ways: as a JSON string extra and as a static copy
                    // through copyarrayforfullscreen. Saved is always "No" here.
                    String gsonimageList = new Gson().toJson(imageList);
                    PublicstaticClass.copyarrayforfullscreen(imageList);
                    Intent intent = new Intent(context, FullScreenViewpagerActivity.class);
                    intent.putExtra("gsonimageList", gsonimageList);
                    intent.putExtra("Saved", "No");
                    intent.putExtra("Section", Section);
                    intent.putExtra("Photopath", url);
                    // The position goes as a String, for example "3" for pos 3, so the receiving
                    // activity must parse it back to a number.
                    intent.putExtra("selectedposition", "" + pos);
                    context.startActivity(intent);

                }

            }

            @Override
            public void onDoubleClick() {
                // Section is compared ignoring case against four fixed names. Any other section
                // saves no favourite, but the heart animation below still runs.
                if (Section.equalsIgnoreCase("Mens")) {
                    // The contains check keeps each image name in the list only once; a repeated
                    // double tap on the same image writes nothing.
                    if (!PublicstaticClass.FavouriteMen.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteMen.add(imageList.get(pos).getImagename());

                        // The whole favourites list is saved again as JSON under a key for this
                        // section, and apply() writes it in the background.
                        SharedPreferences pref = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("MensFav", new Gson().toJson(PublicstaticClass.FavouriteMen));
                        editor.apply();
                    }
                } else if (Section.equalsIgnoreCase("Girls")) {
                    if (!PublicstaticClass.FavouriteGirls.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteGirls.add(imageList.get(pos).getImagename());

                        SharedPreferences pref = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("GirlsFav", new Gson().toJson(PublicstaticClass.FavouriteGirls));
                        editor.apply();
                    }
                } else if (Section.equalsIgnoreCase("Couples")) {
                    if (!PublicstaticClass.FavouriteCouples.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteCouples.add(imageList.get(pos).getImagename());
                        SharedPreferences pref = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("CouplesFav", new Gson().toJson(PublicstaticClass.FavouriteCouples));
                        editor.apply();
                    }
                } else if (Section.equalsIgnoreCase("Kids")) {
                    if (!PublicstaticClass.FavouriteKids.contains(imageList.get(pos).getImagename())) {
                        PublicstaticClass.FavouriteKids.add(imageList.get(pos).getImagename());
                        SharedPreferences pref = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("KidsFav", new Gson().toJson(PublicstaticClass.FavouriteKids));
                        editor.apply();
                    }
                }
                // The heart appears at once, starts its bounce animation after 70 ms and is hidden
                // after 1000 ms. Both callbacks run on the same Handler.
                viewHolder.hearticon.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation;
                        animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                        viewHolder.hearticon.startAnimation(animation);
                    }
                }, 70);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.hearticon.setVisibility(View.INVISIBLE);
                    }
                }, 1000);


            }
        });


    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it drops as entries that fail to load are removed.
        return imageList.size();
    }


    /**
     * Holds the item's views, looked up once when the holder is created so binds do not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, hearticon;
        RelativeLayout deletebtn;

        public ViewHolder(View itemView) {
            super(itemView);
            deletebtn = itemView.findViewById(R.id.deletebtn);
            hearticon = itemView.findViewById(R.id.hearticon);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }


}
