/*
 * Tests SearchHistoryActivity on state stored under the "common" preferences and on hot keywords
 * fetched from the test backend. Each test first fetches the hot keywords and waits until they are
 * saved, so the screen finds them when it opens. The first test covers the plain mode: stored
 * history, hot keywords, prefix suggestions, choosing one and clearing. The second covers the two
 * modes that return a keyword to the caller instead of starting a search.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.util.HotKeywordStore;
import com.misarel.so.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryActivityTest {

    private static String row(ListView list, int i) {
        // Positions count the footer too, since items are read from the list's own adapter.
        return String.valueOf(list.getAdapter().getItem(i));
    }

    /** Plain mode: ten newest kept, hot keywords, suggestions by prefix taking over, choosing hands on, clearing. */
    @Test
    public void historyHotSuggestionsChooseAndClear() {
        Looks.backend();
        HotKeywordStore.fetchHotKeywords(); // as SplashActivity does
        Looks.waitUntil(() -> HotKeywordStore.loadSavedHotKeywords() != null);
        // Ten entries are seeded, the most the history keeps.
        PreferenceUtil.putPreference("common", "search_history", "h1,h2,h3,h4,h5,h6,h7,h8,h9,h10");

        // as Home's search box opens it (an ActionSearch without keyword)
        SearchHistoryActivity screen = Looks.open(new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class));
        ListView history = screen.findViewById(R.id.activity_search_list_history);
        ListView hot = screen.findViewById(R.id.activity_search_list_hotkeyword);
        assertEquals(11, history.getCount()); // ten rows and the "clear" footer
        assertEquals("h1", row(history, 0));
        assertEquals(HotKeywordStore.loadSavedHotKeywords().size(), hot.getCount());
        assertEquals(HotKeywordStore.loadSavedHotKeywords().get(0), row(hot, 0));

        screen.searchEdit.setText("牛");
        Looks.waitUntil(() -> !(history.getAdapter() instanceof HeaderViewListAdapter)); // suggestions replace the history
        ListAdapter suggestions = history.getAdapter();
        assertTrue(suggestions.getCount() > 0);
        assertEquals("牛仔裤", suggestions.getItem(0));

        // Clicking a suggestion starts the results screen with it, finishes this screen, and
        // records the keyword in the history.
        history.performItemClick(suggestions.getView(0, null, history), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("牛仔裤", next.getStringExtra("data"));
        assertTrue(screen.isFinishing());
        // The choice goes to the front and the oldest entry, h10, drops off, keeping ten.
        assertEquals("牛仔裤,h1,h2,h3,h4,h5,h6,h7,h8,h9", PreferenceUtil.getPreference("common", "search_history"));

        SearchHistoryActivity again = Looks.open(new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class));
        ListView list = again.findViewById(R.id.activity_search_list_history);
        assertEquals("牛仔裤", row(list, 0));
        // Rows 0 to 9 are history entries, so position 10 is the footer.
        list.getAdapter().getView(10, null, list).performClick(); // the footer
        assertEquals(0, list.getCount());
        // Clearing empties both the list and the stored string.
        assertEquals("", PreferenceUtil.getPreference("common", "search_history"));
    }

    /** The two modes that answer their caller: "flag_result" (SearchResultActivity) and "isSku" (SkuListActivity). */
    @Test
    public void modesAnswerTheCaller() {
        Looks.backend();
        HotKeywordStore.fetchHotKeywords();
        Looks.waitUntil(() -> HotKeywordStore.loadSavedHotKeywords() != null);
        Intent fromResults = new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class).putExtra("flag", "flag_result");
        // The result mode opened without a keyword leaves the search box empty.
        SearchHistoryActivity noKeyword = Looks.open(fromResults); // SearchResultActivity started without "data"
        assertEquals("", noKeyword.searchEdit.getText().toString());

        SearchHistoryActivity results = Looks.open(new Intent(fromResults).putExtra("keyword", "牛仔裤"));
        assertEquals("牛仔裤", results.searchEdit.getText().toString());
        ListView hot = results.findViewById(R.id.activity_search_list_hotkeyword);
        // In the result mode, tapping hot row 1 returns that keyword as "data" with RESULT_OK
        // instead of starting a search.
        hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(results).getResultCode());
        assertEquals(row(hot, 1), shadowOf(results).getResultIntent().getStringExtra("data"));
        assertTrue(results.isFinishing());

        SearchHistoryActivity sku = Looks.open(new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class).putExtra("flag", "isSku"));
        sku.searchEdit.setText("卫衣");
        // The SKU mode answers a search action with the keyword in "result" and puts it first in
        // its own history key.
        sku.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("卫衣", shadowOf(sku).getResultIntent().getStringExtra("result"));
        assertTrue(PreferenceUtil.getPreference("common", "search_sku_history").startsWith("卫衣"));
        assertTrue(sku.isFinishing());
    }
}
