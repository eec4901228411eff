/*
 * Tests the menu screens by sending taps and BACK keys to the current input processor. Taps are
 * given in 800x480 view coordinates. Private fields and tween managers are read through
 * reflection, and the tweens are stepped in fixed time slices. Each test first clears the
 * preference and settings singletons and then launches MainActivity, so it starts from a fresh
 * home screen. Preferences still hold across a second Phone.start inside one test, which is how
 * the "remembered" checks work. The other screens are reached from home: help, saviour play,
 * remove ads and the play screen's challenge overlay.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.host.Phone;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu screens on the phone stand-in, driven through their input processors. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Before
    public void start() throws Exception {
        // PrefsStore keeps its singleton in a private static field, so reflection sets it to null;
        // together with GameSettings.instance this makes the next launch build both again.
        Field prefs = PrefsStore.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        GameSettings.instance = null;
        Phone.start(MainActivity.class);
    }

    static Screen screen() {
        // The app listener is cast to GameApp to read its current Screen.
        return Phone.gl(() -> ((GameApp) Phone.listener()).getScreen());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class, not its superclasses. A
            // renamed or missing field becomes an AssertionError, so the test fails instead of
            // passing quietly.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A touch (down, then up) at a point of the 800x480 view. */
    static void tap(float x, float y) {
        Phone.gl(() -> {
            float scale = Gdx.graphics.getWidth() / 800f;
            // The view's y axis starts at the bottom and touch y starts at the top, hence the
            // flip. Both axes use the width scale. For example, on a 1600x960 surface tap(90, 240)
            // gives scale 2, sx 180 and sy 960 - 480 = 480.
            int sx = (int) (x * scale), sy = (int) (Gdx.graphics.getHeight() - y * scale);
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(sx, sy, 0, 0);
            input.touchUp(sx, sy, 0, 0);
        });
    }

    static void back() {
        // Only keyUp is sent, so the screens must act on the release of BACK.
        Phone.gl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK));
    }

    /** Runs the screen's tweens on by the given seconds. */
    static void advance(Object screen, String manager, float seconds) {
        TweenManager effects = field(screen, manager);
        Phone.gl(() -> {
            // Steps of 0.25 s, rounded up to whole steps: 2.5 s is 10 updates and 8.5 s is 34
            // updates.
            for (float t = 0; t < seconds; t += 0.25f) effects.update(0.25f);
        });
    }

    static Sprite sprite(Object screen, String button) {
        return ((MenuButton) field(screen, button)).currentSprite;
    }

    static void openSettings(HomeScreen home) {
        // (745, 35) is the settings button; 2.5 s of tweens lets the settings column finish
        // sliding.
        tap(745, 35);
        advance(home, "tweens", 2.5f);
    }

    @Test
    public void playSlidesTheModeButtonsInAndUnlocks() {
        HomeScreen home = (HomeScreen) screen();
        tap(90, 240);
        // Play is turned off at once after the tap and stays off until the mode buttons have slid
        // in.
        assertFalse(field(home, "playEnabled"));
        tap(50, 430);
        // A sound tap during the slide leaves IsSound unchanged; the next test shows the same tap
        // turning sound off when nothing is sliding.
        assertTrue(PrefsStore.preferences.getBoolean("IsSound", true));
        advance(home, "tweens", 8.5f);
        assertTrue(field(home, "playEnabled"));
        // Once the slide ends the four mode buttons stand in two columns, at x 225 and x 450.
        assertEquals(225, sprite(home, "basketButton").getX(), 0.01f);
        assertEquals(225, sprite(home, "timeButton").getX(), 0.01f);
        assertEquals(450, sprite(home, "saviourButton").getX(), 0.01f);
        assertEquals(450, sprite(home, "tournamentButton").getX(), 0.01f);
    }

    @Test
    public void soundTogglesAndIsRemembered() {
        HomeScreen home = (HomeScreen) screen();
        tap(50, 430);
        // With sound off, the button shows its default sprite.
        assertFalse(PrefsStore.preferences.getBoolean("IsSound", true));
        MenuButton sound = field(home, "soundButton");
        assertSame(sound.defaultSprite, sound.currentSprite);
        // Relaunching builds a new HomeScreen; its sound button must read the stored preference to
        // start on the default sprite again.
        Phone.start(MainActivity.class);
        MenuButton again = field(screen(), "soundButton");
        assertSame(again.defaultSprite, again.currentSprite);
    }

    @Test
    public void settingsColumnOpensAndClosesAndCreditsComeAndGo() {
        HomeScreen home = (HomeScreen) screen();
        openSettings(home);
        // Open, the column has the share button at y 75 and more-apps at y 305.
        assertEquals(75, sprite(home, "shareButton").getY(), 0.01f);
        assertEquals(305, sprite(home, "moreAppsButton").getY(), 0.01f);
        // (745, 190) opens the credits, which slide to x 0; BACK closes them again.
        tap(745, 190);
        assertTrue(field(home, "creditOpen"));
        advance(home, "tweens", 2.5f);
        assertEquals(0, ((Sprite) field(home, "creditSprite")).getX(), 0.01f);
        back();
        assertFalse(field(home, "creditOpen"));
        tap(745, 35);
        advance(home, "tweens", 2.5f);
        // A second tap on settings slides both buttons to y -80, below the view.
        assertEquals(-80, sprite(home, "shareButton").getY(), 0.01f);
        assertEquals(-80, sprite(home, "moreAppsButton").getY(), 0.01f);
        assertTrue(field(home, "settingsReady"));
    }

    @Test
    public void helpButtonsLeadToSaviourModeAndDontShowIsRemembered() {
        HomeScreen home = (HomeScreen) screen();
        tap(90, 240);
        advance(home, "tweens", 8.5f);
        // Play is tapped, then the mode button at (550, 350). While help is still to be shown,
        // this opens HelpScreen.
        tap(550, 350);
        assertTrue(screen() instanceof HelpScreen);
        // "Got it" at (100, 40) stores keyGotIt as 1 and goes on to saviour mode.
        tap(100, 40);
        assertEquals(1, PrefsStore.preferences.getInteger("keyGotIt", 0));
        assertTrue(screen() instanceof SaviourPlayScreen);

        Phone.start(MainActivity.class);
        home = (HomeScreen) screen();
        tap(90, 240);
        advance(home, "tweens", 8.5f);
        tap(550, 350);
        // On the second launch, (700, 40) on the help screen clears willShowHelp.
        tap(700, 40);
        assertFalse(PrefsStore.preferences.getBoolean("willShowHelp", true));
        assertTrue(screen() instanceof SaviourPlayScreen);

        Phone.start(MainActivity.class);
        home = (HomeScreen) screen();
        tap(90, 240);
        advance(home, "tweens", 8.5f);
        tap(550, 350);
        // On the third launch willShowHelp is false, so the same button skips help and goes
        // straight to SaviourPlayScreen.
        assertTrue(screen() instanceof SaviourPlayScreen);
    }

    @Test
    public void removeAdsScreenShowsItsRowOffersATappedGameAndBackReturnsHome() {
        HomeScreen home = (HomeScreen) screen();
        openSettings(home);
        // (745, 265) in the open settings column opens RemoveAdsScreen.
        tap(745, 265);
        RemoveAdsScreen removeAds = (RemoveAdsScreen) screen();
        Stage stage = field(removeAds, "stage");
        // The path runs from the stage's first table, to its first child (a ScrollPane), to the
        // row Table inside; the row holds one child per PromotedGame value.
        Table row = (Table) ((ScrollPane) ((Table) stage.getActors().first()).getChildren().first()).getActor();
        assertEquals(PromotedGame.values().length, row.getChildren().size);
        // Two frames let the row lay out, so the icon's stage coordinates are final before they
        // are read.
        Phone.frames(2);
        // (40, 45) is a point in the second icon's local space, mapped to stage coordinates that
        // tap() then scales.
        Vector2 icon = Phone.gl(() -> row.getChildren().get(1).localToStageCoordinates(new Vector2(40, 45)));
        tap(icon.x, icon.y);
        // Stepping the shared press tweens past the press animation lets the button's action run.
        // Idling then lets the dialog it posts appear.
        Phone.gl(() -> TouchButtonListener.PRESS_TWEENS.update(1.1f));
        Phone.idle();
        assertEquals("Stunt Pilot", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        back();
        // BACK from remove ads must return the same HomeScreen instance, not a new one.
        assertSame(home, screen());
    }

    @Test
    public void dailyChallengeListRunsToItsEndAndPopupComesAndGoes() {
        HomeScreen home = (HomeScreen) screen();
        tap(90, 240);
        advance(home, "tweens", 8.5f);
        tap(325, 350);
        PlayScreen play = (PlayScreen) screen();
        // Seventy frames let the play screen's opening run before the tap that shows the challenge
        // list.
        Phone.frames(70);
        tap(400, 240);
        Phone.frames(2);
        assertTrue(field(play, "showingChallenges"));
        // Input stays off while the list scrolls. At 23.5 s it is still off and by 24.5 s it is
        // back on, so the list ends between the two.
        assertFalse(field(play, "inputEnabled"));
        ChallengeOverlay challenges = field(play, "challengeOverlay");
        advance(challenges, "clock", 23.5f);
        assertFalse(field(play, "inputEnabled"));
        advance(challenges, "clock", 1f);
        assertTrue(field(play, "inputEnabled"));
        tap(400, 240);
        assertFalse(field(play, "showingChallenges"));

        // A "Challenge done" event makes the popup strip slide in from below.
        Phone.gl(() -> play.onEvent("Challenge done"));
        advance(challenges, "clock", 8.75f);
        assertTrue(field(play, "challengePopupShown"));
        // After 8.75 s the strip rests 50 units under the top of the 480-high view. After 7 s more
        // it is hidden at y -100 and the popup flag is cleared.
        assertEquals(480 - challenges.stripSprite.getHeight() - 50, challenges.stripSprite.getY(), 0.01f);
        advance(challenges, "clock", 7f);
        assertFalse(field(play, "challengePopupShown"));
        assertEquals(-100, challenges.stripSprite.getY(), 0.01f);
    }
}
