package com.misarel.so.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.activity.SearchActivity;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SearchActivity with its history and result fragments; each result tab is a WaterfallSearchFragment. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The result page on screen, once its looks have come. */
    private static WaterfallSearchFragment page(SearchActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WaterfallSearchFragment && f.getUserVisibleHint() && ((WaterfallSearchFragment) f).adapter != null
                    && ((WaterfallSearchFragment) f).adapter.getCount() > 0) {
                return (WaterfallSearchFragment) f;
            }
        }
        return null;
    }

    private static String titles(ViewPager pager) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            b.append(pager.getAdapter().getPageTitle(i)).append(' ');
        }
        return b.toString().trim();
    }

    /** An untagged keyword opens the search screen; its results come in tabs, collect state follows, a second search replaces them, a tab pages. */
    @Test
    public void searchShowsTabsAndASecondSearchReplacesThem() {
        Looks.backend();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.doAction(new View(from), new ActionSearch("大衣")); // as MainFragmentGroup's voice search does
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity screen = Looks.open(intent);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        Looks.waitUntil(() -> pager.getAdapter() != null && page(screen) != null);
        assertEquals("全部 秋冬 优雅 欧美 国内", titles(pager)); // one tab per aggregation, the most hits first
        WaterfallSearchFragment all = page(screen);
        assertEquals(2, all.adapter.getCount());

        ComponentStar look = (ComponentStar) all.adapter.wrappers.get(0).getComponent();
        assertTrue(!look.isCollect());
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("LOCAL_ACTION")
                .putExtra("itemId", look.getItemId()).putExtra("collect", true)); // as a collect elsewhere tells
        Looks.waitUntil(look::isCollect);

        EditText box = (EditText) screen.findViewById(R.id.activity_search_et_search);
        box.setText("小白鞋");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Looks.waitUntil(() -> page(screen) != null && page(screen) != all);
        assertEquals(4, page(screen).adapter.getCount());
        assertTrue(titles(pager), titles(pager).contains("日韩") && !titles(pager).contains("秋冬"));
        assertTrue(PreferenceUtil.getPreference("common", "search_history").startsWith("小白鞋")); // the typed keyword is kept

        // scrolled to the end, a tab appends its next page, asked from the reply's offset: 16 of the 19 looks from 国内, then 3
        box.setText("国内");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Looks.waitUntil(() -> page(screen) != null && page(screen).adapter.getCount() == 16);
        assertEquals("16", page(screen).currentRequest.getRequest().getParam("offset"));
        Looks.drag(screen, 100, 400, 50);
        Looks.waitUntil(() -> page(screen).adapter.getCount() == 19);
    }
}
