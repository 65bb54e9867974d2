/*
 * Shows search results for a keyword as tabbed pages, with a right-side overlay drawer that
 * filters by region, season and style. onCreate takes the keyword from the launching intent or
 * saved state, builds the filter menu, wires the views and sends the first request.
 * onRequestSuccess then puts the returned list into a new CollocationPagerAdapter and either hides
 * the empty container or shows the empty state. A new keyword can come from voice input (onResult)
 * or from SearchHistoryActivity (request code 5); both clear the filter selection and go back to
 * plain keyword search. Filter choices are only stored as they change, and they are applied when
 * the drawer closes.
 */
package com.misarel.so.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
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
import com.misarel.so.api.model.SlideMenuItem;
import com.misarel.so.util.SpeechHelper;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.SlideMenuHeader;
import com.misarel.so.view.SlideMenuView;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class SearchResultActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements View.OnClickListener, ApiCallback,
		SpeechHelper.SpeechCallback, SlideMenuHeader.OnHeaderClickListener, SlideMenuView.SelectionListener,
		MenuDrawer.OnDrawerStateChangeListener {

	/**
	 * Title bar text showing the keyword; its row is visible only when the screen was opened with
	 * isStarDetail set.
	 */
	private TextView							titleText;

	/**
	 * Shows the current keyword; tapping it opens SearchHistoryActivity to pick a new one.
	 */
	private TextView							searchText;

	/**
	 * Holds emptyView; it is made visible before each new search and hidden once a non-empty
	 * result arrives.
	 */
	private LinearLayout						emptyContainer;
	private LookEmptyView						emptyView;

	private PagerSlidingTabStrip				tabStrip;
	private ViewPager							viewPager;

	/**
	 * Base search term, taken from the "data" extra, saved state, a search history result or
	 * speech input.
	 */
	private String								keyword;
	/**
	 * Most recent request; emptyView is rebound to each new one so it refers to the current
	 * search.
	 */
	private ApiRequest							pendingRequest;

	private SlideMenuView						slideMenu;
	/**
	 * Current drawer selection, set by onSelectionChanged; a null value means no filter for that
	 * field and adds nothing to combinedKeyword.
	 */
	private String								seasonValue, regionValue, styleValue;
	/**
	 * Filter values that were last sent. They start as null, so closing the drawer with nothing
	 * selected sends no request, because TextUtils.equals(null, null) is true.
	 */
	private String								lastSeasonValue, lastRegionValue, lastStyleValue;
	private MenuDrawer							menuDrawer;

	/**
	 * Chooses whether the adapter gets keyword or combinedKeyword. It is false only after a
	 * filtered search, and keyword, voice and history searches set it back to true.
	 */
	private boolean useKeywordSearch = true;// 使用关键词搜索，默认为true;
	/**
	 * Keyword plus each non-null filter value, each joined with "+"; keyword "coat" with region R
	 * and style S gives "coat+R+S".
	 */
	private String combinedKeyword;

	private boolean fromStarDetail;

	/**
	 * Starts voice recognition with this activity as callback; the recognized text arrives in
	 * onResult.
	 */
	public void speechForSearch(View v) {
		SpeechHelper helper = SpeechHelper.create(this);
		helper.setCallback(this).start();
	}

	//按关键词搜索
	private void search() {
		// Stores the new request in pendingRequest so callers can bind emptyView to it after this
		// returns; useKeywordSearch and the empty view are left to the callers.
		pendingRequest = RequestCache.createRequest(
				ApiRequestFactory.getInstance().testDataRequest(keyword, null, "", "16"), this);
		ApiRequestFactory.getInstance().sendSignedPaged(pendingRequest);
		searchText.setText(keyword);
	}

	public void getPic(View v) {
		startActivity(new Intent(this, ActivityGetPicture.class));
	}

	// The layout's filter button opens (or closes) the filter drawer, which touch gestures do not.
	public void showFilter(View v) {
		menuDrawer.toggleMenu();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only handles results from the SearchHistoryActivity launch in onClick, which uses
		// request code 5.
		if (resultCode == RESULT_OK && requestCode == 5) {
			emptyContainer.setVisibility(View.VISIBLE);
			if (data != null) {
				// Replaces the keyword, searches again, and clears the drawer selection so the
				// results are labelled with the plain keyword.
				keyword = data.getStringExtra("data");
				searchText.setText(keyword);
				emptyContainer.setVisibility(View.VISIBLE);

				pendingRequest = RequestCache.createRequest(ApiRequestFactory.getInstance().testDataRequest(keyword, null, "0", "16"), this);
				emptyView.bindListener(pendingRequest);
				ApiRequestFactory.getInstance().sendSignedPaged(pendingRequest);
				slideMenu.clearSelection();
				useKeywordSearch = true;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Cancel closes the screen. The search label opens the history screen with the current
		// keyword and flag "flag_result", and its result comes back through onActivityResult.
		switch (v.getId()) {
		case R.id.activity_search_tv_cancel:
			finish();
			break;

		case R.id.activity_search_tv_search:
			Intent intent = new Intent(this, SearchHistoryActivity.class);
			intent.putExtra("flag", "flag_result");
			intent.putExtra("keyword", keyword);
			startActivityForResult(intent, 5);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);
		// On a fresh launch the values come from intent extras; after recreation they come from
		// the same keys written in onSaveInstanceState.
		if (savedInstanceState == null) {
			keyword = getIntent().getStringExtra("data");
			fromStarDetail = getIntent().getBooleanExtra("isStarDetail", false);
		} else {
			keyword = savedInstanceState.getString("data");
			fromStarDetail = savedInstanceState.getBoolean("isStarDetail", false);
		}
		// The filter menu lists region, season and style in that order; only the style options
		// depend on gender.
		List<SlideMenuItem> items = new ArrayList<SlideMenuItem>();
		Resources resources = getResources();
		items.add(new SlideMenuItem(resources.getString(R.string.region_label), resources.getStringArray(R.array.region_array)));
		items.add(new SlideMenuItem(resources.getString(R.string.season_label), resources.getStringArray(R.array.seaon_array)));

		// Gender "1" gets the men's style list and any other number gets the default list; a
		// gender string that is not a number makes parseInt throw.
		switch (Integer.parseInt(LookApplication.getGender())) {
		case 1:
			items.add(new SlideMenuItem(resources.getString(R.string.style_label), resources.getStringArray(R.array.style_man_array)));
			break;

		default:
			items.add(new SlideMenuItem(resources.getString(R.string.style_label), resources.getStringArray(R.array.style_array)));
			break;
		}
		// The layout is placed through the drawer rather than setContentView, so the result screen
		// sits under an overlay menu that opens from the right.
		menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.RIGHT);
		slideMenu = new SlideMenuView(this, this, null);
		slideMenu.setMenuItems(items, false);
		menuDrawer.setMenuView(slideMenu);
		menuDrawer.setContentView(R.layout.activitya_search_result);
		menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		menuDrawer.setOnDrawerStateChangeListener(this);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setIndicatorHeight(ViewUtils.dpToPx(3));
		tabStrip.setTextSize(ViewUtils.spToPx(13));
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive while swiping.
		viewPager.setOffscreenPageLimit(3);

		searchText = (TextView) findViewById(R.id.activity_search_tv_search);
		searchText.setOnClickListener(this);
		findViewById(R.id.activity_search_tv_cancel).setOnClickListener(this);
		if (fromStarDetail) {
			findViewById(R.id.activity_search_title_ll).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.activity_search_title_ll).setVisibility(View.GONE);
		}
		titleText = (TextView) findViewById(R.id.activity_search_title_text);
		titleText.setText(keyword);
		
		emptyContainer = (LinearLayout) findViewById(R.id.emptyContain);
		
		// search() must run before setBehavior and bindListener, because they take pendingRequest,
		// which search() assigns.
		emptyView = new LookEmptyView(this);
		emptyContainer.setVisibility(View.VISIBLE);
		search();		
		emptyView.setBehavior(new EmptyViewUISpace(this), pendingRequest);
		emptyView.bindListener(pendingRequest);
		emptyContainer.addView(emptyView);
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {

	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// The listener fires on every drawer state change; only a state where the menu is no
		// longer visible applies the filters.
		if (!menuDrawer.isMenuVisible()) {
			if (!TextUtils.equals(regionValue, lastRegionValue) || !TextUtils.equals(seasonValue, lastSeasonValue)
					|| !TextUtils.equals(styleValue, lastStyleValue)) {

				emptyContainer.setVisibility(View.VISIBLE);

				// A null field is skipped: keyword "coat" with only season W selected gives
				// "coat+W".
				combinedKeyword = keyword + (regionValue == null ? "" : "+" + regionValue)
						+ (seasonValue == null ? "" : "+" + seasonValue) + (styleValue == null ? "" : "+" + styleValue);

				useKeywordSearch = false;

				pendingRequest = RequestCache.createRequest(
						ApiRequestFactory.getInstance().testDataRequest(combinedKeyword, null, "0", "16"), this);
				ApiRequestFactory.getInstance().sendSignedPaged(pendingRequest);
				emptyView.bindListener(pendingRequest);
				// The last values are recorded only after sending, so closing the drawer again
				// with the same choices sends nothing.
				lastRegionValue = regionValue;
				lastStyleValue = styleValue;
				lastSeasonValue = seasonValue;
			}
		}
	}

	@Override
	public void onError() {

	}

	@Override
	public void onInitFailed() {

	}

	@Override
	public void onMenuReset() {

	}

	@Override
	public void onRequestError(HttpMethod method, ApiPath apiPath, ApiRequest apiRequest) {
		// Any failed request only shows a toast; the pager and the empty view stay as they were.
		showToast(R.string.look_loading_fail);
	}

	@Override
	public void onRequestSuccess(HttpMethod method, ApiPath apiPath, ResponseData data, ApiRequest apiRequest) {
		// Only API_TESTDATA responses are handled, and a null body is ignored.
		switch (apiPath) {
		case API_TESTDATA:
			if (data != null) {
				ResponseDataList list = (ResponseDataList) data;
				PagerAdapter adapter = null;
				// Each response gets a new adapter built with the string its request was sent
				// with, and the tab strip is rebound to the pager.
				if (useKeywordSearch) {
					// 使用关键词请求.
					adapter = new CollocationPagerAdapter(getSupportFragmentManager(), list, keyword, this);
				} else {
					// 使用combinedKeyword请求.
					adapter = new CollocationPagerAdapter(getSupportFragmentManager(), list, combinedKeyword, this);
				}
				viewPager.setAdapter(adapter);
				tabStrip.setViewPager(viewPager);
				// An empty list keeps the container visible and puts the empty view in its empty
				// state.
				if (list.getItems().size() <= 0) {
					emptyView.behavior.showEmpty();
				} else {
					emptyContainer.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult(String result) {
		// A voice result starts a new keyword search and resets the filters, the same way a search
		// history result does.
		keyword = result;
		search();
		emptyView.bindListener(pendingRequest);
		slideMenu.clearSelection();
		useKeywordSearch = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys as the launch extras so onCreate reads both cases alike.
		outState.putString("data", keyword);
		outState.putBoolean("isStarDetail", fromStarDetail);
	}

	@Override
	public void onSelectionChanged(String region, String season, String style) {
		// Only stores the choice; the search runs in onDrawerStateChange once the drawer closes.
		this.regionValue = region;
		this.seasonValue = season;
		this.styleValue = style;
	}

}
