/*
 * Declares a transaction's two outcomes: completion, or error with code, message, detail.
 */
package unnamed;

public interface CommandTransactionListener {
    void onComplete(Transaction transaction);
    void onError(Transaction transaction, int code, String message, String detail);
}
