/*
 * Runs a search screen that starts on a history fragment and moves to a result fragment the first
 * time performSearch runs. The keyword and the SKU mode come from the launching intent, or from
 * saved state after recreation, and are saved again in onSaveInstanceState. In SKU mode, leaving
 * through back or cancel returns the current keyword as "result", and a history tap returns the
 * tapped entry under the same key. Every resume restarts a staggered slide-and-fade animation on a
 * text view.
 */
package com.misarel.so.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.fragment.SearchHistoryFragment;
import com.misarel.so.fragment.SearchResultFragment;
import com.misarel.so.util.PreferenceUtil;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchHistoryFragment.HistoryClickListener {

	SearchHistoryFragment historyFragment;
	private SearchResultFragment resultFragment;
	Fragment currentFragment;

	EditText searchEdit;
	ImageView clearButton;

	private String keyword;

	private TranslateAnimation slideLeft;
	private TranslateAnimation slideRight;
	private TranslateAnimation slideLeftLate;
	private AlphaAnimation fadeOut;
	private AnimationSet animationSet;
	private TextView translateView;
	boolean isSku;

	// Prepends the keyword to the saved SKU search history unless it is already there.
	static void saveHistory(SearchActivity activity, String query) {
		boolean found = false;
		if (!TextUtils.isEmpty(query)) {
			String split = activity.getString(R.string.search_history_split);
			String history = PreferenceUtil.getPreference("common", "search_sku_history");
			// An empty stored value splits into one empty item, which can never equal a non-empty
			// query.
			String[] histories = history.split(split);
			for (String item : histories) {
				if (TextUtils.equals(query, item)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// With separator S, a stored "a" + S + "b" and the query "c" become "c" + S + "a"
				// + S + "b". An empty history stores just "c", with no leading separator.
				String rest = !TextUtils.isEmpty(history) ? split + history : history;
				PreferenceUtil.putPreference("common", "search_sku_history", query + rest);
			}
		}
	}

	/**
	 * Records the keyword, passes it to the result fragment, mirrors it in the search box, and
	 * hides the keyboard. The container is swapped only on the first search.
	 */
	public final void performSearch(String result) {
		keyword = result;
		resultFragment.setKeyword(result);
		searchEdit.setText(result);
		// This is a reference comparison. Once the result fragment is showing, later searches only
		// update its keyword.
		if (currentFragment != resultFragment) {
			currentFragment = resultFragment;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.activity_search_fragment_container, resultFragment);
			ft.commit();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public final void onHistoryClick(String result) {
		Intent it = new Intent();
		Bundle b = new Bundle();
		b.putString("result", result);
		it.putExtras(b);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onBackPressed() {
		// In SKU mode the current keyword, which may be null, is set as "result" before the
		// default back handling runs.
		if (isSku) {
			Intent it = new Intent();
			Bundle b = new Bundle();
			b.putString("result", keyword);
			it.putExtras(b);
			setResult(RESULT_OK, it);
			finish();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_et_clear:
			searchEdit.setText("");

			break;
		case R.id.activity_search_tv_cancel:
			// Cancel returns the keyword only in SKU mode; in other modes the screen closes with
			// no result set.
			if (isSku) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("result", keyword);
				it.putExtras(b);
				setResult(RESULT_OK, it);
				finish();
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The animations are built once per creation, and their timings are applied in onResume.
		animationSet = new AnimationSet(true);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		slideLeft = new TranslateAnimation(0.0f, -500.0f, 0.0f, 0.0f);
		slideRight = new TranslateAnimation(0.0f, 1000.0f, 0.0f, 0.0f);
		slideLeftLate = new TranslateAnimation(0.0f, -500.0f, 0.0f, 0.0f);
		// Saved state wins over the intent, so recreation keeps the last searched keyword and not
		// the one the screen was launched with.
		if (savedInstanceState != null) {

			keyword = savedInstanceState.getString("data");
			isSku = savedInstanceState.getBoolean("isSku");
		} else {
			keyword = getIntent().getStringExtra("data");
			isSku = getIntent().getBooleanExtra("isSku", false);
		}

		searchEdit = (EditText) findViewById(R.id.activity_search_et_search);
		searchEdit.setCompoundDrawablePadding(10);

		translateView = (TextView) findViewById(R.id.activity_search_tv_translate);

		clearButton = (ImageView) findViewById(R.id.activity_search_et_clear);
		clearButton.setOnClickListener(this);
		findViewById(R.id.activity_search_tv_cancel).setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		// The history fragment receives the SKU mode and this activity as its click listener.
		historyFragment = new SearchHistoryFragment(isSku, this);
		resultFragment = new SearchResultFragment();
		currentFragment = historyFragment;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.activity_search_fragment_container, historyFragment);
		ft.commit();

		// A launch or restore that carries a non-empty keyword goes straight to results.
		if (!TextUtils.isEmpty(keyword)) {
			performSearch(keyword);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		fadeOut.setDuration(8000);// 设置透明动画时间
		// The start offsets stagger the slides: left first, right after 1000 ms, and left again
		// after 2000 ms.
		slideLeft.setDuration(1000);
		slideRight.setDuration(1000);
		slideRight.setStartOffset(1000);
		slideLeftLate.setDuration(1000);
		slideLeftLate.setStartOffset(2000);

		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.getAnimations().clear(); // the children are added again on every resume
		animationSet.addAnimation(slideLeft);
		animationSet.addAnimation(fadeOut);
		animationSet.addAnimation(slideRight);
		animationSet.addAnimation(slideLeftLate);
		animationSet.setFillAfter(true);
		// Setting a duration on the set gives each child the set's 5000 ms when the set
		// initialises, replacing their own durations. setFillAfter keeps the view at its final
		// transform.
		animationSet.setDuration(5000);
		translateView.startAnimation(animationSet);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在横竖屏切换的时候把数据存起来.
		outState.putString("data", keyword);
		// These are the two keys onCreate reads back when savedInstanceState is present.
		outState.putBoolean("isSku", isSku);
	}

}
