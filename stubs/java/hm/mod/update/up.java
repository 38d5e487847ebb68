// Stand-in for outside code that SplashActivity calls and that cannot be had here. It does nothing.
package hm.mod.update;

import android.app.Activity;

public class up {
    public static void process(Activity activity) {
    }
}
