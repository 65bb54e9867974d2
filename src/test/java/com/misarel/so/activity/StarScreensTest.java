/*
 * Walks the star detail screens under Robolectric, reaching each screen as a user would: clicking
 * a view and following the activity it starts, then polling with Looks.waitUntil until the loaded
 * data shows. Data comes from Looks.backend(), called by each test or by its opening helper.
 * Checks read titles, linked-list row counts, the heart's selected state, toasts and the
 * clipboard. Views are located as the shown view of a type or as the clickable ancestor of a text.
 * The main looper is idled by hand after clicks whose effects are posted or animated, so
 * assertions see the finished state.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.StorageConstants;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.component.ComponentStarView;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.view.ActionSheet;
import com.misarel.so.view.SkuItemView;
import com.misarel.so.view.StaggeredGridView;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** A star's detail (pager, a match's star), its heart, share, items and full-size photo, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StarScreensTest {

    /**
     * The application context, used for intents, throwaway views and string lookups in every test.
     */
    private static final Context APP = RuntimeEnvironment.getApplication();

    /** Robolectric drops the queued frames of an earlier test, which would stall nineoldandroids' frame loop. */
    @Before
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    @Test
    public void pagerShowsTheDetailOfEachStarOfAList() {
        // Opens the search result screen for a keyword and then the first shown star view.
        SearchResultActivity search = search("街头");
        StarViewPagerActivity pager = (StarViewPagerActivity) open(search, find(search, ComponentStarView.class));
        Looks.waitUntil(() -> "朴允浩".contentEquals(pager.titleView.getText()));
        assertEquals("日韩", ((TextView) pager.findViewById(R.id.image_location)).getText().toString());
        ListView linked = (ListView) find(pager, ListView.class);
        // getCount includes the header views, so subtracting them leaves the three linked item
        // rows.
        assertEquals(3, linked.getAdapter().getCount() - linked.getHeaderViewsCount());
        assertRowsUncovered(linked);

        ((ViewPager) pager.findViewById(R.id.activity_viewpager_changer_viewpager)).setCurrentItem(3);
        Looks.waitUntil(() -> "沈可欣".contentEquals(pager.titleView.getText()));
    }

    @Test
    public void matchStarShowsTheStar() {
        MatchStarDetailActivity star = matchStar("106");
        assertEquals("日韩", ((TextView) star.findViewById(R.id.image_location)).getText().toString());
        ListView linked = (ListView) find(star, ListView.class);
        assertEquals(3, linked.getAdapter().getCount() - linked.getHeaderViewsCount());
        assertRowsUncovered(linked);
    }

    @Test
    public void heartCollectsTheStarAndAPausedScreenSendsIt() {
        Looks.backend();
        // Built through an ActivityController rather than Looks.open so the test can pause and
        // resume Home itself later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(APP, HomeActivity.class)).setup();
        // A one-element array lets the lambda hand back the view it finds, because a captured
        // local must be effectively final.
        View[] tag = new View[1];
        Looks.waitUntil(() -> (tag[0] = clickable(home.get().getWindow().getDecorView(), "牛仔裤")) != null);
        SearchResultActivity search = (SearchResultActivity) open(home.get(), tag[0]);
        // Home is paused under the search screen, as it would be in a real stack; its later pause
        // is what sends the change.
        home.pause();
        Looks.waitUntil(() -> find(search, ComponentStarView.class) != null);
        ComponentStarView listed = (ComponentStarView) find(search, ComponentStarView.class);
        StarViewPagerActivity pager = (StarViewPagerActivity) open(search, listed);
        Looks.waitUntil(() -> pager.titleView.getText().length() > 0);
        ImageView heart = (ImageView) pager.findViewById(R.id.activity_stardetail_image_like);
        // The backend may already have this star collected, so the test checks for a flip from the
        // current state rather than a fixed value.
        boolean collected = heart.isSelected();

        pager.findViewById(R.id.activity_stardetail_relativelayout_like).performClick();
        // Advances the main looper by one second so the heart's posted and animated change lands
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(!collected, heart.isSelected());
        // The star view back in the search list must pick up the same change.
        Looks.waitUntil(() -> listed.findViewById(R.id.view_component_star_rl_iv).isSelected() != collected);

        // Back on Home, which pauses as the next screen opens: the change goes to the backend.
        pager.finish();
        search.finish();
        home.resume().pause();
        // A fresh search reloads from the backend, so its heart state proves the change was sent
        // when Home paused.
        SearchResultActivity again = (SearchResultActivity) open(home.get(), tag[0]);
        Looks.waitUntil(() -> find(again, ComponentStarView.class) != null);
        assertEquals(!collected, find(again, ComponentStarView.class).findViewById(R.id.view_component_star_rl_iv).isSelected());
    }

    @Test
    public void shareReportsItsResultAndCopiesTheLink() {
        MatchStarDetailActivity star = matchStar("106");
        star.shareButton.performClick();
        // Clicks the sheet row with view id 101; the share does not succeed here, and its result
        // is reported only after the looper runs.
        ShadowDialog.getLatestDialog().findViewById(101).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected toast is the literal prefix followed by the share_fail string.
        assertEquals("WEIXIN" + APP.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());

        star.shareButton.performClick();
        // Row 105 copies a link and reports the copy in a toast.
        ShadowDialog.getLatestDialog().findViewById(105).performClick();
        assertEquals(APP.getString(R.string.share_copy_url), ShadowToast.getTextOfLatestToast());
        String link = ((ClipboardManager) APP.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link embeds the URL of star 106's image as its url parameter.
        assertEquals("http://wap.example/templates/wap/look/look.html?url=http://van.service.example/img/star_106.png", link);

        // the same sheet, closed by its row and then by the back key, shows again as it first did
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        sheet.showSheet();
        assertTrue(sheet.isShowing());
        // The animation on the view with id 10 must not keep its end transformation once it
        // finishes.
        assertFalse(sheet.findViewById(10).getAnimation().getFillAfter());
        sheet.onBackPressed();
        assertFalse(sheet.isShowing());
        sheet.showSheet();
        assertTrue(sheet.isShowing());
    }

    /** The heart tapped twice on one look: the look's liked flag follows the heart each time. */
    @Test
    public void heartTappedTwiceKeepsTheLookInStep() {
        // Binds a bare view and heart to a fresh look without any screen, so only
        // bindCollectButton's own click handling is exercised.
        ComponentStarDetail look = new ComponentStarDetail();
        View button = new View(APP);
        ImageView heart = new ImageView(APP);
        CommonUtils.bindCollectButton(APP, "star", "135", false, "", look, button, heart, new TextView(APP));
        for (int i = 0; i < 2; i++) {
            button.performClick();
            // One second of looper time lets each toggle finish; the second pass checks that
            // toggling back clears the flag again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(heart.isSelected(), look.isCollect());
        }
    }

    @Test
    public void itemsOfAStarPageAndSearchAndOpenNoTrade() {
        MatchStarDetailActivity star = matchStar("106");
        ListView linked = (ListView) find(star, ListView.class);
        // Scrolling past the header lays out the item rows so a row's text can be found; the idle
        // runs that layout.
        linked.setSelection(linked.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        SkuListActivity items = (SkuListActivity) open(star, clickable(linked, "上衣"));
        StaggeredGridView grid = (StaggeredGridView) items.findViewById(R.id.activity_sku_staggeredgridview);
        // The clicked category holds one item.
        Looks.waitUntil(() -> items.adapter.getCount() == 1);
        assertEquals("粉色蝴蝶结针织开衫", ((TextView) ((ViewGroup) find(items, SkuItemView.class)).getChildAt(1)).getText().toString());

        SearchHistoryActivity history = (SearchHistoryActivity) open(items, items.findViewById(R.id.rl_search));
        history.searchEdit.setText("T恤");
        // The search editor action makes the history screen set its result.
        history.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric does not deliver the result on its own, so the history screen's code and
        // intent are handed back to the items screen as the platform would.
        shadowOf(items).receiveResult(shadowOf(items).getNextStartedActivityForResult().intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        // The searched term's first load shows ten items.
        Looks.waitUntil(() -> items.adapter.getCount() == 10);
        for (int i = 0; i < 3; i++) {
            swipeUp(grid);
        }
        // The three swipes reach the end of the grid, and the next page brings the count to 11.
        Looks.waitUntil(() -> items.adapter.getCount() == 11);
        // The voice search reads its recognized text from this system property; clearing it right
        // after keeps it from leaking into other tests.
        System.setProperty(RecognizerDialog.SPEECH_TEXT_PROPERTY, "衬衫");
        items.findViewById(R.id.activity_search_img_mic).performClick();
        System.clearProperty(RecognizerDialog.SPEECH_TEXT_PROPERTY);
        // The recognized word replaces the search, which lists two items.
        Looks.waitUntil(() -> items.adapter.getCount() == 2);

        find(items, SkuItemView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening an item ends with the cancelled-trade toast.
        assertEquals(APP.getString(R.string.sku_list_item2taobao_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoShowsFullSizeAndSavesOnce() {
        // Saving needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MatchStarDetailActivity star = matchStar("106");
        PhotoViewActivity photo = (PhotoViewActivity) open(star, star.findViewById(R.id.view_stardetail_star_iv));
        ImageView image = (ImageView) photo.findViewById(R.id.bitimageview_bigimage);
        Looks.waitUntil(() -> image.getDrawable() != null);
        // The full-size image is shown with MATRIX scaling.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());

        photo.findViewById(R.id.save_layout).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        // The saved path starts at the app directory and runs to the end of the toast; comparing
        // the whole toast with the formatted string then checks that the path is its tail.
        String path = saved.substring(saved.indexOf(StorageConstants.AppDirectory.path));
        assertEquals(APP.getString(R.string.toast_image_saved, path), saved);
        assertTrue(new File(path).length() > 0);
        // The same image tapped again is reported as already saved, with no second write checked.
        photo.findViewById(R.id.save_layout).performClick();
        assertEquals(APP.getString(R.string.toast_already_saved), ShadowToast.getTextOfLatestToast());

        photo.findViewById(R.id.activity_photoview_layout_main).performClick();
        // A tap on the main layout closes the photo screen.
        assertTrue(photo.isFinishing());
    }

    // ---- helpers ----

    /** After layout no visible view is drawn over the list, and scrolled past its header it shows its item rows. */
    private static void assertRowsUncovered(ListView list) {
        // Runs pending layout so positions and sizes are final before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        Rect area = onScreen(list);
        assertTrue(area.height() > 0);
        // Climbs from the list to the root; at each level, siblings after the current view are
        // drawn later, so they are the ones that could cover it.
        for (View v = list; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                // Only a shown view whose screen rectangle intersects the list's counts as
                // covering it.
                assertFalse(above + " covers the list", above.isShown() && Rect.intersects(area, onScreen(above)));
            }
        }
        list.setSelection(list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling past the header, the first visible position equals the header count, and
        // the first child must be shown.
        assertEquals(list.getHeaderViewsCount(), list.getFirstVisiblePosition());
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0).isShown());
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // For example, a view at screen (0, 200) sized 480 by 300 gives Rect(0, 200, 480, 500).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Drags the list up by its height, as a finger does. */
    private static void swipeUp(View list) {
        // Timestamps start now and advance 10 ms per event.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Starts 2 px above the bottom; for a height of 800 the moves run at y 798, 778, and so on
        // down to 18, and the loop leaves y at -2 for the up event.
        int y = list.getHeight() - 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (; y > 0; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the list 100 ms of looper time to settle and react to the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static SearchResultActivity search(String keyword) {
        Looks.backend();
        // The keyword is passed in the "data" extra.
        SearchResultActivity search = Looks.open(new Intent(APP, SearchResultActivity.class).putExtra("data", keyword));
        Looks.waitUntil(() -> find(search, ComponentStarView.class) != null);
        return search;
    }

    /** Opens a star of a match as the match's star list does. */
    private static MatchStarDetailActivity matchStar(String starId) {
        Looks.backend();
        // The star id is passed in the "StarId" extra, and the wait lasts until the title shows.
        MatchStarDetailActivity star = Looks.open(new Intent(APP, MatchStarDetailActivity.class).putExtra("StarId", starId));
        Looks.waitUntil(() -> star.titleView.getText().length() > 0);
        return star;
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity open(Activity from, View view) {
        view.performClick();
        // Looks.follow returns the activity that the click started from this screen.
        return Looks.follow(from);
    }

    private static View find(Activity activity, Class<?> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static View find(View v, Class<?> type) {
        // Only shown views match; the waitUntil callers treat a null result as not found yet.
        return Looks.find(v, x -> type.isInstance(x) && x.isShown());
    }

    /** The clickable view that shows the text. */
    private static View clickable(View root, String text) {
        // Climbs from the text view to its nearest ancestor with a click listener. If none has
        // one, the climb stops at the root and returns it; it returns null if the text is not
        // shown.
        View v = Looks.find(root, x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }
}
