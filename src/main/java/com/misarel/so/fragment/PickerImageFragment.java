/*
 * Shows the images of one album, identified by its bucket id, in a grid, with a Picker view that
 * tracks the selection. The bucket id comes from the arguments on first creation and from saved
 * state after that, and onSaveInstanceState writes it back. onCreateView registers the picker as
 * the PickerImageAdapter's selection listener and wires grid taps, preview and submit; submit
 * returns the selection to the caller. onResume sets the activity title to the album's name.
 */
package com.misarel.so.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.misarel.so.R;
import com.misarel.so.activity.PickerActivity;
import com.misarel.so.adapter.PickerImageAdapter;
import com.misarel.so.api.model.PickerAlbum;
import com.misarel.so.view.Picker;

/**
 * 图片列表页面
 * 
 */
public class PickerImageFragment extends BaseFragment {
    public static final String TAG = PickerImageFragment.class.getSimpleName();

    /**
     * Stored under the key picker_bucketid in both the arguments and the saved state; it must be
     * set before onCreateView builds the adapter.
     */
    private String bucketId;

    private RelativeLayout headerLayout;
    private GridView gridView;
    private Picker picker;


    PickerImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment needs arguments that carry picker_bucketid; a recreated one reads it
        // from saved state instead.
        if (savedInstanceState == null) {
            bucketId = getArguments().getString("picker_bucketid");
        } else {
            bucketId = savedInstanceState.getString("picker_bucketid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        headerLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_picker_imagelist, null);
        gridView = (GridView) headerLayout.findViewById(R.id.fragment_picker_imagelist_gridview);
        picker = (Picker) headerLayout.findViewById(R.id.fragment_picker_imagelist_picker);


        adapter = new PickerImageAdapter(getHostContext(), bucketId);
        adapter.setSelectionListener(picker);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ImageItemClickListener(this));
        picker.getPreviewView().setOnClickListener(new PickerLeftClickListener(this));
        picker.getSubmitView().setOnClickListener(new PickerDoneClickListener(this));

        return headerLayout;

    }


    @Override
    public void onResume() {
        super.onResume();
        ((PickerActivity)getHostContext()).setTitle(PickerAlbum.getAlbum(bucketId).getBucketName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("picker_bucketid",bucketId);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
