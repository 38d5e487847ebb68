/*
 * Shows a vertically swiped pager of pose images that arrive as a JSON string extra, together with
 * a start position, key and category. The parsed list is shared with Viewpager2Adapter, which
 * calls back here for likes and for the download, share and third save action. A like changes the
 * list at once and is then posted to the manageimages endpoint. When the user nears the end of the
 * list, more pages are requested with a rising offset and appended to the same list. Leaving
 * serializes the current list and position into a new FullScreenViewpagerActivity.
 */
package com.landarix.photo.poses.viewpager2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.NativeAdLayout;
import com.google.gson.Gson;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.ads.FBAds;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.VolleySingleton;
import com.landarix.photo.poses.photos.DatabaseHelper2;
import com.landarix.photo.poses.photos.gs_image;
import com.landarix.photo.poses.viewpager1.FullScreenViewpagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Viewpager2Activity extends BaseActivity implements Viewpager2Adapter.Likethisimage
{
    /**
     * The adapter holds this same list object, so entries appended by fetchimages and like flags
     * changed here appear once notifyDataSetChanged runs.
     */
    public ArrayList<gs_image> imageList = new ArrayList<>();
    private Viewpager2Adapter adapter;
    private ViewPager2 viewPagerfull;
    private String key, category;
    /**
     * count is the last page offset requested from the server; slided counts page selections and
     * sets how often an interstitial is shown.
     */
    private int count=0,slided=0;
    /**
     * loading is true while a fetchimages request is in flight and keeps page changes from
     * starting a second one.
     */
    private boolean liked = false,loading=false;
    FBAds fbAds;
    ImageView hearticon2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager2activity);
        fbAds = new FBAds(this);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        fbAds.loadNativeAd(nativeAdLayout);

        // When the inherited Scrren3Ad flag is set, an interstitial is shown as soon as the screen
        // opens.
        if (Scrren3Ad)
        {
            fbAds.showinterstitialAd();
        }

        hearticon2 = findViewById(R.id.hearticon2);
        viewPagerfull = findViewById(R.id.viewPagerfull);
        viewPagerfull.setOrientation(ViewPager2.ORIENTATION_VERTICAL);


        // Both the list and the start position arrive as strings; the position is turned into an
        // index with Integer.parseInt once the list is built.
        String gsonimageList = getIntent().getStringExtra("gsonimageList");
        String selectedposition = getIntent().getStringExtra("selectedposition");
        key = getIntent().getStringExtra("key");
        category = getIntent().getStringExtra("category");



        // Four named categories become the title unchanged, "0" shows only the app name, and any
        // other category is appended to it, so a category "Couple" gives the app name followed by
        // " - Couple".
        if (category.equalsIgnoreCase("saved images")
                || category.equalsIgnoreCase("My Liked Images")
                || category.equalsIgnoreCase("My submitted photos")
                || category.equalsIgnoreCase("User submitted photos"))
        {
            ((TextView)findViewById(R.id.toolbartitle)).setText(category);
        }
        else if (category.equalsIgnoreCase("0"))
        {
            ((TextView)findViewById(R.id.toolbartitle)).setText(getString(R.string.app_name));
        }
        else
        {
            ((TextView)findViewById(R.id.toolbartitle)).setText(getString(R.string.app_name)+" - "+category);
        }



        // Each array element must have id, imagename and iliked; if any of them fails to parse, a
        // toast shows the error and no adapter is attached, while elements parsed before the
        // failure stay in imageList.
        try
        {
            JSONArray jsonArray = new JSONArray(gsonimageList);

            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = jsonObject.getInt("id");
                String imagename = jsonObject.getString("imagename");
                boolean iliked = jsonObject.getBoolean("iliked");
                gs_image gsimage = new gs_image();
                gsimage.setId(id);
                gsimage.setImagename(imagename);
                gsimage.setIliked(iliked);
                imageList.add(gsimage);
            }
            adapter = new Viewpager2Adapter(this,category,imageList);
            viewPagerfull.setAdapter(adapter);
            // Passing false jumps straight to the chosen page without a smooth scroll.
            viewPagerfull.setCurrentItem(Integer.parseInt(selectedposition),false);

        }
        catch (JSONException e)
        {
            Toast.makeText(this, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        // Does the same as onBackPressed, so the toolbar button and the system back key leave the
        // screen in the same way.
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cameback = true;
                Gson gson = new Gson();
                String gsonimageList = gson.toJson(imageList);

                // Sends the current page so the next screen opens on the image the user was
                // viewing.
                String selectedposition = ""+viewPagerfull.getCurrentItem();
                Intent intent = new Intent(Viewpager2Activity.this, FullScreenViewpagerActivity.class);
                intent.putExtra("gsonimageList", gsonimageList);
                intent.putExtra("selectedposition", selectedposition);
                intent.putExtra("category", category);
                intent.putExtra("key", key);
                startActivity(intent);
                // Finishing after startActivity drops this screen from the back stack.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        viewPagerfull.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // Counts every selection; with adsafter set to 5, for example, an interstitial
                // appears on the 5th, 10th and 15th page change.
                slided++;
                if (slided % BaseActivity.adsafter  == 0)
                {
                    fbAds.showinterstitialAd();
                }

                // load the next page when close to the end of the list
                if (imageList.size() - position < 3 && !loading)
                {
                    // With 10 images, selecting position 8 gives 10 - 8 = 2, which is below 3, so
                    // count goes from 0 to 1 and offset "1" is requested; position 7 gives 3 and
                    // fetches nothing.
                    count++;
                    fetchimages(Viewpager2Activity.this, ""+count);
                }
            }
        });

    }

    /**
     * Called by the adapter with "ImageLike" or "ImageUnLike" and the item index. The local flag
     * is set and the pager redrawn before the request is queued, so the heart changes without
     * waiting for the server.
     */
    @Override
    public void LikeUnlikethisimage(View v, String action, final int position)
    {
        fbAds.showinterstitialAd();

        if (action.equalsIgnoreCase("ImageLike"))
        {
            imageList.get(position).setIliked(true);
            adapter.notifyDataSetChanged();

            // Only a like shows the large overlay heart: its bounce starts 70 ms later and it is
            // hidden at 1000 ms, both delays measured from the same moment.
            hearticon2.setVisibility(View.VISIBLE);

            // A Handler built on the main thread posts these runnables back to it, so they can
            // touch the views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    Animation animBounce = AnimationUtils.loadAnimation(Viewpager2Activity.this, R.anim.bounce);
                    hearticon2.startAnimation(animBounce);
                }
            }, 70);


            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    hearticon2.setVisibility(View.INVISIBLE);
                }
            }, 1000);


        }
        else
        {
            imageList.get(position).setIliked(false);
            adapter.notifyDataSetChanged();
        }


        // POSTs the action, customer id, app section and image id to the same manageimages
        // endpoint that fetchimages uses.
        StringRequest strequest = new StringRequest(Request.Method.POST, manageimages,
                new Response.Listener<String>()
                {

                    public void onResponse(String response)
                    {
                        liked = true;
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        })

        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                {
                    // the like/unlike action is sent as the "key" parameter
                    params.put("key", action);
                    params.put("c_id", getCustomerID(Viewpager2Activity.this));
                    params.put("app", Section);
                    // imageList only ever has items appended, so this index still points to the
                    // same image when Volley builds the body.
                    params.put("imageid", ""+imageList.get(position).getId());
                    return params;
                }
            }

        };

        VolleySingleton.getInstance(Viewpager2Activity.this).addToRequestQueue(strequest);
    }

    @Override
    public void moreoption(RelativeLayout rel, int action, String imagename)
    {
        // The action codes come from the adapter's buttons: 1 is download, 2 is share and 3 is the
        // third button, which differs from share only in the second argument to saveBitmap.
        if (action == 1)
        {
            fbAds.showinterstitialAd();
            // The drawing cache holds the item layout as drawn, so anything visible on top of the
            // image is part of the saved bitmap.
            rel.setDrawingCacheEnabled(true);
            Bitmap b = rel.getDrawingCache();
            saveImageToExternalStorage(Viewpager2Activity.this, b, category, imagename);

        }
        else if (action == 2)
        {
            Bitmap bitmap = takeScreenshot(rel);
            saveBitmap(Viewpager2Activity.this, bitmap, "");

        }
        else if (action == 3)
        {
            Bitmap bitmap = takeScreenshot(rel);
            saveBitmap(Viewpager2Activity.this, bitmap, "com.whatsapp");

        }
    }

    /**
     * Sends the given count string as the Offset parameter and appends whatever the server returns
     * to imageList; the caller has already raised the count field to match.
     */
    public void fetchimages(final Activity activity, String count)
    {
        this.loading = true;
        findViewById(R.id.pbar).setVisibility(View.VISIBLE);
        Toast.makeText(activity, "AI is loading more poses. Please wait...", Toast.LENGTH_SHORT).show();
        final DatabaseHelper2 databaseHelper2 = new DatabaseHelper2(activity);
        StringRequest strequest = new StringRequest(Request.Method.POST, manageimages,
                new Response.Listener<String>()
                {
                    public void onResponse(String response)
                    {
                        // Cleared before parsing, so a malformed reply still lets the next page
                        // change retry the same offset.
                        loading = false;
                        try
                        {
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("id");
                                String image = jsonObject.getString("image");
                                // Any positive likedornot value marks the image as liked; zero or
                                // a negative value marks it as not liked.
                                int likedornot = jsonObject.getInt("likedornot");

                                gs_image gsimage = new gs_image();
                                gsimage.setId(id);
                                gsimage.setImagename(image);

                                if (likedornot > 0)
                                {
                                    gsimage.setIliked(true);
                                }
                                else
                                {
                                    gsimage.setIliked(false);
                                }

                                // Each fetched image is stored in the local database and also
                                // appended to the shared list that the adapter shows.
                                databaseHelper2.addImageinLocalDB(gsimage);
                                imageList.add(gsimage);

                            }

                            Toast.makeText(activity, "Your poses are ready. They might take up to 5 seconds to display.", Toast.LENGTH_SHORT).show();
                        }
                        catch (JSONException e)
                        {
                            // Moving the offset back means the next page change near the end asks
                            // for the same page again.
                            Viewpager2Activity.this.count--;
                        }
                        // Runs after both a full parse and a parse failure, so the progress bar is
                        // hidden either way and any items parsed before the failure are shown.
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.pbar).setVisibility(View.INVISIBLE);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                loading = false;
                // A network error also moves the offset back and clears loading, so the same page
                // is requested again on a later page change.
                Viewpager2Activity.this.count--;
                findViewById(R.id.pbar).setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        })

        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                {
                    params.put("key", key);
                    // count here is the method's String parameter, which shadows the int field of
                    // the same name.
                    params.put("Offset", "" + count);
                    params.put("category", category);
                    params.put("app", Section);
                    params.put("c_id", getCustomerID(Viewpager2Activity.this));
                    return params;
                }
            }

        };

        VolleySingleton.getInstance(activity).addToRequestQueue(strequest);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Applied on every resume, not only at creation, so the background is set again each time
        // the screen comes back to the front.
        applyCurrentbg(Viewpager2Activity.this, findViewById(R.id.mainbg));
    }

    @Override
    public void onBackPressed()
    {
        // Leaving always starts a new FullScreenViewpagerActivity with the current list, including
        // fetched pages and like changes, then finishes this one.
        cameback = true;
        Gson gson = new Gson();
        String gsonimageList = gson.toJson(imageList);

        String selectedposition = ""+viewPagerfull.getCurrentItem();
        Intent intent = new Intent(Viewpager2Activity.this, FullScreenViewpagerActivity.class);
        intent.putExtra("gsonimageList", gsonimageList);
        intent.putExtra("selectedposition", selectedposition);
        intent.putExtra("category", category);
        intent.putExtra("key", key);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
