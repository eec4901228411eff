package unnamed;

/**
 * One reply from the speech server.
 */
public abstract class ResponseFrame {
}
