// Stand-in for the ad service SDK (com.facebook.ads), which is not served here: only what the app
// calls. No ad ever fills.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    public RewardedVideoAd(Context context, String placementId) {
    }

    public AdLoadConfig.Builder<RewardedVideoAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<RewardedVideoAdListener> config) {
        config.listener.onError(this, AdError.NO_FILL);
    }

    public void show() {
    }

    public void destroy() {
    }
}
