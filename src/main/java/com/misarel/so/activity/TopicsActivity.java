/*
 * Shows wardrobe tips as a single-column staggered list with paging. It follows the same setup as
 * the star list: the first-page request is built before the views, then the footer,
 * pull-to-refresh, scroll-to-top and empty view are bound to it. onStart sends the request only
 * while the adapter is empty. The back key is handled on key-up so the screen can close with a
 * slide-right animation.
 */
package com.misarel.so.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.R;
import com.misarel.so.adapter.TopicAdapter;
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

public class TopicsActivity extends SwipeBackActivity {

	StaggeredGridView gridView;
	TopicAdapter  adapter; 
	PullToRefreshView pullToRefresh;
	LoadMoreFooter scrollLoader;
	LinearLayout emptyContainer;
	LookEmptyView emptyView;
	private Context context;
	ApiRequest request;
	
	
	@SuppressLint("NewApi")
	final void createTopicsRequest(){
		ApiRequestFactory
				.getInstance();
		// The first page always uses the fixed arguments shown; the response goes to
		// TopicsResponseCallback.
		request = RequestCache.createRequest(ApiRequestFactory
												.topicsRequest("0", "3"),
				new TopicsResponseCallback(this));
	}
	
	/**
	 * The footer is bound to the request before the paged send, so load-more continues from it.
	 */
	final void sendRequest(){
		scrollLoader.bindRequest(request);
		ApiRequestFactory
				.getInstance();
		ApiRequestFactory
				.sendSignedPaged(request);
	}
	
	public void back(View v) {
		finish();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_topics_layout);		
		context = this;		
		createTopicsRequest();
		emptyContainer = (LinearLayout)findViewById(R.id.emptyContain);
		emptyContainer.setVisibility(View.VISIBLE);
		 pullToRefresh = (PullToRefreshView)findViewById(R.id.activity_topics_pulltorefresh);
		gridView = (StaggeredGridView)findViewById(R.id.activity_topics_staggeredgridview);
		// One column makes the staggered grid behave as a plain vertical list of topics.
		gridView.setColumnCount(1);
		adapter = new TopicAdapter(this);
		gridView.setAdapter(adapter);	
		scrollLoader = new LoadMoreFooter(this);
		scrollLoader.init(new FooterUIText(this, null),new TopicsReloadListener(this)	);
		gridView.addFooterView(scrollLoader);
		WodfanFloatingToolkit toolkit = (WodfanFloatingToolkit)findViewById(R.id.activity_topics_toolkit);	
		scrollLoader.attachTo(gridView, toolkit);
		toolkit.getScrollTopButton().setOnClickListener(new TopicsScrollTopClickListener(this));
		gridView.setOnScrollListener(scrollLoader.new LoadMoreScrollListener());
		 pullToRefresh.setOnRefreshListener(new TopicsRefreshListener(this));	
		 emptyView = new LookEmptyView(this);
			emptyView.setBehavior(new EmptyViewUISpace(this),request);
			emptyContainer.addView(emptyView);
		 TextView titleText = (TextView)findViewById(R.id.activity_custom_actionbar_title);
		// The title is a fixed string here, not a string resource.
		titleText.setText("穿搭技巧");
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		  if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
	        	finish();
	        	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	        	return true;
	        }
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(adapter.getCount()<=0){
			// Sends only while no topics are loaded, so returning to the screen keeps the existing
			// list.
			sendRequest();
		}
	}

}
