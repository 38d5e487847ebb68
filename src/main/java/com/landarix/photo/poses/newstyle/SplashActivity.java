/*
 * Acts as the launch screen. It subscribes the device to the "Allusers" messaging topic, reads the
 * stored password and customer ID, and takes the notification "message" and "Data1" values from
 * the intent or the saved state. After one second ChceckWhichActivitytoOpen chooses what to start.
 * Null, empty or "Default" messages open Homepage plainly, and messages starting with "Mens" open
 * it with a section and page.
 */
package com.landarix.photo.poses.newstyle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.landarix.photo.poses.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Public and static, so its last value outlives this activity.
     */
    public static String NotificationString = "Default";
    private String sharedprefpassword, customerID;
    private String Data1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseMessaging.getInstance().subscribeToTopic("Allusers");
        // to get Password
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both fall back to an empty string when never stored.
        sharedprefpassword = preferences.getString("Password", "");
        customerID = preferences.getString("customerID", "");


        // On a fresh launch the values come from the intent, and on recreation they come from the
        // saved state. Either key can be missing, which leaves the value null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                NotificationString = "Default";
                Data1 = "Default";
            } else {
                NotificationString = extras.getString("message");
                Data1 = extras.getString("Data1");
            }
        } else {
            NotificationString = (String) savedInstanceState.getSerializable("message");
            Data1 = (String) savedInstanceState.getSerializable("Data1");
        }

        // Routing is delayed 1000 ms on a Handler tied to this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChceckWhichActivitytoOpen();
            }
        }, 1000);




    }

    /**
     * A message that starts with neither "Default" nor "Mens" starts nothing and leaves the splash
     * open.
     */
    private void ChceckWhichActivitytoOpen() {
        if (NotificationString == null || NotificationString.isEmpty() || NotificationString.startsWith("Default")) {
            Intent intent = new Intent(this, Homepage.class);
            startActivity(intent);
            finish();
        } else if (NotificationString.startsWith("Mens")) {
            // last character is the page, the rest is the section
            Intent startpage = new Intent(this, Homepage.class);
            // "Mens3" gives Section "Mens" and Page "3". Only one trailing character becomes the
            // page, so "Mens12" gives Section "Mens1" and Page "2".
            startpage.putExtra("Section", NotificationString.substring(0, NotificationString.length() - 1));
            startpage.putExtra("Page", NotificationString.substring(NotificationString.length() - 1, NotificationString.length()));
            startActivity(startpage);
            finish();
        }


    }


}
