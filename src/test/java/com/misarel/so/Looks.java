package com.misarel.so;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.misarel.so.activity.AuthorizationActivity;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.view.LoginStepView;
import com.misarel.so.view.WodfanEditText;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** A finger drag on the activity's window from (x, fromY) to (x, toY), then 0.5 s of the app's clock. */
    public static void drag(Activity activity, float x, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                    android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the sign-in screen the way the app does when an action needs a signed-in user (CommonUtils.checkLogin). */
    public static AuthorizationActivity openSignIn() {
        backend();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(!CommonUtils.checkLogin(from));
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Signs up through the sign-in screen's RegisterFragment with the code the backend sent; ends signed in. */
    public static void signUp(String phone, String password) {
        AuthorizationActivity auth = openSignIn();
        auth.findViewById(R.id.login_register_tv).performClick();
        type(auth, R.id.register_telno_edittext, phone);
        type(auth, R.id.register_password_edittext, password);
        auth.findViewById(R.id.register_tv).performClick();
        LoginStepView steps = (LoginStepView) auth.findViewById(R.id.register_loginstep);
        waitUntil(() -> steps.getStep() == 2);
        type(auth, R.id.register_safekey_edittext, backend().smsCode(phone));
        auth.findViewById(R.id.register_tv).performClick();
        waitUntil(() -> steps.getStep() == 3);
        auth.findViewById(R.id.register_tv).performClick();
        waitUntil(auth::isFinishing);
    }

    /** Types text into one of the sign-in screens' WodfanEditText fields. */
    public static void type(Activity activity, int id, String text) {
        ((WodfanEditText) activity.findViewById(id)).setInputText(text);
    }

    /** The first view of the tree (depth first, the root first) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first button of the tree that shows the text, or null. */
    public static View button(View view, String text) {
        return find(view, v -> v instanceof Button && text.contentEquals(((Button) v).getText()));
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
