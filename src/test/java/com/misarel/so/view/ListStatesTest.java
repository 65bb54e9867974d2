/*
 * Wires a LoadMoreFooter and a LookEmptyView to a real ApiRequest through Host, which is both the
 * request's callback and the footer's reload listener: each reply hands its offset to the footer
 * and is recorded along with whether the footer was loading more, and each reload resends the same
 * request paged. One test walks the footer through its has-more, loading, appended and end states
 * with scroll calls and taps. The other uses a request that fails and checks the retry text and
 * tap-to-retry on both the footer and the empty view.
 */
package com.misarel.so.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.RequestSpec;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseTopicData;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The states of a list screen's footer (LoadMoreFooter) and empty view (LookEmptyView), over a real request to
 * the backend stand-in, joined as TopicsActivity joins them: the callback hands the reply's offset to the
 * footer, and the footer's listener sends the same request again.
 */
@RunWith(RobolectricTestRunner.class)
public class ListStatesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Host has to be set up in the order footer, request, bindRequest, as host() does, before
     * anything is sent.
     */
    static final class Host implements ApiCallback, LoadMoreFooter.LoadMoreListener {
        LoadMoreFooter footer;
        ApiRequest request;
        /**
         * sent counts only the reloads the footer asked for, not sends the test makes itself.
         */
        int sent;
        int errors;
        /** Per reply: its topics and whether the footer had it appended (isLoadingMore). */
        final List<String> replies = new ArrayList<>();

        @Override
        public void reloadData() {
            sent++;
            ApiRequestFactory.sendSignedPaged(request);
        }

        @Override
        public void onRequestSuccess(HttpMethod method, ApiPath path, ResponseData data, ApiRequest req) {
            // The footer gets the offset first; the reply is then recorded with the footer's
            // loading-more state as it stands after that call.
            footer.setOffset(data.getOffset());
            replies.add(((ResponseTopicData) data).getDataArr().size() + (footer.isLoadingMore() ? " appended" : ""));
        }

        @Override
        public void onRequestError(HttpMethod method, ApiPath path, ApiRequest req) {
            errors++;
        }

        /** Waits for the reply and for the request to be done, as it is when the user scrolls again. */
        void await(int replyCount, int errorCount) {
            // Waiting on !isLoading as well keeps a following scroll or tap from meeting a request
            // that is still busy.
            Looks.waitUntil(() -> replies.size() == replyCount && errors == errorCount && !request.isLoading());
        }
    }

    private Host host(FooterUIText text, RequestSpec spec) {
        Host host = new Host();
        host.footer = new LoadMoreFooter(context);
        host.footer.init(text, host);
        // bindRequest ties the footer's state to this request, which is why a refresh below binds
        // its new request again.
        host.request = RequestCache.createRequest(spec, host);
        host.footer.bindRequest(host.request);
        return host;
    }

    @Test
    public void footerLoadsTheNextPageByTheRepliesOffset() {
        Looks.backend();
        FooterUIText text = new FooterUIText(context, null);
        Host host = host(text, ApiRequestFactory.topicsRequest("0", "3"));
        AbsListView.OnScrollListener scroll = host.footer.new LoadMoreScrollListener();
        // Before any reply the footer shows no text.
        assertEquals("", text.getText().toString());
        ApiRequestFactory.sendSignedPaged(host.request);
        host.await(1, 0);
        // The first page brings 3 topics, and the footer then offers more.
        assertEquals(context.getString(R.string.look_hasmore), text.getText().toString());

        // onScroll takes (view, first, visible, total): items 0 and 1 of 4 are visible, 0 + 2 < 4,
        // so the end is not reached and nothing is sent.
        scroll.onScroll(null, 0, 2, 4);
        assertEquals(0, host.sent);
        // Here 2 + 2 = 4 reaches the total, so the footer switches to its loading text.
        scroll.onScroll(null, 2, 2, 4);
        assertEquals(context.getString(R.string.look_loading), text.getText().toString());
        scroll.onScroll(null, 2, 2, 4);
        host.footer.performClick();
        // After a second end-reached scroll and a tap, exactly one reload has gone out, so repeats
        // while loading do not resend.
        assertEquals(1, host.sent);
        host.await(2, 0);
        // The second reply holds the one remaining topic and came while loading more, so it was
        // appended; the empty text that follows is the end state.
        assertEquals(Arrays.asList("3", "1 appended"), host.replies);
        assertEquals("", text.getText().toString());

        scroll.onScroll(null, 1, 3, 4);
        host.footer.performClick();
        // With nothing left, reaching the end (1 + 3 = 4) and tapping send nothing, so sent stays
        // 1.
        assertEquals(1, host.sent);

        // a refresh binds a new first page, whose "more" a tap loads as its text says
        host.request = RequestCache.createRequest(ApiRequestFactory.topicsRequest("0", "3"), host);
        // Rebinding gives the footer the new request's state, so its first reply again shows 3
        // topics and a tap loads the last one, appended.
        host.footer.bindRequest(host.request);
        ApiRequestFactory.sendSignedPaged(host.request);
        host.await(3, 0);
        host.footer.performClick();
        host.await(4, 0);
        assertEquals(Arrays.asList("3", "1 appended", "3", "1 appended"), host.replies);
    }

    @Test
    public void footerAndEmptyViewRetryAFailedRequestOnATap() {
        Looks.backend();
        FooterUIText text = new FooterUIText(context, null);
        // the stand-in serves no /hizone/itemlist, so the request fails as it would with the server away
        Host host = host(text, new RequestSpec(HttpMethod.GET, ApiPath.API_COLLECT_LIST));
        AbsListView.OnScrollListener scroll = host.footer.new LoadMoreScrollListener();
        // Giving the footer offset "16" by hand makes it treat the list as having more, so the
        // end-reached scroll (2 + 2 = 4) triggers a load.
        host.footer.setOffset("16");
        scroll.onScroll(null, 2, 2, 4);
        host.await(0, 1);
        assertEquals(context.getString(R.string.look_retry), text.getText().toString());
        scroll.onScroll(null, 2, 2, 4);
        // After the failure the footer shows retry, and a further scroll does not resend; only the
        // tap below does.
        assertEquals(1, host.sent);
        host.footer.performClick();
        assertEquals(context.getString(R.string.look_loading), text.getText().toString());
        assertEquals(2, host.sent);
        host.await(0, 2);
        assertEquals(context.getString(R.string.look_retry), text.getText().toString());

        LookEmptyView empty = new LookEmptyView(context);
        // Bound to the same request, the empty view shows progress and takes no clicks until that
        // request fails.
        empty.setBehavior(new EmptyViewUISpace(context), host.request);
        View progress = empty.findViewById(R.id.view_circularprogress);
        TextView message = (TextView) empty.findViewById(R.id.view_emptyviewuitext);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, message.getVisibility());
        assertFalse(empty.hasOnClickListeners());
        // Sent directly, so sent does not count it; errors reaching 3 shows it failed.
        ApiRequestFactory.sendSigned(host.request);
        host.await(0, 3);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(context.getString(R.string.look_retry), message.getText().toString());
        // Once failed, the empty view shows retry and a tap resends: progress shows again and the
        // click listener is gone again while loading.
        empty.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(empty.hasOnClickListeners());
        // errors reaching 4 confirms that the tap resent the request.
        host.await(0, 4);
        assertEquals(context.getString(R.string.look_retry), message.getText().toString());
        // showEmpty switches the message to the empty text, which differs from the retry text.
        empty.behavior.showEmpty();
        assertEquals(context.getString(R.string.look_empty), message.getText().toString());
    }
}
