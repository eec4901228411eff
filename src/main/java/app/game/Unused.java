package app.game;

/**
 * Empty class. BonusTracker.getInstance() creates one instance of it.
 */
final class Unused {
}
