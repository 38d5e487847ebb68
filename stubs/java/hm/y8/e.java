// Stand-in for outside code that SplashActivity calls and that cannot be had here. It does nothing.
package hm.y8;

import android.app.Activity;

public class e {
    public static void a(Activity activity) {
    }
}
