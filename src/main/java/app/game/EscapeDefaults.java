package app.game;

import org.codehaus.jackson.SerializableString;
import org.codehaus.jackson.io.CharacterEscapes;

/** The standard JSON escapes for ASCII, with no custom sequences. */
public final class EscapeDefaults extends CharacterEscapes {
    public static final EscapeDefaults INSTANCE = new EscapeDefaults();
    private final int[] codes = standardAsciiEscapesForJSON();

    @Override public int[] getEscapeCodesForAscii() { return codes; }

    @Override public SerializableString getEscapeSequence(int ch) { return null; }
}
