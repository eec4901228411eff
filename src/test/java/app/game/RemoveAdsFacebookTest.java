/*
 * Tests the remove-ads screen's Facebook button end to end. Setup clears the Facebook Session, the
 * request failure and the sent-request log, then reuses MenuScreensTest's reset and launch.
 * pressFacebook goes home, then settings, then remove ads, taps the centre of the Facebook sprite
 * and idles. runShare runs the FacebookShare activity that the game started. On success the game
 * starts a second share activity for the page post. After that it shows a toast and records the ad
 * pause in preferences. On failure no second activity starts and no pause is stored.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.host.Phone;
import com.dalnotix.library.facebook.FacebookShare;
import com.facebook.Request;
import com.facebook.Session;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The remove-ads screen's Facebook button: a feed post, then a page post, then the 2-hour ad pause. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFacebookTest {
    /**
     * The activity whose started intents runShare reads, taken from Phone after each launch.
     */
    MainActivity activity;

    @Before
    public void start() throws Exception {
        Session.setActiveSession(null);
        Request.failure = null;
        Request.sent.clear();
        // Calls the other test's setup so preference state and the launch match the menu tests.
        new MenuScreensTest().start();
        activity = (MainActivity) Phone.activity();
    }

    /** From home: settings, remove ads, then the Facebook button. */
    void pressFacebook() {
        MenuScreensTest.openSettings((HomeScreen) MenuScreensTest.screen());
        MenuScreensTest.tap(745, 265);
        Sprite fb = MenuScreensTest.sprite(MenuScreensTest.screen(), "facebookButton");
        // The sprite's x and y are its lower-left corner, so adding half the width and height taps
        // its centre.
        MenuScreensTest.tap(fb.getX() + fb.getWidth() / 2, fb.getY() + fb.getHeight() / 2);
        // The tap leads to an activity start; idling lets that finish before runShare looks for
        // the intent.
        Phone.idle();
    }

    /** Runs the FacebookShare activity the game asked for, and returns the intent. */
    Intent runShare() {
        // Takes the oldest intent the activity started that has not yet been read, so calling this
        // twice gets the feed share and then the page share.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(FacebookShare.class, intent).setup();
        Phone.idle();
        return intent;
    }

    @Test
    public void feedThenPagePostEndsWithSuccessAndTwoHourPause() {
        long before = System.currentTimeMillis();
        pressFacebook();
        // Running the feed share is what makes the game start the page share read on the next
        // line.
        assertEquals(FacebookShare.ShareAction.POST_FEED, runShare().getSerializableExtra("action"));
        Intent page = runShare();
        assertEquals(FacebookShare.ShareAction.POST_ON_PAGE, page.getSerializableExtra("action"));
        assertEquals("examplestudio", page.getStringExtra("page_name"));
        // Each share sends exactly one Graph POST: the feed first, then the page's feed.
        assertEquals(Arrays.asList("POST me/feed", "POST examplestudio/feed/"), Request.sent);
        assertEquals("Posted successfully on Facebook.", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsStore.preferences.getBoolean("stopFortwoHour", false));
        // The stored time is taken while the test runs, so it is never earlier than before; this
        // is the start of the pause.
        assertTrue(PrefsStore.preferences.getLong("currentTime") >= before);
    }

    @Test
    public void failedPostReportsFailureAndPausesNothing() {
        Request.failure = "Graph unavailable";
        pressFacebook();
        runShare();
        // After a failed feed post the game starts no page share.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Failed to post on Facebook...Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.preferences.getBoolean("stopFortwoHour", false));
    }
}
