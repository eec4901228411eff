package app.game;

import java.io.IOException;
import java.util.Arrays;
import org.codehaus.jackson.JsonGenerator;

public final class PrettyPrinter implements Indenter {
    private static char spaces[];
    private static String lineSeparator;

    static {
        String sep = null;
        try {
            sep = System.getProperty("line.separator");
        } catch (Throwable t) {
            // falls back to "\n" below
        }
        // Falls back to "\n" when the property is missing or cannot be read.
        lineSeparator = (sep == null) ? "\n" : sep;

        spaces = new char[64];
        Arrays.fill(spaces, ' ');
    }


    /**
     * @inheritDoc
     */
    @Override
    public final void write(JsonGenerator output, int level) throws IOException {
        // The linefeed
        output.writeRaw(lineSeparator);
        // A zero or negative level writes only the line break.
        if (level > 0) {
            // Then indentation, two spaces per level
            // Two spaces per level; level 40 needs 80 spaces, written as one chunk of 64 and then
            // 16.
            int levels = level + level;
            while (levels > 64) {
                output.writeRaw(spaces, 0, 64);
                levels -= spaces.length;
            }
            output.writeRaw(spaces, 0, levels);
        }
    }


    @Override
    public final boolean isFinished() {
        return false;
    }

}
