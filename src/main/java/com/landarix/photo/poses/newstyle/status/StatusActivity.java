/*
 * Shows the user's own photo submissions and their review state. onCreate joins the submission ids
 * stored locally by StatusDB into a quoted, comma-separated string. fetchimages posts that string
 * with the section to the inherited fetch URL. The JSON reply fills the static imagemodal list,
 * which SubmissionAdapter shows in a two-column grid. The adapter reports deletions back through
 * delete, so the empty-state layout can appear when nothing is left.
 */
package com.landarix.photo.poses.newstyle.status;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.VolleySingleton;
import com.landarix.photo.poses.newstyle.BaseActivity;
import com.landarix.photo.poses.newstyle.PhotosUploadActivity;
import com.landarix.photo.poses.newstyle.gs_image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends BaseActivity implements SubmissionAdapter.deleted {
    /**
     * Static, so the list outlives this activity instance; it is cleared and refilled on each
     * successful parse.
     */
    static ArrayList<gs_image> imagemodal = new ArrayList<>();
    /**
     * Built once in onCreate and read later by getParams when the request is sent.
     */
    String idarray = "";
    LinearLayout nofoundlayout;

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        getSupportActionBar().setTitle("Your submitted photos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nofoundlayout = findViewById(R.id.nofoundlayout);
        RecyclerView lv = findViewById(R.id.rv);
        lv.setLayoutManager(new LinearLayoutManager(this));

        // Builds a comma-separated list of quoted submission ids
        ArrayList<dbmodalsubmission> dbmodal = new StatusDB(getApplicationContext()).fetchsubmission();
        // StatusDB returns rows newest first. With submission ids 7 and 5, the first pass gives
        // '7' and the second appends ,'5', producing '7','5'. With no stored rows, the string
        // stays empty and is sent that way.
        for (int i = 0; i <= dbmodal.size() - 1; i++) {
            String text = "'" + dbmodal.get(i).getSubmissionid() + "'";
            if (i == 0) {
                idarray = idarray + text;
            } else if (i == dbmodal.size()) {
                idarray = idarray + text;
            } else {
                idarray = idarray + "," + text;
            }
        }

        // Shown before the request; the success and error callbacks both dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(StatusActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // Fetchurl and Section are inherited from BaseActivity.
        fetchimages(StatusActivity.this,lv, Fetchurl,progressDialog);

    }

    /**
     * Takes a View so it can serve as a click handler; it opens the upload screen.
     */
    public void uploadphoto(View view) {
        startActivity(new Intent(this, PhotosUploadActivity.class));
    }

    /**
     * loadpages_forstage is the URL posted to; pd is dismissed once the reply or the error has
     * been handled.
     */
    public void fetchimages(Activity activity, RecyclerView lv, String loadpages_forstage, ProgressDialog pd) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadpages_forstage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A plain Not Found reply shows the empty-state layout. That text is not JSON, so
                // the parse below throws and the catch leaves the grid without an adapter.
                if (response.equalsIgnoreCase("Not Found")) {
                    nofoundlayout.setVisibility(View.VISIBLE);
                } else {
                    nofoundlayout.setVisibility(View.GONE);
                }

                try {
                    // Detaching the old adapter first means the list shows nothing if parsing
                    // fails.
                    lv.setAdapter(null);

                    JSONArray jsonArray = new JSONArray(response);
                    imagemodal.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        int id = jsonObject.getInt("id");
                        String image = jsonObject.getString("image");
                        String sub_date = jsonObject.getString("sub_date");

                        gs_image obj = new gs_image();
                        obj.setId(id);
                        obj.setImagename(image);
                        // Status codes map to labels: 0 is Pending; 1 is Approved in Page plus the
                        // page field, so page 3 gives Approved in Page 3; 2 is Rejected. Any other
                        // value leaves the status unset.
                        if (jsonObject.getString("status").equalsIgnoreCase("0")) {
                            obj.setStatus("Pending");
                        } else if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            obj.setStatus("Approved in Page " + jsonObject.getString("page"));
                        } else if (jsonObject.getString("status").equalsIgnoreCase("2")) {
                            obj.setStatus("Rejected");
                        }

                        obj.setSub_date(sub_date);
                        obj.setCopyurlmode(false);
                        obj.setAdminmode(false);

                        imagemodal.add(obj);
                    }

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                    // The layout switches to a two-column grid only after a successful parse,
                    // replacing the linear manager set in onCreate.
                    lv.setLayoutManager(gridLayoutManager);

                    // Passing this activity lets the adapter's deletions reach delete below.
                    SubmissionAdapter recycleViewAdapter = new SubmissionAdapter(activity, Section, "1", imagemodal);
                    lv.setAdapter(recycleViewAdapter);

                } catch (JSONException e) {

                    e.printStackTrace();
                }

                // Placed after the try block, so the dialog closes whether or not parsing
                // succeeded.
                pd.dismiss();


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
                params.put("section", Section);

                // page is sent as 0 on every request from this screen.
                params.put("page", "0");
                params.put("idarray", String.valueOf(idarray));

                return params;
            }
        };

        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);

    }

    @Override
    public void delete(int pos) {
        // pos carries the number of items left after a deletion; below 1 means the list is now
        // empty, so the empty-state layout is shown.
        if (pos < 1) {
            nofoundlayout.setVisibility(View.VISIBLE);
        }
    }
}
