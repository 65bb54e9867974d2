/*
 * Shows the user's matches in a swipe-to-delete list with pull-to-refresh, a load-more footer and
 * empty-state views. onCreateView builds the list request and wires the helper listeners, and
 * onStart sends it with offset 0. loadData replaces the request with a fresh one on
 * pull-to-refresh or after an upload. Replies reach onRequestSuccess, which drops any reply for an
 * older request and then appends or replaces rows, depending on whether the footer is loading
 * more. matchItems is shared state: the adapter, the item click, swipe-delete and delete-callback
 * classes all read or change it directly.
 */
package com.misarel.so.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.activity.ActivityMatch;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.swipemenulistview.SwipeMenuCreator;
import com.misarel.so.swipemenulistview.SwipeMenuListView;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 配对
 *
 */
public final class MatchFragment extends BaseFragment
		implements ActivityMatch.UploadCallback,
        ApiCallback,
		LoadMoreFooter.LoadMoreListener {

	// 请求标记
	private ApiRequest requestHandle;

	private SwipeMenuListView listView;
	/**
	 * Package-visible so that MatchDeleteCallback can notify it after a delete.
	 */
	MatchAdapter adapter;

	// listView是否可以加载更多
	private boolean canLoadMore = true;

	/**
	 * An empty View added as the list header, so data rows start at list position 1;
	 * MatchItemClickListener subtracts one to reach the matching index in matchItems.
	 */
	View headerView;// 空的头布局
	PullToRefreshView mPullToRefreshView; // 头部刷新

	/**
	 * Created once in onCreateView and then only changed in place (cleared, appended to, or an
	 * item removed), never reassigned.
	 */
	List<ResponseMatchData.MatchItem> matchItems = null;// 配对集合

	// 无图的提示布局
	RelativeLayout emptyListLayout;
	/**
	 * Read once when the fragment is constructed; getView uses it as the screen width in pixels to
	 * size the row images.
	 */
	int screenWidth = LookApplication.getScreenSize();

	private LookEmptyView emptyView;
	/**
	 * Visible from onCreateView until the first valid list reply, which hides it in
	 * onRequestSuccess.
	 */
	private LinearLayout emptyContainer;//默认容器

	// 脚布局
	private LoadMoreFooter footerView;
	private View rootView;//根布局

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * 创建视图
     * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The host must be an ActivityMatch or this cast fails; the activity later receives this
		// fragment as its upload callback.
		ActivityMatch activity = (ActivityMatch) getActivity();
		rootView = inflater.inflate(R.layout.fragment_mymatch_fresh, container,
				false);
		matchItems = new ArrayList<ResponseMatchData.MatchItem>();

		// The request is only built here; onStart sends it once the fragment starts.
		requestHandle = RequestCache.createRequest(ApiRequestFactory.getInstance().matchListRequest("0", "4", true), this);

		emptyContainer = (LinearLayout) rootView.findViewById(R.id.myMatch_emptyContain);//空页面容器

		// * 头部刷新控件设置
		mPullToRefreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pull_to_refresh);
		mPullToRefreshView.b();

		// 无配对的时候提示页面
		emptyListLayout = (RelativeLayout) rootView
				.findViewById(R.id.empty_match_list);

		// listView 设置
		listView = (SwipeMenuListView) rootView
				.findViewById(R.id.list_view_delete);

		// * 头布局和脚布局
        headerView = new View(getHostContext());

        //脚布局
		footerView = new LoadMoreFooter(getHostContext());
		// The footer and the empty view both hold the current request handle, and loadData rebinds
		// both whenever it replaces the handle.
		footerView.init(new FooterUIText(getHostContext(), null), this, "",requestHandle);

		// 绑定
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

        //空视图
        emptyView = new LookEmptyView(getHostContext());
        emptyView.setBehavior(new EmptyViewUISpace(getHostContext()),requestHandle);
        emptyContainer.addView(emptyView);
        emptyContainer.setVisibility(View.VISIBLE);

        //适配器
		adapter = new MatchAdapter(getActivity());
		// The header and footer are added above, before setAdapter, which older Android versions
		// require.
		listView.setAdapter(adapter);

		// 创建左滑动按钮滑动样式
		SwipeMenuCreator creator = new MatchMenuCreator(this);

        //设置三个监听器
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new MatchMenuItemClickListener(this));
        listView.setOnItemClickListener(new MatchItemClickListener(this));
        // The scroll listener keeps the footer's load-more scroll handling and re-enables
        // pull-to-refresh on each scroll.
        listView.setOnScrollListener(new MatchScrollListener(this,footerView));
        mPullToRefreshView.setOnRefreshListener(new MatchRefreshListener(this));
		// From here on, ActivityMatch can call onUploadComplete, which reloads the list.
		activity.setUploadCallback(this);

		return rootView;
	}

    /**
     * ListView适配器
     * */
	public final class MatchAdapter extends BaseAdapter {
		/**
		 * The adapter reads the fragment's matchItems rather than its own copy, so changes to that
		 * list show once notifyDataSetChanged is called; context is used only to inflate rows.
		 */
		private Context context;

		public MatchAdapter(Context context) {
			this.context = context;
		}

		/**
		 * A refresh replaces the list and a load-more appends to it. With isLoadMore false the
		 * list is cleared first, and a null page leaves it untouched. Example: with 4 rows shown,
		 * a load-more page of 4 gives 8 rows, while a refresh page of 4 gives 4. The caller
		 * notifies the adapter after the page is added.
		 */
		public void updateData(ArrayList<ResponseMatchData.MatchItem> matchItemList,
				boolean isLoadMore) {

			if (matchItemList != null) {
				if (!isLoadMore) {
					if (matchItems != null) {
						matchItems.clear();
					}
					this.notifyDataSetChanged();
				}
				matchItems.addAll(matchItemList);// 一页页的添加
			}
		}

		@Override
		public int getCount() {
			return matchItems.size();
		}

		@Override
		public Object getItem(int position) {
			// On an empty list this returns null instead of indexing into it.
			if (matchItems.size() == 0) {

				return null;
			}
			return matchItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (matchItems.size() == 0) {

				return null;
			} else {
				MatchViewHolder holder = null;
				// Rows are recycled. A new row is inflated and its views are cached in a
				// MatchViewHolder through setTag, and a recycled row reuses that holder.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.layout_mymatch_item_delete, null);// 删除动画所需布局

					holder = new MatchViewHolder();

					holder.mainImage = (ImageView) convertView
							.findViewById(R.id.mymatch_item_image);
					holder.firstStarImage = (ImageView) convertView
							.findViewById(R.id.mymatch_item_imageetc1);
					holder.secondStarImage = (ImageView) convertView
							.findViewById(R.id.mymatch_item_imageetc2);
					holder.countText = (TextView) convertView
							.findViewById(R.id.mymatch_item_count);
					holder.descText = (TextView) convertView
							.findViewById(R.id.mymatch_item_title);

					holder.locationText = (TextView) convertView
							.findViewById(R.id.mymatch_item_location_text);

					convertView.setTag(holder);
				} else {
					holder = (MatchViewHolder) convertView.getTag();
				}

				// Image count followed by the suffix 套.
				holder.countText.setText(matchItems.get(position).getImgs_num() + "套");
				holder.descText.setText(matchItems.get(position).getDesc());

				// 地理位置
				holder.locationText.setText(matchItems.get(position).getCity());

                // 配对专用，设置占用位置
                int imgEtcWidth = (screenWidth - ViewUtils.dpToPx(4.0F) * 2) / 3;
                // Lays out three columns across the screen with two 4dp gaps. Each small image is
                // (width minus two gaps) / 3, and the main image spans two small ones plus one
                // gap. Example at 1080px with 4dp = 12px: small = (1080 - 24) / 3 = 352, main =
                // 352 * 2 + 12 = 716, and 716 + 12 right margin + 352 = 1080.
                int imgmainWidth = imgEtcWidth * 2
                        + ViewUtils.dpToPx(4.0F);
                // 主图布局设置

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        imgmainWidth, imgmainWidth);
                layoutParams.rightMargin = ViewUtils
                        .dpToPx(4.0F);
                holder.mainImage
                        .setLayoutParams(layoutParams);

                ImageUtil.displayImage(matchItems.get(position)
                        .getImg_url(), holder.mainImage);

				// 右侧两小图布局设置
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						imgEtcWidth, imgEtcWidth);
				holder.firstStarImage
						.setLayoutParams(layoutParams1);

				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						imgEtcWidth, imgEtcWidth);
				// The 4dp top margin stacks the second small image below the first with a gap.
				layoutParams2.topMargin = ViewUtils
						.dpToPx(4.0F);
				holder.secondStarImage
						.setLayoutParams(layoutParams2);

				// 单独加载非空 item的
				if (matchItems.get(position).getStars() != null && matchItems.get(position).getStars().size() != 0) {

					// The first star's thumbnail fills the upper slot. A second star fills the
					// lower slot, and otherwise it gets the placeholder drawable. With no stars
					// both slots get the placeholder, so every branch sets both slots on a
					// recycled row.
					ImageUtil.displayImage(matchItems
							.get(position).getStars().get(0)
							.getImg_url_thumb(), holder.firstStarImage);// 星模特小图
					if (matchItems.get(position).getStars().size() > 1) {
						ImageUtil.displayImage(matchItems
								.get(position).getStars().get(1)
								.getImg_url_thumb(), holder.secondStarImage);// 星模特小图
					} else {
						holder.secondStarImage
								.setImageResource(R.drawable.paidui);
					}

				} else {
					holder.firstStarImage
							.setImageResource(R.drawable.paidui);
					holder.secondStarImage
							.setImageResource(R.drawable.paidui);
				}

			}
			return convertView;
		}

	}

	/**
	 * 上传完成后刷新列表
	 */
	@Override
	public void onUploadComplete() {
		// Goes through loadData, so a fresh request replaces the current one.
		loadData();
	}

	/**
	 * 传入handle，刷新列表
	 */
	final void loadData(){
		// A new request replaces the old one, so onRequestSuccess ignores any reply still coming
		// for the earlier one. The footer and empty view are rebound so they act on the new
		// handle.
		requestHandle = RequestCache.
				createRequest(ApiRequestFactory.getInstance().matchListRequest("0", "4", true),this);

        footerView.bindRequest(requestHandle);
        emptyView.bindListener(requestHandle);
		ApiRequestFactory.getInstance().sendSignedPaged(requestHandle);
	}

	@Override
	public void reloadData() {
		// Resends the current request as it is, without rebuilding it.
		ApiRequestFactory.getInstance().sendSignedPaged(requestHandle);
	}

	@Override
	public void onRequestError(HttpMethod httpMethod, ApiPath apiPath, ApiRequest apiRequest) {}

	@Override
	public void onRequestSuccess(HttpMethod httpMethod, ApiPath apiPath, ResponseData responseData, ApiRequest apiRequest) {
		switch (apiPath){
            case API_MATCH:
                // A reply belongs to the current request only if it is the same object as
                // requestHandle; replies for any other request are ignored.
                if (responseData== null || requestHandle != apiRequest){
                    return;
                }

                emptyContainer.setVisibility(View.GONE);
                // Get data.

                ResponseMatchData responseMatchData = (ResponseMatchData)responseData;
                // The footer takes the offset from the reply.
                footerView.setOffset(responseMatchData.getOffset());

                // While a load-more is in flight, the page is appended. Otherwise it replaces the
                // current list.
                if (footerView.isLoadingMore()){//根据标识判断是否加载更多
                    adapter.updateData(responseMatchData.getDataArr(), true);
                }else{
                    //上下拉动的时候页码刷新到原始数据
                    adapter.updateData(responseMatchData.getDataArr(), false);
                }

                // Stops the pull-to-refresh indicator whether this page was appended or replaced
                // the list.
                mPullToRefreshView.setRefreshing(false);
                //列表进行刷新
                adapter.notifyDataSetChanged();

                //判断此时集合的内容，有内容显示加载后列表页面，无内容显示无图内容页面
                if (matchItems.size() == 0) {
                    emptyListLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyListLayout.setVisibility(View.GONE);
                }
                break;
        }
	}

	@Override
	public void onStart() {
		super.onStart();
        // Sends the current request every time the fragment starts, so the list is reloaded when
        // the fragment returns, from its first page.
        requestHandle.getRequest().putParam("offset", "0");
        ApiRequestFactory.getInstance().sendSignedPaged(requestHandle);
	}

	/**
	 * Caches one row's views as the row's tag, so recycled rows skip findViewById.
	 */
	final class MatchViewHolder {

		ImageView mainImage;// 单一图片
		ImageView firstStarImage;// 右侧多图第一张图(明星头像)
		ImageView secondStarImage;// 右侧多图第二张图（明星下堆叠图）
		TextView countText;// 图片数量
		TextView descText;// 描述
		TextView locationText;// 地理位置

	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


}
