/*
 * Callbacks a screen receives for game start, reset and text messages.
 */
package app.game;

public interface GameEventListener {
    void onStart();

    void onReset();

    void onEvent(String message);
}
