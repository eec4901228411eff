/*
 * Tests SpeechKitWrapper and the objects it creates. There is one wrapper per core until release,
 * and every call made after release is refused. Recognizer start, stop and cancel follow fixed
 * rules, a vocalizer reports speaking, and a recognition query reports results. Parameter values
 * are converted by their type code. Work goes through Dispatcher and listener callbacks are posted
 * to a main-Looper handler, so flush() must run before checking events. Each test gets a started
 * kit from setUp and releases it in tearDown.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Dispatcher;
import unnamed.Microphone;
import unnamed.NativeArray;
import unnamed.NativeContext;
import unnamed.ParameterBundle;
import unnamed.ParameterValue;
import unnamed.SpeechServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechKitTest {
    /**
     * Listener callbacks append here in order, so a test can check both which callbacks came and
     * their sequence.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Callbacks posted to this handler wait on the main Looper until flush() idles it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechKitWrapper kit;

    /**
     * Records each recognizer callback; results show their item list and errors show their code.
     */
    private final Recognizer.Listener recording = new Recognizer.Listener() {
        public void onRecordingBegin(Recognizer recognizer) { events.add("begin"); }
        public void onRecordingDone(Recognizer recognizer) { events.add("done"); }
        public void onResults(Recognizer recognizer, ItemProvider results) { events.add("results " + results.getItems()); }
        public void onError(Recognizer recognizer, SpeechError error) { events.add("error " + error.code); }
    };

    private SpeechKitWrapper create() {
        // Every call passes the same host, app, tag, port, key bytes and backend, so create()
        // finds the existing wrapper while it is unreleased.
        return SpeechKitWrapper.create(RuntimeEnvironment.getApplication(), "localhost", "app", "tag", 443,
                new byte[] {1}, SpeechKitWrapper.Backend.NVC);
    }

    /** Waits until the dispatcher has run what was posted, then delivers the callbacks. */
    private void flush() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        // The latch opens only when the dispatcher reaches this task, after the work posted before
        // it; the 5 s limit turns a hang into a failure.
        Dispatcher.post(latch::countDown, 0);
        assertTrue("dispatcher stuck", latch.await(5, TimeUnit.SECONDS));
        // Only then are the callbacks queued on the main Looper delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws InterruptedException {
        // Sets the text the server returns as a recognition result.
        SpeechServer.recognitionText = "hello";
        kit = create();
        kit.start();
        flush();
    }

    @After
    public void tearDown() {
        kit.release();
    }

    @Test
    public void oneWrapperPerCoreUntilReleased() {
        assertSame(kit, create());
        assertEquals("1.0", kit.getVersion());
        // After release, create() must build a new wrapper.
        kit.release();
        SpeechKitWrapper next = create();
        assertNotSame(kit, next);
        // The live wrapper goes back in kit so tearDown releases it.
        kit = next;
    }

    @Test
    public void callsAfterReleaseAreRefused() {
        Recognizer recognizer = kit.createRecognizer("en_US", recording, handler);
        Vocalizer vocalizer = kit.createVocalizer("hi", "en_US", null, handler);
        kit.release();
        kit.release(); // a second release only warns
        // Kit calls and calls on objects made before release must both throw.
        Runnable[] calls = {kit::start, kit::cancel, recognizer::start, recognizer::stop, recognizer::cancel,
                () -> vocalizer.speak("hi", null)};
        for (Runnable call : calls) {
            try {
                call.run();
                // fail() throws AssertionError, which the catch below does not take, so a call
                // that does not throw fails the test.
                fail();
            } catch (IllegalStateException expected) {
                assertEquals("SpeechKit instance is released", expected.getMessage());
            }
        }
        // A fresh kit for tearDown, since the old one is already released.
        kit = create();
    }

    @Test
    public void stopAndCancelBeforeStartDoNothing() throws InterruptedException {
        SpeechServer.recognitionText = "two points";
        Recognizer recognizer = kit.createRecognizer("en_US", recording, handler);
        // Neither call adds an event, and the volume stays 0 before any start.
        recognizer.cancel();
        recognizer.stop();
        flush();
        assertEquals(0.0F, recognizer.getVolume(), 0.0F);
        recognizer.start();
        flush();
        // While recording, the volume follows the microphone's input level.
        assertEquals(Microphone.inputLevel, recognizer.getVolume(), 0.0F);
        recognizer.stop();
        flush();
        assertEquals(0.0F, recognizer.getVolume(), 0.0F);
        // The cancel and stop before start left no events; only the one recording produced begin,
        // done and results.
        assertEquals(List.of("begin", "done", "results [two points]"), events);
    }

    @Test
    public void cancelAfterStartEndsWithoutResults() throws InterruptedException {
        Recognizer recognizer = kit.createRecognizer("en_US", recording, handler);
        recognizer.start();
        // Cancel right after start ends the recording with only "begin". The later stop is
        // ignored, and so is the second start.
        recognizer.cancel();
        recognizer.stop();
        recognizer.start(); // a task starts once
        flush();
        assertEquals(List.of("begin"), events);
        assertEquals(0.0F, recognizer.getVolume(), 0.0F);
    }

    @Test
    public void kitCancelStopsARecording() throws InterruptedException {
        Recognizer recognizer = kit.createRecognizer("en_US", recording, handler);
        recognizer.start();
        // Cancelling the kit ends the recognizer's recording too: no "done" and no results follow.
        kit.cancel();
        recognizer.stop();
        flush();
        assertEquals(List.of("begin"), events);
    }

    @Test
    public void speakingBeginsThenEnds() throws InterruptedException {
        // The listener records the spoken text and the user object. On success, done carries a
        // null error.
        Vocalizer vocalizer = kit.createVocalizer(null, "en_US", new Vocalizer.Listener() {
            public void onSpeakingBegin(Vocalizer source, String text, Object userObj) {
                events.add("begin " + text + " " + userObj);
            }
            public void onSpeakingDone(Vocalizer source, String text, SpeechError error, Object userObj) {
                events.add("done " + text + " " + error);
            }
        }, handler);
        // 7 is the user object, passed back unchanged in both callbacks.
        vocalizer.speak("swish", 7);
        flush();
        assertEquals(List.of("begin swish 7", "done swish null"), events);
    }

    @Test
    public void queryReportsTheServerStatus() throws InterruptedException {
        RecognitionSession query = kit.createRecognitionSession("commands", GrammarOptions.ContentType.TEXT, "query",
                new RecognitionSession.Listener() {
            public void onResults(RecognitionSession session, QueryResult results) { events.add("ok " + results.isEnabled()); }
            public void onError(RecognitionSession session, SpeechError error) { events.add("error " + error.code); }
        }, handler);
        // The query is built on the kit's thread, so it must run before cancel.
        flush(); // the kit's thread makes the query's command
        // Cancelling after the result arrived adds no error event.
        query.cancel();
        flush();
        assertEquals(List.of("ok true"), events);
    }

    private static ParameterValue value(int type) {
        // Every field is filled, so only the type code decides which value the conversion takes.
        ParameterValue value = new ParameterValue();
        value.type = type;
        value.stringValue = "s";
        value.intValue = 3;
        value.doubleValue = 0.5;
        value.arrayValue = new ArrayList();
        value.mapValue = new HashMap();
        return value;
    }

    @Test
    public void parametersConvertByTypeCode() {
        HashMap map = new HashMap();
        // Codes 0 to 5 map to string, int, array, map, double, and nothing for 5.
        for (int type = 0; type <= 5; type++) {
            map.put("k" + type, value(type));
        }
        ParameterValue list = value(2);
        list.arrayValue.add(value(1));
        list.arrayValue.add(value(4));
        // Inside an array, code 9 is skipped, so the list keeps only 3 and 0.5.
        list.arrayValue.add(value(9));
        map.put("list", list);
        // toNativeMap converts each entry by its type code and leaves out any code it does not
        // handle.
        ParameterBundle bundle = SpeechKitUtils.toNativeMap(new NativeContext(), map);
        assertEquals("s", bundle.entries.get("k0"));
        assertEquals(3, bundle.entries.get("k1"));
        assertTrue(bundle.entries.get("k2") instanceof NativeArray);
        assertTrue(bundle.entries.get("k3") instanceof ParameterBundle);
        assertEquals(0.5, bundle.entries.get("k4"));
        assertFalse(bundle.entries.containsKey("k5"));
        assertEquals(List.of(3, 0.5), ((NativeArray) bundle.entries.get("list")).items);
    }
}
