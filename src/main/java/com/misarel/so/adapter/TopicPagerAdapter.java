/*
 * Pages through topic banners. Each page is a full-size, center-cropped ImageView whose image
 * loads from the topic's URL and whose tap goes to TopicClickListener. instantiateItem returns the
 * view itself as the page object, which is why isViewFromObject compares identity and destroyItem
 * removes the object directly.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misarel.so.api.model.TopicItem;
import com.misarel.so.util.ImageUtil;

import java.util.ArrayList;

public final class TopicPagerAdapter extends PagerAdapter {

    private Context context;
    ArrayList<TopicItem> topics;

    public TopicPagerAdapter(Context context, ArrayList<TopicItem> topics) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public final void destroyItem(ViewGroup vg, int position, Object obj) {
        vg.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.topics.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup vg, int position) {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(this.context);
        ImageView page;
        // With no topics getCount is 0, so this null branch is reached only if the pager asks
        // anyway.
        if (this.topics.size() <= 0) {
            page = null;
        } else {
            page = imageView;
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layout);
            String url = topics.get(position).getUrl();
            // The container must be a ViewPager, since it is cast to one to add the page.
            ImageUtil.displayImage(url, imageView);
            ((ViewPager) vg).addView(imageView);
            imageView.setOnClickListener(new TopicClickListener(this, position));
        }
        return page;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
