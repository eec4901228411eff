package app.game;

/**
 * The values a RecognizerSettings is built from.
 */
public final class RecognizerSettingsBuilder {
    public int minValue;
    public int maxValue;
    public int[] values;
    public SettingsSegment[] segments;
    public SettingsEntry[] entries;
    public int offset;
    public int count;
    public int size;
}
