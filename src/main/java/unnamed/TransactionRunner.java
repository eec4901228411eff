/*
 * Keeps the list of transactions now running: a transaction adds itself through begin when it
 * starts and removes itself through end. cancelAll asks each of them to cancel, and server,
 * microphone and speaker stay shared by all of them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Carries transactions to the speech server with the kit's microphone and speaker. Used on the
 * Dispatcher thread only.
 */
public final class TransactionRunner {
    public boolean valid;
    public final String engine;
    public final SpeechServer server;
    public final Microphone microphone;
    public final Speaker speaker;
    private final ArrayList<Transaction> running = new ArrayList<Transaction>();

    public TransactionRunner(SpeechServer server, Microphone microphone, Speaker speaker, String engine) {
        this.server = server;
        this.microphone = microphone;
        this.speaker = speaker;
        this.engine = engine;
    }

    void begin(Transaction transaction) {
        running.add(transaction);
    }

    /**
     * Removes one matching entry; a transaction that was never begun leaves the list unchanged.
     */
    void end(Transaction transaction) {
        running.remove(transaction);
    }

    public void cancelAll() {
        // Loops over a copy, because each cancel can call end and remove the transaction from
        // running during the loop, which would break an iterator over the list itself.
        for (Transaction transaction : new ArrayList<Transaction>(running)) {
            transaction.cancel();
        }
    }
}
