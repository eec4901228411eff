/*
 * Tests the tween rules on a plain Box whose x one registered accessor reads and writes. Sequences
 * run their children one after another and report one event when the last ends. Repeat-forever
 * tweens wrap their time and never complete, and a repeated sequence restarts from each child's
 * first start values. A tween added during update is first stepped on the next update. move()
 * builds a linear MoveTween of one value, so positions can be checked with plain arithmetic.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** The tween rules the menu screens rest on. */
public class TweenTest {

    static class Box { float x; }

    /**
     * A subclass with no accessor of its own, used to check that the accessor registered for Box
     * also serves subclasses.
     */
    static class Sub extends Box { }

    static class BoxAccessor implements TweenAccessor<Box> {
        public void setValues(Box target, int type, float[] values) { target.x = values[0]; }
        /**
         * Returns 1, the number of values written, since a Box tweens only x.
         */
        public int getValues(Box target, int type, float[] values) { values[0] = target.x; return 1; }
    }

    final ArrayList<Integer> events = new ArrayList<Integer>();
    final TweenCallback recorder = new TweenCallback() {
        public void onEvent(int type, Tween<?> source) { events.add(type); }
    };

    static { Tween.registerAccessor(Box.class, new BoxAccessor()); }

    static MoveTween move(Box box, float to, float duration) {
        // Type 1 is ignored by BoxAccessor, which always moves x.
        MoveTween tween = MoveTween.create(box, 1, duration);
        tween.targetValues[0] = to;
        tween.easing = Easing.linear;
        return tween;
    }

    @Test
    public void sequenceRunsChildrenInTurnAndReportsCompleteOnce() {
        // a is a Sub, so looking up its accessor must fall back to the one registered for Box.
        Box a = new Sub(), b = new Box();
        b.x = 10;
        TweenManager manager = new TweenManager();
        Tween<?> seq = TweenSequence.create().start().then(move(a, 100, 1)).then(move(b, 20, 2)).end().addTo(manager);
        seq.callback = recorder;
        // After 0.5 s a is halfway from 0 to 100, which is 50; b has not started.
        manager.update(0.5f);
        assertEquals(50, a.x, 0.01f);
        assertEquals(10, b.x, 0.01f);
        // After 2.0 s in all, a finished at 1 s and b has run 1 of its 2 s, from 10 towards 20,
        // giving 15.
        manager.update(1.5f);
        assertEquals(100, a.x, 0.01f);
        assertEquals(15, b.x, 0.01f);
        assertTrue(events.isEmpty());
        // At 3.1 s b has finished at 20. Only now does the sequence give its single event, type 8,
        // and leave the manager.
        manager.update(1.1f);
        assertEquals(20, b.x, 0.01f);
        assertEquals(1, events.size());
        assertEquals(8, (int) events.get(0));
        assertTrue(manager.tweens.isEmpty());
    }

    @Test
    public void repeatForeverRestartsAndNeverCompletes() {
        Box a = new Box();
        TweenManager manager = new TweenManager();
        MoveTween spin = move(a, -360, 3);
        spin.callback = recorder;
        spin.repeatForever().addTo(manager);
        manager.update(1.5f);
        // 1.5 of 3 s gives -180.
        assertEquals(-180, a.x, 0.01f);
        // 4.5 s in all wraps to 1.5 s of the 3 s cycle, so x is -180 again and the tween stays in
        // the manager.
        manager.update(3f);
        assertEquals(-180, a.x, 0.01f);
        assertTrue(events.isEmpty());
        assertEquals(1, manager.tweens.size());
    }

    @Test
    public void repeatedSequenceReplaysFromTheFirstStart() {
        Box a = new Box();
        a.x = 1;
        TweenManager manager = new TweenManager();
        // The cycle is 4 s: a goes from 1 to 0.7 over 2 s, then from 0.7 back to 1 over 2 s.
        TweenSequence.begin().then(move(a, 0.7f, 2)).then(move(a, 1, 2)).repeatForever().addTo(manager);
        manager.update(2f);
        manager.update(2.5f);
        // At 4.5 s the sequence is 0.5 s into its replay, back in the first child from its start
        // value 1: 1 - 0.3 * 0.25 = 0.925.
        assertEquals(1 - 0.3f * 0.25f, a.x, 0.01f);
        manager.update(1f);
        // At 5.5 s it is 1.5 s into the first child: 1 - 0.3 * 0.75 = 0.775, the same as 0.7 + 0.3
        // * 0.25.
        assertEquals(0.7f + 0.3f * 0.25f, a.x, 0.01f);
    }

    @Test
    public void callbackAddingATweenDuringUpdateStartsNextUpdate() {
        final Box a = new Box();
        final TweenManager manager = new TweenManager();
        MoveTween first = move(a, 5, 1).addTo(manager);
        first.callback = new TweenCallback() {
            // Any event from the first tween adds a second tween from x 5 to 6, with the recorder
            // as its callback.
            public void onEvent(int type, Tween<?> source) { move(a, 6, 1).addTo(manager).callback = recorder; }
        };
        manager.update(1.5f);
        // After this update the first tween is gone and the new one is queued; it has not moved x
        // yet, which still reads 5.
        assertEquals(1, manager.tweens.size());
        assertEquals(5, a.x, 0.01f);
        manager.update(0.5f);
        // The new tween starts on this update: 0.5 of 1 s from 5 to 6 gives 5.5; the next 0.6 s
        // ends it at 6 with one recorded event.
        assertEquals(5.5f, a.x, 0.01f);
        manager.update(0.6f);
        assertEquals(6, a.x, 0.01f);
        assertEquals(1, events.size());
    }
}
