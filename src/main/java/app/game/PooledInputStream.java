/*
 * Replays bytes already read into a pooled array, from pos up to count, before passing reads on to
 * the underlying stream. Once the array is drained, skipped past or the stream is closed, the
 * field is nulled and the array goes back to the pool if one was given. From then on every method
 * just delegates to source. While the array is held, mark is ignored and markSupported reports
 * false.
 */
package app.game;

import java.io.IOException;
import java.io.InputStream;

public final class PooledInputStream extends InputStream {
    public PooledInputStream(ObjectPool<byte[]> pool, InputStream source, byte[] buffer, int pos, int count) {
        this.pool = pool;
        this.source = source;
        this.buffer = buffer;
        this.pos = pos;
        this.count = count;
    }

    private ObjectPool<byte[]> pool;
    private InputStream source;
    private byte[] buffer;
    /**
     * pos is the next unread index in buffer and count is the end of its valid bytes.
     */
    private int     pos, count;

    @Override
    public final int available() throws IOException {
        // While replaying, only the remaining replay bytes are reported, not what source could
        // add.
        return buffer != null? count - pos: source.available();
    }

    @Override
    public final void close() throws IOException {
        // Nulling the field before releasing means a second close cannot hand the same array to
        // the pool twice.
        if (buffer != null) {
            final byte[] buffer = this.buffer;
            this.buffer = null;
            if (pool != null) { pool.release(buffer); }
        }
        source.close();
    }

    @Override
    public final void mark(int readlimit) {
        if (buffer == null) { source.mark(readlimit); }
    }

    @Override
    public final boolean markSupported() {
        return buffer == null && source.markSupported();
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final int read() throws IOException {
        if (buffer != null) {
            // Masking with 0xff yields 0..255, so a stored byte of -1 is not mistaken for end of
            // stream.
            final int c = buffer[pos++] & 0xff;
            if (pos >= count && buffer != null) {
                final byte[] buffer = this.buffer;
                this.buffer = null;
                if (pool != null) { pool.release(buffer); }
            }
            return c;
        }
        else return source.read();

    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (buffer != null) {
            final int available = count - pos;
            // One call never spans replay and source: with 3 bytes left and len 10, it copies 3
            // and returns 3, and the next call reads from source.
            if (len > available) len = available;
            System.arraycopy(buffer, pos, b, off, len);
            pos += len;
            if (pos >= count && buffer != null) {
                final byte[] buffer = this.buffer;
                this.buffer = null;
                if (pool != null) { pool.release(buffer); }
            }
            return len;
        }
        else return source.read(b, off, len);
    }

    @Override
    public final void reset() throws IOException {
        if (buffer == null) { source.reset(); }
    }

    @Override
    public final long skip(long n) throws IOException {
        if (buffer != null) {
            final int available = count - pos;
            // If n lies inside the remaining bytes, only pos moves: with 10 left and n 4, it
            // returns 4. Otherwise the array is released and the rest is skipped on source: with
            // 10 left and n 15, it returns 10 plus source.skip(5).
            if (available > n) {
                pos += (int)n;
                return n;
            }
            if (buffer != null) {
                final byte[] buffer = this.buffer;
                this.buffer = null;
                if (pool != null) { pool.release(buffer); }
            }
            // When n exactly equals the remaining bytes, source is not touched.
            if (n - available <= 0) return available;
            else return available + source.skip(n - available);
        }
        else return n > 0 ? source.skip(n) : 0;
    }
}
