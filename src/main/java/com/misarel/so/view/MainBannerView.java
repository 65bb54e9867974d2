package com.misarel.so.view;

import android.content.Context;

import com.misarel.so.adapter.TopicPagerAdapter;
import com.misarel.so.api.model.DataBanner;
import com.misarel.so.api.model.ResponseTopicData;

/**
 * The banner of Home (topics) and of the star waterfall (banner reply).
 */
public class MainBannerView extends BannerBaseView {

	public MainBannerView(Context context) {
		super(context);
	}

	public void setData(ResponseTopicData data) {
		setAdapter(new TopicPagerAdapter(getContext(), data.getDataArr()));
	}

	public void setBanner(DataBanner banner) {
		setAdapter(new BannerAdapter(banner.getBannerMessage().getData()));
	}
}
