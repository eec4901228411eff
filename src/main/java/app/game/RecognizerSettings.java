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
	 * Ignores minValue, maxValue and every argument after misc2. The range is fixed at 0..63,
	 * entries is null, and offset, count and size are 0.
	 */
	public RecognizerSettings (final int minValue, final int maxValue, int[] misc1, SettingsSegment[] misc2, SettingsEntry[] misc3, int misc4a, int misc4b, int misc4c) {
		this.minValue = 0;
		this.maxValue = 63;
		this.values = misc1;
		this.segments = misc2;
		this.entries = null;
		this.offset = 0;
		this.count = 0;
		this.size = 0;
	}

	/**
	 * The arrays are shared with the builder, not copied.
	 */
	public RecognizerSettings (RecognizerSettingsBuilder stats) {
		this.minValue = stats.minValue;
		this.maxValue = stats.maxValue;
		this.values = stats.values;
		this.segments = stats.segments;
		this.entries = stats.entries;
		this.offset = stats.offset;
		this.count = stats.count;
		this.size = stats.size;
	}

}
