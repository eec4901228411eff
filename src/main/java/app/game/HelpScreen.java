/*
 * Shows a help page with a background and two buttons, all taken from one texture atlas, and
 * records the player's choice in shared preferences. load must run before layout, render or any
 * touch handler, because each of these reads the sprites it creates. A touch down on a button
 * writes the preference and selects the button. The matching touch up resets that button's sprite
 * and moves on to SaviourPlayScreen. Both buttons lead to the same next screen and differ only in
 * how they change the stored flags.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class HelpScreen extends BaseScreen {
    private MenuButton dontShowButton;
    private MenuButton gotItButton;
    private Sprite background;
    private TextureAtlas atlas;


    public HelpScreen(GameApp game, SpriteBatch batch) {
        super(game, batch);
    }

    @Override
    public final void load() {
        // The background and both button sprites come from this one atlas, so it has to be loaded
        // before any of them are created.
        FileHandle handle = Gdx.files.internal("data/saviourhelp/helpSaviour.atlas");
        this.atlas = new TextureAtlas(handle);
        this.background = this.atlas.createSprite("saviour_help_bg");
        this.gotItButton = new MenuButton(this.atlas, "sprite_gotit");
        this.dontShowButton = new MenuButton(this.atlas, "sprite_dontshow");
    }

    @Override
    public final void layout() {
        // Right-aligns the button on the bottom edge of the 800-unit-wide view, so a 200-wide
        // sprite lands at x = 600.
        this.dontShowButton.setPosition(GameViewport.getWidth() - this.dontShowButton.currentSprite.getWidth(), 0.0F);
    }

    @Override
    public final void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // Only the color buffer is cleared, to the black set above.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The batch draws in the viewport camera's coordinates, and the draw order below puts the
        // background beneath both buttons.
        this.batch.setProjectionMatrix(GameViewport.getCamera().combined);
        this.batch.begin();

        this.background.draw(this.batch);
        this.gotItButton.currentSprite.draw(this.batch);
        this.dontShowButton.currentSprite.draw(this.batch);

        this.batch.end();
    }

    @Override
    public final void resize(int width, int height) {
        GameViewport.updateViewport(width, height);
    }

    @Override
    public final boolean onTouchDown(float ux, float uy) {
        // getInstance is called before the static preferences field is read, and its return value
        // is discarded.
        PrefsStore.getInstance();
        if (this.gotItButton.currentSprite.getBoundingRectangle().contains(ux, uy)) {
            // Counts got-it presses: a stored 0 becomes 1, then 1 becomes 2. On the third press
            // the count of 2 turns the help off instead of being increased.
            int count = PrefsStore.preferences.getInteger("keyGotIt", 0);
            if (count >= 2) {
                PrefsStore.preferences.putBoolean("willShowHelp", false);
                PrefsStore.preferences.flush();
            } else {
                PrefsStore.preferences.putInteger("keyGotIt", count + 1);
                PrefsStore.preferences.flush();
            }
            this.gotItButton.select();
            return true;

        }
        if (this.dontShowButton.currentSprite.getBoundingRectangle().contains(ux, uy)) {
            PrefsStore.getInstance();
            PrefsStore.preferences.putBoolean("willShowHelp", false);
            PrefsStore.preferences.flush();
            this.dontShowButton.select();
            return true;
        }
        // Touches outside both buttons are still reported as handled.
        return true;

    }

    @Override
    public final boolean onTouchUp(float ux, float uy) {
        if (this.gotItButton.currentSprite.getBoundingRectangle().contains(ux, uy)) {
            // Restores the default sprite at scale 1 before leaving the screen.
            this.gotItButton.currentSprite = this.gotItButton.defaultSprite;
            this.gotItButton.currentSprite.setScale(1.0F, 1.0F);
            changeScreen(new SaviourPlayScreen(this.game, this.batch));
            return true;
        }
        if (this.dontShowButton.currentSprite.getBoundingRectangle().contains(ux, uy)) {
            this.dontShowButton.currentSprite = this.dontShowButton.defaultSprite;
            this.dontShowButton.currentSprite.setScale(1.0F, 1.0F);
            changeScreen(new SaviourPlayScreen(this.game, this.batch));
            return true;
        }
        return true;
    }

    /**
     * Back is consumed here, as on the other modal screens.
     */
    @Override
    public final boolean handleBack() {
        return true;
    }

    public final boolean isOpaque() {
        return false;
    }

    @Override
    public final void dispose() {
        // Frees the background texture and each button's textures, so none of these sprites can be
        // drawn afterwards.
        this.background.getTexture().dispose();
        this.gotItButton.disposeTextures();
        this.dontShowButton.disposeTextures();
    }
}
