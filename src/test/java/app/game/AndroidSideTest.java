/*
 * Runs MainActivity with the real game through Phone, which starts the activity and runs tasks on
 * the GL thread, returning their values. Phone.idle lets posted work finish. The tests cover the
 * review prompt, interstitial frequency and the ad pauses, share, the tournament prompt and back,
 * promoted-game installs and the remove-ads purchase. They check state through the game_data
 * preferences, the recorded Flurry events, the shown-ad lists and the Robolectric shadows.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.android.vending.billing.BillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.chartboost.sdk.Chartboost;
import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.host.Phone;
import com.flurry.android.FlurryAgent;
import com.millennialmedia.android.MMInterstitial;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpeechPlayer;

/** The Android side as the running game uses it (MainActivity on the phone stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest {
    /**
     * Set by start; each test calls start before using these fields.
     */
    private MainActivity activity;
    private GameApp game;

    @After
    public void tearDown() {
        BillingService.setPaid(false);
    }

    /**
     * The same game_data file the game writes; tests seed it before start and read it back
     * afterwards.
     */
    private SharedPreferences gameData() {
        return org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("game_data", Context.MODE_PRIVATE);
    }

    private void start() throws Exception {
        // Cleared so hasEvent and the event checks see only what this launch logs.
        FlurryAgent.events.clear();
        // Each test has its own app data; PrefsStore must not keep the last test's preferences.
        java.lang.reflect.Field instance = PrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Phone.start(MainActivity.class);
        game = (GameApp) Phone.listener();
        // Runs pending work so the first screen, and any dialog it opens, exists before the test
        // goes on.
        Phone.idle();
    }

    /**
     * Counts interstitials from both networks: Chartboost entries named "interstitial" plus every
     * MMInterstitial shown.
     */
    private static int interstitials() {
        return (int) Chartboost.shown.stream().filter("interstitial"::equals).count() + MMInterstitial.shown.size();
    }

    /** Touches the centre of a screen's button (a MenuButton field) down and up, on the GL thread. */
    private void press(String button) {
        Phone.gl(() -> {
            BaseScreen screen = (BaseScreen) game.getScreen();
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(button);
            field.setAccessible(true);
            Sprite sprite = ((MenuButton) field.get(screen)).currentSprite;
            // The tap goes to the middle of the button's bounding rectangle: down, then up at the
            // same point.
            float x = sprite.getBoundingRectangle().x + sprite.getBoundingRectangle().width / 2;
            float y = sprite.getBoundingRectangle().y + sprite.getBoundingRectangle().height / 2;
            screen.onTouchDown(x, y);
            return screen.onTouchUp(x, y);
        });
        Phone.idle();
    }

    /** The promoted games the remove-ads screen lists (its StyledButtons). */
    private static int promotedGames(RemoveAdsScreen screen) throws Exception {
        java.lang.reflect.Field field = RemoveAdsScreen.class.getDeclaredField("stage");
        field.setAccessible(true);
        // Walks the stage breadth-first from its root, counting StyledButtons nested at any depth.
        java.util.ArrayDeque<com.badlogic.gdx.scenes.scene2d.Actor> actors = new java.util.ArrayDeque<>();
        actors.add(((com.badlogic.gdx.scenes.scene2d.Stage) field.get(screen)).getRoot());
        int count = 0;
        while (!actors.isEmpty()) {
            com.badlogic.gdx.scenes.scene2d.Actor actor = actors.poll();
            if (actor instanceof StyledButton) count++;
            if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                for (com.badlogic.gdx.scenes.scene2d.Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) actors.add(child);
            }
        }
        return count;
    }

    /**
     * A null key matches any event with that name; otherwise the event's value for key must equal
     * value.
     */
    private boolean hasEvent(String name, String key, String value) {
        for (Map.Entry<String, Map<String, String>> event : FlurryAgent.events) {
            if (event.getKey().equals(name) && (key == null || value.equals(event.getValue().get(key)))) return true;
        }
        return false;
    }

    @Test
    public void thirdLaunchOffersTheReviewPrompt() throws Exception {
        // A count of 2 before launch makes this launch show the review prompt.
        gameData().edit().putInt("thirdCount", 2).commit();
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("May be later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // Accepting sets isReviewed, logs a "Reviewed" event and opens the game's store page.
        assertTrue(gameData().getBoolean("isReviewed", false));
        assertTrue(FlurryAgent.events.stream().anyMatch(e -> e.getKey().equals("mainScreen")
                && e.getValue().containsValue("Reviewed")));
        assertEquals("market://details?id=com.dalnotix.bbshoot_30108895",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The next prompt comes after two more launches; "May be later" keeps it coming.
        gameData().edit().putBoolean("isReviewed", false).putInt("thirdCount", 2).commit();
        start();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        // Declining leaves isReviewed false and logs "Not Reviewed", and the launch counter then
        // reads 1 through PrefsStore on the GL thread.
        assertFalse(gameData().getBoolean("isReviewed", false));
        assertTrue(FlurryAgent.events.stream().anyMatch(e -> e.getKey().equals("mainScreen")
                && e.getValue().containsValue("Not Reviewed")));
        assertEquals(1, Phone.gl(() -> PrefsStore.preferences.getInteger("thirdCount")).intValue());
    }

    @Test
    public void interstitialOnEveryThirdHomeShowAndOnGameOverUnlessKeptOff() throws Exception {
        start();
        // The back key is caught so the game can handle it, as the home-screen test below relies
        // on.
        assertTrue(Gdx.input.isCatchKey(Input.Keys.BACK));
        int shown = interstitials();
        HomeScreen home = (HomeScreen) Phone.gl(() -> game.getScreen());
        // The launch already showed home once; this show adds no interstitial and the next adds
        // one.
        Phone.gl(() -> home.show());
        Phone.idle();
        assertEquals(shown, interstitials());
        Phone.gl(() -> home.show());
        Phone.idle();
        assertEquals(shown + 1, interstitials());

        // Entering the game-over screen shows one more interstitial.
        Phone.gl(() -> game.setScreen(new GameOverScreen(game, home.batch)));
        Phone.idle();
        assertEquals(shown + 2, interstitials());

        // A share keeps ads off for 2 hours, an install for 48 hours, the purchase for good.
        long now = System.currentTimeMillis();
        // 7,000,000 ms is 1 h 56 m 40 s, under the 2-hour pause of 7,200,000 ms, so no ad is
        // shown.
        gameData().edit().putBoolean("stopFortwoHour", true).putLong("currentTime", now - 7000000L).commit();
        Phone.gl(() -> SpeechPlayer.showAdIfAllowed(game.services));
        Phone.idle();
        assertEquals(shown + 2, interstitials());
        // 7,300,000 ms is past 2 hours, so the ad shows and the share pause flag is cleared.
        gameData().edit().putLong("currentTime", now - 7300000L).commit();
        Phone.gl(() -> SpeechPlayer.showAdIfAllowed(game.services));
        Phone.idle();
        assertEquals(shown + 3, interstitials());
        assertFalse(gameData().getBoolean("stopFortwoHour", true));

        // 47 hours is still inside the 48-hour install pause, so no ad.
        gameData().edit().putBoolean("stopForTwoDays", true).putLong("currentTime", now - 47 * 3600000L).commit();
        Phone.gl(() -> SpeechPlayer.showAdIfAllowed(game.services));
        Phone.idle();
        assertEquals(shown + 3, interstitials());
        // With neither pause set, willShowAdd false alone still keeps ads off.
        gameData().edit().putBoolean("stopForTwoDays", false).putBoolean("willShowAdd", false).commit();
        Phone.gl(() -> SpeechPlayer.showAdIfAllowed(game.services));
        Phone.idle();
        assertEquals(shown + 3, interstitials());
    }

    @Test
    public void shareTournamentAndBackOnHome() throws Exception {
        start();
        // The share button starts a chooser wrapping a send intent whose text is the share_via_msg
        // string.
        press("shareButton");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(com.dalnotix.bbshoot_30108895.R.string.share_via_msg),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The mode buttons slide in with the menu tweens; the tournament button calls this.
        Phone.gl(() -> game.services.platform.showUpdatePrompt());
        Phone.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("COMING SOON..", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.dalnotix.bbshoot_30108895",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        assertFalse(activity.isFinishing());
        // keyUp is only called when home is the current screen; back there finishes the activity.
        Phone.gl(() -> game.getScreen() instanceof HomeScreen && ((HomeScreen) game.getScreen()).keyUp(Input.Keys.BACK));
        Phone.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installingAPromotedGamePausesAdsFor48Hours() throws Exception {
        start();
        // The package must be absent at the start so the screen lists every promoted game.
        String pkg = PromotedGame.ID_GAME_ICON_MOB.packageName;
        assertFalse(game.services.platform.isPackageInstalled(pkg));
        HomeScreen home = (HomeScreen) Phone.gl(() -> game.getScreen());
        RemoveAdsScreen screen = Phone.gl(() -> new RemoveAdsScreen(game, home.batch, home));
        Phone.gl(() -> game.setScreen(screen));
        assertEquals(PromotedGame.values().length, (int) Phone.gl(() -> promotedGames(screen)));
        screen.downloading = true;
        // The package name is stored before the user chooses, and no Remove Ads event is logged
        // until a button is pressed.
        Phone.gl(() -> game.services.platform.installPackage("Mob Story", "A sweet love fable.", "mob_story", pkg,
                new InstallCallback(screen)));
        Phone.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mob Story", shadowOf(dialog).getTitle().toString());
        assertEquals(pkg, gameData().getString("packageName", ""));
        assertFalse(hasEvent("Remove Ads", "Install", "Install") || hasEvent("Remove Ads", "Later", "Later"));
        // Install logs only the Install event, opens the store page for the package and clears
        // downloading.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(hasEvent("Remove Ads", "Install", "Install"));
        assertFalse(hasEvent("Remove Ads", "Later", "Later"));
        assertEquals("market://details?id=" + pkg, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(screen.downloading);

        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Once the package is installed, a new remove-ads screen lists one game fewer.
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(game.services.platform.isPackageInstalled(pkg));
        RemoveAdsScreen again = Phone.gl(() -> new RemoveAdsScreen(game, home.batch, home));
        Phone.gl(() -> game.setScreen(again));
        assertEquals(PromotedGame.values().length - 1, (int) Phone.gl(() -> promotedGames(again)));
        // onResume is not public, so it is called through reflection.
        java.lang.reflect.Method onResume = MainActivity.class.getDeclaredMethod("onResume");
        onResume.setAccessible(true);
        onResume.invoke(activity);
        // On resume the game sees the finished install: it sets the 48-hour pause, clears
        // isInstalling, and no ad follows.
        assertTrue(gameData().getBoolean("stopForTwoDays", false));
        assertFalse(gameData().getBoolean("isInstalling", true));
        int shown = interstitials();
        Phone.gl(() -> SpeechPlayer.showAdIfAllowed(game.services));
        Phone.idle();
        assertEquals(shown, interstitials());
    }

    @Test
    public void priceButtonPaysOnlyWhenTheBillingStandInSaysSo() throws Exception {
        start();
        HomeScreen home = (HomeScreen) Phone.gl(() -> game.getScreen());
        Phone.gl(() -> game.setScreen(new RemoveAdsScreen(game, home.batch, home)));
        // While BillingService reports unpaid, the price button shows the failure toast and ads
        // stay on.
        press("priceButton");
        assertEquals("Purchase failed: not paid", ShadowToast.getTextOfLatestToast());
        assertTrue(gameData().getBoolean("willShowAdd", true));

        BillingService.setPaid(true);
        // Once paid, the same button removes ads: willShowAdd turns false and showAdIfAllowed
        // shows nothing.
        press("priceButton");
        assertEquals("Ads removed. Thank you!", ShadowToast.getTextOfLatestToast());
        assertFalse(gameData().getBoolean("willShowAdd", true));
        int shown = interstitials();
        Phone.gl(() -> SpeechPlayer.showAdIfAllowed(game.services));
        Phone.idle();
        assertEquals(shown, interstitials());
    }
}
