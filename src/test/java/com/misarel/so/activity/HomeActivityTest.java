/*
 * Robolectric tests for HomeActivity against the test backend on port 80, which Looks starts once
 * per JVM and all tests share. Most tests open Home through openHome, which waits until the
 * hot-star grid has items and then runs 100 ms more of the looper clock. The helpers read grid
 * children, collect the displayed star names, and click a view and return the activity it started.
 * cachedDataShownWhenBackendStopped restarts the backend in finally so later tests can still reach
 * it. Speech and location inputs come from look.* system properties that each test clears.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.util.HotKeywordStore;
import com.misarel.so.util.PreferenceUtil;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.view.MainBannerView;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home: the API_HOME data and what it opens, the cache, search, shake, links, the scrolling header, the push token. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Opens Home with the intent SplashActivity sends and waits for the home data. */
    private static HomeActivity openHome() {
        Looks.backend();
        HomeActivity home = Looks.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Home is built before the reply arrives, so this polls the adapter count while the looper
        // delivers the HTTP result.
        Looks.waitUntil(() -> grid(home, R.id.home_page_hotstar).getCount() > 0);
        // The extra 100 ms of app clock lets posted layout work finish, so getChildAt returns
        // laid-out item views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    private static AdapterView<?> grid(Activity home, int id) {
        return (AdapterView<?>) home.findViewById(id);
    }

    private static List<String> starNames(Activity home) {
        List<String> names = new ArrayList<>();
        AdapterView<?> stars = grid(home, R.id.home_page_hotstar);
        // getChildCount covers only the item views laid out, not every adapter item.
        for (int i = 0; i < stars.getChildCount(); i++) {
            names.add(((TextView) stars.getChildAt(i).findViewById(R.id.home_star_item_content_text)).getText().toString());
        }
        return names;
    }

    private static Intent clicked(Activity home, View view) {
        assertTrue(view.performClick());
        // getNextStartedActivity also consumes the intent, so each call sees only the start caused
        // by this click.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Uploads a photo as a match, as ActivityMatch.upload does, so that Home has a match to show. */
    private static void uploadMatch() throws Exception {
        Looks.backend();
        // An 8×8 JPEG in the files dir is enough; the test needs only a successful upload.
        File photo = GetPictureTest.jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "match.jpg"), 8, 8);
        // A one-element array lets the anonymous callback set the flag that waitUntil polls.
        boolean[] done = {false};
        // onRequestError does nothing, so a failed upload shows up only as waitUntil's 10 s
        // timeout.
        ApiRequestFactory.sendSignedPaged(RequestCache.createRequest(ApiRequestFactory.uploadFileRequest(photo, ""),
                new ApiCallback() {
                    @Override
                    public void onRequestError(HttpMethod method, ApiPath path, ApiRequest req) {
                    }

                    @Override
                    public void onRequestSuccess(HttpMethod method, ApiPath path, ResponseData data, ApiRequest req) {
                        done[0] = true;
                    }
                }));
        Looks.waitUntil(() -> done[0]);
    }

    @Test
    public void showsHomeDataAndOpensIt() throws Exception {
        // Uploading first gives Home exactly one match, which the count check below relies on.
        uploadMatch();
        HomeActivity home = openHome();
        View star = grid(home, R.id.home_page_hotstar).getChildAt(0);
        String name = ((TextView) star.findViewById(R.id.home_star_item_content_text)).getText().toString();
        // The click goes to the star's image; the expected search query is the star's displayed
        // name.
        Intent search = clicked(home, star.findViewById(R.id.home_star_item_content_image));
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(name, search.getStringExtra("data"));

        View tag = grid(home, R.id.home_page_moretype).getChildAt(0);
        search = clicked(home, tag);
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(((TextView) tag.findViewById(R.id.home_item_string_textview)).getText().toString(),
                search.getStringExtra("data"));

        MainBannerView banner = (MainBannerView) ((ViewGroup) home.findViewById(R.id.home_banner_cont)).getChildAt(0);
        ViewPager topics = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its ViewPager; the backend's home data is expected to yield
        // three topic pages.
        assertEquals(3, topics.getAdapter().getCount());
        Intent web = clicked(home, topics.getChildAt(0));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The topic page carries an ActionWebView whose URL must name a topic page with an id
        // parameter.
        assertTrue(((ActionWebView) web.getSerializableExtra("action")).getWebUrl().contains("topic_look.html?id="));

        AdapterView<?> matches = grid(home, R.id.home_page_match_etc);
        assertEquals(1, matches.getCount());
        assertEquals(ActivityMatch.class.getName(), clicked(home, matches.getChildAt(0)).getComponent().getClassName());
    }

    @Test
    public void cachedDataShownWhenBackendStopped() throws Exception {
        List<String> shown = starNames(openHome());
        // Home's cache file in the files dir; waiting until it is non-empty ensures the offline
        // run has something to read.
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "993");
        Looks.waitUntil(() -> cache.length() > 0);
        // With the backend stopped, the second Home can fill its grid only from that cache, so its
        // star names must equal the online run's.
        Looks.backend().stop();
        try {
            HomeActivity offline = Looks.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
            Looks.waitUntil(() -> grid(offline, R.id.home_page_hotstar).getCount() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(shown, starNames(offline));
        } finally {
            // Restarted in finally because the same backend instance serves every later test.
            Looks.backend().start(80);
        }
    }

    /** The hint is a saved hot keyword, also with fewer than ten saved; the box opens search; what is heard is searched. */
    @Test
    public void searchHintBoxAndVoice() {
        Looks.backend();
        // Only two keywords are saved, fewer than ten, so every hint must be one of these two.
        PreferenceUtil.putPreference(HotKeywordStore.prefFileName, HotKeywordStore.hotKeywordKey, "风衣,短靴");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = controller.get();
        for (int i = 0; i < 10; i++) {
            String hint = home.headerSearchText.getText().toString();
            assertTrue(hint, hint.equals("风衣") || hint.equals("短靴"));
            assertEquals(hint, ((TextView) home.findViewById(R.id.home_header_tv_search)).getText().toString());
            // Each pass through pause, stop, start and resume checks that the resumed screen still
            // shows a saved word in both header fields.
            controller.pause().stop().start().resume();
        }

        assertEquals(SearchHistoryActivity.class.getName(),
                clicked(home, home.findViewById(R.id.header_search_text_rl)).getComponent().getClassName());

        // The property fixes what voice input returns; the heard text must open a search and head
        // the saved search history.
        System.setProperty("look.speech.text", "白衬衫");
        try {
            assertTrue(home.speechButton.performClick());
            // follow runs the clock until Home starts its next screen, then builds it; its intent
            // is the search request.
            Intent search = Looks.follow(home).getIntent();
            assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("白衬衫", search.getStringExtra("data"));
            assertTrue(PreferenceUtil.getPreference("common", "search_history").startsWith("白衬衫"));
        } finally {
            System.clearProperty("look.speech.text");
        }
    }

    @Test
    public void shakeFlipsGenderAndReloads() throws Exception {
        // The accelerometer is registered before Home opens so that Home can subscribe to it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        HomeActivity home = openHome();
        List<String> before = starNames(home);
        ImageView background = (ImageView) home.findViewById(R.id.zoom_background_image);
        Drawable femaleBackground = background.getDrawable();
        // Two readings 100 ms apart, from rest to 150 on each axis, which the test expects Home to
        // count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0, 0, 0}).build(), accelerometer);
        Thread.sleep(100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {150, 150, 150}).build(), accelerometer);

        // The shake sets the gender preference to 1, shows the toast 型男 and replaces the zoom
        // background drawable.
        assertEquals(1, PreferenceUtil.getIntPreference("common", "gender"));
        assertEquals("型男", ShadowToast.getTextOfLatestToast());
        assertNotSame(femaleBackground, background.getDrawable());
        // Waits for the reload to produce a non-empty star list different from the one before the
        // shake.
        Looks.waitUntil(() -> !starNames(home).isEmpty() && !starNames(home).equals(before));
        // the reloaded six tags in four columns: the grid is two rows high
        AdapterView<?> tags = grid(home, R.id.home_page_moretype);
        assertEquals(6, tags.getCount());
        // With each term converted separately by dpToPx, the expected height is 12 + 2 × (22 + 12)
        // = 80 dp for two rows.
        assertEquals(ViewUtils.dpToPx(12) + 2 * (ViewUtils.dpToPx(22) + ViewUtils.dpToPx(12)), tags.getLayoutParams().height);
        // Also waits until the reload has left saved hot keywords in HotKeywordStore.
        Looks.waitUntil(() -> HotKeywordStore.loadSavedHotKeywords() != null);
    }

    @Test
    public void linksOpenTheirScreens() {
        HomeActivity home = openHome();
        // links[i] pairs with screens[i]; each click must start exactly that activity.
        int[] links = {R.id.home_text_more_1, R.id.home_text_more_2, R.id.home_text_more_3,
                R.id.home_header_search_tv_take, R.id.home_page_setting};
        Class<?>[] screens = {TopicsActivity.class, StarDetailActivtiy.class, ActivityMatch.class,
                ActivityGetPicture.class, SettingsActivity.class};
        for (int i = 0; i < links.length; i++) {
            assertEquals(screens[i].getName(), clicked(home, home.findViewById(links[i])).getComponent().getClassName());
        }
    }

    /** Scrolled up, the page's search bar gives way to the header with its background; scrolled back, it returns. */
    @Test
    public void headerFollowsScroll() {
        HomeActivity home = openHome();
        // Scrolling far past the end clamps at the bottom; there the location bar must hide and
        // the collapsed header and its background must show.
        home.scrollView.scrollTo(0, 100000);
        assertEquals(View.VISIBLE, home.searchHeaderHide.getVisibility());
        assertEquals(View.VISIBLE, home.headerHideBg.getVisibility());
        assertEquals(View.INVISIBLE, home.searchLocationLayout.getVisibility());
        // Back at 0 all three visibilities revert.
        home.scrollView.scrollTo(0, 0);
        assertEquals(View.INVISIBLE, home.searchHeaderHide.getVisibility());
        assertEquals(View.INVISIBLE, home.headerHideBg.getVisibility());
        assertEquals(View.VISIBLE, home.searchLocationLayout.getVisibility());
    }

    @Test
    public void deviceTokenRegistered() {
        // The push SDK's registration id; the backend counts registrations per token.
        String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        // Counted before opening Home because earlier tests in the JVM may already have registered
        // this token; exactly one more is expected.
        int before = Looks.backend().pushRegistrations(token);
        openHome();
        Looks.waitUntil(() -> Looks.backend().pushRegistrations(token) > before);
        assertEquals(before + 1, Looks.backend().pushRegistrations(token));
    }
}
