/*
 * Lists the user's collected items in a staggered grid with pull-to-refresh and a load-more
 * footer, all driven by one request object created in onCreate with this activity as its callback.
 * onStart sends the request whenever the adapter is empty, and the footer calls reloadData to send
 * it again. onRequestSuccess accepts only API_COLLECTION responses for that same request. For
 * those it hides the empty view, records the response offset in the footer, and then either
 * appends the items or replaces them. A scroll listener, a scroll-to-top button and a refresh
 * listener are wired to this activity or to the footer.
 */
package com.misarel.so.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.R;
import com.misarel.so.adapter.ComponentListAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.WodfanFloatingToolkit;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

public class MyCollectActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements ApiCallback, 	LoadMoreFooter.LoadMoreListener {
	/**
	 * Holds every item shown; its count decides in onStart whether a fetch is needed.
	 */
	ComponentListAdapter collectAdapter;
	StaggeredGridView gridView;
	View headerView;
	/**
	 * Shared by the footer, the empty view and reloadData; a response is accepted only when it
	 * carries this same object.
	 */
	ApiRequest request;
	PullToRefreshView refreshView;
	private LookEmptyView   emptyView;
	LoadMoreFooter  loadMoreController;
	private LinearLayout emptyContainer;
	
	/**
	 * Ordinal-to-code table, null until getCollectApiCodeMap first runs.
	 */
	private static int[] apiCodeMap;
	/**
	 * Built once and cached; constants without an entry stay 0 and fall to the default branch.
	 * Each NoSuchFieldError catch lets the build continue if a constant is absent from ApiPath at
	 * run time.
	 */
	private static int[] getCollectApiCodeMap()
	  {
	    int[] codeMap = apiCodeMap;
	    if (codeMap == null) {
	      codeMap = new int[ApiDefinitions.ApiPath.values().length];
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_AUTOCOMPLE.ordinal()] = 20;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_BANNER.ordinal()] = 5;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_COLLECT.ordinal()] = 12;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_COLLECTION.ordinal()] = 22;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_COLLECT_LIST.ordinal()] = 14;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_DISCOLLECT.ordinal()] = 13;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_HOME.ordinal()] = 17;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_HOT_KEYWORD.ordinal()] = 23;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_INVALID.ordinal()] = 1;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_MATCH.ordinal()] = 24;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_MORESTAR.ordinal()] = 18;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_PROMOTION.ordinal()] = 26;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_REGIST.ordinal()] = 25;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_SEARCH_SKU.ordinal()] = 16;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_SEARCH_STAR.ordinal()] = 15;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_SPLASH.ordinal()] = 4;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_STAR.ordinal()] = 2;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_STAR_DETAIL.ordinal()] = 3;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_TESTDATA.ordinal()] = 19;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_TOPICS.ordinal()] = 21;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_USER_CHANGE_NAME.ordinal()] = 10;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_USER_CHANGE_PASSWORD.ordinal()] = 9;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_USER_FIND_PASSWORD.ordinal()] = 8;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_USER_LOGIN.ordinal()] = 11;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_USER_REGISTER.ordinal()] = 7;
	      } catch (NoSuchFieldError e) {
	      }
	      try {
	        codeMap[ApiDefinitions.ApiPath.API_USER_SEND_SMS.ordinal()] = 6;
	      } catch (NoSuchFieldError e) {
	      }
	      // The table is cached only after every slot is filled, so another call sees either null,
	      // and rebuilds, or the finished table.
	      apiCodeMap = codeMap;
	    }
	    return codeMap;
	  }

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one, such as the main thread; the task runs there 500 ms later.
	 */
	static void postDelayedRefresh(MyCollectActivity activity) {
		new Handler().postDelayed(new MyCollectLoadTask(activity), 500L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_water_fall);
		ApiRequestFactory.getInstance();
		request = RequestCache.createRequest(
				ApiRequestFactory.collectionListRequest("0", "16"), this);
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		gridView = (StaggeredGridView) findViewById(R.id.fragment_water_fall_staggeredgridview);
		emptyContainer = (LinearLayout) this.findViewById(R.id.emptyContain);
		// An empty View serves as the grid header.
		headerView = new View(this);
		gridView.addHeaderView(headerView);
		float dimension = getResources().getDimension(
				R.dimen.waterfall_child_margin);
		gridView.setChildMargin((int) dimension);
		collectAdapter = new ComponentListAdapter(this);
		gridView.setAdapter(collectAdapter);

		loadMoreController = new LoadMoreFooter(this);
		loadMoreController.init(new FooterUIText(
				this, null), this, "", request);
		gridView.addFooterView(loadMoreController);

		WodfanFloatingToolkit toolkit = (WodfanFloatingToolkit) findViewById(R.id.fragment_waterfall_toolkit);
		// The footer is attached to the grid and the floating toolkit together.
		loadMoreController.attachTo(gridView, toolkit);
		toolkit.getScrollTopButton().setOnClickListener(
				new MyCollectScrollTopClickListener(this));
		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		emptyView = new LookEmptyView(this);
		emptyView.setBehavior(new EmptyViewUISpace(this), this.request);
		emptyContainer.addView(emptyView);
		// The empty view stays shown until the first accepted collection response hides it.
		this.emptyContainer.setVisibility(View.VISIBLE);
		// Scroll events go to a listener that also holds the footer.
		gridView.setOnScrollListener(new MyCollectScrollListener(this, loadMoreController));
		refreshView.setOnRefreshListener(new MyCollectRefreshListener(this));
		((TextView) findViewById(R.id.activity_custom_actionbar_title)).setText("我的收藏");
	}

	@Override
	public final void reloadData() {
		ApiRequestFactory.getInstance();
		ApiRequestFactory.sendSignedPaged(request);
	}

	@Override
	public void onRequestError(ApiDefinitions.HttpMethod method,
			ApiDefinitions.ApiPath path, ApiRequest request) {
		// Stops the pull-to-refresh spinner; the empty view and grid are left as they were.
		refreshView.setRefreshing(false);
	}

	@Override
	public void onRequestSuccess(ApiDefinitions.HttpMethod method,
			ApiDefinitions.ApiPath path, ResponseData responseData,
			ApiRequest request) {
		// Case 22 is API_COLLECTION. Every other path returns without calling refreshView.setRefreshing(false).
		switch(getCollectApiCodeMap()[path.ordinal()])
	    {
	    default: 
	    	return;
	    case 22: 
	    	// refreshView.setRefreshing(false) runs on this early return, after an accepted response, and in
	    	// onRequestError. Every handled collection response and every error therefore reaches
	    	// it.
	    	if ((responseData == null) || (this.request != request))
	    	{
	    		refreshView.setRefreshing(false);
	    		return;
	    	}
	    	emptyContainer.setVisibility(View.GONE);
	    	ResponseDataList resultList = (ResponseDataList)responseData;
	    	// The footer takes the offset reported by the response, keeping paging state beside
	    	// the request it shares.
	    	loadMoreController.setOffset(resultList.getOffset());
	    	// While the footer is loading more, new items are appended (true); otherwise they
	    	// replace the list (false), and the adapter is set on the grid again.
	    	if (loadMoreController.isLoadingMore())
	    	{
	    		this.collectAdapter.setData(resultList.getItems(), true);
	    	}
	    	else
	    	{
	    		this.collectAdapter.setData(resultList.getItems(), false);
	    		this.gridView.setAdapter(this.collectAdapter);
	    	}
	    	refreshView.setRefreshing(false);
	    }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate sends nothing, so the first fetch happens here; on later starts with items
		// present (count above 0) no request is sent.
		if(collectAdapter.getCount() <= 0) {
			ApiRequestFactory.getInstance();
			ApiRequestFactory.sendSignedPaged(request);
		}
	}
}
