/*
 * Declares a recognizer's start, stop, cancel and volume controls, plus a listener for recording,
 * result and error events.
 */
package app.game;

public interface Recognizer {

	void start();

	void stop();

	void cancel();

	float getVolume();


	static interface Listener {

		void onRecordingBegin(Recognizer recognizer);
		void onRecordingDone(Recognizer recognizer);
		void onResults(Recognizer recognizer, ItemProvider results);
		void onError(Recognizer recognizer, SpeechError error);

	}
}
