/*
 * Shows one star's detail in a list inside a page hosted by MatchStarDetailActivity. onCreate
 * reads the star id from the arguments or from saved state. When the page becomes visible and its
 * view is built, setUserVisibleHint sends a detail request, or reuses an already loaded detail to
 * set the host's title. onRequestSuccess accepts only the response to the latest request, then
 * fills the header and adapter and sets the share URL. The share button is bound again on each
 * visible transition, and onActivityResult forwards SSO results to the presenter that the button
 * created.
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
import com.misarel.so.activity.MatchStarDetailActivity;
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
import com.misarel.so.view.ActionSheet;
import com.misarel.so.view.StarDetailHeaderView;
import com.umeng.socialize.sso.UMSsoHandler;

public final class MatchStarDetailFragment extends BaseFragment implements ApiCallback, ActionSheet.ActionSheetListener {

    /**
     * The host's titleView and shareButton are set again each time this page becomes visible.
     */
    MatchStarDetailActivity activity;
    private ListView listView;
    private LinearLayout emptyContainer;
    private StarDetailAdapter adapter;
    /**
     * Latest detail request. Responses to any other request are ignored in onRequestSuccess.
     */
    private ApiRequest pendingRequest;
    private View rootView;
    private String starId;
    private StarDetailHeaderView headerView;
    /**
     * Stays null until the first accepted response. Once it is set, becoming visible reuses it
     * instead of requesting again.
     */
    ComponentStarDetail starDetail;
    SharePresenter sharePresenter;
    /**
     * Keeps a response that arrives while the page is hidden from overwriting the host's title.
     */
    private boolean isUserVisible;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePresenter != null) {
            // A presenter exists only after a share click. Its social service config picks the SSO
            // handler for this request code, and null means the result is not an SSO result.
            UMSsoHandler ssoHandler = sharePresenter.socialService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            Log.d("devlog", "soso");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The cast throws if the host is any other activity type.
        activity = (MatchStarDetailActivity) getHostContext();
        // A recreated fragment reads the id it stored in onSaveInstanceState, not its arguments.
        if (savedInstanceState == null) {
            starId = getArguments().getString("StarId");
        } else {
            starId = savedInstanceState.getString("StarId");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned so loaded content survives. Android will not add a view that
        // still has a parent, so it is detached from its old parent first.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_viewpager_star, container, false);
        listView = (ListView) rootView.findViewById(R.id.fragment_stardetail_listview);
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.emptyContain);
        emptyContainer.setVisibility(View.VISIBLE);
        adapter = new StarDetailAdapter(activity);
        // On the first page setUserVisibleHint(true) arrives before onCreate; it is replayed here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return rootView;
    }

    @Override
    public final void onItemClick(int position) {

    }

    @Override
    public final void onRequestError(HttpMethod method, ApiPath path, ApiRequest request) {

    }

    @Override
    public final void onRequestSuccess(HttpMethod method, ApiPath path, ResponseData response, ApiRequest request) {
        switch (path) {
            case API_STAR_DETAIL:
                // A response to a request that was replaced before it returned fails the identity
                // check and is dropped.
                if (response != null && pendingRequest == request) {
                    starDetail=(ComponentStarDetail)response;
                    if(isUserVisible) {
                        activity.titleView.setText(starDetail.getTitle());
                    }
                    // The share URL is the image URL up to its first "?", e.g. "img/a.jpg?w=200"
                    // becomes "img/a.jpg". A URL with no "?" is kept whole.
                    int queryIndex = starDetail.getImageUrl().indexOf("?");
                    starDetail.setShareUrl(queryIndex >= 0 ? starDetail.getImageUrl().substring(0, queryIndex) : starDetail.getImageUrl());
                    new ShareHelper(activity, starDetail.getShareUrl(), starDetail.getTitle(), starDetail.getImageUrl());
                    ActionHomeItem mHomeItem = new ActionHomeItem(starDetail.getItemId(),starDetail.getImageUrl(),"star",starDetail.getHeight(),starDetail.getWidth());
                    headerView = new StarDetailHeaderView(activity,mHomeItem);
                    listView.addHeaderView(headerView);
                    if(headerView!=null&&!headerView.hasImage()) {
                        headerView.loadImage(mHomeItem);
                    }
                    // The adapter is set after the header is added, because older ListView
                    // versions require header views to be added before setAdapter.
                    listView.setAdapter(adapter);
                    adapter.setDetail(starDetail);
                    headerView.bind(starDetail);
                }
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putSerializable("StarId",starId);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView, rootView is null, so an early true hint only clears isUserVisible.
        // onCreateView replays it once the view exists.
        if (isVisibleToUser && rootView != null) {
            if (starDetail == null) {
                // Each visible transition before the detail arrives replaces pendingRequest, so
                // only the newest response is used.
                pendingRequest = RequestCache.createRequest(ApiRequestFactory.getInstance().starDetailRequest(starId), MatchStarDetailFragment.this);
                ApiRequestFactory.getInstance().sendSignedPaged(pendingRequest);
            }else{
                activity.titleView.setText(starDetail.getTitle());
            }
            // The host's share button is bound to this page's detail.
            activity.shareButton.setOnClickListener(new MatchStarShareClickListener(this));
            isUserVisible=true;
        }else{
            isUserVisible=false;
        }
    }
}
