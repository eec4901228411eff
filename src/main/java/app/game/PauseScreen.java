/*
 * Shows the pause overlay: the level's court image as backdrop, a popup and three buttons. load
 * creates the textures and logs a pause event, layout places the buttons in thirds of the popup,
 * and render draws them in that order. A touch down on a button logs an analytics event and
 * selects it. The touch up then restarts with fresh settings, goes home, or returns to the paused
 * play screen. load must run before layout and render, since it creates every sprite they use.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

import unnamed.SpeechPlayer;

public final class PauseScreen extends BaseScreen {
  private Texture background;
  private TextureAtlas atlas;
  private Sprite popup;
  private MenuButton homeButton;
  private MenuButton restartButton;
  private MenuButton resumeButton;
  /**
   * Reused for each analytics event and cleared before each one.
   */
  private HashMap<String, String> pauseStats = new HashMap<>();
  private PlayScreen playScreen;

  /**
   * playScreen is kept so that resume can return to the same screen.
   */
  public PauseScreen(SpriteBatch batch, GameApp game, PlayScreen parent) {
    super(game, batch);
    playScreen = parent;
    GameViewport.initCamera();
  }

  @Override
  public final void load() {
    // The court image of the level (or time-mode challenge) is the backdrop. The true argument builds mipmaps.
    FileHandle bgFile = Gdx.files.internal("data/courts/" + SpeechPlayer.courtImage());
    background = new Texture(bgFile, true);
    FileHandle atlasFile = Gdx.files.internal("data/pausescreentime/pausescreen.atlas");
    // The popup and all three buttons come from this one atlas.
    atlas = new TextureAtlas(atlasFile, false);
    popup = atlas.createSprite("game_paused_popup");
    homeButton = new MenuButton(atlas, "menu_focus", "menu_nonfocus");
    restartButton = new MenuButton(atlas, "restart_focus", "restart_nonfocus");
    resumeButton = new MenuButton(atlas, "resume_focus", "resume_nonfocus");
    trackPause("On Pause Time");
  }

  /**
   * Duration is the current time minus playStartMillis, so a start 5000 ms ago is sent as "5000".
   * If playStartMillis is 0, the value is the full clock time.
   */
  private void trackPause(String eventName) {
    pauseStats.clear();
    if (GameSettings.instance == null) {
      GameSettings.instance = new GameSettings();
    }
    GameSettings stats = GameSettings.instance;
    pauseStats.put("Pause Score", String.valueOf(stats.score));
    pauseStats.put("Pause duration", String.valueOf(System.currentTimeMillis() - SpeechPlayer.playStartMillis));
    services.analytics.logEventWithParams(eventName, pauseStats);
  }

  @Override
  public final void layout() {
    Sprite sprite = popup;
    GameViewport.getCenterX();
    // The popup is centred on the point (400, 240).
    float popupX = 400.0F - (popup.getWidth() / (2.0F));
    GameViewport.getCenterY();
    sprite.setPosition(
        popupX,
        240.0F - (popup.getHeight() / (2.0F)));
    // Each button sits 10 px inside its third of the popup and one button height above the popup's
    // bottom edge.
    homeButton.setPosition(
        popup.getX() + 10,
        popup.getY() + homeButton.currentSprite.getHeight());
    restartButton.setPosition(
        popup.getX() + (popup.getWidth() / 3.0F) + 10,
        popup.getY() + restartButton.currentSprite.getHeight());
    resumeButton.setPosition(
        popup.getX() + ((popup.getWidth() / 3.0F) * (2.0F)) + 10,
        popup.getY() + restartButton.currentSprite.getHeight());
  }

  @Override
  public final void render(float delta) {
    Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    batch.setProjectionMatrix(GameViewport.getCamera().combined);
    batch.begin();
    // Draw order sets layering: the backdrop first, then the popup, then the buttons on top.
    batch.draw(background, 0, 0);
    popup.draw(batch);
    homeButton.currentSprite.draw(batch);
    restartButton.currentSprite.draw(batch);
    resumeButton.currentSprite.draw(batch);
    batch.end();
  }

  /**
   * Every touch is consumed: true is returned even when no button is hit.
   */
  @Override
  public final boolean onTouchDown(float screenX, float screenY) {
    // Pause duration is tracked before playStartMillis is cleared, so the restart event still gets the
    // real time.
    if (restartButton.currentSprite.getBoundingRectangle().contains(screenX, screenY)) {
      trackPause("Pause Time- on Restart");
      SpeechPlayer.playStartMillis = 0L;
      restartButton.select();
      return true;
    }
    if (homeButton.currentSprite.getBoundingRectangle().contains(screenX, screenY)) {
      trackPause("Pause Time- on Home");
      homeButton.select();
      return true;
    }
    if (resumeButton.currentSprite.getBoundingRectangle().contains(screenX, screenY)) {
      trackPause("Pause Time-on Resume");
      resumeButton.select();
      return true;
    }
    return true;
  }

  /**
   * Each branch switches the button back to its default sprite at scale 1 before acting.
   */
  @Override
  public final boolean onTouchUp(float screenX, float screenY) {
    if (restartButton.currentSprite.getBoundingRectangle().contains(screenX, screenY)) {
      restartButton.currentSprite = restartButton.defaultSprite;
      restartButton.currentSprite.setScale(1.0F, 1.0F);
      if (GameSettings.instance == null) {
        GameSettings.instance = new GameSettings();
      }
      // Only soundOn survives the reset. Every other setting starts fresh for the new game.
      boolean soundOn = GameSettings.instance.soundOn;
      if (GameSettings.instance == null) {
        GameSettings.instance = new GameSettings();
      }
      // fresh settings for the restart, keeping only the sound setting
      GameSettings.instance = null;
      GameSettings.instance = new GameSettings();
      GameSettings.instance.soundOn = soundOn;
      if (GameSettings.instance == null) {
        GameSettings.instance = new GameSettings();
      }
      // timeMode = true sends the new level's reset through the challenge obstacle path. The
      // pole position is then read from next_level_to_play.
      GameSettings.instance.timeMode = true;
      GameSettings.instance.restarted = true;
      // The new PlayScreen is built after the settings are replaced, so it reads the fresh
      // instance.
      changeScreen(new PlayScreen(this.game, batch));
      return true;
    }
    if (homeButton.currentSprite.getBoundingRectangle().contains(screenX, screenY)) {
      homeButton.currentSprite = homeButton.defaultSprite;
      homeButton.currentSprite.setScale(1.0F, 1.0F);
      changeScreen(new HomeScreen(batch, game));
      return true;
    }
    if (resumeButton.currentSprite.getBoundingRectangle().contains(screenX, screenY)) {
      resumeButton.currentSprite = resumeButton.defaultSprite;
      resumeButton.currentSprite.setScale(1.0F, 1.0F);
      // Resume returns to the existing play screen instead of building a new one.
      game.setScreen(playScreen.getScreen());
      return true;
    }
    return true;
  }

  @Override
  public final void resize(int newWidth, int newHeight) {
    GameViewport.updateViewport(newWidth, newHeight);
  }

  /**
   * Returning true consumes the back key, so it does nothing on this screen.
   */
  @Override
  public final boolean handleBack() {
    return true;
  }

  /**
   * Releases the textures made in load; the screen must not render after this.
   */
  @Override
  public final void dispose() {
    background.dispose();
    atlas.dispose();
    popup.getTexture().dispose();
    homeButton.disposeTextures();
    restartButton.disposeTextures();
    resumeButton.disposeTextures();
  }
}
