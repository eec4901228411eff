package app.game;

public interface Recorder {

	void start();

	void stop();

	void cancel();

	float getVolume();


	/**
	 * Events of one recording: begin, done, results or error.
	 */
	static interface Listener {

		void onRecordingBegin(Recorder rec);
		void onRecordingDone(Recorder rec);
		void onResults(Recorder rec, ItemProvider results);
		void onError(Recorder rec, SpeechError error);

	}
}
