package app.game;

/**
 * Moves a T into or out of a float array, starting at offset.
 */
public interface FloatArrayCodec<T> {

    void write(T input, int offset, float[] output);

    int read(T input, int offset, float[] output);
}
