/*
 * Robolectric tests of the ad config loader, the gift prompt, store links, the more-apps fallback
 * and the random tip dialog. GiftServer answers the app's requests locally and records each
 * request path. Work from background loaders reaches the main thread, so waitFor polls a condition
 * while idling the main looper. GiftServer.requests keeps requests from earlier tests, so each
 * test counts requests relative to a baseline read before it acts.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.host.GiftServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad config, gift prompt and tip dialog, on an activity that is not started (no game). */
@RunWith(RobolectricTestRunner.class)
public class AdsAndGiftsTest {
    /**
     * Request path of the ad config for the app's package; configRequests counts how many times
     * the server saw it.
     */
    private static final String CONFIG_PATH = "/_ah/api/addetailsendpoint/v1/addetails/com.dalnotix.bbshoot_30108895";

    /**
     * buildActivity(...).get() returns the activity without running create or any later lifecycle
     * step.
     */
    private static MainActivity activity() {
        return Robolectric.buildActivity(MainActivity.class).get();
    }

    /**
     * Checks the condition, fails with "timed out" once 20 s have passed, runs pending main-looper
     * tasks, then sleeps 20 ms before checking again.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long configRequests() {
        return GiftServer.requests.stream().filter(CONFIG_PATH::equals).count();
    }

    @Test
    public void adConfigIsFetchedCachedAndRefetchedAfterFiveDays() throws Exception {
        GiftServer.start();
        MainActivity activity = activity();
        SharedPreferences prefs = activity.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE);
        long before = configRequests();

        // The constructor returns before the fetch finishes, so slot 0 still holds the MM default;
        // the fetched config later puts CB there.
        AdConfigLoader first = new AdConfigLoader(activity, false);
        assertEquals(AdPreferences.AdPrefKind.MM, first.ads[0]);
        waitFor(() -> first.ads[0] == AdPreferences.AdPrefKind.CB);
        assertEquals(before + 1, configRequests());
        // The fetched config is saved as JSON under app_data, and the time of the first fetch is
        // stored both as the last and as the first request time.
        assertTrue(prefs.getString("app_data", "").contains("\"NonGooglePrefAd\":\"1,2\""));
        long fetchedAt = prefs.getLong("app_last_req_time", 0);
        assertEquals(fetchedAt, prefs.getLong("first_req_time", 0));

        // Within five days the cached config is used at once and nothing is fetched.
        AdConfigLoader cached = new AdConfigLoader(activity, false);
        assertEquals(AdPreferences.AdPrefKind.CB, cached.ads[0]);
        assertEquals(AdPreferences.AdPrefKind.MM, cached.ads[1]);
        // Gives a fetch that should not happen time to reach the server before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(before + 1, configRequests());

        // Moves the last fetch back 432,000,001 ms, one millisecond more than five days (5 ×
        // 86,400,000), so the next loader must fetch again.
        prefs.edit().putLong("app_last_req_time", fetchedAt - 432000001L).commit();
        new AdConfigLoader(activity, false);
        // The refetch is done once the stored last-request time is written again, at or after the
        // old one; first_req_time keeps the first fetch.
        waitFor(() -> prefs.getLong("app_last_req_time", 0) >= fetchedAt);
        assertEquals(before + 2, configRequests());
        assertEquals(fetchedAt, prefs.getLong("first_req_time", 0));
    }

    @Test
    public void moreAppsShowsTheGiftPromptWithItsDownloadedIcon() throws Exception {
        GiftServer.start();
        MainActivity activity = activity();
        AdController controller = new AdController(activity, false);
        File icon = new File(activity.getFilesDir(), "street_hoops.png");
        // Waits until the icon file is written, the loader thread has ended and exactly one gift
        // is loaded, so showMoreApps sees the gift.
        waitFor(() -> icon.exists() && !controller.giftManager.loaderThread.isAlive()
                && controller.giftManager.loaderThread.loadedGifts.size() == 1);
        assertTrue(GiftServer.requests.contains("/_ah/api/giftdataendpoint/v1/giftdata/com.dalnotix"));

        int moreApps = Chartboost.shown.size();
        controller.showMoreApps();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Street Hoops", shadowOf(dialog).getTitle().toString().trim());
        assertEquals("A free street basketball game. Try it now!", shadowOf(dialog).getMessage().toString());
        android.graphics.Bitmap shownIcon = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getBitmap();
        assertEquals(100, shownIcon.getWidth());
        // With a gift loaded, more-apps shows the gift dialog instead of a Chartboost more-apps
        // screen, so the Chartboost count is unchanged.
        assertEquals(moreApps, Chartboost.shown.size());

        // The positive button opens the gift's store page and the negative one closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.dalnotix.streethoops",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        // A '%' in the gift's name is shown as it is.
        controller.giftManager.currentGift = new Gift("{name:'100% Hoops',message:'m',packageName:'p',url:'u',fileName:'f'}");
        new GiftPrompt(controller.giftManager, null).run();
        assertEquals("100% Hoops", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().trim());
    }

    @Test
    public void storeLinksKeepTheirRequestCodeAndANoStoreDeviceOnlyClosesTheDialog() throws Exception {
        MainActivity activity = activity();
        ReviewDialog review = new ReviewDialog(activity, "", 7, "");
        // The dialog is shown first because AlertDialog creates its buttons only when shown; only
        // then can the store listener be attached.
        review.dialog.show();
        review.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ReviewStoreListener(review));
        review.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store page is started for a result with the request code given to ReviewDialog, here
        // 7.
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // From here Robolectric makes startActivity fail when no activity resolves the intent, as
        // on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        new AppPromoter(activity).showUpdatePrompt();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // When the store cannot be opened, the update prompt's positive button only closes the
        // dialog.
        assertFalse(update.isShowing());
    }

    @Test
    public void moreAppsFallsBackToChartboostWithoutGifts() throws Exception {
        MainActivity activity = activity();
        String root = System.getProperty("endpoint.root");
        // Points the endpoint at port 9 on the local host so the gift fetch fails and no gift is
        // loaded.
        System.setProperty("endpoint.root", "http://127.0.0.1:9/_ah/api/");
        AdController controller;
        try {
            controller = new AdController(activity, false);
        } finally {
            // The old value is put back even if construction throws; clearProperty is used when
            // there was none, since setProperty rejects a null value.
            if (root == null) System.clearProperty("endpoint.root"); else System.setProperty("endpoint.root", root);
        }
        // Copied into a local the lambda can capture, since controller is assigned inside the try.
        AdController started = controller;
        waitFor(() -> !started.giftManager.loaderThread.isAlive());
        int moreApps = Chartboost.shown.size();
        // Kept to show that more-apps opens no dialog when no gift is loaded.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        controller.showMoreApps();
        assertEquals(moreApps + 1, Chartboost.shown.size());
        // With no gift, more-apps falls back to exactly one Chartboost more-apps screen.
        assertEquals("more-apps", Chartboost.shown.get(moreApps));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void randomTipComesFromTheTipsAsset() throws Exception {
        RandomTipDialog tip = new RandomTipDialog(activity(), "tips", "en.xml", true);
        // The dialog is a private field, read through reflection.
        Field field = RandomTipDialog.class.getDeclaredField("dialog");
        field.setAccessible(true);
        AlertDialog dialog = (AlertDialog) field.get(tip);
        dialog.show();
        String title = shadowOf(dialog).getTitle().toString().trim();
        String message = shadowOf(dialog).getMessage().toString();
        // The tip is chosen at random, so the test accepts either of the two tips in the English
        // tips asset.
        assertTrue(title, title.equals("Sweet basket") && message.startsWith("Shoot without touching")
                || title.equals("Beat the clock") && message.startsWith("In time mode"));
        assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
