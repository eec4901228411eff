package app.game;

import java.io.IOException;
import org.codehaus.jackson.JsonGenerator;

public interface StreamWriter {
    boolean isFinished();

    /**
     * write can fail with IOException, which callers must handle or declare.
     */
    void write(JsonGenerator dataWriter, int i) throws IOException;
}
