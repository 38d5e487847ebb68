/*
 * Exercises subscriber login against the test server. It checks the number-then-password flow, the
 * Premium, CustomerID2 and SessionID preferences it stores, and that no ads are loaded while they
 * hold. It also checks that a login from another session clears them and restarts at the splash
 * screen, that input mistakes are reported without storing anything, and that relayouts of the
 * bottom bar add no animators.
 */
package com.landarix.photo.poses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.ads.AdLoadConfig;
import com.landarix.photo.poses.category.CategoryPage;
import com.landarix.photo.poses.login.LoginActivity;
import com.landarix.photo.poses.photos.PhotoPage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.PhotoPoseServer;

public class LoginTest extends AppSteps {

    /** The seed holds no subscriber: this one has bought the plan outside the app. */
    @Before
    public void aSubscriber() {
        PhotoPoseServer.User user = new PhotoPoseServer.User();
        user.id = "7";
        user.mobile = "9876543210";
        user.password = "pose123";
        server.users.add(user);
    }

    private static PhotoPage photos() {
        return open(PhotoPage.class, extras("key", "fetch_user", "category", "Standing"));
    }

    private static LoginActivity enterNumber(String number) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.mobile)).setText(number);
        login.findViewById(R.id.loginbtn).performClick();
        return login;
    }

    /** The password dialog that follows a number the server knows. */
    private static Dialog passwordDialog() throws InterruptedException {
        // Waits for a dialog that actually holds the password field, since the latest dialog can
        // be another one at first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void enterPassword(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.findViewById(R.id.loginbtn).performClick();
    }

    private static String snackbar(LoginActivity login) throws InterruptedException {
        // The snackbar's text view exists only once the snackbar is shown.
        waitFor(() -> login.findViewById(R.id.snackbar_text) != null);
        return text(login.findViewById(android.R.id.content), R.id.snackbar_text);
    }

    @Test
    public void aSubscribersLoginRemovesAdsUntilALoginElsewhereEndsTheSession() throws Exception {
        LoginActivity login = enterNumber("9876543210");
        enterPassword(passwordDialog(), "pose123");
        // Premium turns true only after the server has answered the password.
        waitFor(() -> prefs().getBoolean("Premium", false));
        assertEquals("7", prefs().getString("CustomerID2", ""));
        String session = prefs().getString("SessionID", "");
        assertFalse(session.isEmpty());
        Intent home = started(login);
        assertEquals(CategoryPage.class.getName(), home.getComponent().getClassName());

        // Cleared so the waits below see only requests made from here on.
        server.served.clear();
        // The ad-request counter is recorded here so the next screen's ad loads can be compared
        // against it.
        int asked = AdLoadConfig.requests;
        PhotoPage same = photos();
        // PhotoPage checks the session with checkuserexistance before it loads its images.
        waitForServer("checkuserexistance.php");
        waitForServer("manageimages.php");
        assertTrue(prefs().getBoolean("Premium", false));
        assertFalse(same.isFinishing());
        // An unchanged counter shows that the premium screen asked for no ad.
        assertEquals(asked, AdLoadConfig.requests);

        // Logging in to the same account with a different sessionid takes over the session on the
        // server, as another device would.
        PhotoPoseServer.post("checkuserexistance.php", "key", "login", "app", "Mens Photo Pose",
                "mobile", "9876543210", "password", "pose123", "sessionid", "another device");
        PrivacyPolicyActivity next = open(PrivacyPolicyActivity.class, null);
        // Any next screen checks the session, finds it taken and finishes itself.
        waitFor(next::isFinishing);
        assertFalse(prefs().getBoolean("Premium", true));
        // Logout writes empty strings rather than removing the keys, hence the null defaults here.
        assertEquals("", prefs().getString("CustomerID2", null));
        assertEquals("", prefs().getString("SessionID", null));
        assertEquals(SplashActivity.class.getName(), started(next).getComponent().getClassName());
        photos();
        // Once the session is gone, opening photos asks for ads again.
        assertTrue(AdLoadConfig.requests > asked);
    }

    @Test
    public void harmlessMistakesAreToldAndNothingIsStored() throws Exception {
        // A blank number is treated like an empty one, and a 5-digit number fails the 10-digit
        // check.
        assertEquals("Please enter mobile number", ((EditText) enterNumber(" ").findViewById(R.id.mobile)).getError().toString());
        assertEquals("Please enter 10 digits of mobile number",
                ((EditText) enterNumber("98765").findViewById(R.id.mobile)).getError().toString());
        assertTrue(snackbar(enterNumber("1111111111")).startsWith("This number has no plan yet"));

        LoginActivity login = enterNumber("9876543210");
        Dialog dialog = passwordDialog();
        // An empty password is flagged on the field and the dialog stays open, so the second
        // attempt reuses it.
        enterPassword(dialog, "");
        assertEquals("Please enter password", ((EditText) dialog.findViewById(R.id.password)).getError().toString());
        enterPassword(dialog, "wrong");
        assertTrue(snackbar(login).startsWith("Wrong password"));
        assertFalse(prefs().getBoolean("Premium", false));
        // A wrong password starts no screen and leaves Premium unset.
        assertNull(started(login));
    }

    @Test
    public void theBottomBarsGradientSlidesWithOneAnimatorWhateverItsLayouts() {
        LoginActivity login = open(LoginActivity.class, null);
        View bar = login.findViewById(R.id.bottombar);
        // AnimationHandler's callback list holds one entry per running animator.
        List<?> running = ReflectionHelpers.getField(AnimationHandler.getInstance(), "mAnimationCallbacks");
        int before = running.size();
        // Two layouts with changed widths; an unchanged list size shows that relayouts reuse the
        // one running animator.
        bar.layout(bar.getLeft(), bar.getTop(), bar.getRight() + 10, bar.getBottom());
        bar.layout(bar.getLeft(), bar.getTop(), bar.getRight() - 10, bar.getBottom());
        assertEquals(before, running.size());
    }
}
