/*
 * Starts a collect toggle on tap. It slides the tapped view right by its own width over 500 ms and
 * hands the captured item data to a CollectAnimatorListener, which applies the toggle when the
 * slide ends.
 */
package com.misarel.so.util;

import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class CollectClickListener implements View.OnClickListener {
    private final String category;
    private final ImageView icon;
    private final String itemId;
    private final boolean collected;
    private final Object payload;

    CollectClickListener(String category, String itemId, boolean collected, ImageView icon, Object payload) {
        this.category = category;
        this.itemId = itemId;
        this.collected = collected;
        this.icon = icon;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        AnimatorSet animator = new AnimatorSet();
        Animator[] anim = new Animator[1];
        // The target is the view's own width, so the view moves fully past its original position.
        // A width of 0, before layout, gives no visible move.
        anim[0] = ObjectAnimator.ofFloat(view, "translationX", new float[]{(float) view.getWidth()});
        animator.playTogether(anim);
        animator.setDuration(500L);
        animator.start();
        CollectAnimatorListener listener = new CollectAnimatorListener(this, category, itemId, collected, icon, payload, view);
        // The toggle itself happens in the listener's end callback, after the 500 ms slide.
        animator.addListener(listener);
    }
}
