// Stand-in for the ad service SDK (com.facebook.ads), which is not served here: only what the app
// calls. No ad ever fills.
package com.facebook.ads;

/** What buildLoadAdConfig().withAdListener(listener).build() gives: the listener to answer. */
public class AdLoadConfig<L> {
    /** How many ad loads the app has asked for; the tests read it. */
    public static int requests;
    final L listener;

    AdLoadConfig(L listener) {
        this.listener = listener;
        requests++;
    }

    public static class Builder<L> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(listener);
        }
    }
}
