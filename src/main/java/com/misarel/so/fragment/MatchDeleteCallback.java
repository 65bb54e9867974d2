/*
 * Handles the server reply to deleting one match. On failure it shows a short toast. On success it
 * removes the match at the stored position from the fragment's list, refreshes the adapter and
 * switches the empty-state layout.
 */
package com.misarel.so.fragment;

import android.view.View;
import android.widget.Toast;

import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ResponseData;

final class MatchDeleteCallback implements ApiCallback {
    final MatchMenuItemClickListener menuListener;

    /**
     * Index into the fragment's matchItems, taken when the swipe menu was tapped and used
     * unchanged when the reply arrives.
     */
    private final int position;

    MatchDeleteCallback(
            MatchMenuItemClickListener menuItemClickListener,
            int position) {
        menuListener = menuItemClickListener;
        this.position = position;
    }

    @Override
    public final void onRequestError(HttpMethod httpMethod, ApiPath apiPath,
           ApiRequest apiRequest) {
        Toast.makeText(menuListener.fragment.getHostContext(), "删除失败,请检查网路",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestSuccess(HttpMethod httpMethod, ApiPath apiPath,
                                       ResponseData responseData, ApiRequest apiRequest) {
        // 删除成功后移除本地数据
        menuListener.fragment.matchItems.remove(position);
        // The adapter reads matchItems directly, so it must be notified after the removal for the
        // row to disappear.
        menuListener.fragment.adapter.notifyDataSetChanged();

        // 判断此时集合的内容，有内容显示加载后列表页面，无内容显示无图内容页面
        if (menuListener.fragment.matchItems.size() == 0) {
            menuListener.fragment.emptyListLayout.setVisibility(View.VISIBLE);
        } else {
            menuListener.fragment.emptyListLayout.setVisibility(View.GONE);
        }
    }

}
