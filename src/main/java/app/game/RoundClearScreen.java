/*
 * Shows the panel between rounds and prepares GameSettings.instance for whatever runs next. load
 * builds the same atlas panel, fonts and court background as the game-over panel. In a bonus
 * round, it also adds bonusScore into the score and saves a new best to preferences. layout places
 * the panel and buttons, and render draws either a three-line bonus summary or the round stats. A
 * tap is split across onTouchDown, which calls select on the button under the point, and
 * onTouchUp. onTouchUp restores the default sprite, updates the level and counters in the
 * settings, and changes screen.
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

import unnamed.SpeechPlayer;

/**
 * Panel shown between rounds. The bonusRound flag selects a short three-line summary. Otherwise
 * saviourMode selects between the round layouts and the menu and next destinations.
 */
public final class RoundClearScreen extends BaseScreen {
    /**
     * The panel's position, set in layout, anchors the buttons and every text line drawn in
     * render.
     */
    private Sprite panelSprite;
    private Texture background;
    private BitmapFont titleFont;
    private BitmapFont bodyFont;
    /**
     * Hit tests in both touch handlers use each button's currentSprite, which is also the sprite
     * drawn.
     */
    private MenuButton nextButton;
    private MenuButton menuButton;

    public RoundClearScreen(GameApp game, SpriteBatch batch) {
        super(game, batch);
        GameViewport.initCamera();
    }

    /**
     * The score tally below runs on every load. Loading this screen twice would add bonusScore to
     * the total twice.
     */
    @Override public final void load() {
        FileHandle atlasFile = Gdx.files.internal("data/levelclear/levelclear.atlas");
        // The atlas is not stored. dispose frees its texture through panelSprite.getTexture().
        TextureAtlas atlas = new TextureAtlas(atlasFile);
        FileHandle fontFile = Gdx.files.internal("font/font.fnt");
        titleFont = new BitmapFont(fontFile);
        titleFont.getData().setScale(1.4f);
        bodyFont = new BitmapFont(fontFile);
        // The true argument builds mipmaps for the court image chosen by
        // SpeechPlayer.courtImage().
        background = new Texture(
                Gdx.files.internal("data/courts/" + SpeechPlayer.courtImage()),
                true
        );
        panelSprite = atlas.createSprite("round_clear");
        menuButton = new MenuButton(atlas, "menu_f", "menu_nf");
        nextButton = new MenuButton(atlas, "next_f", "next_nf");

        GameSettings settings = GameSettings.instance;
        // Creating the settings when absent means load, layout, render and the touch handlers
        // never dereference null, whichever runs first.
        if (settings == null) {
            settings = GameSettings.instance = new GameSettings();
        }
        if (settings.bonusRound) {
            // For example, score 120 and bonusScore 30 give 150. If bestScore was
            // 140, it becomes 150 and is saved under "HighScore_Basket".
            settings.score += settings.bonusScore;
            // The comparison is strict, so a score equal to bestScore writes nothing.
            if (settings.score > settings.bestScore) {
                settings.bestScore = settings.score;
                // getInstance is called before the static PrefsStore.preferences field is read.
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("HighScore_Basket", settings.score);
                // flush writes the preference to storage now, rather than leaving it pending in
                // memory.
                PrefsStore.preferences.flush();
            }
        }
    }

    @Override public final void layout() {
        GameViewport.getWidth();
        // The panel's centre is placed at (400, 240). A 300 by 200 panel lands at x 250, y 140.
        panelSprite.setX(400.0f - panelSprite.getWidth() / 2.0f);
        GameViewport.getHeight();
        panelSprite.setY(240.0f - panelSprite.getHeight() / 2.0f);
        GameSettings settings = GameSettings.instance;
        if (settings == null) {
            settings = GameSettings.instance = new GameSettings();
        }
        float reclaimSpace = 0.0f;
        if (!settings.saviourMode) {
            reclaimSpace = menuButton.currentSprite.getHeight();
        }
        // Menu is 40 in from the left edge, and Next is 40 past the midpoint. With panel x 250 and
        // width 300, that gives 290 and 440. Both share a y that rises by one button height
        // outside saviourMode.
        menuButton.setX(
                panelSprite.getX() + 40.0f
        );
        menuButton.setY(
                panelSprite.getY() + reclaimSpace
        );
        nextButton.setX(
                panelSprite.getX() + panelSprite.getWidth() / 2.0f + 40.0f
        );
        nextButton.setY(
                panelSprite.getY() + reclaimSpace
        );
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
        batch.draw(background, 0.0f, 0.0f);
        panelSprite.draw(this.batch);
        menuButton.currentSprite.draw(this.batch);
        nextButton.currentSprite.draw(this.batch);

        if (settings.bonusRound) {
            // Bonus lines start 40 below the panel top and are spaced 50 apart. With the top at
            // 400, they land at 340, 290 and 240.
            float row = panelSprite.getY() + panelSprite.getHeight() - 40;
            bodyFont.draw(this.batch, "BALLS HIT........       "
                            + settings.basketsMade,
                    panelSprite.getX() + 60.0f,
                    row - 20.0f);
            bodyFont.draw(this.batch, "BONUS SCORE       "
                            + settings.bonusScore,
                    panelSprite.getX() + 60.0f,
                    row - 70.0f);
            bodyFont.draw(this.batch, "TOTAL SCORE       "
                            + settings.score,
                    panelSprite.getX() + 60.0f,
                    row - 120.0f);
            // The early return ends the batch and skips the ROUND title and the stat rows.
            this.batch.end();
            return;
        }

        float row;
        float labelX;
        float valueX;
        String text;
        // The title sits 20 below the panel top. Rows step 40 down, plus an extra 20 before the
        // first row.
        row = panelSprite.getY() + panelSprite.getHeight() - 20.0f;
        labelX = panelSprite.getX() + 40.0f;
        valueX = panelSprite.getX() + 340.0f;
        // The round number is difficultyLevel as it stands now. onTouchUp increments it only when
        // the player presses Next.
        titleFont.draw(this.batch, "ROUND  " + settings.difficultyLevel,
                panelSprite.getX() + 150.0f,
                row);
        // saviourMode adds a fourth row, BALLS REMAINING, taken from ballsLeft. Layout lowers the
        // buttons only when saviourMode is false.
        if (settings.saviourMode) {
            row -= 40.0f;
            row -= 20.0f;
            bodyFont.draw(this.batch, "EFFICIENCY", labelX, row);
            text = (int)settings.efficiency + "%";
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
            bodyFont.draw(this.batch, "BALLS REMAINING",
                    labelX,
                    row);
            text = "" + settings.ballsLeft;
            bodyFont.draw(this.batch, text, valueX, row);
            this.batch.end();
        } else {
            // In this layout, EFFICIENCY, CURRENT SCORE and HIGH SCORE land at 320, 280 and 240
            // for a panel top of 400.
            row -= 40.0f;
            row -= 20.0f;
            bodyFont.draw(this.batch, "EFFICIENCY", labelX, row);
            text = (int)settings.efficiency + "%";
            bodyFont.draw(this.batch, text, valueX, row);
            row -= 40.0f;
            bodyFont.draw(this.batch, "CURRENT SCORE",
                    labelX,
                    row);
            text =  "" + settings.score;
            bodyFont.draw(this.batch, text, valueX, row);
            row -= 40.0f;
            bodyFont.draw(this.batch, "HIGH SCORE",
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

    /**
     * This screen logs no analytics on a press. It only calls select on the button hit, Menu
     * first, and always reports the touch as handled.
     */
    @Override public final boolean onTouchDown(float touchX, float touchY) {
        if (menuButton.currentSprite.getBoundingRectangle().contains(touchX, touchY)) {
            menuButton.select();
        } else if (nextButton.currentSprite.getBoundingRectangle().contains(touchX, touchY)) {
            nextButton.select();
        }
        return true;
    }

    @Override public final boolean onTouchUp(float touchX, float touchY) {
        // Only the release point is tested, so lifting over a button acts on it wherever the press
        // began.
        if (menuButton.currentSprite.getBoundingRectangle().contains(touchX, touchY)) {
            menuButton.currentSprite = menuButton.defaultSprite;
            menuButton.currentSprite.setScale(1.0f, 1.0f);
            GameSettings settings = GameSettings.instance;
            if (settings == null) {
                settings = GameSettings.instance = new GameSettings();
            }
            // The Menu button goes home when saviourMode is set, and to SaveGameScreen otherwise.
            if (settings.saviourMode) {
                changeScreen(new HomeScreen(this.batch, this.game));
            } else {
                changeScreen(new SaveGameScreen(this.game, this.batch));
            }
        } else if (nextButton.currentSprite.getBoundingRectangle().contains(touchX, touchY)) {
            nextButton.currentSprite = nextButton.defaultSprite;
            nextButton.currentSprite.setScale(1.0f, 1.0f);
            GameSettings settings = GameSettings.instance;
            if (settings == null) {
                settings = GameSettings.instance = new GameSettings();
            }
            // This path advances the level and clears saves. The other path advances the
            // level only when no bonus level is flagged.
            if (settings.saviourMode) {
                // score and ballsLeft are left as they are, so they carry into the next saviour
                // round.
                ++settings.difficultyLevel;
                settings.saves = 0;
                changeScreen(new SaviourPlayScreen(this.game, this.batch));
            } else {
                PrefsStore.getInstance();
                // If PlayBonusLevel is set, the next round runs with bonusRound true at the same
                // difficultyLevel, and its load adds the bonus to the score.
                if (!PrefsStore.preferences.getBoolean("PlayBonusLevel", false)) {
                    ++settings.difficultyLevel;
                    settings.bonusRound = false;
                    settings.timeMode = false;
                } else {
                    settings.bonusRound = true;
                    settings.timeMode = false;
                }
                // Both non-saviour paths reset the per-round counters. score and bestScore carry
                // over into the next PlayScreen.
                settings.shotsTaken = 0;
                settings.basketsMade = 0;
                changeScreen(new PlayScreen(this.game, this.batch));
            }
        }
        return true;
    }

    @Override public final boolean handleBack() {
        return true;
    }

    /**
     * This disposes what load created, so load must have run first, or the first call hits a null
     * background.
     */
    @Override public final void dispose() {
        background.dispose();
        titleFont.dispose();
        bodyFont.dispose();
        panelSprite.getTexture().dispose();
        menuButton.disposeTextures();
        nextButton.disposeTextures();
    }
}
