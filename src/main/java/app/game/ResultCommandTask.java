/*
 * Runs a command transaction whose parser keeps the status attribute of the response frames. The
 * result is a QueryResult that reports enabled only when that status is exactly "ok".
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommandTransaction;
import unnamed.ResponseFrame;
import unnamed.ResultParser;
import unnamed.TransactionRunner;
import unnamed.XmlResponseFrame;

/**
 * A command whose result is the server's status: enabled when it answers "ok".
 */
abstract class ResultCommandTask extends CommandTask<Object> {

    ResultCommandTask(TransactionRunner runner, String grammar, ArrayList commands) {
        super(runner, grammar, commands);
    }

    @Override
    protected ResultParser<Object> createResultParser() {
        return new ResultParser<Object>() {
            // Each parsed frame overwrites this, so the last frame seen wins.
            private String status;

            public Object getResult() {
                // The status is read when isEnabled is called, not when getResult is called.
                return (QueryResult) () -> "ok".equals(status);
            }

            public boolean parse(ResponseFrame frame) {
                // A frame without a status resets it to null and reports false.
                status = ((XmlResponseFrame) frame).getAttribute("status");
                return status != null;
            }
        };
    }

    @Override
    protected CommandTransaction createTransaction(TransactionRunner runner, String grammar, List commands,
                                                   ResultParser parser, CommandTaskListener listener) {
        return new CommandTransaction(runner, grammar, commands, parser, listener);
    }
}
