/*
 * Decodes 16- and 32-bit integers, most significant byte first, from a byte array at an offset.
 */
package unnamed;

/**
 * Big-endian reads from a byte array.
 */
public final class ByteUtils {
    public static short readShort(byte[] bytes, int offset) {
        // Each byte is masked with 0xFF before shifting to stop sign extension; bytes 0x01, 0x80
        // give 0x0180.
        return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
    }

    public static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }
}
