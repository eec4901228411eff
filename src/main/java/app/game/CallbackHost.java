/*
 * Declares only an empty nested Callback interface, with no methods.
 */
package app.game;

public interface CallbackHost {
    interface Callback { }
}
