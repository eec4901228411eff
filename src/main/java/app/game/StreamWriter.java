package app.game;

import java.io.IOException;

public interface StreamWriter {
    boolean isFinished();

    /**
     * write can fail with IOException, which callers must handle or declare.
     */
    void write(DataWriter dataWriter, int i) throws IOException;
}
