/*
 * Click listener for one banner. On click it builds an ActionWebView whose URL is
 * ApiClient.topicUrl followed by the banner's action value and whose title is the banner title,
 * and hands it to CommonUtils.doAction with the clicked view.
 */
package com.misarel.so.view;

import android.view.View;

import com.misarel.so.api.ApiClient;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.api.model.DataBanner;
import com.misarel.so.util.CommonUtils;

final class BannerClickListener implements View.OnClickListener {

	final BannerBaseView.BannerAdapter adapter;
	private final DataBanner.BannerData bannerData;

	BannerClickListener(BannerBaseView.BannerAdapter adapter,
			DataBanner.BannerData data) {
		this.adapter = adapter;
		bannerData = data;
	}

	@Override
	public final void onClick(View v) {
		DataBanner.BannerData data = this.bannerData;
		CommonUtils.doAction(v, 
				new ActionWebView(ApiClient.topicUrl + data.getActionValue(), data.getTitle(), "push", false, false));
	}
}
