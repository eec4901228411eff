/*
 * load builds the sprites and reads the three challenge texts and done flags, layout places
 * everything at fixed stage coordinates, and render draws the court, popup, buttons, icons and
 * texts each frame. Touch-down logs an analytics pause event and marks the pressed button.
 * Touch-up on a button does one of three things: it rebuilds GameSettings and starts a new play
 * screen, it leaves for a home or save screen, or it returns to the paused screen held by the
 * listener. Both challenge lists need at least three entries, since indexes 0 to 2 are read
 * unchecked.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.SpeechPlayer;

/**
 * Pause overlay with three daily challenges and home, restart and resume buttons. The saviourMode
 * setting picks which challenge set is shown and which screens the buttons lead to.
 */
public final class ChallengePauseScreen extends BaseScreen {

    /**
     * Drawn at a fixed stage position above the challenge lines.
     */
    private static final String title = "Today's Challenges";
    private Texture background;
    private Sprite popupSprite, doneSprite, undoneSprite;
    private BitmapFont font;
    private MenuButton homeButton, restartButton, resumeButton;
    private ArrayList<String> challengeTexts;

    /**
     * Refers to the tracker's own flags list, but each icon is picked once in load, so later flag
     * changes do not alter the icons shown.
     */
    private ArrayList<Boolean> challengeStates;
    /**
     * One icon per challenge, appended in index order 0, 1, 2 and emptied in dispose.
     */
    private ArrayList<Sprite> challengeSprites = new ArrayList<Sprite>();
    /**
     * Reused for every analytics event and cleared before each fill, so no param leaks from one
     * event to the next.
     */
    private HashMap<String, String> eventParams = new HashMap<String, String>();

    /**
     * Supplies the paused screen, which restart and home dispose and resume returns to.
     */
    private RoundListener listener;
    private TextureAtlas atlas;

    public ChallengePauseScreen(SpriteBatch batch, GameApp game, RoundListener listener) {
        super(game, batch);
        this.listener = listener;
        // The camera must exist before layout and render read it.
        GameViewport.initCamera();
    }

    @Override
    public final void load() {
        // The true argument builds mipmaps for the court background.
        background = new Texture(Gdx.files.internal("data/courts/" + SpeechPlayer.courtImage()), true);

        final FileHandle file = Gdx.files.internal("data/pausescreenbasket/pausescreen.atlas");
        atlas = new TextureAtlas(file, false);
        popupSprite = atlas.createSprite("game_paused_popup");
        homeButton = new MenuButton(atlas, "menu_nonfocus");
        restartButton = new MenuButton(atlas, "restart_nonfocus");
        resumeButton = new MenuButton(atlas, "resume_nonfocus");
        doneSprite = atlas.createSprite("challenge_done");
        undoneSprite = atlas.createSprite("challenge_undone");

        font = SpeechPlayer.loadFont("bitstream_charter_pause.fnt", "bitstream_charter_pause.png");

        // GameSettings is created lazily wherever it is read, so each read here is preceded by the
        // same null guard.
        if (GameSettings.instance == null)
            GameSettings.instance = new GameSettings();

        // saviourMode chooses between two challenge sources. The same flag later chooses SaviourPlayScreen
        // or PlayScreen on restart, so the shown challenges match the mode that restarts.
        if (GameSettings.instance.saviourMode) {
            challengeTexts = ChallengeManager.getDetails();
            challengeStates = ChallengeTracker.getInstance().flags;
        } else {
            challengeTexts = Thresholds.getChallengeLines();
            challengeStates = BasketChallengeTracker.getInstance().flags;
        }

        addChallengeSprite(0);
        addChallengeSprite(1);
        addChallengeSprite(2);
    }

    /**
     * Copies the done or undone icon so each challenge gets its own sprite and position while
     * sharing the atlas texture; because it appends, calls must run in index order.
     */
    private void addChallengeSprite(int index) {
        if (challengeStates.get(index))
            challengeSprites.add(new Sprite(doneSprite));
        else
            challengeSprites.add(new Sprite(undoneSprite));
    }

    @Override
    public final void layout() {
        // Centres the popup on (400, 240); the buttons sit on y = 10. For a 600-wide popup, home
        // goes at x = 200, restart is centred 30 right of x = 400, and resume ends 50 inside the
        // popup's right edge.
        popupSprite.setPosition(GameViewport.getCenterX() - popupSprite.getWidth() / 2,
                GameViewport.getCenterY() - popupSprite.getHeight() / 2);
        homeButton.setPosition(popupSprite.getX() + 100, 10);
        restartButton.setPosition(popupSprite.getX() + popupSprite.getWidth() / 2 + 30
                - restartButton.currentSprite.getWidth() / 2, 10);
        resumeButton.setPosition(popupSprite.getX() + popupSprite.getWidth()
                - resumeButton.currentSprite.getWidth() - 50, 10);

        // Icons are stacked 70 units apart from y = 250 down to 110, in the same order as the
        // texts drawn beside them.
        challengeSprites.get(0).setPosition(100, 250);
        challengeSprites.get(1).setPosition(100, 180);
        challengeSprites.get(2).setPosition(100, 110);
    }

    @Override
    public final void render(final float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Drawing uses 800x480 stage coordinates, whatever the window size.
        batch.setProjectionMatrix(GameViewport.getCamera().combined);
        batch.begin();

        batch.draw(background, 0, 0);
        popupSprite.draw(batch);
        homeButton.currentSprite.draw(batch);
        restartButton.currentSprite.draw(batch);
        resumeButton.currentSprite.draw(batch);

        challengeSprites.get(0).draw(batch);
        challengeSprites.get(1).draw(batch);
        challengeSprites.get(2).draw(batch);

        // all three lines are aligned to the first challenge icon
        float textX = challengeSprites.get(0).getX() + 50;
        // Each line sits 40 units above its own icon's y, so text and icon stay paired.
        font.draw(batch, challengeTexts.get(0), textX,
                challengeSprites.get(0).getY() + 40);
        font.draw(batch, challengeTexts.get(1), textX,
                challengeSprites.get(1).getY() + 40);
        font.draw(batch, challengeTexts.get(2), textX,
                challengeSprites.get(2).getY() + 40);

        font.draw(batch, title, 320, 350);

        batch.end();
    }

    @Override
    public final boolean onTouchDown(float x, float y) {

        // After select scales a sprite, the touch-up test for that button uses its enlarged
        // bounds.
        if (restartButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            // The log reads playStartMillis before it is zeroed, so the reported duration covers
            // the game that is ending.
            logPauseEvent("Score on Restart");
            SpeechPlayer.playStartMillis = 0;
            restartButton.select();
            return true;
        }

        if (homeButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            logPauseEvent("SCore on Home");
            homeButton.select();
            return true;
        }

        if (resumeButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            eventParams.clear();
            logPauseEvent("Score on Resume");
            resumeButton.select();
            return true;
        }

        // Touches outside every button are still reported as handled.
        return true;
    }

    /**
     * Sends one event with two params: the event name mapped to score, and "Play
     * Duration" in ms. For example, sessionStart 1000 and now 61000 give "60000".
     */
    private void logPauseEvent(String eventName) {
        eventParams.clear();

        if (GameSettings.instance == null)
            GameSettings.instance = new GameSettings();

        // The event name is the key and the current score is its value.
        eventParams.put(eventName, String.valueOf(GameSettings.instance.score));
        eventParams.put("Play Duration", String.valueOf(System.currentTimeMillis() - SpeechPlayer.playStartMillis));

        services.analytics.logEventWithParams("Pause Event", eventParams);
    }

    @Override
    public final boolean onTouchUp(float x, float y) {
        if (restartButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            // Restores the default sprite and undoes select's 1.2 scale so the button looks
            // released.
            restartButton.currentSprite = restartButton.defaultSprite;
            restartButton.currentSprite.setScale(1f, 1f);

            // fresh settings for the new game, keeping these two flags
            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            boolean soundOn = GameSettings.instance.soundOn;

            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            boolean saviourMode = GameSettings.instance.saviourMode;

            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            // Replaces the settings with a fresh instance. Only soundOn and saviourMode carry over;
            // every other field starts at its GameSettings default.
            GameSettings.instance = null;
            GameSettings.instance = new GameSettings();
            GameSettings.instance.soundOn = soundOn;

            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            GameSettings.instance.saviourMode = saviourMode;

            // The paused game screen is disposed before its replacement is built.
            listener.getScreen().dispose();

            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            if (GameSettings.instance.saviourMode)
                changeScreen(new SaviourPlayScreen(game, batch));
            else
                changeScreen(new PlayScreen(game, batch));

            return true;
        }

        if (homeButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            homeButton.currentSprite = homeButton.defaultSprite;
            homeButton.currentSprite.setScale(1f, 1f);

            // Home also disposes the paused screen; saviourMode then picks HomeScreen, otherwise
            // SaveGameScreen.
            listener.getScreen().dispose();

            if (GameSettings.instance == null)
                GameSettings.instance = new GameSettings();
            if (GameSettings.instance.saviourMode)
                changeScreen(new HomeScreen(batch, game));
            else
                changeScreen(new SaveGameScreen(game, batch));

            return true;
        }

        if (resumeButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            resumeButton.currentSprite = resumeButton.defaultSprite;
            resumeButton.currentSprite.setScale(1f, 1f);

            // Only SaviourPlayScreen is reset on resume. The cast assumes the listener then also
            // implements GameEventListener.
            if (listener.getScreen() instanceof SaviourPlayScreen)
                ((GameEventListener) listener).onReset();

            // Goes back to the same paused screen instance instead of building a new one.
            changeScreen(listener.getScreen());

            return true;
        }

        return true;
    }

    @Override
    public final void resize(int width, int height) {
        GameViewport.updateViewport(width, height);
    }

    @Override
    public final boolean handleBack() {
        // Back is reported handled and does nothing else.
        return true;
    }

    @Override
    public final void dispose() {
        background.dispose();
        atlas.dispose();
        popupSprite.getTexture().dispose();
        homeButton.disposeTextures();
        restartButton.disposeTextures();
        resumeButton.disposeTextures();
        doneSprite.getTexture().dispose();
        undoneSprite.getTexture().dispose();
        font.dispose();
        for (int i = 0; i < challengeSprites.size(); i++)
            challengeSprites.get(i).getTexture().dispose();
        // Emptied so the icon list no longer holds sprites whose textures were released.
        challengeSprites.clear();
    }
}
