/*
 * Returns an empty string, built from a new empty StringBuffer.
 */
package app.game;

public final class EmptyString {
    @Override
    public String toString() {
        return (new StringBuffer()).toString();
    }
}
