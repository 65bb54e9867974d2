/*
 * Shows one match item fetched by the id in the intent's "matchId" extra. onCreate builds the
 * request with this activity as its callback, shows an empty view and sends the request;
 * onRequestSuccess later fills the list. An accepted match response hides the empty view, hands
 * the item to a StarAdapter, adds a header with image, city and time plus a footer, then sets the
 * adapter. Responses are dispatched through a lazily built table that turns each ApiPath ordinal
 * into a fixed code, and only code 24 is handled. Errors leave the screen as it is.
 */
package com.misarel.so.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.adapter.StarAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ActionShowOrigImage;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.behavior.EmptyViewUISpace;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MatchDetailActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements ApiCallback
{
	/**
	 * Created once in onCreate; onRequestSuccess compares each incoming request with it by
	 * reference and ignores any other.
	 */
	private    ApiRequest request;
	private    Context context;
	private    StarAdapter adapter;
	private    LookEmptyView emptyView;
	private    LinearLayout emptyContainer;
	private    String matchId;
	private    ActionBar actionBar;
	private    ListView listView;
	/**
	 * The last accepted match response, also used for the action bar title.
	 */
	private    ResponseMatchData.MatchItem matchItem;

	/**
	 * Cached ordinal-to-code table, null until getApiCodeMap first runs.
	 */
	private static int[] apiCodeMap;
	/**
	 * Builds the table once, sized to the number of ApiPath constants, and caches it so later
	 * calls return the same array. Each NoSuchFieldError catch lets the build go on if a named
	 * constant is absent from the ApiPath enum at run time, leaving that slot at 0.
	 */
	private static int[] getApiCodeMap()
	{
		int apiCodeMap[] = MatchDetailActivity.apiCodeMap;

		if (apiCodeMap != null)
			return apiCodeMap;

		// Java zero-fills the array, so a constant without an entry keeps code 0 and reaches the
		// default branch of a switch.
		apiCodeMap = new int[ApiDefinitions.ApiPath.values().length];

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_AUTOCOMPLE.ordinal()] = 20;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_BANNER.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_COLLECT.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_COLLECTION.ordinal()] = 22;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_COLLECT_LIST.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_DISCOLLECT.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_HOME.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_HOT_KEYWORD.ordinal()] = 23;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_INVALID.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}

		try {
			// API_MATCH maps to 24, the only code onRequestSuccess handles.
			apiCodeMap[ApiDefinitions.ApiPath.API_MATCH.ordinal()] = 24;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_MORESTAR.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_PROMOTION.ordinal()] = 26;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_REGIST.ordinal()] = 25;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_SEARCH_SKU.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_SEARCH_STAR.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_SPLASH.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_STAR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_STAR_DETAIL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_TESTDATA.ordinal()] = 19;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_TOPICS.ordinal()] = 21;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_USER_CHANGE_NAME.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_USER_CHANGE_PASSWORD.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_USER_FIND_PASSWORD.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_USER_LOGIN.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_USER_REGISTER.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}

		try {
			apiCodeMap[ApiDefinitions.ApiPath.API_USER_SEND_SMS.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}

		// Stores and returns in one step; concurrent first calls would each build an equal table,
		// and the last assignment is kept.
		return MatchDetailActivity.apiCodeMap = apiCodeMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{        
		// Swipe-back is enabled before super.onCreate runs.
		super.enableSwipeBack();
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_layout_matchdetail);
		matchId = this.getIntent().getStringExtra("matchId");
		ApiRequestFactory.getInstance();
		// The request is registered with this activity as its callback; the empty view below
		// receives the same request object.
		request = RequestCache.createRequest(ApiRequestFactory.matchDetailRequest(matchId), this);
		actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.matchdetail_activity_title));
		listView = (ListView) findViewById(R.id.activity_match_detail_listview);
		emptyContainer = (LinearLayout) findViewById(R.id.emptyContain);
		emptyView  = new LookEmptyView(this);
		emptyView.setBehavior(new EmptyViewUISpace(this), request);
		emptyContainer.addView(emptyView);
		// The empty view is visible from the start and is hidden only when a match response is
		// accepted.
		emptyContainer.setVisibility(View.VISIBLE);
		// The adapter is created here but attached to the list only after the response, so the
		// header and footer are added first.
		adapter = new StarAdapter(context);
		((TextView) findViewById(R.id.activity_custom_actionbar_title)).setText(getResources().getString(R.string.matchdetail_activity_title));
		ApiRequestFactory.getInstance();
		// Sent last, after every view the callback touches has been looked up.
		ApiRequestFactory.sendSignedPaged(request);
	}

	@Override
	public void onRequestError(ApiDefinitions.HttpMethod method, ApiDefinitions.ApiPath api, ApiRequest request) {}

	@Override
	public void onRequestSuccess(ApiDefinitions.HttpMethod method, ApiDefinitions.ApiPath api, ResponseData responseData, ApiRequest request)
	{
		// Looks up the code for the returned path; API_MATCH gives 24, and any unmapped path gives
		// 0 and falls to default.
		switch (getApiCodeMap()[api.ordinal()])
		{
		case 24:
			// A null body, or a response for a request other than this.request, is dropped.
			if ((responseData == null) || (this.request != request))
				return;
			else
			{
				emptyContainer.setVisibility(View.GONE);
				matchItem = (ResponseMatchData.MatchItem) responseData;
				adapter.setStars(matchItem);
				final ResponseMatchData.MatchItem item = matchItem;
				View footer = LayoutInflater.from(context).inflate(R.layout.match_detail_footer, null);
				// The footer is attached only when the item has at least one star; with an empty
				// or null star list it is left off, though its click listener is still set.
				if ((item != null) && (item.getStars() != null) && item.getStars().size() != 0)
				{
					listView.addFooterView(footer);
				}
				footer.setOnClickListener(new MatchItemClickListener(this, item));
				final View header = LayoutInflater.from(context).inflate(R.layout.match_detail_header, null);
				final ImageView imageView = (ImageView) header.findViewById(R.id.match_detail_header_image);
				TextView location = (TextView) header.findViewById(R.id.match_detail_header_location);
				TextView time = (TextView) header.findViewById(R.id.match_detail_header_time);
				location.setText(item.getCity());
				// The timestamp is in seconds and Date takes milliseconds, hence the
				// multiplication by 1000; the format uses the device's default time zone.
				time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.getCreate_ts() * 1000L ))); 
				// Example: if getScreenSize returns 1080 and dpToPx(5f) returns 15, height = (1080
				// - 15) * 1.3329016 ≈ 1419.5, which is truncated to 1419 px.
				int height = (int) ((LookApplication.getScreenSize() - ViewUtils.dpToPx(5f)) * 1.3329016f);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				ImageUtil.displayImage(item.getImg_url(), imageView);
				listView.addHeaderView(header);
				// Registers the image to perform an ActionShowOrigImage for the same URL.
				CommonUtils.handleAction(imageView, new ActionShowOrigImage(item.getImg_url()));
				actionBar.setTitle(matchItem.getDesc());
				// The adapter is set last, after the header and footer have been added to the
				// list.
				listView.setAdapter(adapter);
				return;
			}
		default:
			break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
