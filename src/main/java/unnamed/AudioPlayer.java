package unnamed;

import java.util.Vector;

/**
 * Plays a speech transaction's audio on the speaker and reports its stop to the listener.
 */
public final class AudioPlayer {
    private final AudioPlaybackListener listener;
    private final Speaker speaker = new Speaker();

    public AudioPlayer(AudioPlaybackListener listener, ResourceManager manager, Vector parameters,
                       DefaultAudioSettings settings) {
        this.listener = listener;
    }

    public void start() {
        speaker.start();
    }

    public void stop() {
        speaker.stop();
        listener.onStopped();
    }
}
