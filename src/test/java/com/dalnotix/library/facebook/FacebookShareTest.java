/*
 * Tests the FacebookShare activity for each ShareAction with Robolectric. Session and Request are
 * driven through their static switches: loginFailure, failure, and the sent log of "METHOD path"
 * strings. Every test starts with no active session and no failures, and sends shareCallback
 * results into the results list. start() builds and sets up the activity with the given intent,
 * then idles the main Looper so posted steps finish. confirmResult() reads the result dialog and
 * presses OK. Checks cover permissions, the order of Graph requests, returned score lists, the
 * like-page dialog, the logged-in-user prompt, offline handling and reuse of a saved token.
 */
package com.dalnotix.library.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalnotix.bbshoot_30108895.R;
import com.dalnotix.library.facebook.FacebookShare.ShareAction;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.game.LikePageDialog;
import app.game.ScoreNode;

/** FacebookShare's actions against the local sign-in and Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    /** Every result reported to FacebookShare.shareCallback. */
    final List<String> results = new ArrayList<String>();

    @Before
    public void reset() {
        Session.setActiveSession(null);
        Session.loginFailure = null;
        Request.failure = null;
        Request.sent.clear();
        FacebookShare.setShareCallback(results::add);
    }

    static Intent intent(ShareAction action, boolean notifications) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookShare.class);
        // The action is stored as a Serializable extra, which is how the activity is told what to
        // do.
        intent.putExtra("action", action);
        // Tests that pass true then read a result dialog with confirmResult; tests that pass false
        // read no dialog.
        intent.putExtra("show_Notifications", notifications);
        return intent;
    }

    static FacebookShare start(Intent intent) {
        FacebookShare share = Robolectric.buildActivity(FacebookShare.class, intent).setup().get();
        idle();
        return share;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the result dialog and returns its title and message. */
    static String confirmResult() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message joined as "title: message", the form the tests compare against.
        String shown = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shown;
    }

    @Test
    public void postsSignInAskForPublishingAndShowTheResult() {
        Intent photo = intent(ShareAction.POST_PHOTO, true).putExtra("picture", "p.png");
        FacebookShare share = start(photo);
        // A successful post reports null to the callback and finishes the activity once OK is
        // pressed.
        assertEquals("Posted successfully: Photo Successfully Posted To Timeline", confirmResult());
        assertEquals(Arrays.asList((String) null), results);
        assertTrue(share.isFinishing());
        // Signing in for a post leaves the session with both the basic and the publishing
        // permission.
        assertTrue(Session.getActiveSession().getPermissions().containsAll(Arrays.asList("basic_info", "publish_actions")));

        start(intent(ShareAction.POST_STATUS, false).putExtra("message", "hi"));
        start(intent(ShareAction.POST_SCORE, true).putExtra("score", "42"));
        assertEquals("Posted successfully: Score Successfully Posted To Timeline", confirmResult());
        start(intent(ShareAction.POST_ON_PAGE, false).putExtra("page_name", "examplestudio"));
        // A page post also adds publish_stream to the session.
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_stream"));
        assertEquals(Arrays.asList("POST me/photos", "POST me/feed", "POST me/scores", "POST examplestudio/feed/"),
                Request.sent);
        // One result for each of the four posts.
        assertEquals(4, results.size());
    }

    @Test
    public void readsUserScoresAndFriendsThenFinishes() {
        // Posts a score first, so the score reads that follow have something to return.
        start(intent(ShareAction.POST_SCORE, false).putExtra("score", "7"));
        FacebookShare read = start(intent(ShareAction.READ_SCORE, false));
        assertTrue(read.isFinishing());
        FacebookShare all = start(intent(ShareAction.READ_ALL_SCORE, false).putExtra("app_id", "321"));
        assertTrue(all.isFinishing());
        FacebookShare user = start(intent(ShareAction.FETCH_USER_INFO, false));
        assertTrue(user.isFinishing());
        FacebookShare friends = start(intent(ShareAction.INVITE_FRIENDS, false));
        assertTrue(friends.isFinishing());
        FacebookShare page = start(intent(ShareAction.LIKE_PAGE, false));
        // LIKE_PAGE does not finish the activity and adds nothing to the sent log.
        assertFalse(page.isFinishing());
        // READ_ALL_SCORE reads the scores of the app id given in its extra.
        assertEquals(Arrays.asList("POST me/scores", "GET me/scores", "GET 321/scores", "GET me", "POST me/apprequests"),
                Request.sent);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readScoresAreReturnedToTheCaller() {
        start(intent(ShareAction.POST_SCORE, false).putExtra("score", "7"));
        for (Intent read : Arrays.asList(intent(ShareAction.READ_SCORE, false),
                intent(ShareAction.READ_ALL_SCORE, false).putExtra("app_id", "321"))) {
            FacebookShare share = start(read);
            assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
            // Both reads return RESULT_OK, with the scores as a serializable list whose first
            // entry is the score posted above.
            List<ScoreNode> scores = (List<ScoreNode>) shadowOf(share).getResultIntent().getSerializableExtra("scores");
            assertEquals("7", scores.get(0).score);
            assertEquals("Local User", scores.get(0).userNode.name);
        }
    }

    @Test
    public void likeAppShowsThePageAndItsCloseButtonReportsBack() throws Exception {
        // LIKE_APP looks up the signed-in user and then the page named in app_url_to_like.
        FacebookShare share = start(intent(ShareAction.LIKE_APP, false).putExtra("app_url_to_like", "examplestudio"));
        // The id lookups run on their own thread; the FQL query then goes back to the main Looper.
        for (int i = 0; i < 500 && !Request.sent.contains("GET /fql"); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        assertEquals(Arrays.asList("GET me", "GET examplestudio", "GET /fql"), Request.sent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close button on the like-page dialog reports an empty string and finishes the
        // activity.
        dialog.findViewById(R.id.bt_close_dialog_like_page).performClick();
        idle();
        assertEquals(Arrays.asList(""), results);
        assertTrue(share.isFinishing());
    }

    @Test
    public void likeAppGivesUpWhenTheIdLookupsFail() throws Exception {
        Request.failure = "Graph unavailable";
        FacebookShare share = start(intent(ShareAction.LIKE_APP, false).putExtra("app_url_to_like", "examplestudio"));
        // Waits the same way, until the single failure result arrives.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Arrays.asList("Error in Network Connection"), results);
        assertEquals(10, Request.sent.size()); // five tries for each id
        assertTrue(share.isFinishing());
    }

    @Test
    public void loggedInUserDialogContinuesOrChangesUser() {
        // Signs in silently with no dialog, so that the next start finds a user already logged in.
        start(intent(ShareAction.POST_STATUS, false).putExtra("message", "first"));
        String firstToken = Session.getActiveSession().getAccessToken();

        start(intent(ShareAction.POST_FEED, true));
        // With notifications on and a session open, the activity first asks whether to keep the
        // current user.
        AlertDialog who = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Currently Logged in as Local User", shadowOf(who).getTitle());
        // The negative button keeps the user: the post goes ahead with the same token.
        who.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Posted successfully: Feed Successfully Posted To Timeline", confirmResult());
        assertEquals(firstToken, Session.getActiveSession().getAccessToken());

        FacebookShare changing = start(intent(ShareAction.POST_FEED, true));
        // The positive button sets userChangePending, and the post ends under a new token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(changing.userChangePending);
        assertEquals("Posted successfully: Feed Successfully Posted To Timeline", confirmResult());
        assertNotEquals(firstToken, Session.getActiveSession().getAccessToken());
        // Each of the three posts reports null.
        assertEquals(Arrays.asList(null, null, null), results);
    }

    @Test
    public void offlineWithTheNativeAppAndNoSessionShowsTheError() {
        PackageInfo nativeApp = new PackageInfo();
        nativeApp.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(nativeApp);
        // With the native app installed and no network, a post with no session shows the offline
        // error, and no result goes to the callback.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(intent(ShareAction.POST_FEED, true));
        assertEquals("Error: Not connected to Internet", confirmResult());
        assertTrue(results.isEmpty());
    }

    @Test
    public void savedTokenIsReusedOnTheNextStart() {
        start(intent(ShareAction.FETCH_USER_INFO, false));
        String token = Session.getActiveSession().getAccessToken();
        // Dropping the active session leaves the saved token, which the next start reuses.
        Session.setActiveSession(null);
        start(intent(ShareAction.FETCH_USER_INFO, false));
        assertEquals(token, Session.getActiveSession().getAccessToken());
    }

    @Test
    public void failedLoginOrPostReportsTheError() {
        Session.loginFailure = new FacebookException("Login cancelled");
        // A login failure is reported by its message. With login working but the request failing,
        // the request's message is reported and the activity still finishes.
        start(intent(ShareAction.POST_FEED, false));
        Session.loginFailure = null;
        Request.failure = "Graph unavailable";
        FacebookShare post = start(intent(ShareAction.POST_FEED, false));
        assertEquals(Arrays.asList("Login cancelled", "Graph unavailable"), results);
        assertTrue(post.isFinishing());
    }
}
