/*
 * Shows a list of other apps fetched from the server. onCreate sets up the RecyclerView and posts
 * one request with an empty data parameter. The reply is parsed into otherappsmodal entries, and a
 * new adapter is set over the shared list. Tapping a row comes back through openapp, which opens
 * the entry's link with an ACTION_VIEW intent.
 */
package com.landarix.photo.poses.otherapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppsActivity extends BaseActivity implements OtherAppAdapter.openapp{

    private RecyclerView lv;
    /**
     * Filled by loadpages and handed to the adapter by reference, so it backs the rows on screen.
     */
    ArrayList<otherappsmodal> otherappsmodals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);

        LinearLayout mainbg = findViewById(R.id.mainbg);
        applyCurrentbg(OtherAppsActivity.this,mainbg);

        lv=findViewById(R.id.rv);
        lv.setLayoutManager(new LinearLayoutManager(OtherAppsActivity.this));

        // The progress bar is hidden in both the success callback and the error callback.
        loadpages(findViewById(R.id.progressbar),"");




    }



    /**
     * Posts the data argument under the "data" key to the fetchotherapps endpoint field and
     * rebuilds the list from the JSON array reply.
     */
    private void loadpages(ProgressBar pd,String data)
    {
        StringRequest request = new StringRequest(Request.Method.POST, fetchotherapps, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.setVisibility(View.GONE);

                try {
                    JSONArray array = new JSONArray(response);
                    // Clearing before the loop keeps a repeated load from duplicating entries.
                    otherappsmodals.clear();
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        // Each object needs all six keys; getInt and getString throw JSONException
                        // when a key is missing or a number cannot be read, and that ends the
                        // loop.
                        int idd = object.getInt("id");
                        String downloadurl = object.getString("downloadurl");
                        String name = object.getString("p_name");
                        String p_short_description = object.getString("shortdescription");
                        String p_featured_photo = object.getString("p_featured_photo");
                        int views = object.getInt("views");
                        otherappsmodal otherappsmodal = new otherappsmodal();
                        otherappsmodal.setId(idd);
                        otherappsmodal.setClicks(views);
                        otherappsmodal.setDescription(p_short_description);
                        otherappsmodal.setIcon(p_featured_photo);
                        otherappsmodal.setLink(downloadurl);
                        otherappsmodal.setName(name);
                        otherappsmodals.add(otherappsmodal);



                    }
                    // The adapter is created only after every object has parsed, so a bad entry
                    // leaves no new adapter set, even though earlier entries were already added to
                    // the list.
                    OtherAppAdapter adapter = new OtherAppAdapter(OtherAppsActivity.this, otherappsmodals);
                    lv.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    // A parse failure only shows the exception message in a toast; the progress
                    // bar is already hidden by then.
                    Toast.makeText(OtherAppsActivity.this, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(OtherAppsActivity.this, ""+error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                pd.setVisibility(View.GONE);
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("data", data);
                return params;
            }
        };
        VolleySingleton.getInstance(OtherAppsActivity.this).addToRequestQueue(request);
    }

    @Override
    public void openapp(int id, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
                    // startActivity throws this when no installed app can handle the URL.
                    Toast.makeText(OtherAppsActivity.this, "No app available to handle this action.", Toast.LENGTH_SHORT).show();

                }
        catch (Exception e)
        {
                    // Any other exception is shown with its message appended.
                    Toast.makeText(OtherAppsActivity.this, "An unexpected error occurred: "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

    }

}
