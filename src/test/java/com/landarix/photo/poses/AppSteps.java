package com.landarix.photo.poses;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photo.poses.helper.BaseActivity;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.PhotoPoseServer;

/**
 * What the tests share: the stand-in server in its seed state, the app's static state as a new
 * process has it, and the steps a user takes (open a screen, tap, wait for the server's answer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSteps {
    protected PhotoPoseServer server;

    @Before
    public void newProcess() throws Exception {
        server = PhotoPoseServer.start();
        BaseActivity.Testing = false;
        BaseActivity.Interstitial_id = "";
        BaseActivity.NativeBanner_FB_id = "";
        BaseActivity.Scrren1Ad = BaseActivity.Scrren2Ad = BaseActivity.Scrren3Ad = true;
        BaseActivity.adsafter = 20;
        BaseActivity.cameback = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Answers still on their way belong to this test, not to the next one. */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent extras(String... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    /** Lets the main looper run, with short pauses for the network, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Waits until the server has answered the given file, then lets the app take the answer. */
    protected void waitForServer(String file) throws InterruptedException {
        waitFor(() -> server.served.contains(file));
        settle();
    }

    protected static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static View item(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
    }

    /** Taps the item with this title in the popup menu that is showing. */
    protected static void choose(String title) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        ListView list = find(windows.getRootView(names[names.length - 1]), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
