/*
 * Pages through star details in a ViewPager whose StarPagerAdapter is built from the "StarId"
 * intent extra and this activity's fragment manager. The layout's separate fragment container is
 * hidden. A parallax page transformer is installed only on Honeycomb or later. The page index and
 * count are written to the saved state under fixed keys.
 */
package com.misarel.so.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.adapter.StarPagerAdapter;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.ParallaxPageTransformer;

public class MatchStarDetailActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity {

    private Context context;
    private ViewPager viewPager;
    private String starId;
    private int viewPagerIndex;
    private int viewPagerCount;
    private StarPagerAdapter pagerAdapter;
    /**
     * These fields are public, so code that holds this activity can set the title and reach the
     * share button.
     */
    public TextView titleView;
    public ImageButton shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_changer);
        setTheme(R.style.ActionSheetStyleIOS7);
        context = this;
        starId = getIntent().getStringExtra("StarId");
        shareButton = (ImageButton) findViewById(R.id.btn_action_share);
        titleView = (TextView) findViewById(R.id.activity_custom_actionbar_star_title);
        viewPager = (ViewPager) findViewById(R.id.activity_viewpager_changer_viewpager);
        findViewById(R.id.activity_viewpager_fragment_container).setVisibility(View.GONE);
        pagerAdapter = new StarPagerAdapter(getSupportFragmentManager(), this, starId);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager page transformers only take effect from Honeycomb on, so older versions keep
        // the plain slide.
        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            ParallaxPageTransformer pt = new ParallaxPageTransformer();
            viewPager.setPageTransformer(false, pt);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// A reader of this state must use these exact key strings.
    	outState.putInt("wodfan_viewpager_index", viewPagerIndex);
    	outState.putInt("wodfan_viewpager_count", viewPagerCount);
    }
}
