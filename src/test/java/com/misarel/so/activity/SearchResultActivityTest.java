package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.fragment.WaterfallSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /** How many looks the page on screen shows (0 until they come). */
    private static int shown(SearchResultActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WaterfallSearchFragment && f.getUserVisibleHint() && f.getView() != null) {
                AdapterView<?> grid = (AdapterView<?>) f.getView().findViewById(R.id.fragment_water_fall_staggeredgridview);
                return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount() - 2; // less the header and the footer
            }
        }
        return 0;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A Home tag's results in tabs, narrowed by the filter drawer, replaced by a voice search; the camera link. */
    @Test
    public void resultsInTabsFilterVoiceAndCamera() {
        Looks.backend();
        // as Home's tags (StringItemClickListener) start it
        SearchResultActivity screen = Looks.open(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("data", "牛仔裤"));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        Looks.waitUntil(() -> shown(screen) > 0);
        assertEquals(3, shown(screen));
        assertEquals(7, pager.getAdapter().getCount()); // "all" and one tab per region, season and style found

        View filter = screen.findViewById(R.id.activity_search_iv_filter);
        filter.performClick();
        settle();
        Looks.button(screen.getWindow().getDecorView(), "国内").performClick(); // region
        filter.performClick(); // closing the drawer sends the narrowed search
        settle();
        Looks.waitUntil(() -> shown(screen) == 2);

        ViewGroup bar = (ViewGroup) filter.getParent();
        System.setProperty(RecognizerDialog.SPEECH_TEXT_PROPERTY, "小白鞋");
        try {
            bar.getChildAt(2).performClick(); // speech: what is heard replaces the keyword and the filter
            Looks.waitUntil(() -> shown(screen) == 4);
        } finally {
            System.clearProperty(RecognizerDialog.SPEECH_TEXT_PROPERTY);
        }
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // a tab not built yet loads as it is shown
        Looks.waitUntil(() -> shown(screen) > 0);

        bar.getChildAt(3).performClick();
        assertEquals(ActivityGetPicture.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
