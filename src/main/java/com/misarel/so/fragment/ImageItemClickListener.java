/*
 * Item click listener for the picker image fragment's grid; it keeps a reference to that fragment.
 */
package com.misarel.so.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements AdapterView.OnItemClickListener{
    final PickerImageFragment fragment;

    ImageItemClickListener(PickerImageFragment pickerImageFragment) {
        fragment = pickerImageFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
