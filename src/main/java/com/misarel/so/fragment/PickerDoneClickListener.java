/*
 * Submit handler for the image picker. It returns the adapter's selected images under the key
 * picker_data with RESULT_OK to whoever started PickerActivity, then finishes the activity.
 */
package com.misarel.so.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misarel.so.activity.PickerActivity;

final class PickerDoneClickListener implements android.view.View.OnClickListener {
    final PickerImageFragment fragment;

    PickerDoneClickListener(PickerImageFragment pickerImageFragment) {
        fragment = pickerImageFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // getSelectedImages must return a Serializable type for this call to compile.
        bundle.putSerializable("picker_data", fragment.adapter.getSelectedImages());
        intent.putExtras(bundle);
        ((PickerActivity)view.getContext()).setResult(PickerActivity.RESULT_OK, intent);
        ((PickerActivity)view.getContext()).finish();
    }
}
