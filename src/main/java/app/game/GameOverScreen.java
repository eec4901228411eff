/*
 * Shows the end-of-game panel and sends the player on to a new game or to the home screen. load
 * creates the atlas sprites, two fonts and the court background, then reports a Game Over
 * analytics event. layout places the panel and buttons and asks SpeechPlayer for an ad, and render
 * draws the stats rows every frame. Each method that reads GameSettings.instance first creates one
 * if it is null, so none of them needs another method to have run first for that. A tap is handled
 * in two halves: onTouchDown logs the event and calls select on the button under the point, and
 * onTouchUp restores that button's default sprite and changes screen.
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

import java.util.HashMap;

import unnamed.SpeechPlayer;

/**
 * End-of-game panel. It shows stats read from GameSettings.instance and offers Menu and Restart
 * buttons. The saviourMode flag picks both the button height and which rows are drawn.
 */
public final class GameOverScreen extends BaseScreen {
    /**
     * Layout positions the panel, and every button and text row is placed relative to it.
     */
    private Sprite panelSprite;
    private Texture background;
    private BitmapFont titleFont;
    private BitmapFont bodyFont;
    /**
     * The touch handlers test against each button's currentSprite, the same sprite render draws.
     */
    private MenuButton restartButton;
    private MenuButton menuButton;

    public GameOverScreen(GameApp game, SpriteBatch batch) {
        super(game, batch);
        GameViewport.initCamera();
    }

    @Override public final void load() {
        // The atlas is kept only as a local. Its texture is freed in dispose through
        // panelSprite.getTexture().
        FileHandle atlasFile = Gdx.files.internal("data/levelclear/levelclear.atlas");
        TextureAtlas atlas = new TextureAtlas(atlasFile);
        FileHandle fontFile = Gdx.files.internal("font/font.fnt");
        // Both fonts come from the same file. titleFont is scaled by 1.4 for the heading, and
        // bodyFont stays at scale 1 for the stat rows.
        titleFont = new BitmapFont(fontFile);
        titleFont.getData().setScale(1.4f);
        // The true argument makes libGDX build mipmaps for the court image that
        // SpeechPlayer.courtImage() names.
        background = new Texture(
                Gdx.files.internal("data/courts/" + SpeechPlayer.courtImage()),
                true
        );
        bodyFont = new BitmapFont(fontFile);
        panelSprite = atlas.createSprite("round_clear");
        menuButton = new MenuButton(atlas, "menu_f", "menu_nf");
        restartButton = new MenuButton(atlas, "restart_f", "restart_nf");
        logEvent("Game Over");
    }

    /**
     * One map is reused for every event. logEvent clears it first, so each call sends only its own
     * score and duration.
     */
    private HashMap<String, String> eventParams = new HashMap<>();
    private void logEvent(String msg) {
        eventParams.clear();
        GameSettings settings = GameSettings.instance;
        if (settings == null) {
            settings = GameSettings.instance = new GameSettings();
        }
        eventParams.put("Game Over Score", String.valueOf(settings.score));
        // Elapsed milliseconds since SpeechPlayer.playStartMillis. Restart resets that value in
        // onTouchDown, so each game is timed from its own start.
        eventParams.put("Duration", String.valueOf(System.currentTimeMillis() - SpeechPlayer.playStartMillis));
        services.analytics.logEventWithParams(msg, eventParams);
    }

    @Override public final void layout() {
        GameViewport.getWidth();
        // This puts the panel's centre at x 400. For example, a 300-wide panel gets x 250.
        panelSprite.setX(400.0f - panelSprite.getWidth() / 2.0f);
        GameViewport.getHeight();
        // Likewise, this puts the panel's centre at y 240.
        panelSprite.setY(240.0f - panelSprite.getHeight() / 2.0f);
        GameSettings settings = GameSettings.instance;
        if (settings == null) {
            settings = GameSettings.instance = new GameSettings();
        }
        // When saviourMode is false, render draws one row fewer, so the buttons are raised by one
        // button height into the space that frees up.
        float reclaimSpace = 0.0f;
        if (!settings.saviourMode) {
            reclaimSpace = menuButton.currentSprite.getHeight();
        }
        // Menu sits 20 in from the panel's left edge. Restart sits 20 past its midpoint. With
        // panel x 250 and width 300, that gives x 270 and 420.
        menuButton.setX(
                panelSprite.getX() + 20.0f
        );
        menuButton.setY(
                panelSprite.getY() + reclaimSpace
        );
        restartButton.setX(
                panelSprite.getX() + panelSprite.getWidth() / 2.0f + 20.0f
        );
        restartButton.setY(
                panelSprite.getY() + reclaimSpace
        );

        // This runs on every layout pass, so each layout makes a new ad request.
        SpeechPlayer.showAdIfAllowed(services);
    }

    @Override public final void render(float deltaTime) {
        GameSettings settings = GameSettings.instance;
        if (settings == null) {
            settings = GameSettings.instance = new GameSettings();
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(GameViewport.getCamera().combined);
        batch.begin();
        // The background is drawn at the origin at its own size, with no scaling.
        batch.draw(background, 0.0f, 0.0f);
        panelSprite.draw(this.batch);
        menuButton.currentSprite.draw(this.batch);
        restartButton.currentSprite.draw(this.batch);

        // The title sits 20 below the panel top. Each stat row steps down 40, and the first row
        // drops an extra 20. With the panel top at 400, the title is at 380 and the rows are at
        // 320, 280 and 240.
        float row = panelSprite.getY() + panelSprite.getHeight() - 20.0f;
        float labelX = panelSprite.getX() + 40.0f;
        float valueX = panelSprite.getX() + 340.0f;
        titleFont.draw(this.batch, "GAME OVER",
                panelSprite.getX() + 150.0f,
                row);
        if (!settings.saviourMode) {
            row -= 40.0f;
            row -= 20.0f;
            bodyFont.draw(this.batch, "EFFICIENCY", labelX, row);
            // The cast truncates, so an efficiency of 87.9 shows as 87%.
            String text = (int)settings.efficiency + "%";
            bodyFont.draw(this.batch, text, valueX, row);
            row -= 40.0f;
            bodyFont.draw(this.batch, "CURRENT SCORE",
                    labelX,
                    row);
            text =  "" + settings.score;
            bodyFont.draw(this.batch, text, valueX, row);
            row -= 40.0f;
            bodyFont.draw(this.batch, "HIGHEST SCORE",
                    labelX,
                    row);
            text = "" + settings.bestScore;
            bodyFont.draw(this.batch, text, valueX, row);
            // Each branch ends the batch itself, so both paths must keep this call.
            this.batch.end();
        } else {
            // This branch adds a TOTAL SAVED row, so its last row sits 40 lower than in the other
            // branch, at 200 in the example above.
            row -= 40.0f;
            row -= 20.0f;
            bodyFont.draw(this.batch, "EFFICIENCY", labelX, row);
            String text = (int)settings.efficiency + "%";
            bodyFont.draw(this.batch, text, valueX, row);
            row -= 40.0f;
            bodyFont.draw(this.batch, "TOTAL SAVED",
                    labelX,
                    row);
            text = "" + settings.saves;
            bodyFont.draw(this.batch, text, valueX, row);
            row -= 40.0f;
            bodyFont.draw(this.batch, "CURRENT SCORE",
                    labelX,
                    row);
            text =  "" + settings.score;
            bodyFont.draw(this.batch, text, valueX, row);
            row -= 40.0f;
            bodyFont.draw(this.batch, "HIGHEST SCORE",
                    labelX,
                    row);
            text = "" + settings.bestScore;
            bodyFont.draw(this.batch, text, valueX, row);
            this.batch.end();
        }
    }

    @Override public final void resize(int width, int height) {
        GameViewport.updateViewport(width, height);
    }

    @Override public final boolean onTouchDown(float touchX, float touchY) {
        // Menu is tested first, so a point inside both rectangles counts as Menu. Every touch
        // returns true, even one that misses both buttons.
        if (menuButton.currentSprite.getBoundingRectangle()
                .contains(touchX, touchY)) {
            logEvent("Game Over Menu");
            menuButton.select();
        } else if (restartButton
                .currentSprite
                .getBoundingRectangle()
                .contains(touchX, touchY)) {
            // The event is logged before playStartMillis is reset, so its Duration still measures
            // the game that just ended.
            logEvent("Game Over Restart");
            SpeechPlayer.playStartMillis = System.currentTimeMillis();
            restartButton.select();
        }
        return true;
    }

    @Override public final boolean onTouchUp(float touchX, float touchY) {
        // Only the release point is tested. A press on one button and a release on the other acts
        // on the button where the finger is lifted.
        if (menuButton.currentSprite.getBoundingRectangle()
                .contains(touchX, touchY)) {
            // Putting back the default sprite at scale 1 undoes whatever select changed on press,
            // before the screen changes.
            menuButton.currentSprite = menuButton.defaultSprite;
            menuButton.currentSprite.setScale(1.0f, 1.0f);
            changeScreen(new HomeScreen(this.batch, this.game));
        } else if (restartButton
                .currentSprite
                .getBoundingRectangle()
                .contains(touchX, touchY)) {
            GameSettings settings = GameSettings.instance;
            if (settings == null) {
                settings = GameSettings.instance = new GameSettings();
            }
            restartButton.currentSprite = restartButton.defaultSprite;
            restartButton.currentSprite.setScale(1.0f, 1.0f);
            // The sound setting is carried over into the new game. The saviourMode path also keeps
            // saviourMode set on a fresh GameSettings.
            boolean soundOn = settings.soundOn;
            if (settings.saviourMode) {
                GameSettings.instance = null;
                settings = GameSettings.instance = new GameSettings();
                settings.soundOn = soundOn;
                settings.saviourMode = true;
                changeScreen(new SaviourPlayScreen(this.game, this.batch));
            } else {
                // A fresh GameSettings for the new game, keeping the sound setting.
                GameSettings.instance = null;
                settings = GameSettings.instance = new GameSettings();
                settings.soundOn = soundOn;
                changeScreen(new PlayScreen(this.game, this.batch));
            }
        }
        return true;
    }

    @Override public final boolean handleBack() {
        return true;
    }

    /**
     * Every resource released here is created in load, so dispose needs load to have run first.
     * Otherwise background is null and the first call throws.
     */
    @Override public final void dispose() {
        background.dispose();
        titleFont.dispose();
        bodyFont.dispose();
        panelSprite.getTexture().dispose();
        menuButton.disposeTextures();
        restartButton.disposeTextures();
    }
}
