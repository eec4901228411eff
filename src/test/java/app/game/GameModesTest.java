/*
 * Drives the basket, time and saviour modes end to end under Robolectric. Each test launches the
 * main activity afresh, enters a mode through the home screen's private starter methods and plays
 * it with synthetic touch events. Helpers route reads and input through Phone.gl and wait by
 * polling a condition between single rendered frames. Private fields of screens, overlays and
 * counters are reached by reflection, both to assert on them and to cut timers and intros short.
 * GameRulesTest shares these static helpers and reuses start, so singleton state is cleared before
 * every launch.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.host.Phone;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three game modes on the phone stand-in, started from the home screen and played by touch. */
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {

    @Before
    public void start() throws Exception {
        // A game left from a previous test first gets its screen set to null, so the old screen is
        // let go before the singletons below are cleared and a new activity starts.
        if (!Phone.isClosed()) Phone.gl(() -> game().setScreen(null));
        // Each of these classes keeps a private static field named instance, and setting it to
        // null through reflection means no test starts with objects an earlier test created.
        // GameSettings.instance is visible to the package and is reset directly.
        for (Class<?> c : new Class<?>[] {PrefsStore.class, BasketChallengeTracker.class, LevelProgress.class, ChallengeTracker.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        GameSettings.instance = null;
        Phone.start(MainActivity.class);
    }

    static GameApp game() {
        // The running application listener, cast to GameApp; every helper that reads game state
        // starts from here.
        return (GameApp) Phone.listener();
    }

    static Screen screen() {
        return Phone.gl(() -> game().getScreen());
    }

    static GameSettings gs() {
        return GameSettings.instance;
    }

    static com.badlogic.gdx.Preferences prefs() {
        // The preferences object held by the PrefsStore singleton; tests write and flush through
        // it as well as assert on it.
        return Phone.gl(() -> PrefsStore.getInstance().preferences);
    }

    /**
     * Looks up a field by name, starting at the owner's runtime class and walking up through its
     * superclasses, so private fields declared in a base screen are found too. A name declared at
     * several levels resolves to the most derived one. A reflection error or a missing name both
     * surface as an AssertionError, failing the test at the lookup.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Unlike field, this looks only in the owner's own class, so a field declared in a superclass
     * makes getDeclaredField throw NoSuchFieldException.
     */
    static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Runs one of the home screen's mode starters, as its buttons do. */
    static void home(String starter) {
        // Invokes the private, parameterless starter on whatever screen is current, so the game
        // must already be on the HomeScreen or invoke rejects the receiver.
        Phone.gl(() -> {
            Method m = HomeScreen.class.getDeclaredMethod(starter);
            m.setAccessible(true);
            return m.invoke(game().getScreen());
        });
    }

    /**
     * Maps a point in the 800x480 view, with y up, to screen pixels, with y down, scaling both
     * axes by width/800. For a 1600x960 screen, (400, 240) becomes (800, 960 - 480) = (800, 480).
     */
    static int[] screenPoint(float x, float y) {
        float scale = Gdx.graphics.getWidth() / 800f;
        return new int[] {Math.round(x * scale), Math.round(Gdx.graphics.getHeight() - y * scale)};
    }

    /** Press at (x0,y0), drag to (x1,y1) and, if asked, release there; points in the 800x480 view. */
    static void drag(float[] d, boolean release) {
        // The whole gesture runs inside one Phone.gl call, so no frame is rendered between press,
        // drag and release.
        Phone.gl(() -> touch(d, release));
    }

    /** The same on the GL thread. */
    static void touch(float[] d, boolean release) {
        // Sends exactly one touchDragged event, straight to the end point, always with pointer 0
        // and button 0. Without release the finger stays down, so a test can inspect the aiming
        // state before letting go.
        InputProcessor input = Gdx.input.getInputProcessor();
        int[] a = screenPoint(d[0], d[1]), b = screenPoint(d[2], d[3]);
        input.touchDown(a[0], a[1], 0, 0);
        input.touchDragged(b[0], b[1], 0);
        if (release) input.touchUp(b[0], b[1], 0, 0);
    }

    static void tap(float x, float y) {
        // Press and release at the same point with no drag in between, so the screen gets a tap
        // rather than an aim.
        Phone.gl(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            int[] a = screenPoint(x, y);
            input.touchDown(a[0], a[1], 0, 0);
            input.touchUp(a[0], a[1], 0, 0);
        });
    }

    /** Taps the middle of a screen's button. */
    static void press(Object screen, String button) {
        // The button sprite's rectangle is read in view coordinates and its centre is passed to
        // tap, which converts it to pixels; the named field must hold a MenuButton.
        Rectangle r = Phone.gl(() -> ((MenuButton) field(screen, button)).currentSprite.getBoundingRectangle());
        tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** Waits (rendering frames) until the condition holds on the GL thread. */
    static void until(String what, Callable<Boolean> condition) {
        until(what, 45, condition);
    }

    static void until(String what, int seconds, Callable<Boolean> condition) {
        // The deadline is wall-clock time, not a frame count. The condition is checked before any
        // frame is rendered, so a condition that already holds returns at once. Otherwise one
        // frame is rendered per failed check until the condition holds or the deadline passes.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!Phone.gl(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            Phone.frames(1);
        }
    }

    @SuppressWarnings("unchecked")
    static <S extends Screen> S screenOf(Class<S> type) {
        // Waits for the current screen to be of the given type and then reads it again; the cast
        // is unchecked but follows that instance check.
        until(type.getSimpleName(), () -> type.isInstance(game().getScreen()));
        return (S) screen();
    }

    /** Passes a PlayScreen's intro and its challenge list (opened by a first tap on a fresh start). */
    static void pastIntro(PlayScreen play, boolean tapFirst) {
        // PlayScreen's intro runs while its introPlaying field is true.
        pastIntro(play, "introPlaying", tapFirst);
    }

    /** The same for any play screen whose intro runs while its flag introFlag is set. */
    static void pastIntro(BaseScreen play, String introFlag, boolean tapFirst) {
        // The steps must go in order: the intro ends, an optional tap opens the challenge list,
        // the list appears, and only once the list accepts input does the second tap dismiss it.
        until("intro", () -> !(Boolean) field(play, introFlag));
        if (tapFirst) tap(400, 240);
        until("challenge list", () -> field(play, "showingChallenges"));
        ChallengeOverlay list = field(play, "challengeOverlay");
        // Besides the rendered frames, each poll pushes the overlay's own clock forward by one
        // second until inputEnabled is set.
        until("list shown", () -> {
            list.clock.update(1f);
            return field(play, "inputEnabled");
        });
        tap(400, 240);
        until("play", () -> !(Boolean) field(play, "showingChallenges"));
    }

    static GameplayScreen gameplay(PlayScreen play) {
        // The PlayScreen's inner GameplayScreen, whose physicsWorld and countdown the tests read.
        return field(play, "gameplay");
    }

    /** The drag, from an anchor at (300,300), that throws the ball with velocity (vx, vy). */
    static float[] throwDrag(double vx, double vy) {
        // The drag runs opposite to the wanted velocity: by -ux along x, and by -uy along y
        // because view y points up. Its length makes the larger of -ux and uy come to 15 view
        // units per unit of speed. That needs a throw to the left or upward, or the maximum is not
        // positive; a zero velocity gives NaN. Example: (-1.5, 4) has speed 4.272 and unit vector
        // (-0.351, 0.936), so len = 15 × 4.272 / 0.936 = 68.46 and the drag ends at (324, 236).
        double s = Math.hypot(vx, vy), ux = vx / s, uy = vy / s;
        double len = 15 * s / Math.max(-ux, uy);
        return new float[] {300, 300, 300 + Math.round(-ux * len), 300 - Math.round(uy * len)};
    }

    /** A throw that drops through the hoop from where the ball waits. */
    static float[] goodThrow(PlayScreen play) {
        // The position is copied inside Phone.gl, so later frames cannot change it while the aim
        // is computed.
        Vector2 ball = Phone.gl(() -> gameplay(play).physicsWorld.getPosition().cpy());
        // The aim uses kinematics with gravity 10. vy = sqrt(20·h) lifts the ball to apex height
        // ya, which is at least 2 above the ball and never below 6.5. t adds the rise time vy/10
        // to the fall from ya down to height 4.4, and vx covers the distance to x = 1.0 in that
        // time. Ball at (4, 2): ya = 6.5, vy = 9.49, t = 0.949 + 0.648 = 1.597, vx = -1.88.
        double ya = Math.max(ball.y + 2.0, 6.5);
        double vy = Math.sqrt(20 * (ya - ball.y));
        double t = vy / 10 + Math.sqrt(2 * (ya - 4.4) / 10);
        return throwDrag((1.0 - ball.x) / t, vy);
    }

    /** A weak throw that lands on the court. */
    static final float[] SHORT = throwDrag(-1.5, 4);
    /** A high throw that leaves the court over the basket. */
    static final float[] OUT = throwDrag(-6, 14);

    static void shoot(PlayScreen play, float[] drag) {
        // Each throw waits for a ball above y 0.5 that is not yet launched, so every shot in a
        // loop gets a ball ready to throw.
        until("ball ready", () -> gameplay(play).physicsWorld.getPosition().y > 0.5f
                && !gameplay(play).physicsWorld.ballLaunched);
        drag(drag, true);
    }

    static void scoreBasket(PlayScreen play) {
        // Captures the score before the throw and waits for it to rise; the drag goes into the
        // timeout message so a failed aim can be reproduced.
        int before = gs().score;
        float[] d = goodThrow(play);
        shoot(play, d);
        until("basket from the drag " + java.util.Arrays.toString(d), () -> gs().score > before);
    }

    static void settle(PlayScreen play) {
        // Waits until no launched bodies remain, so a pause or save that follows sees no ball in
        // flight.
        until("balls gone", () -> gameplay(play).physicsWorld.launchedBodies.size == 0);
    }

    @Test
    public void basketDragShowsDotsReleaseShootsBasketsScoreAndMissCostsBall() {
        home("startBasketMode");
        PlayScreen play = screenOf(PlayScreen.class);
        pastIntro(play, true);
        // Dragging without a release must show the aiming trail with more than ten touch points
        // yet launch nothing, even though only one drag event was sent.
        drag(goodThrow(play), false);
        assertTrue(Phone.gl(() -> play.hasTrail && play.touchPoints.size() > 10));
        assertEquals(0, (int) Phone.gl(() -> gameplay(play).physicsWorld.launchedBodies.size));
        // The release is sent at (0, 0) rather than at the drag's end, and the launch still
        // happens, costing one of the ten balls and counting one shot.
        Phone.gl(() -> Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0));
        assertEquals(1, (int) Phone.gl(() -> gameplay(play).physicsWorld.launchedBodies.size));
        assertEquals(9, gs().ballsLeft);
        assertEquals(1, gs().shotsTaken);
        until("basket", () -> gs().score > 0);
        // a basket gives the ball back and 100 points; the next one in the streak 105
        assertEquals(100, gs().score);
        assertEquals(10, gs().ballsLeft);
        assertEquals(1, gs().basketStreak);
        // The second basket of the streak makes the score 205, and the basket high score
        // preference already holds it before the round ends.
        scoreBasket(play);
        assertEquals(205, gs().score);
        assertEquals(10, gs().ballsLeft);
        assertEquals(205, prefs().getInteger("HighScore_Basket", 0));
        // a miss costs the ball and ends the streak
        shoot(play, SHORT);
        // The miss shows up as the streak returning to 0; this third shot leaves 9 of the 10 balls
        // the two baskets had restored.
        until("miss", () -> gs().basketStreak == 0);
        assertEquals(9, gs().ballsLeft);
        assertEquals(3, gs().shotsTaken);
        assertEquals(205, gs().score);
    }

    @Test
    public void tenShotsEndTheRoundAndNextStartsTheNextOrTheBonusRound() throws Exception {
        home("startBasketMode");
        PlayScreen play = screenOf(PlayScreen.class);
        pastIntro(play, true);
        // One basket and nine throws out of the court make ten shots. Balls go 10, 9, back to 10,
        // then down to 1, and the tenth shot opens RoundClearScreen.
        scoreBasket(play);
        for (int i = 0; i < 9; i++) shoot(play, OUT);
        RoundClearScreen clear = screenOf(RoundClearScreen.class);
        assertEquals(10, gs().shotsTaken);
        assertEquals(1, gs().ballsLeft);
        press(clear, "nextButton");
        // The next round is a new PlayScreen at difficulty 2. It carries over the remaining ball
        // and the score while resetting shotsTaken.
        PlayScreen round2 = screenOf(PlayScreen.class);
        assertNotSame(play, round2);
        assertEquals(2, gs().difficultyLevel);
        assertEquals(0, gs().shotsTaken);
        assertEquals(1, gs().ballsLeft);
        assertEquals(100, gs().score);

        // a long streak earns the bonus round, played after the next round clear
        prefs().putBoolean("PlayBonusLevel", true);
        prefs().flush();
        // Instead of playing a long streak, the test sets PlayBonusLevel itself and shows a fresh
        // RoundClearScreen built with round 2's SpriteBatch. The next press then goes to the bonus
        // round, and that press clears the flag.
        RoundClearScreen again = Phone.gl(() -> new RoundClearScreen(game(), (SpriteBatch) field(round2, "batch")));
        Phone.gl(() -> game().setScreen(again));
        press(again, "nextButton");
        PlayScreen bonus = screenOf(PlayScreen.class);
        assertTrue(gs().bonusRound);
        assertEquals(2, gs().difficultyLevel);
        assertFalse(prefs().getBoolean("PlayBonusLevel", true));
        // Only the intro is waited for here; no challenge list is dismissed before the bonus
        // throw.
        until("intro", () -> !(Boolean) field(bonus, "introPlaying"));
        shoot(bonus, goodThrow(bonus));
        // Bonus baskets go to bonusScore, not score, so both read 100 until the round is cleared.
        until("bonus basket", () -> gs().bonusScore > 0);
        assertEquals(100, gs().bonusScore);
        assertEquals(100, gs().score);
        Object countdown = field(gameplay(bonus), "countdown");
        // Dropping the bonus countdown's private timeLeft to 0.05 ends the round without waiting
        // out its timer.
        Phone.gl(() -> {
            set(countdown, "timeLeft", 0.05);
            return null;
        });
        RoundClearScreen afterBonus = screenOf(RoundClearScreen.class);
        // Clearing the bonus round adds its 100 to score, 100 + 100 = 200. The round after it
        // moves from difficulty 2 to 3 with bonusRound off.
        assertEquals(200, gs().score);
        press(afterBonus, "nextButton");
        screenOf(PlayScreen.class);
        assertFalse(gs().bonusRound);
        assertEquals(3, gs().difficultyLevel);
    }

    @Test
    public void noBallsLeftEndsAtGameOverAndRestartKeepsTheSound() {
        home("startBasketMode");
        // Sound is switched on before the round so the restart can be checked for carrying it into
        // the new GameSettings.
        GameSettings.instance.soundOn = true;
        PlayScreen play = screenOf(PlayScreen.class);
        pastIntro(play, true);
        // Ten throws out of the court spend all ten balls, with no basket to give one back.
        for (int i = 0; i < 10; i++) shoot(play, OUT);
        assertEquals(0, gs().ballsLeft);
        GameOverScreen over = screenOf(GameOverScreen.class);
        // After game over the stored basket state reads 10 balls and round 1.
        assertEquals(10, prefs().getInteger("ballRemaing_Basket", 0));
        assertEquals(1, prefs().getInteger("round_Basket", 0));
        GameSettings old = gs();
        press(over, "restartButton");
        screenOf(PlayScreen.class);
        // Restart builds a new GameSettings with ten balls again, but soundOn survives.
        assertNotSame(old, gs());
        assertTrue(gs().soundOn);
        assertEquals(10, gs().ballsLeft);
    }

    @Test
    public void pauseResumesRestartsAndGoesHomeThroughTheSavePromptAndTheSavedGameResumes() {
        home("startBasketMode");
        PlayScreen play = screenOf(PlayScreen.class);
        pastIntro(play, true);
        scoreBasket(play);
        // Settling first means the pause happens with no ball in flight.
        settle(play);
        press(play, "pauseButton");
        ChallengePauseScreen pause = screenOf(ChallengePauseScreen.class);
        press(pause, "resumeButton");
        // Resume returns to the same PlayScreen object, with its score intact.
        assertSame(play, screenOf(PlayScreen.class));
        assertEquals(100, gs().score);

        until("intro", () -> !(Boolean) field(play, "introPlaying"));
        press(play, "pauseButton");
        pause = screenOf(ChallengePauseScreen.class);
        press(pause, "restartButton");
        // Restart gives a new PlayScreen with score 0; only its intro is waited for before
        // shooting.
        PlayScreen restarted = screenOf(PlayScreen.class);
        assertNotSame(play, restarted);
        assertEquals(0, gs().score);
        until("intro", () -> !(Boolean) field(restarted, "introPlaying"));
        // One basket and then one miss leave score 100, 9 balls and 2 shots, the values the save
        // must hold afterwards.
        scoreBasket(restarted);
        shoot(restarted, OUT);
        settle(restarted);

        press(restarted, "pauseButton");
        pause = screenOf(ChallengePauseScreen.class);
        press(pause, "homeButton");
        // Going home from the pause screen passes through SaveGameScreen. Saving writes these
        // values to the basket keys and sets isSaved.
        SaveGameScreen save = screenOf(SaveGameScreen.class);
        press(save, "saveButton");
        screenOf(HomeScreen.class);
        assertTrue(prefs().getBoolean("isSaved", false));
        assertEquals(100, prefs().getInteger("currentScore_Basket", 0));
        assertEquals(9, prefs().getInteger("ballRemaing_Basket", 0));
        assertEquals(2, prefs().getInteger("currentMoves_Basket", 0));

        home("startBasketMode");
        // With a save present, starting basket mode shows ContinueGameScreen, and isSaved is
        // already cleared while the offer is on screen.
        ContinueGameScreen offer = screenOf(ContinueGameScreen.class);
        assertFalse(prefs().getBoolean("isSaved", true));
        press(offer, "yesButton");
        PlayScreen resumed = screenOf(PlayScreen.class);
        // Accepting the offer restores score, balls, shots and difficulty into GameSettings, and
        // the gameplay screen's own ballsRemaining too.
        assertEquals(100, gs().score);
        assertEquals(9, gs().ballsLeft);
        assertEquals(2, gs().shotsTaken);
        assertEquals(1, gs().difficultyLevel);
        assertEquals(9, Phone.gl(() -> (Integer) field(gameplay(resumed), "ballsRemaining")).intValue());
    }

    @Test
    public void timeModeCountsDownAddsTwoSecondsPerBasketAndEndsAtTheResult() throws Exception {
        home("startTimeMode");
        PlayScreen play = screenOf(PlayScreen.class);
        // The time-mode starter sets timeMode, and the first level asks for 5 baskets.
        assertTrue(gs().timeMode);
        assertEquals(5, ChallengeLevel.basketCount);
        pastIntro(play, true);
        GameplayScreen gameplay = gameplay(play);
        assertTrue(gameplay.timerRunning);
        // One tick below 30 shows the countdown runs once the challenge list is dismissed.
        until("a second passes", () -> gs().secondsLeft <= 29);
        Object countdown = field(gameplay, "countdown");

        shoot(play, goodThrow(play));
        // The timer is stopped in the same Phone.gl call that reads secondsLeft, so no tick can
        // land between this reading and the basket, and the +2 check compares exact values.
        int left = Phone.gl(() -> {
            gameplay.timerRunning = false;
            return (Integer) field(countdown, "secondsLeft");
        });
        until("basket", () -> gs().score > 0);
        assertEquals(left + 2, (int) Phone.gl(() -> (Integer) field(countdown, "secondsLeft")));
        assertEquals(1, gs().basketsMade);
        // The timer is restarted so the level can end by countdown.
        Phone.gl(() -> gameplay.timerRunning = true);

        // the level's challenge is met: the next level is unlocked
        Phone.gl(() -> {
            // Meets the level's targets by calling LevelProgress directly: the basket count, the
            // first completion flag and the continuous-baskets preference, then the combined
            // check. That check moves next_level_to_play to 1.
            LevelProgress.checkBasketCount(ChallengeLevel.basketCount);
            LevelProgress.completion.markCompleted(1);
            PrefsStore.preferences.putBoolean("isSufficientContinusBaskets", true);
            PrefsStore.preferences.flush();
            LevelProgress.checkChallengeComplete();
        });
        assertEquals(1, prefs().getInteger("next_level_to_play", 0));

        // With secondsLeft at 1 the next tick ends the countdown, and the ResultScreen that
        // follows is titled LEVEL CLEAR.
        Phone.gl(() -> {
            set(countdown, "secondsLeft", 1);
            return null;
        });
        ResultScreen result = screenOf(ResultScreen.class);
        assertEquals("LEVEL CLEAR", field(result, "title"));
        press(result, "nextButton");
        PlayScreen next = screenOf(PlayScreen.class);
        // The next level's PlayScreen asks for 6 baskets and starts with score 0.
        assertEquals(6, ChallengeLevel.basketCount);
        assertEquals(0, gs().score);

        // restart from the pause screen: the list shows again and the countdown runs
        pastIntro(next, false);
        // The next level's list opens without a first tap, so pastIntro was called with tapFirst
        // false. In time mode the pause button leads to PauseScreen rather than
        // ChallengePauseScreen.
        press(next, "pauseButton");
        PauseScreen pause = screenOf(PauseScreen.class);
        press(pause, "restartButton");
        PlayScreen restarted = screenOf(PlayScreen.class);
        pastIntro(restarted, false);
        // After a restart the list shows again without a tap, and once it is dismissed the timer
        // runs below 30.
        assertTrue(gameplay(restarted).timerRunning);
        until("counting", () -> gs().secondsLeft <= 29);
    }

    @Test
    public void saviourModeShowsHelpThenThrowsAutoBallsAndCountsSaves() {
        home("startSaviourMode");
        // On a fresh start the saviour starter goes through HelpScreen first, and its got-it
        // button leads to the play screen.
        HelpScreen help = screenOf(HelpScreen.class);
        press(help, "gotItButton");
        SaviourPlayScreen play = screenOf(SaviourPlayScreen.class);
        // SaviourPlayScreen's intro flag is showIntro, and its challenge list opens without a tap.
        pastIntro(play, "showIntro", false);
        LevelController controller = field(play, "levelController");
        // The spawner is held in the controller's field named launcher.
        BallSpawner spawner = field(controller, "launcher");
        // The first automatic ball counts as a shot, and by then the user's ball exists with
        // radius 0.2.
        until("auto ball thrown", () -> gs().shotsTaken == 1);
        assertEquals(0.2f, Phone.gl(() -> spawner.userBall.getFixtureList().get(0).getShape().getRadius()), 1e-6f);
        // the user's ball: a drag up and right from it and a release throw it, costing a ball
        Vector2 user = Phone.gl(() -> spawner.userBall.getPosition().cpy());
        float ux = user.x * 80, uy = user.y * 80;
        // The touch and the ball-count read share one Phone.gl call, so the count is taken right
        // after the release, before any frame renders.
        int balls = Phone.gl(() -> {
            touch(new float[] {ux, uy, ux + 60, uy + 80}, true);
            return gs().ballsLeft;
        });
        assertEquals(9, balls);
        assertEquals(1, (int) Phone.gl(() -> spawner.flyingUserBalls.size()));
        // ten auto balls make the round: it is cleared with a save or more, lost without
        until("round over", 120, () -> !(game().getScreen() instanceof SaviourPlayScreen));
        if (gs().saves > 0) {
            assertTrue(screen() instanceof RoundClearScreen);
        } else {
            assertTrue(screen() instanceof GameOverScreen);
        }
    }

    @Test
    public void spawnerRemovesEveryFinishedBallInOnePass() {
        // Turning willShowHelp off skips HelpScreen, so the saviour starter leads straight to
        // SaviourPlayScreen.
        prefs().putBoolean("willShowHelp", false);
        prefs().flush();
        home("startSaviourMode");
        LevelController controller = field(screenOf(SaviourPlayScreen.class), "levelController");
        BallSpawner spawner = field(controller, "launcher");
        Phone.gl(() -> {
            // Fills both flying lists with three adjacent bare bodies, each with a BallView at
            // fadeStep 4 as user data. One call of each remover must then empty its list, so no
            // entry after a removed one may be skipped.
            for (java.util.ArrayList<Body> balls : java.util.List.of(spawner.flyingUserBalls, spawner.flyingAutoBalls)) {
                balls.clear();
                for (int i = 0; i < 3; i++) {
                    BallView done = new BallView();
                    done.fadeStep = 4;
                    balls.add(spawner.screen.world.createBody(new BodyDef()));
                    balls.get(i).setUserData(done);
                }
            }
            spawner.removeUserBalls();
            spawner.removeAutoBalls();
            assertEquals(0, spawner.flyingUserBalls.size());
            assertEquals(0, spawner.flyingAutoBalls.size());
            return null;
        });
    }
}
