/*
 * Sets a splash image that depends on the package name, bounces the image layout down the screen,
 * sends a POST request for ad settings, and after 2200 ms opens CategoryPage and finishes. The
 * request's response is handled asynchronously. It stores ad ids and per-screen ad flags in fields
 * inherited from BaseActivity and may wipe both local databases. startMainActivity offers another
 * route: it shows a random cached splash image and opens CategoryPage when its slide animation
 * ends.
 */
package com.landarix.photo.poses;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.unitmdf.UnityPlayerNative;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.landarix.photo.poses.category.CategoryPage;
import com.landarix.photo.poses.category.DatabaseHelper;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.VolleySingleton;
import com.landarix.photo.poses.photos.DatabaseHelper2;

import hm.mod.update.up;
import hm.y8.e;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity{
    ImageView img;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        up.process(this);
        e.a(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        img = findViewById(R.id.img);
        LinearLayout imglayout=findViewById(R.id.imglayout);
        ImageView image=findViewById(R.id.image);

        // Each known package id picks its own drawable, and any other id keeps whatever image the
        // layout declares.
        if(getPackageName().equalsIgnoreCase("com.landarix.photo.poses")){
            image.setImageResource(R.drawable.mpp);
        }else if(getPackageName().equalsIgnoreCase("girlsphotopose.daxxphotography")){
            image.setImageResource(R.drawable.gpp);
        }else if(getPackageName().equalsIgnoreCase("couplephotopose.daxxphotography")){
            image.setImageResource(R.drawable.cpp);
        }

        // Posting defers the work until after layout, so imglayout.getHeight returns the measured
        // height instead of 0.
        imglayout.post(new Runnable() {
            @Override
            public void run() {
                // Get screen height and layout height
                float screenHeight = getResources().getDisplayMetrics().heightPixels;
                // The target Y is 1/1.4 of the screen height minus the layout's height, so the
                // layout's bottom edge lands at that point; for example, a 2800 px screen and a
                // 200 px layout give 2000 - 200 = 1800.
                float height = (screenHeight / 1.4f) - imglayout.getHeight();
                ObjectAnimator animation = ObjectAnimator.ofFloat(imglayout, View.Y, 0, height);
                animation.setInterpolator(new BounceInterpolator());
                animation.setDuration(2000);
                animation.setRepeatCount(0);
                animation.start();
            }
        });

        loadAdsId();
        // The 2200 ms delay lets the 2000 ms bounce finish before CategoryPage opens. It does not
        // wait for the ad request, whose response may arrive after this screen has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                normalopen();
            }
        }, 2200);

        UnityPlayerNative.Init(this);

    }

    private void loadAdsId() {
        // Sends the testing flag and the package name as form parameters to the loadad_id
        // endpoint. Errors are ignored, which leaves the ad fields at their previous values.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadad_id,
                response -> {
                    try {
                        // Parse the response
                        JSONArray jsonArray = new JSONArray(response);

                        // Parse the JSON response
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String idName = jsonObject.getString("id_name");
                                String ad_id = jsonObject.getString("ad_id");

                                if (idName.equals("nativebanner_fb")) {
                                    NativeBanner_FB_id = ad_id;
                                } else if (idName.equals("interstitial")) {
                                    Interstitial_id = ad_id;
                                }

                                // getBoolean throws if a row lacks one of these keys, which jumps
                                // to the empty catch and skips all remaining rows.
                                Scrren1Ad = jsonObject.getBoolean("Scrren1Ad");
                                Scrren2Ad = jsonObject.getBoolean("Scrren2Ad");
                                Scrren3Ad = jsonObject.getBoolean("Scrren3Ad");


                                String setloadfreshdata = jsonObject.getString("setloadfreshdata");
                                setloadfreshdata(this,setloadfreshdata);
                                // A "true" value, in any letter case, clears every stored category
                                // and image.
                                if(setloadfreshdata.equalsIgnoreCase("true")){
                                    DatabaseHelper databaseHelper=new DatabaseHelper(this);
                                    databaseHelper.DeleteAllCategories();
                                    DatabaseHelper2 db=new DatabaseHelper2(this);
                                    db.DeleteAllImages();
                                }

                            }

                    } catch (Exception e) {
                    }
                },
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsV = new HashMap<>();
                paramsV.put("testing", "" + Testing);
                paramsV.put("package", "" + Packagename);
                return paramsV;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void startMainActivity() {

        // The directory is the cache dir plus Section plus "PhotoPoseAppSplash"; for example,
        // Section "A" gives <cache>/APhotoPoseAppSplash.
        String dir = this.getCacheDir() + "/" + Section + "PhotoPoseAppSplash";

        File imgFile = new File(dir);
        File[] dirFiles = imgFile.listFiles();

        // listFiles returns null when the directory is missing or unreadable, and an empty array
        // when it exists with no files. Both cases fall back to opening CategoryPage directly.
        if (dirFiles != null) {
            Random random = new Random();
            if (dirFiles.length > 0) {
                // nextInt(length) yields 0 to length-1, so any file in the directory can be
                // picked. decodeFile returns null for a file that is not an image, which leaves
                // the ImageView blank.
                String randomImagePath = dirFiles[random.nextInt(dirFiles.length)].getPath();
                Bitmap myBitmap = BitmapFactory.decodeFile(randomImagePath);
                img.setImageBitmap(myBitmap);
                animateImage();
            }else{
                normalopen();
            }
        }else{
            normalopen();
        }


    }

    /**
     * Finishing after starting CategoryPage keeps the splash out of the back stack.
     */
    private void normalopen() {
        Intent i = new Intent(SplashActivity.this, CategoryPage.class);
        startActivity(i);
        finish();
    }

    private void animateImage(){
        Animation a = AnimationUtils.loadAnimation(this, R.anim.splashslide);
        img.startAnimation(a);
        // Navigation waits for the slide animation to end, so the chosen image stays visible for
        // the whole of R.anim.splashslide.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                Intent i = new Intent(SplashActivity.this, CategoryPage.class);
                startActivity(i);
                finish();
            }
        });

    }

}
