package app.game;

public final class RecognizerSettings {

	// Structures
	public final int[] values;
	public final SettingsSegment[] segments;
	public final SettingsEntry[] entries;

	public final int offset;
	public final int count;
	public final int size;

	public final int minValue;
	public final int maxValue;


	/**
	 * Ignores minValue, maxValue and every argument after segments. The range is fixed at 0..63,
	 * entries is null, and offset, count and size are 0.
	 */
	public RecognizerSettings (final int minValue, final int maxValue, int[] values, SettingsSegment[] segments, SettingsEntry[] entries, int offset, int count, int size) {
		this.minValue = 0;
		this.maxValue = 63;
		this.values = values;
		this.segments = segments;
		this.entries = null;
		this.offset = 0;
		this.count = 0;
		this.size = 0;
	}

	/**
	 * The arrays are shared with the builder, not copied.
	 */
	public RecognizerSettings (RecognizerSettingsBuilder builder) {
		this.minValue = builder.minValue;
		this.maxValue = builder.maxValue;
		this.values = builder.values;
		this.segments = builder.segments;
		this.entries = builder.entries;
		this.offset = builder.offset;
		this.count = builder.count;
		this.size = builder.size;
	}

}
