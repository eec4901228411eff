package unnamed;

/**
 * A state of a recording or playback transaction; each event hook does nothing unless a state
 * overrides it.
 */
abstract class TransactionState {
    public void enterState() {}
    public void onCancel() {}
    public void onFailure() {}
    public void onResult(AudioEvent event) {}
    public void onRecorderStopped() {}
    public void onRecordingEnded() {}
    public void onRecognizerReady() {}
    public void onStopRecording() {}
    public void onReady() {}
    public void enterPlaying() {}
    public void onCreateFailed() {}
    public void exitPlaying() {}
    public void onPlaybackReady() {}
    public void onSpeakComplete() {}
    public void onTextResult(String text) {}
    public void onAudioError() {}
    public void onErrorMessage(String message) {}
    public void onAudioStarted(AudioEvent event) {}
}
