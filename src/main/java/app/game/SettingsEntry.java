/*
 * Declares an empty final class with no state or behavior.
 */
package app.game;

public final class SettingsEntry {
}
