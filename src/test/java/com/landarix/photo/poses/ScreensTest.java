/*
 * Covers four smaller screens: the saved images list, the other apps list, the privacy policy web
 * view and the background image download. Each test either opens an activity and checks its views,
 * the intents it started and its toasts, or runs a download task and checks the files left behind.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.helper.DownloadLibraryImageinBackground;
import com.landarix.photo.poses.otherapps.OtherAppsActivity;
import com.landarix.photo.poses.photos.gs_image;
import com.landarix.photo.poses.savedimages.SavedimageAdapter;
import com.landarix.photo.poses.savedimages.Savedimages;
import com.landarix.photo.poses.viewpager1.FullScreenViewpagerActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppSteps {

    @Test
    public void savedImagesAreListedNewestFirstOpenAndDelete() throws Exception {
        // Savedimages lists this folder in the cache directory, named by the static Section prefix
        // plus PhotoPoseApp, as the names it shows below confirm.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), BaseActivity.Section + "PhotoPoseApp");
        folder.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        // folder.list() has no fixed order, so modification times are assigned by position in that
        // order, not by file name.
        String[] listed = folder.list();
        // By age the middle one in the folder's order is the oldest, the first the newest.
        assertTrue(new File(folder, listed[0]).setLastModified(1_700_000_300_000L));
        assertTrue(new File(folder, listed[1]).setLastModified(1_700_000_100_000L));
        assertTrue(new File(folder, listed[2]).setLastModified(1_700_000_200_000L));

        Savedimages saved = open(Savedimages.class, null);
        RecyclerView list = saved.findViewById(R.id.rv);
        SavedimageAdapter adapter = (SavedimageAdapter) list.getAdapter();
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            gs_image image = adapter.imageList.get(i);
            shown[i] = image.getImagename();
        }
        // Newest first gives listed[0] (…300_000), then listed[2] (…200_000), then listed[1]
        // (…100_000).
        assertArrayEquals(new String[]{listed[0], listed[2], listed[1]}, shown);

        // Tapping the picture opens the full screen viewer with category "0" instead of a category
        // name.
        item(list, 0).findViewById(R.id.imageView).performClick();
        Intent viewer = started(saved);
        assertEquals(FullScreenViewpagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("0", viewer.getStringExtra("category"));

        // Delete removes the file from disk and the row from the adapter, leaving two of the
        // three.
        item(list, 0).findViewById(R.id.deletebtn).performClick();
        assertFalse(new File(folder, shown[0]).exists());
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void otherAppsAreListedAndATapOpensTheLink() throws Exception {
        OtherAppsActivity apps = open(OtherAppsActivity.class, null);
        RecyclerView list = apps.findViewById(R.id.rv);
        // The list arrives after a request, so the adapter can still be null when the activity is
        // first returned.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Girls Photo Pose", text(item(list, 0), R.id.name));
        assertEquals("1520 views", text(item(list, 0), R.id.views));

        // A row tap opens that app's link as an ACTION_VIEW intent, here a store page.
        item(list, 0).performClick();
        Intent link = started(apps);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.landarix.girl.poses", link.getDataString());
    }

    @Test
    public void privacyPolicyLoadsThePolicyPageAndTheAboutScreenOpens() {
        WebviewActivity web = open(WebviewActivity.class, null);
        WebView view = web.findViewById(R.id.myExampleView);
        assertEquals(BaseActivity.Baseurl + "privacypolicy.php", shadowOf(view).getLastLoadedUrl());

        // A failed load is told, not loaded again and again.
        view.loadUrl("about:blank");
        // The error, with this code and description, is reported for the policy URL while
        // about:blank is the last load. The last URL staying about:blank shows that no reload
        // followed, and the toast carries the description.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_INTERNET_DISCONNECTED", BaseActivity.privacypolicy);
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        assertEquals("net::ERR_INTERNET_DISCONNECTED", ShadowToast.getTextOfLatestToast());
        // PrivacyPolicyActivity must still be open after start rather than finishing at once.
        assertFalse(open(PrivacyPolicyActivity.class, null).isFinishing());
    }

    @Test
    public void downloadsSaveIntoTheirFolderAndANameThatClimbsOutIsRefused() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        folder.mkdirs();
        // get with a ten-second limit blocks until the task finishes, so the file check runs after
        // the write.
        new DownloadLibraryImageinBackground(RuntimeEnvironment.getApplication(), "standing_1.jpg", folder.getPath())
                .execute(BaseActivity.imagepath + "standing_1.jpg").get(10, TimeUnit.SECONDS);
        assertTrue(new File(folder, "standing_1.jpg").length() > 0);

        // A name holding .. would resolve into the parent of the download folder, and nothing may
        // be written there.
        new DownloadLibraryImageinBackground(RuntimeEnvironment.getApplication(), "../outside.jpg", folder.getPath())
                .execute(BaseActivity.imagepath + "standing_1.jpg").get(10, TimeUnit.SECONDS);
        assertFalse(new File(folder.getParentFile(), "outside.jpg").exists());
    }
}
