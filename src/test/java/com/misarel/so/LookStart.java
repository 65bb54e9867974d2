package com.misarel.so;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, starts the app from the
 * manifest's launcher intent in its host, Robolectric, follows it on to HomeActivity and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LookStart {

    @Test
    public void start() {
        Looks.backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Looks.open(launch);
        System.out.println("started " + splash.getClass().getName());
        Activity home = Looks.follow(splash);
        Looks.waitUntil(() -> Looks.find(home.getWindow().getDecorView(),
                v -> v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 0) != null);
        System.out.println("now showing " + home.getClass().getName() + ":");
        print(home.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
