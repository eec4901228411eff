package unnamed;

/**
 * A text-to-speech transaction: the text to read, the player it streams to, and how it ended.
 */
public abstract class StateContext extends TransactionBase {
    String ttsType;
    String ttsInput;
    SpeechPlayer speechPlayer;
    StateListener listener;
    int endCode;
    Object result;
    String message;

    abstract void beginStreaming();
}
