/*
 * Shows a swipeable full-screen pager of pose images, starting from the list and position passed
 * in the launching intent, and appends more images from the server as the user nears the end.
 * onCreate parses the JSON list into imageList, binds it to ViewPagerAdapter2 and jumps to the
 * chosen page. The page listener then drives both the interstitial ad and the paging. fetchimages
 * posts the running count with Section and Page, appends the parsed results to the same imageList
 * and tells the adapter to refresh, so the list and adapter must already exist when it runs.
 */
package com.landarix.photo.poses.newstyle;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.NativeAdLayout;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenViewpagerActivity extends BaseActivity {

    /**
     * Both are read from the intent extras in onCreate and sent to the server with every
     * fetchimages request.
     */
    String Page = "", Section = "";

    /**
     * Backing list shared with the pager adapter; the initial parse and each fetched batch both
     * append to it in place.
     */
    public ArrayList<gs_image> imageList = new ArrayList<>();

    FBAds fbAds;

    /**
     * Paging offset sent to the server. It starts at 0 and is incremented before each request, so
     * the first fetch sends "1".
     */
    private int count = 0;

    ViewPagerAdapter2 mViewPagerAdapter2;

    private ViewPager viewPagerfull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_viewpager);

        LinearLayout mainbg = findViewById(R.id.mainbg);
        mainbg.setBackgroundResource(getCurrentbg(FullScreenViewpagerActivity.this));


        viewPagerfull = findViewById(R.id.viewPagerfull);

        // Both extras are strings: the image list as a JSON array and the start page as decimal
        // text, which is how GridviewAdapter sends them.
        String gsonimageList = getIntent().getStringExtra("gsonimageList");
        String selectedposition = getIntent().getStringExtra("selectedposition");

        Page = getIntent().getStringExtra("Page");
        Section = getIntent().getStringExtra("Section");

        try {

            // On a parse error the loop stops, no adapter is attached and the message shows as a
            // toast; items parsed before the bad element stay in imageList.
            JSONArray jsonarray = new JSONArray(gsonimageList);

            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject jsonobject = jsonarray.getJSONObject(i);

                // Initial items are read from the keys id and imagename.
                int id = jsonobject.getInt("id");
                String imagename = jsonobject.getString("imagename");

                gs_image data = new gs_image();

                data.setId(id);
                data.setImagename(imagename);

                imageList.add(data);

            }

            mViewPagerAdapter2 = new ViewPagerAdapter2(this, imageList, Page);
            viewPagerfull.setAdapter(mViewPagerAdapter2);
            // This runs after setAdapter, so the pager has pages to move to and opens straight on
            // the tapped image.
            viewPagerfull.setCurrentItem(Integer.parseInt(selectedposition));

        } catch (JSONException e) {
            Toast.makeText(FullScreenViewpagerActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        // Find the Native Ad Container
        NativeAdLayout nativeAdContainer = findViewById(R.id.native_ad_container);

        fbAds = new FBAds(this);
        fbAds.loadNativeAd(nativeAdContainer);


        advertisingdialog(FullScreenViewpagerActivity.this);

        viewPagerfull.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int pos) {

                // Interstitial on every tenth page
                if ((pos != 0) && ((pos + "").endsWith("0"))) {

                    fbAds.showinterstitialAd();

                }


                // Load the next batch when close to the end
                if ((imageList.size() - pos) < 3) {

                    count++;

                    fetchimages(FullScreenViewpagerActivity.this, count + "");


                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

    }


    public void fetchimages(final Activity activity, String Offset) {

        StringRequest request = new StringRequest(Request.Method.POST, Fetchurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {

                    // Fetched items carry their name under the key image, not imagename. They are
                    // appended after the current pages, so positions already shown do not shift.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        int id = jsonobject.getInt("id");
                        String image = jsonobject.getString("image");

                        gs_image data = new gs_image();
                        data.setId(id);
                        data.setImagename(image);
                        imageList.add(data);

                    }

                    mViewPagerAdapter2.notifyDataSetChanged();

                } catch (JSONException e) {
                    // A parse failure is only logged; entries added before the bad element remain,
                    // and the adapter is not refreshed.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or server errors show a generic toast. count has already been raised, so
                // the next fetch asks for the following offset.
                Toast.makeText(activity, "error!", Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley sends these as the form-encoded body of the POST.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Offset", Offset);
                params.put("section", Section);
                params.put("page", Page);

                return params;

            }
        };

        // The request runs asynchronously, and Volley delivers onResponse and onErrorResponse on
        // the main thread, so imageList is only changed there.
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Resets the static FBAds flag whenever this activity stops being visible.
        FBAds.adclosed = false;

    }


}
