/*
 * Builds and plays two animations on one TweenManager: the daily challenge list and a popup strip
 * for a finished challenge. show(listener) builds the list once. It picks each row's icon from
 * stored progress through loadDoneState and the four text lines from one of three sources, then
 * queues a chain of moves. show(text, listener) builds a new popup row and queues its drop-in.
 * Nothing moves unless render or renderPopup runs each frame, since only they call clock.update.
 * onEvent queues the popup's slide-out when the drop-in ends, then notifies listener, which every
 * show call replaces.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

import unnamed.SpeechPlayer;

/**
 * Overlay with two animations, both driven by clock: the daily challenge list (a round-clear
 * banner, three challenge rows and a header line) and a popup strip for a completed challenge.
 * When an animation finishes, onEvent is called back with the animation's GameEvent tag.
 */
public final class ChallengeOverlay implements TweenCallback {
    /**
     * Every sequence built here is added to this manager, and only render and renderPopup advance
     * it.
     */
    public TweenManager clock;
    /**
     * Set on the first show(listener) and never cleared, so the daily list, its rows and its
     * tweens are built once per instance. Later calls only swap the listener.
     */
    private boolean initialized;
    private Sprite roundClearSprite;
    /**
     * Moved by show(text, listener) and onEvent and drawn by renderPopup.
     */
    public Sprite stripSprite;
    private TextLabel firstItem;
    private TextLabel secondItem;
    private TextLabel thirdItem;
    private TextLabel fourthItem;
    /**
     * Rebuilt on every show(text, listener). renderPopup and onEvent dereference it, so show(text,
     * listener) must run before either of them.
     */
    public TextLabel popupItem;
    /**
     * Holds one icon copy per row, in row order 0 to 2, which the three row labels read by index.
     */
    private ArrayList<Sprite> sprites = new ArrayList<>();
    /**
     * Template for a finished row. Its height also sets each row icon's vertical offset, and the
     * popup row uses it directly.
     */
    private Sprite doneIcon;
    private Sprite undoneIcon;
    private GameEventListener listener;
    private BitmapFont font;
    public BitmapFont charterFont;
    private BitmapFont pauseFont;

    /**
     * Registering the TextLabel accessor here means every later MoveTween.create on a TextLabel
     * has a handler before show builds any tweens.
     */
    public ChallengeOverlay() {
        // All four sprites come from this one atlas. Each createSprite call gives a separate
        // Sprite, so moving one does not move another.
        FileHandle file = Gdx.files.internal("data/dailychallenges/dailychallenge.atlas");
        TextureAtlas atlas = new TextureAtlas(file);
        this.doneIcon = atlas.createSprite("challenge_done");
        this.undoneIcon = atlas.createSprite("challenge_undone");
        this.roundClearSprite = atlas.createSprite("round_clear");
        this.stripSprite = atlas.createSprite("strip");

        FileHandle pauseFontFile = Gdx.files.internal("font/bitstream_charter_pause.fnt");
        pauseFont = new BitmapFont(pauseFontFile);

        charterFont = SpeechPlayer.loadFont("bitstream_charter.fnt", "bitstream_charter.png");

        font = SpeechPlayer.loadFont( "font.fnt", "font.png");

        this.clock = new TweenManager();
        Tween.registerAccessor(TextLabel.class, new PositionAccessor());
    }

    public final void show(GameEventListener listener) {
        this.listener = listener;
        if (!this.initialized) {
            this.initialized = true;
            GameViewport.getCenterX();
            GameViewport.getCenterY();
            Sprite sprite = this.roundClearSprite;
            GameViewport.getCenterX();
            // Centres the banner on x 400. For a banner 300 wide, startX = 400 - 150 = 250. It
            // starts at y 480 and later slides to y 240.
            float startX = 400.0F - this.roundClearSprite.getWidth() / 2.0F;
            GameViewport.getHeight();
            sprite.setPosition(startX, 480.0F);
            // Cleared before refilling so that indices 0 to 2 match the three rows built just
            // below.
            this.sprites.clear();
            // From here, sprite holds the done template and unDoneSprite the undone one. The
            // branches below pick between them per row.
            sprite = this.doneIcon;
            Sprite unDoneSprite = this.undoneIcon;
            // GameSettings.instance is created lazily wherever it is read, so none of these reads
            // sees null.
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }

            GameSettings settings = GameSettings.instance;
            ArrayList<String> challengeTexts;
            boolean isDone;
            Sprite doneIcon;
            Sprite unDoneIcon;
            // saviourMode, then Thresholds.inSetOne, picks which three preference keys are shown. Each
            // key's index 0 to 2 is both its row and its progress flag. new Sprite copies each
            // icon so every row can move on its own.
            if (settings.saviourMode) {
                isDone = loadDoneState("continuousSaveDone", 0);
                if (!isDone) {
                    doneIcon = unDoneSprite;
                } else {
                    doneIcon = sprite;
                }

                this.sprites.add(new Sprite(doneIcon));
                isDone = loadDoneState("accuracyMainatained", 1);
                if (!isDone) {
                    unDoneIcon = unDoneSprite;
                } else {
                    unDoneIcon = sprite;
                }

                this.sprites.add(new Sprite(unDoneIcon));
                isDone = loadDoneState("isLevelReached", 2);
                if (!isDone) {
                    doneIcon = unDoneSprite;
                } else {
                    doneIcon = sprite;
                }

                this.sprites.add(new Sprite(doneIcon));
            } else if (Thresholds.inSetOne) {
                isDone = loadDoneState("isContinuousSweep", 0);
                if (!isDone) {
                    doneIcon = unDoneSprite;
                } else {
                    doneIcon = sprite;
                }

                this.sprites.add(new Sprite(doneIcon));
                isDone = loadDoneState("isEfficiencyDone", 1);
                if (!isDone) {
                    unDoneIcon = unDoneSprite;
                } else {
                    unDoneIcon = sprite;
                }

                this.sprites.add(new Sprite(unDoneIcon));
                isDone = loadDoneState("isReachedLevel", 2);
                if (!isDone) {
                    doneIcon = unDoneSprite;
                } else {
                    doneIcon = sprite;
                }

                this.sprites.add(new Sprite(doneIcon));
            } else {
                isDone = loadDoneState("isContinuousBaskets", 0);
                if (!isDone) {
                    doneIcon = unDoneSprite;
                } else {
                    doneIcon = sprite;
                }

                this.sprites.add(new Sprite(doneIcon));
                isDone = loadDoneState("isComboShotsDone", 1);
                if (!isDone) {
                    unDoneIcon = unDoneSprite;
                } else {
                    unDoneIcon = sprite;
                }

                this.sprites.add(new Sprite(unDoneIcon));
                isDone = loadDoneState("ballsInBonusRound", 2);
                if (!isDone) {
                    doneIcon = unDoneSprite;
                } else {
                    doneIcon = sprite;
                }

                this.sprites.add(new Sprite(doneIcon));
            }

            // Each row gets x 160 now. Its y is left to the tweens below, which also move the
            // row's icon.
            this.firstItem = new TextLabel(this.sprites.get(0));
            GameViewport.getHeight();
            this.firstItem.setX(160.0F);
            this.secondItem = new TextLabel(this.sprites.get(1));
            GameViewport.getHeight();
            this.secondItem.setX(160.0F);
            this.thirdItem = new TextLabel(this.sprites.get(2));
            GameViewport.getHeight();
            this.thirdItem.setX(160.0F);
            // The fourth label has no icon and serves as the header line. It is drawn with
            // pauseFont in render.
            this.fourthItem = new TextLabel();
            GameViewport.getHeight();
            this.fourthItem.setX(160.0F);
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }

            settings = GameSettings.instance;
            // The text source is chosen by timeMode and saviourMode, not by the flags that chose the
            // icons. The list must hold at least four lines, or get(3) throws
            // IndexOutOfBoundsException.
            if (settings.timeMode) {
                challengeTexts = ChallengeLevel.getHintLines();
            } else {
                if (GameSettings.instance == null) {
                    GameSettings.instance = new GameSettings();
                }

                settings = GameSettings.instance;
                if (settings.saviourMode) {
                    challengeTexts = ChallengeManager.getDetails();
                } else {
                    challengeTexts = Thresholds.getChallengeLines();
                }
            }

            this.firstItem.text = challengeTexts.get(0);
            this.secondItem.text = challengeTexts.get(1);
            this.thirdItem.text = challengeTexts.get(2);
            this.fourthItem.text = challengeTexts.get(3);

            // Slide the round-clear banner and the challenge rows into place, one after another.
            TweenSequence timeline = TweenSequence.begin();
            // The banner keeps its x and slides down from 480 to 240 over 3 seconds. Each then()
            // step in this chain waits for the one before it.
            MoveTween tween = MoveTween.create(this.roundClearSprite, 1, 3.0F);
            float x = this.roundClearSprite.getX();
            tween.targetValues[0] = x;
            tween.targetValues[1] = 240.0F;
            tween.easing = Easing.SMOOTH;
            TweenSequence chain = timeline.then(tween);
            // Rows land 50 apart at y 390, 340 and 290, all at x 160.
            tween = MoveTween.create(this.firstItem, 0, 3.0F);
            tween.targetValues[0] = 160.0F;
            tween.targetValues[1] = 390.0F;
            tween.easing = Easing.SMOOTH;
            chain = chain.then(tween);
            tween = MoveTween.create(this.firstItem.sprite, 1, 3.0F);
            x = this.firstItem.sprite.getX();
            // The icon is placed one done-icon height below the row's y. For a 40-high icon in the
            // first row, y = 390 - 40 = 350, so the icon's top meets 390.
            float y = 390.0F - this.doneIcon.getHeight();
            tween.targetValues[0] = x;
            tween.targetValues[1] = y;
            tween.easing = Easing.SMOOTH;
            chain = chain.then(tween);
            tween = MoveTween.create(this.secondItem, 0, 3.0F);
            tween.targetValues[0] = 160.0F;
            tween.targetValues[1] = 340.0F;
            tween.easing = Easing.SMOOTH;
            chain = chain.then(tween);
            tween = MoveTween.create(this.secondItem.sprite, 1, 3.0F);
            x = this.secondItem.sprite.getX();
            y = 340.0F - this.doneIcon.getHeight();
            tween.targetValues[0] = x;
            tween.targetValues[1] = y;
            tween.easing = Easing.SMOOTH;
            chain = chain.then(tween);
            tween = MoveTween.create(this.thirdItem, 0, 3.0F);
            tween.targetValues[0] = 160.0F;
            tween.targetValues[1] = 290.0F;
            tween.easing = Easing.SMOOTH;
            chain = chain.then(tween);
            tween = MoveTween.create(this.thirdItem.sprite, 1, 3.0F);
            x = this.thirdItem.sprite.getX();
            y = 290.0F - this.doneIcon.getHeight();
            tween.targetValues[0] = x;
            tween.targetValues[1] = y;
            tween.easing = Easing.SMOOTH;
            chain = chain.then(tween);
            // The header ends above the rows, at (195, 460), slightly right of the rows' x of 160.
            tween = MoveTween.create(this.fourthItem, 0, 3.0F);
            tween.targetValues[0] = 195.0F;
            tween.targetValues[1] = 460.0F;
            tween.easing = Easing.SMOOTH;
            // end() closes the chain and addTo hands it to clock. The callback and tag are set
            // before any later clock.update, so completion reaches onEvent tagged
            // ON_DAILY_CHALLENGE.
            Tween timelineEvent = (TweenSequence) chain.then(tween).end().addTo(this.clock);
            timelineEvent.callback = this;
            ((TweenSequence) timelineEvent).userData = new GameEvent(GameEvent.EventType.ON_DAILY_CHALLENGE);
        }
    }

    /**
     * Returns false without reading preferences when timeMode is set. Otherwise it reads the
     * key, treating a missing key as false, and stores the result at flagIndex in ChallengeTracker
     * when saviourMode is set, or in BasketChallengeTracker when it is not. flagIndex must be a
     * valid index into those flags.
     */
    private static boolean loadDoneState(String key, int flagIndex) {
        boolean isDone;
        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }

        GameSettings settings = GameSettings.instance;
        if (settings.timeMode) {
            isDone = false;
            return isDone;
        } else {
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }

            settings = GameSettings.instance;
            if (settings.saviourMode) {
                PrefsStore.getInstance();
                if (PrefsStore.preferences.getBoolean(key, false)) {
                    ChallengeTracker tracker = ChallengeTracker.getInstance();
                    // The flag is written in both branches, so a true value left by an earlier
                    // call is overwritten whenever the key now reads false.
                    tracker.flags.set(flagIndex, true);
                    isDone = true;
                } else {
                    ChallengeTracker tracker = ChallengeTracker.getInstance();
                    tracker.flags.set(flagIndex, false);
                    isDone = false;
                }
            } else {
                PrefsStore.getInstance();
                if (PrefsStore.preferences.getBoolean(key, false)) {
                    BasketChallengeTracker tracker = BasketChallengeTracker.getInstance();
                    tracker.flags.set(flagIndex, true);
                    isDone = true;
                } else {
                    BasketChallengeTracker tracker = BasketChallengeTracker.getInstance();
                    tracker.flags.set(flagIndex, false);
                    isDone = false;
                }
            }

            return isDone;
        }
    }

    /**
     * Needs show(listener) to have run first, since firstItem, fourthItem and the rows are null
     * before that. clock is advanced before drawing, so each frame shows its updated positions.
     */
    public final void render(float dt, SpriteBatch batch) {
        clock.update(dt);
        roundClearSprite.draw(batch);
        firstItem.draw(batch, font);
        fourthItem.draw(batch, pauseFont);
        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }

        GameSettings settings = GameSettings.instance;
        if(settings.timeMode) {
            // Only as many rows are drawn as there are hint lines.
            if(ChallengeLevel.hintLineCount > 1) {
                this.secondItem.draw(batch, this.font);
                // With hintLineCount 2, only the second row is drawn. With 3 or more, the second
                // and third rows are both drawn.
                if(ChallengeLevel.hintLineCount > 2) {
                    this.thirdItem.draw(batch, this.font);
                }
            }
        } else {
            this.secondItem.draw(batch, this.font);
            this.thirdItem.draw(batch, this.font);
        }
    }

    /**
     * Each call builds a new popup row with the done icon and queues a new sequence on the shared
     * clock.
     */
    public final void show(String text, GameEventListener listener) {
        this.listener = listener;
        this.popupItem = new TextLabel(this.doneIcon);
        this.popupItem.text = text;
        TextLabel item = this.popupItem;
        GameViewport.getCenterX();
        // The row's x is 20 right of the strip's left edge. For a strip 400 wide, the strip goes
        // to x 200 and the row to x 220.
        float itemX = 400.0F - this.stripSprite.getWidth() / 2.0F + 20.0F;
        GameViewport.getHeight();
        item.setX(itemX);
        Sprite sprite = this.stripSprite;
        GameViewport.getCenterX();
        float stripX = 400.0F - this.stripSprite.getWidth() / 2.0F;
        GameViewport.getHeight();
        sprite.setPosition(stripX, 480.0F);
        GameViewport.getHeight();
        // The strip lands 50 below the top of a 480 frame. For a strip 60 high, targetY = 480 - 60
        // - 50 = 370. The text then ends at 400 and the icon at 380.
        float targetY = 480.0F - this.stripSprite.getHeight() - 50.0F;
        // Drop the strip and its row in from above the screen.
        TweenSequence timeline = TweenSequence.begin();
        MoveTween tween = MoveTween.create(this.stripSprite, 1, 3.0F);
        float x = this.stripSprite.getX();
        tween.targetValues[0] = x;
        tween.targetValues[1] = targetY;
        TweenSequence chain = timeline.then(tween);
        // textX is kept, so the text row moves only vertically.
        tween = MoveTween.create(this.popupItem, 0, 3.0F);
        x = this.popupItem.textX;
        tween.targetValues[0] = x;
        tween.targetValues[1] = targetY + 30.0F;
        chain = chain.then(tween);
        tween = MoveTween.create(this.popupItem.sprite, 1, 3.0F);
        x = this.popupItem.sprite.getX();
        tween.targetValues[0] = x;
        tween.targetValues[1] = targetY + 10.0F;
        // The ON_CHALLENGE_COMPLETE tag is what makes onEvent queue the slide-out once this
        // drop-in ends.
        Tween timelineEvent = (TweenSequence) chain.then(tween).end().addTo(this.clock);
        timelineEvent.callback = this;
        ((TweenSequence) timelineEvent).userData = new GameEvent(GameEvent.EventType.ON_CHALLENGE_COMPLETE);
    }

    /**
     * Draws only the popup. It uses charterFont, while the list rows use font.
     */
    public final void renderPopup(float dt, SpriteBatch batch) {
        clock.update(dt);
        stripSprite.draw(batch);
        popupItem.draw(batch, charterFont);
    }

    @Override
    public final void onEvent(int type, Tween<?> event) {
        // Only Tween.COMPLETE is handled. userData must be a GameEvent, or the cast throws.
        if (type == Tween.COMPLETE) {
            GameEvent challengeEvent = (GameEvent) event.userData;
            if (challengeEvent.type == GameEvent.EventType.ON_CHALLENGE_COMPLETE) {
                // Slide the strip and its row off the bottom of the screen.
                TweenSequence timeline = TweenSequence.begin();
                // The slide-out takes 2 seconds. It keeps the drop-in spacing: strip at -100, text
                // at -70 (30 above) and icon at -90 (10 above).
                MoveTween tween = MoveTween.create(this.stripSprite, 1, 2.0F);
                float x = this.stripSprite.getX();
                tween.targetValues[0] = x;
                tween.targetValues[1] = -100.0F;
                TweenSequence chain = timeline.then(tween);
                tween = MoveTween.create(this.popupItem, 0, 2.0F);
                x = this.popupItem.textX;
                tween.targetValues[0] = x;
                tween.targetValues[1] = -70.0F;
                chain = chain.then(tween);
                tween = MoveTween.create(this.popupItem.sprite, 1, 2.0F);
                x = this.popupItem.sprite.getX();
                tween.targetValues[0] = x;
                tween.targetValues[1] = -90.0F;
                Tween timelineEvent = (TweenSequence) chain.then(tween).end().addTo(this.clock);
                // Retagging as ON_SHOW_COMPLETE sends the next completion to the reset branch
                // instead of starting another slide-out.
                timelineEvent.callback = this;
                ((TweenSequence) timelineEvent).userData = new GameEvent(GameEvent.EventType.ON_SHOW_COMPLETE);
                return;
            }

            if (challengeEvent.type == GameEvent.EventType.ON_SHOW_COMPLETE) {
                // After the popup has left the screen, the listener gets onReset and then onStart.
                this.listener.onReset();
            }

            // Also reached for ON_DAILY_CHALLENGE, so the finished list sends onStart alone.
            // listener is set by whichever show call came last.
            this.listener.onStart();
        }
    }
}
