/*
 * Builds the recognition task for microphone input. Its result parser keeps each "text" attribute
 * from the server's response frames in one list. The task's start, end, result and error hooks are
 * each passed through post, with this recognizer as the source.
 */
package app.game;

import android.os.Handler;

import unnamed.RecognitionTransactionImpl;
import unnamed.ResultParser;
import unnamed.ResponseFrame;
import unnamed.SerializedStore;
import unnamed.TransactionRunner;
import unnamed.XmlResponseFrame;

import java.util.ArrayList;

/**
 * The kit's recognizer: records from the microphone and hands the server's text to the listener
 * on the listener's handler.
 */
final class KitRecognizer extends RecognizerBase {
    private final Recognizer.Listener listener;

    KitRecognizer(SpeechKitCore kit, String language, Recognizer.Listener listener, Handler handler) {
        super(kit, language, 1, null, null, handler);
        this.listener = listener;
    }

    @Override
    protected RecognitionTask createRecognitionTask(TransactionRunner runner, String language, boolean partial,
                                                    boolean offline, String languageTag, SerializedStore store) {
        // Only parser creation, transaction creation and the four event hooks are overridden;
        // everything else comes from RecognitionTask.
        return new RecognitionTask<ItemProvider>(runner, offline, partial, language, languageTag, store) {
            @Override
            protected ResultParser createResultParser() {
                return new ResultParser<ItemProvider>() {
                    // One list per parser, filled across every frame that parse sees.
                    private final ArrayList items = new ArrayList();

                    public ItemProvider getResult() {
                        // The lambda returns the same list, not a copy, so frames parsed later
                        // still show up in it.
                        return () -> items;
                    }

                    public boolean parse(ResponseFrame frame) {
                        // Every frame is cast to XmlResponseFrame; any other frame type throws
                        // ClassCastException.
                        String text = ((XmlResponseFrame) frame).getAttribute("text");
                        if (text != null) {
                            items.add(text);
                        }
                        // Frames without a text attribute add nothing and report false.
                        return text != null;
                    }
                };
            }

            @Override
            protected RecognitionTransactionImpl createTransaction(TransactionRunner runner, boolean preferOffline,
                    boolean partialResults, String language, SerializedStore store, ResultParser parser,
                    RecognitionTaskListener listener) {
                // The preferOffline and partialResults flags are not passed to the transaction.
                return new RecognitionTransactionImpl(runner, language, store, parser, listener);
            }

            @Override
            protected void onStart() {
                post(() -> listener.onRecordingBegin(KitRecognizer.this));
            }

            @Override
            protected void onEnd() {
                post(() -> listener.onRecordingDone(KitRecognizer.this));
            }

            @Override
            protected void onResult(ItemProvider result) {
                post(() -> listener.onResults(KitRecognizer.this, result));
            }

            @Override
            protected void onError(SpeechError error) {
                post(() -> listener.onError(KitRecognizer.this, error));
            }
        };
    }
}
