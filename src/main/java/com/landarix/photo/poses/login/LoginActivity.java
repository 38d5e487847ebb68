/*
 * Runs a two-step mobile-number login against a server through Volley. The login button checks the
 * typed number and then posts a "checkuser" request. A trimmed, case-insensitive "exists" reply
 * opens a password dialog, whose submit posts a "login" request carrying a fresh session id. A
 * successful login reply is a JSON array; the id of its first object is saved with the premium
 * flag and session id, then CategoryPage opens and this screen finishes. Any other reply text
 * appears in a top snackbar that also vibrates, and for the user check it offers a subscribe
 * action that opens a WhatsApp chat.
 */
package com.landarix.photo.poses.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.category.CategoryPage;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.VolleySingleton;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Animation anim = AnimationUtils.loadAnimation(this,R.anim.zoomout);

RelativeLayout rl = findViewById(R.id.bganim);
rl.startAnimation(anim);

        LinearLayout bottombar = findViewById(R.id.bottombar);
        startgradientanimation(bottombar);

        // Tapping the bottom bar opens the same WhatsApp message as the snackbar's subscribe
        // action.
        bottombar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               sendwhatsappmsg();
            }
        });

        EditText mobile = findViewById(R.id.mobile);
        TextView login = findViewById(R.id.loginbtn);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String number = mobile.getText().toString();
                // Validation uses the trimmed text, but the untrimmed text is what gets sent; any
                // trimmed length of 10 or more passes, with no upper limit or digit check here.
                if (number.trim().isEmpty())
                {
                    mobile.setError("Please enter mobile number");
                }
                else if (number.trim().length()<10)
                {
                    mobile.setError("Please enter 10 digits of mobile number");
                }
else {
                    // A progress dialog is created for this request and handed in, so the response
                    // or error callback can dismiss it.
                    checkuserexistance(universalprogressdialog(LoginActivity.this),LoginActivity.this,number);
}
            }
        });


    }


    /**
     * Opens a WhatsApp chat with a fixed number and a prefilled, URL-encoded message. Pinning the
     * intent to the WhatsApp package means startActivity throws when WhatsApp is not installed,
     * and the catch turns that, or an encoding failure, into a toast.
     */
    private void sendwhatsappmsg() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String msg = "Hi, I want to remove ads from Mens Photo Pose App.";
            String encodedmsg = URLEncoder.encode(msg, "UTF-8");
            String url = "https://api.whatsapp.com/send?phone=" + "+915550100000"+ "&text=" + encodedmsg;

            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the number, the password and a new session id with key "login" to the same endpoint
     * field used by the user check. The session id is built before the request, so the value sent
     * and the value stored on success are the same string.
     */
    private void Login(ProgressDialog pd,Activity activity,String Number,String password)
    {
        // Session id: random prefix followed by the current timestamp
        SecureRandom rnd = new SecureRandom();
        // nextInt(9899) yields 0 to 9898, so the prefix runs from 100 to 9998 and is three or four
        // digits long.
        int number = rnd.nextInt(9899) + 100;
        Date currentDate = new Date();
        // The 14-character pattern uses hh, the 12-hour clock with no AM/PM marker, so the whole
        // id is 17 or 18 characters long, for example prefix 4521 followed by 14 timestamp digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");
        String datens = dateFormat.format(currentDate);
        String sessionid = number + datens;


        StringRequest request = new StringRequest(Request.Method.POST, checkuserexistance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response.trim());
                    JSONObject object = jsonArray.getJSONObject(0);
                    // The id is read before any preference is written, so a reply that is not a
                    // JSON array or lacks an id stores nothing and falls through to the catch.
                    String id = object.getString("id");
                    BaseActivity.setPremium(activity,true);

                    BaseActivity.setCustomerID2(activity,id);
                    BaseActivity.setSessionID(activity,sessionid);
                    Intent intent = new Intent(activity, CategoryPage.class);
                    // Clearing the top and finishing this activity keeps the login screen off the
                    // back stack once CategoryPage opens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    activity.finish();



                }
                catch (Exception e)
                {
                    // The raw server text is shown as the message, without the subscribe action.
                    showsnackbar(response.trim(),false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Network failures only show the Volley message in a toast, with no snackbar and
                // no vibration.
                Toast.makeText(activity, ""+error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "login");
                params.put("app", Section);
                params.put("mobile", Number);
                params.put("password", password);
                params.put("sessionid", sessionid);


                return params;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * Asks the server whether the number is known, using key "checkuser"; only an "exists" reply,
     * ignoring case and surrounding whitespace, continues to the password step.
     */
    private void checkuserexistance(ProgressDialog pd, Activity activity,String Number)
    {
        StringRequest request = new StringRequest(Request.Method.POST, checkuserexistance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                if (response.trim().equalsIgnoreCase("exists")) {
                    openpassworddialog(Number);
                } else {

                 // Any other reply text is shown as it is, with the subscribe action attached.
                 showsnackbar(response.trim(),true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(activity, ""+error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "checkuser");
                params.put("app", Section);
                params.put("mobile", Number);


                return params;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }


    /**
     * Shows msg in a black snackbar pinned to the top of the content view for the long duration,
     * then vibrates for 200 ms. When notsubscribed is true, a green "Subscribe now" action opens
     * the WhatsApp message.
     */
    private void showsnackbar(String msg, boolean notsubscribed)
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.black)); // Black background
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams)snackbarView.getLayoutParams();    params.setMargins(0, 70, 0, 0);
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);

        // Get reference to the Snackbar's text view
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.noto);
        textView.setGravity(Gravity.TOP);

        // Set text size and other properties
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);  // Set text size to 15sp
        textView.setPadding(0, 0, 0, 0);                     // (Optional) Adjust padding
        textView.setTextColor(Color.WHITE);                    // (Optional) Change text color
        textView.setTypeface(typeface);
        // At most two lines of the message are shown.
        textView.setMaxLines(2);
        if (notsubscribed)
        {
            snackbar.setActionTextColor(Color.GREEN);
            snackbar.setAction("Subscribe now", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendwhatsappmsg();

                }
            });
        }

        snackbar.show();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from API 26 on; older devices use the overload that takes a
        // duration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        }else
        {
            v.vibrate(200);
        }
    }

    /**
     * Shows a password dialog for the confirmed number. Back presses and outside touches are
     * disabled, so it closes only through the close button or a non-empty submit.
     */
    private void openpassworddialog(String number) {

        Dialog builder = new Dialog(this, R.style.DialogThemewithstatusbar);
        builder.setContentView(R.layout.passworddialog);
        builder.getWindow().setGravity(Gravity.CENTER);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);

        EditText password = builder.findViewById(R.id.password);
        TextView close = builder.findViewById(R.id.close);
        TextView loginbtn = builder.findViewById(R.id.loginbtn);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is trimmed before the empty check and before it is sent.
                String pass = password.getText().toString().trim();

                if (pass.isEmpty()) {
                    password.setError("Please enter password");
                } else {
                    Login(universalprogressdialog(LoginActivity.this), LoginActivity.this, number, pass);
                    // The dialog closes as soon as the request is queued; any failure is reported
                    // by the callbacks in Login, not here.
                    builder.dismiss();
                }

            }
        });


        // display the dialog to the user
        builder.show();
    }
}
