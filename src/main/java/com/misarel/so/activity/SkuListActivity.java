/*
 * Shows a staggered grid of SKUs for one star item, and lets the user search again by typing, by
 * voice or by picture. onCreate reads the "data" and "query" extras and builds a star-scoped
 * request. It then wires the grid, the load-more footer, pull-to-refresh and the empty view around
 * that request. onStart sends the request only while the adapter is empty. A new query from
 * speech, or from the history screen (request code 10), replaces the request field with a plain
 * keyword search and rebinds the footer to it. That footer's paging then follows the new request.
 */
package com.misarel.so.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.R;
import com.misarel.so.adapter.SkuListAdapter;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.util.PreferenceUtil;
import com.misarel.so.util.SpeechHelper;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.WodfanFloatingToolkit;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SkuListActivity extends SwipeBackActivity implements View.OnClickListener, SpeechHelper.SpeechCallback {

	StaggeredGridView gridView;
	SkuListAdapter  adapter;
	PullToRefreshView pullToRefresh;
	LoadMoreFooter scrollLoader;
	LinearLayout emptyContainer;
	LookEmptyView emptyView;
	private Context context;
	private TextView searchText;
	ApiRequest request;
	private String query ;
	private ComponentStarDetail starDetail;


	/**
	 * Only builds the request for the star's item id and the current query; it is sent later, from
	 * onStart. The "data" extra must be present, because starDetail is dereferenced here.
	 */
	final void createSkuRequest(){
		request = RequestCache.createRequest(ApiRequestFactory
												.getInstance().searchSkuByStarRequest(query,starDetail.getItemId(),""),
				new SkuListRequestCallback(this));
	}
	
	/**
	 * Binds the footer before sending, so load-more paging works on the request held right now.
	 * Unlike the other list screens, it sends with sendSigned rather than sendSignedPaged.
	 */
	final void sendRequest(){
		scrollLoader.bindRequest(request);
		// The returned instance is unused; the send goes through the static method below.
		ApiRequestFactory
				.getInstance();
		ApiRequestFactory
				.sendSigned(request);
	}
	/**
	 * Drops the star item id and searches on query alone, with a page callback in place of the
	 * star callback. Here the footer is bound after the request is sent, the opposite order to
	 * sendRequest.
	 */
	private void searchSkus(){
		// The empty container shows while the new search loads.
		emptyContainer.setVisibility(View.VISIBLE);
		request = RequestCache.createRequest(ApiRequestFactory
												.getInstance().searchSkuRequest(query,""),
				new SkuListPageRequestCallback(this));
		ApiRequestFactory
				.getInstance();
		ApiRequestFactory
				.sendSigned(request);
		scrollLoader.bindRequest(request);
	}
	/**
	 * Speech callback for a recognition error; only a toast is shown.
	 */
	@Override
	public void onError() {
		this.showToast(R.string.speech_error);

	}

	@Override
	public void onResult(String result) {
		searchText.setText(result);
		if(!TextUtils.isEmpty(result)){
			query = result;
			if (!TextUtils.isEmpty(result)) {
				String SPLIT = getString(R.string.search_history_split);
				boolean isExist = false;
				String old = PreferenceUtil.getPreference("common", "search_sku_history");
				String[] contentS = old.split(SPLIT);
				for (String s : contentS) {
					if (TextUtils.equals(result, s)) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					// Keeps a leading separator out of an empty history: with old == "", the
					// stored value is just the result.
					if (!TextUtils.isEmpty(old)) {
						old = SPLIT + old;
					}
					PreferenceUtil.putPreference("common",
							"search_sku_history", result + old);
				}
			}
			searchSkus();
		  }
	}

	@Override
	public void onInitFailed() {
		this.showToast(R.string.speech_init_error);
	}
	public void getPic(View v) {
		//搜图用的东西
		Intent i = new Intent(this,
				ActivityGetPicture.class);
		startActivity(i);
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// request code of the search history screen
		case 10:{
			if(resultCode==RESULT_OK){
				String result  = data.getExtras().getString("result");
				if(result==null){
					searchText.setText(R.string.mainfragmentgroup_actionbar_search_content);
				}else{
					searchText.setText(result);
					query = result;
					searchSkus();
				}
			}
			break;
			}
		}
	}

	/**
	 * The search box opens the history screen in SKU mode for a result. The cancel button closes
	 * this screen. The mic starts speech recognition, which reports back through onResult, onError
	 * or onInitFailed.
	 */
	public void onClick(View v) {
		Intent i ;
		switch(v.getId()) {
		case R.id.rl_search:
			 i = new Intent(this, SearchHistoryActivity.class);
				i.putExtra("flag", "isSku");
			startActivityForResult(
					i, 10);
			break;

		case R.id.activity_search_tv_cancel:
			finish();
			break;

		case R.id.activity_search_img_mic:
			SpeechHelper.create(this).setCallback(this).start();
			break;

		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sku_list_acitivity);
		context = this;
		Intent intent = getIntent();
		starDetail = (ComponentStarDetail)intent.getSerializableExtra("data");
		query = intent.getStringExtra("query");
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.activity_search_img_mic)
				.setOnClickListener(this);
		searchText = (TextView) findViewById(R.id.activity_search_tv_search);
		// The request is built before the views exist. The empty view receives this first request,
		// and onStart binds it to the footer.
		createSkuRequest();
		findViewById(R.id.activity_search_tv_cancel)
				.setOnClickListener(this);
		emptyContainer = (LinearLayout)findViewById(R.id.emptyContain);
		emptyContainer.setVisibility(View.VISIBLE);
		gridView = (StaggeredGridView)findViewById(R.id.activity_sku_staggeredgridview);
		// The dimension is in pixels and is cut to an int; a value of 10.6 becomes a margin of 10.
		int margin = (int)getResources().getDimension(R.dimen.waterfall_child_margin);
		gridView.setChildMargin(margin);
		adapter = new SkuListAdapter(this);
		gridView.setAdapter(adapter);	
		scrollLoader = new LoadMoreFooter(this);
		scrollLoader.init(new FooterUIText(this, null),new SkuListLoadMoreListener(this)	);
		gridView.addFooterView(scrollLoader);
		WodfanFloatingToolkit toolkit = (WodfanFloatingToolkit)findViewById(R.id.activity_sku_toolkit);
		scrollLoader.attachTo(gridView, toolkit);
		toolkit.getScrollTopButton().setOnClickListener(new SkuListScrollTopClickListener(this));
		// LoadMoreScrollListener is an inner class, so it is created through the footer instance
		// it reports to.
		gridView.setOnScrollListener(scrollLoader.new LoadMoreScrollListener());
		 pullToRefresh = (PullToRefreshView)findViewById(R.id.activity_sku_pulltorefresh);
		 pullToRefresh.setOnRefreshListener(new SkuListRefreshListener(this));	
		 emptyView = new LookEmptyView(this);
			emptyView.setBehavior(new EmptyViewUISpace(this),request);
			emptyContainer.addView(emptyView);
		 searchText.setText(query);
	
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Sends only while the grid has no items. Returning from the history or picture screens
		// therefore keeps the loaded results instead of reloading them.
		if(adapter.getCount()<=0){
			sendRequest();
		}
	}


}
