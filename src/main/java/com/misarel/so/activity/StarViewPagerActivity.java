/*
 * Pages through star screens with HomePagerAdapter, starting at a given index out of a given
 * count. Both values come from saved state when the activity is recreated, or otherwise from the
 * intent extras. onSaveInstanceState writes them back under the same keys. On API 11 and above, a
 * parallax transformer animates the page changes.
 */
package com.misarel.so.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.adapter.HomePagerAdapter;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.ParallaxPageTransformer;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class StarViewPagerActivity extends SwipeBackActivity  {
	private HomePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * Both stay 0 when there is neither saved state nor intent extras.
	 */
	private int index ,count;
	public TextView titleView;
	public ImageButton shareButton;	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	  
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_viewpager_changer);
		// Saved state wins over the intent, so the adapter is rebuilt with the values saved last,
		// not the ones from the original launch.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("wodfan_viewpager_index");
			count = savedInstanceState.getInt("wodfan_viewpager_count");
		} else {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				index = data.getInt("wodfan_viewpager_index");
				count = data.getInt("wodfan_viewpager_count");
			}
		}
		setTheme(R.style.ActionSheetStyleIOS7);
		shareButton = (ImageButton)findViewById(R.id.btn_action_share);
		titleView = (TextView)findViewById(R.id.activity_custom_actionbar_star_title);
		viewPager = (ViewPager)findViewById(R.id.activity_viewpager_changer_viewpager);
		// Only the pager is shown; the fragment container in the shared layout is hidden.
		findViewById(R.id.activity_viewpager_fragment_container).setVisibility(View.GONE);
		pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),this,index,count);
		viewPager.setAdapter(pagerAdapter);
		if(CommonUtils.isSdkAtLeast(11)){
			ParallaxPageTransformer transformer = new ParallaxPageTransformer();
			// false keeps the normal drawing order of the pages while the transformer runs.
			viewPager.setPageTransformer(false, transformer);	
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that onCreate reads back.
		outState.putInt("wodfan_viewpager_index", index);
		outState.putInt("wodfan_viewpager_count", count);
	}


    

}
