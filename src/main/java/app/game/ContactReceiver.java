package app.game;

/**
 * Marks the objects that take part in the world's contact handling.
 */
public interface ContactReceiver {
}
