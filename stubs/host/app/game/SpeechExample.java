package app.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Dispatcher;
import unnamed.SpeechServer;

/**
 * Example of the speech kit against the stand-in server, microphone and speaker: speaks a text,
 * runs a recognition and a query, and prints each callback. The kit works on android.os Looper
 * threads and logs through android.util.Log, so it runs under Robolectric:
 * mvn -B -q -o test -Dtest=SpeechExample
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechExample {
    private int callbacks;

    private void print(String line) {
        System.out.println("speech example: " + line);
        callbacks++;
    }

    /** Delivers callbacks posted to the main Looper until there are n of them. */
    private void awaitCallbacks(int n) throws InterruptedException {
        for (int i = 0; callbacks < n && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws InterruptedException {
        SpeechServer.recognitionText = "nothing but net";
        Handler handler = new Handler(Looper.getMainLooper());
        SpeechKitWrapper kit = SpeechKitWrapper.create(RuntimeEnvironment.getApplication(), "localhost", "example",
                "tag", 443, new byte[] {1, 2, 3}, SpeechKitWrapper.Backend.NVC);
        System.out.println("speech example: kit " + kit.getVersion());
        kit.start();

        Vocalizer vocalizer = kit.createVocalizer(null, "en_US", new Vocalizer.Listener() {
            public void onSpeakingBegin(Vocalizer source, String text, Object userObj) {
                print("speaking begin \"" + text + "\"");
            }
            public void onSpeakingDone(Vocalizer source, String text, SpeechError error, Object userObj) {
                print("speaking done \"" + text + "\" error=" + error);
            }
        }, handler);
        vocalizer.speak("Game on", null);
        awaitCallbacks(2);

        Recognizer recognizer = kit.createRecognizer("en_US", new Recognizer.Listener() {
            public void onRecordingBegin(Recognizer recognizer) { print("recording begin"); }
            public void onRecordingDone(Recognizer recognizer) { print("recording done"); }
            public void onResults(Recognizer recognizer, ItemProvider results) { print("results " + results.getItems()); }
            public void onError(Recognizer recognizer, SpeechError error) { print("recording error " + error); }
        }, handler);
        recognizer.start();
        awaitCallbacks(3);
        System.out.println("speech example: volume " + recognizer.getVolume());
        recognizer.stop();
        awaitCallbacks(5);

        RecognitionSession query = kit.createRecognitionSession("commands", GrammarOptions.ContentType.TEXT, "query",
                new RecognitionSession.Listener() {
                    public void onResults(RecognitionSession session, QueryResult results) {
                        print("query result enabled=" + results.isEnabled());
                    }
                    public void onError(RecognitionSession session, SpeechError error) { print("query error " + error); }
                }, handler);
        // QueryTask.cancel() runs its command once the kit's thread has made it.
        CountDownLatch made = new CountDownLatch(1);
        Dispatcher.post(made::countDown, 0);
        made.await(5, TimeUnit.SECONDS);
        query.cancel();
        awaitCallbacks(6);
        kit.release();
    }
}
