/*
 * Builds the home screen in onCreate: it requests the notification permission, creates the
 * notification channel and calls fetchcategories. fetchcategories fills categorymodal from the
 * local cache or from a POST to managecategory, writing each server row into the cache, and
 * showcategories then binds it to the grid. The adapter calls back into opencategory and
 * moreoptions. The popup from moreoptions can hand the images received in UriArray to
 * uploadphotos, which queues one upload request per image and then clears UriArray so the upload
 * entry is hidden afterwards.
 */
package com.landarix.photo.poses.category;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landarix.photo.poses.PrivacyPolicyActivity;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.WebviewActivity;
import com.landarix.photo.poses.ads.FBAds;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.VolleySingleton;
import com.landarix.photo.poses.login.ApiModelHelper;
import com.landarix.photo.poses.login.LoginActivity;
import com.landarix.photo.poses.otherapps.OtherAppsActivity;
import com.landarix.photo.poses.photos.PhotoPage;
import com.landarix.photo.poses.savedimages.Savedimages;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: a two-column grid of the categories, from the local cache when it holds rows and
 * the fresh-data flag is "false", otherwise from the server. Every other screen is reached from
 * here.
 */
public class CategoryPage extends BaseActivity implements CategoryAdapter.moreoptions, CategoryAdapter.category {
    RecyclerView lv;
    ProgressBar pbar;
    /**
     * Backs the grid adapter, so the positions moreoptions receives index straight into it; rows
     * are only ever appended, from the cache or from the parsed response.
     */
    private ArrayList<categorymodl> categorymodal = new ArrayList<>();
    /**
     * The images shared through ImageuriActivity, a JSON array of URI strings; null once they are
     * sent or when none were shared.
     */
    private String UriArray;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only the first, so a background stored while
        // another screen was showing is applied here too.
        applyCurrentbg(this, findViewById(R.id.mainbg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        new FBAds(this).loadNativeAd(findViewById(R.id.native_ad_container));
        // onCreate only ever makes this button visible, when Testing is set; it never hides it.
        if (Testing) {
            findViewById(R.id.usersubmittedphotos).setVisibility(View.VISIBLE);
        }
        // Null when the screen is opened without shared images, which keeps the upload entry of
        // the category popup hidden.
        UriArray = getIntent().getStringExtra("UriArray");

        // From API 33 posting notifications needs a runtime grant; it is asked for whenever
        // shouldShowRationale returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ApiModelHelper.shouldShowRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 11);
        }
        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(ApiModelHelper.createNotificationChannel(FCM_SubscribeTopic, Section, NotificationManager.IMPORTANCE_DEFAULT));
        }

        pbar = findViewById(R.id.pbar);
        lv = findViewById(R.id.rv);
        lv.setLayoutManager(new GridLayoutManager(this, 2));
        fetchcategories();
        loadandsavesplashscreen(this);
    }

    private void fetchcategories() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        List<categorymodl> allCategories = databaseHelper.getAllCategories();
        // The cache is used only when it holds at least one row and the flag is exactly "false";
        // an empty cache, or any other flag value, always goes to the server.
        if (allCategories.size() > 0 && getloadfreshdata(this).equals("false")) {
            categorymodal.addAll(allCategories);
            showcategories();
            return;
        }
        // The POST carries key=fetch and app=Section, and the answer must be a JSON array of
        // objects, each with "category" and "image" strings.
        StringRequest request = new StringRequest(Request.Method.POST, managecategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject element = jsonArray.getJSONObject(i);
                        categorymodl model = new categorymodl();
                        model.setCategory(element.getString("category"));
                        model.setImage(element.getString("image"));
                        // Each row is cached as soon as it is parsed. If a later element fails to
                        // parse, the rows before it stay in the cache and in the list, but the
                        // no-data state is shown.
                        databaseHelper.addCategory(model);
                        categorymodal.add(model);
                    }
                    showcategories();
                } catch (JSONException e) {
                    pbar.setVisibility(View.GONE);
                    showdata(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbar.setVisibility(View.GONE);
                showdata(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "fetch");
                params.put("app", Section);
                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so they can touch the views directly.
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void showcategories() {
        pbar.setVisibility(View.GONE);
        // The adapter receives this activity, which implements both of its callback interfaces.
        lv.setAdapter(new CategoryAdapter(this, categorymodal));
        showdata(true);
    }

    @Override
    public void opencategory(String type, String categoryname) {
        // "key" tells PhotoPage which list to load; this screen passes "fetch_user", "fetch_admin"
        // or "fetch_submissions".
        Intent intent = new Intent(this, PhotoPage.class);
        intent.putExtra("key", type);
        intent.putExtra("category", categoryname);
        startActivity(intent);
    }

    @Override
    public void moreoptions(View v, int position) {
        String categoryname = categorymodal.get(position).getCategory();
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.categoryoption);
        // The upload entry shows only while shared images are still pending; after uploadphotos
        // clears UriArray, it is hidden on later popups.
        popup.getMenu().findItem(R.id.uploadhere).setVisible(UriArray != null);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.uploadhere) {
                    uploadphotos(categoryname);
                } else if (item.getItemId() == R.id.managephotos) {
                    opencategory("fetch_admin", categoryname);
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Sends every shared image as a base64 JPEG into categoryname, where it waits for approval.
     */
    @Override
    public void uploadphotos(String categoryname) {
        try {
            // UriArray holds the shared image URIs as a JSON array of strings.
            JSONArray uris = new JSONArray(UriArray);
            for (int i = 0; i < uris.length(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(getRealPathFromURI(Uri.parse(uris.getString(i))));
                // An image that cannot be decoded is reported and skipped, and the remaining
                // images are still sent.
                if (bitmap == null) {
                    Toast.makeText(this, "This image cannot be read", Toast.LENGTH_SHORT).show();
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // NO_WRAP keeps the encoded JPEG (quality 90) on one line, so the form field
                // carries no line breaks.
                String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                // Each image gets its own request, and all are queued together, so the toasts for
                // their answers can arrive in any order.
                StringRequest request = new StringRequest(Request.Method.POST, uploadnew, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(CategoryPage.this, response, Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The concatenation turns a null message into the text "null" before it
                        // reaches the toast.
                        Toast.makeText(CategoryPage.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("app", Section);
                        params.put("category", categoryname);
                        params.put("c_id", getCustomerID(CategoryPage.this));
                        params.put("image", image);
                        return params;
                    }
                };
                VolleySingleton.getInstance(this).addToRequestQueue(request);
            }
            // Cleared once every request is queued, whatever their outcomes. A JSON error partway
            // leaves UriArray set, even though the images before it have already been queued.
            UriArray = null;
        } catch (JSONException e) {
            Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This and the handlers below take the clicked View and open one screen each.
     */
    public void savedimages(View view) {
        startActivity(new Intent(this, Savedimages.class));
    }

    public void likedimages(View view) {
        // Liked images and the user's own submissions both use "fetch_user"; only the category
        // name tells them apart.
        opencategory("fetch_user", "My Liked Images");
    }

    public void mysubmittedphotos(View view) {
        opencategory("fetch_user", "My submitted photos");
    }

    public void usersubmittedphotos(View view) {
        opencategory("fetch_submissions", "User submitted photos");
    }

    public void otherapps(View view) {
        startActivity(new Intent(this, OtherAppsActivity.class));
    }

    public void removeads(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void privacypolicypage(View view) {
        startActivity(new Intent(this, WebviewActivity.class));
    }

    public void aboutprivacy(View view) {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }
}
