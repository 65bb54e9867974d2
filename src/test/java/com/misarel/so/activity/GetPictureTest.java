/*
 * Robolectric tests drive ActivityGetPicture by reading each startActivityForResult intent it
 * issues and answering it with receiveResult. At the URIs those intents name, they write the JPEG
 * the camera or the crop would have produced. The first test sets look.location.* system
 * properties, which the asserted cityName mirrors, and clears them in finally so other tests see
 * none. The jpeg helper is also used by HomeActivityTest to make an upload file.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.misarel.so.Looks;
import com.misarel.so.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** ActivityGetPicture: camera or album, the crop, the JPEG saved and handed to ActivityMatch with the city. */
@RunWith(RobolectricTestRunner.class)
public class GetPictureTest {

    @Test
    public void shootCropAndHandOnWithTheCity() throws IOException {
        System.setProperty("look.location.province", "广东省");
        System.setProperty("look.location.city", "广州市");
        System.setProperty("look.location.district", "天河区");
        try {
            ActivityGetPicture activity = Looks.open(new Intent(RuntimeEnvironment.getApplication(), ActivityGetPicture.class));
            // Runs pending main-looper tasks so the request issued at startup can be read.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity screen = shadowOf(activity);
            Intent camera = screen.getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The 300×400 photo size is never asserted; only the crop output's width is checked.
            jpeg(new File(photo.getPath()), 300, 400);
            screen.receiveResult(camera, Activity.RESULT_OK, null);

            Intent crop = screen.getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop must work on the same file the camera wrote to.
            assertEquals(photo, crop.getData());
            // The crop output is given a size different from the photo, so the final width check
            // proves the saved file comes from the crop output.
            jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 772, 1029);
            screen.receiveResult(crop, Activity.RESULT_OK, null);

            Intent match = screen.getNextStartedActivity();
            assertEquals(ActivityMatch.class.getName(), match.getComponent().getClassName());
            assertEquals("myMatch", match.getStringExtra("actionType"));
            // Province, city and district joined by commas in that order.
            assertEquals("广东省,广州市,天河区", match.getStringExtra("cityName"));
            // upLoadFile is a Serializable File extra; decoding it checks that a real JPEG was
            // written.
            Bitmap saved = BitmapFactory.decodeFile(((File) match.getSerializableExtra("upLoadFile")).getPath());
            assertEquals(772, saved.getWidth());
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty("look.location.province");
            System.clearProperty("look.location.city");
            System.clearProperty("look.location.district");
        }
    }

    /** The dialog's 拍照 opens the camera, whose cancel closes; 相册 opens the album; a crop that wrote nothing is no crash. */
    @Test
    public void cameraOrAlbumFromTheDialogCancelAndEmptyCrop() {
        ActivityGetPicture activity = Looks.open(new Intent(RuntimeEnvironment.getApplication(), ActivityGetPicture.class));
        ShadowActivity screen = shadowOf(activity);
        // Discards the camera request made on startup, so the next read returns the one the dialog
        // triggers.
        screen.getNextStartedActivityForResult();
        activity.findViewById(R.id.activity_get_picture).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result finishes the activity.
        screen.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.activity_get_picture).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Any media URI works here; the test checks only that it is passed on as the crop's data.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        screen.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // Deleting the crop output gives a crop that wrote nothing; the activity must still start
        // ActivityMatch rather than fail.
        new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(ActivityMatch.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    /** Writes a picture as a JPEG, as the camera or the crop would. */
    static File jpeg(File file, int width, int height) throws IOException {
        // Creates the parent folders, since the URIs from the intents may point into directories
        // that do not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A blank ARGB_8888 bitmap saved at quality 90; only its dimensions matter to the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
