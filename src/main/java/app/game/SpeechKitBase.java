package app.game;

/**
 * Base of the kit's public entry class.
 */
public abstract class SpeechKitBase {
}
