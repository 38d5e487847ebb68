// Stand-in for the ad service SDK (com.facebook.ads), which is not served here: only what the app
// calls. No ad ever fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
