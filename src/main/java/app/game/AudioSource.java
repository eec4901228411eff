package app.game;

/**
 * Where a transcriber takes its audio from.
 */
public interface AudioSource {
}
