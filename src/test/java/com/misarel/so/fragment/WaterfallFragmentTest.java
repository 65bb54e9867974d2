package com.misarel.so.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.activity.MainFragmentGroup;
import com.misarel.so.activity.WebViewActivity;
import com.misarel.so.api.ApiClient;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.component.ComponentStarView;
import com.misarel.so.view.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** MainFragmentGroup (started by its own intent, as the manifest declares it) with its WaterfallFragment. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallFragmentTest {

    private static MainFragmentGroup open() {
        Looks.backend();
        return Looks.open(new Intent(RuntimeEnvironment.getApplication(), MainFragmentGroup.class));
    }

    /** The grid of the waterfall on top: 全部明星 adds a new one over the filtered one. */
    private static StaggeredGridView grid(MainFragmentGroup group) {
        return (StaggeredGridView) group.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container)
                .getView().findViewById(R.id.fragment_water_fall_staggeredgridview);
    }

    /** The stars the grid shows (its items without banner and footer). */
    static int stars(MainFragmentGroup group) {
        StaggeredGridView grid = grid(group);
        return grid.getAdapter() == null ? -1
                : grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount();
    }

    @Test
    public void bannerPagesRefreshAndTop() {
        MainFragmentGroup group = open();
        WaterfallFragment fragment = (WaterfallFragment) group.getSupportFragmentManager()
                .findFragmentById(R.id.activity_fragment_container);
        Looks.waitUntil(() -> stars(group) == 10);
        // the banner: the backend's three banners, a tap opens the first one's topic page
        ViewPager banner = (ViewPager) fragment.bannerView.getChildAt(0);
        Looks.waitUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(group).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiClient.topicUrl + "2", ((ActionWebView) web.getSerializableExtra("action")).getWebUrl());
        // scrolling down loads the next page by offset: 20 of the 35 stars, or 30 where the fling
        // still shows the end when the second page is in (it takes as long as the reply does)
        Looks.drag(group, 100, 400, 50);
        Looks.waitUntil(() -> stars(group) == 20 || stars(group) == 30);
        assertTrue(grid(group).getFirstVisiblePosition() > 0);
        // scroll to top, then pull to refresh: the first page again
        ((ViewGroup) group.findViewById(R.id.fragment_waterfall_toolkit)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, grid(group).getFirstVisiblePosition());
        Looks.drag(group, 100, 100, 450);
        Looks.waitUntil(() -> stars(group) == 10);
        // a look opens the pager on the refreshed list alone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Looks.find(grid(group), v -> v instanceof ComponentStarView && v.isShown()).performClick();
        Intent pager = shadowOf(group).getNextStartedActivity();
        assertEquals(0, pager.getIntExtra("wodfan_viewpager_index", -1));
        assertEquals(10, pager.getIntExtra("wodfan_viewpager_count", -1));
    }

    @Test
    public void emptyViewRetries() throws Exception {
        Looks.backend().stop();
        MainFragmentGroup group;
        try {
            group = Looks.open(new Intent(RuntimeEnvironment.getApplication(), MainFragmentGroup.class));
            TextView message = (TextView) group.findViewById(R.id.view_emptyviewuitext);
            Looks.waitUntil(() -> message.getVisibility() == View.VISIBLE);
            assertEquals(group.getString(R.string.look_retry), message.getText().toString());
        } finally {
            Looks.backend().start(80);
        }
        ((View) group.findViewById(R.id.view_emptyviewuitext).getParent().getParent()).performClick();
        Looks.waitUntil(() -> stars(group) == 10);
        assertEquals(View.GONE, group.findViewById(R.id.emptyContain).getVisibility());
    }

    @Test
    public void drawerFiltersAndBackTwice() {
        MainFragmentGroup group = open();
        Looks.waitUntil(() -> stars(group) == 10);
        filter(group);
        assertEquals("日韩+夏", group.getSupportActionBar().getTitle());
        // the backend's two summer looks from Japan/Korea
        Looks.waitUntil(() -> stars(group) == 2);
        // 全部明星 shows all again; the same filter then filters again
        shadowOf(group).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Looks.find(group.getMenuDrawer().getMenuView(), v -> v instanceof TextView && "全部明星".contentEquals(((TextView) v).getText())).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Looks.waitUntil(() -> stars(group) == 10);
        filter(group);
        Looks.waitUntil(() -> stars(group) == 2);
        // back once shows the notice, back again leaves; after 2 s the notice is gone
        back(group);
        assertEquals(group.getString(R.string.toast_exiting), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(group);
        assertFalse(group.isFinishing());
        back(group);
        assertTrue(group.isFinishing());
    }

    /** Chooses 日韩 and 夏 in the drawer (a chosen chip shows as chosen after layout) and closes it. */
    private static void filter(MainFragmentGroup group) {
        shadowOf(group).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Looks.button(group.getMenuDrawer().getMenuView(), "日韩").performClick();
        Looks.button(group.getMenuDrawer().getMenuView(), "夏").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Looks.button(group.getMenuDrawer().getMenuView(), "日韩").isSelected());
        shadowOf(group).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void back(MainFragmentGroup group) {
        group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
