package com.misarel.so.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.view.behavior.FooterState;

/**
 * List footer that loads the next page. The reply's offset (setOffset) tells whether a next page
 * exists; the request, sent again by the LoadMoreListener, then carries that offset. The footer
 * shows more, loading, end (no text) or retry through its FooterState; a tap in more or retry loads.
 */
public class LoadMoreFooter extends FrameLayout implements ApiRequest.ResponseListener, View.OnClickListener {

	/**
	 * Sends the current request again, which asks for the next page.
	 */
	public interface LoadMoreListener {
		void reloadData();
	}

	private FooterState behavior;
	private LoadMoreListener listener;
	private ApiRequest request;
	private WodfanFloatingToolkit toolkit;
	private boolean hasMore;
	private boolean loadingMore;
	private boolean failed;

	public LoadMoreFooter(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void init(FooterState behavior, LoadMoreListener listener) {
		this.behavior = behavior;
		this.listener = listener;
		addView(behavior.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(48.0F)));
		behavior.clearText();
	}

	/**
	 * The tag is not used. The request may be null and bound later.
	 */
	public void init(FooterState behavior, LoadMoreListener listener, String tag, ApiRequest request) {
		init(behavior, listener);
		bindRequest(request);
	}

	/**
	 * Follows a new or refreshed request; its next reply is a first page.
	 */
	public void bindRequest(ApiRequest request) {
		this.request = request;
		hasMore = false;
		loadingMore = false;
		failed = false;
		if (request != null) {
			request.addListener(this);
		}
		if (behavior != null) {
			behavior.clearText();
		}
	}

	/**
	 * The toolkit starts hidden and shows once the list is scrolled past its first screen.
	 */
	public void attachTo(AbsListView listView, WodfanFloatingToolkit toolkit) {
		this.toolkit = toolkit;
		toolkit.toggle(false, false);
	}

	/**
	 * The reply's offset: null or empty means there is no next page.
	 */
	public void setOffset(String offset) {
		hasMore = !TextUtils.isEmpty(offset);
	}

	/**
	 * True while the reply being handled answers a load-more, so its items are appended.
	 */
	public boolean isLoadingMore() {
		return loadingMore;
	}

	final void loadMore() {
		if (listener == null || request == null || request.isLoading()) {
			return;
		}
		loadingMore = true;
		failed = false;
		behavior.showLoading();
		listener.reloadData();
	}

	@Override
	public void onClick(View v) {
		if (failed || hasMore && !loadingMore) {
			loadMore();
		}
	}

	@Override
	public void onSuccess(ResponseData data, ApiRequest request) {
		if (request != this.request) {
			return;
		}
		// The host's callback has already read isLoadingMore and passed the offset.
		loadingMore = false;
		if (hasMore) {
			behavior.showHasMore();
		} else {
			behavior.clearText();
		}
	}

	@Override
	public void onFailure(ApiRequest request) {
		if (request != this.request) {
			return;
		}
		if (loadingMore) {
			failed = true;
			behavior.showRetry();
		}
		loadingMore = false;
	}

	/**
	 * Loads the next page when the list's end comes into view, and shows the toolkit past the
	 * first screen. Subclasses call super.
	 */
	public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

		public LoadMoreScrollListener() {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (toolkit != null) {
				if (firstVisibleItem > visibleItemCount) {
					toolkit.show();
				} else {
					toolkit.hide();
				}
			}
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore
					&& !loadingMore && !failed) {
				loadMore();
			}
		}
	}
}
