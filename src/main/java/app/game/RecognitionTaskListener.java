/*
 * Relays recognition transaction events to its RecognitionTask and drops any callback whose
 * transaction is not the one the task holds at that moment.
 */
package app.game;

import unnamed.RecognitionTransactionListener;
import unnamed.Transaction;

public final class RecognitionTaskListener implements RecognitionTransactionListener {

	private RecognitionTask task;

	RecognitionTaskListener (final RecognitionTask task) {
		this.task = task;
	}

	@Override
	public final void onBegin(final Transaction transaction) {
		if (task.transaction != transaction) {
			return;
		}
		task.onStart();
	}

	@Override
	public final void onComplete(final Transaction transaction) {
		if (task.transaction != transaction) {
			return;
		}
		// Completion only clears the task's transaction, so later events from it are ignored. No
		// result is delivered here.
		task.transaction = null;
	}

	@Override
	public final void onError(final Transaction transaction, final int errorCode, final String message, final String detail) {
		if (task.transaction != transaction) {
			return;
		}
		task.onError(new SpeechError(errorCode, message, detail));
	}

	@Override
	public final void onEnd(final Transaction transaction) {
		if (task.transaction != transaction) {
			return;
		}
		task.onEnd();
	}

	@Override
	public final void onResult(final Transaction transaction) {
		if (task.transaction != transaction) {
			return;
		}
		// Each call reads the parser's result at that moment rather than a value captured earlier.
		task.onResult(task.resultParser.getResult());
	}

}
