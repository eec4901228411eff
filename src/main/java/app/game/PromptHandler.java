package app.game;

/**
 * Marker for whoever handles the gift prompt's buttons.
 */
public interface PromptHandler {
}
