package com.landarix.photo.poses.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.landarix.photo.poses.R;
import com.landarix.photo.poses.helper.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the interstitial, rewarded video and native banner ads. Constructing one initialises the
 * ad SDK and starts loading a rewarded video immediately. While the user is premium, no ad is
 * requested or shown.
 */
public class FBAds {
    private final InterstitialAd interstitialAd;
    Context context;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Static, so shared by every instance. It is set true only when an interstitial is dismissed,
     * and every new FBAds resets it to false.
     */
    public static boolean adclosed=false;
    public FBAds(Context context){
        adclosed=false;
        this.context=context;
        interstitialAd = new InterstitialAd(context, BaseActivity.Interstitial_id);
        AudienceNetworkAds.initialize(context);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        loadrewardedVideoAd();
    }

    /**
     * Each call destroys rewardedVideoAd and replaces it with a new instance. The listener reloads
     * on close, so a fresh ad is requested after every view.
     */
    private void loadrewardedVideoAd() {
        if (BaseActivity.isPremium(context)) return;
        destroyrewarded();
        rewardedVideoAd=new RewardedVideoAd(context,context.getString(R.string.rewarded_fb));
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e(VolleyLog.TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(VolleyLog.TAG, "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(VolleyLog.TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression
                Log.d(VolleyLog.TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d(VolleyLog.TAG, "Rewarded video completed!");
            }

            @Override
            public void onRewardedVideoClosed() {
                // Load the next rewarded video once this one is closed
                loadrewardedVideoAd();
                Log.d(VolleyLog.TAG, "Rewarded video ad closed!");
            }
        };
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }


    /**
     * Nulls the field. Any later showrewardedAd call on this object would throw
     * NullPointerException.
     */
    public void destroyrewarded() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }
    /**
     * The field is final, so the destroyed interstitial stays referenced.
     */
    public void destroyinterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();

        }
    }

    /**
     * No loaded check. Loading starts in the constructor and finishes asynchronously.
     */
    public void showrewardedAd() {
        rewardedVideoAd.show();
    }

    /**
     * This only requests a load; the ad is shown from onAdLoaded about a second later. If an ad is
     * already loaded, no load starts and nothing is shown.
     */
    public void showinterstitialAd() {
        if (BaseActivity.isPremium(context)) return;
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // This is the only place that sets adclosed.
                adclosed=true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                showAdWithDelay(interstitialAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        if(!interstitialAd.isAdLoaded())
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


    }

    /**
     * Waits one second, then re-checks loaded and invalidated, because the ad's state can change
     * during the delay.
     */
    private void showAdWithDelay(InterstitialAd interstitialAd) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if interstitialAd has been loaded successfully
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                // Do not show the ad if it is expired or invalidated
                if (interstitialAd.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                interstitialAd.show();
            }
        }, 1000);
    }



    /**
     * Each call creates a new banner captured by its own listener. Every successful load adds
     * another view to nativeAdLayout.
     */
    public void loadNativeAd(NativeAdLayout nativeAdLayout) {
    if (BaseActivity.isPremium(context)) return;
    NativeBannerAd nativeBannerAd = new NativeBannerAd(context, BaseActivity.NativeBanner_FB_id);
        NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
            // Native ad finished downloading all assets
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Native ad failed to load
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ignore callbacks for any ad other than this one
            if (nativeBannerAd == null || nativeBannerAd != ad) {
                return;
            }
            // Inflate Native Banner Ad into Container
            inflateAd(context, nativeBannerAd, nativeAdLayout);
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Native ad clicked
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Native ad impression
        }
    };
        if(!nativeBannerAd.isAdLoaded())
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
}

    private void inflateAd(Context context, NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Drops the registrations of any previously bound views before new ones are registered
        // below.
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_banner, nativeAdLayout, false);
        // The container is not cleared first, so repeated loads stack banners.
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The choices container is cleared before adding, so it holds exactly one options view.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks. The icon is passed as
        // the media view.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

}
