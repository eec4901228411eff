/*
 * Runs one scoring round on a physics world. Touch callbacks turn a drag away from the press point
 * into an angle and power, and these launch the player's ball through the BallSpawner. Each frame,
 * update() moves a scripted aim point and throws an automatic ball once it has held on target for
 * two seconds. recordSave turns each save into streak, score and ball changes, and isOver and
 * isRoundClear decide how the round ends. Counters are mirrored into GameSettings.instance, which
 * is created when first needed, so a later controller resumes from them; scores and efficiency
 * also go to preferences.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;

import unnamed.LooperThread.DelayedTask;

public final class LevelController extends BaseWorldScreen implements GameStateListener {   
    
	/**
	 * Upper bound for launches, auto shots and auto throws, and the divisor that turns roundSaves
	 * into efficiency.
	 */
	private static final int TOTAL_SHOTS = 10;
    /**
     * Resting aim point: update() moves the drag point away from it, and both drag and target
     * return here after each auto throw.
     */
    private static final int AIM_START_Y = 200;
    private static final int AIM_START_X = 200;
    private static final int AIM_STEP_Y = 2;
    /**
     * VELOCITY_SCALE turns the player's drag distance into power; AIM_SPEED_SCALE turns the
     * scripted aim distance into auto-ball speed.
     */
    private static final float VELOCITY_SCALE = 10f;
    private static final float AIM_SPEED_SCALE = 15f;

    private SaviourPlayScreen playScreen;
    private boolean canLaunch;
    /**
     * Set by onBallsCleared when the round is finished and cleared by a passing isRoundClear;
     * while it is set, onDrag ignores input.
     */
    private boolean ballFlying;
    private boolean inputEnabled;
    /**
     * Gates both dragging and the respawn of the user ball in update().
     */
    private boolean canShoot;
    /**
     * While true, update() keeps stepping the scripted aim; it is cleared when the aim settles at
     * the top or the turn cap is reached.
     */
    private boolean ready;
    private boolean aiming;
    private boolean aimOnTarget;
    /**
     * Set by the tenth launch or the tenth auto shot.
     */
    private boolean finished;
    private int saveStreak;
    private int launchCount;
    private int ballsLeft;
    private int shotsTaken;
    private int bonusCount;
    /**
     * Cap on auto shots this round: it starts at ballsLeft and grows by one per save while below
     * 10.
     */
    private int maxTurns;
    /**
     * Saves needed to clear the round: 10 - ballsLeft + 1, so 10 balls need 1 save and 4 balls
     * need 7.
     */
    private int minTurns;
    private int autoThrows;
    private int saves;
    private int score;
    private float startX;
    private float startY;
    private float dragY;
    private float dragX;
    private float targetY;
    private float targetX;
    private float efficiency;
    /**
     * Kept as a float so the efficiency division keeps its fraction; only isRoundClear resets it.
     */
    private float roundSaves;
    private float launchSpeed;
    private double aimAngle;
    private BallSpawner launcher;
    public boolean enabled;
    /**
     * Timestamp and whole-second count for the two-second hold before an auto throw.
     */
    private long lastSecondMillis;
    private int secondsElapsed;
    private boolean aimAtTop;
    public double angle;
    public float power;


    public LevelController(GameApp game, SaviourPlayScreen screen, SpriteBatch spriteBatch) {
        super();
        this.roundSaves = 0;
        this.canLaunch = true;
        this.inputEnabled = true;
        this.score = 0;
        this.shotsTaken = 0;
        this.launchCount = 0;
        this.ballsLeft = TOTAL_SHOTS;
        this.bonusCount = 0;
        this.canShoot = true;
        this.dragX = AIM_START_X;
        this.dragY = AIM_START_Y;
        this.targetX = AIM_START_X;
        this.targetY = AIM_START_Y;
        this.autoThrows = 0;
        this.ready = true;
        this.saves = 0;
        this.enabled = true;
        this.playScreen = screen;
        this.ballFlying = false;
        this.finished = false;
        if (GameSettings.instance == null)
            GameSettings.instance = new GameSettings();
        // The restored values overwrite the defaults above, and the turn limits below must come
        // after this so they follow the restored ballsLeft.
        this.ballsLeft = GameSettings.instance.ballsLeft;
        this.shotsTaken = GameSettings.instance.shotsTaken;
        this.saveStreak = GameSettings.instance.saveStreak;
        this.score = GameSettings.instance.score;
        this.maxTurns = ballsLeft;
        this.minTurns = 10 - ballsLeft + 1;
        this.launcher = new BallSpawner(this, screen);
    }

    @Override
    public final void onBallsCleared() {
        // Only a finished round is rearmed: finished drops and ballFlying is set, which
        // isRoundClear needs before it can report a clear.
        if (finished) {
            finished = false;
            ballFlying = true;
            return;
        }
        return;
    }

    @Override
    public final void recordSave(boolean saved) {
        if (saved) {
            this.saveStreak++;
            this.saves++;
            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            GameSettings.instance.saves = this.saves;
            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            GameSettings.instance.saveStreak = this.saveStreak;
            ChallengeTracker.getInstance();
            // The challenge flag is set only once, because the stored boolean stops later streaks
            // from setting it again.
            if (this.saveStreak >= ChallengeManager.saveCount) {
                PrefsStore.getInstance();
                if (!PrefsStore.preferences.getBoolean("continuousSaveDone", false)) {
                    ChallengeTracker.flagSetter.setFlag(0);
                    PrefsStore.getInstance();
                    PrefsStore.preferences.putBoolean("continuousSaveDone", true);
                    PrefsStore.preferences.flush();
                    ChallengeTracker.checkChallengeDone();
                }
            }
            // While the turn cap is below 10, each save raises it; if the auto shots had already
            // reached the old cap, the auto ball and the aim are rearmed first so throwing
            // resumes.
            if (this.maxTurns < 10) {
                if (this.shotsTaken == this.maxTurns) {
                    this.launcher.autoBallDue = true;
                    this.ready = true;
                }
                this.maxTurns++;
            }
            // With no balls left but the round still open, shooting is re-enabled, and the award
            // below then adds a ball.
            if (!this.finished && this.ballsLeft <= 0)
                this.canShoot = true;
            // Streak bonus on top of the base award: a streak of 2 gives 10 + 100 = 110, and a
            // streak of 3 gives 15 + 200 = 215.
            if (this.saveStreak > 0)
                this.score += this.saveStreak * 5;
            this.roundSaves += 1;
            // every third basket in a row earns extra balls and a bonus
            if (this.saveStreak > 0 && this.saveStreak % 3 == 0) {
                // Balls stay capped at 10: 7 becomes 9, 9 becomes 10 and 10 stays 10; only the
                // two-ball case counts as a bonus and shows the plus indicator.
                if (this.ballsLeft < 9) {
                    this.ballsLeft += 2;
                    this.bonusCount++;
                    playScreen.showPlusOne = true;
                } else if (this.ballsLeft < 10) {
                    this.ballsLeft++;
                }
                this.score += 200;
            } else {
                if (this.ballsLeft < 10)
                    this.ballsLeft++;
                this.score += 100;
            }
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }
            GameSettings.instance.score = this.score;
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }
            GameSettings.instance.ballsLeft = this.ballsLeft;
            int score = this.score;
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }
            // Ties count, so an equal score rewrites bestScore and the stored max score.
            if (score >= GameSettings.instance.bestScore) {
                if (GameSettings.instance == null) {
                    GameSettings.instance = new GameSettings();
                }
                GameSettings.instance.bestScore = this.score;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("max_score_saviour", this.score);
                PrefsStore.preferences.flush();
            }
            return;
        }
        // A miss only breaks the streak; score, balls and saves stay as they are.
        this.saveStreak = 0;
        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }
        GameSettings.instance.saveStreak = this.saveStreak;
    }

    @Override
    public final void onDrag(float px, float py) {
        if (this.launcher == null || (this.ballFlying) || !this.canShoot) {
            return;
        }
        // Touches left of or below the last press point disable launching.
        if ((px < this.startX) | (py < this.startY) != false) {
            this.canLaunch = false;
        } else {
            this.canLaunch = true;
            // Both offsets are non-negative here, so the angle lies between 0 and π/2 radians; a
            // purely vertical drag gives atan(+∞) = π/2, and no movement gives NaN with zero
            // power, which onRelease rejects.
            this.angle = Math.atan((py - this.startY) / (px - this.startX));
            float dx = px - this.startX;
            float dy = py - this.startY;
            // Power uses the larger offset: dragging 150 right and 80 up gives power 15 and an
            // angle of about 0.49 rad.
            this.power = (dx > dy ? dx : dy) / VELOCITY_SCALE;
        }
    }

    private void updateAim() {
        // Each update step moves dragX away from targetX before this call, so the divisor is not
        // zero on the first step.
        this.aimAngle = Math.atan((this.dragY - this.targetY) / (this.dragX - this.targetX));
        // Turning by π points the launch from the drag point back toward the target; the angle is
        // negated when handed on. Example: drag (204, 220) against target (200, 200) gives atan(5)
        // ≈ 1.37, then ≈ 4.51.
        this.aimAngle += Math.toRadians(180);
        float dx = this.dragX > this.targetX ? this.dragX - this.targetX : this.targetX - this.dragX;
        float dy = this.dragY > this.targetY ? this.dragY - this.targetY : this.targetY - this.dragY;
        // Speed uses the larger absolute offset: the example above gives 20 / 15 ≈ 1.33.
        this.launchSpeed = (dx > dy ? dx : dy) / AIM_SPEED_SCALE;
        this.launcher.computeTrajectory(this.launchSpeed, -this.aimAngle);
    }

    @Override
    public final void onAimAtTarget() {
        // Only the first call after each reset starts the timer; repeat calls while already on
        // target change nothing.
        if (this.aimOnTarget) {
        } else {
            this.lastSecondMillis = System.currentTimeMillis();
            this.aimOnTarget = true;
            // If the aim has already reached the top, clearing ready stops the stepping in
            // update() and leaves only the hold timer running.
            if (this.aimAtTop) {
                this.ready = false;
            }
        }
    }

    @Override
    public final void onAimAtTop() {
        this.aimAtTop = true;
    }

    @Override
    public final boolean isAimAtTop() {
        return this.aimAtTop;
    }

    @Override
    public final boolean isOver() {
        // && binds tighter than ||: the round ends when the auto balls are gone after the last
        // allowed turn, or when balls ran out with too few saves and no ball of either kind is
        // still in play.
        boolean complete = this.launcher.autoBallsGone && this.shotsTaken == this.maxTurns
                || this.ballsLeft <= 0 && this.saves < this.minTurns && this.launcher.autoBallsGone && this.launcher.userBallsGone;

        if (complete) {
            DelayedTask.playSound(DelayedTask.gameLoseSound);
            // efficiency as a percentage of ten shots
            this.efficiency = this.roundSaves / TOTAL_SHOTS;
            this.efficiency *= 100.0f;
            ChallengeTracker.getInstance();
            ChallengeTracker.checkAccuracy(this.efficiency);
        }

        return complete;
    }

    @Override
    public final boolean isRoundClear() {
        // Runs only after a won round has restarted and the save count has reached minTurns.
        if (!(this.ballFlying && this.saves >= this.minTurns)) {
            return false;
        }

        DelayedTask.playSound(DelayedTask.levelClearSound);
        
        // Clearing ballFlying makes this pass only once per onBallsCleared.
        this.ballFlying = false;
        this.canShoot = true;

        this.efficiency = this.roundSaves / TOTAL_SHOTS;
        this.efficiency *= 100.0f;

        ChallengeTracker.getInstance();
        ChallengeTracker.checkAccuracy(this.efficiency);

        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }
        
        GameSettings.instance.efficiency = this.efficiency;

        PrefsStore.getInstance();
        // The int cast drops any fraction of the percentage.
        PrefsStore.preferences.putInteger(
            "efficiency_saviour",
            (int) this.efficiency
        );
        PrefsStore.preferences.flush();

        // Saves restart from zero so the next round's efficiency counts afresh.
        this.roundSaves = 0;

        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }

        // Balls carried over: 8 saves, 2 bonuses and a minTurns of 7 give 4.
        GameSettings.instance.ballsLeft =
            this.saves + this.bonusCount - this.minTurns + 1;
        // The next controller counts its auto shots from zero.
        GameSettings.instance.shotsTaken = 0;
        
        return true;
    }

    @Override
    public final void onRelease() {
        if (this.launcher == null || !this.enabled) return;

        // A launch needs a drag that passed onDrag's checks, enabled input and power above 1,
        // which means an offset over 10; otherwise the pending aim is discarded.
        if (!this.canLaunch || !this.inputEnabled || !(this.power > 1.0f)) {
        	this.power = 0.0f;
            this.angle = 0.0;
            return;
        }

        this.launchCount++;

        // release the user ball if it is still parked
        BallSpawner spawner = this.launcher;
        float speed = this.power;
        double direction = this.angle;
        // Gravity scale 0 marks a parked ball, and only then is it launched, though the ball count
        // below drops either way.
        if (spawner.userBall.getGravityScale() == 0.0f) {
            spawner.userBall.getFixtureList().get(0).setSensor(false);
            BallView view = (BallView) spawner.userBall.getUserData();
            view.idleSprite = view.sprites[2];
            // While frozen, BallView returns idleSprite, now the third sprite, instead of
            // animating.
            view.frozen = true;
            spawner.userBall.setGravityScale(1.0f);
            // Velocity is power along the angle: power 15 at 0.49 rad gives about (13.2, 7.1), and
            // both components are non-negative.
            spawner.spawnPosition = new Vector2((float) (speed * Math.cos(direction)), (float) (speed * Math.sin(direction)));
            spawner.userBall.setLinearVelocity(spawner.spawnPosition);
            spawner.userBall.setAngularVelocity(20.0f);
            spawner.flyingUserBalls.add(spawner.userBall);
            spawner.userBallsGone = false;
            // Queues a fresh user ball for update() unless the round is finished.
            if (!spawner.controller.isFinished()) {
                spawner.userBallDue = true;
            }
        }

        --this.ballsLeft;
        
        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }
        GameSettings.instance.ballsLeft = this.ballsLeft;
        
        // The tenth launch finishes the round; before that, shooting stays open only while balls
        // remain.
        if (this.launchCount == TOTAL_SHOTS) {
            this.finished = true;
        } else if (this.finished | this.ballsLeft <= 0) {
            this.canShoot = false;
        } else {
            this.canShoot = true;
        }
        this.power = 0.0f;
        this.angle = 0.0;
    }

    @Override
    public final void onPress(float px, float py) {
        if (this.launcher == null) {
            return;
        }
        this.startX = px;
        this.startY = py;
        // The press point is stored before this check, so the next touch is measured from it
        // even with no balls left.
        if (this.ballsLeft == 0) {
            return;
        }
        this.canLaunch = true;
    }

    @Override
    public final void beginContact(Contact contact) {
        this.launcher.beginContact(contact);
    }

    @Override
    public final void endContact(Contact contact) {
        this.launcher.endContact(contact);
    }

    @Override
    public final boolean canShoot() {
        return this.canShoot;
    }

    @Override
    public final boolean isRoundFinished() {
        return this.finished;
    }

    @Override
    public final boolean canThrowAutoBall() {
        // Allows at most ten throws per controller; autoThrows only grows after construction.
        return !(this.autoThrows >= TOTAL_SHOTS);
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public final void update() {
        if (this.launcher == null || !this.enabled) return;

        BallSpawner spawner = this.launcher;
        // Queued balls are spawned first and spent ones removed, every frame, even after the round
        // ends.
        if (spawner.userBallDue && spawner.controller.canShoot()) {
            spawner.spawnUserBall();
            spawner.userBallDue = false;
            spawner.userBallsGone = false;
        }
        if (spawner.autoBallDue && spawner.controller.canThrowAutoBall()) {
            spawner.autoBallDue = false;
            spawner.spawnAutoBall(100);
        }
        spawner.removeUserBalls();
        spawner.removeAutoBalls();

        // Aiming and auto throws stop once balls run out or the round is finished.
        if (this.ballsLeft <= 0 || this.finished) {
            return;
        }

        // Ten auto shots end the round from this side even if launches remain.
        if (this.shotsTaken == TOTAL_SHOTS) {
            this.playScreen.showPoints = false;
            this.ready = false;
            this.finished = true;
            this.aiming = false;
            return;
        }

        if (this.aiming) {
            this.launcher.trajectoryPoints.size();
        }
        
        // Until the aim reaches the top (aimAtTop) the drag point climbs 2 per frame. Then it moves
        // mostly sideways, 1.5 per frame, until the aim is on target (aimOnTarget).
        if (this.ready) {
            this.aiming = true;

            if (!this.aimAtTop) {
                this.dragY += AIM_STEP_Y;
                this.dragX += 0.1f;
                this.updateAim();
                return;
            }
            if (!this.aimOnTarget) {
                this.dragX += 1.5f;
                this.dragY += 0.2f;
                this.updateAim();
                return;
            }
        }

        if (this.aimOnTarget && this.aimAtTop) {
            // the auto ball is thrown after two seconds of holding
            if (this.secondsElapsed >= 2) {
                this.autoThrows++;
                this.aiming = this.autoThrows < TOTAL_SHOTS;

                float speed = this.launchSpeed;
                double direction = -this.aimAngle;
                // As with the user ball, only a parked auto ball is launched, yet the shot still
                // counts below.
                if (spawner.autoBall.getGravityScale() == 0.0f) {
                    spawner.autoBall.getFixtureList().get(0).setSensor(false);
                    spawner.autoBall.setGravityScale(1.0f);
                    BallView view = (BallView) spawner.autoBall.getUserData();
                    view.idleSprite = view.sprites[2];
                    view.frozen = true;
                    // Uses the same speed and negated angle that updateAim gave computeTrajectory,
                    // so the throw matches the previewed inputs.
                    spawner.spawnOffset = new Vector2((float) (speed * Math.cos(direction)), (float) (speed * Math.sin(direction)));
                    spawner.autoBall.setLinearVelocity(spawner.spawnOffset);
                    spawner.autoBall.setAngularVelocity(20.0f);
                    spawner.autoBallsGone = false;
                    spawner.flyingAutoBalls.add(spawner.autoBall);
                    // On the last allowed shot the screen hides the aiming dots instead of
                    // re-arming another throw.
                    if (spawner.controller.isLastShot()) {
                        spawner.trajectoryRenderer.hidePoints();
                    } else {
                        spawner.autoBallDue = true;
                    }
                }

                this.shotsTaken++;

                if (GameSettings.instance == null) {
                    GameSettings.instance = new GameSettings();
                }

                GameSettings.instance.shotsTaken = this.shotsTaken;
                // The aim returns to the start point and both phase flags clear, so the next turn
                // climbs again from the beginning.
                this.dragX = AIM_START_X;
                this.dragY = AIM_START_Y;
                this.aimOnTarget = false;
                this.aimAtTop = false;
                this.targetX = AIM_START_X;
                this.targetY = AIM_START_Y;
                this.secondsElapsed = 0;

                // Aiming resumes only while turns remain; reaching maxTurns halts it until
                // recordSave raises the cap and rearms it.
                if (this.shotsTaken != this.maxTurns && !this.finished) {
                    this.ready = true;
                    this.aiming = true;
                    return;
                }
                this.ready = false;
                this.aiming = false;
                return;
            }

            // The timer advances only while update() runs, one whole second at a time, so the hold
            // lasts about two seconds from onAimAtTarget.
            if (System.currentTimeMillis() - this.lastSecondMillis >= 1000L) {
                this.secondsElapsed++;
                this.lastSecondMillis = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final boolean isLastShot() {
        // True when the next shot would be the tenth or the last allowed turn: shotsTaken 6 with
        // maxTurns 7 gives true.
        return shotsTaken + 1 == TOTAL_SHOTS || shotsTaken + 1 == maxTurns;
    }
}
