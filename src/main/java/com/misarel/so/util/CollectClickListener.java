package com.misarel.so.util;

import android.view.View;
import android.widget.ImageView;

import com.d.a.a_2;
import com.d.a.c_2;
import com.d.a.j;

final class CollectClickListener implements View.OnClickListener {
    private final String keyword;
    private final ImageView icon;
    private final String itemId;
    private final boolean collected;
    private final Object payload;

    CollectClickListener(String keyword, String itemId, boolean collected, ImageView icon, Object payload) {
        this.keyword = keyword;
        this.itemId = itemId;
        this.collected = collected;
        this.icon = icon;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        c_2 animator = new c_2();
        a_2[] anim = new a_2[1];
        anim[0] = j.a(view, "translationX", new float[]{(float) view.getWidth()});
        animator.a(anim);
        animator.b(500L);
        animator.a();
        CollectAnimatorListener listener = new CollectAnimatorListener(this, keyword, itemId, collected, icon, payload, view);
        animator.a(listener);
    }
}
