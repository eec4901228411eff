/*
 * Active recording state. On entry it begins recording and tells the speech listener that
 * recording has started. A stop request or a recorder-stopped event releases the recorder session
 * and clears the field, and only the stop request also notifies the listener. When recording ends,
 * the recording timer is cancelled and the transaction moves to CommandEndingState.
 */
package unnamed;

import android.util.Log;

import app.game.SpeechKitUtils;

final class RecordingState extends SpeechStateBase {
    public RecordingState(RecordingTransaction transaction) {
        super(transaction);
    }
    
    @Override
    public final void onRecorderStopped() {
        // Because the first stop event clears recorderSession, the null check makes a repeated
        // event do nothing.
        if(this.transaction.recorderSession != null) {
            this.transaction.recorderSession.release();
            this.transaction.recorderSession = null;
        }
    }
    
    @Override
    public final void enterState() {
        try {
		   this.transaction.beginRecording();
		   getSpeechListener().onRecordingStarted(this.transaction);
		   return;
	    }
	    catch ( RecordingException error ) {
		   Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Error starting RecordingState"), error);
		   this.endWith(3);
	    }
    }   

    @Override
    public final void onStopRecording() {
        if(this.transaction.recorderSession != null) {
            this.transaction.recorderSession.release();
            this.transaction.recorderSession = null;
        }
        getSpeechListener().onRecordingStopped(this.transaction);
    }
    
    @Override
    public final void onRecordingEnded() {
        if(this.transaction.recordingTimer != null) {
            this.transaction.recordingTimer.cancel();
        }
        this.transaction.setState(new CommandEndingState(this.transaction));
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
