/*
 * Lists stars in a staggered grid with paging. createStarsRequest builds the first-page request
 * before any view exists. onCreate then wires the load-more footer, pull-to-refresh, scroll-to-top
 * button and empty view around that request, and each listener receives the activity. onStart
 * sends the request only while the adapter is empty, so returning to the screen does not reload
 * it.
 */
package com.misarel.so.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.R;
import com.misarel.so.adapter.MoreStarAdapter;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.WodfanFloatingToolkit;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class StarDetailActivtiy extends SwipeBackActivity  {

	StaggeredGridView gridView;
	MoreStarAdapter  adapter; 
	PullToRefreshView pullToRefresh;
	LoadMoreFooter scrollLoader;
	LinearLayout emptyContainer;
	LookEmptyView emptyView;
	private Context context;
	ApiRequest request;
	
	
	/**
	 * The first page always uses the fixed arguments shown; the response goes to
	 * StarDetailResponseCallback with this activity.
	 */
	@SuppressLint("NewApi")
	final void createStarsRequest(){
		ApiRequestFactory
				.getInstance();
		request = RequestCache.createRequest(ApiRequestFactory
												.moreStarRequest("0", "20"),
				new StarDetailResponseCallback(this));
	}
	
	/**
	 * The footer must hold the request before the paged send, so load-more can continue from it.
	 */
	final void sendRequest(){
		scrollLoader.bindRequest(request);
		ApiRequestFactory
				.getInstance();
		ApiRequestFactory
				.sendSignedPaged(request);
	}
	
	/**
	 * Takes a View so it can act as a click handler, and simply closes the screen.
	 */
	public void back(View v) {
	
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);		
		// Uses the same layout as TopicsActivity, so the view ids below carry the topics prefix.
		setContentView(R.layout.layout_topics_layout);		
		context = this;		
		createStarsRequest();
		
	
		emptyContainer = (LinearLayout)findViewById(R.id.emptyContain);
		emptyContainer.setVisibility(View.VISIBLE);
		 pullToRefresh = (PullToRefreshView)findViewById(R.id.activity_topics_pulltorefresh);
		gridView = (StaggeredGridView)findViewById(R.id.activity_topics_staggeredgridview);
		int margin = (int)getResources().getDimension(R.dimen.waterfall_child_margin);
		gridView.setChildMargin(margin);
        adapter = new MoreStarAdapter(this);
		gridView.setAdapter(adapter);	
		scrollLoader = new LoadMoreFooter(this);
		scrollLoader.init(new FooterUIText(this, null),new StarDetailReloadListener(this)	);
		gridView.addFooterView(scrollLoader);
		WodfanFloatingToolkit toolkit = (WodfanFloatingToolkit)findViewById(R.id.activity_topics_toolkit);	
		scrollLoader.attachTo(gridView, toolkit);
		toolkit.getScrollTopButton().setOnClickListener(new StarDetailScrollTopClickListener(this));
		gridView.setOnScrollListener(scrollLoader.new LoadMoreScrollListener());
		 pullToRefresh.setOnRefreshListener(new StarDetailRefreshListener(this));	
		 emptyView = new LookEmptyView(this);
			emptyView.setBehavior(new EmptyViewUISpace(this),request);
			emptyContainer.addView(emptyView);
		 TextView titleText = (TextView)findViewById(R.id.activity_custom_actionbar_title);
		// The title is a fixed string here, not a string resource.
		titleText.setText("更多明星");
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Skips the request when items are already loaded, for example after returning from a
		// detail screen.
		if(adapter.getCount()<=0){
			sendRequest();
		}
	}

}
