package com.misarel.so.adapter;

import android.view.View;

import com.misarel.so.api.ApiClient;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.util.CommonUtils;

final class TopicClickListener implements View.OnClickListener {

    private final int position;
    final TopicPagerAdapter adapter;


    TopicClickListener(TopicPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        // The URL is ApiClient.topicUrl followed by the topic's navigator. The topic title goes
        // along, and the action is dispatched through CommonUtils.doAction.
        ActionWebView action = new ActionWebView(ApiClient.topicUrl + adapter.topics.get(position).getNavigator(),
                adapter.topics.get(position).getTitle(), "push", false, false);
        CommonUtils.doAction(view, action);
    }
}
