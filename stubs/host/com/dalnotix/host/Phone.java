/*
 * Stand-in for the phone: one LWJGL3 window (800x480) per JVM that runs the ApplicationListener an activity hands
 * to AndroidApplication.initialize(), plus the calls tests and the Runner use to drive it from the main Looper.
 */
package com.dalnotix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;

public final class Phone {
    private static final long TIMEOUT_SECONDS = 60;
    private static volatile Lwjgl3Application app;
    private static volatile boolean closed = true;
    private static volatile Activity activity;
    private static volatile ApplicationListener current;
    private static volatile Runnable pending;
    private static volatile Throwable failure;
    private static volatile long frameCount;

    private Phone() {
    }

    /** Builds the activity as Android would (create, start, resume); returns once its listener's create() ran. */
    public static <A extends Activity> A start(Class<A> activityClass) {
        A started = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return started;
    }

    /** The listener now running in the window. */
    public static ApplicationListener listener() {
        return current;
    }

    public static Activity activity() {
        return activity;
    }

    public static boolean isClosed() {
        return closed;
    }

    /** Runs the main Looper's due messages (the game's platform calls post there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void gl(Runnable runnable) {
        gl(() -> {
            runnable.run();
            return null;
        });
    }

    /** Runs the call on the GL thread between two frames and waits for it; its exception is rethrown here. */
    public static <T> T gl(Callable<T> callable) {
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        post(() -> {
            try {
                result[0] = callable.call();
            } catch (Throwable t) {
                error[0] = t;
            } finally {
                done.countDown();
            }
        });
        await(done);
        if (error[0] instanceof RuntimeException) throw (RuntimeException) error[0];
        if (error[0] instanceof Error) throw (Error) error[0];
        if (error[0] != null) throw new RuntimeException(error[0]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** Waits until n more frames were rendered. */
    public static void frames(int n) {
        long target = frameCount + n;
        long end = System.currentTimeMillis() + TIMEOUT_SECONDS * 1000;
        while (frameCount < target) {
            check();
            if (System.currentTimeMillis() > end) throw new AssertionError("no frames rendered");
            sleep(5);
        }
    }

    static void post(Runnable runnable) {
        check();
        app.postRunnable(runnable);
    }

    /** Hands the listener to the window, opening it on first use; the previous listener is disposed. */
    static void show(Activity owner, ApplicationListener listener) {
        activity = owner;
        failure = null;
        CountDownLatch ready = new CountDownLatch(1);
        Runnable swap = () -> {
            try {
                if (current != null) {
                    current.pause();
                    current.dispose();
                }
                current = listener;
                listener.create();
                listener.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            } catch (Throwable t) {
                failure = t;
            } finally {
                ready.countDown();
            }
        };
        if (closed) {
            closed = false;
            current = null;
            pending = swap;
            Thread thread = new Thread(Phone::open, "gl");
            thread.setDaemon(true);
            thread.start();
            // The window is closed before the JVM exits, so GL is not torn down under a running frame.
            Runtime.getRuntime().addShutdownHook(new Thread(Phone::close));
        } else {
            app.postRunnable(swap);
        }
        await(ready);
        check();
    }

    /** Closes the window; the next show() opens a new one. */
    public static void close() {
        if (!closed) app.postRunnable(() -> Gdx.app.exit());
        long end = System.currentTimeMillis() + TIMEOUT_SECONDS * 1000;
        while (!closed && System.currentTimeMillis() < end) sleep(10);
    }

    private static void open() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("phone");
        config.setWindowedMode(800, 480);
        config.setForegroundFPS(60);
        try {
            new Lwjgl3Application(new Host(), config) {
                @Override
                public Preferences getPreferences(String name) {
                    return new AndroidPreferences(activity.getSharedPreferences(name, Context.MODE_PRIVATE));
                }
            };
        } catch (Throwable t) {
            failure = t;
            t.printStackTrace();
        } finally {
            current = null;
            closed = true;
        }
    }

    private static void check() {
        Throwable t = failure;
        if (t != null) {
            failure = null;
            throw new AssertionError("the game failed on the GL thread", t);
        }
        if (closed && pending == null) throw new IllegalStateException("the window is closed");
    }

    private static void await(CountDownLatch latch) {
        long end = System.currentTimeMillis() + TIMEOUT_SECONDS * 1000;
        try {
            while (!latch.await(20, TimeUnit.MILLISECONDS)) {
                if (failure != null || closed || System.currentTimeMillis() > end) {
                    check();
                    throw new AssertionError("timed out waiting for the GL thread");
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The window's own listener: it forwards to the listener the activity handed on. */
    private static final class Host implements ApplicationListener {
        @Override
        public void create() {
            app = (Lwjgl3Application) Gdx.app;
            Runnable first = pending;
            pending = null;
            first.run();
        }

        @Override
        public void resize(int width, int height) {
            if (current != null) current.resize(width, height);
        }

        @Override
        public void render() {
            if (current != null && failure == null) {
                try {
                    current.render();
                } catch (Throwable t) {
                    failure = t;
                    t.printStackTrace();
                }
            }
            frameCount++;
        }

        @Override
        public void pause() {
            if (current != null) current.pause();
        }

        @Override
        public void resume() {
            if (current != null) current.resume();
        }

        @Override
        public void dispose() {
            if (current != null) current.dispose();
        }
    }
}
