/*
 * Shows submitted photos in a grid, with a review-status label and a delete button in each cell.
 * Each image URL is a fixed base path plus the section and the file name; when Glide cannot load
 * one, that entry is dropped from the list. Deleting asks for confirmation, then posts the id,
 * section and image name to BaseActivity.deletephotonew. On a Success reply it removes the entry
 * and reports the remaining count through the deleted callback. Tapping an image serializes the
 * whole list with Gson and opens FullScreenViewpagerActivity at that position.
 */
package com.landarix.photo.poses.newstyle.status;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.landarix.photo.poses.helper.VolleySingleton;
import com.landarix.photo.poses.main.admin.PublicstaticClass;
import com.landarix.photo.poses.newstyle.BaseActivity;
import com.landarix.photo.poses.newstyle.FullScreenViewpagerActivity;
import com.landarix.photo.poses.newstyle.gs_image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmissionAdapter extends RecyclerView.Adapter<SubmissionAdapter.ViewHolder> {
    private static final String TAG = "result";
    /**
     * This is the list object the caller passed in, so removals here also change the caller's
     * list, such as StatusActivity.imagemodal.
     */
    public ArrayList<gs_image> imageList;
    String Section, root = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String Imageurlofeditor;
    List<String> itemsPendingRemoval;
    private InterstitialAd fbInterstitialAd;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private Activity context;
    private Bitmap bitmap;
    private Dialog zoomDialog;
    String pagenumber;

    public SubmissionAdapter(Activity context, String Section, String pagenumber, ArrayList<gs_image> imageList) {
        this.context = context;
        this.Section = Section;
        this.pagenumber = pagenumber;
        this.imageList = imageList;
        itemsPendingRemoval = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subitem, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {


        // The section is one folder level under the fixed base path, so each section's images come
        // from their own folder.
        String photopath = "https://host.example/PhotoPoseApp/Allphotos_Sectionwise/" + Section + "/";
        // Backgrounds cycle through four colours by position and show behind the image while it
        // loads; position 6 gives 6 % 4 = 2, the third colour.
        int p = pos % 4;
        if (p == 0) {
            holder.imageView.setBackgroundColor(Color.parseColor("#FEF5E7"));
        }
        if (p == 1) {
            holder.imageView.setBackgroundColor(Color.parseColor("#E8F8F5"));
        }
        if (p == 2) {
            holder.imageView.setBackgroundColor(Color.parseColor("#F9EBEA"));
        }
        if (p == 3) {
            holder.imageView.setBackgroundColor(Color.parseColor("#EAECEE"));
        }

        holder.status.setText(imageList.get(pos).getStatus());

        holder.deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when the button is tapped, using the position captured when the row was
                // bound.
                int id = imageList.get(pos).getId();
                String imagename = imageList.get(pos).getImagename() + "";

                new AlertDialog.Builder(context);
                // The dialog is not cancelable, so the user must choose Yes or No.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setMessage("Are you sure, you want to delete this submission ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ProgressDialog pd = new ProgressDialog(context);
                                pd.setMessage("Deleting...");
                                pd.show();
                                // The progress dialog is handed over so deletethisimage can
                                // dismiss it when the request finishes.
                                deletethisimage(pd, context, imagename, Section, id, pos);

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();


            }
        });


        // Captured so that a failed load removes this exact entry even if positions have shifted
        // since binding.
        final gs_image item = imageList.get(pos);
        Glide.with(context)
                .load(photopath + imageList.get(pos).getImagename())
                .apply(new RequestOptions().error(R.drawable.launcher).centerCrop()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed image removes its entry and redraws the whole list; returning
                        // false still lets Glide show the error drawable.
                        imageList.remove(item);
                        notifyDataSetChanged();

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the image into the view as usual.
                        return false;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list goes to the viewer two ways: copied into PublicstaticClass and sent as
                // Gson JSON in the intent. The section, the base path and the tapped position as a
                // string are sent with it.
                PublicstaticClass.copyarrayforfullscreen(imageList);
                Intent intent = new Intent(context, FullScreenViewpagerActivity.class);
                intent.putExtra("gsonimageList", new Gson().toJson(imageList));
                intent.putExtra("Saved", "Saved");
                intent.putExtra("Section", Section);
                intent.putExtra("Photopath", photopath);
                intent.putExtra("selectedposition", "" + pos);
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Removes the entry only when the server replies Success; any other reply or a network error
     * shows error! and leaves the list unchanged.
     */
    public void deletethisimage(ProgressDialog pd, Activity activity, String ImageName, String Section, int id, int pos) {
        // Captured before sending, so the removal targets this object rather than whatever sits at
        // pos when the reply arrives.
        final gs_image item = imageList.get(pos);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.deletephotonew, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes whatever the reply is.
                pd.dismiss();
                if (response.equalsIgnoreCase("Success")) {
                    Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show();
                    imageList.remove(item);
                    // The number reported is the count after removal; StatusActivity shows its
                    // empty layout when it reaches 0.
                    if (context instanceof StatusActivity) {
                        ((deleted) context).delete(imageList.size());
                    }

                    // notifyDataSetChanged rebinds every row, which also refreshes the positions
                    // captured by the click listeners.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "error!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "error!", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Each value is concatenated with an empty string so it is sent as text.
                params.put("id", "" + id);
                params.put("section", "" + Section);
                params.put("imagename", "" + ImageName);
                return params;
            }
        };

        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);


    }

    /**
     * Implemented by the host activity to learn how many items remain after a deletion.
     */
    interface deleted {
        void delete(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, hearticon;
        TextView status;
        RelativeLayout deletebtn;

        public ViewHolder(View itemView) {
            super(itemView);

            status = itemView.findViewById(R.id.status);
            deletebtn = itemView.findViewById(R.id.deletebtn);
            hearticon = itemView.findViewById(R.id.hearticon);
            imageView = itemView.findViewById(R.id.imageView);
        }

    }
}
