/*
 * Home screen that shows a two-column grid of page buttons fetched from a server, after first
 * asking the server for the newest app version. onCreate picks a random background when none is
 * stored, or else runs the rating prompt task. It also loads a native ad and calls checkversion,
 * and both callbacks of checkversion call loadpages, which fills btnmodal and hands it to a
 * HomepageAdapter. The version check can show at most one update dialog, guarded by dialogshowing.
 * The rating prompt keeps a launch counter and a rated flag in the "startnum" preferences file,
 * and the public one-argument methods open other screens or the store listing.
 */
package com.landarix.photo.poses.newstyle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.NativeAdLayout;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.VolleySingleton;
import com.landarix.photo.poses.main.admin.AdminHomepage;
import com.landarix.photo.poses.newstyle.otherapps.OtherAppsActivity;
import com.landarix.photo.poses.newstyle.status.StatusActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homepage extends BaseActivity{
    private RecyclerView lv;
    /**
     * Sent as the "section" POST parameter by loadpages; nothing in this class assigns it again,
     * so each request asks for "Men".
     */
    String Section="Men";
    /**
     * Holds the "page" value of each object in the last loadpages response, in array order.
     */
    ArrayList<String> btnmodal=new ArrayList<String>();
    /**
     * Set when the first update dialog is shown and never reset, so one activity instance shows at
     * most one update dialog even if the reply lists several newer entries.
     */
    private boolean dialogshowing;
    /**
     * Copies of the stored launch counter and rated flag, read in AsyncRatingAsk.onPreExecute and
     * reused by its dialog buttons when they write back.
     */
    int startnum,rated;
    private final static int PERMISSION_REQUEST_CODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        // Asks only when the system reports that no rationale should be shown, which holds both
        // before the first request and after the user has chosen not to be asked again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
            getNotificationPermission();



        findViewById(R.id.bgchange).startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake));
        // A stored background of 0 means none has been chosen yet: that launch picks one at random
        // and skips the rating prompt, while later launches keep the stored background and run
        // AsyncRatingAsk.
        if(getCurrentbg(this)==0) {
            setCurrentbg(this, bgarray[new Random().nextInt(bgarray.length)]);
        }else {
            new AsyncRatingAsk().execute();
        }


        final RelativeLayout mainbg=findViewById(R.id.mainbg);
        // Applied after the branch above, so a first launch already shows the background it has
        // just picked.
        mainbg.setBackgroundResource(getCurrentbg(this));
        //randomly bg change on click//
        findViewById(R.id.bgchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap stores a new random entry from bgarray and applies it at once; the same
                // entry can come up twice in a row.
                setCurrentbg(Homepage.this,bgarray[new Random().nextInt(bgarray.length)]);
                mainbg.setBackgroundResource(getCurrentbg(Homepage.this));

            }
        });

        //For Native Ad//
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        new FBAds(this).loadNativeAd(nativeAdLayout);



        lv=findViewById(R.id.rv);
        ProgressBar pd=findViewById(R.id.progressbar);
        // Pages are requested from the callbacks of the version check, whether it answers or
        // fails.
        checkversion(pd);

        // Called without waiting for the version check, whose reply arrives later on the main
        // thread.
        Fetchadvertisingvideos(Homepage.this);

    }


    //Load btn//
    private void loadpages(final ProgressBar pd) {

        // Expects a JSON array of objects that each have a "page" string, e.g.
        // [{"page":"1"},{"page":"2"}], which becomes two buttons labelled Page: 1 and Page: 2.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://api.example/PhotoPoseApp/loadpages.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden before parsing, so it goes away even when the body is not
                // valid JSON.
                pd.setVisibility(View.GONE);

                try {

                    JSONArray jsonarray=new JSONArray(response);
                    // Clearing first keeps a repeated load from adding a second copy of the
                    // earlier pages.
                    btnmodal.clear();
                    for(int i=0;i<jsonarray.length();i++)
                    {
                        JSONObject jsonObject=jsonarray.getJSONObject(i);

                        String btnnum=jsonObject.getString("page");
                        btnmodal.add(btnnum);

                    }


                } catch (JSONException e) {
                    // After a parse error the list keeps the entries added before the failing one,
                    // and the grid below is still built from them.
                    e.printStackTrace();
                }

                // A new layout manager and adapter are created on each successful response and
                // replace any earlier ones.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(Homepage.this, 2);
                lv.setLayoutManager(gridLayoutManager);
                // The adapter gets btnmodal itself, not a copy, so it sees any later change to it.
                HomepageAdapter rvAdapter = new HomepageAdapter(Homepage.this, btnmodal);
                lv.setAdapter(rvAdapter); // set adapter on recyclerview

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(Homepage.this, "Error in photo upload !", Toast.LENGTH_SHORT).show();
                // A failed request leaves the grid as it was, which is empty on the first load.
                pd.setVisibility(View.GONE);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params=new HashMap<>();
                params.put("section",Section);


                return params;

            }
        };

        // Volley delivers both callbacks on the main thread after onCreate has returned, so they
        // can touch views directly.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void uploadphoto(View v)
    {
        startActivity(new Intent(this,PhotosUploadActivity.class));
    }

    void getNotificationPermission(){

        // Any exception from the request is dropped, and the screen carries on without the
        // permission.
        try {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);

        } catch (Exception e) {

        }

    }

    public void loginadmin(View v)
    {
        startActivity(new Intent(this, AdminHomepage.class));
    }
    public void saveimages(View view) {
        startActivity(new Intent(this, Savedimages.class));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void checkstatus(View view) {
        startActivity(new Intent(this, StatusActivity.class));
    }
    public void rateus(View v)
    {
        try {
            // Opens the store web page for this package; if no app can handle the intent, a toast
            // appears instead of an uncaught exception.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, "No app available to handle this action.", Toast.LENGTH_SHORT).show();
        }
    }
    public void workoutapp(View v)
    {
        startActivity(new Intent(this,OtherAppsActivity.class));
    }

    @Override
    protected void onDestroy() {

        new FBAds(this).destroyinterstitial();
        super.onDestroy();
    }

    public void checkversion(ProgressBar pd)
    {
        // Posts Query=MenPhotopose to urlcheckversion and expects a JSON array of objects with id,
        // versionname, forced_or_not and app_name.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, urlcheckversion, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Pages are requested before the reply is parsed, so a malformed version reply
                // does not stop them loading.
                loadpages(pd);

                try {

                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonObject = jsonarray.getJSONObject(i);

                        // Each entry must carry all four keys: a missing one throws JSONException,
                        // which ends the loop and skips the rest of the entries.
                        int id=jsonObject.getInt("id");

                        String versionname=jsonObject.getString("versionname");
                        String forced_or_not=jsonObject.getString("forced_or_not");
                        String app_name=jsonObject.getString("app_name");
                        // Entries are compared with the constant 7.2: a versionname of "7.3"
                        // parses to 7.3, which is greater and leads to a dialog, while "7.2" or
                        // "7.0" leads to none.
                        float thisappversion=Float.parseFloat("7.2");
                        // versionname must be numeric text. Otherwise Float.valueOf throws
                        // NumberFormatException, which the handler below catches.
                        float appversion=Float.valueOf(versionname);


                        if (appversion>thisappversion) {

                            // "YES" builds a blocking prompt that cannot be cancelled and has only
                            // an update button, which opens the store listing and then finishes
                            // this activity; the isFinishing check keeps a dialog off an activity
                            // that is closing.
                            if (forced_or_not.equals("YES")&&dialogshowing==false&&!isFinishing()) {

                                dialogshowing=true;
                                AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(Homepage.this, R.style.DialogThemee));

                                alert.setTitle(getString(R.string.youAreNotUpdatedTitle));
                                // The message puts the server's versionname between two string
                                // resources, as prefix + " 7.3 " + suffix.
                                alert.setMessage(getString(R.string.youAreNotUpdatedMessage)+" "+versionname+" "+getString(R.string.youAreNotUpdatedMessage1));
                                alert.setCancelable(false);
                                alert.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                            finish();

                                        }

                                });

                                alert.show();
                            }

                            // "NO" builds a prompt that back, CANCEL or the update button can
                            // dismiss; the match is case-sensitive, so any other value, such as
                            // "yes", shows nothing.
                            if (forced_or_not.equals("NO")&&dialogshowing==false&&!isFinishing()) {
                                dialogshowing=true;
                                AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(Homepage.this, R.style.DialogThemee));
                                alert.setTitle(getString(R.string.youAreNotUpdatedTitle));
                                alert.setMessage(getString(R.string.youAreNotUpdatedMessage)+" "+versionname+" "+getString(R.string.youAreNotUpdatedMessage1));
                                alert.setCancelable(true);
                                alert.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                            // Only the dialog closes; the activity stays open,
                                            // unlike in the "YES" case.
                                            dialog.cancel();
                                    }

                                });

                                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });

                                alert.show();
                            }
                        }

                    }


                } catch (JSONException | NumberFormatException e) {
                    // A bad entry ends the loop, but the pages were already requested above, so
                    // only the update prompt is lost.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(Homepage.this, "Error in photo upload !", Toast.LENGTH_SHORT).show();
                pd.setVisibility(View.GONE);
                // The spinner is hidden before the page request goes out and loadpages never shows
                // it again, so it stays hidden while that request runs.
                loadpages(pd);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {



                Map<String,String> params=new HashMap<>();

                params.put("Query","MenPhotopose");


                return params;

            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Works only in the main-thread callbacks: onPreExecute reads the counters, doInBackground
     * returns null at once, and onPostExecute decides whether to prompt and then raises the
     * counter.
     */
    private class AsyncRatingAsk extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences prefs = getSharedPreferences("startnum", MODE_PRIVATE);
            // Missing keys read as 0, so the first run of this task sees startnum 0 and rated 0.
            startnum = prefs.getInt("startnum", 0);
            rated = prefs.getInt("rated", 0);
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // The prompt appears only while rated is 0 and the counter is even and nonzero; e.g.
            // stored 0 gives no prompt and saves 1, 1 is odd and saves 2, and 2 prompts and saves
            // 3.
            if (rated == 0 && startnum != 0) {

                if (startnum % 2 == 0) {

                    // The Hindi locale gets the same dialog with Hindi text, and its buttons write
                    // the same values as the English ones below.
                    if(Locale.getDefault().getLanguage().equals("hi")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Homepage.this);
                        dialog.setTitle("कृपया रेटिंग दें");
                        dialog.setMessage("यदि आप इस ऐप का आनंद लेते हैं, तो क्या आप इसे रेट करेंगे ?");
                        dialog.setPositiveButton("हां जरूर ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
                                // Uses the counter read in onPreExecute, so after a stored 2 this
                                // writes startnum 3 and rated 1, and a rated of 1 stops any later
                                // prompt.
                                editor.putInt("startnum", startnum+1);
                                editor.putInt("rated", rated+1);

                                editor.apply();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                                } catch (ActivityNotFoundException unused) {
                                    Toast.makeText(Homepage.this, "No app available to handle this action.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.setNeutralButton("बाद में", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
                                // Resetting both to 0 restarts the count: the next run sees 0 and
                                // saves 1, the one after sees 1, and the third run sees 2 and
                                // prompts again.
                                editor.putInt("startnum", 0);
                                editor.putInt("rated", 0);

                                editor.apply();
                                dialog.cancel();
                            }
                        });
                        dialog.create().show();
                    }else{
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Homepage.this);
                        alertDialog.setTitle("Rate this app");
                        alertDialog.setMessage("If you enjoy this app, would you mind taking a moment to rate it? It won't take more than one minute. Thank you for support.");

                        alertDialog.setPositiveButton("RATE NOW", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
                                editor.putInt("startnum", startnum+1);
                                editor.putInt("rated", rated+1);

                                editor.apply();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                                } catch (ActivityNotFoundException unused) {
                                    Toast.makeText(Homepage.this, "No app available to handle this action.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                        alertDialog.setNeutralButton("LATER", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
                                editor.putInt("startnum", 0);
                                editor.putInt("rated", 0);

                                editor.apply();
                                dialog.cancel();
                            }
                        });

                        AlertDialog alert = alertDialog.create();
                        if (!isFinishing())
                            alert.show();
                    }
                }

            }
            // Runs on every pass, whether or not a dialog appeared; the dialog does not block, so
            // this write happens first and a later button press overwrites it.
            SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
            editor.putInt("startnum", startnum+1);

            editor.apply();

        }
        @Override
        protected Bitmap doInBackground(String... strings) {

            return null;
        }
    }


}
