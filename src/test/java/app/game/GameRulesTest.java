/*
 * Checks the rules for scoring, the countdown, level progress and daily challenges by calling game
 * methods directly inside Phone.gl instead of aiming real throws. Setup reuses
 * GameModesTest.start, so each test gets freshly reset singletons and a new activity. That class's
 * static helpers are imported to reach screens and private fields. Some tests still enter a mode
 * from the home screen to get a live GameplayScreen or LevelController, while the last two need
 * only the preference store.
 */
package app.game;

import static app.game.GameModesTest.field;
import static app.game.GameModesTest.gameplay;
import static app.game.GameModesTest.gs;
import static app.game.GameModesTest.home;
import static app.game.GameModesTest.prefs;
import static app.game.GameModesTest.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.dalnotix.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the modes rest on, driven through the running game's own classes. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Before
    public void start() throws Exception {
        // The setup is an instance method, so a throwaway GameModesTest runs it.
        new GameModesTest().start();
    }

    @Test
    public void basketStreaksScoreMoreAndGiveBallsBackUpToTen() {
        home("startBasketMode");
        GameplayScreen g = gameplay(screenOf(PlayScreen.class));
        Phone.gl(() -> {
            // Six onStep calls each take a shot and a ball, leaving 4 of 10, so the climb back up
            // to the cap can be seen.
            for (int i = 0; i < 6; i++) g.onStep();
            assertEquals(4, gs().ballsLeft);
            assertEquals(6, gs().shotsTaken);
            // 100 a basket plus 5 per basket already in the streak; every 4th of the streak 200 and two balls
            int[] scores = {100, 205, 315, 430, 650, 775};
            int[] balls = {5, 6, 7, 8, 10, 10};
            for (int k = 0; k < scores.length; k++) {
                g.onBallLanded();
                g.recordBasket(true);
                assertEquals(scores[k], gs().score);
                assertEquals(balls[k], gs().ballsLeft);
                assertEquals(k + 1, gs().basketStreak);
            }
            // The basket high score key already holds the running score.
            assertEquals(775, PrefsStore.preferences.getInteger("HighScore_Basket", 0));
            // at round 1 a basket after a streak of 13 earns the bonus round
            for (int k = 6; k < 13; k++) {
                g.onBallLanded();
                g.recordBasket(true);
            }
            assertFalse(PrefsStore.preferences.getBoolean("PlayBonusLevel", false));
            g.onBallLanded();
            g.recordBasket(true);
            assertTrue(PrefsStore.preferences.getBoolean("PlayBonusLevel", false));
            g.recordBasket(false);
            assertEquals(0, gs().basketStreak);
            return null;
        });
    }

    @Test
    public void timeCountdownRunsOnlyWhileStartedAndBasketsAddTwoSeconds() throws Exception {
        home("startTimeMode");
        GameplayScreen g = gameplay(screenOf(PlayScreen.class));
        Object countdown = field(g, "countdown");
        Phone.gl(() -> {
            // Backdating lastTickMillis by two seconds makes a tick due, so each update shows
            // whether the timer may tick.
            GameModesTest.set(countdown, "lastTickMillis", System.currentTimeMillis() - 2000);
            g.timerRunning = false;
            // With timerRunning false the update leaves 30 seconds. With it true, the same
            // backdated stamp drops only one second, to 29, and GameSettings mirrors that value.
            g.update();
            assertEquals(30, (int) (Integer) field(countdown, "secondsLeft"));
            g.timerRunning = true;
            g.update();
            assertEquals(29, (int) (Integer) field(countdown, "secondsLeft"));
            assertEquals(29, gs().secondsLeft);
            // One recordBasket between two landings ends with two baskets counted: 100 + 105 = 205
            // points, 29 + 2 × 2 = 33 seconds, and the time-mode high score key matches the score.
            g.onBallLanded();
            g.recordBasket(true);
            g.onBallLanded();
            assertEquals(33, (int) (Integer) field(countdown, "secondsLeft"));
            assertEquals(205, gs().score);
            assertEquals(2, gs().basketsMade);
            assertEquals(205, PrefsStore.preferences.getInteger("high_score_time", 0));
            // the warning music starts at ten seconds left
            GameModesTest.set(countdown, "secondsLeft", 11);
            // Ticking from 11 down to 10 switches warningOn.
            GameModesTest.set(countdown, "lastTickMillis", System.currentTimeMillis() - 2000);
            g.update();
            assertTrue((Boolean) field(countdown, "warningOn"));
            // a basket does not bring back a finished countdown
            GameModesTest.set(countdown, "secondsLeft", 1);
            // From 1 a tick reaches 0 and the countdown is over; a landing after that must not add
            // two seconds back.
            GameModesTest.set(countdown, "lastTickMillis", System.currentTimeMillis() - 2000);
            g.update();
            g.onBallLanded();
            assertEquals(0, (int) (Integer) field(countdown, "secondsLeft"));
            assertTrue(g.isOver());
            return null;
        });
    }

    @Test
    public void levelProgressNeedsEveryTargetAndWrapsAfterTheLastLevel() {
        home("startTimeMode");
        screenOf(PlayScreen.class);
        Phone.gl(() -> {
            // Creates the LevelProgress singleton before its static checks use it.
            LevelProgress.getInstance();
            // Starting at level 20 with the continuous-baskets target unmet, the basket target
            // alone sets the first completion flag but keeps next_level_to_play at 20.
            PrefsStore.preferences.putInteger("next_level_to_play", 20);
            PrefsStore.preferences.putBoolean("isSufficientContinusBaskets", false);
            PrefsStore.preferences.flush();
            LevelProgress.checkBasketCount(ChallengeLevel.basketCount);
            assertTrue(LevelProgress.getInstance().completedFlags.get(0));
            assertEquals(20, PrefsStore.preferences.getInteger("next_level_to_play", 0));
            PrefsStore.preferences.putBoolean("isSufficientContinusBaskets", true);
            PrefsStore.preferences.flush();
            // Once the second target is met, the combined check marks the time challenge done,
            // wraps the next level from 20 to 11 and counts one finished challenge set.
            LevelProgress.checkChallengeComplete();
            assertTrue(PrefsStore.preferences.getBoolean("isTimeChallengeComplete", false));
            assertEquals(11, PrefsStore.preferences.getInteger("next_level_to_play", 0));
            assertEquals(1, PrefsStore.preferences.getInteger("Challenge_set_count", 0));
            // the second pass asks for more: level 11's 16 baskets plus 5, 4 in a row plus 2
            ChallengeLevel.loadChallenge();
            assertEquals(21, ChallengeLevel.basketCount);
            assertEquals(6, ChallengeLevel.continueShots);
            assertFalse(PrefsStore.preferences.getBoolean("isSufficientBaskets", true));
            return null;
        });
    }

    @Test
    public void dailyChallengeFlagsAreSetOnceAndPopUp() {
        home("startBasketMode");
        PlayScreen play = screenOf(PlayScreen.class);
        GameplayScreen g = gameplay(play);
        Phone.gl(() -> {
            // A fresh start is in the first set of daily challenges.
            assertTrue(Thresholds.inSetOne);
            // One sweep short of targetBaskets leaves the first basket flag unset. The next sweep
            // sets it, writes isContinuousSweep and raises the popup.
            for (int i = 1; i < Thresholds.targetBaskets; i++) g.recordSweep(true);
            assertFalse(BasketChallengeTracker.getInstance().flags.get(0));
            g.recordSweep(true);
            assertTrue(BasketChallengeTracker.getInstance().flags.get(0));
            assertTrue(PrefsStore.preferences.getBoolean("isContinuousSweep", false));
            assertTrue((Boolean) field(play, "challengePopupShown"));
            return null;
        });
        // the popup slides in and out again
        ChallengeOverlay list = field(play, "challengeOverlay");
        GameModesTest.until("popup gone", () -> {
            list.clock.update(0.5f);
            return !(Boolean) field(play, "challengePopupShown");
        });
        // saviour mode: enough saves in a row fill the first saviour challenge
        prefs().putBoolean("willShowHelp", false);
        // Help is turned off so the saviour starter opens SaviourPlayScreen directly. A new
        // HomeScreen is set first because the starters are invoked on the current screen.
        prefs().flush();
        Phone.gl(() -> game().setScreen(new HomeScreen((com.badlogic.gdx.graphics.g2d.SpriteBatch) field(play, "batch"), game())));
        home("startSaviourMode");
        SaviourPlayScreen saviour = screenOf(SaviourPlayScreen.class);
        LevelController controller = field(saviour, "levelController");
        Phone.gl(() -> {
            // saveCount saves in a row fill the first saviour challenge flag while one fewer does
            // not, and gs().saves counts every save recorded.
            for (int i = 1; i < ChallengeManager.saveCount; i++) controller.recordSave(true);
            assertFalse(ChallengeTracker.getInstance().flags.get(0));
            controller.recordSave(true);
            assertTrue(ChallengeTracker.getInstance().flags.get(0));
            assertTrue(PrefsStore.preferences.getBoolean("continuousSaveDone", false));
            assertEquals(ChallengeManager.saveCount, gs().saves);
            // a scored auto ball ends the run of saves
            controller.recordSave(false);
            assertEquals(0, (int) (Integer) field(controller, "saveStreak"));
            return null;
        });
    }

    @Test
    public void bonusRoundSetIsDoneOnlyWithTheComboShotsToo() {
        Phone.gl(() -> {
            // No screen is needed here; the PrefsStore singleton only has to exist so its
            // preferences can be written.
            PrefsStore.getInstance();
            // With continuous baskets and bonus-round balls done but combo shots not,
            // checkSetTwoDone leaves isCurrentSetDone false. Marking combo shots done makes the
            // same check set it.
            PrefsStore.preferences.putBoolean("isContinuousBaskets", true);
            PrefsStore.preferences.putBoolean("ballsInBonusRound", true);
            PrefsStore.preferences.putBoolean("isComboShotsDone", false);
            PrefsStore.preferences.putBoolean("isCurrentSetDone", false);
            PrefsStore.preferences.flush();
            BasketChallengeTracker.checkSetTwoDone();
            assertFalse(PrefsStore.preferences.getBoolean("isCurrentSetDone", false));
            PrefsStore.preferences.putBoolean("isComboShotsDone", true);
            PrefsStore.preferences.flush();
            BasketChallengeTracker.checkSetTwoDone();
            assertTrue(PrefsStore.preferences.getBoolean("isCurrentSetDone", false));
            return null;
        });
    }

    @Test
    public void saviourChallengeOfANewDayWrapsToTheFirstAfterTheLast() {
        Phone.gl(() -> {
            ChallengeTracker.getInstance();
            // The entry count is read from the saviour challenge file, so the stored index can be
            // set to the last entry whatever the file holds.
            int entries = new XmlReader().parse(Gdx.files.internal("challenges/challenge_saviour.xml")).getChildCount();
            // Marked done, with a stored date of 0 and the last index, today's load moves to the
            // next entry, wrapping to index 0, and loads four details for it.
            PrefsStore.preferences.putBoolean("isChallengeDone", true);
            PrefsStore.preferences.putInteger("dateOfChalenge", 0);
            PrefsStore.preferences.putInteger("xmlChallengeCount", entries - 1);
            PrefsStore.preferences.flush();
            ChallengeManager.loadTodaysChallenge();
            assertEquals(0, PrefsStore.preferences.getInteger("xmlChallengeCount", -1));
            assertEquals(4, ChallengeManager.getDetails().size());
            return null;
        });
    }

    static GameApp game() {
        // A local delegate, so the lambdas here can call game() as GameModesTest does, since that
        // method is not statically imported.
        return GameModesTest.game();
    }
}
