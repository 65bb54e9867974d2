/*
 * Click listener attached to the picker's preview view; it holds a reference to the image list
 * fragment.
 */
package com.misarel.so.fragment;

import android.view.View;

final class PickerLeftClickListener implements android.view.View.OnClickListener {
    final PickerImageFragment fragment;

    PickerLeftClickListener(PickerImageFragment pickerImageFragment) {
        fragment = pickerImageFragment;
    }

    @Override
    public final void onClick(
            View view) {
    }
}
