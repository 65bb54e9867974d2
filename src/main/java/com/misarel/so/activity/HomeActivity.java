/*
 * Runs the home screen. It requests home data from the API and shows stars, tags, banner topics
 * and matches in grids inside an XScrollView. Each accepted response is saved as JSON to a file in
 * getFilesDir() named after homeCacheKey. When the request fails, or when onDelayFinished is
 * called, that file is read back and handed to HomeMessageHandle, which fills the same views
 * through showHomeData. pendingRequest ties the paths together: only the response to the latest
 * request from createHomeRequest is shown. A shake flips the stored gender, refetches the data and
 * swaps the background, while speech results and clicks start searches or other activities.
 */
package com.misarel.so.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.adapter.HomeStarAdapter;
import com.misarel.so.adapter.MatchAdapter;
import com.misarel.so.adapter.StringListAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseHomeData;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.api.model.ResponseTopicData;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.DeviceTokenRegistrar;
import com.misarel.so.util.FileUtils;
import com.misarel.so.util.HotKeywordStore;
import com.misarel.so.util.JsonUtil;
import com.misarel.so.util.PreferenceUtil;
import com.misarel.so.util.ShakeListener;
import com.misarel.so.util.SpeechHelper;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.view.MainBannerView;
import com.misarel.so.view.XScrollView;

import java.io.File;
import java.util.Random;

@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		ApiCallback, SpeechHelper.SpeechCallback, XScrollView.Listener  {
	private ShakeListener shakeListener = null;
	private StaggeredGridView matchGrid;
	private GridView hotStarGrid;
	private GridView moreTypeGrid;
	private StringListAdapter moreTypeAdapter;
	private HomeStarAdapter hotStarAdapter;
	private MatchAdapter matchAdapter;
	/**
	 * The request whose response onRequestSuccess accepts. It is compared by reference, so a
	 * response to any earlier request, such as one replaced after a shake, is ignored.
	 */
	private ApiRequest pendingRequest;

	/**
	 * Image names read from prefsName by updateBackground and passed, with a folder name, to
	 * FileUtils.buildImagePath.
	 */
	private String maleBgName;
	private String femaleBgName;
	
	Button speechButton;
	//首页头部区域
	RelativeLayout searchHeaderHide;//首页头部未隐藏部分
	RelativeLayout headerHideBg;//首页头部隐藏的背景部分
	private ImageView hideBackgroundImage;//隐藏头部的背景
	TextView headerSearchText;	
	ImageView searchMicImage;
	
	private TextView scrollSearchText;
	
	RelativeLayout headerLocationLayout;//header上隐藏的位置和RL的位置
	RelativeLayout searchLocationLayout;//scroll上的位置和RL的位置

	private MainBannerView bannerView;  //广告栏
	/**
	 * The decoded custom background, shared by zoomBackgroundImage and hideBackgroundImage. It is
	 * null when nothing was decoded and is recycled in onDestroy.
	 */
	private Bitmap backgroundBitmap;	
	
	ImageView zoomBackgroundImage;
	
	Toast exitToast;	
	/**
	 * Created in onCreate as a HomeMessageHandle just before the request is sent. Both cache
	 * loaders post their results to it.
	 */
	Handler handler;
	
	int[] headerLocation = new int[2];//隐藏头部位置
	int[] contentLocation = new int[2];//header上位置
	int[] topBarLocation = new int[2];//scroll上位置
	
	/**
	 * homeCacheKey names the cache file in getFilesDir() and is also a message code.
	 * handleMessage shows the cached data under either code. Both are switch labels, so they must
	 * stay distinct constants.
	 */
	private final int homeCacheKey = 993;
	private final int splashCacheKey = 852;
	
	int headerBaseHeight;
	int imageBaseHeight;
	
	int scrollDistance = 0;
	
	boolean dataLoaded = false;
	
	boolean scrollOnResume = true;  //在onResume的时候是否滚动头部
	/**
	 * Cleared after the first accepted home response, so scrollTo(0, 0) in onRequestSuccess
	 * happens only once.
	 */
	private boolean initialScroll = true; //是否初始加载的时候事先就滚动
	
	/**
	 * Preferences file from which updateBackground reads the femaleBg and maleBg image names.
	 */
	private final String prefsName = "SplashActivity";
	
	XScrollView scrollView;//滚动
	
	/**
	 * Builds a new home request and makes it pendingRequest. onRequestSuccess drops any response
	 * whose request is not this one. sendHomeRequest() sends it.
	 */
	final void createHomeRequest() {
		ApiRequestFactory instance = ApiRequestFactory.getInstance();
		pendingRequest = RequestCache.createRequest(
				ApiRequestFactory.homeRequest(), this);
	}

	/**
	 * Passes pendingRequest to sendSignedPaged. It must follow createHomeRequest(), or the previous
	 * (or null) request is passed.
	 */
	final void sendHomeRequest() {
		ApiRequestFactory instance = ApiRequestFactory.getInstance();
		instance.sendSignedPaged(pendingRequest);
	}

	/**
	 * Fills the three adapters and the banner from one response and sets each adapter on its grid
	 * again. A null response changes nothing. The grids are then resized by ViewUtils to fit their
	 * items, since they are laid out inside the scroll view's content.
	 */
	private void showHomeData(ResponseHomeData homeData) {
		if (homeData != null) {
			hotStarAdapter.setItems(homeData.getStars());
			moreTypeAdapter.setItems(homeData.getTags());
			hotStarGrid.setAdapter(hotStarAdapter);
			moreTypeGrid.setAdapter(moreTypeAdapter);
			hotStarAdapter.notifyDataSetChanged();
			moreTypeAdapter.notifyDataSetChanged();

			// Topics and matches arrive as plain lists, and bannerView.setData and setMatchData
			// take wrapper types, so each list is wrapped first.
			ResponseTopicData topicData = new ResponseTopicData();
			topicData.setDataArr(homeData.getTopics());
			bannerView.setData(topicData);

			ResponseMatchData matchData = new ResponseMatchData();
			matchData.setDataArr(homeData.getMatch_list());
			
			matchAdapter.setMatchData(matchData);
			matchGrid.setAdapter(matchAdapter);
			matchAdapter.notifyDataSetChanged();
			
			// 计算结果未使用
			LookApplication.getScreenSize();
			getResources().getDimension(R.dimen.waterfall_child_margin);
			ViewUtils.dpToPx(16.0F);

			ViewUtils.fitGridViewHeight(hotStarGrid);
			ViewUtils.fitListViewHeight(moreTypeGrid);
			ViewUtils.fitListViewHeight(matchGrid);
		}
	}
	
	/**
	 * 获取相关图片数据
	 */
	final void updateBackground(){
		
		// The zooming background is sized to the screen height minus 40 dp. For example, 1920 px
		// at density 3 gives 1920 - 120 = 1800 px.
		ViewGroup.LayoutParams backImageLayoutParams = zoomBackgroundImage.getLayoutParams();
		backImageLayoutParams.height = LookApplication.computeScreenHeight()
				- ViewUtils.dpToPx(40);
		zoomBackgroundImage.setLayoutParams(backImageLayoutParams);
		
		femaleBgName = PreferenceUtil.getPreference(prefsName, "femaleBg");
		maleBgName = PreferenceUtil.getPreference(prefsName, "maleBg");
		// Gender 1 loads the saved male image and 2 the female one. Any other value leaves
		// backgroundBitmap null.
		int gender = PreferenceUtil.getIntPreference("common", "gender");
		switch (gender) {
		case 1:
			String maleBgPath = FileUtils.buildImagePath("maleBg", maleBgName);
			backgroundBitmap = BitmapFactory.decodeFile(maleBgPath);
			break;
		case 2:
			String femaleBgPath = FileUtils.buildImagePath("femaleBg",
					femaleBgName);
			backgroundBitmap = BitmapFactory.decodeFile(femaleBgPath);
			break;
		default:
			backgroundBitmap = null;
			break;
		}
		// If nothing was decoded, a bundled drawable is used instead. The male one is used only
		// for gender 1 and the female one for every other value, so gender 0 shows the female
		// image.
		if (backgroundBitmap != null) {
			zoomBackgroundImage.setImageBitmap(backgroundBitmap);
			hideBackgroundImage.setImageBitmap(backgroundBitmap);
		} else {
			if (gender == 1)  {
				zoomBackgroundImage.setImageResource(R.drawable.homemalebg);
				hideBackgroundImage.setImageResource(R.drawable.homemalebg);
			} else {
				zoomBackgroundImage.setImageResource(R.drawable.homefemalebg);
				hideBackgroundImage.setImageResource(R.drawable.homefemalebg);
			}
		}
	}
	
	/**
	 * Reads and parses the cache file on its own thread, then posts the result, possibly null, to
	 * handler under homeCacheKey. It is started by onRequestError.
	 */
	final class HomeDataLoadThread extends Thread {
		@Override
		public void run() {
			String cacheText = FileUtils.readFileToString(new File(getFilesDir(), Integer.toString(homeCacheKey)));
			ResponseHomeData responseHomeData = JsonUtil.fromJson(cacheText, ResponseHomeData.class);
		
			Message message = new Message();
			message.what = homeCacheKey;
			message.obj = responseHomeData;
			handler.sendMessage(message);
		}
	}
	
	
	/**
	 * 加载从缓存数据
	 */
	final class HomeCacheLoadTask implements Runnable {
		/**
		 * Same read as HomeDataLoadThread, but run by handler after the delay posted in
		 * onDelayFinished, so the file is read on the thread of handler's looper. The message uses
		 * splashCacheKey.
		 */
		@Override
		public void run() {
			String cacheText = FileUtils.readFileToString(new File(getFilesDir(), Integer.toString(homeCacheKey)));
			ResponseHomeData responseHomeData = JsonUtil.fromJson(cacheText, ResponseHomeData.class);
		
			Message message = new Message();
			message.what = splashCacheKey;
			message.obj = responseHomeData;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Built in onCreate without a looper argument, so messages run on onCreate's thread and
	 * showHomeData updates views there. Both cache codes are handled alike, and a null payload
	 * only resets dataLoaded.
	 */
	final class HomeMessageHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case splashCacheKey:
			case homeCacheKey:
				ResponseHomeData responseHomeData = (ResponseHomeData) msg.obj;
				if (responseHomeData != null) {
					showHomeData(responseHomeData);
				} else {
					dataLoaded = false;
				}
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 清除退出提示
	 */
	final class ExitToastClearTask implements Runnable {
		@Override
		public void run() {
			exitToast = null;
		}
	}
	
	/**
	 * Toggles the stored gender: 1 becomes 2 with the text 女神, and any other value becomes 1 with
	 * 型男. commit() writes synchronously, so the value is stored before the new request is built
	 * and sent and before updateBackground reads the gender again.
	 */
	private final class GenderSwitchListener implements ShakeListener.OnShakeListener {
		@Override
		public final void onShake() {
			int gender = PreferenceUtil.getIntPreference("common", "gender");
			String toastText = "型男";
			int newGender = 1;
			if (gender == 1) {
				newGender = 2;
				toastText = "女神";
			}
			SharedPreferences sharedPreferences = LookApplication.getAppContext()
					.getSharedPreferences("common", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("gender", newGender);
			editor.commit();
			// A fresh request replaces pendingRequest, so onRequestSuccess drops any response
			// still in flight for the old one.
			createHomeRequest();
			sendHomeRequest();
			showMessage(toastText);
			
			CommonUtils.playDefaultRingtone(HomeActivity.this);
			updateBackground();
			HotKeywordStore.fetchHotKeywords();
		}
	}
	
	public HomeActivity() {
	}
	
	@Override
	public final void onDelayFinished() {
		// Schedules HomeCacheLoadTask one second later, so cached home data reaches the screen
		// under splashCacheKey.
		handler.postDelayed(new HomeCacheLoadTask(), 1000);
	}
	
	@Override
	public final void onResult(String words) {
		// Null or empty speech text is ignored. Otherwise the words go into search history, and a
		// search action tagged 1 is started from speechButton.
		if (words != null && !words.isEmpty()){
			PreferenceUtil.addSearchHistory(words);
			ActionSearch action = new ActionSearch(words);
			action.setTag(1);   // 语音搜索
			CommonUtils.doAction(speechButton, action);
		}
	}

	@Override
	public final void onError() {
	}

	@Override
	public final void onInitFailed() {
	}
	
	@Override
	public void onClick(View view) {
		// The mic icon and the speech button each start a new SpeechHelper with this activity as
		// callback, so results return through onResult. The search-field and take-picture ids are
		// registered both in the fixed header and in the scroll content, so a click on either copy
		// lands here.
		switch (view.getId()) {
		case R.id.home_page_rl_speech_btn:
		case R.id.home_header_search_img_mic:
			SpeechHelper speechHelper = SpeechHelper.create(this);
			speechHelper.setCallback(this);
			speechHelper.start();
			break;
		case R.id.home_text_more_1:   //最新信息
			Intent topicsIntent = new Intent(HomeActivity.this, TopicsActivity.class);
			startActivity(topicsIntent);
			break;
		case R.id.home_text_more_2:   //更多明星
			Intent starIntent = new Intent(HomeActivity.this, StarDetailActivtiy.class);
			startActivity(starIntent);
			break;
		case R.id.home_text_more_3:   //推荐信息
			Intent matchIntent = new Intent(HomeActivity.this, ActivityMatch.class);
			startActivity(matchIntent);
			break;
		case R.id.header_search_text_rl:    		//搜索
			CommonUtils.doAction(view, new ActionSearch(null));			
			break;
		case R.id.home_header_search_tv_take:
			Intent getPictureIntent = new Intent(HomeActivity.this, ActivityGetPicture.class);
			startActivity(getPictureIntent);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_page);	
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);	
		actionBar.hide();
		
		//摇一摇
		shakeListener = new ShakeListener(this); // 创建监听对象
		shakeListener.setOnShakeListener(new GenderSwitchListener()); // 设置监听接口

		// The request is only created here. It is sent by sendHomeRequest() at the end, after
		// handler exists, since the error path posts to handler.
		createHomeRequest();
		hideBackgroundImage = (ImageView) findViewById(R.id.zoom_hide_background_image);//隐藏头部背景图片
		
		searchMicImage = (ImageView) findViewById(R.id.home_header_search_img_mic);
		headerSearchText = (TextView) findViewById(R.id.home_header_tv_search);
		
		// Created here but attached only later, by the addView call into the home_banner_cont
		// container.
		bannerView = new MainBannerView(this);  //加载广告栏
				
		searchHeaderHide = (RelativeLayout) findViewById(R.id.home_page_searchheader_hide);
		headerHideBg = (RelativeLayout) findViewById(R.id.header_hide_bg_rl);
		
		searchHeaderHide.findViewById(R.id.home_header_search_tv_take).setOnClickListener(this);
		searchHeaderHide.findViewById(R.id.header_search_text_rl).setOnClickListener(this);
		
		//监听事件
		scrollView = (XScrollView) findViewById(R.id.home_scrollView);
		scrollView.setupHeader();
		scrollView.setupScrollBehavior();
		scrollView.setScrollListener(this);
		
		// Inflated without a parent and later handed to scrollView.setContentView. Views inside it
		// must be looked up through scrollContentView, not findViewById.
		View scrollContentView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_scrollview_content, null);
		scrollSearchText = (TextView) scrollContentView.findViewById(R.id.home_header_tv_search);
		
		// This local shadows the bannerView field: it is the container, and
		// bannerView.addView(this.bannerView) below places the MainBannerView field inside it.
		final RelativeLayout bannerView = (RelativeLayout) scrollContentView.findViewById(R.id.home_banner_cont);
		matchGrid = (StaggeredGridView) scrollContentView.findViewById(R.id.home_page_match_etc);
		hotStarGrid = (GridView) scrollContentView.findViewById(R.id.home_page_hotstar);
		moreTypeGrid = (GridView) scrollContentView.findViewById(R.id.home_page_moretype);
		
		searchLocationLayout = (RelativeLayout) scrollContentView.findViewById(R.id.home_page_searchheader);
		headerLocationLayout = (RelativeLayout) scrollContentView.findViewById(R.id.header_searchlocation);
		zoomBackgroundImage = (ImageView) scrollContentView.findViewById(R.id.zoom_background_image);
		
		// Must come after the zoomBackgroundImage and hideBackgroundImage lookups, because
		// updateBackground resizes and fills those views.
		updateBackground();//获取男女伴背景
		
		bannerView.addView(this.bannerView);
		speechButton = (Button) scrollContentView.findViewById(R.id.home_page_rl_speech_btn);
		
		hotStarAdapter = new HomeStarAdapter(this);
		moreTypeAdapter = new StringListAdapter(this);
		matchAdapter = new MatchAdapter(this);
		searchMicImage.setOnClickListener(this);
		scrollContentView.findViewById(R.id.header_search_text_rl).setOnClickListener(this);
		scrollContentView.findViewById(R.id.home_header_search_tv_take).setOnClickListener(this);
		scrollContentView.findViewById(R.id.home_text_more_1).setOnClickListener(this);
		scrollContentView.findViewById(R.id.home_text_more_2).setOnClickListener(this);
		scrollContentView.findViewById(R.id.home_text_more_3).setOnClickListener(this);
		scrollView.setContentView(scrollContentView);
		speechButton.setOnClickListener(this);
		
		scrollView.setScrollChangeListener(new HomeScrollChangeListener(this));
				
		handler = new HomeMessageHandle();	
		sendHomeRequest();
		
		DeviceTokenRegistrar.registerDeviceToken(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the decoded custom background is recycled. Bundled drawables used as the fallback
		// are not held in backgroundBitmap.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			System.gc();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// The first back press shows a 2 s notice. A second press before ExitToastClearTask
			// clears exitToast finishes the activity.
			if (exitToast == null) {
				exitToast = Toast.makeText(this,
						getString(R.string.toast_exiting), Toast.LENGTH_SHORT);
				exitToast.show();
				new Handler().postDelayed(new ExitToastClearTask(), 2000);
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onRequestError(HttpMethod method, ApiPath path,
			ApiRequest request) {
		// On a failed home request, the cached copy is loaded on a new thread, so the screen still
		// shows the last saved data. Errors for other paths are ignored.
		switch (path) {
		case API_HOME:
			(new HomeDataLoadThread()).start();
			break;
		}
	}

	@Override
	public void onRequestSuccess(HttpMethod method, ApiPath path,
			ResponseData data, ApiRequest request) {
		switch (path) {
		case API_HOME:
			// Accepts only non-null data for the current pendingRequest. The data is turned back
			// into JSON and written asynchronously to the file both loaders read, then shown.
			if (data != null && pendingRequest == request) {
				ResponseHomeData responseHomeData = (ResponseHomeData) data;
				String homeDataText = JsonUtil.toJson(responseHomeData,
						ResponseHomeData.class);
				FileUtils.writeFileAsync(new File(getFilesDir(), Integer
						.toString(homeCacheKey)), homeDataText);
				showHomeData(responseHomeData);
				
				if (initialScroll) {
					scrollView.scrollTo(0, 0);
					initialScroll = !initialScroll;
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// View.scrollTo reports a scroll change only when the position differs. Moving to 1 and
		// back to 0 therefore makes the scroll listeners fire even when the view is already at the
		// top.
		if (scrollOnResume) {
			scrollView.scrollTo(0, 1);
			scrollView.scrollTo(0, 0);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// position is 0–9, taken modulo the size of the saved list. Both search fields show
		// the same word.
		int position = new Random().nextInt(10);
		if (HotKeywordStore.loadSavedHotKeywords() != null)  {
			// For example, position 7 with three saved words picks index 7 % 3 = 1.
			String hotWord = HotKeywordStore.loadSavedHotKeywords().get(position % HotKeywordStore.loadSavedHotKeywords().size());
			scrollSearchText.setText(hotWord);
			headerSearchText.setText(hotWord);
		}
	}
	
	public void setting(View view) {
		Intent setIntent = new Intent(this, SettingsActivity.class);
		startActivity(setIntent);
	}
	
}
