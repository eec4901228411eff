/*
 * Marks a transaction as a recognition, adding no methods of its own.
 */
package unnamed;

public interface RecognitionTransaction extends Transaction {
}
