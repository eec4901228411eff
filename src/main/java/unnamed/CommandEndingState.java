/*
 * Ends the recorded command when entered, then waits for the result event. An event the
 * transaction's audio capture accepts notifies the speech listener and moves to CompletionState. A
 * rejected event, a reported failure or an exception from endCommand ends with code 3, and cancel
 * ends with code 5.
 */
package unnamed;

import android.util.Log;

import app.game.SpeechKitUtils;

final class CommandEndingState extends SpeechStateBase {
    public CommandEndingState(RecordingTransaction transaction) {
        super(transaction);
    }    
    
    @Override
    public final void enterState() {
        try {
		   this.transaction.endCommand();
		   return;
	    }
	    catch (RecordingException error) {
		   Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Error ending command"), error);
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
    public final void onResult(AudioEvent event) {
        if (this.transaction.audioCapture.accepts(event)) {
            getSpeechListener().onRecognitionDone(this.transaction);
            this.transaction.setState(new CompletionState(this.transaction));
        }
        else {
            this.endWith(3);
        }
    }    
}
