/*
 * On a tap, builds an ActionWebView whose URL is ApiClient.topicUrl followed by the topic's
 * navigator string and whose title is the topic title. It hands that action, with the tapped view,
 * to CommonUtils.doAction.
 */
package com.misarel.so.adapter;

import android.view.View;

import com.misarel.so.api.ApiClient;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.util.CommonUtils;

final class TopicItemClickListener implements View.OnClickListener {
	final TopicAdapter adapter;
    private final int position;

    TopicItemClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public final void onClick(View view) {
		ActionWebView action = new ActionWebView(
				new StringBuilder(String.valueOf(ApiClient.topicUrl)).append(
						this.adapter.items.get(this.position)
								.getNavigator()).toString(),
				this.adapter.items.get(this.position).getTitle(),
				"push", false, false);
		CommonUtils.doAction(view, action);
	}
}
