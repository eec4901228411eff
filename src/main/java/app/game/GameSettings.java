package app.game;

/**
 * Shared settings held in instance, which callers create when they find it null.
 */
public final class GameSettings {
    /**
     * Sets hand speeds: 0.2·level + 0.5 for the pendulum and 0.1·level + 0.1 for the linear hand.
     */
    public int difficultyLevel = 1;
    public int perfectShots = 0;
    public int basketCount = 0;
    public int continuousBaskets = 0;
    public float handSpeedFactor = 0.0f;
    public int sweetBaskets = 0;
    public int levelScore = 0;
    public int timeLimit = 30;
    public int coinsRequired = 10;
    public int highScore = 0;
    public int lives = 0;
    public int totalCoins = 0;
    public boolean soundOn;
    public boolean musicOn;
    public boolean vibrationOn;
    public MenuButton audio;
    public boolean isPaused;
    public boolean adsRemoved;
    int frameCounter;
    public boolean tutorialShown;
    /** Best score of the mode being played; HomeScreen seeds it from the mode's stored best. */
    public int bestScore;
    /** Basket-mode best shown on the HUD. */
    public int highBasket;
    public static GameSettings instance;

    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }
        return instance;
    }
}
