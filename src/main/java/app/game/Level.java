package app.game;

/**
 * Exposes a single level reading as a double.
 */
public interface Level {
    /**
     * Gets the level value
     * @return level value
     */
    public double getLevel();
}
