/*
 * Drives the photo list screen through paging, the local image cache, an empty result and the
 * custom interstitial ad. Most tests open PhotoPage with a key and a category as extras, then wait
 * on the adapter or on the server's record of served paths. Pages hold ten photos. Scrolling the
 * nested scroll view asks for the next ten, and those are also stored in DatabaseHelper2. A page
 * already in that cache is shown without a request. Two tests change shared state, the static
 * manageimages URL and the hourly interstitial preference, and the first puts its change back in a
 * finally block.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.photos.DatabaseHelper2;
import com.landarix.photo.poses.photos.PhotoPage;
import com.landarix.photo.poses.photos.PhotosAdapter;
import com.landarix.photo.poses.photos.gs_image;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoPageTest extends AppSteps {

    /**
     * Reads names straight from the adapter's imageList in adapter order, so assertions see the
     * loaded data, not which rows happen to be laid out.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (gs_image image : ((PhotosAdapter) list.getAdapter()).imageList) {
            names.add(image.getImagename());
        }
        return names;
    }

    private static PhotoPage photos(String key, String category) {
        return open(PhotoPage.class, extras("key", key, "category", category));
    }

    @Test
    public void showsTenAPageLoadsMoreOnScrollAndShuffles() throws Exception {
        PhotoPage page = photos("fetch_user", "Standing");
        RecyclerView list = page.findViewById(R.id.rv);
        // The first page is complete once the adapter holds exactly ten rows, and standing_1 first
        // shows that the server's order is kept.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("standing_1", names(list).get(0));

        NestedScrollView scroll = page.findViewById(R.id.idNestedSV);
        // Scrolling to y=400 is enough here to ask for the next page. The new page is appended to
        // the first rather than replacing it, so index 10 holds standing_11.
        scroll.scrollTo(0, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("standing_11", names(list).get(10));
        // Cache page index 1 is the second ten, so a count of 10 shows the fetched page was also
        // stored locally.
        DatabaseHelper2 cache = new DatabaseHelper2(page);
        assertEquals(10, cache.getAllImagesfromLocalDB(1, "Standing", false).size());

        // names() builds a new list on every call, so this sublist keeps the pre-shuffle order
        // after the adapter changes.
        List<String> before = names(list).subList(0, 10);
        page.findViewById(R.id.shuffle).performClick();
        // Shuffle leaves ten rows again, and their names must differ from the first page in order
        // or content.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertNotEquals(before, names(list));
    }

    @Test
    public void aPageThatFailsToArriveIsAskedForAgainOnTheNextScroll() throws Exception {
        PhotoPage page = photos("fetch_user", "Standing");
        RecyclerView list = page.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = page.findViewById(R.id.idNestedSV);
        // The URL is a static shared by every activity, so it is saved here and restored in
        // finally even if the wait throws.
        String working = BaseActivity.manageimages;
        try {
            // This address makes the page request fail, and the progress bar turning invisible
            // marks that the attempt has ended.
            BaseActivity.manageimages = "http://127.0.0.1:1/manageimages.php";
            scroll.scrollTo(0, 400);
            waitFor(() -> page.findViewById(R.id.pbar).getVisibility() == View.INVISIBLE);
        } finally {
            BaseActivity.manageimages = working;
        }
        // Scrolling up and then down again is the retry. The count reaches 20 with standing_11 at
        // index 10 only if the failed page is requested again instead of being skipped.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("standing_11", names(list).get(10));
    }

    @Test
    public void servesACachedPageWithoutAskingTheServer() throws Exception {
        // Three Sitting rows are seeded before the page opens, so its first page can come from the
        // cache.
        DatabaseHelper2 cache = new DatabaseHelper2(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            gs_image image = new gs_image();
            image.setId(100 + i);
            image.setImagename("cached_" + i);
            image.setCategory("Sitting");
            cache.addImageinLocalDB(image);
        }
        PhotoPage page = photos("fetch_user", "Sitting");
        RecyclerView list = page.findViewById(R.id.rv);
        // Checked without waiting, because the cached rows are already shown during start-up.
        assertEquals("[cached_0, cached_1, cached_2]", names(list).toString());
        // The pause gives any request time to reach the server before the log of served paths is
        // checked.
        Thread.sleep(200);
        assertFalse(server.served.contains("manageimages.php"));
    }

    @Test
    public void theCacheIsPagedByTenPerCategoryInOrderAndKeepsAnImageUnderEachList() {
        DatabaseHelper2 cache = new DatabaseHelper2(RuntimeEnvironment.getApplication());
        // Each category gets 25 rows with ids 1 to 25, the same ids in both, inserted alternately
        // A then B.
        for (int i = 0; i < 25; i++) {
            for (String category : new String[]{"A", "B"}) {
                gs_image image = new gs_image();
                image.setId(i + 1);
                image.setImagename(category + i);
                image.setCategory(category);
                cache.addImageinLocalDB(image);
            }
        }
        // Page 1 covers positions 10 to 19 of category A alone, A10 to A19 with first id 11, so
        // the interleaved B rows do not shift the offset.
        List<gs_image> second = cache.getAllImagesfromLocalDB(1, "A", false);
        assertEquals(10, second.size());
        assertEquals("A10", second.get(0).getImagename());
        assertEquals("A19", second.get(9).getImagename());
        assertEquals(11, second.get(0).getId());
        // B's page 1 also starts at id 11, so equal ids under different categories are kept as
        // separate rows.
        assertEquals(11, cache.getAllImagesfromLocalDB(1, "B", false).get(0).getId());
        // 25 rows make pages of 10, 10 and 5, and page 3 starts past the end, so it is empty.
        assertEquals(5, cache.getAllImagesfromLocalDB(2, "A", false).size());
        assertTrue(cache.getAllImagesfromLocalDB(3, "A", false).isEmpty());
    }

    @Test
    public void notFoundForTheFirstPageShowsTheNotFoundImage() throws Exception {
        // The server has no photos for this category, so even the first page comes back not found.
        PhotoPage page = photos("fetch_user", "Nobody's category");
        waitForServer("manageimages.php");
        assertEquals(View.VISIBLE, page.findViewById(R.id.notfound).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void theCustomInterstitialOpensOncePerHourAndNotForAnotherCountry() throws Exception {
        server.custominterstitial.put("show", "true");
        photos("fetch_user", "Standing");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNotNull(ad.findViewById(R.id.mainlayout));
        // The ad is closed through its own close view before the next page is opened.
        ad.findViewById(R.id.close).performClick();

        // Resetting the dialog shadow and clearing the served log means the wait and the check
        // below see only the second page.
        ShadowDialog.reset();
        server.served.clear();
        photos("fetch_user", "Sitting");
        waitForServer("manageimages.php");
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Emptying the stored hour lifts the once-an-hour limit, so only the country code "zz" can
        // keep the ad away on the third page.
        prefs().edit().putString("customInterstitalOpenHrToday", "").apply();
        server.custominterstitial.put("countrycode", "zz");
        server.served.clear();
        photos("fetch_user", "Street");
        waitForServer("manageimages.php");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCustomInterstitialLinkThatNoAppOpensIsToldAndTheAdCloses() throws Exception {
        server.custominterstitial.put("show", "true");
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, so tapping the ad's main layout reaches the case where no app
        // handles its link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        photos("fetch_user", "Standing");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mainlayout).performClick();
        assertEquals("No app available to handle this action.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
