/*
 * Checks app start under Robolectric: start() opens the launcher intent, expects SplashActivity,
 * follows it to HomeActivity and waits until the splash has stored a URL under each of four
 * preference keys. Other tests reuse start() and then read those stored URLs, the image files kept
 * for them, and the images that the splash and Home pick by the stored gender. One test swaps in
 * an application subclass that drops the phone-state permission before the app's own onCreate
 * runs.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.misarel.so.LookApplication;
import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.util.FileUtils;
import com.misarel.so.util.PreferenceUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The start: the launcher intent, SplashActivity (promotion, hot keywords), then HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Keys of the "SplashActivity" preferences; the image names in
     * launcherOpensHomeAndKeepsPromotion line up with them index by index.
     */
    private static final String[] KEYS = {"maleSp", "femaleSp", "maleBg", "femaleBg"};

    /** Starts the app from its launcher and waits until Home is shown and the four promotion images are kept. */
    static HomeActivity start() {
        Looks.backend();
        Activity splash = Looks.open(launchIntent());
        assertTrue(splash instanceof SplashActivity);
        Activity home = Looks.follow(splash);
        // The splash finishes itself once it has started Home.
        assertTrue(splash.isFinishing());
        Looks.waitUntil(() -> {
            for (String key : KEYS) {
                // An empty value counts as not yet stored, so the wait lasts until all four keys
                // have a value.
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
        String[] images = {"promo_male_sp", "promo_female_sp", "promo_male_bg", "promo_female_bg"};
        for (int i = 0; i < KEYS.length; i++) {
            String url = PreferenceUtil.getPreference("SplashActivity", KEYS[i]);
            // For example, the first key's URL must end with /img/promo_male_sp.png.
            assertTrue(url, url.endsWith("/img/" + images[i] + ".png"));
            // The kept file's path is built from the key and its URL, and the file must be
            // non-empty.
            assertTrue(KEYS[i], new File(FileUtils.buildImagePath(KEYS[i], url)).length() > 0);
        }
    }

    /** The app's version name is the package's; without the phone-state permission it still has a device ID. */
    @Test
    @Config(application = NoPhoneStateApplication.class)
    public void appInfoWithoutPhoneState() {
        // The version name comes from the package.
        assertEquals("1.0", LookApplication.getVersionName());
        assertFalse(LookApplication.getAppDeviceId().isEmpty());
    }

    /** The app as installed without the phone-state permission. */
    public static final class NoPhoneStateApplication extends LookApplication {
        @Override
        public void onCreate() {
            // The permission is denied before super.onCreate so the app's startup already sees it
            // missing; the static device id is emptied so a value from an earlier test cannot
            // carry over.
            shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
            LookApplication.deviceId = "";
            super.onCreate();
        }
    }

    /** The next start shows the kept splash and background of the stored gender; with none stored, the bundled ones. */
    @Test
    public void keptImagesShownForStoredGender() {
        HomeActivity home = start();
        ImageView background = (ImageView) home.findViewById(R.id.zoom_background_image);
        // With no gender stored yet, Home shows the bundled female background resource.
        assertEquals(R.drawable.homefemalebg, shadowOf(background.getDrawable()).getCreatedFromResId());

        // commit() writes synchronously, so the splash built next reads gender 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).edit().putInt("gender", 1).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent())
                .create().start();
        ImageView splashImage = (ImageView) splash.get().findViewById(R.id.activity_splash_img);
        Bitmap kept = splash.get().splashBitmap;
        // assertSame requires the very bitmap object that the splash kept, not an equal copy.
        assertSame(kept, ((BitmapDrawable) splashImage.getDrawable()).getBitmap());
        assertEquals(keptFile("maleSp"), shadowOf(kept).getCreatedFromPath());
        // Resuming and showing the splash lets it go on to Home.
        home = (HomeActivity) Looks.follow(splash.resume().visible().get());
        // the splash lets go of the bitmap it recycles
        assertTrue(kept.isRecycled());
        assertNull(splashImage.getDrawable());
        background = (ImageView) home.findViewById(R.id.zoom_background_image);
        assertEquals(keptFile("maleBg"), shadowOf(((BitmapDrawable) background.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    /**
     * Path of the image file kept for a key's stored URL.
     */
    private static String keptFile(String key) {
        return FileUtils.buildImagePath(key, PreferenceUtil.getPreference("SplashActivity", key));
    }

    /**
     * The launcher intent comes from the package manager, as a home screen would obtain it.
     */
    private static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
