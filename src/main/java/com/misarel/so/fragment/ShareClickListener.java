/*
 * Creates a fresh SharePresenter on each share-button click and stores it on the detail fragment,
 * whose onActivityResult uses it; clicks before the detail has loaded do nothing.
 */
package com.misarel.so.fragment;

import android.view.View;

import com.misarel.so.util.SharePresenter;

final class ShareClickListener implements View.OnClickListener {
    final StarDetailFragment fragment;

    ShareClickListener(StarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.starDetail != null) {
            fragment.sharePresenter = new SharePresenter(fragment.activity, fragment.starDetail);
        }
    }
}
