package com.misarel.so.component.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.misarel.so.activity.SearchHistoryActivity;
import com.misarel.so.activity.SearchResultActivity;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search action's two screens (the other actions: activity/WebActionsTest). */
@RunWith(RobolectricTestRunner.class)
public class ActionFactoryTest {

    @Test
    public void searchOpensTheSearchScreenOrTheKeywordsResults() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(screen);
        // the search box of Home and of the waterfall (HomeActivity, MainFragmentGroup)
        CommonUtils.doAction(view, new ActionSearch(null));
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ActionSearch chosen = new ActionSearch("大衣");
        chosen.setTag(1); // as the search history screen hands a keyword on (an untagged one: fragment/SearchActivityTest)
        CommonUtils.doAction(view, chosen);
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("大衣", results.getStringExtra("data"));
    }
}
