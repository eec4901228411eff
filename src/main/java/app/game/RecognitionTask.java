/*
 * Runs one recognition transaction per task. start validates the runner, asks the subclass for a
 * result parser and a transaction, then starts the transaction. A RecognitionTaskListener built in
 * the constructor checks the package-visible transaction field and relays begin, end, result and
 * error events to the abstract hooks.
 */
package app.game;

import android.util.Log;

import unnamed.RecognitionTransaction;
import unnamed.RecognitionTransactionImpl;
import unnamed.ResultParser;
import unnamed.SerializedStore;
import unnamed.TransactionRunner;

abstract class RecognitionTask<ResultType> {

	private final TransactionRunner runner;

	private final boolean preferOffline;

	private final boolean partialResults;

	private final String language;

	private final SerializedStore store;

	private final RecognitionTaskListener callback;

	private boolean started;

	private String lastMessage;

	RecognitionTransaction transaction;

	ResultParser resultParser;

	RecognitionTask (final TransactionRunner runner, final boolean preferOffline, final boolean partialResults, final String language, String dummy, final SerializedStore store) {

		this.runner = runner;
		this.preferOffline = preferOffline;
		this.partialResults = partialResults;
		this.language = language;
		this.store = store;
		this.callback = new RecognitionTaskListener(this);
		this.started = false;
		this.lastMessage = null;
	}

	public final void start() {

		// This runs before the started check, so an invalid runner reports a code-0 SpeechError on
		// every call.
		if (!runner.valid) {
			Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Unable to create recognition transaction. Transaction runner is invalid."));
			onError(new SpeechError(0, null, null));
			return;
		}

		if (started) {
			return;
		}

		// The parser is kept in a field because the listener reads its result on each onResult
		// event.
		resultParser = createResultParser();

		transaction = createTransaction(runner, preferOffline, partialResults, language, store, resultParser, callback);
		if (transaction == null) {
			Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Unable to create recognition transaction"));
			onError(new SpeechError(0, null, null));
			return;
		}

		// started is set only after a non-null transaction, so a creation failure allows another
		// attempt.
		started = true;
		transaction.start();
	}

	protected abstract ResultParser createResultParser();

	protected abstract RecognitionTransactionImpl createTransaction(TransactionRunner runner, boolean preferOffline, boolean partialResults, String language, SerializedStore store, ResultParser parser, RecognitionTaskListener listener);

	protected abstract void onStart();

	protected abstract void onEnd();

	protected abstract void onResult(ResultType result);

	protected abstract void onError(SpeechError error);
}
