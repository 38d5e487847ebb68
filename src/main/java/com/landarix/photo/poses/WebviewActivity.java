/*
 * Loads the privacypolicy URL inherited from BaseActivity in a WebView with JavaScript and DOM
 * storage enabled. It suppresses long-press handling and shows a toast with the description of any
 * load error.
 */
package com.landarix.photo.poses;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.landarix.photo.poses.helper.BaseActivity;

public class WebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebView myView =findViewById(R.id.myExampleView);

        myView.setWebViewClient(new WebViewClient());
        myView.getSettings().setJavaScriptEnabled(true);
        myView.getSettings().setDomStorageEnabled(true);
        myView.loadUrl(privacypolicy);
        // Returning true consumes long presses, so the WebView neither starts text selection nor
        // shows its context menu.
        myView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        myView.setLongClickable(false);
        myView.setHapticFeedbackEnabled(false);

        // This client replaces the one set above. It still keeps navigation inside the WebView and
        // adds the error toast.
        myView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebviewActivity.this, "" + description, Toast.LENGTH_SHORT).show();
            }
        });


    }


}
