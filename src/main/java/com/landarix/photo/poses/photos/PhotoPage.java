/*
 * Shows a two-column grid of pose images for one category and pages through them as the user
 * scrolls. Each page comes from the local DatabaseHelper2 cache when it has rows and the
 * fresh-data setting reads "false". Otherwise it comes from a POST to the image server, and those
 * results are also written to the cache. The shared count field is the page index, and the loading
 * flag gates scroll-triggered requests; imagemodal is the list the adapter displays and is cleared
 * whenever page 0 is requested. Adapter callbacks open moderation actions that post to the server
 * and then reload from page 0, while server responses also carry settings that choose between a
 * custom image interstitial and the Facebook one.
 */
package com.landarix.photo.poses.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.ads.FBAds;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.MultiChoiseAdapter;
import com.landarix.photo.poses.helper.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPage extends BaseActivity implements PhotosAdapter.moreoptions {
    /**
     * Zero-based page index shared by the scroll listener, the shuffle button, the moderation
     * reload and the error handler that steps it back after a failed request.
     */
    private int count;
    RecyclerView lv;
    PhotosAdapter myAdapter;
    ProgressBar pbar;
    /**
     * Backing list handed to PhotosAdapter; pages are appended to it in place, so the adapter sees
     * them after notifyDataSetChanged.
     */
    private ArrayList<gs_image> imagemodal = new ArrayList<>();
    /**
     * Request key from the launching intent; it is sent to the server, picks the popup menu, and
     * turns off scroll paging when it equals fetch_admin.
     */
    String key = "";
    /**
     * Static, so the value is shared by every instance of this screen and is overwritten by
     * whichever instance ran onCreate last.
     */
    static String category;
    /**
     * Once the shuffle button sets this, it stays true for later pages and reloads: requests then
     * carry shuffle=true and cache reads use random order.
     */
    private boolean shuffle = false;
    /**
     * Starts true so scrolling cannot request page 1 before page 0 arrives. It is set false only
     * after a page loads or its request fails.
     */
    private boolean loading = true;
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    FBAds fbAds;

    @Override
    protected void onResume() {
        super.onResume();
        applyCurrentbg(this,findViewById(R.id.mainbg));
    }
    /**
     * These four values are overwritten from the latest server response and decide whether and how
     * the custom interstitial is shown.
     */
    private String ShowCustomInterstitial="";
    private String InterstitalImage="";
    private String clicklink="";
    private String AdshowCountrycode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page1);
        // The native ad is requested once per creation of this screen, before any images load.
        fbAds = new FBAds(PhotoPage.this);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        fbAds.loadNativeAd(nativeAdLayout);


        FloatingActionButton btnshuffle = findViewById(R.id.shuffle);
        btnshuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shuffle reloads only once an adapter exists, that is after the first page has
                // been shown; the Facebook interstitial is requested either way.
                if(myAdapter!=null) {
                    count = 0;
                    pbar.setVisibility(View.VISIBLE);
                    shuffle = true;
                    fetchimages(PhotoPage.this, lv, count);
                }
                fbAds.showinterstitialAd();
            }
        });

        pbar = findViewById(R.id.pbar);
        lv = findViewById(R.id.rv);

        // Create a GridLayoutManager with 2 columns
        lv.setLayoutManager(new GridLayoutManager(this, 2));

        // Both extras are read without a default; category is dereferenced just below, so the
        // launching intent must supply it.
        key = getIntent().getStringExtra("key");
        category = getIntent().getStringExtra("category");
        // These four lists hide the shuffle button and use the category alone as the title. Every
        // other category gets the app name string, then " - ", then the category.
        if (category.equalsIgnoreCase("saved images") || category.equalsIgnoreCase("My Liked Images") || category.equalsIgnoreCase("My submitted photos")|| category.equalsIgnoreCase("User submitted photos")) {
            btnshuffle.setVisibility(View.GONE);
            TextView toolbartitle = findViewById(R.id.toolbartitle);
            toolbartitle.setText(category);
        }else{
            btnshuffle.setVisibility(View.VISIBLE);
            TextView toolbartitle = findViewById(R.id.toolbartitle);
            toolbartitle.setText(getString(R.string.app_name)+" - "+category);
        }
        NestedScrollView nestedScrollView = findViewById(R.id.idNestedSV);

        // Fires on every scroll step. The remaining distance is content height minus viewport
        // height minus scroll offset, e.g. 9000 - 1800 - 5500 = 1700 px, which is under 2000 and
        // triggers the next page.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Check if the bottom of the scroll view is near (within 2000 pixels)
            if (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - scrollY < 2000) {
                // Load more images whenever the user scrolls to near the bottom
                if (!key.equalsIgnoreCase("fetch_admin")) { // Only execute if key is not fetch_admin
                    // The loading check keeps repeated scroll events from requesting the next page
                    // several times while one request is outstanding.
                    if(!loading) {
                        count++; // Increment count
                        loading=true;
                        fetchimages(PhotoPage.this, lv, count); // Fetch more images
                    }
                }
            }
        });

        // First load is page 0 with shuffle off.
        fetchimages(PhotoPage.this, lv, count);
    }


    /**
     * Offset is the page index, not a row offset: the cache skips Offset*10 rows and the server
     * receives the same index. Page 0 resets the list and installs a new adapter, while later
     * pages append and notify the existing one. loading is cleared when a page is shown from cache
     * or the server returns a parseable array.
     */
    public void fetchimages(final Activity activity, final RecyclerView lv, int Offset) {
        if (Offset == 0) {
            imagemodal.clear();
        }

        DatabaseHelper2 myDbHelper = new DatabaseHelper2(activity);
        List<gs_image> allImages = myDbHelper.getAllImagesfromLocalDB(Offset, category, shuffle);

        // The cache is used only when this page has at least one cached row and getloadfreshdata
        // returns exactly "false". An empty cached page falls through to the network, so paging
        // past the end of the cache asks the server for that page.
        if (allImages.size() > 0 && getloadfreshdata(activity).equals("false")) {
            imagemodal.addAll(allImages);
            showdata(true);
            if (Offset == 0) {
                myAdapter = new PhotosAdapter(activity, category, key, imagemodal);
                lv.setAdapter(myAdapter);
            } else {
                // myAdapter was created by the page-0 load; notifying it redraws the grid with the
                // appended rows.
                myAdapter.notifyDataSetChanged();
            }
            loading = false;
            // On a cache hit the Facebook interstitial is requested only when Scrren1Ad is set.
            if (Scrren1Ad)  fbAds.showinterstitialAd();
        } else {
            pbar.setVisibility(View.VISIBLE);
            if (Offset == 0) {
                Toast.makeText(activity, "AI is loading poses. Please wait...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "AI is loading more poses. Please wait...", Toast.LENGTH_SHORT).show();
            }

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    manageimages, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The response must be a JSON array of image objects; anything else, such
                        // as a single object, lands in the JSONException branch.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject element = jsonArray.getJSONObject(i);

                            int id = element.getInt("id");
                            // The ad fields are read from every element and overwritten each time,
                            // so the last element's values are used below. A missing key throws
                            // and stops the loop, but images already added in earlier passes stay
                            // in the list and the cache.
                            clicklink = element.getString("clicklink");

                            InterstitalImage=element.getString("InterstitalImage");
                            ShowCustomInterstitial=element.getString("ShowCustomInterstitial");
                            AdshowCountrycode=element.getString("AdshowCountrycode");


                            String imagename = element.getString("image");
                            int likedornot = element.getInt("likedornot");

                            gs_image model = new gs_image();
                            model.setId(id);
                            model.setImagename(imagename);
                            // Any likedornot value above zero marks the image liked; zero or less
                            // marks it not liked.
                            model.setIliked(likedornot > 0);
                            model.setCategory(category);
                            model.setStatus(element.getString("status"));
                            // Approval is derived from the status text, and only statuses
                            // beginning with "Added" count; this flag is not one of the cached
                            // columns.
                            model.setApproved(element.getString("status").startsWith("Added"));

                            // Every parsed image is cached under this screen's category before
                            // being shown, so a later cache lookup for the same page can be served
                            // locally.
                            myDbHelper.addImageinLocalDB(model);
                            imagemodal.add(model);
                        }
                        showdata(true);
                        if (Offset == 0) {
                            myAdapter = new PhotosAdapter(activity, category, key, imagemodal);
                            lv.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        loading = false;
                    } catch (JSONException e) {
                        // Only a parse failure on page 0 passes false to showdata; the progress
                        // bar is hidden here and again just below.
                        pbar.setVisibility(View.INVISIBLE);
                        if (count == 0) showdata(false);
                    }
                    pbar.setVisibility(View.INVISIBLE);


                    // The custom interstitial needs ShowCustomInterstitial to be "true" in any
                    // case, and is shown at most once per value of NewcustomInterstitalOpenHr.
                    // That value is stored before the dialog opens; when the flag is not true, the
                    // Facebook interstitial path is used instead.
                    if(ShowCustomInterstitial.equalsIgnoreCase("true")){
                        String savedopendataHour = getcustomInterstitalOpenHrToday(PhotoPage.this);
                        if (!savedopendataHour.equalsIgnoreCase(NewcustomInterstitalOpenHr())) {

                            // A blank country code shows the ad in every country; otherwise it
                            // must match the network country ISO from TelephonyManager, compared
                            // ignoring case.
                            if (AdshowCountrycode.trim().isEmpty()){
                                setcustomInterstitalOpenHrToday(PhotoPage.this, NewcustomInterstitalOpenHr());
                                openCustomInterstitialAd();

                            }else{
                                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                String userCountry = telephonyManager.getNetworkCountryIso();

                                if (AdshowCountrycode.trim().equalsIgnoreCase(userCountry)) {

                                    setcustomInterstitalOpenHrToday(PhotoPage.this, NewcustomInterstitalOpenHr());

                                    openCustomInterstitialAd();
                                }
                            }
                        }
                    }else{
                        if (Scrren1Ad)  fbAds.showinterstitialAd();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The page is asked for again on the next scroll.
                    pbar.setVisibility(View.INVISIBLE);
                    loading = false;
                    // For example, a failed page 3 leaves count at 2, and the next scroll
                    // increments it back to 3.
                    count--;
                    Toast.makeText(activity, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The server receives the page index as Offset plus the app section and
                    // customer id; shuffle is sent only when set, never as false.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("key", key);
                    params.put("Offset", "" + Offset);
                    params.put("category", category);
                    params.put("app", Section);
                    params.put("c_id", getCustomerID(PhotoPage.this));
                    if (shuffle) {
                        params.put("shuffle", "true");
                    }
                    return params;
                }
            };

            VolleySingleton.getInstance(activity).addToRequestQueue(strReq);
        }
    }


    /**
     * Builds a dialog from the interstitialpage layout and loads InterstitalImage into it with
     * Glide. Tapping the body opens clicklink in whatever app handles ACTION_VIEW. The close icon,
     * the back press and an outside touch each dismiss it.
     */
    private void openCustomInterstitialAd() {

        Dialog ad_dialog = new Dialog(this, R.style.DialogThemewithoutstatusbar);
        ad_dialog.setContentView(R.layout.interstitialpage);
        ad_dialog.getWindow().setGravity(Gravity.CENTER);
        ad_dialog.setCancelable(true);
        ad_dialog.setCanceledOnTouchOutside(true);


        ImageView close=ad_dialog.findViewById(R.id.close);
        RelativeLayout mainlayout=ad_dialog.findViewById(R.id.mainlayout);
        ImageView image=ad_dialog.findViewById(R.id.image);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ad_dialog.dismiss();
            }
        });

        Glide
                .with(PhotoPage.this)
                .load(InterstitalImage)
                .placeholder(R.drawable.loaderblack)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(image);

        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clicklink)));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(PhotoPage.this, "No app available to handle this action.", Toast.LENGTH_SHORT).show();
                }
                ad_dialog.dismiss();
            }
        });

        ad_dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the LIKEintent request are handled. When the returned Liked extra is
        // true, the gsonimageListnew JSON is passed to updatelikestatus together with the current
        // list.
        if (requestCode == LIKEintent) {
            // Any exception, such as a null data intent when the launched screen returns without a
            // result, is swallowed and leaves the list unchanged.
            try {
                if (data.getStringExtra("Liked") != null) {
                    String isLiked = data.getStringExtra("Liked");
                    if (isLiked.equalsIgnoreCase("true")) {
                        String json = data.getStringExtra("gsonimageListnew");
                        updatelikestatus(json, imagemodal);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The menu resource depends on key: fetch_submissions, fetch_user and fetch_admin each get
     * their own. Any other key inflates nothing, so the popup shows no items.
     */
    @Override
    public void moreoptions(View pos, final int imageid, final String imagename) {
        final PopupMenu popup = new PopupMenu(PhotoPage.this, pos);
        if(key.equalsIgnoreCase("fetch_submissions")){
            popup.inflate(R.menu.moreoption4);
        }else if(key.equalsIgnoreCase("fetch_user")){
            popup.inflate(R.menu.moreoption3);
        }else if(key.equalsIgnoreCase("fetch_admin")){
            popup.inflate(R.menu.moreoption2);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // Each item maps to an action string posted by approveordeletetheitem; approve
                // first fetches categories so the user can choose where to file the image.
                if (item.getItemId() == R.id.delete) {
                    approveordeletetheitem("Delete", PhotoPage.this, imageid, imagename, "");
                }
                else if (item.getItemId() == R.id.deletesubmission) {
                    approveordeletetheitem("Deletesubmission", PhotoPage.this, imageid, imagename, "");
                }
                else if (item.getItemId() == R.id.approve) {
                    showallcategories(universalprogressdialog(PhotoPage.this),"Approvethis",imageid, imagename);
                }
                else if (item.getItemId() == R.id.reject) {
                    approveordeletetheitem("Reject", PhotoPage.this, imageid, imagename, "");
                }
                else if (item.getItemId() == R.id.rejectall) {
                    approveordeletetheitem("RejectAll", PhotoPage.this, imageid, imagename, "");
                }

                // Returning false leaves the click unconsumed; the chosen action has already been
                // started above.
                return false;
            }
        });

        popup.show();
    }

    /**
     * Adapter callback that runs the same category selection and approve flow as the menu's
     * approve item.
     */
    @Override
    public void accept(View pos, final int imageid, final String imagename) {
        showallcategories(universalprogressdialog(PhotoPage.this),"Approvethis",imageid, imagename);
    }

    @Override
    public void reject(View pos, final int imageid, final String imagename) {
        approveordeletetheitem("Reject", PhotoPage.this, imageid, imagename, "");
    }

    /**
     * Fetches the category list with the literal key fetchunique, then shows a multi-choice dialog
     * of the names. pd is dismissed on both success and error.
     */
    private void showallcategories(final ProgressDialog pd, String key, final int imageid, final String imagename) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                managecategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    final ArrayList<String> category_ary = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c1 = jsonArray.getJSONObject(i);
                        String name = c1.getString("category");
                        category_ary.add(name);
                    }
                    final ArrayList<String> selectedItems = new ArrayList<>();
                    // The dialog items keep the server's order, so indexSelected maps directly
                    // into category_ary.
                    CharSequence[] array = category_ary.toArray(new CharSequence[category_ary.size()]);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(PhotoPage.this, R.style.AlertDialogTheme);
                    dialog.setTitle("Select category")
                            .setCancelable(false)
                            .setAdapter(new MultiChoiseAdapter(getApplicationContext()), null)
                            .setMultiChoiceItems(array, null,
                                    new DialogInterface.OnMultiChoiceClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int indexSelected,
                                                            boolean isChecked) {
                                            // selectedItems mirrors the check state by name;
                                            // unchecking removes one occurrence of that name.
                                            if (isChecked) {
                                                selectedItems.add(category_ary.get(indexSelected));
                                            } else if (selectedItems.contains(category_ary.get(indexSelected))) {
                                                selectedItems.remove(category_ary.get(indexSelected));
                                            }
                                        }
                                    }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // With nothing checked, only a toast is shown and the dialog still
                            // closes, so the user must start the approve action again.
                            if (selectedItems.size() < 1) {
                                Toast.makeText(PhotoPage.this, "Please select at least one category", Toast.LENGTH_SHORT).show();
                            } else {
                                Gson gson = new Gson();
                                // Gson turns the names into a JSON string array; e.g. two checked
                                // names become a two-element array, sent as selectedcategories.
                                String json = gson.toJson(selectedItems);
                                approveordeletetheitem("Approve", PhotoPage.this, imageid, imagename, json);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PhotoPage.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(PhotoPage.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "fetchunique");
                params.put("app", Section);
                return params;
            }
        };
        VolleySingleton.getInstance(PhotoPage.this).addToRequestQueue(strReq);
    }

    /**
     * Posts one moderation action for an image. Here the key parameter is the action string
     * (Delete, Deletesubmission, Approve, Reject or RejectAll) and shadows the screen's key field
     * inside getParams. selectedcategories is empty except for Approve.
     */
    private void approveordeletetheitem(String key, final Activity activity, final int imageid, final String imagename, final String selectedcategories) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                manageimages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Any server reply, whatever its content, triggers a reload from page 0; that
                // reload goes through fetchimages and so reads the local cache first when it has
                // rows.
                count = 0;
                fetchimages(activity, lv, count);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PhotoPage.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", key);
                params.put("app", Section);
                params.put("imagename", imagename);
                params.put("imageid", "" + imageid);
                params.put("selectedcategories", "" + selectedcategories);
                return params;
            }
        };
        VolleySingleton.getInstance(PhotoPage.this).addToRequestQueue(strReq);
    }
}
