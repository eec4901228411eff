/*
 * Declares a single check of whether a result is enabled.
 */
package app.game;

public interface QueryResult {
    boolean isEnabled();
}
