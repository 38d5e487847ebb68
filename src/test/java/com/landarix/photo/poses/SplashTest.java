/*
 * Runs SplashActivity against the server's ad settings and checks what it leaves in BaseActivity's
 * static fields, in the preferences and in both local caches. The ad answer arrives over the
 * network, while the next screen opens only after the main looper has advanced. So the tests first
 * wait for the answer, then move the looper clock by hand.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landarix.photo.poses.category.CategoryPage;
import com.landarix.photo.poses.category.DatabaseHelper;
import com.landarix.photo.poses.category.categorymodl;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.photos.DatabaseHelper2;
import com.landarix.photo.poses.photos.gs_image;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppSteps {

    @Test
    public void takesTheServersAdIdsAndOpensCategoryPageAfterTheBounce() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        // The interstitial id taking the server's value marks that the answer has been applied, so
        // the other fields are read only after it.
        waitFor(() -> BaseActivity.Interstitial_id.equals("SERVER_INTERSTITIAL_ID"));
        assertEquals("SERVER_NATIVE_BANNER_ID", BaseActivity.NativeBanner_FB_id);
        assertFalse(BaseActivity.Scrren1Ad);
        assertTrue(BaseActivity.Scrren2Ad);
        assertFalse(BaseActivity.Scrren3Ad);
        // Nothing has been started before the delay runs out.
        assertNull(started(splash));

        // 2200 ms of main looper time lets the delayed start of CategoryPage run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(CategoryPage.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aMalformedAnswerKeepsTheDefaultsAndStillOpensCategoryPage() throws Exception {
        // Emptying the ad rows produces the malformed answer, so the default ids and screen flags
        // must stay in place.
        server.ads.clear();
        SplashActivity splash = open(SplashActivity.class, null);
        waitForServer("loadad_id3.php");
        assertEquals("YOUR_INTERSTITIAL_PLACEMENT_ID", BaseActivity.Interstitial_id);
        assertTrue(BaseActivity.Scrren1Ad);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(CategoryPage.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void setloadfreshdataTrueEmptiesBothCaches() throws Exception {
        // Sets the fresh-data flag on every ad row listed for this package name.
        for (java.util.Map<String, Object> row : server.ads.get("com.landarix.photo.poses")) {
            row.put("setloadfreshdata", "true");
        }
        // One category and one image are seeded so that the emptying of both tables can be seen.
        DatabaseHelper categories = new DatabaseHelper(RuntimeEnvironment.getApplication());
        categorymodl category = new categorymodl();
        category.setCategory("Standing");
        categories.addCategory(category);
        DatabaseHelper2 images = new DatabaseHelper2(RuntimeEnvironment.getApplication());
        gs_image image = new gs_image();
        image.setCategory("Standing");
        images.addImageinLocalDB(image);

        open(SplashActivity.class, null);
        waitFor(() -> categories.getAllCategories().isEmpty());
        // Page 0 of Standing is the only page the single seeded image could be on.
        assertTrue(images.getAllImagesfromLocalDB(0, "Standing", false).isEmpty());
        assertEquals("true", prefs().getString("loadfreshdata", ""));
    }
}
