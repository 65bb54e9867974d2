/*
 * Shows a screen listing saved search history and hot keywords, with a search box whose mode is
 * set by the "flag" extra. With the flag "isSku", the SKU history preference is read and written;
 * otherwise the plain history is used. onStart rebuilds both lists from preferences through
 * HistoryAdapter. A successful autocomplete response arriving through the ApiCallback methods
 * replaces the history list with suggestions. The static helpers take the activity explicitly.
 * They save history, request autocomplete, or finish with the keyword, and the caller gets the
 * keyword back as "result" from finishWithKeyword or as "data" from returnKeyword. The flag
 * survives recreation through saved state.
 */
package com.misarel.so.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseAutoComple;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.util.HotKeywordStore;
import com.misarel.so.util.PreferenceUtil;
import com.misarel.so.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryActivity extends Activity implements View.OnClickListener, ApiCallback {

	private View footerView;
	private NoScrollListView historyList;
	private NoScrollListView hotKeywordList;
	EditText searchEdit;
	ImageView clearButton;

	private TextView translateView;
	private TranslateAnimation slideLeft;
	private TranslateAnimation slideRight;
	private TranslateAnimation slideLeftLate;
	private AlphaAnimation fadeOut;
	private AnimationSet animationSet;

	String flag;
	String keyword;
	List<String> hotKeywords;
	ArrayList<String> autoCompleteList;

	/**
	 * Serves either stored history strings or hot keywords. isHot only decides which icon a row
	 * shows.
	 */
	final class HistoryAdapter extends BaseAdapter {

		final class ViewHolder {
			RelativeLayout addButton;
			ImageView historyIcon;
			ImageView hotIcon;
			TextView textView;
		}

		List<String> items;
		private boolean isHot;
		final SearchHistoryActivity activity = SearchHistoryActivity.this;

		public HistoryAdapter(List<String> items, boolean isHot) {
			this.items = items;
			this.isHot = isHot;
		}

		@Override
		public final int getCount() {
			// A null list counts as empty; refreshHistory passes null when no history is stored.
			return items == null ? 0 : items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Each row view is inflated once and its children are cached in the tag. Recycled rows
			// reuse that cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SearchHistoryActivity.this).inflate(R.layout.history_search_item, null);
				holder.addButton = (RelativeLayout) convertView.findViewById(R.id.history_item_add);

				holder.historyIcon = (ImageView) convertView.findViewById(R.id.history_item_history);
				holder.hotIcon = (ImageView) convertView.findViewById(R.id.history_item_hot);

				holder.textView = (TextView) convertView.findViewById(R.id.history_search_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A new listener is bound on every call because a recycled row may now stand for a
			// different position.
			holder.addButton.setOnClickListener(new SearchHistoryAdapterClickListener(this, position));

			// Both icons are set in each branch because a recycled row may still show the other
			// list's icon.
			if (isHot) {
				holder.historyIcon.setVisibility(View.GONE);
				holder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hotIcon.setVisibility(View.GONE);
				holder.historyIcon.setVisibility(View.VISIBLE);
			}

			holder.textView.setText(items.get(position));

			return convertView;
		}
	}

	// Prepends the keyword to the saved search history unless it is already there, keeping at most ten entries.
	static void saveHistory(SearchHistoryActivity activity, String query) {
		boolean found = false;
		if (!TextUtils.isEmpty(query)) {
			String split = activity.getString(R.string.search_history_split);
			// The same flag test picks the preference key here, on write below, and in
			// refreshHistory, so all three always touch the same history.
			String history = PreferenceUtil.getPreference("common",
					"isSku".equals(activity.flag) ? "search_sku_history" : "search_history");
			String[] histories = history.split(split);
			for (String item : histories) {
				if (TextUtils.equals(query, item)) {
					found = true;
					break;
				}
			}
			if (!found) {
				String rest = !TextUtils.isEmpty(history) ? split + history : history;
				// Trimming happens after the new entry is prepended. With ten stored entries, the
				// new one stays and the oldest, the last, is dropped.
				String trimmed = activity.trimHistory(query + rest);
				PreferenceUtil.putPreference("common",
						"isSku".equals(activity.flag) ? "search_sku_history" : "search_history", trimmed);
			}
		}
	}

	/**
	 * Builds an autocomplete request for the query and extra, and wraps it through RequestCache
	 * with this activity, which implements ApiCallback. The request is sent signed and paged, and
	 * a success is handled in onRequestSuccess under API_AUTOCOMPLE.
	 */
	static void requestAutoComplete(SearchHistoryActivity activity, String query, String extra) {
		ApiRequestFactory.getInstance();
		ApiRequestFactory.getInstance();
		ApiRequestFactory.sendSignedPaged(RequestCache.createRequest(ApiRequestFactory.autocompleteRequest(query, extra), activity));
	}

	static void finishWithKeyword(SearchHistoryActivity activity) {
		Intent it = new Intent();
		Bundle b = new Bundle();
		// A null keyword is returned as an empty string, so "result" is never null.
		b.putString("result", activity.keyword == null ? "" : activity.keyword);
		it.putExtras(b);
		activity.setResult(RESULT_OK, it);
		activity.finish();
	}

	/**
	 * Keeps at most the first ten entries. Twelve entries give entries 0 to 9 joined by
	 * separators, with none after the tenth. Ten or fewer return the input unchanged.
	 */
	final String trimHistory(String history) {
		String[] histories = history.split(getString(R.string.search_history_split));
		StringBuffer sb = null;
		if (histories.length > 10) {
			sb = new StringBuffer();
			for (int i = 0; i < 10; i++) {
				sb.append(histories[i]);
				if (i != 9) {
					sb.append(getString(R.string.search_history_split));
				}
			}
		}

		return sb != null ? sb.toString() : history;
	}

	final void refreshHistory() {
		String history = PreferenceUtil.getPreference("common", "isSku".equals(flag) ? "search_sku_history" : "search_history");

		// The footer is removed first so that repeated refreshes never stack a second copy.
		if (historyList.getFooterViewsCount() > 0) {
			historyList.removeFooterView(footerView);
		}

		if (!TextUtils.isEmpty(history)) {
			String[] array = history.split(getString(R.string.search_history_split));
			if (array != null && array.length != 0) {
				// The footer goes on before setAdapter and only when history exists, so the
				// clear-history footer is hidden for an empty list.
				historyList.addFooterView(footerView);
				historyList.setAdapter(new HistoryAdapter(Arrays.asList(array), false));
			}
		} else {
			historyList.setAdapter(new HistoryAdapter(null, false));
		}

		// The hot list keeps its previous adapter when no hot keywords were loaded.
		if (hotKeywords != null) {
			hotKeywordList.setAdapter(new HistoryAdapter(hotKeywords, true));
		}
	}

	public final void reload() {
		refreshHistory();
	}

	/**
	 * Sets the result under "data" without finishing. This differs from the "result" key that
	 * finishWithKeyword uses.
	 */
	public final void returnKeyword(String keyword) {
		Intent it = new Intent();
		it.putExtra("data", keyword);
		setResult(RESULT_OK, it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_et_clear:
			searchEdit.setText("");

			break;
		case R.id.activity_search_tv_cancel:

			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_search_history);
		// On first launch the flag comes from the intent; after recreation it comes from the saved
		// state.
		if (savedInstanceState == null) {
			flag = getIntent().getStringExtra("flag");
		} else {
			flag = savedInstanceState.getString("flag");
		}
		// Hot keywords are loaded once per creation and reused by every refreshHistory.
		hotKeywords = HotKeywordStore.loadSavedHotKeywords();
		animationSet = new AnimationSet(true);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		slideLeft = new TranslateAnimation(0.0f, -500.0f, 0.0f, 0.0f);
		slideRight = new TranslateAnimation(0.0f, 1000.0f, 0.0f, 0.0f);
		slideLeftLate = new TranslateAnimation(0.0f, -500.0f, 0.0f, 0.0f);
		footerView = LayoutInflater.from(this).inflate(R.layout.view_search_history_footer, null);
		historyList = (NoScrollListView) findViewById(R.id.activity_search_list_history);
		hotKeywordList = (NoScrollListView) findViewById(R.id.activity_search_list_hotkeyword);
		searchEdit = (EditText) findViewById(R.id.activity_search_et_search);
		clearButton = (ImageView) findViewById(R.id.activity_search_et_clear);
		translateView = (TextView) findViewById(R.id.activity_search_tv_translate);
		// In this mode the "keyword" extra fills the box and the cursor goes to its end; a null
		// extra leaves the box empty.
		if ("flag_result".equals(flag)) {
			searchEdit.setText(getIntent().getStringExtra("keyword"));

			searchEdit.setSelection(searchEdit.getText().length());
			clearButton.setVisibility(View.VISIBLE);

		}
		searchEdit.setCompoundDrawablePadding(10);
		clearButton.setOnClickListener(this);
		findViewById(R.id.activity_search_tv_cancel).setOnClickListener(this);

		// The watcher, the footer, both lists and the editor action each get a listener holding
		// this activity.
		searchEdit.addTextChangedListener(new SearchHistoryTextWatcher(this));
		footerView.setOnClickListener(new ClearSearchHistoryClickListener(this));
		hotKeywordList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		historyList.setOnItemClickListener(new SearchHistoryListItemClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchHistoryEditorActionListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRequestError(HttpMethod method, ApiPath apiPath, ApiRequest request) {

	}

	@Override
	public void onRequestSuccess(HttpMethod method, ApiPath apiPath, ResponseData responseData, ApiRequest request) {

		ResponseData aRd = responseData;
		switch (apiPath) {
		case API_AUTOCOMPLE:
			// Only a response with a body replaces the list. If the content is null, the previous
			// suggestions are kept, or an empty list is shown when there are none yet.
			if (aRd != null && aRd.getResponseBase() != null) {
				ResponseAutoComple responseAutoComple = (ResponseAutoComple) aRd.getResponseBase();
				if (responseAutoComple != null && responseAutoComple.getContent() != null) {
					autoCompleteList = responseAutoComple.getContent();
				}
				// The footer is removed so that suggestion rows show without the clear-history
				// entry. refreshHistory restores it on the next start.
				if (historyList.getFooterViewsCount() > 0) {
					historyList.removeFooterView(footerView);
				}
				historyList.setAdapter(new ArrayAdapter<String>(this, R.layout.view_search_history_item, autoCompleteList != null ? autoCompleteList : new ArrayList<String>()));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The same staggered timing as the search screen. The set's 5000 ms duration replaces each
		// child's own duration when the set initialises.
		fadeOut.setDuration(8000);// 设置透明动画时间
		slideLeft.setDuration(1000);
		slideRight.setDuration(1000);
		slideRight.setStartOffset(1000);
		slideLeftLate.setDuration(1000);
		slideLeftLate.setStartOffset(2000);

		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Without the clear, each resume would add the same four children again.
		animationSet.getAnimations().clear(); // the children are added again on every resume
		animationSet.addAnimation(slideLeft);
		animationSet.addAnimation(fadeOut);
		animationSet.addAnimation(slideRight);
		animationSet.addAnimation(slideLeftLate);
		animationSet.setFillAfter(true);
		animationSet.setDuration(5000);
		translateView.startAnimation(animationSet);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在横竖屏切换的时候把数据存起来.
		outState.putString("flag", flag);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// History is rebuilt on every start, so entries saved while the screen was hidden show up
		// on return.
		refreshHistory();
	}
}
