/*
 * Runs one command synchronously in start: it sends the grammar and commands to the runner's
 * server, hands the answer to the parser, and reports completion or an error to the listener
 * depending on whether parsing succeeded.
 */
package unnamed;

import java.util.List;

/**
 * One command: the server answers it at once, and the parser reads the answer.
 */
public final class CommandTransaction implements Transaction {
    private final TransactionRunner runner;
    private final String grammar;
    private final List commands;
    private final ResultParser parser;
    private final CommandTransactionListener listener;

    public CommandTransaction(TransactionRunner runner, String grammar, List commands, ResultParser parser,
                              CommandTransactionListener listener) {
        this.runner = runner;
        this.grammar = grammar;
        this.commands = commands;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public void start() {
        // Query and parse run on the calling thread, so start returns only after the listener has
        // been called.
        if (parser.parse(runner.server.query(grammar, commands))) {
            listener.onComplete(this);
        } else {
            listener.onError(this, 2, "No status", null);
        }
    }

    /**
     * stop and cancel do nothing, since start has finished all its work before returning.
     */
    @Override
    public void stop() {
    }

    @Override
    public void cancel() {
    }
}
