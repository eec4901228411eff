/*
 * Writes debug messages to the Android log under the fixed tag "SpeechKit", each prefixed with the
 * per-class tag.
 */
package app.game;

import android.util.Log;

/**
 * Debug logging under a class's short name.
 */
public final class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public boolean isDebugEnabled() {
        // This checks the shared tag, not this logger's tag.
        return Log.isLoggable("SpeechKit", Log.DEBUG);
    }

    public void debug(String message) {
        Log.d("SpeechKit", tag + ": " + message);
    }

    public void debugBytes(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, e.g. -1 becomes "ff".
            text.append(String.format("%02x ", b));
        }
        debug(text.toString().trim());
    }
}
