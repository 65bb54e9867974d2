/*
 * Exercises ActivityMatch against the test backend that each test starts through uploading().
 * uploading() opens the activity with a freshly written JPEG and a city, which begins an upload.
 * cities() rebuilds the list of shown cities from the adapter, so Looks.waitUntil can poll it
 * until new rows arrive. drag() turns a straight finger stroke into a touch event sequence, which
 * the tests use both to pull to refresh and to swipe a row open for deleting. The later tests
 * chain uploads, refreshes, paging, deleting and opening a match, and read each result back from
 * the list.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.api.model.ActionShowOrigImage;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.viewpager.FixationViewPager;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** ActivityMatch (upload, my matches, shoot again), MatchFragment (paging, refresh, swipe delete), MatchDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    @Test
    public void uploadShowsInMyMatchesAndShootAgain() throws IOException {
        ActivityMatch activity = uploading("浙江省,杭州市,西湖区");
        // After the upload the activity is expected to sit on the pager's second page, index 1.
        assertEquals(1, ((FixationViewPager) activity.findViewById(R.id.match_pager)).getCurrentItem());
        ListView mine = (ListView) activity.findViewById(R.id.list_view_delete);
        // The uploaded city only appears once the adapter holds the new row; cities() reads the
        // adapter afresh on each poll.
        Looks.waitUntil(() -> cities(mine).contains("浙江省,杭州市,西湖区"));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.upload_progressbar)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.upload_progressbar_content).getVisibility());

        // getPic(null) starts the shoot-again flow; the camera request is taken from the shadow
        // instead of being run.
        activity.getPic(null);
        ShadowActivity screen = shadowOf(activity);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        // A 300x400 JPEG is written where the camera intent says to put its output, so the result
        // handler finds a file there.
        GetPictureTest.jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 400);
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop step is answered the same way, with a 772x1029 file at the crop intent's output
        // path.
        GetPictureTest.jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 772, 1029);
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        // The second upload of the same city makes it appear twice.
        Looks.waitUntil(() -> Collections.frequency(cities(mine), "浙江省,杭州市,西湖区") == 2);
    }

    @Test
    public void myMatchesPagedRefreshedSwipeDeletedAndOpened() throws IOException {
        String city = "四川省,成都市,锦江区";
        ActivityMatch activity = uploading(city);
        ListView mine = (ListView) activity.findViewById(R.id.list_view_delete);
        View progress = activity.findViewById(R.id.upload_progressbar_content);
        // Each upload waits for the previous progress panel to hide so uploads never overlap; with
        // the first one that makes five rows of this city.
        for (int i = 0; i < 4; i++) {
            Looks.waitUntil(() -> progress.getVisibility() == View.GONE);
            activity.upload();
        }
        Looks.waitUntil(() -> progress.getVisibility() == View.GONE);
        PullToRefreshView refresh = (PullToRefreshView) activity.findViewById(R.id.pull_to_refresh);
        // A downward pull from y 50 to 600 refreshes; the first page then holds four of the five
        // matches.
        drag(refresh, 100, 50, 100, 600);
        Looks.waitUntil(() -> cities(mine).equals(Arrays.asList(city, city, city, city)));

        // Scrolling to the last row loads the next page, bringing the count to five.
        mine.setSelection(mine.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Looks.waitUntil(() -> Collections.frequency(cities(mine), city) == 5);

        mine.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The id of row 1 is kept so that, after the delete and a refresh, a different match can
        // be shown to have moved into that place.
        int deleted = ((ResponseMatchData.MatchItem) mine.getItemAtPosition(1)).getMatch_id();
        View row = mine.getChildAt(1);
        // A leftward swipe from the right edge to x 20 at the row's height slides the row's second
        // child left, uncovering the first child, which holds the delete text.
        drag(refresh, refresh.getWidth() - 20, row.getTop() + 100, 20, row.getTop() + 100);
        assertTrue(((ViewGroup) row).getChildAt(1).getTranslationX() < 0);
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
        assertEquals("删除", delete.getText());
        delete.performClick();
        // The delete takes the count from five to four.
        Looks.waitUntil(() -> Collections.frequency(cities(mine), city) == 4);
        drag(refresh, 100, 50, 100, 600);
        Looks.waitUntil(() -> ((ResponseMatchData.MatchItem) mine.getItemAtPosition(1)).getMatch_id() != deleted
                && cities(mine).size() == 4);

        // The position includes headers, and the detail intent carries the match id as a string.
        mine.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(((ResponseMatchData.MatchItem) mine.getItemAtPosition(1)).getMatch_id()), detail.getStringExtra("matchId"));
    }

    @Test
    public void matchDetailShowsHeaderStarsFooterAndOpensThePhoto() throws IOException {
        String city = "江苏省,南京市,玄武区";
        ActivityMatch activity = uploading(city);
        ListView mine = (ListView) activity.findViewById(R.id.list_view_delete);
        Looks.waitUntil(() -> cities(mine).contains(city));
        // performItemClick counts header rows but cities() skips them, so the header count is
        // added to the index.
        mine.performItemClick(null, mine.getHeaderViewsCount() + cities(mine).indexOf(city), 0);
        MatchDetailActivity detail = (MatchDetailActivity) Looks.follow(activity);
        ListView list = (ListView) detail.findViewById(R.id.activity_match_detail_listview);
        Looks.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getFooterViewsCount());
        // Five adapter entries: the header at position 0, the three stars the title counts, and
        // the footer.
        assertEquals(3 + 2, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(city, ((TextView) header.findViewById(R.id.match_detail_header_location)).getText().toString());
        // The time has two-digit month, day, hour and minute fields, as in 03-07 14:05.
        assertTrue(((TextView) header.findViewById(R.id.match_detail_header_time)).getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(detail.getSupportActionBar().getTitle().toString().endsWith("3套明星搭配"));

        header.findViewById(R.id.match_detail_header_image).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(((ActionShowOrigImage) photo.getSerializableExtra("action")).getImageUrl().matches("http://.*/upload/match_\\d+\\.jpg"));
    }

    /** A finger drawn over the view from (x0, y0) to (x1, y1). */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Every event shares the down time t, and the event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten moves each advance a tenth of the way; from (100, 50) to (100, 600) each
            // step moves 55 px down.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The up event lands exactly on the end point, 10 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Opens ActivityMatch as ActivityGetPicture does, with a new picture and its city. */
    static ActivityMatch uploading(String city) throws IOException {
        Looks.backend();
        // The file is named from the uptime clock and written at 772x1029 into the cache
        // directory.
        File file = GetPictureTest.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + SystemClock.uptimeMillis() + ".jpg"), 772, 1029);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMatch.class)
                .putExtra("actionType", "myMatch").putExtra("upLoadFile", file).putExtra("cityName", city);
        return Looks.open(intent);
    }

    /** The cities that the rows of my matches show. */
    static List<String> cities(ListView list) {
        List<String> cities = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The bounds skip header and footer rows, and a null adapter gives an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Rows are built fresh from the adapter rather than read from the screen, so rows
            // scrolled out of view are counted too.
            View row = adapter.getView(i, null, list);
            cities.add(((TextView) row.findViewById(R.id.mymatch_item_location_text)).getText().toString());
        }
        return cities;
    }
}
