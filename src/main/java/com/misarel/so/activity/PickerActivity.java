/*
 * Builds an image picker from the device's external image store. onCreate queries every image
 * newest first, groups them by bucket id into PickerAlbum entries, and then shows the album list
 * fragment. Choosing an album arrives through onAlbumSelected, which swaps in an image fragment
 * with that bucket id as its argument. The back key and the left button go from images back to
 * albums, and from albums they close the screen. switchFragment is the single place that changes
 * the visible fragment and keeps currentFragment in step with it.
 */
package com.misarel.so.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.api.model.PickerAlbum;
import com.misarel.so.api.model.PickerImage;
import com.misarel.so.fragment.PickerAlbumFragment;
import com.misarel.so.fragment.PickerImageFragment;

import java.util.ArrayList;

public class PickerActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements View.OnClickListener,
        PickerAlbumFragment.OnAlbumSelectedListener {

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;

    private int mode;

    private Fragment currentFragment;

    /**
     * Detaches whatever is showing, then reattaches the fragment registered under the tag or
     * creates it. The transaction is executed at once, so currentFragment matches the screen by
     * the time this returns.
     */
    private void switchFragment(String toFragment, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 设置动画效果
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);

        Fragment toFragmentInstance = getSupportFragmentManager().findFragmentByTag(toFragment);

        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }

        if (toFragmentInstance == null) {

            // 创建
            if (toFragment.equals(PickerAlbumFragment.TAG)) {
                toFragmentInstance = new PickerAlbumFragment();
                // Only the album fragment is added with a tag. The image fragment's tag lookup
                // therefore finds nothing, and each album choice builds a new image fragment with
                // fresh arguments.
                transaction.add(R.id.activity_picker_fragment_container, toFragmentInstance, toFragment);
            } else if (toFragment.equals(PickerImageFragment.TAG)) {
                toFragmentInstance = new PickerImageFragment();
                transaction.add(R.id.activity_picker_fragment_container, toFragmentInstance);
            }

            // Arguments are set before commit, while the new fragment is still unattached.
            toFragmentInstance.setArguments(args);

        } else {
            // A reattached fragment keeps its earlier arguments, and the args passed in are not
            // applied.
            transaction.attach(toFragmentInstance);
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        currentFragment = toFragmentInstance;

        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * From the image grid this returns to the album list; from anywhere else it closes the
     * activity.
     */
    private void goBack() {

        if (currentFragment != null && currentFragment instanceof PickerImageFragment) {
            switchFragment(PickerAlbumFragment.TAG, null);
        } else {
            finish();
        }
    }

    public final int getMode() {
        return mode;
    }

    // ////////////////////////////////////////////////////////////
    //
    // interface PickerAlbumFragment InterfaceImpl.
    // 相册选择事件回调
    //
    @Override
    public final void onAlbumSelected(String bucketId) {
        Bundle bundle = new Bundle();
        // The bucket id travels to the new image fragment as its argument under this key.
        bundle.putString("picker_bucketid", bucketId);
        switchFragment(PickerImageFragment.TAG, bundle);
    }

    public final void setTitle(String topic) {
        titleView.setText(topic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_picker_fragment_left_btn:
                goBack();
                break;

            case R.id.activity_picker_fragment_right_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        enableSwipeBack();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picker);
        // Fixed at 1 for every launch; getMode exposes it.
        mode = 1;

        leftButton = (Button) findViewById(R.id.activity_picker_fragment_left_btn);
        rightButton = (Button) findViewById(R.id.activity_picker_fragment_right_btn);
        titleView = (TextView) findViewById(R.id.activity_picker_fragment_title);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // ///////////////////////////////////////////////////////////////////
        // 准备数据
        //
        PickerAlbum.clearMapper();
        ArrayList<PickerImage> list = new ArrayList<PickerImage>();
        // Sorting by descending _id keeps newer rows first. For images 9, 7 and 3 in one bucket,
        // the album is initialised from image 9 and its list reads [9, 7, 3].
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PickerAlbum.getProjection(), null, "_id DESC");

        while (cursor.moveToNext()) {
            list.add(PickerImage.getPickerImage(cursor));
        }

        cursor.close();

        // The first image seen for a bucket creates and initialises its album, and every image,
        // that first one included, is then appended to its album's list.
        for (int i = 0; i < list.size(); i++) {

            PickerImage pickerImage = list.get(i);
            PickerAlbum pickerAlbum;
            if (!PickerAlbum.hasThisAlbum(pickerImage.getBucketId())) {
                pickerAlbum = new PickerAlbum();
                pickerAlbum.initAlbum(pickerImage);
                PickerAlbum.addAlbum(pickerImage.getBucketId(), pickerAlbum);
            } else {
                pickerAlbum = PickerAlbum.getAlbum(pickerImage.getBucketId());
            }

            pickerAlbum.getImageList().add(pickerImage);
        }

        // The album fragment is shown only after every album has been filled.
        switchFragment(PickerAlbumFragment.TAG, null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key-up so that it follows goBack's album/image rule and does not
        // simply close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            goBack();
            return true;
        }

        return super.onKeyUp(keyCode, event);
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
