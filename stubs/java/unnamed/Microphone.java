package unnamed;

/**
 * Stand-in for the phone's microphone: records silence at a fixed input level.
 */
public final class Microphone {
    public static float inputLevel = 0.5F;
    private boolean recording;

    public void start() {
        recording = true;
    }

    public float level() {
        return recording ? inputLevel : 0.0F;
    }

    public byte[] stop() {
        recording = false;
        return new byte[320];
    }
}
