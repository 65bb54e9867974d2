package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.api.ApiClient;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.util.JsonUtil;
import com.misarel.so.view.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category waterfall, the "more stars" grid and the topics list. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** The items a grid shows, without its footer. */
    private static int items(Activity activity, int gridId) {
        StaggeredGridView grid = (StaggeredGridView) activity.findViewById(gridId);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount() - grid.getFooterViewsCount();
    }

    /** Started by its own intent (nothing in the app starts it), with the star detail whose title it shows. */
    @Test
    public void categoryShowsTheLooksOfOneTitleAndRefreshes() {
        Looks.backend();
        ComponentStarDetail detail = JsonUtil.fromJson("{\"title\":\"林若溪\"}", ComponentStarDetail.class);
        CateGoryActivity category = Looks.open(new Intent(RuntimeEnvironment.getApplication(), CateGoryActivity.class)
                .putExtra("starDetailData", detail));
        assertEquals("林若溪的更多搭配", category.getSupportActionBar().getTitle());
        // the first page of the backend's eleven looks of that title
        Looks.waitUntil(() -> items(category, R.id.fragment_water_fall_staggeredgridview) == 10);
        // a pull reloads them with a new request, and the list springs back when the reply is in
        ApiRequest first = category.pendingCall;
        Looks.drag(category, 100, 100, 450);
        assertNotSame(first, category.pendingCall);
        Looks.waitUntil(() -> category.pendingCall.getResponse() != null && category.gridView.getTranslationY() == 0);
        assertEquals(10, items(category, R.id.fragment_water_fall_staggeredgridview));
        // the eleventh on scrolling down
        Looks.drag(category, 100, 400, 50);
        Looks.waitUntil(() -> items(category, R.id.fragment_water_fall_staggeredgridview) == 11);
    }

    @Test
    public void moreStarsOpenTheirLooks() {
        Looks.backend();
        HomeActivity home = Looks.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.home_text_more_2).performClick();
        StarDetailActivtiy stars = Looks.open(shadowOf(home).getNextStartedActivity());
        assertEquals("更多明星", ((TextView) stars.findViewById(R.id.activity_custom_actionbar_title)).getText().toString());
        // the first page of 20 of the 21 people of the backend's looks
        Looks.waitUntil(() -> items(stars, R.id.activity_topics_staggeredgridview) == 20);
        View first = stars.gridView.getChildAt(0);
        first.performClick();
        Intent search = shadowOf(stars).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(((TextView) first.findViewById(R.id.morestar_itemview_textname)).getText().toString(),
                search.getStringExtra("data"));
        // the 21st on scrolling down
        Looks.drag(stars, 100, 400, 50);
        Looks.waitUntil(() -> items(stars, R.id.activity_topics_staggeredgridview) == 21);
    }

    @Test
    public void topicsPageAndOpenTheirPages() {
        Looks.backend();
        HomeActivity home = Looks.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.home_text_more_1).performClick();
        TopicsActivity topics = Looks.open(shadowOf(home).getNextStartedActivity());
        // the newest three topics first; a topic opens its web page
        Looks.waitUntil(() -> items(topics, R.id.activity_topics_staggeredgridview) >= 3);
        View first = topics.gridView.getChildAt(0);
        assertEquals("型男街头风", ((TextView) first.findViewById(R.id.topic_itemview_textname)).getText().toString());
        first.performClick();
        Intent web = shadowOf(topics).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiClient.topicUrl + "4", ((ActionWebView) web.getSerializableExtra("action")).getWebUrl());
        // the fourth on scrolling down
        Looks.drag(topics, 100, 400, 50);
        Looks.waitUntil(() -> items(topics, R.id.activity_topics_staggeredgridview) == 4);
    }
}
