package unnamed;

/**
 * Hears the player of one SpeechPlayer; a stop wakes whoever waits for it.
 */
final class AudioPlaybackListener {
    private final SpeechPlayer speechPlayer;

    AudioPlaybackListener(SpeechPlayer speechPlayer) {
        this.speechPlayer = speechPlayer;
    }

    void onStopped() {
        synchronized (speechPlayer.lock) {
            speechPlayer.playerStopped = true;
            speechPlayer.lock.notifyAll();
        }
    }
}
