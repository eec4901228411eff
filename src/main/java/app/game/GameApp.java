/*
 * Starts the libGDX game: it creates the SpriteBatch shared with the home screen, loads sound
 * effects and music clips into static holders that other code plays from, updates launch counters
 * in preferences, and then shows the home screen.
 */
package app.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class GameApp extends Game {
    private SpriteBatch batch;
    public AppServices services;
    /**
     * services is set only when this constructor is used; the no-argument constructor leaves it
     * null.
     */
    public GameApp(AppServices services) { this.services = services; }

    public GameApp() {}

    @Override
    public final void create() {
        batch = new SpriteBatch();
        unnamed.LooperThread.DelayedTask.shotSound = Gdx.audio.newSound(Gdx.files.internal("sound/on_shot.ogg"));
        unnamed.LooperThread.DelayedTask.boardHitSound = Gdx.audio.newSound(Gdx.files.internal("sound/on_collide_basket_board.ogg"));
        unnamed.LooperThread.DelayedTask.levelClearSound = Gdx.audio.newSound(Gdx.files.internal("sound/on_level_clear.ogg"));
        unnamed.LooperThread.DelayedTask.groundHitSound = Gdx.audio.newSound(Gdx.files.internal("sound/on_collide_ground.ogg"));
        unnamed.LooperThread.DelayedTask.gameLoseSound= Gdx.audio.newSound(Gdx.files.internal("sound/on_game_lose.ogg"));
        unnamed.LooperThread.DelayedTask.gameStartSound = Gdx.audio.newSound(Gdx.files.internal("sound/on_game_start.ogg"));
        // Loaded without keeping a reference to it
        Gdx.audio.newSound(Gdx.files.internal("sound/on_max_score.ogg"));
        unnamed.LooperThread.DelayedTask.goodBasketSound = Gdx.audio.newSound(Gdx.files.internal("sound/on_good_basket.ogg"));
        unnamed.LooperThread.DelayedTask.perfectBasketSound = Gdx.audio.newSound(Gdx.files.internal("sound/on_perfect_basket.ogg"));

        // The music clips go to MusicHolder and the sound effects go to DelayedTask fields. All of
        // them are loaded before the home screen is set below.
        MusicHolder.warningMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/time_warning.wav"));
        MusicHolder.timeUpMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/on_game_lose.ogg"));

        HomeScreen homeScreen = new HomeScreen(batch, this);

        // Each launch adds one to thirdCount, while playEfficiency and Total Game Duration restart
        // at 0. Each write is flushed so it is saved at once.
        PrefsStore.getInstance();
        PrefsStore.preferences.putInteger("thirdCount", PrefsStore.preferences.getInteger("thirdCount", 0) + 1);
        PrefsStore.preferences.flush();
        PrefsStore.preferences.putInteger("playEfficiency", 0);
        PrefsStore.preferences.flush();
        PrefsStore.preferences.putLong("Total Game Duration", 0);
        PrefsStore.preferences.flush();

        setScreen(homeScreen);
    }
}
