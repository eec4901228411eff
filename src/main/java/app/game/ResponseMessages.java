/*
 * Maps a billing response code to readable text.
 */
package app.game;

/**
 * Text for Play Billing response codes.
 */
final class ResponseMessages {
    private static final String[] MESSAGES = {"OK", "User Canceled", "Service Unavailable", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned"};

    static String describe(int code) {
        // Codes 0 to 8 index the array; any other, e.g. -1, gives "-1:Unknown".
        return code >= 0 && code < MESSAGES.length ? MESSAGES[code] : code + ":Unknown";
    }
}
