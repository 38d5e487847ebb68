// Stand-in for outside code that SplashActivity calls and that cannot be had here. It does nothing.
package com.android.unitmdf;

import android.app.Activity;

public class UnityPlayerNative {
    public static void Init(Activity activity) {
    }
}
