package com.misarel.so.fragment;

import android.view.View;

import com.misarel.so.util.SharePresenter;

/**
 * Does nothing until the detail has loaded. The presenter is kept in sharePresenter so
 * onActivityResult can reach its SSO handler.
 */
final class MatchStarShareClickListener implements View.OnClickListener {
    final MatchStarDetailFragment fragment;

    MatchStarShareClickListener(MatchStarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.starDetail != null) {
            fragment.sharePresenter = new SharePresenter(fragment.activity, fragment.starDetail);
        }
    }
}
