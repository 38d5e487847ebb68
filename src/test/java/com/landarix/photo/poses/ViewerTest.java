/*
 * Tests the two photo viewers: the horizontal full screen one opened from the photo list, and the
 * vertical ViewPager2 one it hands on to. Likes are checked in server.likes under the empty user
 * id. Likes flow back to PhotoPage through the activity result, and the two viewers pass the
 * selected position to each other as a string extra. The whole class runs in native graphics mode,
 * and the page lookup waits for the pager to have a width before using it.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.photos.PhotoPage;
import com.landarix.photo.poses.photos.PhotosAdapter;
import com.landarix.photo.poses.viewpager1.FullScreenViewpagerActivity;
import com.landarix.photo.poses.viewpager2.Viewpager2Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest extends AppSteps {

    /**
     * Null until the empty user id has liked something, which is why the waits check for null
     * first.
     */
    private Set<Integer> likes() {
        return server.likes.get("");
    }

    /** The page ViewPager shows for this position: pages lie side by side around the current one. */
    private static View page(ViewPager pager, int position) throws InterruptedException {
        waitFor(() -> pager.getWidth() > 0);
        // Pages sit one pager width apart, counted from the current item at the scroll offset.
        // With width 100 and the pager scrolled to 200 at item 2, page 3 lies at left 300.
        int left = pager.getScrollX() + (position - pager.getCurrentItem()) * pager.getWidth();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == left) {
                return pager.getChildAt(i);
            }
        }
        // Only pages the pager still keeps as children can be found.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void fullScreenViewerOpensAtTheTappedPhotoLikesItAndHandsTheLikeBack() throws Exception {
        PhotoPage photos = open(PhotoPage.class, extras("key", "fetch_user", "category", "Standing"));
        RecyclerView list = photos.findViewById(R.id.rv);
        item(list, 2).findViewById(R.id.imageView).performClick();
        // The list opens the viewer for a result, which is fed back later through receiveResult.
        Intent opened = shadowOf(photos).getNextStartedActivityForResult().intent;

        FullScreenViewpagerActivity viewer = open(FullScreenViewpagerActivity.class, opened);
        ViewPager pager = viewer.findViewById(R.id.viewPagerfull);
        assertEquals(2, pager.getCurrentItem());
        page(pager, 2).findViewById(R.id.hearticon).performClick();
        // The photo at position 2 has id 3, the id the like is stored under.
        waitFor(() -> likes() != null && likes().contains(3));

        // Handing the viewer's result intent to the list marks the same photo as liked there.
        shadowOf(photos).receiveResult(opened, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertTrue(((PhotosAdapter) list.getAdapter()).imageList.get(2).isIliked());

        // Tapping the main picture moves on to the vertical viewer at the same position and closes
        // this one.
        page(pager, 2).findViewById(R.id.imageViewMain).performClick();
        Intent vertical = started(viewer);
        assertEquals(Viewpager2Activity.class.getName(), vertical.getComponent().getClassName());
        assertEquals("2", vertical.getStringExtra("selectedposition"));
        assertTrue(viewer.isFinishing());
    }

    private static Viewpager2Activity vertical() {
        // Two photos with ids 1 and 2 and selected position 1, so the current page is standing_2
        // with id 2.
        String list = "[{\"id\":1,\"imagename\":\"standing_1\",\"iliked\":false},"
                + "{\"id\":2,\"imagename\":\"standing_2\",\"iliked\":false}]";
        return open(Viewpager2Activity.class, extras("key", "fetch_user", "category", "Standing",
                "gsonimageList", list, "selectedposition", "1"));
    }

    private static View current(Viewpager2Activity viewer) throws InterruptedException {
        ViewPager2 pager = viewer.findViewById(R.id.viewPagerfull);
        // ViewPager2's first child is its inner RecyclerView, and the item at the current index is
        // the page on screen.
        return item((RecyclerView) pager.getChildAt(0), pager.getCurrentItem());
    }

    @Test
    public void verticalViewerLikesUnlikesAndDoubleTapLikes() throws Exception {
        Viewpager2Activity viewer = vertical();
        View page = current(viewer);
        page.findViewById(R.id.hearticon).performClick();
        waitFor(() -> likes() != null && likes().contains(2));
        // A second tap on the heart of the same photo removes the like.
        current(viewer).findViewById(R.id.hearticon).performClick();
        waitFor(() -> !likes().contains(2));

        View again = current(viewer);
        // Two taps in a row on the page count as a double tap and like the photo again.
        again.performClick();
        again.performClick();
        waitFor(() -> likes().contains(2));
    }

    @Test
    public void verticalViewerDownloadsAndSharesThePicture() throws Exception {
        Viewpager2Activity viewer = vertical();
        current(viewer).findViewById(R.id.download).performClick();
        // The saved name is the category followed by the image name, inside the Section plus
        // PhotoPoseApp folder.
        File saved = new File(viewer.getCacheDir(), BaseActivity.Section + "PhotoPoseApp/Standingstanding_2.jpg");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so real image bytes were written.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // Runs once for the plain share button and once for the button that targets one app by
        // package. Both must go through a chooser with a FileProvider URI to photopose.jpg in the
        // cache.
        for (String app : new String[]{null, "com.whatsapp"}) {
            current(viewer).findViewById(app == null ? R.id.share : R.id.whatsapp).performClick();
            Intent chooser = started(viewer);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(app, share.getPackage());
            Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.landarix.photo.poses.android.fileprovider", picture.getAuthority());
            assertTrue(picture.getPath().endsWith("photopose.jpg"));
            assertTrue(new File(viewer.getCacheDir(), "photopose.jpg").length() > 0);
        }
    }

    @Test
    public void backReturnsToTheFullScreenViewerAtTheSamePhotoWhichPagesOn() throws Exception {
        Viewpager2Activity viewer = vertical();
        viewer.findViewById(R.id.backbtn).performClick();
        Intent back = started(viewer);
        assertEquals(FullScreenViewpagerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("selectedposition"));
        // The static cameback flag is set by going back and cleared once the full screen viewer
        // opens.
        assertTrue(BaseActivity.cameback);

        FullScreenViewpagerActivity full = open(FullScreenViewpagerActivity.class, back);
        ViewPager pager = full.findViewById(R.id.viewPagerfull);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(BaseActivity.cameback);
        // The two photos handed over grow to 12 as the viewer loads on from the selected one.
        waitFor(() -> pager.getAdapter().getCount() == 12);
    }

    @Test
    public void fullScreenViewerKeepsOnlyTheNearbyPagesAndIsRebuiltWhenRecreated() throws Exception {
        PhotoPage photos = open(PhotoPage.class, extras("key", "fetch_user", "category", "Standing"));
        RecyclerView list = photos.findViewById(R.id.rv);
        item(list, 0).findViewById(R.id.imageView).performClick();
        Intent opened = shadowOf(photos).getNextStartedActivityForResult().intent;

        ActivityController<FullScreenViewpagerActivity> viewer = Robolectric.buildActivity(FullScreenViewpagerActivity.class, opened).setup();
        ViewPager pager = viewer.get().findViewById(R.id.viewPagerfull);
        // Steps one item at a time without animation, ending on item 6.
        for (int i = 1; i <= 6; i++) {
            pager.setCurrentItem(i, false);
        }
        // At item 6 only the current page and one neighbour on each side remain as children.
        assertEquals(3, pager.getChildCount());

        // After recreation the adapter is built afresh and holds 10 pages.
        viewer.recreate();
        ViewPager again = viewer.get().findViewById(R.id.viewPagerfull);
        assertEquals(10, again.getAdapter().getCount());
    }
}
