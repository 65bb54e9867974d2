/*
 * Finishes a collect toggle once the slide-out animation started by CollectClickListener has
 * ended. It reads the item's current state from CollectManager, flips it, broadcasts the change
 * locally, updates the bound model object and slides the view back. The icon's selected state, the
 * manager's lists and the payload's liked flag are all set from one computed value, so they stay
 * in step.
 */
package com.misarel.so.util;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.api.model.ComponentStarDetail;

/**
 * Holds everything the click captured, because the toggle runs later, when the animation finishes
 * rather than at tap time.
 */
final class CollectAnimatorListener implements Animator.AnimatorListener {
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
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The manager's lists take priority over the flag captured at bind time. For example, if
        // the button was bound with collected=false but itemId is already in the manager's
        // collected list, this yields true and the tap uncollects the item.
        final boolean isCollected = CollectManager.getInstance().isCollected(category, itemId, collected);
        // CommonUtils.bindCollectButton assigns CommonUtils.broadcastManager before it creates the
        // click listener, so the manager is set by the time a listener created there reaches the
        // send below.
        final Intent intent = new Intent("LOCAL_ACTION");
        intent.putExtra("itemId", itemId);

        // A collected item becomes uncollected, and the reverse. The icon, the broadcast extra and
        // the manager's pending lists all get the same new value.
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
        // Only the two known model types are updated, each with a null count and the new liked
        // state; any other payload is left alone.
        if (null != payload && payload instanceof ComponentStar) {
            ((ComponentStar) payload).setCollectCount(null);
            ((ComponentStar) payload).setIsLiked(!isCollected);
        }
        if (null != payload && payload instanceof ComponentStarDetail) {
            ((ComponentStarDetail) payload).setLikdCount(null);
            ((ComponentStarDetail) payload).setIsLiked(!isCollected);
        }
        /** 滑回原位 **/
        AnimatorSet animator = new AnimatorSet();
        // Animating translationX back to 0 undoes the slide by the view's width that
        // CollectClickListener.onClick started.
        animator.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0F})});
        animator.setDuration(500L);
        animator.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
