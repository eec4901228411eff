package unnamed;

/**
 * The end of a recording transaction with its result.
 */
final class CompletionState extends SpeechStateBase {
    CompletionState(RecordingTransaction transaction) {
        super(transaction);
    }
}
