package com.misarel.so;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test helpers: the backend stand-in on port 80 (stubs/hosts points the app's hosts at it), and waiting on replies. */
public final class Looks {

    private static Backend backend;

    private Looks() {
    }

    /** Starts the backend once for the whole test JVM and returns it. */
    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                backend = new Backend();
                backend.start(80);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start on port 80", e);
            }
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (replies of the HTTP client are posted there), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the app's clock on until the activity starts another screen, then builds that screen from its intent. */
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + 10000;
        while ((next[0] = shadowOf(from).getNextStartedActivity()) == null) {
            assertTrue("no screen was started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return open(next[0]);
    }

    /** Builds, starts and shows the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
