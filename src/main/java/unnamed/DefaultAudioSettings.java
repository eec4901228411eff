/*
 * Declares an empty class exposed as one shared static instance.
 */
package unnamed;

public final class DefaultAudioSettings {
    public static final DefaultAudioSettings instance = new DefaultAudioSettings();
}
