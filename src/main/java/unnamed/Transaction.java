/*
 * Lifecycle of one transaction: start it, then stop it or cancel it.
 */
package unnamed;

public interface Transaction {
    void start();
    void stop();
    void cancel();
}
