/*
 * Creates a new Logger on each call, tagged with the class's simple name.
 */
package app.game;

public final class LoggerFactory {
    public static Logger getLogger(Class type) {
        return new Logger(type.getSimpleName());
    }
}
