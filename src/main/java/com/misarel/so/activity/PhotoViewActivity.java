/*
 * Shows one image full screen, from the ActionShowOrigImage stored under "action": after
 * recreation it comes from saved state, otherwise from the intent. A cached bitmap is shown at
 * once. Otherwise the image is loaded with this activity as both loading and progress listener,
 * and the progress layout shows a rounded percentage until the load completes, fails or is
 * cancelled. showBitmap puts the bitmap in the view and attaches PhotoViewAttacher, whose tap
 * listeners close the activity. Taps on the main layout close it too, and the save button has its
 * own listener.
 */
package com.misarel.so.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.api.model.ActionShowOrigImage;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.view.CircularProgressLayout;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener, com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    private ImageView imageView;
    private CircularProgressLayout progressLayout;
    private FrameLayout mainLayout;
    private ImageView saveLayout;
    Bitmap bitmap;
    /**
     * Set to false on each onCreate.
     */
    boolean imageSaved;
    ActionShowOrigImage imageAction;

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	enableSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        if (savedInstanceState != null) {
            imageAction = (ActionShowOrigImage) savedInstanceState.getSerializable("action");
        } else {
            imageAction = (ActionShowOrigImage) getIntent().getExtras().getSerializable("action");
        }
        mainLayout = (FrameLayout) findViewById(R.id.activity_photoview_layout_main);
        saveLayout = (ImageView) findViewById(R.id.save_layout);
        progressLayout = (CircularProgressLayout) findViewById(R.id.activity_photoview_progress_layout);
        progressLayout.init();
        imageSaved = false;
        // The image cache is checked first, so a cached image appears without a load or a progress
        // display.
        bitmap = ImageUtil.findCachedBitmap(imageAction.getImageUrl());
        imageView = (ImageView) findViewById(R.id.bitimageview_bigimage);
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            // The activity is passed for both listener parameters, so the loading callbacks below
            // drive the progress layout.
            ImageUtil.loadImage(imageAction.getImageUrl(),this, this);
        }

        mainLayout.setOnClickListener(new PhotoViewCloseClickListener(this));
        saveLayout.setOnClickListener(new SaveImageClickListener(this));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.look_big_picture));
        ((TextView) findViewById(R.id.activity_custom_actionbar_title)).setText(getResources().getString(R.string.look_big_picture));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            break;
        }
        // After finishing on home, the item is still passed to the superclass and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the action lets onCreate take it from savedInstanceState instead of the intent
        // after recreation.
        outState.putSerializable("action", imageAction);
    }

    private void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // A new attacher is made on each call; it supplies zoom and tap handling for the view.
        PhotoViewAttacher pv = new PhotoViewAttacher(imageView);
        pv.setOnMatrixChangeListener(new MatrixChangeListener());
        pv.setOnPhotoTapListener(new PhotoTapListener());
        pv.setOnViewTapListener(new PhotoTapListener());
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    	try {
    		// Rounds to the nearest percent: current 2 and total 3 give 66.67 + 0.5 = 67.17, cast
    		// to 67 and shown as "67%". Any exception thrown while computing or setting the text
    		// is swallowed.
    		progressLayout.setProgressText(String.valueOf(
    				(int) ((float) current / (float) total * 100.0F + 0.5F))
    				+ "%");
    	} catch (Exception ex) {};
    }

    @Override
    public final void onLoadingComplete(String url, View view, Bitmap loadedImage) {
        progressLayout.setVisibility(View.GONE);
        showBitmap(loadedImage);
        // Kept in the same field that onCreate fills from the cache.
        bitmap = loadedImage;
    }

  @Override
  public final void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
      progressLayout.setVisibility(View.GONE);
      // On failure the progress layout is hidden and an error toast is shown; no retry is made.
      CommonUtils.showLoadErrorToast(this);
  }

  @Override
  public final void onLoadingStarted(String url, View view) {
      progressLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onLoadingCancelled(String url, View view) {
      progressLayout.setVisibility(View.GONE);
  }

    private final class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnViewTapListener {

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Clears the image reference and finishes, so a tap on the photo and a tap on the view
        // both close the screen.
        imageView = null;
    	if (PhotoViewActivity.this != null) {
            PhotoViewActivity.this.finish();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        imageView = null;
    	if (PhotoViewActivity.this != null) {
            PhotoViewActivity.this.finish();
        }
    }
  }

  private final class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
    @Override
    public final void onMatrixChanged(RectF rect) {
    }
  }
}
