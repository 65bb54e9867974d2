/*
 * Forwards a tap on the album grid to the fragment's album-selection listener, passing the bucket
 * id that the adapter reports for the tapped position.
 */
package com.misarel.so.fragment;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener implements
        AdapterView.OnItemClickListener {
    final PickerAlbumFragment fragment;

    AlbumItemClickListener(PickerAlbumFragment pickerAlbumFragment) {
        fragment = pickerAlbumFragment;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> gridView, View view, int position, long id) {
        // While no listener is set, taps are dropped.
        if(fragment.listener!=null){
            fragment.listener.onAlbumSelected(fragment.adapter.getBucketIdAt(position));
        }
    }
}
