package unnamed;

/**
 * A report from an audio device.
 */
public final class AudioEvent {
}
