/*
 * Checks the title, body and image URL fields in that order and marks only the first empty one
 * with an error. When all three have text, it sends them with the type "PhotoUploaded" through
 * SendNotifictiontoAdmin to everyone and closes the screen.
 */
package com.landarix.photo.poses.newstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.landarix.photo.poses.R;
import com.landarix.photo.poses.main.firebase.SendNotifictiontoAdmin;

public class SendNotificationActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);


    }

    public void sendnotif(View view) {

        final EditText body_et = findViewById(R.id.body_et);
        final EditText tittle_et = findViewById(R.id.tittle_et);
        final EditText imageurl = findViewById(R.id.imageurl);

        // Fields count as empty after trimming, so spaces alone fail. The else-if chain stops at
        // the first failure, which gives one error per press.
        if(tittle_et.getText().toString().trim().length()<1){
            tittle_et.setError("This field is required");

        }else if(body_et.getText().toString().trim().length()<1){
            body_et.setError("This field is required");
        }
        else if(imageurl.getText().toString().trim().length()<1){
            imageurl.setError("This field is required");
        }else {
            SendNotifictiontoAdmin sendNotifictiontoAdmin = new SendNotifictiontoAdmin();

            // The values are sent untrimmed, as typed.
            sendNotifictiontoAdmin.SendNotificatiotoeveryone(getApplicationContext(), this, tittle_et.getText().toString(), body_et.getText().toString(), "PhotoUploaded", imageurl.getText().toString());
                  // Closes right after handing off; the send's outcome is not awaited here.
                  finish();


        }



    }
}
