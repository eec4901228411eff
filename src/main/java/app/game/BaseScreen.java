/*
 * Shared base for the game's screens, turning raw libGDX touch and key input into world-coordinate
 * callbacks that each subclass implements. Touch positions are unprojected through GameViewport
 * before they reach onTouchDown and onTouchUp. A drag clears the shared pressed button in
 * GameSettings.instance once the pointer leaves that button's sprite. show() registers the screen
 * as input processor and then calls load() before layout(), so layout can rely on what load
 * created, and a subclass's load may replace that processor. changeScreen disposes the current
 * screen before handing the next one to the game.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class BaseScreen extends InputAdapter implements Screen {
    protected SpriteBatch batch;
    protected GameApp game;
    public AppServices services;

    public BaseScreen(GameApp game, SpriteBatch batch) {
        this.game = game;
        this.batch = batch;
        // services is read once from game.services at construction.
        this.services = game.services;
    }

    public abstract boolean handleBack();

    public abstract void layout();

    public abstract boolean onTouchDown(float x, float y);

    public abstract boolean onTouchUp(float x, float y);

    public void hide() {
    }

    public abstract void load();

    /**
     * libGDX gives screen pixels with the origin at the top-left, so they are unprojected into
     * world coordinates before the subclass tests sprite bounds; the boolean returned tells libGDX
     * whether the event was consumed.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPoint = new Vector3(screenX, screenY, 0.0F);
        GameViewport.unproject(touchPoint);
        return this.onTouchDown(touchPoint.x, touchPoint.y);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPoint = new Vector3(screenX, screenY, 0.0F);
        GameViewport.unproject(touchPoint);
        return this.onTouchUp(touchPoint.x, touchPoint.y);
    }

    /**
     * Dragging only releases the pressed button when the finger leaves it. It always reports
     * handled.
     */
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector3 touchPoint = new Vector3(screenX, screenY, 0.0F);
        GameViewport.unproject(touchPoint);
        this.onTouchDragged(touchPoint.x, touchPoint.y);
        return true;
    }
    /**
     * GameSettings.instance is created if it is null, so the pressedButton check cannot throw;
     * when no button is pressed, a drag does nothing.
     */
    public void onTouchDragged(float x, float y) {
        if(GameSettings.instance==null){
            GameSettings.instance=new GameSettings();
        }
        if(GameSettings.instance.pressedButton == null) {
            return;
        }else{
            if(GameSettings.instance==null){
                GameSettings.instance=new GameSettings();
            }
            // On leaving, the pressed button's sprite goes back to default at scale 1 and the
            // reference is cleared.
            if(!GameSettings.instance.pressedButton.currentSprite.getBoundingRectangle().contains(x, y)) {
                if(GameSettings.instance==null){
                    GameSettings.instance=new GameSettings();
                }
                GameSettings.instance.pressedButton.currentSprite = GameSettings.instance.pressedButton.defaultSprite;
                GameSettings.instance.pressedButton.currentSprite.setScale(1.0F, 1.0F);
                if(GameSettings.instance==null){
                    GameSettings.instance=new GameSettings();
                }
                GameSettings.instance.pressedButton = null;
            }
        }
    }

    /**
     * The BACK, DEL and ESCAPE keys all go to handleBack, and the platform activity is closed only
     * when it returns false. Every key-up, matched or not, reports handled.
     */
    public boolean keyUp(int keycode) {
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.DEL || keycode == Input.Keys.ESCAPE) {
            if(!this.handleBack()) {
                this.game.services.platform.closeActivity();
            }
        }

        return true;
    }

    public void pause() {
    }

    public void show() {
        Gdx.input.setInputProcessor(this);
        this.load();
        this.layout();
    }
    public void resume() {
    }

    /**
     * dispose runs before setScreen, so this screen's resources are released before the next
     * screen's show, and with it load, runs.
     */
    public final void changeScreen(BaseScreen next) {
        this.dispose();
        this.game.setScreen(next);
    }
}
