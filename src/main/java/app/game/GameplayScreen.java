/*
 * Runs one basketball shooting session in one of three modes: a seconds countdown in timeMode, a
 * tenth-second timer in bonusRound, and otherwise rounds of ten shots drawn from a ball supply. A
 * shot starts in onPress, which records an anchor point; onDrag turns the pointer's offset into an
 * angle and power, previews the path and arms the shot; onRelease hands the values to
 * physicsWorld.launchBall and counts the shot. update spawns and removes ball bodies and advances
 * the active countdown, while onBallLanded, recordBasket and recordSweep feed addScore and the
 * streak counters. isRoundClear and isOver read the flags those steps leave behind. Progress is
 * mirrored into GameSettings.instance as play goes on, and records and one-time challenge flags
 * are written to PrefsStore.preferences.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Contact;

import unnamed.LooperThread.DelayedTask;

/**
 * Drives aiming, shooting and scoring in three modes: a seconds countdown when timeMode is set,
 * a tenth-second timer when bonusRound is set, and otherwise rounds of ten shots with a limited ball
 * count.
 */
public final class GameplayScreen extends BaseWorldScreen {
    /**
     * Read by update, onRelease, onDrag, isRoundClear and isOver; in timeMode addScore also adds
     * two seconds to it for each basket while time remains.
     */
    private Countdown countdown;
    /** Current level difficulty index. */
    private int level;

    // ---- Screen / input state ----
    public float startX, startY;
    /**
     * Radians from atan in onDrag, plus pi when the drag moves right of the anchor; launchBall and
     * showTrajectory both receive it negated.
     */
    private double launchAngle;
    /**
     * Drag distance divided by 15, so a 90 px drag gives a power of 6.0.
     */
    private float launchPower;
    /**
     * Set by onDrag once the drag passes 50 px, and cleared by onRelease, onStep and any drag
     * outside the bounds; onRelease launches only while it is true.
     */
    private boolean dragging;
    /**
     * onDrag aims only while this is true, and update tests the canAim reached through
     * physicsWorld.gameplay before spawning a ball.
     */
    private boolean canAim = true;

    /**
     * Built in the constructor after the counters are restored; update, the drag handlers and both
     * contact callbacks work through it.
     */
    public BallLevel physicsWorld;
    /**
     * Receives drag-hint and trail flags, combo display and the bonus bar width.
     */
    public PlayScreen hud;
    /**
     * The timeMode countdown advances only while this is true.
     */
    public boolean timerRunning;

    // ---- Game state ----
    private boolean gameOver;
    /**
     * Set in update once roundEnding is true and the last launched body is gone; isRoundClear
     * needs it together with ten shots taken.
     */
    private boolean roundComplete;
    /**
     * Set when the tenth shot leaves balls in hand or when the timer has run out at release; while
     * true, onRelease launches no default-mode ball.
     */
    private boolean roundEnding;
    /**
     * The default of 10 is replaced by cfg.ballsLeft in the constructor; each default-mode shot
     * takes one and each basket gives one or two back, up to 10.
     */
    private int ballsRemaining = 10;
    /**
     * Reset to 0 by recordBasket on a miss; each default-mode basket adds five points per streak
     * count in addScore.
     */
    private int basketStreak;  // consecutive baskets in current round
    private int score = 0;
    /**
     * Reset by recordSweep on a miss, and copied to sweetSpotStreak only when isRoundClear ends a
     * round.
     */
    private int sweepStreak = 0; // consecutive sweet-spot baskets
    /**
     * Baskets this round; isRoundClear turns it into efficiency and then resets it, so the next
     * round counts from zero.
     */
    private int hits = 0;
    /**
     * Compared with exactly 10 by onDrag, onRelease, onStep, onBallLanded and isRoundClear.
     */
    private int shotsTaken = 0;
    /**
     * Bonus-round baskets; it raises the points of each later bonus basket and decides the bonus
     * goal in isRoundClear.
     */
    private int bonusCount = 0;

    // ---- Countdown timer helper ----
    final class Countdown {
        /**
         * secondsLeft counts whole seconds in time mode and leads to finished. timeLeft
         * counts tenths in the bonus round and sets expired. Both start at 30.
         */
        int secondsLeft = 30;
        /**
         * Loses 0.1 on each tick of more than 100 ms, so the 30.0 start takes about 300 ticks to
         * reach zero or below.
         */
        double timeLeft = 30.0;
        /**
         * Millisecond clock readings; update compares their difference with 100 in the bonus round
         * and 1000 in timeMode.
         */
        long nowMillis, lastTickMillis;
        /**
         * Set by update when timeLeft reaches zero or below; onDrag then stops aiming, onRelease
         * ends the round and isRoundClear clears it.
         */
        boolean expired;
        /**
         * Keeps the warning music from being restarted on every update while ten or fewer seconds
         * remain; cleared when the count rises above 10 again.
         */
        boolean warningOn;
        /**
         * Set once secondsLeft reaches zero; isOver then ends the game and onRelease stops aiming
         * after the shot.
         */
        boolean finished;

        /**
         * Only GameplayScreen creates a Countdown, and only in its constructor.
         */
        private Countdown() {}
    }

    public GameplayScreen(GameApp game, PlayScreen hud, SpriteBatch batch) {
        this.hud = hud;
        // The same null check comes before the uses of GameSettings.instance throughout the class,
        // creating a default instance when none exists yet.
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings cfg = GameSettings.instance;
        // Read only by checkBonusUnlock to pick the streak needed for the bonus level.
        level = cfg.difficultyLevel;
        ballsRemaining = cfg.ballsLeft;
        // State is restored from GameSettings, and the same pairs are written back during play:
        // ballsLeft with ballsRemaining, basketsMade with hits, sweetSpotStreak with sweepStreak, and
        // shotsTaken, basketStreak and score with the fields of the same name.
        // Changing one side of a pair means changing the other.
        shotsTaken = cfg.shotsTaken;
        basketStreak = cfg.basketStreak;
        score = cfg.score;
        hits = cfg.basketsMade;
        sweepStreak = cfg.sweetSpotStreak;
        // Built after the counters are restored and before the mode checks below.
        physicsWorld = new BallLevel(this, hud);

        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // Countdown exists only when bonusRound or timeMode is set. Every use of countdown below is
        // behind one of those flags, and a new use needs the same guard.
        if (GameSettings.instance.bonusRound) {
            // The bonus round discards the restored score and streak and writes the zero streak
            // back, so bonus scoring starts from nothing; cfg.score itself is left as restored.
            score = 0;
            basketStreak = 0;
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            GameSettings.instance.basketStreak = 0;
            // lastTickMillis stays 0 here, so the first update call takes a tenth off timeLeft at
            // once.
            countdown = new Countdown();
        }

        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // If both flags are set, this Countdown replaces the one made for the bonus round.
        if (GameSettings.instance.timeMode) {
            countdown = new Countdown();
            // Starting lastTickMillis at the current time makes the first second come off only
            // after a full second has passed.
            countdown.lastTickMillis = System.currentTimeMillis();
        }
    }

    // =========================================================================
    // MAIN GAME LOOP (override from BaseWorldScreen)
    // =========================================================================
    @Override
    public final void update() {
        // --- Shared: process fired projectile ---
        if (physicsWorld.ballLaunched && physicsWorld.gameplay.canAim) {
            // Clearing the flag right after spawning gives one spawn per launch request.
            physicsWorld.spawnBall();
            physicsWorld.ballLaunched = false;
        }
        // After removeIndex the next body moves into idx and the loop steps past it, so that body
        // is examined on the next update.
        for (int idx = 0; idx < physicsWorld.launchedBodies.size; idx++) {
            // The body's user data holds the BallView whose fadeStep is tested here.
            BallView view = (BallView) physicsWorld.launchedBodies.get(idx).getUserData();
            if (view.fadeStep >= 4) {
                // Bodies at fadeStep 4 or above are removed regardless of motion.
                physicsWorld.gameplay.world.destroyBody(physicsWorld.launchedBodies.get(idx));
                physicsWorld.launchedBodies.removeIndex(idx);
            }
            else if (physicsWorld.launchedBodies.get(idx).getLinearVelocity().y == 0 ||
                     physicsWorld.launchedBodies.get(idx).getPosition().x <= 0 ||
                     physicsWorld.launchedBodies.get(idx).getPosition().x >= 10) {
                // Reached when vertical speed is exactly zero or the x position is at or beyond 0
                // or 10, which removes balls that stopped or left the sides.
                physicsWorld.gameplay.world.destroyBody(physicsWorld.launchedBodies.get(idx));
                physicsWorld.launchedBodies.removeIndex(idx);
            }
            // Inside the loop, this runs only on an update that began with at least one launched
            // body. When the last body is gone and aiming is off, ballReady lets isOver end the
            // game and a pending roundEnding becomes roundComplete for isRoundClear.
            if (physicsWorld.launchedBodies.size == 0 && physicsWorld.gameplay.canAim == false) {
                physicsWorld.ballReady = true;
                if (physicsWorld.gameplay.roundEnding && physicsWorld.launchedBodies.size == 0) {
                    physicsWorld.gameplay.roundEnding = false;
                    physicsWorld.gameplay.roundComplete = true;
                }
            }
        }

        // The obstacle is optional and advances only when present.
        if (physicsWorld.obstacle != null) {
            physicsWorld.obstacle.update();
        }

        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings gCfg = GameSettings.instance;
        if (gCfg.bonusRound) {
            Countdown t = this.countdown;

            // --- UPDATE THE TIME ---
            t.nowMillis = System.currentTimeMillis();
            // Each pass takes off 0.1 at most, however long the gap was; a 350 ms stall still
            // takes only 0.1, so the timer runs slower than the wall clock when frames are slow.
            if (t.nowMillis - t.lastTickMillis > 100) {
                t.lastTickMillis = System.currentTimeMillis();
                t.timeLeft -= 0.1;

                if (t.timeLeft <= 0) {
                    t.expired = true;
                }
            }

            // Calculate percentage (0 to 1)
            float timePercent = (float) t.timeLeft / 30.0f;
            if (timePercent < 0) timePercent = 0;
            // The bar width is the full bar width times the remaining fraction; timeLeft 15.0
            // gives half width, and a negative timeLeft gives zero width.
            hud.bonusBarWidth = hud.bonusBar.getWidth() * timePercent;
        } else if (gCfg.timeMode && timerRunning) {
            // The count holds while timerRunning is false; this class only reads that flag.
            Countdown cd = this.countdown;
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            if (GameSettings.instance.timeMode) {
                cd.nowMillis = System.currentTimeMillis();
                // Steps once per second and never below zero. secondsLeft mirrors the count after
                // every step.
                if (cd.nowMillis - cd.lastTickMillis > 1000) {
                    cd.lastTickMillis = System.currentTimeMillis();
                    cd.secondsLeft = cd.secondsLeft > 0 ? cd.secondsLeft - 1 : 0;
                    if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                    GameSettings.instance.secondsLeft = cd.secondsLeft;
                }
                if (cd.secondsLeft <= 0) {
                    MusicHolder.warningMusic.stop();
                    DelayedTask.playMusic(MusicHolder.timeUpMusic);
                    cd.finished = true;
                } else {
                    // Above ten seconds the warning stops and warningOn clears. A basket at 10 s
                    // adds 2 to make 12, so the warning starts again when the count falls back to
                    // 10.
                    if (cd.secondsLeft > 10) {
                        MusicHolder.warningMusic.stop();
                        cd.warningOn = false;
                    } else if (cd.warningOn == false && cd.secondsLeft <= 10) {
                        cd.warningOn = true;
                        DelayedTask.playMusic(MusicHolder.warningMusic);
                    }
                }
            }
        }
    }

    // =========================================================================
    // OVERRIDES FROM BaseWorldScreen
    // =========================================================================

    @Override
    public final boolean isRoundClear() {
        // timeMode never clears a round here; it ends only through isOver.
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        if (GameSettings.instance.timeMode) return false;
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // Once the bonus timer has expired, the round counts as clear whether or not the bonus
        // goal was reached.
        if (GameSettings.instance.bonusRound && countdown.expired) {
            BasketChallengeTracker.getInstance();
            // The goal needs at least targetThird bonus baskets while Thresholds.inSetOne is
            // false.
            int basketGoal = ((bonusCount >= Thresholds.targetThird && !Thresholds.inSetOne) ? 1 : 0);
            if (basketGoal != 0) {
                PrefsStore.getInstance();
                // The stored flag makes the reward one-time: setFlag(2) runs once, the flag is
                // saved, and then checkSetTwoDone is called.
                if (PrefsStore.preferences.getBoolean("ballsInBonusRound", false) == false) {
                    BasketChallengeTracker.flagSetter.setFlag(2);
                    PrefsStore.getInstance();
                    PrefsStore.preferences.putBoolean("ballsInBonusRound", true);
                    PrefsStore.preferences.flush();
                    BasketChallengeTracker.checkSetTwoDone();
                }
            }
            return true;
        } else if (shotsTaken == 10 && roundComplete && ballsRemaining > 0) {
            DelayedTask.playSound(DelayedTask.levelClearSound);
            // Efficiency is out of ten shots, so 8 hits give 80.0 and 10 hits give 100.0.
            float value = ((float) hits / (float) 10) * 100;
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            GameSettings.instance.efficiency = value;

            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            GameSettings.instance.sweetSpotStreak = sweepStreak;
            hits = 0;
            BasketChallengeTracker.getInstance();
            // The efficiency reward is only checked while the challenge tracker is in set one.
            if (Thresholds.inSetOne) {
                int efficiencyMet;
                if (value >= Thresholds.targetPercent) {
                    if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                    int currentLevel = GameSettings.instance.difficultyLevel;
                    PrefsStore.getInstance();
                    int maintained;
                    // Above level 1 the reward needs isEfficiencyMaintained already saved as true.
                    // At level 1, or once it is true, the final branch saves it as true. The
                    // reward is then met only from levelTarget upward.
                    if (currentLevel > 1 && !PrefsStore.preferences.getBoolean("isEfficiencyMaintained", false)) {
                        maintained = 0;
                    } else if (!(value >= Thresholds.targetPercent) && !(value >= 90.0f)) {
                        PrefsStore.preferences.putBoolean("isEfficiencyMaintained", false);
                        PrefsStore.preferences.flush();
                        maintained = 0;
                    } else {
                        PrefsStore.preferences.putBoolean("isEfficiencyMaintained", true);
                        PrefsStore.preferences.flush();
                        // The efficiency reward also needs difficultyLevel of at least
                        // levelTarget.
                        maintained = currentLevel < Thresholds.levelTarget ? 0 : 1;
                    }
                    efficiencyMet = maintained;
                } else {
                    efficiencyMet = 0;
                }
                if (efficiencyMet != 0) {
                    PrefsStore.getInstance();
                    // isEfficiencyDone makes this reward one-time: setFlag(1) runs once, the flag
                    // is saved, then checkSetOneDone is called.
                    if (!PrefsStore.preferences.getBoolean("isEfficiencyDone", false)) {
                        BasketChallengeTracker.flagSetter.setFlag(1);
                        PrefsStore.getInstance();
                        PrefsStore.preferences.putBoolean("isEfficiencyDone", true);
                        PrefsStore.preferences.flush();
                        BasketChallengeTracker.checkSetOneDone();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean isOver() {
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // In timeMode the game ends only when the seconds countdown has finished; the best score
        // is saved under high_score_time each time this is reached.
        if (GameSettings.instance.timeMode) {
            if (this.countdown.finished == true) {
                PrefsStore.getInstance();
                if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                int val = GameSettings.instance.bestScore;
                PrefsStore.preferences.putInteger("high_score_time", val);
                PrefsStore.preferences.flush();
                return true;
            }
            return false;
        } else if (ballsRemaining <= 0 && physicsWorld.ballReady) {
            // Outside timeMode, the game ends when no balls remain and update has reported the
            // last launched body gone; gameOver then blocks default-mode launches in onRelease.
            gameOver = true;
            DelayedTask.playSound(DelayedTask.gameLoseSound);
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            // Same formula as the round-end case in isRoundClear: hits out of 10, as a percentage.
            GameSettings.instance.efficiency = ((float) hits / (float) 10) * 100;

            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            // saviourMode picks which of two key sets is reset. Both store round 1, 10 balls and
            // zeroed counters, plus the best score.
            if (GameSettings.instance.saviourMode) {
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("round_saviour", 1);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("ball_remaining_saviour", 10);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("current_move_saviour", 0);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("continuous_ball_count_saviour", 0);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("current_score_saviour", 0);
                PrefsStore.preferences.flush();
                if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                int val = GameSettings.instance.bestScore;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("max_score_saviour", val);
                PrefsStore.preferences.flush();
            } else {
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("round_Basket", 1);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("ballRemaing_Basket", 10);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("currentMoves_Basket", 0);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("continuousBallCount_Basket", 0);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("currentScore_Basket", 0);
                PrefsStore.preferences.flush();
                if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                int val = GameSettings.instance.bestScore;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("HighScore_Basket", val);
                PrefsStore.preferences.flush();
            }
            return true;
        } else {
            // gameOver is cleared on every call that does not end the game.
            gameOver = false;
            return false;
        }
    }

    private boolean isNewHighScore() {
        int curScore = score;
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // Strictly greater, so equalling the best score does not save it here, unlike the >= test
        // in the timeMode branch of addScore.
        return (curScore > GameSettings.instance.bestScore);
    }

    final boolean onBallLanded() {
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // timeMode and bonusRound score every landing at once and skip round bookkeeping.
        if (GameSettings.instance.timeMode) {
            addScore();
            return true;
        } else if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        if (GameSettings.instance.bonusRound) {
            addScore();
            return true;
        } else if (shotsTaken == 10) { // Full round done
            canAim = false;
            roundEnding = true;
        } else if (roundEnding == false && ballsRemaining <= 0) {
            // With no balls and no round ending, aiming is turned back on; addScore then raises
            // ballsRemaining to at least 1, so onDrag can aim again.
            canAim = true;
        }
        addScore();
        return true;
    }

    private void addScore() {
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings gCfg = GameSettings.instance;
        // In timeMode each basket scores 100 plus five per streak count, so a streak of 3 gives
        // 115. It also adds two seconds, but only while time remains.
        if (gCfg.timeMode) {
            hits++;
            countdown.secondsLeft = countdown.secondsLeft > 0 ? (countdown.secondsLeft + 2) : 0;
            score = score + (basketStreak * 5) + 100;
            gCfg.basketsMade = hits;
            gCfg.score = score;
            // Uses >=, so matching the best score also saves it under high_score_time.
            if (score >= gCfg.bestScore) {
                gCfg.bestScore = score;
                PrefsStore.getInstance();
                int val = score;
                PrefsStore.preferences.putInteger("high_score_time", val);
                PrefsStore.preferences.flush();
            }
            LevelProgress.getInstance();
            // The running basket total is passed to the level-progress check after every timeMode
            // basket.
            LevelProgress.checkBasketCount(hits);
            return;
        }

        if (gCfg.bonusRound) {
            addBonusScore();
            return;
        } else if (basketStreak >= 0 && gCfg.bonusRound == false) {
            // Default mode adds five per streak count before the base points, so a streak of 4
            // adds 20; checkBonusUnlock then tests the same streak.
            hud.showCombo(basketStreak);
            score = score + basketStreak * 5;
            checkBonusUnlock();
        }
        hits++;

        // On streaks of 4, 8, 12 and so on, a basket gives 200 points and up to two balls, capped
        // at 10. With 8 balls that gives 10, with 9 it gives 10, and with 10 it gives none. Other
        // baskets give 100 points and one ball below 10.
        if ((basketStreak > 0) && (basketStreak % 4 == 0)) {
            if (ballsRemaining < 9) {
                ballsRemaining += 2;
            } else if (ballsRemaining < 10) {
                ballsRemaining += 1;
            }
            score = score + 200;
        } else {
            if (ballsRemaining < 10) {
                ballsRemaining += 1;
            }
            score = score + 100;
        }

        // Score and ball count are written back so the constructor can restore them later.
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings.instance.score = score;

        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings.instance.ballsLeft = ballsRemaining;
        // Saved under HighScore_Basket whatever saviourMode is set to.
        if (isNewHighScore()) {
            gCfg.bestScore = score;
            PrefsStore.getInstance();
            int val = score;
            PrefsStore.preferences.putInteger("HighScore_Basket", val);
            PrefsStore.preferences.flush();
        }

        BasketChallengeTracker.getInstance();
        // Called with the streak after this basket's points are added; recordBasket makes the same
        // call.
        BasketChallengeTracker.checkContinuousBaskets(basketStreak);
        gCfg.basketsMade = hits;
    }

    private void addBonusScore() {
        // The points are computed before bonusCount increases, so bonus baskets give 100, 105, 110
        // and so on, for 315 after three.
        score = score + (bonusCount * 5) + 100;
        bonusCount++;
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // This mode writes bonusScore, not bestScore, and does not persist it.
        GameSettings.instance.bonusScore = score;
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings.instance.basketsMade = bonusCount;
    }

    private void checkBonusUnlock() {
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        if (GameSettings.instance.timeMode) {
            return;
        } else if (level < 10) {
            // Integer division makes the target 13 for levels 0 to 2, 12 for 3 to 5, 11 for 6 to 8
            // and 10 for level 9, which matches the fixed 10 used from level 10 upward.
            int target = (15 - ((level / 3) + 2));
            if (basketStreak >= target) {
                PrefsStore.getInstance();
                // Saved as soon as the streak reaches the target, and saved again on each basket
                // after that.
                PrefsStore.preferences.putBoolean("PlayBonusLevel", true);
                PrefsStore.preferences.flush();
            }
        } else if (basketStreak >= 10) {
            PrefsStore.getInstance();
            PrefsStore.preferences.putBoolean("PlayBonusLevel", true);
            PrefsStore.preferences.flush();
        }
    }

    @Override
    public final void onPress(float posX, float posY) {
        // Without a physics world the anchor is left unchanged, so a later drag measures from the
        // old point.
        if (physicsWorld == null) {
            return;
        }
        // Records the anchor point that onDrag measures the drag from.
        startX = posX;
        startY = posY;
        hud.showDragHint = false;
    }

    @Override
    public final void onRelease() {
        // The trail is hidden on every release, armed or not.
        hud.hasTrail = false;
        // Fires only when onDrag armed the drag by moving more than 50 px.
        if (physicsWorld != null && dragging) {
            hud.showDragHint = false;
            dragging = false;
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            // timeMode shots spend no balls. When the countdown has finished, this last armed shot
            // still launches, and then aiming stops and the round is marked as ending.
            if (GameSettings.instance.timeMode) {
                physicsWorld.launchBall(launchPower, -launchAngle);
                if (countdown.finished) {
                    canAim = false;
                    roundEnding = true;
                    return;
                }
                canAim = true;
                return;
            }
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            // canAim is decided before the launch. A drag armed before the timer expired still
            // fires one last ball after it.
            if (GameSettings.instance.bonusRound) {
                if (countdown.expired) {
                    canAim = false;
                    roundEnding = true;
                } else {
                    canAim = true;
                }
                physicsWorld.launchBall(launchPower, -launchAngle);
                return;
            }
            // Only here are a ball spent and a shot counted, and both are mirrored to GameSettings
            // for the constructor to restore.
            if (!roundEnding && !gameOver && ballsRemaining > 0) {
                physicsWorld.launchBall(launchPower, -launchAngle);
                ballsRemaining--;
                shotsTaken++;
                if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                GameSettings.instance.ballsLeft = ballsRemaining;
                if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                GameSettings.instance.shotsTaken = shotsTaken;
                canAim = true;
                // Ten shots with balls left, such as 3, end the round; update turns roundEnding
                // into roundComplete once the ball is gone, and isRoundClear then returns true.
                if (shotsTaken == 10 && ballsRemaining > 0) {
                    canAim = false;
                    roundEnding = true;
                }
                // Aiming stays off until onBallLanded turns it back on, or until isOver ends the
                // game.
                if (ballsRemaining <= 0) {
                    canAim = false;
                }
            }
        }
    }

    @Override
    public final void onDrag(float posX, float posY) {
        boolean outOfBounds = true;
        // Aiming needs fewer than ten shots taken, at least one ball and canAim.
        if (shotsTaken != 10) {
            if (ballsRemaining > 0) {
                if (canAim == true) {
                    // Touches within 30 px of the screen edges cancel the aim
                    if (!(startX <= 30)) {
                        GameViewport.getWidth();
                        if (!(startX >= 770) && !(startY <= 30)) {
                            GameViewport.getHeight();
                            if (!(startY >= 450) && !(posX <= 30)) {
                                GameViewport.getWidth();
                                if (!(posX >= 770) && !(posY <= 30)) {
                                    GameViewport.getHeight();
                                    if (!(posY >= 450)) {
                                        outOfBounds = false;
                                    }
                                }
                            }
                        }
                    }
                    // The anchor and the pointer must both lie strictly inside x 30 to 770 and y
                    // 30 to 450. Otherwise the shot is disarmed and the hint shown, so a release
                    // then launches nothing.
                    if (outOfBounds == true) {
                        dragging = false;
                        hud.showDragHint = true;
                        hud.hasTrail = false;
                    } else {
                        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
                        // After the bonus timer expires, a drag changes nothing and leaves any
                        // armed shot as it was.
                        if (GameSettings.instance.bonusRound && this.countdown.expired) {
                            return;
                        } else {
                            // Anchor (400,200) with the pointer at (300,200) gives angle 0, and
                            // the pointer at (500,200) gives pi. When posX equals startX, float
                            // division gives an infinity and atan gives plus or minus pi/2 before
                            // pi is added.
                            if (posX < startX) {
                                hud.showDragHint = false;
                                hud.hasTrail = true;
                                launchAngle = Math.atan((startY - posY) / (posX - startX));
                                launchAngle += Math.toRadians(0.0);
                            } else {
                                hud.showDragHint = false;
                                hud.hasTrail = true;
                                launchAngle = Math.atan((startY - posY) / (posX - startX));
                                launchAngle += Math.toRadians(180.0);
                            }
                            // dist becomes the larger of the horizontal and vertical offsets. An
                            // offset of 60 across and 90 up gives 90, so launchPower is 6.0.
                            float dist = 0.0f;
                            if(posX > startX){
                                dist = posX - startX;
                            } else{
                                dist = startX - posX;
                            }

                            if(posY > startY){
                                if(!(dist > posY - startY)){
                                    dist = posY - startY;
                                }
                            } else{
                                if(!(dist > startY - posY)){
                                    dist = startY - posY;
                                }
                            }

                            // Drags longer than 50 px arm the shot; power scales with drag distance.
                            if (dist > 50) {
                                // Once armed, the shot stays armed if the pointer moves back
                                // within 50 px, until a release, onStep or an out-of-bounds drag
                                // clears it.
                                dragging = true;
                            }
                            launchPower = (float) dist/15.0f;
                            // Runs on every move inside the bounds, armed or not, with the same
                            // negated angle that launchBall later receives.
                            physicsWorld.showTrajectory(launchPower, -launchAngle);
                        }
                    }
                }
            }
        }
    }

    public final void recordBasket(boolean basket) {
        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // Streaks are not tracked in the bonus round; its scoring uses bonusCount instead.
        if (GameSettings.instance.bonusRound) { return; }
        // A miss resets the streak and writes it back to GameSettings at once.
        if (basket == false) {
            basketStreak = 0;
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            GameSettings.instance.basketStreak = basketStreak;
        } else {
            // A basket raises the streak and shows the combo before any challenge checks.
            basketStreak++;
            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            GameSettings.instance.basketStreak = basketStreak;
            hud.showCombo(basketStreak);

            if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
            // timeMode checks only the continueShots challenge, once, guarded by
            // isSufficientContinusBaskets. It then returns, so the BasketChallengeTracker calls
            // below are skipped.
            if (GameSettings.instance.timeMode) {
                LevelProgress.getInstance();
                int streakMet = (basketStreak >= ChallengeLevel.continueShots ? 1 : 0);
                PrefsStore.getInstance();
                if (PrefsStore.preferences.getBoolean("isSufficientContinusBaskets", false) == false && streakMet != 0) {
                    LevelProgress.completion.markCompleted(1);
                    PrefsStore.getInstance();
                    PrefsStore.preferences.putBoolean("isSufficientContinusBaskets", true);
                    PrefsStore.preferences.flush();
                    LevelProgress.checkChallengeComplete();
                }
                return;
            }

            BasketChallengeTracker.getInstance();
            // The combo reward needs a streak of at least targetSecond while set one is not
            // active; isComboShotsDone makes setFlag(1) and checkSetTwoDone run once.
            int streakMet = ((basketStreak >= Thresholds.targetSecond && !Thresholds.inSetOne) ? 1 : 0);
            if (streakMet != 0) {
                PrefsStore.getInstance();
                if (PrefsStore.preferences.getBoolean("isComboShotsDone", false) == false) {
                    BasketChallengeTracker.flagSetter.setFlag(1);
                    PrefsStore.getInstance();
                    PrefsStore.preferences.putBoolean("isComboShotsDone", true);
                    PrefsStore.preferences.flush();
                    BasketChallengeTracker.checkSetTwoDone();
                }
            }
            BasketChallengeTracker.getInstance();
            BasketChallengeTracker.checkContinuousBaskets(basketStreak);
        }
    }

    @Override
    public final void beginContact(Contact collisionEvent) {
        // Both contact callbacks pass straight to physicsWorld, which handles the collisions.
        physicsWorld.beginContact(collisionEvent);
    }

    @Override
    public final void endContact(Contact collisionEvent) {
        physicsWorld.endContact(collisionEvent);
    }

    /**
     * Same bookkeeping as a default-mode release in onRelease, but without calling launchBall.
     */
    @Override
    public final void onStep() {
        // Unlike onRelease, this does not first test roundEnding, gameOver or the ball count.
        ballsRemaining--;
        shotsTaken++;

        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings.instance.shotsTaken = shotsTaken;

        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        GameSettings.instance.ballsLeft = ballsRemaining;

        // Disarms any pending drag, so a following release launches nothing.
        dragging = false;
        hud.hasTrail = false;
        canAim = true;

        if (shotsTaken == 10 && ballsRemaining > 0) {
            canAim = false;
            roundEnding = true;
        }
        if (ballsRemaining <= 0)
            canAim = false;
    }

    public final void recordSweep(boolean sweet) {
        // A miss resets the sweet-spot streak without writing it to GameSettings; isRoundClear
        // copies it at round end.
        if (sweet == false) {
            sweepStreak = 0;
            return;
        }
        // Every sweet-spot basket shows the sweetSpot sprite with its animation restarted from 0.
        hud.showingCombo = true;
        hud.animTimer = 0;
        hud.comboSprite = hud.sweetSpot;
        sweepStreak++;

        if (GameSettings.instance == null) { GameSettings.instance = new GameSettings(); }
        // timeMode checks the sweetShots challenge once, guarded by isSufficientSweetBaskets. It
        // marks completion index 2 when the owner's completedFlags list holds three entries, and
        // index 1 otherwise.
        if (GameSettings.instance.timeMode) {
            LevelProgress.getInstance();
            int sweepMet = (sweepStreak >= ChallengeLevel.sweetShots ? 1 : 0);
            PrefsStore.getInstance();
            if (PrefsStore.preferences.getBoolean("isSufficientSweetBaskets", false) == false && sweepMet != 0) {
                LevelProgress.LevelCompletion c = LevelProgress.completion;
                int size = c.owner.completedFlags.size();
                if (size == 3) {
                    c.markCompleted(2);
                } else {
                    c.markCompleted(1);
                }
                PrefsStore.getInstance();
                PrefsStore.preferences.putBoolean("isSufficientSweetBaskets", true);
                PrefsStore.preferences.flush();
                LevelProgress.checkChallengeComplete();
            }
            return;
        }

        BasketChallengeTracker.getInstance();
        // The default-mode reward needs a streak of at least targetBaskets while set one is
        // active; isContinuousSweep makes setFlag(0) and checkSetOneDone run once.
        int sweepMet = ((sweepStreak >= Thresholds.targetBaskets && Thresholds.inSetOne) ? 1 : 0);
        if (sweepMet != 0) {
            PrefsStore.getInstance();
            if (PrefsStore.preferences.getBoolean("isContinuousSweep", false) == false) {
                BasketChallengeTracker.flagSetter.setFlag(0);
                PrefsStore.getInstance();
                PrefsStore.preferences.putBoolean("isContinuousSweep", true);
                PrefsStore.preferences.flush();
                BasketChallengeTracker.checkSetOneDone();
            }
        }
        return;
    }
}
