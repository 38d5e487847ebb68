/*
 * Lists other apps fetched from a remote endpoint and opens one when it is tapped. Each onResume
 * posts to the endpoint with an empty data field. The JSON array reply is parsed into the
 * otherappsmodals list, and a fresh OtherAppAdapter is set on the RecyclerView. When a row is
 * tapped, the adapter calls openapp, which posts the tapped id as data and then opens the entry's
 * link with an ACTION_VIEW intent.
 */
package com.landarix.photo.poses.newstyle.otherapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.VolleySingleton;
import com.landarix.photo.poses.newstyle.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppsActivity extends BaseActivity implements OtherAppAdapter.openapp {

    private RecyclerView lv;
    /**
     * Reused across requests: it is cleared and refilled on each successful reply, then handed to
     * a new adapter.
     */
    ArrayList<otherappsmodal> otherappsmodals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        RelativeLayout mainbg = findViewById(R.id.mainbg);
        mainbg.setBackgroundResource(getCurrentbg(OtherAppsActivity.this));
        lv = findViewById(R.id.rv);
        // A grid with one column lays the rows out as a single vertical list.
        lv.setLayoutManager(new GridLayoutManager(OtherAppsActivity.this, 1));

    }

    @Override
    protected void onResume() {
        super.onResume();
        ProgressBar progressBar = findViewById(R.id.progressbar);
        // Fetching in onResume rather than onCreate refreshes the list each time the screen comes
        // back to the foreground, such as after returning from an opened link.
        loadpages(progressBar, "");
    }

    /**
     * pd is hidden when the reply or the error arrives; data is sent as the POST field named data,
     * and the reply is parsed the same way whatever it holds.
     */
    private void loadpages(final ProgressBar pd, final String data) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://host.example/PhotoPoseApp/new/fetchotherapps.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so the spinner goes away even when the reply is
                        // not valid JSON.
                        pd.setVisibility(View.GONE);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Clearing first keeps entries from piling up when onResume or openapp
                            // starts another fetch.
                            otherappsmodals.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A missing key or a non-numeric id or views value throws
                                // JSONException, which skips setting the adapter and shows the
                                // message in a toast.
                                int id = jsonObject.getInt("id");
                                String downloadurl = jsonObject.getString("downloadurl");
                                String p_name = jsonObject.getString("p_name");
                                String shortdescription = jsonObject.getString("shortdescription");
                                String p_featured_photo = jsonObject.getString("p_featured_photo");
                                int views = jsonObject.getInt("views");

                                otherappsmodal obj = new otherappsmodal();
                                obj.setId(id);
                                obj.setClicks(views);
                                obj.setDescription(shortdescription);
                                obj.setIcon(p_featured_photo);
                                obj.setLink(downloadurl);
                                obj.setName(p_name);

                                otherappsmodals.add(obj);
                            }
                            // A new adapter is built for each reply instead of notifying an
                            // existing one.
                            OtherAppAdapter blogAdapter = new OtherAppAdapter(OtherAppsActivity.this, otherappsmodals);
                            lv.setAdapter(blogAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(OtherAppsActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Because of the string concatenation, an error with no message shows the
                        // text null.
                        Toast.makeText(OtherAppsActivity.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        pd.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form-encoded POST fields.
                HashMap<String, String> params = new HashMap<>();
                params.put("data", data);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void openapp(int id, String link) {
        // The tapped id goes to the endpoint as data. The ProgressBar passed here is newly created
        // and not in the layout, so hiding it has no visible effect. The reply rebuilds the list
        // just as in onResume.
        loadpages(new ProgressBar(this), id + "");
        try {
            // ACTION_VIEW lets the system choose a handler for the link; if none exists, the catch
            // shows a toast instead of letting the exception escape.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(OtherAppsActivity.this, "No app available to handle this action.", Toast.LENGTH_SHORT).show();
        }
    }
}
