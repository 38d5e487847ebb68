// Stand-in for the ad service SDK (com.facebook.ads), which is not served here: only what the app
// calls. No ad ever fills.
package com.facebook.ads;

public interface Ad {
}
