package app.game;

import com.badlogic.gdx.audio.Music;

/**
 * The game's music, loaded by GameApp.create.
 */
public final class MusicHolder {
    /** time_warning.wav, played while ten seconds or less are left in time mode. */
    public static Music warningMusic;
    /** on_game_lose.ogg, played when the time runs out. */
    public static Music timeUpMusic;
}
