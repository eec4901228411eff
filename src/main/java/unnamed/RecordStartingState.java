/*
 * First state of a recording transaction. It prepares the transaction, starts its timers and
 * starts the recorder session, then waits for the recognizer to be ready before moving to
 * RecordingState. A recorder stop, the end of recording or a failure ends with code 3, and cancel
 * ends with code 5.
 */
package unnamed;

import android.util.Log;

import app.game.SpeechKitUtils;

final class RecordStartingState extends SpeechStateBase {
    public RecordStartingState(RecordingTransaction transaction) {
        super(transaction);
    }
    
    @Override
    public final void onRecorderStopped() {
	       this.endWith(3);
    }
        
    @Override
    public final void enterState() {
        try {
		   this.transaction.reset();
		   this.transaction.applyParameters(this.transaction.buildParameters());
		   this.transaction.prepareRecording();
		   this.transaction.startTimers();
		   RecorderSession session = this.transaction.recorderSession;
		   // started is set before the null check, so a session with no recorder also counts as
		   // started. Only a successful start returns; every other path reports error 4 to the
		   // session listener.
		   if (!session.started) {
			   session.started = true;
			   if (session.audioRecorder != null) {
				   try {
					   Log.i("SpeechKit", SpeechKitUtils.formatMessage(session, "Starting recorder"));
					   session.audioRecorder.start();
					   return;
				   }
				   catch (Throwable error) {
					   Log.e("SpeechKit", SpeechKitUtils.formatMessage(session, "Error starting recorder"), error);
				   }
			   }
		   }
		   else {
			   Log.e("SpeechKit", SpeechKitUtils.formatMessage(session, "Recorder already started"));
		   }
		   session.listener.onError(4);
		   return;
	    }
	    catch (Throwable error) {
		   Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Error starting RecordStartingState"), error);
		   // An exception anywhere in setup goes straight to FailureState with code 3 rather than
		   // through endWith.
		   this.transaction.setState(new FailureState(this.transaction, 3, null, null, false));
	    }    	
    }
    
    @Override
    public final void onRecordingEnded() {
        this.endWith(3);
    }
    
    @Override
    public final void onCancel() {
        this.endWith(5);
    }
    
    @Override
    public final void onRecognizerReady() {
    	this.transaction.setState(new RecordingState(this.transaction));    	   	
    }    
    
    @Override
    public final void onFailure() {
        this.endWith(3);
    }    
}
