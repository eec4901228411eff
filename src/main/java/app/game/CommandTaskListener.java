/*
 * Forwards transaction callbacks to its CommandTask and ignores any transaction other than the one
 * the task holds at that moment.
 */
package app.game;

import unnamed.CommandTransactionListener;
import unnamed.Transaction;

public final class CommandTaskListener implements CommandTransactionListener {

	private CommandTask task;

	CommandTaskListener (final CommandTask task) {
		this.task = task;
	}

	@Override
	public final void onComplete(final Transaction transaction) {

		// Compares by identity, so callbacks from a stale transaction are dropped.
		if (this.task.transaction != transaction) {
			return;
		}

		if (null != this.task.resultParser) {
			this.task.onResult(this.task.resultParser.getResult());
		} else {
			this.task.onResult(null);
		}

		// Clearing the field makes later callbacks from this transaction ignored. onError does not
		// clear it.
		this.task.transaction = null;
	}

	@Override
	public final void onError(final Transaction transaction, final int code, final String message,
						 final String detail) {

		if (this.task.transaction != transaction) {
			return;
		}

		this.task.onError(new SpeechError(code, message, detail));
	}

}
