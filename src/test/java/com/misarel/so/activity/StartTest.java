package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.util.FileUtils;
import com.misarel.so.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher intent, SplashActivity (promotion, hot keywords), then HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String[] KEYS = {"maleSp", "femaleSp", "maleBg", "femaleBg"};

    /** Starts the app from its launcher and waits until Home is shown and the four promotion images are kept. */
    static HomeActivity start() {
        Looks.backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Looks.open(launch);
        assertTrue(splash instanceof SplashActivity);
        Activity home = Looks.follow(splash);
        assertTrue(splash.isFinishing());
        Looks.waitUntil(() -> {
            for (String key : KEYS) {
                if (PreferenceUtil.getPreference("SplashActivity", key).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        return (HomeActivity) home;
    }

    @Test
    public void launcherOpensHomeAndKeepsPromotion() {
        start();
        for (String key : KEYS) {
            String url = PreferenceUtil.getPreference("SplashActivity", key);
            // the backend's promotion reply names promo_<gender>_<bg|sp>.png
            String gender = key.startsWith("male") ? "male" : "female";
            assertTrue(url, url.endsWith("/img/promo_" + gender + "_" + key.substring(key.length() - 2).toLowerCase() + ".png"));
            assertNotNull(key, BitmapFactory.decodeFile(FileUtils.buildImagePath(key, url)));
        }
    }

    /** The next start shows the kept splash and background of the stored gender; with none stored, the bundled ones. */
    @Test
    public void keptImagesShownForStoredGender() {
        long t0 = System.currentTimeMillis();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = start();
        System.out.println("T start " + (System.currentTimeMillis() - t0));
        ImageView background = (ImageView) home.findViewById(R.id.zoom_hide_background_image);
        assertEquals(R.drawable.homefemalebg, shadowOf(background.getDrawable()).getCreatedFromResId());

        RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).edit().putInt("gender", 1).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("T clock " + android.os.SystemClock.uptimeMillis() + " anim " + android.view.animation.AnimationUtils.currentAnimationTimeMillis());
        org.robolectric.android.controller.ActivityController<SplashActivity> c = org.robolectric.Robolectric.buildActivity(SplashActivity.class, launch).create().start();
        System.out.println("T created " + c.get().isFinishing());
        c.resume();
        System.out.println("T resumed " + c.get().isFinishing() + " " + ((ImageView) c.get().findViewById(R.id.activity_splash_img)).getAnimation().getStartTime() + " clock " + android.os.SystemClock.uptimeMillis());
        c.visible();
        System.out.println("T visible " + c.get().isFinishing() + " " + ((ImageView) c.get().findViewById(R.id.activity_splash_img)).getAnimation().getStartTime()+ " clock " + android.os.SystemClock.uptimeMillis());
        SplashActivity splash = c.get();
        ImageView splashImage = (ImageView) splash.findViewById(R.id.activity_splash_img);
        System.out.println("T open " + (System.currentTimeMillis() - t0) + " " + splashImage.getDrawable() + " " + splash.splashBitmap + " " + splash.isFinishing());
        assertTrue(((BitmapDrawable) splashImage.getDrawable()).getBitmap() == splash.splashBitmap);
        home = (HomeActivity) Looks.follow(splash);
        assertNull(splash.splashBitmap);
        background = (ImageView) home.findViewById(R.id.zoom_hide_background_image);
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
        assertEquals(0, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
