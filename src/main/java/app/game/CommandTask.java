/*
 * Runs one command transaction per task. start checks the runner, builds a result parser and a
 * transaction through the subclass hooks, then starts the transaction. A CommandTaskListener made
 * in the constructor reads the package-visible transaction and resultParser fields to route
 * completion and errors back to onResult and onError.
 */
package app.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommandItem;
import unnamed.CommandTransaction;
import unnamed.ResultParser;
import unnamed.TransactionRunner;

abstract class CommandTask<ResultType> {

	private final TransactionRunner runner;
	private final String grammar;
	private final List<CommandItem> commands;
	private final CommandTaskListener listener;

	private boolean started;

	CommandTransaction transaction;
	ResultParser<ResultType> resultParser;

	CommandTask (final TransactionRunner runner, final String grammar, final ArrayList commands) {

		this.runner = runner;
		this.grammar = grammar;
		this.commands = commands;
		this.listener = new CommandTaskListener(this);
		this.started = false;
	}

	public final void start() {

		// This check comes before the started check, so an invalid runner reports a code-0 error
		// on every call, even after a successful start.
		if (!this.runner.valid) {
			Log.e("SpeechKit",
				  SpeechKitUtils.formatMessage(this, "Unable to create command transaction. Transaction runner is invalid."));
			onError(new SpeechError(0, null, null));
			return;
		}

		if (this.started) {
			return;
		}

		// The parser is created first so the same instance is handed to the transaction and later
		// read by the listener.
		this.resultParser = createResultParser();
		this.transaction = createTransaction(this.runner, this.grammar, this.commands, this.resultParser, this.listener);
		if (null == this.transaction) {
			Log.e("SpeechKit",
				  SpeechKitUtils.formatMessage(this, "Unable to create command transaction"));
			onError(new SpeechError(0, null, null));
			return;
		}

		// started is set only on success, so a failed creation leaves start callable again.
		this.started = true;
		this.transaction.start();
	}

	protected abstract ResultParser<ResultType> createResultParser();

	protected abstract CommandTransaction createTransaction(
		final TransactionRunner runner, final String grammar, final List commands, final ResultParser parser,
		final CommandTaskListener listener);

	protected abstract void onResult(final ResultType result);

	protected abstract void onError(final SpeechError error);
}
