/*
 * Three callbacks, each handed a result object: result, error and completion.
 */
package unnamed;

public interface SpeechCallback {
    void onResult(Object result);
    void onError(Object result);
    void onComplete(Object result);
}
