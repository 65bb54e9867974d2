/*
 * Hosts the waterfall list in activity_fragment_container and a MenuDrawer overlay whose
 * SlideMenuView offers region, season and style choices. Choices arrive through onSelectionChanged
 * and are only stored in fields. showFilterFragment turns a set of values into a WaterfallFragment
 * with matching arguments and a title. onMenuReset clears them and returns to the unfiltered
 * fragment with the search action bar. Every touch the activity dispatches is first passed to the
 * FragmentGroupCallback set through setTouchListener, and the speech callbacks start searches or
 * show error toasts.
 */
package com.misarel.so.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.misarel.so.R;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.SlideMenuItem;
import com.misarel.so.fragment.WaterfallFragment;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.SpeechHelper;
import com.misarel.so.view.SlideMenuHeader;
import com.misarel.so.view.SlideMenuView;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class MainFragmentGroup extends BaseActivity implements View.OnClickListener,
		SpeechHelper.SpeechCallback, SlideMenuHeader.OnHeaderClickListener, SlideMenuView.SelectionListener {
	private View actionBarView;
	private MenuDrawer menuDrawer;
	private SlideMenuView menuView;
	private com.ikimuhendis.ldrawer.DrawerArrowDrawable drawerArrow;
	private com.ikimuhendis.ldrawer.ActionBarDrawerToggle drawerToggle;
	Toast exitToast;
	/**
	 * Receives every touch in dispatchTouchEvent, which calls it without a null check, so it must
	 * be set through setTouchListener before the first touch.
	 */
	private FragmentGroupCallback touchListener;
	/**
	 * Current menu selection. onMenuReset clears these together with the last* fields.
	 */
	String region;
	String season;
	String style;
	String lastRegion;
	String lastSeason;
	String lastStyle;

	/**
	 * 按筛选条件显示瀑布流并以条件作为标题
	 */
	final void showFilterFragment(String region, String season, String style) {
		WaterfallFragment fragment = new WaterfallFragment();
		Bundle bundle = new Bundle();
		bundle.putString("region", region);
		bundle.putString("season", season);
		bundle.putString("style", style);
		fragment.setArguments(bundle);
		// replace removes whatever fragment the container holds, while showDefaultFragment adds
		// one.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.activity_fragment_container, fragment);
		transaction.commit();
		// Each non-empty value is followed by '+', and the last character is then cut off. Region
		// A, an empty season and style B give A+B+, and the title A+B.
		StringBuilder titleBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(region)) {
			titleBuilder.append(region).append("+");
		}
		if (!TextUtils.isEmpty(season)) {
			titleBuilder.append(season).append("+");
		}
		if (!TextUtils.isEmpty(style)) {
			titleBuilder.append(style).append("+");
		}
		setActionBarMode(false,
				titleBuilder.substring(0, titleBuilder.length() - 1));
	}

	/**
	 * 重置Action Bar
	 * 
	 * @param useCustomMode
	 *            是否使用自定义Action Bar
	 * @param title
	 *            自定义的信息
	 */
	final void setActionBarMode(boolean useCustomMode, String title) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Custom mode inflates a fresh action bar layout on each call and wires its search area to
		// onClick. actionBarView keeps the latest one, which onResult also uses. Plain mode turns
		// the custom view off and shows title.
		if (useCustomMode == true) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBarView = getLayoutInflater().inflate(
					R.layout.layout_main_action_bar, null);
			actionBar.setCustomView(actionBarView);
			actionBarView.findViewById(R.id.rl_search).setOnClickListener(this);
			this.actionBarView.setOnClickListener(this);
		} else {
			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setTitle(title);
		}
	}

	final void showDefaultFragment() {
		setActionBarMode(true, null);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		WaterfallFragment fragment = new WaterfallFragment();
		transaction.add(R.id.activity_fragment_container, fragment);
		transaction.commit();
	}
	
	public final void setTouchListener(FragmentGroupCallback touchListener) {
		this.touchListener = touchListener;
	}

	public final MenuDrawer getMenuDrawer() {
		return menuDrawer;
	}

	@Override
	public final void onSelectionChanged(String region, String season,
			String style) {
		this.region = region;
		this.season = season;
		this.style = style;
	}

	@Override
	public final void onError() {
		showToast(R.string.speech_error);
	}

	@Override
	public final void onResult(String result) {
		// The result is passed on without a null or empty check, and the search starts from
		// actionBarView.
		ActionSearch action = new ActionSearch(result);
		CommonUtils.doAction(actionBarView, action);
	}

	@Override
	public final void onInitFailed() {
		showToast(R.string.speech_init_error);
	}

	@Override
	public final void onMenuReset() {
		// Closes the drawer with animation, clears the menu selection and all six filter fields,
		// then shows the default fragment with the custom action bar again.
		menuDrawer.closeMenu(true);
		menuView.clearSelection();
		region = season = style = lastRegion = lastSeason = lastStyle = null;
		showDefaultFragment();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		touchListener.dispatchTouch(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_search:
			CommonUtils.doAction(view, new ActionSearch(null));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Common request parameters are set up first, before the default WaterfallFragment is
		// added at the end of onCreate.
		ApiRequestFactory.initCommonParams();
		setContentView(R.layout.activity_main);
		setActionBarMode(true, null);
		Resources resources = getResources();
		// Three sections are built, in the order region, season, style, each pairing a label with
		// its string array.
		List<SlideMenuItem> selectionList = new ArrayList<SlideMenuItem>();
		selectionList.add(new SlideMenuItem(resources
				.getString(R.string.region_label), resources
				.getStringArray(R.array.region_array)));
		selectionList.add(new SlideMenuItem(resources
				.getString(R.string.season_label), resources
				.getStringArray(R.array.seaon_array)));
		selectionList.add(new SlideMenuItem(resources
				.getString(R.string.style_label), resources
				.getStringArray(R.array.style_array)));
		// The drawer takes the content layout through its own setContentView and can be dragged
		// open from anywhere on the screen.
		menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
		menuView = new SlideMenuView(this, this, this);
		menuView.setMenuItems(selectionList);
		menuDrawer.setMenuView(menuView);
		menuDrawer.setContentView(R.layout.activity_main);
		menuDrawer.setDrawerIndicatorEnabled(true);
		menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		drawerArrow = new MainDrawerArrowDrawable(this, this);
		// This DrawerLayout is only passed to the toggle, which gets drawer state changes from
		// MenuDrawer through setOnDrawerStateChangeListener.
		DrawerLayout drawerLayout = new DrawerLayout(this);
		drawerToggle = new com.ikimuhendis.ldrawer.ActionBarDrawerToggle(this, drawerLayout,
				drawerArrow, new FilterDrawerCloseListener(this));
		menuDrawer.setOnDrawerStateChangeListener(drawerToggle);
		drawerToggle.syncState();
		showDefaultFragment();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// Same two-press exit as the home screen. The first back release shows a short toast
			// and posts MainExitToastClearTask after 2000 ms, and a press while exitToast is still
			// set finishes the activity.
			if (exitToast == null) {
				exitToast = Toast.makeText(this,
						getString(R.string.toast_exiting), Toast.LENGTH_SHORT);
				exitToast.show();
				new Handler().postDelayed(new MainExitToastClearTask(this), 2000);
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button toggles the drawer with animation. Every item, handled or not, is
		// reported as consumed.
		switch (item.getItemId()) {
		case android.R.id.home:
			menuDrawer.toggleMenu(true);
		default:
			break;
		}

		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the menu header each time the activity comes back to the foreground.
		if (menuView != null) {
			menuView.refreshHeader();
		}
	}
	
	/**
	 * Lets another object see every raw touch event of the activity before normal dispatch; it is
	 * registered through setTouchListener.
	 */
	public static interface FragmentGroupCallback {
		void dispatchTouch(MotionEvent event);
	}
}
