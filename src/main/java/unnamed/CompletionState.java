package unnamed;

/**
 * A recording transaction that ended with its result.
 */
final class CompletionState extends SpeechStateBase {
    CompletionState(RecordingTransaction transaction) {
        super(transaction);
    }
}
