/*
 * Draws the play screen's background, hints, combo labels, touch trail and HUD around the physics
 * world, and passes touch input on to the gameplay object. render uses two SpriteBatch passes:
 * background and overlays first, then it ends the batch so
 * PhysicsWorldRenderer.instance.stepAndRender can draw the world, then it begins again for the
 * HUD. The flags introPlaying, awaitingFirstTap, showingChallenges and inputEnabled decide both
 * what render shows and what the touch handlers do, and the handlers and callbacks change them.
 * load must run before layout and render, because both use the sprites it creates, and resize sets
 * the HUD baseline. End-of-round callbacks either switch screens at once or queue a tween sequence
 * whose completion reaches onEvent(int, Tween), which then switches.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LooperThread.DelayedTask;
import unnamed.SpeechPlayer;

/**
 * UI overlay of the play screen; the physics world is rendered between its two batch passes.
 */
public final class PlayScreen extends BaseScreen implements
        GameEventListener,
        RoundListener,
        TweenCallback {

    /**
     * Drawn at the origin every frame; load picks either the bonus-round image or the current
     * court image.
     */
    private Texture        background;
    private TextureAtlas   atlas;

    /**
     * Drawn at every point of touchPoints while hasTrail is set; load uses the white variant in
     * bonus mode.
     */
    private Sprite         ballSprite;
    /**
     * Set by showCombo to one of four word sprites and null until then; render draws it only while
     * showingCombo is true.
     */
    public  Sprite         comboSprite;
    private Sprite         roundPopup;
    private Sprite         goPopup;
    private Sprite         dragHere;
    private Sprite         timeHelp;
    private Sprite         timesUp;
    public  Sprite         sweetSpot;
    private Sprite         coolSprite;
    private Sprite         superbSprite;
    private Sprite         awesomeSprite;
    private Sprite         yeahSprite;
    private Sprite         handHelp;
    private Sprite         strip;
    private Sprite         strip1;
    private Sprite         challengeDone;
    private Sprite         challengeUndone;
    /**
     * Created only for a bonus round outside time mode; render stretches it horizontally to
     * bonusBarWidth.
     */
    public  Sprite         bonusBar;

    /**
     * Scaled to 0.7 and used for HUD and banner text; the code switches its colour to red or dark
     * red and back to white around single draws.
     */
    private BitmapFont     font;
    /**
     * A second font loaded from the same files, so its dark red colour and default scale stay
     * separate from the HUD font.
     */
    private BitmapFont     comboFont;

    private MenuButton     pauseButton;

    // combo animation state
    public  int   animTimer;
    /**
     * Position of the rising combo label; showCombo and the end of each combo animation reset it.
     */
    private float comboX = 500f;
    private float comboY = 250f;
    public  boolean showingCombo;

    // hint flags
    public  boolean handHelpVisible;
    public  boolean showDragHint;

    // challenge-banner scroll position
    private float   roundLabelX = 800f;

    /**
     * Baseline of the HUD text, set by resize to ten units below the viewport top.
     */
    private int     hudY;
    /**
     * Set by layout; while true, render shows only the intro popups, and every touch handler and
     * handleBack returns early.
     */
    private boolean introPlaying;
    /**
     * Cleared whenever the challenge overlay opens and set again by onStart; while false, touch
     * up, drag and gameplay input are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Set by the first touch down while awaitingFirstTap is set; render acts on it, and handleBack
     * does nothing until it is true.
     */
    private boolean startRequested;
    /**
     * While true, render draws only the background, the world and the challenge overlay; a touch
     * up made while input is enabled clears it.
     */
    private boolean showingChallenges;
    /**
     * Guards the times-up tween so only one runs, and makes render draw the timesUp sprite while
     * it plays.
     */
    private boolean timeUpShown;
    private boolean challengePopupShown;

    /**
     * Which challenge line the banner is scrolling, chosen from the time-mode list or the daily
     * list.
     */
    private int     challengeIndex = 0;

    /**
     * Advanced by render at the start of each frame with its delta; it runs the times-up tween
     * sequences.
     */
    private TweenManager effectManager;
    private GameplayScreen gameplay;
    private ChallengeOverlay challengeOverlay;
    private int     comboCount;

    /**
     * Replaced wholesale by onPointsChanged; render reads it only while hasTrail is set.
     */
    public  ArrayList<Vector2> touchPoints = new ArrayList<>();
    public  boolean hasTrail;
    public  float   bonusBarWidth;

    private HashMap<String, String> stringMap = new HashMap<>();

    public PlayScreen(GameApp game, SpriteBatch batch) {
        super(game, batch);
        // The camera is set up before the gameplay object is built and before any draw uses
        // GameViewport.getCamera().
        GameViewport.initCamera();
        gameplay = new GameplayScreen(this.game, this, this.batch);

        // The renderer is a shared static instance. init rebinds it to this screen's gameplay world
        // and batch, so the latest screen built owns it.
        if (PhysicsWorldRenderer.instance == null) {
            PhysicsWorldRenderer.instance = new PhysicsWorldRenderer();
        }
        PhysicsWorldRenderer.instance.init(gameplay, this.batch);
        if (PhysicsWorldRenderer.instance == null) {
            PhysicsWorldRenderer.instance = new PhysicsWorldRenderer();
        }
        // The renderer keeps a back reference to this overlay.
        PhysicsWorldRenderer.instance.overlay    = this;
        if (PhysicsWorldRenderer.instance == null) {
            PhysicsWorldRenderer.instance = new PhysicsWorldRenderer();
        }
        PhysicsWorldRenderer.instance.renderFlags = 2;

        final GameSettings gs = GameSettings.getInstance();
        // Copies the stored best basket score into the settings, with 0 when the key is absent;
        // the HUD shows it as BEST.
        gs.highBasket = PrefsStore.getInstance().preferences.getInteger("HighScore_Basket", 0);
    }

    /**
     * Re-enables input after the challenge overlay has disabled it.
     */
    @Override public void onStart()      { inputEnabled = true; }
    @Override public void hidePoints()   { }

    @Override
    public void load() {
        FileHandle atlasFile = Gdx.files.internal("data/playscreen/playscreen.atlas");
        atlas        = new TextureAtlas(atlasFile, false);
        effectManager = new TweenManager();

        // The font is loaded twice so that scaling one instance and colouring the other do not
        // affect each other.
        font      = SpeechPlayer.loadFont("font.fnt", "font.png");
        font.getData().setScale(0.7f);
        comboFont = SpeechPlayer.loadFont("font.fnt", "font.png");
        comboFont.setColor(Color.valueOf("660000"));

        final GameSettings gs = GameSettings.getInstance();
        // Bonus mode covers bonus rounds and every difficulty level divisible by five. For
        // example, level 10 gives 10 % 5 == 0, so the white trail point is used, while level 7
        // uses the normal one.
        final boolean bonusMode = gs.bonusRound || (gs.difficultyLevel % 5 == 0);
        ballSprite = bonusMode
                ? atlas.createSprite("pointwhite")
                : atlas.createSprite("point");

        final GameSettings gs2 = GameSettings.getInstance();
        // A bonus round outside time mode clears the PlayBonusLevel preference and flushes it, so
        // the cleared value is stored at once, then loads the bonus background and bar.
        if (gs2.bonusRound && !gs2.timeMode) {
            PrefsStore.getInstance().preferences.putBoolean("PlayBonusLevel", false);
            PrefsStore.getInstance().preferences.flush();
            background  = new Texture(Gdx.files.internal("data/courts/bonus_round_bg.png"), true);
            bonusBar    = atlas.createSprite("bar_complete");
        } else {
            background  = new Texture(Gdx.files.internal("data/courts/" + SpeechPlayer.courtImage()), true);
        }
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        pauseButton     = new MenuButton(atlas, "pause_non_focus", "pause_focus");
        roundPopup      = atlas.createSprite("round_popup");
        goPopup         = atlas.createSprite("go_popup");
        dragHere        = atlas.createSprite("drag_here");
        timeHelp        = atlas.createSprite("time_help");
        challengeDone   = atlas.createSprite("challenge_done");
        challengeUndone = atlas.createSprite("challenge_undone");
        timesUp         = atlas.createSprite("times_up");
        sweetSpot       = atlas.createSprite("sweet_spot");
        awesomeSprite   = atlas.createSprite("awesome");
        coolSprite      = atlas.createSprite("cool");
        yeahSprite      = atlas.createSprite("yeah");
        superbSprite    = atlas.createSprite("superb");
        handHelp        = atlas.createSprite("hand_help");
        strip           = atlas.createSprite("strip");
        strip1          = atlas.createSprite("strip1");

        // Registers this screen with the tracker and the level progress object, so their callbacks
        // and onEvent calls come here.
        BasketChallengeTracker.getInstance().listener = this;
        LevelProgress.getInstance().playScreen = this;
        challengeOverlay = new ChallengeOverlay();
    }

    @Override
    public void layout() {
        // Places the pause button 20 units from the right edge, with its bottom two sprite heights
        // below the top, which leaves a gap one button high above it.
        pauseButton.setPosition(GameViewport.getWidth()
                        - pauseButton.currentSprite.getWidth() - 20,
                GameViewport.getHeight() - pauseButton.currentSprite.getHeight() * 2);

        // Both intro popups start at x = 0 and are centred vertically.
        roundPopup.setPosition(0, GameViewport.getCenterY() - roundPopup.getHeight() / 2);
        goPopup.setPosition(0, GameViewport.getCenterY() - goPopup.getHeight() / 2);
        dragHere.setPosition(GameViewport.getCenterX() - dragHere.getWidth() / 2,
                GameViewport.getCenterY() - dragHere.getHeight() / 2);
        timeHelp.setPosition(GameViewport.getCenterX() - timeHelp.getWidth() / 2,
                GameViewport.getCenterY() - timeHelp.getHeight() / 2);
        // These word sprites have their lower-left corner at the screen centre; they are not
        // centred on it.
        yeahSprite.setPosition(GameViewport.getCenterX(), GameViewport.getCenterY());
        coolSprite.setPosition(GameViewport.getCenterX(), GameViewport.getCenterY());
        superbSprite.setPosition(GameViewport.getCenterX(), GameViewport.getCenterY());
        awesomeSprite.setPosition(GameViewport.getCenterX(), GameViewport.getCenterY());
        sweetSpot.setPosition(GameViewport.getCenterX(), GameViewport.getCenterY());
        handHelp.setPosition(GameViewport.getCenterX() - handHelp.getWidth() / 2,
                GameViewport.getCenterY() - handHelp.getHeight() / 2);

        // Each layout call restarts the intro, and render counts it from the current animTimer.
        introPlaying = true;

        // The done and undone icons sit at the bottom, just right of the strip1 label area.
        challengeUndone.setPosition(strip1.getWidth(), 0);
        challengeDone.setPosition(strip1.getWidth(), 0);
        timesUp.setPosition(GameViewport.getCenterX() - timesUp.getWidth() / 2,
                GameViewport.getCenterY() - timesUp.getHeight() / 2);
    }

    @Override
    public void render(float delta) {
        final GameSettings gs = GameSettings.getInstance();

        // Tweens advance before anything is drawn, so the timesUp sprite's rotation and scale are
        // current for this frame.
        effectManager.update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(GameViewport.getCamera().combined);
        batch.begin();
        batch.draw(background, 0, 0);

        // While the challenge overlay is up, the frame ends after the world and the overlay, so
        // hints, the HUD and input feedback are skipped.
        if (showingChallenges) {
            batch.end();
            if (PhysicsWorldRenderer.instance == null) {
                PhysicsWorldRenderer.instance = new PhysicsWorldRenderer();
            }
            PhysicsWorldRenderer.instance.stepAndRender(delta);
            batch.setProjectionMatrix(GameViewport.getCamera().combined);
            batch.begin();
            challengeOverlay.render(delta, batch);
            batch.end();
            return;
        }

        // The challenge popup is drawn in the first pass, under the physics world, and its clock
        // advances only while it is shown.
        if (challengePopupShown) {
            challengeOverlay.clock.update(delta);
            challengeOverlay.stripSprite.draw(batch);
            challengeOverlay.popupItem.draw(batch, challengeOverlay.charterFont);
        }

        // The intro is timed in frames, not by delta: frames 0 to 29 show the round popup, frames
        // 30 to 59 show the go popup, and at 60 the counter resets and normal play begins.
        if (introPlaying) {
            if (animTimer < 30) {
                roundPopup.draw(batch); animTimer++; batch.end(); return;
            }
            if (animTimer < 60) {
                goPopup.draw(batch); animTimer++; batch.end(); return;
            }
            introPlaying = false;
            animTimer    = 0;
        }

        // waiting for the first tap
        if (gs.awaitingFirstTap) {
            // A start request hides the hint, opens the challenge overlay and disables input; the
            // overlay then stays until a touch up arrives while input is enabled again.
            if (startRequested) {
                gs.awaitingFirstTap = false;
                challengeOverlay.show(this);
                showingChallenges  = true;
                inputEnabled = false;
                batch.end();
                return;
            }
            if (gs.timeMode) {
                timeHelp.draw(batch);
                batch.end();
                return;
            }
            dragHere.draw(batch);
            batch.end();
            return;
        }

        // A restart goes straight to the challenge overlay through the same path as the first tap.
        if (gs.restarted) {
            gs.restarted = false;
            challengeOverlay.show(this);
            showingChallenges  = true;
            inputEnabled = false;
            batch.end();
            return;
        }

        if (showDragHint)   dragHere.draw(batch);
        if (handHelpVisible) handHelp.draw(batch);

        if (hasTrail) {
            for (int i = 0; i < touchPoints.size(); i++) {
                batch.draw(ballSprite, touchPoints.get(i).x, touchPoints.get(i).y);
            }
        }

        if (showingCombo) {
            // The animation covers 41 frames (animTimer 0 to 40); on the next frame the flags
            // reset and the label returns to 525, 300.
            if (animTimer <= 40) {
                if (gs.bonusRound) {
                    animTimer++;
                    comboSprite.draw(batch);
                } else {
                    // Outside time mode the bonus is +2 when comboCount is a multiple of 4 and +1
                    // otherwise; for example 8 gives "+2" and 6 gives "+1".
                    final String label = gs.timeMode ? "+2 Sec"
                            : "+" + (comboCount % 4 == 0 ? 2 : 1);
                    comboFont.draw(batch, label, comboX, comboY);
                    // The label rises 3.5 units a frame, about 143 units over the 41 frames. In
                    // the timeMode case it also drifts right 3 a frame.
                    if (gs.timeMode) { comboX += 3f; comboY += 3.5f; }
                    else               { comboX -= 0.2f; comboY += 3.5f; }
                    animTimer++;
                    comboSprite.draw(batch);
                    font.setColor(Color.valueOf("660000"));
                    font.draw(batch, comboCount + " Ball Combo", 50, 350);
                    font.setColor(Color.WHITE);
                }
            } else {
                showingCombo  = false;
                animTimer     = 0;
                // This resting position is the same one showCombo uses as the time-mode start.
                comboX        = 525;
                comboY        = 300;
            }
        }

        if (timeUpShown) timesUp.draw(batch);

        batch.end(); // end overlay batch before the physics world renders

        if (PhysicsWorldRenderer.instance == null) {
            PhysicsWorldRenderer.instance = new PhysicsWorldRenderer();
        }
        PhysicsWorldRenderer.instance.stepAndRender(delta);

        // The projection is set again before the second pass, because the world renderer drew in
        // between.
        batch.setProjectionMatrix(GameViewport.getCamera().combined);
        batch.begin();

        // Only one HUD variant is drawn: the bonus bar in bonus rounds, the timer HUD in time
        // mode, and otherwise the round HUD.
        if (gs.bonusRound) {
            batch.draw(bonusBar,
                    GameViewport.getCenterX() - bonusBar.getWidth() / 2 + 5,
                    GameViewport.getHeight() - 32,
                    bonusBarWidth, bonusBar.getHeight());
        } else if (gs.timeMode) {
            drawChallengeBanner();
            pauseButton.currentSprite.draw(batch);
            font.draw(batch, " " + gs.basketsMade,       60,  hudY);
            font.draw(batch, "SCORE: " + gs.score,         200, hudY);
            font.draw(batch, "BEST: "  + gs.highBasket,    400, hudY);
            // The time turns red once ten seconds or fewer remain, and the colour is reset to
            // white right after.
            if (gs.secondsLeft <= 10) font.setColor(Color.RED);
            font.draw(batch, "TIME: " + gs.secondsLeft,        600, hudY);
            font.setColor(Color.WHITE);
        } else {
            pauseButton.currentSprite.draw(batch);
            drawChallengeBanner();
            font.draw(batch, " " + gs.ballsLeft,          60,  hudY);
            font.draw(batch, "ROUND: " + gs.difficultyLevel,  150, hudY);
            font.draw(batch, "BALLS: " + gs.shotsTaken,      280, hudY);
            font.draw(batch, "SCORE: " + gs.score,             400, hudY);
            font.draw(batch, "BEST: "  + gs.highBasket,       600, hudY);
        }

        batch.end();
    }

    /**
     * Draws the challenge text scrolling left behind the strip1 label, with a red label and a done
     * or undone icon on top. strip1 is drawn after the text, so the text is hidden as it slides
     * under the label.
     */
    private void drawChallengeBanner() {
        strip.draw(batch);
        final String challengeLabel, challengeText;
        final int    maxIndex;

        if (GameSettings.getInstance().timeMode) {
            challengeLabel = "LEVEL CHALLENGE: ";
            challengeText  = ChallengeLevel.challengeLines.get(challengeIndex);
            // The wrap test below uses challengeIndex < maxIndex - 1. With three time-mode lines,
            // maxIndex is 3 and the index cycles 0, 1, 2, 0.
            maxIndex       = ChallengeLevel.challengeLines.size();
        } else {
            challengeLabel = "DAILY CHALLENGE: ";
            challengeText  = Thresholds.getChallengeLines().get(challengeIndex);
            maxIndex       = Thresholds.getChallengeLines().size() - 1;
        }

        // Post-decrement: the text is drawn at the current x, and the next frame draws it one unit
        // further left.
        font.draw(batch, challengeText, roundLabelX--, 25);
        strip1.draw(batch);
        font.setColor(Color.RED);
        font.draw(batch, challengeLabel, 0, 25);
        font.setColor(Color.WHITE);

        // The icon shows whether the challenge currently scrolling is complete, using the level
        // flags in time mode and the basket tracker flags otherwise.
        if (GameSettings.getInstance().timeMode) {
            if (LevelProgress.getInstance().completedFlags.get(challengeIndex)) {
                challengeDone.draw(batch);
            } else {
                challengeUndone.draw(batch);
            }
        } else {
            if (BasketChallengeTracker.getInstance().flags.get(challengeIndex)) {
                challengeDone.draw(batch);
            } else {
                challengeUndone.draw(batch);
            }
        }

        // Once the text has moved 200 units past the left edge, it restarts at the right edge and
        // the next challenge line is selected, wrapping back to 0.
        if (roundLabelX < -200) {
            roundLabelX = GameViewport.getWidth();
            if (challengeIndex < maxIndex - 1) {
                challengeIndex++;
            } else {
                challengeIndex = 0;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // The viewport is updated first, so hudY uses the new height.
        GameViewport.updateViewport(width, height);
        hudY = GameViewport.getHeight() - 10;
    }

    @Override
    public void show() {
        super.show();
        // Plays the game-start sound each time the screen is shown.
        DelayedTask.playSound(DelayedTask.gameStartSound);
        BasketChallengeTracker.getInstance();

        final GameSettings gs = GameSettings.getInstance();
        // The reach-level challenge is awarded once: the isReachedLevel preference is stored and
        // flushed, so later shows skip this block, and then the set-one completion check runs.
        if (gs.difficultyLevel >= Thresholds.reachLevel
                && Thresholds.inSetOne
                && !PrefsStore.getInstance().preferences.getBoolean("isReachedLevel", false)) {
            BasketChallengeTracker.flagSetter.setFlag(2);
            PrefsStore.getInstance().preferences.putBoolean("isReachedLevel", true);
            PrefsStore.getInstance().preferences.flush();
            BasketChallengeTracker.checkSetOneDone();
        }
    }

    @Override public BaseScreen getScreen() { return this; }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchDown(float x, float y) {
        // Touches during the intro are consumed without effect.
        if (introPlaying) return true;

        final GameSettings gs = GameSettings.getInstance();

        // The first touch only records the start request; the next render frame opens the
        // challenge overlay.
        if (gs.awaitingFirstTap) { startRequested = true; return true; }
        if (showingChallenges || !inputEnabled) return true;

        // A tap while the hand hint is showing only dismisses it.
        if (handHelpVisible) { handHelpVisible = false; return true; }

        // Pressing the pause button only highlights it; the pause screen opens on touch up.
        if (pauseButton.currentSprite.getBoundingRectangle().contains(x, y)
                && !gs.bonusRound) {
            hasTrail = false;
            pauseButton.select();
            return true;
        }

        // The press reaches gameplay only once its physics world exists.
        if (gameplay.physicsWorld != null) {
            gameplay.onPress(x, y);
        }
        return true;
    }

    @Override
    public boolean onTouchUp(float x, float y) {
        if (introPlaying) return true;

        final GameSettings gs = GameSettings.getInstance();

        if (gs.awaitingFirstTap) return true;

        // This touch up closes the challenge overlay; in time mode it also starts the gameplay
        // timer.
        if (showingChallenges && inputEnabled) {
            showingChallenges    = false;
            if (gs.timeMode) gameplay.timerRunning = true;
            return true;
        }

        if (!inputEnabled) return true;
        if (handHelpVisible) return true;

        // bodies still active: the pause tap is ignored
        if (pauseButton.currentSprite.getBoundingRectangle().contains(x, y)
                && gameplay.physicsWorld.launchedBodies.size > 0) {
            hasTrail = false;
            return true;
        }

        // Pause is not offered while gs.bonusRound is set. That branch draws the bonus bar instead of
        // the pause button.
        if (pauseButton.currentSprite.getBoundingRectangle().contains(x, y)
                && !gs.bonusRound) {
            hasTrail = false;
            if (gs.timeMode) {
                game.setScreen(new PauseScreen(batch, this.game, this));
            } else {
                game.setScreen(new ChallengePauseScreen(batch, this.game, this));
            }
            return true;
        }

        // Any release not used above completes the gameplay gesture.
        gameplay.onRelease();
        return true;
    }

    @Override
    public void onTouchDragged(float x, float y) {
        super.onTouchDragged(x, y);
        if (introPlaying) return;

        final GameSettings gs = GameSettings.getInstance();

        if (gs.awaitingFirstTap || handHelpVisible || !inputEnabled) return;

        // Drag coordinates are truncated to whole units before they reach gameplay.
        gameplay.onDrag((int)x, (int)y);
    }

    @Override
    public boolean handleBack() {
        if (introPlaying) return true;
        // Back is ignored until play has been started and while any launched body is still moving;
        // otherwise it opens the same pause screen the pause button would.
        if (!startRequested) return true;
        if (gameplay.physicsWorld.launchedBodies.size > 0) return true;

        if (GameSettings.getInstance().timeMode) {
            game.setScreen(new PauseScreen(batch, this.game, this));
        } else {
            game.setScreen(new ChallengePauseScreen(batch, this.game, this));
        }
        return true;
    }

    @Override
    public void onRoundClear() {
        final GameSettings gs = GameSettings.getInstance();

        if (gs.bonusRound) {
            // timeUpShown stops a second call from queuing another tween while the first one
            // plays. The flag is cleared in onEvent.
            if (timeUpShown) return;
            timeUpShown = true;
            // Two tweens in sequence: the first targets -360, then the second targets 2.5 on both
            // components with linear easing. The GameEvent in userData tells onEvent(int, Tween) which
            // screen to open next.
            TweenSequence sequence = TweenSequence.create().start();
            MoveTween spin = MoveTween.create(timesUp, 2, 1f);
            spin.targetValues[0] = -360f;
            TweenSequence afterSpin = sequence.then(spin);
            MoveTween grow = MoveTween.create(timesUp, 3, 2f);
            grow.targetValues[0] = 2.5f;
            grow.targetValues[1] = 2.5f;
            grow.easing = Easing.linear;
            Tween tween = afterSpin.then(grow);
            tween.userData = new GameEvent(GameEvent.EventType.BONUS_TIME_OVER);
            tween.callback = this;
            ((TweenSequence) tween).addTo(effectManager);
            return;
        }
        // Outside bonus rounds the round-clear screen opens at once, with no animation.
        changeScreen(new RoundClearScreen(this.game, batch));
    }

    @Override
    public void onGameOver() {
        // Shares the timeUpShown guard with onRoundClear, so only one end-of-round animation runs at a
        // time.
        if (timeUpShown) return;

        final GameSettings gs = GameSettings.getInstance();
        // In time mode, game over plays the same spin-and-grow tween on timesUp and tags it
        // TIME_MODE_OVER; otherwise the game-over screen opens at once.
        if (gs.timeMode) {
            timeUpShown = true;
            TweenSequence sequence = TweenSequence.create().start();
            MoveTween spin = MoveTween.create(timesUp, 2, 1f);
            spin.targetValues[0] = -360f;
            TweenSequence afterSpin = sequence.then(spin);
            MoveTween grow = MoveTween.create(timesUp, 3, 2f);
            grow.targetValues[0] = 2.5f;
            grow.targetValues[1] = 2.5f;
            grow.easing = Easing.linear;
            Tween tween = afterSpin.then(grow);
            tween.userData = new GameEvent(GameEvent.EventType.TIME_MODE_OVER);
            tween.callback = this;
            ((TweenSequence) tween).addTo(effectManager);
        } else {
            changeScreen(new GameOverScreen(this.game, batch));
        }
    }

    // ---------------------------------------------------------- callbacks

    @Override
    public void onPointsChanged(ArrayList<Vector2> points) {
        // Keeps a reference to the caller's list instead of copying it, and switches the trail on.
        touchPoints = points;
        hasTrail    = true;
    }

    public void showCombo(int count) {
        comboCount = count;
        // Order matters here: 12 is divisible by both 4 and 3 and gets cool; 6 gets superb because
        // 3 is tested before 2; 2 gets awesome; 1 and 5 get yeah. Sounds play only for the cool
        // and awesome cases.
        if (comboCount % 4 == 0) {
            comboSprite = coolSprite;
            DelayedTask.playSound(DelayedTask.perfectBasketSound);
        } else if (comboCount % 3 == 0) {
            comboSprite = superbSprite;
        } else if (comboCount % 2 == 0) {
            DelayedTask.playSound(DelayedTask.goodBasketSound);
            comboSprite = awesomeSprite;
        } else {
            comboSprite = yeahSprite;
        }
        // Outside time mode the label starts at 75, 350 and animTimer is not reset here; time mode
        // starts it at 525, 300 with the counter cleared.
        comboX = 75;
        comboY = 350;

        if (GameSettings.getInstance().timeMode) {
            animTimer = 0;
            comboX = 525;
            comboY = 300;
        }
        showingCombo = true;
    }

    @Override
    public void onEvent(int id, Tween<?> t) {
        // A tween without a GameEvent is ignored. Both end events clear timeUpShown before
        // changing screen, so another end animation can run later.
        GameEvent event = (GameEvent)t.userData;
        if (event == null) return;
        if (event.type == GameEvent.EventType.TIME_MODE_OVER) {
            timeUpShown = false;
            changeScreen(new ResultScreen(this.game, batch));
        } else if (event.type == GameEvent.EventType.BONUS_TIME_OVER) {
            timeUpShown = false;
            DelayedTask.playSound(DelayedTask.levelClearSound);
            changeScreen(new RoundClearScreen(this.game, batch));
        }
    }

    @Override
    public void onEvent(String text) {
        challengeOverlay.show(text, this);
        // While challengePopupShown is true, render updates the overlay's clock and draws its
        // strip and popup on top of the normal overlay. onReset turns this off.
        challengePopupShown = true;
    }

    @Override
    public void onReset() { challengePopupShown = false; }

    @Override
    public void dispose() {
        // Releases the atlas, the background and both fonts, then the texture behind each sprite
        // and the pause button.
        atlas.dispose();
        background.dispose();
        font.dispose();
        comboFont.dispose();
        ballSprite.getTexture().dispose();
        pauseButton.disposeTextures();
        roundPopup.getTexture().dispose();
        goPopup.getTexture().dispose();
        dragHere.getTexture().dispose();
        timeHelp.getTexture().dispose();
        challengeDone.getTexture().dispose();
        challengeUndone.getTexture().dispose();
        timesUp.getTexture().dispose();
        sweetSpot.getTexture().dispose();
        awesomeSprite.getTexture().dispose();
        coolSprite.getTexture().dispose();
        yeahSprite.getTexture().dispose();
        superbSprite.getTexture().dispose();
        handHelp.getTexture().dispose();
        strip.getTexture().dispose();
        strip1.getTexture().dispose();
    }
}
