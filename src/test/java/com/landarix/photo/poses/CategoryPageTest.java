/*
 * Drives CategoryPage under Robolectric against the test server's seed, which AppSteps resets
 * before each test. The tests cover loading and caching the categories, navigation from every
 * button and from a category tap, the empty state, the splash files and adsafter, the notification
 * permission and channel, and a chosen background carrying over to the next screen.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photo.poses.category.CategoryPage;
import com.landarix.photo.poses.category.DatabaseHelper;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.login.LoginActivity;
import com.landarix.photo.poses.otherapps.OtherAppsActivity;
import com.landarix.photo.poses.photos.PhotoPage;
import com.landarix.photo.poses.savedimages.Savedimages;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class CategoryPageTest extends AppSteps {

    @Test
    public void listsAndCachesTheServersCategoriesAndATapOpensItsPhotos() throws Exception {
        CategoryPage page = open(CategoryPage.class, null);
        RecyclerView list = page.findViewById(R.id.rv);
        // item waits until row 0 is bound, so the server's answer has arrived before anything is
        // counted.
        View first = item(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Standing", text(first, R.id.txt1));
        // The three seed categories are also written to the local cache.
        assertEquals(3, new DatabaseHelper(page).getAllCategories().size());

        first.performClick();
        Intent photos = started(page);
        assertEquals(PhotoPage.class.getName(), photos.getComponent().getClassName());
        assertEquals("fetch_user", photos.getStringExtra("key"));
        assertEquals("Standing", photos.getStringExtra("category"));
    }

    @Test
    public void everyButtonReachesItsScreen() throws Exception {
        // Set before open, because onCreate reads Testing to show the user-submitted photos
        // button.
        BaseActivity.Testing = true;
        CategoryPage page = open(CategoryPage.class, null);
        // Each row holds a button id, the screen it must open and the expected "category" extra,
        // or null when none is sent.
        Object[][] buttons = {
                {R.id.savedimages, Savedimages.class, null},
                {R.id.likedimages, PhotoPage.class, "My Liked Images"},
                {R.id.mysubmittedphotos, PhotoPage.class, "My submitted photos"},
                {R.id.usersubmittedphotos, PhotoPage.class, "User submitted photos"},
                {R.id.otherapps, OtherAppsActivity.class, null},
                {R.id.removeads, LoginActivity.class, null},
                {R.id.privacypolicy, WebviewActivity.class, null},
                {R.id.aboutprivacy, PrivacyPolicyActivity.class, null}};
        for (Object[] button : buttons) {
            assertTrue(page.findViewById((Integer) button[0]).performClick());
            // started idles the looper and takes the next started intent, so each pass sees only
            // its own button's intent.
            Intent next = started(page);
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
            assertEquals(button[2], next.getStringExtra("category"));
        }
    }

    @Test
    public void withNoCategoriesTheNotFoundImageShows() throws Exception {
        // With the seed emptied, the server's category answer has no rows.
        server.categories.clear();
        CategoryPage page = open(CategoryPage.class, null);
        // Waiting for the file and then settling lets the answer be handled before visibility is
        // checked.
        waitForServer("managecategory.php");
        assertEquals(View.VISIBLE, page.findViewById(R.id.notfound).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void fillsTheSplashCacheAndAdsafterFromTheServer() throws Exception {
        CategoryPage page = open(CategoryPage.class, null);
        File splash = new File(page.getCacheDir(), BaseActivity.Section + "PhotoPoseAppSplash");
        waitFor(() -> splash.list() != null && splash.list().length == 2);
        // AppSteps resets adsafter to 20, so a 5 shows that the value came from the server.
        assertEquals(5, BaseActivity.adsafter);
        String[] names = splash.list();
        // Sorted because File.list gives no fixed order.
        Arrays.sort(names);
        assertEquals("[splash_1.jpg, splash_2.jpg]", Arrays.toString(names));
    }

    @Test
    public void asksForNotificationsAndCreatesTheChannel() {
        CategoryPage page = open(CategoryPage.class, null);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(BaseActivity.FCM_SubscribeTopic));
    }

    @Test
    public void bgchangeStoresABackgroundThatTheNextScreenShows() throws Exception {
        CategoryPage page = open(CategoryPage.class, null);
        View background = page.findViewById(R.id.mainbg);
        page.findViewById(R.id.bgchange).performClick();
        int chosen = shadowOf(background.getBackground()).getCreatedFromResId();

        // A freshly opened screen shows the same drawable, so the choice is stored rather than
        // held by the view.
        PhotoPage next = open(PhotoPage.class, extras("key", "fetch_user", "category", "Standing"));
        assertEquals(chosen, shadowOf(next.findViewById(R.id.mainbg).getBackground()).getCreatedFromResId());
    }
}
