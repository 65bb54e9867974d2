/*
 * Shows the results of a keyword search as tabbed pages. An empty view stays visible until the
 * search succeeds. The keyword must be set through setKeyword before the view is created, because
 * onCreateView builds and sends the search from it. A later keyword sends a new search against the
 * same empty view. A successful response is turned into a CollocationPagerAdapter and linked to
 * the tab strip.
 */
package com.misarel.so.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misarel.so.R;
import com.misarel.so.adapter.CollocationPagerAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.viewpager.PagerSlidingTabStrip;

/**
 * 搜索结果页
 */
public final class SearchResultFragment extends BaseFragment implements ApiCallback {

	private View rootView;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private CollocationPagerAdapter resultAdapter;
	private String keyword;
	private LinearLayout emptyContainer;
	private LookEmptyView emptyView;

	/**
	 * Set before onCreateView, which builds the search request from it. Once the view exists, a
	 * new keyword sends a new search.
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
		// Without a view there is no empty view to bind yet, so the request waits for
		// onCreateView.
		if (rootView != null) {
			searchRequest = RequestCache.createRequest(ApiRequestFactory.getInstance().searchStarRequest(keyword, "0"), this);
			emptyView.bindListener(searchRequest);
			ApiRequestFactory.getInstance().sendSigned(searchRequest);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Holds only the latest search request; it is replaced on each new keyword and bound to the
	 * empty view.
	 */
	private ApiRequest searchRequest;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the first inflated view after removing it from its old parent, so the search is
		// sent only on the first inflation.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
			tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
			pager = (ViewPager) rootView.findViewById(R.id.pager);
			emptyContainer = (LinearLayout)rootView.findViewById(R.id.emptyContain);
			emptyView = new LookEmptyView(getHostContext());
			//rootView加载成功再请求数据
			emptyContainer.setVisibility(View.VISIBLE);
			// Uses the page argument "0" to request the first page.
			searchRequest =  RequestCache.createRequest(ApiRequestFactory.getInstance().searchStarRequest(keyword, "0"), this); 
			emptyView.setBehavior(new EmptyViewUISpace(getHostContext()),searchRequest);
			emptyView.bindListener(searchRequest);
			emptyContainer.addView(emptyView);
			ApiRequestFactory.getInstance().sendSigned(searchRequest);
		}
		return rootView;
	}

	@Override
	public final void onRequestError(HttpMethod method, ApiPath api, ApiRequest request) {
		// Any failed request only shows a toast; the empty view stays visible.
		showToastRes(R.string.look_loading_fail);
	}

	@Override
	public final void onRequestSuccess(HttpMethod method, ApiPath api, ResponseData response, ApiRequest request) {
		// Results arriving while the fragment is not resumed are dropped and the empty view keeps
		// showing.
		if (isResumed()) {
			switch (api) {
			case API_SEARCH_STAR:
					emptyContainer.setVisibility(View.GONE);
					// The response is cast to ResponseDataList without a type check. A null
					// response hides the empty view but leaves the pager without an adapter.
					if (response != null) {
						ResponseDataList responsedatalist = (ResponseDataList) response;
						resultAdapter = new CollocationPagerAdapter(getActivity().getSupportFragmentManager(), responsedatalist,
								keyword, getHostContext());
						pager.setAdapter(resultAdapter);
						tabStrip.setViewPager(pager);
					}
				break;
			}
		}
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}
