/*
 * Inflates each layout in CONTENT_LAYOUTS under the app theme into a detached FrameLayout parent
 * and fails on the first one that comes back null, naming that layout's resource entry in the
 * message.
 */
package com.misarel.so.res;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.misarel.so.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout that a screen sets as its content inflates, with the views and classes it names. */
@RunWith(RobolectricTestRunner.class)
public class ContentLayoutsTest {

    /**
     * A layout is covered only once it is listed here; each entry is inflated on its own, so the
     * order of the list does not matter.
     */
    private static final int[] CONTENT_LAYOUTS = {
        R.layout.activity_about_look, R.layout.activity_authorization, R.layout.activity_getpicture,
        R.layout.activity_layout_matchdetail, R.layout.activity_main, R.layout.activity_match,
        R.layout.activity_photo_view, R.layout.activity_picker, R.layout.activity_search,
        R.layout.activity_search_history, R.layout.activity_selectpic, R.layout.activity_settings,
        R.layout.activity_sku_list_acitivity, R.layout.activity_splash, R.layout.activity_takepicture,
        R.layout.activity_viewpager_changer, R.layout.activity_webview, R.layout.activitya_search_result,
        R.layout.fragment_water_fall, R.layout.home_page, R.layout.layout_custom_dialog,
        R.layout.layout_topics_layout, R.layout.view_dialog_loading,
    };

    @Test
    public void everyContentLayoutInflates() {
        // The activity is built but not taken through setup, since inflation here needs only a
        // context that can carry a theme.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Theme attributes referenced by the layouts resolve against AppTheme set here on the
        // activity context that the inflater is taken from.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int layout : CONTENT_LAYOUTS) {
            // The entry name as the assertion message tells which layout failed; the FrameLayout
            // parent supplies layout params while attachToRoot false keeps the view detached.
            assertNotNull(activity.getResources().getResourceEntryName(layout),
                    inflater.inflate(layout, new FrameLayout(activity), false));
        }
    }
}
