package unnamed;

/**
 * Reads a server reply into a result.
 */
public interface ResultParser<T> {
    T getResult();
    boolean parse(ResponseFrame frame);
}
