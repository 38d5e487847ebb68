/*
 * Shows pose images in a full-screen pager, starting from a list and position passed in the
 * launching intent, and pulls further pages from the server as the user nears the end. onResume
 * parses the intent's JSON list into imageList and builds the ViewPager1Adapter over that same
 * list, so later appends made by fetchimages appear after a notifyDataSetChanged. The page
 * listener counts swipes to show interstitial ads and starts fetchimages, kept to one request at a
 * time by the loading flag and an offset counter. The adapter calls back into LikeUnlikethisimage
 * and moreoption, which update likes, post them to the server, set the activity result and save
 * bitmaps.
 */
package com.landarix.photo.poses.viewpager1;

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

import androidx.viewpager.widget.ViewPager;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenViewpagerActivity extends BaseActivity implements ViewPager1Adapter.Likethisimage {
    /**
     * Both are read from the intent in onCreate and sent with fetchimages requests; category also
     * picks the toolbar title and the adapter's image source.
     */
    String key="",category="";
    /**
     * Shared with the adapter by reference, so entries appended here by fetchimages change the
     * adapter's count.
     */
    public ArrayList<gs_image> imageList = new ArrayList<gs_image>();
    ViewPager1Adapter adapter;
    private ViewPager viewPagerfull;
    /**
     * Number of page selections so far, used to space out interstitial ads.
     */
    private int slided = 0;
    FBAds fbAds;
    ImageView hearticon2;


    /**
     * Offset of the last requested page; it is raised before each fetch and lowered again when
     * that fetch fails, so the same offset is asked for next time.
     */
    private int count = 0;
    /**
     * True while a fetch is in flight, so further page selections do not start duplicate requests.
     */
    private boolean loading=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_viewpager);

        fbAds = new FBAds(this);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        fbAds.loadNativeAd(nativeAdLayout);

        if (Scrren2Ad)
            fbAds.showinterstitialAd();


        viewPagerfull = findViewById(R.id.viewPagerfull);
        key = getIntent().getStringExtra("key");
        category = getIntent().getStringExtra("category");

        // The four named lists use their own name as the title, "0" shows the app name alone, and
        // any other category is appended to the app name, e.g. "Portraits" gives the app name, " -
        // ", then "Portraits".
        if (category.equalsIgnoreCase("saved images") || category.equalsIgnoreCase("My Liked Images") || category.equalsIgnoreCase("My submitted photos") || category.equalsIgnoreCase("User submitted photos"))
            ((TextView)findViewById(R.id.toolbartitle)).setText(category);
        else if (category.equalsIgnoreCase("0"))
            ((TextView) findViewById(R.id.toolbartitle)).setText(getString(R.string.app_name));
        else
            ((TextView) findViewById(R.id.toolbartitle)).setText(getString(R.string.app_name) + " - " +  category);

        hearticon2 = findViewById(R.id.hearticon2);

        viewPagerfull.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // slided is raised before the check, so the first swipe counts as 1; if adsafter
                // were 3, ads would show on swipes 3, 6 and 9.
                slided++;
                if (slided%adsafter==0)
                    fbAds.showinterstitialAd();

                // Load the next page of images when nearing the end of the list
                if (((imageList.size()-i)<3) && (!loading)){
                    // Trace: with 20 images, selecting index 18 gives 20 - 18 = 2, which is below
                    // 3, so the next offset is requested; index 17 gives 3 and does not.
                    count++;
                    fetchimages(FullScreenViewpagerActivity.this, ""+count);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        applyCurrentbg(this, findViewById(R.id.mainbg));
        // The adapter is only created here, so fetchimages depends on this block having run.
        // cameback is cleared after a successful rebuild so a later resume does not append the
        // list a second time; a screen recreated without an adapter builds it again.
        if (cameback || adapter == null) {

            // The list arrives as a JSON array whose entries carry id, imagename and iliked, and
            // selectedposition is a decimal string.
            String gsonimageList = getIntent().getStringExtra("gsonimageList");
            String selectedposition = getIntent().getStringExtra("selectedposition");

            try {
                JSONArray jsonArray = new JSONArray(gsonimageList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String imagename = jsonObject.getString("imagename");
                    gs_image object = new gs_image();
                    object.setId(id);
                    object.setImagename(imagename);
                    object.setIliked(jsonObject.getBoolean("iliked"));
                    imageList.add(object);
                }

                adapter = new ViewPager1Adapter(this, imageList, category, key);
                viewPagerfull.setAdapter(adapter);
                // Passing false jumps straight to the tapped image without a scroll animation.
                viewPagerfull.setCurrentItem(Integer.parseInt(selectedposition), false);
                cameback = false;

            } catch (JSONException e) {
                Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Posts key, Offset, category, app section and customer id to manageimages and expects a JSON
     * array of objects with id, image and likedornot. Each entry is stored in the local database
     * through DatabaseHelper2 and appended to imageList, then the adapter is notified. The adapter
     * must already exist, so onResume has to have completed its rebuild first.
     */
    public void fetchimages(Activity activity, String Offset) {
        loading=true;
        findViewById(R.id.pbar).setVisibility(View.VISIBLE);

        Toast.makeText(activity, "AI is loading more poses. Please wait...", Toast.LENGTH_SHORT).show();

        DatabaseHelper2 databaseHelper = new DatabaseHelper2(activity);
        StringRequest request = new StringRequest(Request.Method.POST, manageimages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // loading is cleared before parsing, so a malformed reply still lets a later page
                // selection try again, for the same offset.
                loading=false;
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String imagename = jsonObject.getString("image");
                        int likedornot = jsonObject.getInt("likedornot");

                        gs_image object = new gs_image();
                        object.setId(id);
                        object.setImagename(imagename);

                        // Any positive likedornot counts as liked; zero or negative counts as not
                        // liked.
                        object.setIliked(likedornot > 0);

                        databaseHelper.addImageinLocalDB(object);
                        imageList.add(object);
                    }

                    Toast.makeText(activity, "Your poses are ready. They might take up to 5 seconds to display.", Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    // Rolls back the offset so the next trigger asks for this page again; items
                    // added before the bad entry stay in the list.
                    count--;
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.pbar).setVisibility(View.INVISIBLE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears loading and rolls back count as the parse-failure path does, but leaves
                // the adapter and list untouched.
                loading=false;
                count--;
                findViewById(R.id.pbar).setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("Offset", "" + Offset);
                params.put("category", category);
                params.put("app", Section);
                params.put("c_id", getCustomerID(FullScreenViewpagerActivity.this));
                return params;
            }
        };

        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Called from a page's heart icon with ImageLike or ImageUnLike. The local flag is updated and
     * redrawn at once. For a like, the large heart bounces after 70 ms and hides again at 1000 ms.
     * Then the whole updated list is set as the result JSON so the caller can refresh, and the
     * action is posted to manageimages without reading the reply.
     */
    @Override
    public void LikeUnlikethisimage(String action, int position) {
        if (action.equalsIgnoreCase("ImageLike")) {

            imageList.get(position).setIliked(true);
            adapter.notifyDataSetChanged();

            hearticon2.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(FullScreenViewpagerActivity.this, R.anim.bounce);
                    hearticon2.startAnimation(anim);

                }
            }, 70);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    hearticon2.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else {
            imageList.get(position).setIliked(false);
            adapter.notifyDataSetChanged();
        }
        // The result is replaced on every like or unlike, so the last call wins and carries every
        // image's current flag.
        setResult(RESULT_OK, new Intent().putExtra("Liked", "true").putExtra("gsonimageListnew", new Gson().toJson(imageList)));

        StringRequest request = new StringRequest(Request.Method.POST, manageimages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Here the server key is the like action itself rather than the key from the
                // intent.
                params.put("key", action);
                params.put("c_id", getCustomerID(FullScreenViewpagerActivity.this));
                params.put("app", Section);
                params.put("imageid", "" + imageList.get(position).getId());
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request);

    }

    /**
     * action is the chosen menu option. 1 saves the view's drawing cache under the category and
     * filename. 2 saves a screenshot. 3 saves a screenshot with "com.whatsapp" passed to
     * saveBitmap.
     */
    @Override
    public void moreoption(RelativeLayout view, int action,String filename) {

        // Action values other than 1, 2 or 3 do nothing.
        if (action == 1) {
            // Enabling the cache first lets getDrawingCache build a bitmap of the view's current
            // content.
            view.setDrawingCacheEnabled(true);
            Bitmap bm = view.getDrawingCache();
            saveImageToExternalStorage(this, bm, category,filename);
        } else if (action == 2) {
            Bitmap bm = takeScreenshot(view);
            saveBitmap(this, bm, "");
        } else if (action == 3) {
            Bitmap bm = takeScreenshot(view);

            saveBitmap(this, bm, "com.whatsapp");
        }
    }

}
