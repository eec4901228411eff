package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class PrefsStore {
  private static PrefsStore instance;
  /**
   * This is set only by getInstance and stays null until that first call, so call getInstance
   * before reading it.
   */
  public static Preferences preferences;

  /** Returns the singleton and loads the "game_data" preferences on first use. */
  public static PrefsStore getInstance() {
    if (instance == null) {
      instance = new PrefsStore();
      preferences = Gdx.app.getPreferences("game_data");
    }

    return instance;
  }
}
