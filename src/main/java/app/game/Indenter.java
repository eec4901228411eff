/*
 * A contract for writing indentation at a given nesting level to a Jackson JsonGenerator.
 */
package app.game;

import java.io.IOException;
import org.codehaus.jackson.JsonGenerator;

public interface Indenter {
    boolean isFinished();

    void write(JsonGenerator output, int level) throws IOException;
}
