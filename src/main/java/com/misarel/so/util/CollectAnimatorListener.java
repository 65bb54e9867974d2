package com.misarel.so.util;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.d.a.a_2;
import com.d.a.c_2;
import com.d.a.j;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.api.model.ComponentStarDetail;

final class CollectAnimatorListener implements a_2.a_3 {
    final CollectClickListener parentListener;
    private final String category;
    private final boolean collected;
    private final ImageView icon;
    private final Object payload;
    private final String itemId;
    private final View view;

    CollectAnimatorListener(CollectClickListener collectClickListener, String category, String itemId, boolean collected, ImageView icon, Object payload, View view) {
        parentListener = collectClickListener;
        this.category = category;
        this.itemId = itemId;
        this.collected = collected;
        this.icon = icon;
        this.payload = payload;
        this.view = view;
    }

    @Override
    public final void a(a_2 animation) {
    }

    @Override
    public final void b(a_2 animation) {
    }

    @Override
    public final void c(a_2 animation) {
        final boolean isCollected = CollectManager.getInstance().isCollected(category, itemId, collected);
        final Intent intent = new Intent("LOCAL_ACTION");
        intent.putExtra("itemId", itemId);

        if (isCollected) {
            icon.setSelected(false);
            intent.putExtra("collect", false);
            CollectManager.getInstance().removeCollect(category, itemId);
        } else {
            icon.setSelected(true);
            intent.putExtra("collect", true);
            CollectManager.getInstance().addCollect(category, itemId);
        }

        CommonUtils.broadcastManager.sendBroadcast(intent);
        if (null != payload && payload instanceof ComponentStar) {
            ((ComponentStar) payload).setCollectCount(null);
            ((ComponentStar) payload).setIsLiked(!collected);
        }
        if (null != payload && payload instanceof ComponentStarDetail) {
            ((ComponentStarDetail) payload).setLikdCount(null);
            ((ComponentStarDetail) payload).setIsLiked(!collected);
        }
        /** 滑回原位 **/
        c_2 animator = new c_2();
        animator.a(new a_2[]{j.a(view, "translationX", new float[]{0.0F})});
        animator.b(500L);
        animator.a();
    }

    @Override
    public final void d(a_2 animation) {
    }
}
