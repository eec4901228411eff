/*
 * Adds begin, end and result callbacks to the inherited command callbacks.
 */
package unnamed;

public interface RecognitionTransactionListener extends CommandTransactionListener {
    void onBegin(Transaction transaction);
    void onEnd(Transaction transaction);
    void onResult(Transaction transaction);
}
