/*
 * Shows a staggered grid of items loaded by a signed list request, built from the region, style
 * and season names in the arguments after mapping them to numeric codes. The banner header appears
 * only when there are no arguments. Responses arrive through ApiCallback: list pages are appended
 * while the footer is loading more and replace the data otherwise, and banner JSON goes to the
 * banner view. Pull-to-refresh, user events and load-more resend or rebuild the shared
 * requestHandle, which the footer and empty view also hold. Touches forwarded by the host switch
 * the drawer's touch mode depending on whether they fall below the banner.
 */
package com.misarel.so.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.R;
import com.misarel.so.activity.MainFragmentGroup;
import com.misarel.so.adapter.ComponentListAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.DataBanner;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.util.JsonUtil;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LoadMoreFooter.LoadMoreListener;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.MainBannerView;
import com.misarel.so.view.WodfanFloatingToolkit;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

import de.greenrobot.event.EventBus;
import net.simonvt.menudrawer.MenuDrawer;

public class WaterfallFragment extends BaseFragment implements MainFragmentGroup.FragmentGroupCallback, ApiCallback, LoadMoreListener {

    public static final String TAG = WaterfallFragment.class.getSimpleName();
    private View rootView;
    StaggeredGridView gridView;
    private LinearLayout emptyContainer;
    ComponentListAdapter adapter;
    PullToRefreshView refreshView;
    MainBannerView bannerView;
    LookEmptyView emptyView;
    /**
     * The current list request. requestWaterfall replaces it on each refresh, and onRequestSuccess
     * drops list responses whose request is not this one.
     */
    ApiRequest requestHandle;
    private ApiRequest bannerRequest;
    LoadMoreFooter footer;

    private String[] regionNames;
    private String[] seasonNames;
    private String[] styleNames;

    private MenuDrawer menuDrawer;
    /**
     * The banner's screen position, read in dispatchTouch while its y value is still 0.
     */
    private int[] locationOnScreen = new int[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive user events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        Resources res = getResources();
        // The name arrays must be loaded here, before onCreateView calls requestWaterfall, because
        // the code lookups index into them.
        regionNames = res.getStringArray(R.array.region_array);
        seasonNames = res.getStringArray(R.array.seaon_array);
        styleNames = res.getStringArray(R.array.style_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {

            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

        } else {

            rootView = inflater.inflate(R.layout.fragment_water_fall, container, false);
            // Built before the footer and the empty view, since both receive requestHandle.
            requestWaterfall();
            gridView = (StaggeredGridView) rootView.findViewById(R.id.fragment_water_fall_staggeredgridview);

            emptyContainer = (LinearLayout) rootView.findViewById(R.id.emptyContain);
            // Stays visible until the first list response arrives.
            emptyContainer.setVisibility(View.VISIBLE);

            // Created even when it is not added as a header, because dispatchTouch and
            // WaterfallScrollListener read it either way.
            bannerView = new MainBannerView(this.getHostContext());
            if (getArguments() == null) {
                gridView.addHeaderView(bannerView);
            }
            gridView.setChildMargin((int) getResources().getDimension(R.dimen.waterfall_child_margin));
            adapter = new ComponentListAdapter(getHostContext());
            gridView.setAdapter(adapter);

            footer = new LoadMoreFooter(getHostContext());
            final FooterUIText footerBehavior = new FooterUIText(getHostContext(), null);
            footer.init(footerBehavior, this, "", requestHandle);
            gridView.addFooterView(footer);

            WodfanFloatingToolkit toolKit = (WodfanFloatingToolkit) rootView.findViewById(R.id.fragment_waterfall_toolkit);
            footer.attachTo(gridView, toolKit);

            View toTopButton = toolKit.getScrollTopButton();
            toTopButton.setOnClickListener(new ToolkitClickListener(this));

            refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);

            // set scroll listener
            gridView.setOnScrollListener(new WaterfallScrollListener(this, footer));

            // set PullToRefresh listener
            refreshView.setOnRefreshListener(new RefreshListener(this));

            emptyView = new LookEmptyView(getHostContext());
            EmptyViewUISpace emptyViewBehavior = new EmptyViewUISpace(getHostContext());
            emptyView.setBehavior(emptyViewBehavior, requestHandle);
            emptyContainer.addView(emptyView);

            // Sent last, after every view that the callbacks touch has been created.
            requestData();
        }
        return rootView;
    }

    /**
     * 请求网络数据
     */
    final void requestData() {
        // request data
        ApiRequestFactory.getInstance().sendSigned(requestHandle);
        // A new banner request is built on each call, while requestHandle is sent as it is.
        // Callers that need new filters therefore call requestWaterfall first.
        bannerRequest = RequestCache.createRequest(ApiRequestFactory.getInstance().bannerRequest(), this);
        ApiRequestFactory.getInstance().sendSignedPaged(bannerRequest);

    }

    /**
     * 按参数中的地区、风格、季节创建列表请求
     */
    final void requestWaterfall() {
        Bundle bundle = getArguments();
        // With no arguments, all three lookups receive null and return null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        requestHandle = RequestCache.createRequest(ApiRequestFactory.getInstance().starListRequest(
                toRegionCode(bundle.getString("region")), "",
                toStyleCode(bundle.getString("style")),
                toSeasonCode(bundle.getString("season")), null), this);
    }

    private String toStyleCode(String style) {
        if (!TextUtils.isEmpty(style)) {
            for (int i = 0; i < styleNames.length; i++) {
                if (TextUtils.equals(styleNames[i], style)) {
                    // The code is the position plus one. For example, the first name in the array
                    // gives "1" and the fifth gives "5"; an empty or unknown name gives null.
                    return String.valueOf(i + 1);
                }
            }
        }
        return null;
    }

    private String toSeasonCode(String season) {
        if (!TextUtils.isEmpty(season)) {
            for (int i = 0; i < seasonNames.length; i++) {
                if (TextUtils.equals(seasonNames[i], season)) {
                    // 第三项对应的编码是4
                    if (i == 2) {
                        return String.valueOf(4);
                    }
                    // Apart from the third name, positions follow the plus-one rule, so the second
                    // name gives "2".
                    return String.valueOf(i + 1);
                }
            }
        }
        return null;
    }

    private String toRegionCode(String region) {
        if (!TextUtils.isEmpty(region)) {
            for (int i = 0; i < regionNames.length; i++) {
                if (TextUtils.equals(regionNames[i], region)) {
                    return String.valueOf(i + 1);
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null user event reloads the list from its first page, with a request built for the
     * new user, and the banner, as a pull does. Null events are ignored.
     */
    public void onEventMainThread(WodfanUser user) {
        if (user != null) {
            new RefreshListener(this).onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows in case their data changed while the fragment was hidden.
            adapter.notifyDataSetChanged();
        }
        ((MainFragmentGroup) getActivity()).setTouchListener(this);
        menuDrawer = ((MainFragmentGroup) getActivity()).getMenuDrawer();
    }

    @Override
    public final void dispatchTouch(MotionEvent event) {
        // A y value of 0 is treated as not yet measured, so the position is read again while it
        // stays 0.
        if (locationOnScreen[1] == 0) {
            bannerView.getLocationOnScreen(locationOnScreen);
        }
        // Example: a banner at screen y 200 with bottom 300 gives a threshold of 500, so a touch
        // at 520 selects full-screen mode and a touch at 450 selects bezel mode. The mode is set
        // only when it differs from the current one.
        if (event.getY() > bannerView.getBottom() + locationOnScreen[1]) {
            if (menuDrawer.getTouchMode() != MenuDrawer.TOUCH_MODE_FULLSCREEN) {
                menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
            }
        } else {
            if (menuDrawer.getTouchMode() != MenuDrawer.TOUCH_MODE_BEZEL) {
                menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
            }
        }
    }

    /* 加载状态控制 部分 */
    @Override
    public void onRequestError(HttpMethod method, ApiPath url, ApiRequest request) {
        // A failure only stops the refresh spinner; the grid keeps the items it already has.
        refreshView.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess(HttpMethod method, ApiPath url, ResponseData response,
                                 ApiRequest request) {
        refreshView.setRefreshing(false);

        switch (url) {
            case API_STAR:
                // Hidden on any list response, including one from a replaced request.
                emptyContainer.setVisibility(View.GONE);
                // The identity check drops responses to a request that a refresh has since
                // replaced.
                if (response != null && requestHandle == request) {
                    ResponseDataList list = (ResponseDataList) response;
                    // The footer keeps this offset for the next page.
                    footer.setOffset(list.getOffset());
                    if (footer.isLoadingMore()) {
                        // Passing true appends the page to the loaded items. A first or refreshed
                        // page replaces them, and the adapter is attached again so the grid is
                        // rebuilt.
                        adapter.setData(list.getItems(), true);
                    } else {
                        adapter.setData(list.getItems(), false);
                        gridView.setAdapter(adapter);
                    }
                }
                break;

            case API_BANNER:
                // 焦点图
                DataBanner dataBanner = JsonUtil.fromJson(response.getRawJson(),
                        DataBanner.class);
                bannerView.setBanner(dataBanner);
                break;

            default:
                break;
        }
    }

    @Override
    public final void reloadData() {
        // Resends the current request object, so the filters stay the same.
        ApiRequestFactory.getInstance().sendSigned(requestHandle);
    }

}
