package unnamed;

import android.util.Log;

import app.game.SpeechKitUtils;

final class PlayingState extends PlaybackStateBase {
	
    private boolean audioReady = false;
    private boolean playbackReady = false;
    
    public PlayingState(StateContext stateContext) {
        super(stateContext);
    }
    
    /**
     * Result code 1 is passed straight to finish().
     */
    @Override
    public final void onReady() {
	    this.finish(1);
    }

	@Override
    public final void enterPlaying() {
        try {
		    this.context.reset();
		    StateContext mTtsPlayer = this.context;
		    mTtsPlayer.applyParameters(mTtsPlayer.buildParameters());
		    TransactionBase mTransaction = this.context;
		    String type = this.context.ttsType;
		    String input = this.context.ttsInput;
		    AudioPlayer loop = this.context.speechPlayer.player;
		    ParameterBundle bundle = mTransaction.commandFactory.newBundle();
		    bundle.put("tts_input", input);
		    bundle.put("tts_type", type);
		    mTransaction.sendCommand(mTransaction.commandFactory.createCommand("TEXT_TO_READ", bundle, loop));
		    this.context.beginStreaming();
		    SpeechPlayer con = this.context.speechPlayer;
		    // The player is started at most once. playerStarted is set before start() so a
		    // repeated entry logs "already started" instead of starting it again.
		    if (!con.playerStarted) {
			    if (con.player != null) {
				    con.playerStarted = true;
				    try {
					    Log.i("SpeechKit", SpeechKitUtils.formatMessage(con, "Starting audio player"));
					    con.player.start();
					    return;
				    }
				    catch (Throwable error) {
					    Log.e("SpeechKit", SpeechKitUtils.formatMessage(con, "Error starting player"), error);
				    }
			    }
		    }
		    else {
			    Log.e("SpeechKit", SpeechKitUtils.formatMessage(con, "Player already started"));
		    }
		    // This is reached when the player is null, was already started, or failed to start.
		    con.listener.onPlayerFailed(con.stateContext);
		    return;
	    }
	    catch (Throwable error2) {
		    // Any other failure while setting up ends the state with code 4.
		    Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Error starting PlayingState"), error2);
		    this.finish(4);
	    }
    }
        
    @Override
    public final void onCreateFailed() {
        this.finishWithError(4, "createCommandFailed");
    }    
    
    @Override
    public final void exitPlaying() {
        SpeechPlayer con = this.context.speechPlayer;
        // Stopping is needed only after a start. Setting stopping first makes any later exit skip
        // this block, so the player is not stopped twice.
        if (con.playerStarted && !con.stopping) {
            if (con.player != null) {
                con.stopping = true;
                synchronized (con.lock) {
                    try {
                        if (!con.playerStopped) {                      
                            Log.i("SpeechKit", SpeechKitUtils.formatMessage(con, "Stopping audio player"));
                            con.player.stop();
                            con.stopRequested = true;
                            // block until the playback listener reports the player has stopped
                            while (!con.playerStopped) {
                                try {
                                    // An interrupt does not end this wait. Only playerStopped
                                    // becoming true ends it.
                                    con.lock.wait();
                                }
                                catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                    catch (Throwable error) {
                        Log.e( "SpeechKit", SpeechKitUtils.formatMessage( con, "Error stopping player" ), error );
                        // A failed stop is treated as stopped, so nothing waits on this player
                        // again.
                        con.playerStopped = true;
                    }
                }
            }
            else {
                con.listener.onPlayerFailed(con.stateContext);
            }
        }
    }
    
    @Override
    public final void onPlaybackReady() {
        // The finished event fires only after both onPlaybackReady and onAudioStarted have
        // arrived, in either order.
        this.playbackReady = true;
        if (this.audioReady) {
            StateContext mTtsPlayer = this.context;
            PlaybackFinishedState nEvent = new PlaybackFinishedState(mTtsPlayer);
            mTtsPlayer.setState(nEvent);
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
    public final void onAudioStarted(AudioEvent mAudioPlayback) {
        this.audioReady = true;
        if (this.playbackReady) {
            StateContext mTtsPlayer = this.context;
            PlaybackFinishedState nEvent = new PlaybackFinishedState(mTtsPlayer);
            mTtsPlayer.setState(nEvent);
        }
    }
}
