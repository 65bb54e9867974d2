/*
 * Handles a tap on a picker cell by toggling its check. If that check pushes the album's selected
 * count above the host PickerActivity's mode, it shows a limit toast and toggles back. Otherwise
 * it passes the new count to the adapter's listener.
 */
package com.misarel.so.adapter;

import android.view.View;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.activity.PickerActivity;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.view.PickerImageView;

final class PickerImageClickListener implements View.OnClickListener {
	final PickerImageAdapter adapter;
    private final PickerImageView view;
    private final int position;

    PickerImageClickListener(PickerImageAdapter adapter, PickerImageView view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    public final void onClick(View view) {
    	this.view.toggle();
    	// The cast to PickerActivity is evaluated only when the cell is now checked, so the host
    	// context must be a PickerActivity. For example, with a mode of 9 and a count of 10 after
    	// the toggle, a toast showing "9" appears, the toggle is undone and the listener is not
    	// called. Unchecking always goes to the listener branch.
    	if ((this.view.isChecked())
    		&& (adapter.album.getSelectedCount() > ((PickerActivity) view.getContext()).getMode())) {
    	     CommonUtils.showToast(String.format(LookApplication.getAppContext()
    	     .getResources().getString(R.string.subject_images_limit),
    	     String.valueOf(((PickerActivity) view.getContext())
    	    	      .getMode())));
    	    this.view.toggle();
    	} else if (adapter.selectionListener != null) {
    		PickerImageAdapter.OnSelectionChangeListener listener = adapter.selectionListener;
    		adapter.album.getImageList().get(this.position);
    	    listener.onSelectionChanged(adapter.album.getSelectedCount());
    	}
    }
}
