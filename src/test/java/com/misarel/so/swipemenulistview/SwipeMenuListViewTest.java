/*
 * Drives a SwipeMenuListView with synthetic MotionEvents as a finger would: touch builds and
 * dispatches one event, swipe sends a down, ten evenly spaced moves and an up along one row, and
 * tap sends a down and an up and then drains the main looper. The test lays out three rows under a
 * header, swipes row "b" left, checks that its menu has slid in by the menu's width, then taps the
 * menu's button and checks the reported position and index and that the row slides back.
 */
package com.misarel.so.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * MatchFragment's swipe to delete, by touch as the user does it (activity/MatchesTest clicks the button directly): a
 * row swiped left shows its menu, whose button, tapped, reports the row's item and closes the row.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    /**
     * Each menu click is recorded here as "position:index", in order.
     */
    private final List<String> clicks = new ArrayList<>();

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the trailing 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    private static void swipe(View list, float y, float fromX, float toX) {
        touch(list, MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 10; i++) {
            // Step i covers i tenths of the way; for 500 to 300 that gives 480, 460, down to 300,
            // so the list sees a gradual drag rather than a jump.
            touch(list, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
        }
        touch(list, MotionEvent.ACTION_UP, toX, y);
    }

    private static void tap(View list, float x, float y) {
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Idling lets posted click handling and row movement finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipedRowsMenuButtonReportsItsItem() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(screen, null);
        list.addHeaderView(new View(screen)); // as MatchFragment: a header before the rows
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(screen);
            delete.setTitle("删除");
            delete.setWidth(200);
            menu.addMenuItem(delete);
        });
        // The lambda records the click, and the trailing && false makes it return false.
        list.setOnMenuItemClickListener((position, index) -> clicks.add(position + ":" + index) && false);
        screen.setContentView(list, new ViewGroup.LayoutParams(600, 1000));
        // Idling runs layout, so the rows exist as children when they are read below.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 is the header, so child 2 is the second item; the click is reported as position
        // 1, its adapter position without the header.
        ViewGroup row = (ViewGroup) list.getChildAt(2); // item "b"
        float y = row.getTop() + row.getHeight() / 2f;
        tap(list, 500, y); // the menu waits beyond the right edge
        swipe(list, y, 500, 300);
        // The row's second child has moved left by exactly the menu item's width of 200; the 0.5
        // tolerance covers float rounding.
        assertEquals(-200, row.getChildAt(1).getTranslationX(), 0.5);
        // After the swipe, x 500 falls inside the 200-wide menu now showing at the right end of
        // the 600-wide list.
        tap(list, 500, y);
        assertEquals("[1:0]", clicks.toString());
        // Translation back at 0 shows the row closed after the button was tapped.
        assertEquals(0, row.getChildAt(1).getTranslationX(), 0.5);
    }
}
