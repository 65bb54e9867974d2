/*
 * Shows the device's albums in a grid and reports the chosen album's bucket id to the host
 * activity. onCreate takes the host as an OnAlbumSelectedListener, and onCreateView fills the grid
 * from an AlbumAdapter. AlbumItemClickListener then forwards each tap to that listener.
 */
package com.misarel.so.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.misarel.so.R;
import com.misarel.so.activity.PickerActivity;
import com.misarel.so.adapter.AlbumAdapter;

/**
 * 相册列表页
 * 
 */
public class PickerAlbumFragment extends BaseFragment{

    public static final String TAG = PickerAlbumFragment.class.getSimpleName();
    private GridView gridView;
    AlbumAdapter adapter;
    /**
     * Set from the host context in onCreate, so the host must implement OnAlbumSelectedListener or
     * the cast fails.
     */
    OnAlbumSelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (OnAlbumSelectedListener) getHostContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (GridView)inflater.inflate(R.layout.fragment_picker_albumlist, null);

        adapter =new AlbumAdapter(getHostContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AlbumItemClickListener(this));

        return gridView;
    }

    @Override
    public void onResume() {
        // On each resume, the PickerActivity title is reset to the album-list string.
        super.onResume();
        ((PickerActivity)getHostContext()).setTitle(getHostContext().getString(R.string.pickeractivity_camera));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 相册选择回调
     */
    public interface OnAlbumSelectedListener {
        /**
         * Receives the bucket id of the tapped album.
         */
        public void onAlbumSelected(String bucketId);
    }
}
