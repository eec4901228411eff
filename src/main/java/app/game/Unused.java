package app.game;

/**
 * Empty class. BasketChallengeTracker.getInstance() creates one instance of it.
 */
final class Unused {
}
