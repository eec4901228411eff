package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

import unnamed.SpeechPlayer;

/**
 * Shows the results screen
 */
public final class ResultScreen extends BaseScreen {

    /**
     * The labelFont used for the labels
     */
    private BitmapFont labelFont;
    
    /**
     * The title of the screen
     */
    private String title;
    
    private MenuButton nextButton;
    private MenuButton restartButton;
    private MenuButton menuButton;
    private Texture background;
    private BitmapFont titleFont;
    private Sprite roundClearSprite;
    /**
     * Refilled and sent to analytics on every load(); the keys are fixed, so each load overwrites
     * the previous values.
     */
    private HashMap<String, String> stats = new HashMap<String, String>();
    
    /**
     * Signifies whether the level has been cleared or not
     */
    private boolean levelCleared;
    
    /**
     * Creates an instance of Result Screen
     */
    public ResultScreen(GameApp game, SpriteBatch batch) {
        super(game, batch);
        // Set up here so GameViewport's centre values are ready when layout() positions the
        // sprites.
        GameViewport.initCamera();
    }
    
    /**
     * @see BaseScreen#load()
     */
    @Override
    public void load() {
        
        // Choose the background texture
        background = new Texture(Gdx.files.internal("data/courts/" + SpeechPlayer.courtImage()), true);
        
        // Load the atlas and fonts
        FileHandle atlasFile = Gdx.files.internal("data/levelclear/levelclear.atlas");
        // The atlas itself is not kept; sprites and buttons drawn from it share its texture, which
        // dispose() releases through roundClearSprite.getTexture().
        TextureAtlas atlas = new TextureAtlas(atlasFile);
        
        FileHandle fontFile = Gdx.files.internal("font/font.fnt");
        // Two fonts from the same file, so the 1.4 scale on the title does not enlarge the labels.
        titleFont = new BitmapFont(fontFile);
        titleFont.getData().setScale(1.4f);
        labelFont = new BitmapFont(fontFile);
        
        // Create the sprite
        roundClearSprite = atlas.createSprite("round_clear");
        menuButton = new MenuButton(atlas, "menu_f", "menu_nf");
        
        // Determine if its a round clear or time over screen
        if (PrefsStore.getInstance().preferences.getBoolean("isTimeChallengeComplete", false)) {
            levelCleared = true;
            nextButton = new MenuButton(atlas, "next_f", "next_nf");
            title = "LEVEL CLEAR";
            
            // Reset the prefs value
            PrefsStore.preferences.putBoolean("isTimeChallengeComplete", false);
            PrefsStore.preferences.flush();
        } else {
            levelCleared = false;
            title = "TIME OVER";
            restartButton = new MenuButton(atlas, "restart_f", "restart_nf");
        }

        stats.put("Time Over Score", String.valueOf(GameSettings.getInstance().score));
        // Elapsed milliseconds since SpeechPlayer.playStartMillis, e.g. 90000 after 90 s. The
        // event is logged on both branches.
        stats.put("Time Over Duration", String.valueOf((System.currentTimeMillis() - SpeechPlayer.playStartMillis)));
        services.analytics.logEventWithParams("Time Over", stats);
    }

    /**
     * @see BaseScreen#layout()
     */
    @Override
    public void layout() {
        
        // Place the round clear sprite in the center
        roundClearSprite.setX(GameViewport.getCenterX() - roundClearSprite.getWidth() / 2);
        roundClearSprite.setY(GameViewport.getCenterY() - roundClearSprite.getHeight() / 2);
        
        // The menu button sits 50 px in from the panel's left edge and one button height above its
        // bottom. The second button uses the same offsets from the panel's horizontal middle.
        menuButton.setX(roundClearSprite.getX() + 50);
        menuButton.setY(roundClearSprite.getY() + menuButton.currentSprite.getHeight());
        
        if (levelCleared) {
            nextButton.setX(roundClearSprite.getX() + roundClearSprite.getWidth() / 2 + 50);
            nextButton.setY(roundClearSprite.getY() + nextButton.currentSprite.getHeight());
        } else {
            restartButton.setX(roundClearSprite.getX() + roundClearSprite.getWidth() / 2 + 50);
            restartButton.setY(roundClearSprite.getY() + restartButton.currentSprite.getHeight());
            
            // Show ad if allowed
            SpeechPlayer.showAdIfAllowed(services);
        }
    }

    /**
     * @see BaseScreen#render(float)
     */
    @Override
    public void render(float delta) {
        
        GameSettings gameSettings = GameSettings.getInstance();
        
        // Clear the screen
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Tell the sprite batch to use the current projection matrix
        batch.setProjectionMatrix(GameViewport.getCamera().combined);
        batch.begin();
        
        // Draw everything
        batch.draw(background, 0, 0);
        roundClearSprite.draw(batch);
        
        // Text baseline 20 px below the panel top. Label rows follow at 60, 100 and 140 px below
        // it, with values 310 px to the right of the labels.
        float textY = roundClearSprite.getY() + roundClearSprite.getHeight() - 20;
        
        // Draw the title
        titleFont.draw(batch, title, roundClearSprite.getX() + 150, textY);
        
        /*
         * Draw the labels
         */
        labelFont.draw(batch, "HIGH SCORE", roundClearSprite.getX() + 40, textY - 60);
        labelFont.draw(batch, "CURRENT SCORE", roundClearSprite.getX() + 40, textY - 100);
        labelFont.draw(batch, "NO OF BASKETS", roundClearSprite.getX() + 40, textY - 140);
        
        /*
         * Draw the values
         */
        labelFont.draw(batch, gameSettings.bestScore + "", roundClearSprite.getX() + 350, textY - 60);
        labelFont.draw(batch, gameSettings.score + "", roundClearSprite.getX() + 350, textY - 100);
        labelFont.draw(batch, gameSettings.basketsMade + "", roundClearSprite.getX() + 350, textY - 140);
    
        // Draw the buttons
        menuButton.currentSprite.draw(batch);
        if (levelCleared) {
            nextButton.currentSprite.draw(batch);
        } else {
            restartButton.currentSprite.draw(batch);
        }
        
        batch.end();
    }

    /**
     * @see BaseScreen#resize(int, int)
     */
    @Override
    public void resize(int width, int height) {
        GameViewport.updateViewport(width, height);
    }

    /**
     * @see BaseScreen#dispose()
     */
    @Override
    public void dispose() {
        background.dispose();
        titleFont.dispose();
        titleFont.dispose();
        labelFont.dispose();
        // Releases the shared atlas texture used by this sprite and the buttons.
        roundClearSprite.getTexture().dispose();
        menuButton.disposeTextures();
        // Null checks are needed because only the button matching levelCleared was created.
        if (nextButton != null) {
            nextButton.disposeTextures();
        }
        
        if (restartButton != null) {
            restartButton.disposeTextures();
        }
    }

    /**
     * Selects the touched button
     * <p>
     * @see BaseScreen#onTouchDown(float, float)
     */
    @Override
    public boolean onTouchDown(float x, float y) {
        // Touch down only highlights a button; the screen switch happens on touch up. It returns
        // true even outside the buttons, so every touch is consumed.
        if (menuButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            menuButton.select();
            return true;
        }
        
        if (levelCleared && nextButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            nextButton.select();
            return true;
        }
        
        if (!levelCleared && restartButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            restartButton.select();
            return true;
        }
        
        return true;
    }

    /**
     * Restores the released button and switches to the screen it stands for
     * <p>
     * @see BaseScreen#onTouchUp(float, float)
     */
    @Override
    public boolean onTouchUp(float x, float y) {

        // Go to the home screen if the menu button was selected
        if (menuButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            // Restores the unselected sprite at scale 1 before leaving the screen.
            menuButton.currentSprite = menuButton.defaultSprite;
            menuButton.currentSprite.setScale(1, 1);
            changeScreen(new HomeScreen(batch, game));
            return true;
        }
        
        // Go to the play screen if the restart button was selected
        if (!levelCleared && restartButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            restartButton.currentSprite = restartButton.defaultSprite;
            restartButton.currentSprite.setScale(1, 1);
            resetGameState();
            changeScreen(new PlayScreen(game, batch));
            return true;
        }

        // Go to the play screen if the next button was selected
        if (levelCleared && nextButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            nextButton.currentSprite = nextButton.defaultSprite;
            nextButton.currentSprite.setScale(1, 1);
            resetGameState();
            changeScreen(new PlayScreen(game, batch));
            return true;
        }
        
        return true;
    }

    /**
     * Replaces the settings singleton with a fresh one. Only the sound setting carries over, and it
     * must be read before the old instance is dropped. restarted and timeMode are forced to
     * true, then the challenge is reloaded.
     */
    private static void resetGameState() {
        final boolean soundOn = GameSettings.getInstance().soundOn;
        GameSettings.instance = null;
        GameSettings.instance = new GameSettings();
        GameSettings.getInstance().restarted = true;
        GameSettings.getInstance().timeMode = true;
        GameSettings.getInstance().soundOn = soundOn;
        ChallengeLevel.loadChallenge();
    }

    /**
     * Consumes the back button
     * <p>
     * @see BaseScreen#handleBack()
     */
    @Override
    public boolean handleBack() {
        // The back button is consumed without navigating.
        return true;
    }
}
