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
    public int shotsTaken = 0;
    public int score = 0;
    public float efficiency = 0.0f;
    public int basketsMade = 0;
    public int saves = 0;
    public int secondsLeft = 30;
    public int ballsLeft = 10;
    public int bonusScore = 0;
    public int basketStreak = 0;
    public int sweetSpotStreak = 0;
    public boolean saviourMode;
    public boolean bonusRound;
    public boolean restarted;
    public MenuButton pressedButton;
    public boolean soundOn;
    public boolean timeMode;
    int saveStreak;
    public boolean awaitingFirstTap;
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
