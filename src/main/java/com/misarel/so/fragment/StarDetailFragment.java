/*
 * Shows one star's detail page inside the pager of StarViewPagerActivity. The item comes from the
 * arguments or, after recreation, from saved state under the same key, and the view is inflated
 * once and reused. When the page becomes visible it requests the detail if none has loaded,
 * otherwise it only restores the title, and it takes over the activity's share button. A matching
 * response is kept in starDetail, given a share URL and passed to the adapter and header, and
 * onActivityResult routes sign-in results to the presenter the share button created.
 */
package com.misarel.so.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misarel.so.R;
import com.misarel.so.activity.StarViewPagerActivity;
import com.misarel.so.adapter.StarDetailAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.util.ShareHelper;
import com.misarel.so.util.SharePresenter;
import com.misarel.so.view.ActionSheet.ActionSheetListener;
import com.misarel.so.view.StarDetailHeaderView;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 明星详情页
 */
public final class StarDetailFragment extends BaseFragment implements ApiCallback, ActionSheetListener {

    private View rootView;
    private LinearLayout emptyContainer;
    private ListView listView;
    private StarDetailAdapter adapter;
    /**
     * Cast from the host context, so the host must be a StarViewPagerActivity; its title view and
     * share button are written by this page.
     */
    StarViewPagerActivity activity;
    /**
     * Null until the first matching detail response; while null, share clicks do nothing and each
     * visible hint sends a new request.
     */
    ComponentStarDetail starDetail;
    /**
     * Holds the latest visibility hint, so a late response sets the activity title only while this
     * page is shown.
     */
    private boolean visible;
    private StarDetailHeaderView headerView;
    /**
     * Only a response for this exact request object is applied, so a reply to an older request is
     * dropped.
     */
    private ApiRequest currentRequest;
    private ActionHomeItem actionItem;
    /**
     * Set by ShareClickListener; stays null until the share button is clicked after the detail
     * loads.
     */
    SharePresenter sharePresenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (StarViewPagerActivity) getHostContext();
        if (null == savedInstanceState) {
            // First creation reads the item from the arguments; after recreation the same key
            // comes from the state written in onSaveInstanceState.
            actionItem = (ActionHomeItem) getArguments().getSerializable(
                    "wodfan_viewpager_action");
        } else {
            actionItem = (ActionHomeItem) savedInstanceState.getSerializable(
                    "wodfan_viewpager_action");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Reuses the cached view. It must be detached from its old parent before being returned;
        // only this view leaves that parent.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_viewpager_star, container, false);
            listView = (ListView) rootView.findViewById(R.id.fragment_stardetail_listview);
            emptyContainer = (LinearLayout) rootView.findViewById(R.id.emptyContain);
            emptyContainer.setVisibility(View.VISIBLE);
            headerView = new StarDetailHeaderView(activity, actionItem);
            adapter = new StarDetailAdapter(activity);
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            // On the first page setUserVisibleHint(true) arrives before onCreate; it is replayed here.
            if (getUserVisibleHint()) {
                setUserVisibleHint(true);
            }
        }
        return rootView;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here and replayed from
        // onCreateView.
        if (isVisibleToUser && rootView != null) {
            if (starDetail == null) {
                // Each visible hint while the detail is still missing builds a new request that
                // replaces currentRequest, so only the newest reply is kept.
                currentRequest = RequestCache.createRequest(
                        ApiRequestFactory.getInstance().starDetailRequest(
                                actionItem.getItemId()), this);
                ApiRequestFactory.getInstance().sendSignedPaged(currentRequest);
            } else {
                activity.titleView.setText(starDetail.getTitle());
            }
            // A new listener is installed on every visible hint, so the share button acts on this
            // page once it has been shown.
            activity.shareButton.setOnClickListener(new ShareClickListener(this));
            visible = true;
        } else {
            visible = false;
        }
    }

    @Override
    public final void onRequestSuccess(HttpMethod method, ApiPath path, ResponseData data,
            ApiRequest request) {
        switch (path) {
            case API_STAR_DETAIL:
                // Replies without data, or for a request that has since been replaced, are
                // ignored.
                if (data != null && currentRequest == request) {
                    starDetail = (ComponentStarDetail) data;
                    if(visible){
                        activity.titleView.setText(starDetail.getTitle());
                    }
                    String imageUrl = starDetail.getImageUrl();
                    // The share URL is the image URL without its query. For a.jpg?w=100,
                    // queryIndex is 5 and the share URL is a.jpg, while a URL without '?' is used
                    // whole. getImageUrl must not return null here.
                    int queryIndex = imageUrl.indexOf("?");
                    starDetail.setShareUrl(queryIndex >= 0 ? imageUrl.substring(0, queryIndex) : imageUrl);
                    new ShareHelper(activity ,
                            starDetail.getShareUrl(), starDetail.getTitle(),
                            starDetail.getImageUrl());
                    adapter.setDetail(starDetail);
                    headerView.bind(starDetail);
                }
                break;
        }
    }

    @Override
    public final void onRequestError(HttpMethod method, ApiPath path, ApiRequest request) {

    }
    @Override
    public final void onItemClick(int index) {

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate reads back.
        outState.putSerializable("wodfan_viewpager_action", actionItem);
    }
    @Override
    public final void onStart() {
        super.onStart();
        // The cached header survives onStop, so the image is loaded only when the header has none
        // yet.
        if (headerView != null) {
            if (!headerView.hasImage()) {
                headerView.loadImage(actionItem);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePresenter != null) {
            // Asks the social service configuration for the sign-in handler registered for this
            // request code, and if one exists, hands it the result; nothing happens before a share
            // was started.
            UMSsoHandler ssoHandler = sharePresenter.socialService.getConfig()
                                                               .getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            Log.d("tessa", "soso");
        }
    }

}
