/*
 * Shows the privacy policy layout inside a BaseActivity screen, with no further logic.
 */
package com.landarix.photo.poses;

import android.os.Bundle;

import com.landarix.photo.poses.helper.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
