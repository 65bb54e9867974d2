/*
 * Builds the swipe menu for each match row: one red delete button 80dp wide, with the default
 * title size and color. It is the only item, so MatchMenuItemClickListener receives it as index 0
 * and treats that as delete.
 */
package com.misarel.so.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.misarel.so.swipemenulistview.SwipeMenu;
import com.misarel.so.swipemenulistview.SwipeMenuCreator;
import com.misarel.so.swipemenulistview.SwipeMenuItem;
import com.misarel.so.util.ViewUtils;

/** 左滑后滑动删除 */
final class MatchMenuCreator implements SwipeMenuCreator {
    final MatchFragment fragment;

    MatchMenuCreator(MatchFragment matchFragment) {
        fragment = matchFragment;
    }

    @Override
    public final void create(SwipeMenu menu) {
        // 删除
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity()
                .getApplicationContext());

        // Solid red background; the width is set in dp converted to pixels.
        deleteItem.setBackground(new ColorDrawable(Color.RED));

        // 设置动画宽度
        deleteItem.setWidth(ViewUtils.dpToPx(80.0F));

        deleteItem.setTitle("删除");
        deleteItem.setTitleSizeDefault();
        deleteItem.setTitleColorDefault();

        menu.addMenuItem(deleteItem);
    }
}
