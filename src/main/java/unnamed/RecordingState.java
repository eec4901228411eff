package unnamed;

import android.util.Log;

import app.game.SpeechKitUtils;

final class RecordingState extends SpeechStateBase {
    public RecordingState(PromptListener listener) {
        super(listener);
    }
    
    @Override
    public final void onRecorderStopped() {
    	PromptListener listener = this.prompt; 
        if(listener.recorderSession != null) {
            listener.recorderSession.release();
            listener.recorderSession = null;
        }
    }
    
    @Override
    public final void enterState() {
        // Only RecordingException is handled here. It ends the state with code 3, and any other
        // throwable propagates to the caller.
        try {
		   this.prompt.beginRecording();
		   getSpeechListener().onRecordingStarted(this.prompt);
		   return;
	    }
	    catch ( RecordingException pError ) {
		   Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Error starting RecordingState"), pError);
		   this.endWith(3);
	    }
    }   

    @Override
    public final void onStopRecording() {
    	
    	PromptListener listener = this.prompt; 
        if(listener.recorderSession != null) {
            listener.recorderSession.release();
            listener.recorderSession = null;
        }
        getSpeechListener().onRecordingStopped(this.prompt);
    }
    
    @Override
    public final void onRecordingEnded() {
    	PromptListener listener = this.prompt;
        // The timer is cancelled before moving on, so it cannot fire once CommandEndingState is
        // active.
        if(listener.recordingTimer != null) {
            listener.recordingTimer.cancel();
        }
        this.prompt.setState(new CommandEndingState(this.prompt));
    }
    
    @Override
    public final void onCancel() {
        this.endWith(5);
    }
    
    @Override
    public final void onFailure() {
        this.endWith(3);
    }
}
