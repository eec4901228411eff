package app.game;

/**
 * Implementers must provide both hide and show handlers; neither takes arguments.
 */
public interface Handler2 {
    void onHide();

    void onShow();
}
