package app.game;

/**
 * Receives the outcome of a purchase: an empty result means it went through, otherwise the error.
 */
public interface TextPayload {
    void onResult(String result);
}
