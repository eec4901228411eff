package unnamed;

import android.util.Log;

import app.game.SpeechKitUtils;

final class CommandEndingState extends SpeechStateBase {
    public CommandEndingState(PromptListener listener) {
        super(listener);
    }    
    
    @Override
    public final void enterState() {
        try {
		   this.prompt.endCommand();
		   return;
	    }
	    catch (RecordingException pError) {
		   Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Error ending command"), pError);
		   this.endWith(3);
	    }    	
    }
        
    @Override
    public final void onCancel() {
        this.endWith(5);
    }
    
    @Override
    public final void onFailure() {
        this.endWith(3);
    }
    
    @Override
    public final void onResult(AudioEvent nAudioCapture) {
        if (this.prompt.audioCapture.accepts(nAudioCapture)) {
            getSpeechListener().onRecognitionDone(this.prompt);
            this.prompt.setState(new CompletionState(this.prompt));
        }
        else {
            this.endWith(3);
        }
    }    
}
