package unnamed;

/**
 * Pooled buffers; a task hands back what it still holds.
 */
public final class Buffers {
    public static void release(Object buffer, int offset) {
    }
}
