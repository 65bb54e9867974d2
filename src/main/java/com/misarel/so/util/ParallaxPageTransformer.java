package com.misarel.so.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 视差翻页: a page moves at half the scroll speed while it is partly on screen.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position > -1 && position < 1) {
            page.setTranslationX(-position * page.getWidth() / 2);
        } else {
            page.setTranslationX(0);
        }
    }
}
