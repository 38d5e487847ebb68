/*
 * Exercises uploads and moderation: photos shared into the app, moderators approving, rejecting
 * and deleting, and users viewing their likes and their own submissions. Uploads are made either
 * through ImageuriActivity and CategoryPage or posted straight to the server with
 * PhotoPoseServer.post. Results are read back from server.images, where each image has a name, id,
 * status and categories. Sharing needs BaseActivity.Testing set first, since with it off the share
 * screen refuses and starts nothing.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photo.poses.category.CategoryPage;
import com.landarix.photo.poses.helper.BaseActivity;
import com.landarix.photo.poses.photos.PhotoPage;
import com.landarix.photo.poses.photos.PhotosAdapter;
import com.landarix.photo.poses.photos.gs_image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.PhotoPoseServer;

public class UploadTest extends AppSteps {

    /**
     * Puts the URIs into an ACTION_SEND_MULTIPLE intent under EXTRA_STREAM, the shape of a
     * multi-photo share from another app.
     */
    private static ImageuriActivity share(Uri... images) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> list = new ArrayList<>();
        java.util.Collections.addAll(list, images);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        return open(ImageuriActivity.class, intent);
    }

    /**
     * Creates an empty file in the cache and returns its file: URI, which has a real path on disk,
     * unlike the content URI used further down.
     */
    private static Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        assertTrue(file.createNewFile());
        return Uri.fromFile(file);
    }

    /**
     * Counts server images whose status is exactly "Pending", since approved ones get a status
     * that names their categories.
     */
    private long pending() {
        return server.images.stream().filter(i -> i.status.equals("Pending")).count();
    }

    private PhotoPoseServer.Image image(String name) {
        // Returns null once the image is gone from the server, which the delete tests wait for.
        return server.images.stream().filter(i -> i.name.equals(name)).findFirst().orElse(null);
    }

    private String upload(String owner) throws Exception {
        // The image body is a short fixed string, and the owner id sent as c_id decides whose
        // submissions list shows the image.
        PhotoPoseServer.post("uploadnew.php", "app", "Mens Photo Pose", "category", "Standing", "c_id", owner, "image", "AAAA");
        // The new image is taken as the last entry of server.images, so this relies on uploads
        // being appended.
        return server.images.get(server.images.size() - 1).name;
    }

    /**
     * Waits only for the adapter to be set, not for any row count.
     */
    private static RecyclerView photos(String key, String category) throws InterruptedException {
        PhotoPage page = open(PhotoPage.class, extras("key", key, "category", category));
        RecyclerView list = page.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Opens the row's more menu and picks the entry with this title.
     */
    private static void more(RecyclerView list, int position, String title) throws InterruptedException {
        item(list, position).findViewById(R.id.more).performClick();
        choose(title);
    }

    @Test
    public void sharedImagesAreUploadedIntoTheChosenCategory() throws Exception {
        BaseActivity.Testing = true;
        ImageuriActivity shared = share(picture("one.jpg"), picture("two.jpg"));
        Intent home = started(shared);
        assertEquals(CategoryPage.class.getName(), home.getComponent().getClassName());

        // The intent CategoryPage was started with is reused, so the page sees what the share
        // screen passed on.
        CategoryPage page = open(CategoryPage.class, home);
        // Row 2 of the category list is Street, the category the uploads must end up carrying.
        View street = item(page.findViewById(R.id.rv), 2);
        street.findViewById(R.id.more).performClick();
        choose("Upload photos here");
        // Both shared files become pending images under the category chosen from that row's menu.
        waitFor(() -> pending() == 2);
        assertTrue(server.images.stream().filter(i -> i.status.equals("Pending")).allMatch(i -> i.categories.contains("Street")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedImageWithNoFilePathIsToldAndNotSent() throws Exception {
        BaseActivity.Testing = true;
        // A file exposed through the FileProvider gives a content URI with no file path behind it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photopose.jpg");
        assertTrue(file.createNewFile());
        ImageuriActivity shared = share(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.landarix.photo.poses.android.fileprovider", file));
        CategoryPage page = open(CategoryPage.class, started(shared));
        item(page.findViewById(R.id.rv), 2).findViewById(R.id.more).performClick();
        choose("Upload photos here");
        // The toast is shown and no upload reaches the server.
        assertEquals("This image cannot be read", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pending());
    }

    @Test
    public void withTestingOffSharingIsRefused() {
        // Testing is left off here, so even a single share is refused at once.
        ImageuriActivity shared = open(ImageuriActivity.class, new Intent(Intent.ACTION_SEND));
        assertTrue(ShadowToast.showedToast("You don't have access to upload photos"));
        assertNull(started(shared));
    }

    /** The dialog in which the moderator picks the categories (not the progress dialog before it). */
    private static AlertDialog categoryDialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void moderatorsApproveRejectAndDeleteAndTheListShowsEachResult() throws Exception {
        BaseActivity.Testing = true;
        // The splash screen is run until it has stored loadfreshdata before any upload is made.
        open(SplashActivity.class, null);
        waitFor(() -> prefs().getString("loadfreshdata", "").equals("true"));
        RecyclerView submissions;
        // Uploads from owners 5 and 6 all appear below, so the submissions list holds every
        // pending upload whatever its owner.
        String first = upload("5");
        String second = upload("5");
        upload("6");
        submissions = photos("fetch_submissions", "User submitted photos");
        assertEquals(3, submissions.getAdapter().getItemCount());
        assertEquals("Pending", text(item(submissions, 0), R.id.status));

        more(submissions, 0, "Approve");
        AlertDialog dialog = categoryDialog();
        // Confirming with no category ticked is refused with a toast and leaves the image pending.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("Please select at least one category"));
        assertEquals("Pending", image(first).status);

        more(submissions, 0, "Approve");
        AlertDialog choose = categoryDialog();
        ListView categories = choose.getListView();
        // Ticking positions 0 and 2 selects Standing and Street, the two names the new status
        // lists.
        categories.performItemClick(null, 0, 0);
        categories.performItemClick(null, 2, 2);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> image(first).status.equals("Added to Standing, Street"));
        // The approved image is now served in the Street listing as well.
        assertTrue(PhotoPoseServer.post("manageimages.php", "key", "fetch_user", "category", "Street", "Offset", "2", "c_id", "")
                .contains(first));
        // The approved row leaves the submissions list, so the second upload moves up to position
        // 0.
        waitFor(() -> submissions.getAdapter().getItemCount() == 2);
        assertEquals(second, ((PhotosAdapter) submissions.getAdapter()).imageList.get(0).getImagename());

        more(submissions, 0, "Reject");
        waitFor(() -> image(second).status.equals("Rejected"));
        waitFor(() -> submissions.getAdapter().getItemCount() == 1);
        // Reject all clears the last pending image, and the emptied list is then hidden.
        more(submissions, 0, "Reject all");
        waitFor(() -> pending() == 0);
        waitFor(() -> submissions.getVisibility() == View.GONE);
        assertEquals(0, submissions.getAdapter().getItemCount());

        RecyclerView admin = photos("fetch_admin", "Sitting");
        // The admin view of Sitting holds 25 photos. Deleting the first removes sitting_1 from the
        // server and from the list, leaving sitting_2 at the top.
        assertEquals(25, admin.getAdapter().getItemCount());
        more(admin, 0, "Delete");
        waitFor(() -> image("sitting_1") == null);
        waitFor(() -> admin.getAdapter().getItemCount() == 24);
        assertEquals("sitting_2", ((PhotosAdapter) admin.getAdapter()).imageList.get(0).getImagename());
    }

    @Test
    public void aCategoryListThatFailsToArriveClosesItsProgressDialog() throws Exception {
        BaseActivity.Testing = true;
        upload("5");
        RecyclerView submissions = photos("fetch_submissions", "User submitted photos");
        // Points the screen activity's managecategory field at an address that fails, after the
        // list has loaded, so only the category request behind the approve dialog breaks.
        ReflectionHelpers.setField(submissions.getContext(), "managecategory", "http://127.0.0.1:1/managecategory.php");
        more(submissions, 0, "Approve");
        // A progress dialog is shown while the categories load, and the failed request must close
        // it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void anApprovedUploadShowsNoMenuInARowReusedFromAPendingOne() throws Exception {
        // Owner "" is the user whose My submitted photos list is opened below.
        String approved = upload("");
        // Approving directly on the server leaves this user with one approved upload and one
        // pending upload.
        PhotoPoseServer.post("manageimages.php", "key", "Approve", "imageid", "" + image(approved).id, "selectedcategories", "[\"Standing\"]");
        upload("");
        RecyclerView submitted = photos("fetch_user", "My submitted photos");
        List<gs_image> rows = ((PhotosAdapter) submitted.getAdapter()).imageList;
        // The order of the two rows is not assumed, so the pending row's index is worked out: if
        // row 0 is approved, the pending row is 1.
        int pending = rows.get(0).isApproved() ? 1 : 0;
        RecyclerView.ViewHolder row = submitted.findViewHolderForAdapterPosition(pending);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.more).getVisibility());
        // Binding the approved position into the holder that showed the pending row must hide the
        // menu again. 1 - pending is the other index, for example 0 when pending is 1.
        submitted.getAdapter().bindViewHolder(row, 1 - pending);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void usersSeeTheirLikesAndUploadsAndDeleteAPendingOne() throws Exception {
        // Likes are posted with an empty c_id, the same user whose liked list then shows both.
        PhotoPoseServer.post("manageimages.php", "key", "ImageLike", "c_id", "", "imageid", "4");
        PhotoPoseServer.post("manageimages.php", "key", "ImageLike", "c_id", "", "imageid", "30");
        RecyclerView liked = photos("fetch_user", "My Liked Images");
        assertEquals(2, liked.getAdapter().getItemCount());

        String mine = upload("");
        // The upload by another owner must not appear in this user's list, which leaves one row.
        upload("someone else");
        RecyclerView submitted = photos("fetch_user", "My submitted photos");
        assertEquals(1, submitted.getAdapter().getItemCount());
        View row = item(submitted, 0);
        assertEquals("Pending", text(row, R.id.status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.status).getVisibility());
        more(submitted, 0, "Delete submission");
        waitFor(() -> image(mine) == null);
        // Only the user's own upload is deleted, and other images remain.
        assertFalse(server.images.isEmpty());
    }
}
