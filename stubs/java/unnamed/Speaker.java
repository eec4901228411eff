package unnamed;

/**
 * Stand-in for the phone's speaker: takes audio and plays nothing; counts the bytes played.
 */
public final class Speaker {
    public int played;

    public void start() {
    }

    public void play(byte[] audio) {
        played += audio.length;
    }

    public void stop() {
    }
}
