/*
 * Playback state that sends a TEXT_TO_READ command with the context's text and type, begins
 * streaming and starts the shared SpeechPlayer's audio player. It moves to PlaybackFinishedState
 * only after both the playback-ready and audio-started callbacks have arrived, in either order.
 * Other callbacks finish with a result or an error code. Leaving the state stops the player and
 * blocks until it reports stopped.
 */
package unnamed;

import android.util.Log;

import app.game.SpeechKitUtils;

final class PlayingState extends PlaybackStateBase {
	
    /**
     * Set by onAudioStarted and onPlaybackReady; each callback checks the other flag, so whichever
     * arrives second triggers the transition.
     */
    private boolean audioReady = false;
    private boolean playbackReady = false;
    
    public PlayingState(StateContext stateContext) {
        super(stateContext);
    }
    
    @Override
    public final void onReady() {
	    this.finish(1);
    }

	@Override
    public final void enterPlaying() {
        try {
		    this.context.reset();
		    this.context.applyParameters(this.context.buildParameters());
		    String type = this.context.ttsType;
		    String input = this.context.ttsInput;
		    AudioPlayer audioPlayer = this.context.speechPlayer.player;
		    ParameterBundle bundle = this.context.commandFactory.newBundle();
		    bundle.put("tts_input", input);
		    bundle.put("tts_type", type);
		    this.context.sendCommand(this.context.commandFactory.createCommand("TEXT_TO_READ", bundle, audioPlayer));
		    this.context.beginStreaming();
		    SpeechPlayer speechPlayer = this.context.speechPlayer;
		    // playerStarted is set before start(), so a later entry logs "already started" instead
		    // of starting again. Only a successful start returns. A null player, an exception from
		    // start() or an already started player all reach onPlayerFailed.
		    if (!speechPlayer.playerStarted) {
			    if (speechPlayer.player != null) {
				    speechPlayer.playerStarted = true;
				    try {
					    Log.i("SpeechKit", SpeechKitUtils.formatMessage(speechPlayer, "Starting audio player"));
					    speechPlayer.player.start();
					    return;
				    }
				    catch (Throwable error) {
					    Log.e("SpeechKit", SpeechKitUtils.formatMessage(speechPlayer, "Error starting player"), error);
				    }
			    }
		    }
		    else {
			    Log.e("SpeechKit", SpeechKitUtils.formatMessage(speechPlayer, "Player already started"));
		    }
		    speechPlayer.listener.onPlayerFailed(speechPlayer.stateContext);
		    return;
	    }
	    catch (Throwable error) {
		    // An exception from any earlier step, including building or sending the command,
		    // finishes with code 4.
		    Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Error starting PlayingState"), error);
		    this.finish(4);
	    }
    }
        
    @Override
    public final void onCreateFailed() {
        this.finishWithError(4, "createCommandFailed");
    }    
    
    @Override
    public final void exitPlaying() {
        SpeechPlayer speechPlayer = this.context.speechPlayer;
        // Only a player that was started and is not already stopping is stopped. stopping is set
        // before taking the lock, so a repeated exit sends no second stop.
        if (speechPlayer.playerStarted && !speechPlayer.stopping) {
            if (speechPlayer.player != null) {
                speechPlayer.stopping = true;
                synchronized (speechPlayer.lock) {
                    try {
                        // No stop is sent if the player has already reported stopped. Otherwise
                        // the thread rechecks the flag after each wake-up, and an interruption is
                        // ignored so the wait resumes.
                        if (!speechPlayer.playerStopped) {                      
                            Log.i("SpeechKit", SpeechKitUtils.formatMessage(speechPlayer, "Stopping audio player"));
                            speechPlayer.player.stop();
                            speechPlayer.stopRequested = true;
                            // block until the playback listener reports the player has stopped
                            while (!speechPlayer.playerStopped) {
                                try {
                                    speechPlayer.lock.wait();
                                }
                                catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                    catch (Throwable error) {
                        Log.e( "SpeechKit", SpeechKitUtils.formatMessage( speechPlayer, "Error stopping player" ), error );
                        // If stop() or the wait throws, the player is marked stopped anyway.
                        speechPlayer.playerStopped = true;
                    }
                }
            }
            else {
                speechPlayer.listener.onPlayerFailed(speechPlayer.stateContext);
            }
        }
    }
    
    /**
     * Example: if onAudioStarted ran first, audioReady is already true and this call enters
     * PlaybackFinishedState. If this call comes first, it only records the flag.
     */
    @Override
    public final void onPlaybackReady() {
        this.playbackReady = true;
        if (this.audioReady) {
            this.context.setState(new PlaybackFinishedState(this.context));
        }
    }

    @Override
    public final void onCancel() {
        this.finish(5);
    }
    
	@Override
	public final void onSpeakComplete() {
		this.getListener().onSpeechDone(this.context);
    }
    
    @Override
    public final void onTextResult(String text) {
        this.finishWithResult(2, null, text);
    }
    
    @Override
    public final void onAudioError() {
        this.finishWithError(4, "audioError");
    }
    
    @Override
    public final void onErrorMessage(String message) {
        this.finishWithError(4, message);
    }

    @Override
    public final void onAudioStarted(AudioEvent event) {
        this.audioReady = true;
        if (this.playbackReady) {
            this.context.setState(new PlaybackFinishedState(this.context));
        }
    }
}
