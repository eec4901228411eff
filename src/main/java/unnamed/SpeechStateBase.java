package unnamed;

/**
 * A state of a recording transaction.
 */
abstract class SpeechStateBase extends TransactionState {
    final PromptListener prompt;

    SpeechStateBase(PromptListener prompt) {
        this.prompt = prompt;
    }

    final void endWith(int code) {
        prompt.setState(new FailureEvent(prompt, code, null, null, false));
    }

    final SpeechListener getSpeechListener() {
        return prompt.speechListener;
    }
}
