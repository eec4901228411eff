package app.game;

/**
 * Options of a grammar handed to a recognition session.
 */
public final class GrammarOptions {
    public enum ContentType { XML, TEXT }
}
