/*
 * Runs ActivityTakePicture against two cameras registered with ShadowCamera, one back-facing and
 * one front-facing. The test plays the surface lifecycle by hand: it calls surfaceCreated on each
 * holder callback, emits a size change, and finally calls surfaceDestroyed. Between these steps it
 * checks the activity's camera field for preview, focus, zoom, capture, switching and release.
 * Captures are written under the public pictures directory and reported by a toast.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.misarel.so.Looks;
import com.misarel.so.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** ActivityTakePicture on the host's cameras (ShadowCamera): preview, zoom and shoot by the volume keys, switch. */
@RunWith(RobolectricTestRunner.class)
public class TakePictureTest {

    @Test
    public void previewZoomShootAndSwitch() {
        // Both cameras are registered before the activity opens, so it can find them.
        ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT));
        ActivityTakePicture activity = Looks.open(new Intent(RuntimeEnvironment.getApplication(), ActivityTakePicture.class));
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.camera_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder does not announce the surface itself, so each callback is told directly
        // that the surface exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // A 480 by 640 portrait surface, after which the back camera must be previewing with a
        // 90-degree display orientation.
        holder.emitSurfaceChanged(0, 480, 640);
        Camera back = activity.camera;
        assertTrue(shadowOf(back).isPreviewing());
        assertEquals(90, shadowOf(back).getDisplayOrientation());
        assertTrue(shadowOf(back).hasRequestedAutoFocus());
        shadowOf(back).invokeAutoFocusCallback(true, back);
        // Delivering the focus result clears the pending focus request.
        assertFalse(shadowOf(back).hasRequestedAutoFocus());

        // back camera: the volume keys zoom, no further than the camera can
        activity.cameraParams.set("max-zoom", 3);
        for (int i = 0; i < 3; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertEquals(3, back.getParameters().getZoom());

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        activity.findViewById(R.id.camera_foot_capture_btn).performClick();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // The first file in the directory must be named IMG_ followed by eight digits, an
        // underscore, six digits and .jpg.
        assertTrue(dir.list()[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));

        // front camera: a volume key shoots
        activity.findViewById(R.id.camera_title_forecamera_btn).performClick();
        // Switching releases the back camera and opens camera id 1.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Clearing toasts ensures the next check cannot pass on the earlier capture's toast.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Destroying the surface leaves the activity with no camera.
        assertFalse(activity.camera != null);
    }

    /**
     * Builds camera info with only the facing set.
     */
    private static Camera.CameraInfo info(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }
}
