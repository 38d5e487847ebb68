/*
 * Serves as the shared base for the app's screens. On creation it forces light mode, draws the
 * layout edge to edge behind a transparent status bar, fills the ad placement ids once per process
 * and posts a session check, whose "expired" reply logs the user out through doLogout. The rest is
 * a toolbox for subclasses: server URLs built from Baseurl, SharedPreferences getters and setters
 * that all share the "AppSharedpref" file, background and gradient styling, Volley POST requests
 * queued on VolleySingleton, and image caching, saving and sharing that hand downloads to
 * DownloadLibraryImageinBackground. Background choice is shared state: bgchange and applyCurrentbg
 * both read and write the stored index into bgarray.
 */
package com.landarix.photo.poses.helper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.SplashActivity;
import com.landarix.photo.poses.ads.advertisignmodal;
import com.landarix.photo.poses.photos.gs_image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must call super.onCreate so the window styling and session check run. The helpers
 * that call findViewById only find views after the subclass has set its content view.
 */
public class BaseActivity extends AppCompatActivity {

    public static boolean ProVersion;
    protected String Packagename="com.landarix.photo.poses";
    /**
     * Taken from the system property when it is set, otherwise from the default host. It is read
     * once at class load, and each URL field below copies it at that point, so changing Baseurl
     * later leaves them unchanged.
     */
    public static String Baseurl=System.getProperty("photopose.baseurl","https://apphost.example/PhotoPoseApp/MainFolder/");
    /**
     * Starts at 20 and is replaced each time loadandsavesplashscreen parses a response row.
     */
    public static int adsafter=20;

    //FCM_SubscribeTopic is also the folder of the images on the server
    public static String FCM_SubscribeTopic="MensPhotopose";

    /**
     * Instance URL fields like this one are built when each activity object is constructed, and
     * the static ones once at class load. Static fields initialize in textual order, so the static
     * URLs must stay below Baseurl and FCM_SubscribeTopic; placed above them, the concatenation
     * would embed the text "null".
     */
    protected String managecategory=Baseurl+"managecategory.php";
    protected String adminlogin=Baseurl+"adminlogin.php";
    protected String updatefcm=Baseurl+"updatefcm.php";
    /**
     * Both image folders sit under a folder named after FCM_SubscribeTopic. saveoncache and
     * loadandsavesplashscreen append a file name to imagepath to build each download URL.
     */
    public static String imagepath_Low=Baseurl+FCM_SubscribeTopic+"/Low/";
    public static String imagepath=Baseurl+FCM_SubscribeTopic+"/";
    public static String pendingimagepath=Baseurl+"PendingPhotos/";
    public static String loadad_id=Baseurl+"loadad_id3.php";
    public static String checkuserexistance=Baseurl+"checkuserexistance.php";
    public static String fetchotherapps=Baseurl+"fetchotherapps.php";
    public static String uploadnew=Baseurl+"uploadnew.php";
    public static String manageimages=Baseurl+"manageimages.php";
    protected String Addphotos_Admin=Baseurl+"Addphotos_Admin.php";
    public static String urlcheckversion=Baseurl+"checkversionnew.php";

    public static boolean Scrren1Ad= true;
    public static boolean Scrren2Ad= true;
    public static boolean Scrren3Ad= true;

    /**
     * Only read in onCreate, where it picks the test ad placement ids instead of the live ones.
     */
    public static boolean Testing=false;

    public  static String Section="Mens Photo Pose";

    /**
     * Stores an index into bgarray. applyCurrentbg reads it back with no bounds check, so it must
     * stay below bgarray.length.
     */
    public static void setCurrentbgposition(Activity context,int value) {
        // apply() writes to disk asynchronously, but reads in the same process see the new value
        // at once. Every setter below follows the same pattern on the same preferences file.
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putInt("getCurrentbgposition", value);
        preferences.apply();
    }

    /**
     * Returns -1 when nothing is stored. applyCurrentbg takes -1 to mean that no background has been
     * chosen yet.
     */
    protected static  int getCurrentbgposition(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getInt("getCurrentbgposition",-1);
    }

    public static String privacypolicy=Baseurl+"privacypolicy.php";

    /**
     * Static, so every activity in the process shares this one list.
     */
    protected static ArrayList<advertisignmodal> ADVmodal=new ArrayList<>();
    /**
     * These three are fixed full URLs and do not follow Baseurl or its system property.
     */
    public static String fetchadvertisingvideos="https://apphost.example/PhotoPoseApp/new/fetchadvertisingvideos.php";
    public static String addvieworclick="https://apphost.example/PhotoPoseApp/new/addvieworclick.php";
    public static String deletephotonew="https://apphost.example/PhotoPoseApp/deletephotonew.php";

    /**
     * Empty until the first onCreate fills them. Being static, they keep those values for the rest
     * of the process.
     */
    public static String Interstitial_id = "";
    public static String NativeBanner_FB_id="";

    /**
     * Takes a View parameter so a layout can name it in an onClick attribute.
     */
    public void finish(View view)
    {
        finish();
    }

    /**
     * The layout must contain a view with id mainbg. The chosen index is saved, so applyCurrentbg
     * shows the same background on later screens.
     */
    public void bgchange(View view)
    {
        Random rand = new Random();
         // nextInt(n) returns 0..n-1, so with 19 backgrounds this picks from indexes 0..18.
         int randnum= rand.nextInt(bgarray.length);
        findViewById(R.id.mainbg).setBackgroundResource(bgarray[randnum]);
        setCurrentbgposition(BaseActivity.this,randnum);
    }
    protected void startgradientanimation(View colors)
    {
        // Create a GradientDrawable with 4 colors
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, //The Orientation enumeration is a list of constants describing the various gradient orientations
                colorarray);

        // Assign the GradientDrawable as background of the view
        colors.setBackground(gradientDrawable);

        // The bounds depend on the view's width, which is only known after layout, so the
        // animation is set up in a layout listener rather than right away, once: the listener
        // removes itself, and the update listener below reads the view's current size.
        colors.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        // Set the bounds of this gradientDrawable according to its
                        // container size
                        gradientDrawable.setBounds(v.getWidth()*(-2), 0, v.getWidth(), v.getHeight());
                        // You can put almost any kind of interpolator in this animation
                        ValueAnimator animator = ValueAnimator.ofInt(0, v.getWidth()*2);
                        // Implement your callback, which will be called on every
                        // animation step
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Obtain the newly calculated value of the animator,
                                // set it as the new gradient drawable left (or right)
                                // bound
                                gradientDrawable.setBounds(v.getWidth()*(-2)+(int)
                                                animation.getAnimatedValue(),
                                        0,
                                        v.getWidth()+(int) animation.getAnimatedValue(),
                                        v.getHeight());
                            }
                        });
                        animator.setRepeatMode(ValueAnimator.RESTART);
                        animator.setInterpolator(new LinearInterpolator());
                        // Repeat the animation forever
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        // Define an animation duration of 7000 milliseconds (7 seconds)
                        animator.setDuration(7000);
                        animator.start();
                    }
                });
    }

    protected void randomitemload(ArrayList<gs_image> arrayList)
    {
    }

    /**
     * Only a reply that equals "expired", after trimming and ignoring case, has any effect. Other
     * replies and network errors are ignored, so the user stays signed in when the server cannot
     * be reached.
     */
    private void checksession(final Activity activitycontext)
    {
        StringRequest stringRequest=new StringRequest(Request.Method.POST, checkuserexistance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response.trim().equalsIgnoreCase("expired"))
                {
                    //session expire {logout user}
                    doLogout(activitycontext);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("key","checksession");
                params.put("app",Section);
                // Sends CustomerID2 and SessionID. Both read as empty strings when nothing is
                // stored, as after doLogout.
                params.put("c_id",getCustomerID2(activitycontext));
                params.put("sessionid",getSessionID(activitycontext));
                return params;
            }
        };
        // Queued on the shared Volley queue, which delivers the reply later on the main thread;
        // onCreate does not wait for it.
        VolleySingleton.getInstance(activitycontext).addToRequestQueue(stringRequest);
    }

    /**
     * true shows the list (rv) and hides the placeholder. false does the reverse and sets the
     * placeholder to one of the three notfoundarray images at random. Each view is null-checked,
     * so layouts missing either one still work, but notfound must be an ImageButton when it is
     * present.
     */
    protected void showdata(boolean status)
    {
        if (status)
        {
            if (findViewById(R.id.notfound)!=null)
                findViewById(R.id.notfound).setVisibility(View.GONE);
            if (findViewById(R.id.rv)!=null)
                findViewById(R.id.rv).setVisibility(View.VISIBLE);
        }
        else {
            if (findViewById(R.id.rv)!=null)
                findViewById(R.id.rv).setVisibility(View.GONE);
            if (findViewById(R.id.notfound)!=null) {
                findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                Random rand = new Random();
                int randomdata = rand.nextInt(notfoundarray.length);
                ((ImageButton) findViewById(R.id.notfound)).setImageResource(notfoundarray[randomdata]);

            }


        }
    }

    /**
     * The first and third entries are equal, as are the second and fourth. startgradientanimation
     * relies on this repeat to loop without a visible jump.
     */
    protected int[] colorarray={Color.parseColor("#005989"), Color.parseColor("#008947"), Color.parseColor("#005989"), Color.parseColor("#008947")};
    protected int[] notfoundarray={R.drawable.notfound1, R.drawable.notfound2, R.drawable.notfound3};

    /**
     * Nineteen entries. Any index saved through setCurrentbgposition must be below this length,
     * because applyCurrentbg uses it directly.
     */
    protected int[] bgarray={R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,R.drawable.bg4,R.drawable.bg5,R.drawable.bg6,R.drawable.bg7
    ,R.drawable.bg8,R.drawable.bg9,R.drawable.bg10,R.drawable.bg11,R.drawable.bg12,R.drawable.bg13,R.drawable.bg14,R.drawable.bg15,
            R.drawable.bg16,R.drawable.bg17,R.drawable.bg18,R.drawable.bg19};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the mode for the whole app process, not just this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Clears the translucent status flag, because a translucent status bar would not show the
        // color set on the next line.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        // This call replaces the flags set above rather than adding to them, so all three flags
        // must be listed here. LIGHT_STATUS_BAR asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Runs only when both ids are empty, so ids already set before the first onCreate are
        // kept.
        if (NativeBanner_FB_id.isEmpty() && Interstitial_id.isEmpty()) {
            if (Testing) {
                //For Testing
                 NativeBanner_FB_id = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
                Interstitial_id = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
            }
            else
            {
                //Facebook ad(give your app id) format: (AppID_Bannerid)
                NativeBanner_FB_id = "YOUR_NATIVE_BANNER_PLACEMENT_ID";
                Interstitial_id = "YOUR_INTERSTITIAL_PLACEMENT_ID";
            }

        }
        // Runs on every creation of any subclass, so each screen that opens sends its own session
        // check.
        checksession(this);

    }

    /**
     * OR sets the given bits and AND-NOT clears them, leaving every other window flag as it was.
     * Writing the attributes back is what applies the change.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The input must match yyyy-MM-dd HH:mm:ss. Text that does not parse raises a RuntimeException
     * wrapping the ParseException.
     */
    public static String converttimeforuser(String dnttime)
    {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;

        try {
            date = format.parse(dnttime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // Uses the device's default locale: short weekday, day, short month, year, then a 12-hour
        // time with an AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM yyyy hh:mm aa");

        return dateFormat.format(date);
    }

    /**
     * Eight colors, one of which universalprogressdialog picks at random to tint its spinner.
     */
    protected int[] selectedcolorarray={Color.parseColor("#C0392B"), Color.parseColor("#884EA0"), Color.parseColor("#16A085"),
            Color.parseColor("#229954"), Color.parseColor("#D4AC0D"), Color.parseColor("#D35400"), Color.parseColor("#515A5A"), Color.parseColor("#1C2833")};

    /**
     * A null view is ignored. Nothing stored (-1) leads to a new random index, which is saved; any
     * other stored value is used directly as an index into bgarray.
     */
    protected void applyCurrentbg(Activity activity, View viewbg)
    {
        if (viewbg!=null) {
            if (getCurrentbgposition(activity) == -1) {
                Random rand = new Random();
                int randomdata = rand.nextInt(bgarray.length);
                setCurrentbgposition(activity, randomdata);
                viewbg.setBackgroundResource(bgarray[randomdata]);

            } else {
                viewbg.setBackgroundResource(bgarray[getCurrentbgposition(activity)]);
            }
        }
    }
    //Boolean for checking user is premium or not
    public static void setPremium(Activity context,boolean value) {

        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putBoolean("Premium", value);
        preferences.apply();
    }


    public static boolean isPremium(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getBoolean("Premium",false);
    }

    /**
     * Clears premium, CustomerID2 and SessionID, but leaves CustomerID, loadfreshdata and the
     * other stored values. The splash screen is started through this activity, while the activity
     * passed in is the one finished; checksession passes the same activity for both.
     */
    protected void doLogout(Activity activitycontext)
    {
        setPremium(activitycontext,false);
        setCustomerID2(activitycontext,"");
        setSessionID(activitycontext,"");
        Intent intent1=new Intent(activitycontext,SplashActivity.class);
        // If a SplashActivity is already in the task, CLEAR_TOP closes the activities above it.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        activitycontext.finish();
    }

    public static void setSessionID(Activity context,String value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putString("SessionID", value);
        preferences.apply();
    }

    protected String getSessionID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getString("SessionID","");
    }

    public static void setCustomerID(Activity context,String value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putString("CustomerID", value);
        preferences.apply();
    }

    protected static String getCustomerID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getString("CustomerID","");
    }

    public static void setloadfreshdata(Activity context,String value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putString("loadfreshdata", value);
        preferences.apply();
    }

    protected static String getloadfreshdata(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        // Stored as text, so callers compare against the string "false", which is also the
        // default.
        return preferences.getString("loadfreshdata","false");
    }

    public static void setCustomerID2(Activity context, String value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putString("CustomerID2", value);
        preferences.apply();
    }

    /**
     * checksession sends this ID, not the one from getCustomerID, and doLogout clears only this
     * one.
     */
    protected static String getCustomerID2(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getString("CustomerID2","");
    }

    protected static String NewcustomInterstitalOpenHr()
    {
        // The pattern is hour then day of month, so hour 14 on day 9 gives "1409". The value
        // changes every hour and differs from one day to the next.
        SimpleDateFormat dateFormat_time = new SimpleDateFormat("HHdd");  //format -HH  means (24 hour format) hh means for 12 hour format
        return dateFormat_time.format(new Date());
    }

    public static void setcustomInterstitalOpenHrToday(Activity context,String value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putString("customInterstitalOpenHrToday", value);
        preferences.apply();
    }

    protected static String getcustomInterstitalOpenHrToday(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getString("customInterstitalOpenHrToday","");
    }
    
    public static void setOpentime(Activity context,int value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putInt("Opentime", value);
        preferences.apply();
    }

    protected static int getOpentime(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getInt("Opentime",0);
    }

    public static void setRated(Activity context,boolean value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit();
        preferences.putBoolean("Rated", value);
        preferences.apply();
    }

    public static int LIKEintent=20;
    public static boolean cameback =false;

    protected static boolean isRated(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
        return preferences.getBoolean("Rated",false);
    }

    /**
     * Returns a dialog that is already showing and can be cancelled with back; the caller must
     * dismiss it.
     */
    protected ProgressDialog universalprogressdialog(Activity activity)
    {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        progressDialog.setCancelable(true);

        //set your image and custom progress dialog
        progressDialog.setContentView(R.layout.progressdialogcustom);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // circle exists only in the custom layout, so this lookup must follow setContentView.
        ImageView imageView = progressDialog.findViewById(R.id.circle);
        Random rand = new Random();

        int index = rand.nextInt(selectedcolorarray.length);
        int color=selectedcolorarray[index];

        imageView.setColorFilter(color);

        return progressDialog;
    }

    /**
     * Turns the drawing cache on and leaves it on; the bitmap is built from the layout as
     * currently rendered.
     */
    protected Bitmap takeScreenshot(RelativeLayout layout) {
        layout.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(layout.getDrawingCache());

    }

    /**
     * Returns true whenever any active network exists, without checking that it is connected or
     * reaches the internet.
     */
    protected boolean InternetIsConnected()
    {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }
    /**
     * Always writes to the same cache file, photopose.jpg, so each share overwrites the previous
     * image. A write error is only logged, and sharing still goes ahead with whatever file is
     * there.
     */
    protected void saveBitmap(final Activity activity, Bitmap bitmap, String packagename) {
        File imagePath = new File(getCacheDir() + "/photopose.jpg");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
        sharethepost(activity,imagePath,packagename);
    }

    protected void sharethepost(Activity activity, File imagePath, String packagename) {
        // The authority is built from the Packagename field, not the packagename parameter, and
        // must match the FileProvider declared for the app.
        Uri contentUri = FileProvider.getUriForFile(activity, Packagename+".android.fileprovider", imagePath);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // A non-empty packagename limits the share to that one app. An empty one lets the chooser
        // list every app that accepts images.
        if (!packagename.isEmpty()) {
            shareIntent.setPackage(packagename);

        }
        String shareBody ="Download the best Photo Pose app :\n"+"https://play.google.com/store/apps/details?id=com.landarix.photo.poses&hl=en"+" || You can upload your own photo on this app.";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }


    /**
     * Depends on the provider exposing MediaStore's DATA column. A null cursor, an empty one or one
     * without that column falls back to the URI's own path.
     */
    protected String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String filePath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : contentUri.getPath();
            cursor.close();
            return filePath;
        }
    }

    /**
     * Downloads one full-size image into the cache folder unless a file with that name is already
     * there. The file is written in the background, so it may not exist yet when this method
     * returns.
     */
    protected void saveoncache(Activity activity,String imagetodownload)
    {
        String cachefolder=getCacheDir()+"/";

        File direct = new File(cachefolder);

        if (!direct.exists()) {
            direct.mkdirs();
        }

        String imagepath2=imagepath+imagetodownload;
        // cachefolder already ends with "/", so this path has a double slash, which File treats as
        // a single one.
        File offline_img_file =new File(cachefolder+"/" +imagetodownload);
        if (!offline_img_file.exists())
        {
            DownloadLibraryImageinBackground backgroundtask = new DownloadLibraryImageinBackground(activity,imagetodownload,cachefolder);
            backgroundtask.execute(imagepath2);
        }
    }

    protected ArrayList<String> splasharray=new ArrayList<>();
    /**
     * Expects a JSON array of objects with "image", a name without extension, and "adsafter". Each
     * name becomes name.jpg and is downloaded into a splash folder under the cache if it is
     * missing. Afterwards, any file in that folder whose name is not in the list is deleted.
     */
    protected void loadandsavesplashscreen(Activity context)
    {
        StringRequest stringRequest=new StringRequest(Request.Method.POST, manageimages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String cachefolder=getCacheDir()+"/"+ Section+"PhotoPoseAppSplash";

                File direct = new File(cachefolder);

                if (!direct.exists()) {
                    direct.mkdirs();
                }

                // Cleared first, so the delete pass below keeps only the files named in this
                // response.
                splasharray.clear();

                try {
                    JSONArray jsonarray=new JSONArray(response);
                    for (int i=0;i<jsonarray.length();i++)
                    {
                        JSONObject jsonObject=jsonarray.getJSONObject(i);
                        // Every row overwrites it, so the last row wins.
                        adsafter=jsonObject.getInt("adsafter");
                        String imageurl=jsonObject.getString("image")+".jpg";
                        splasharray.add(imageurl);

                        String imagepath2=imagepath+imageurl;
                        File offline_img_file =new File(cachefolder+"/" +imageurl);
                        if (!offline_img_file.exists())
                        {
                            // Saved into the splash folder, but fetched from the main image
                            // folder, imagepath.
                            DownloadLibraryImageinBackground backgroundtask = new DownloadLibraryImageinBackground(context,imageurl,cachefolder);
                            backgroundtask.execute(imagepath2);
                        }
                    }

                }catch (JSONException e)
                {

                }
                //delete photo from cache directory which available in cache but not in database
                File []files=new File(cachefolder).listFiles();
                // Runs even after a JSON error, with the list holding only the rows parsed before
                // it. A response that does not parse at all leaves the list empty, and every
                // cached splash image is removed. Files whose downloads were just started are
                // kept, because their names are in the list.
                if (files!=null)
                {
                    for (int i=0;i<files.length;i++)
                    {
                        String filename=files[i].getName();
                        if (!splasharray.contains(filename))
                        {
                            files[i].delete();
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("key","fetch_splashscreenphotos");
                params.put("app",Section);
                return params;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }


        /**
         * Writes into a folder named Section + "PhotoPoseApp" inside the app's cache directory;
         * title "pose" and filesource "12" give "pose12.jpg". An existing file of that name is
         * replaced. Write errors are only printed, and the toast appears either way.
         */
        protected void saveImageToExternalStorage(final Activity activity, Bitmap finalBitmap, String title, String filesource) {


        File direct = new File(getCacheDir()+"/" + Section+"PhotoPoseApp" );

        if (!direct.exists()) {
            direct.mkdirs();
        }

        String fname = title+filesource + ".jpg";
        File file = new File(direct, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tell the media scanner about the new file so that it is immediately available to the user.
        MediaScannerConnection.scanFile(activity, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });


        Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();

    }


    /**
     * Matches each response object's id against every item in totaldata and sets iliked on all
     * matches, changing the caller's list in place. Any JSON error stops the loop but keeps the
     * updates already made.
     */
    protected void updatelikestatus(String response,ArrayList<gs_image> totaldata)
    {
        try {
            JSONArray array=new JSONArray(response);

            for (int i=0;i<array.length();i++)
            {
                JSONObject jsonObject=array.getJSONObject(i);
                int photoid=jsonObject.getInt("id");
                boolean iliked=jsonObject.getBoolean("iliked");

                for (int j=0;j<totaldata.size();j++)
                {
                    if (totaldata.get(j).getId()==photoid)
                        totaldata.get(j).setIliked(iliked);
                }

            }

        }catch (Exception e)
        {

        }
    }


    /**
     * Reports a view or a click for one video. The reply and any error are ignored.
     */
    protected void addvieworclick(Activity activity,String vieworclick,String videoid)
    {
        StringRequest stringRequest=new StringRequest(Request.Method.POST, addvieworclick, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("vieworclick",vieworclick);
                params.put("videoid",videoid);
                return params;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);
    }
}
