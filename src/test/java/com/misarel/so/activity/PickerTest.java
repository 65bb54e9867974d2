/*
 * Tests PickerActivity and SelectPicActivity against MediaProvider, which Robolectric registers
 * under the media store's authority, so the activities' content queries and inserts reach rows
 * held in memory. image() seeds a row together with a real small JPEG on external storage, and
 * insert() gives each row a one-based _ID and, if it has none, a file path. query() returns rows
 * last-inserted first, either all of them or the single row whose _ID ends the URI. The first test
 * walks from albums to one album's images to the handed-back selection. The second answers the
 * album, camera and crop requests by hand and checks the square crop that is written out.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.api.model.PickerImage;
import com.misarel.so.view.Picker;
import com.misarel.so.view.PickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** PickerActivity and SelectPicActivity on the host's media store (a provider for the "media" authority). */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void albumsThenOneAlbumsImagesPickedAndHandedBack() throws IOException {
        // Registering the provider before the activity opens sends the activity's media queries to
        // these rows.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Three rows go in, with a.jpg and b.jpg both in bucket 101; b.jpg is inserted last, so it
        // is the newest.
        media.image("101", "Camera", "a.jpg");
        media.image("102", "Screenshots", "s.jpg");
        media.image("101", "Camera", "b.jpg");
        PickerActivity picker = Looks.open(new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class));
        TextView title = (TextView) picker.findViewById(R.id.activity_picker_fragment_title);
        assertEquals("相册", title.getText().toString());
        GridView albums = (GridView) ((ViewGroup) picker.findViewById(R.id.activity_picker_fragment_container)).getChildAt(0);
        // The three rows group into two albums by bucket.
        assertEquals(2, albums.getCount());
        View cell = albums.getAdapter().getView(0, null, albums);
        // The test does not rely on album order; it finds the Camera cell by reading cell 0's
        // name, giving 0 or 1.
        int camera = "Camera".equals(((TextView) cell.findViewById(R.id.view_albumlist_text_name)).getText()) ? 0 : 1;
        assertEquals("2", ((TextView) albums.getAdapter().getView(camera, null, albums).findViewById(R.id.view_albumlist_text_count)).getText());
        albums.performItemClick(null, camera, camera);
        // Idling the main looper lets the switch from the album list to the album's images run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", title.getText().toString());

        GridView images = (GridView) picker.findViewById(R.id.fragment_picker_imagelist_gridview);
        assertEquals(2, images.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        ((PickerImageView) images.getChildAt(0)).getImageView().performClick();
        ((PickerImageView) images.getChildAt(1)).getImageView().performClick(); // mode 1: one at most
        // The second tap is refused with a toast, and the submit label's count stays at 1.
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        Picker bar = (Picker) picker.findViewById(R.id.fragment_picker_imagelist_picker);
        assertEquals("完成(1)", ((TextView) bar.getSubmitView()).getText().toString());
        bar.getSubmitView().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        List<PickerImage> chosen = (List<PickerImage>) shadowOf(picker).getResultIntent().getSerializableExtra("picker_data");
        // Only b.jpg comes back, because query() lists rows from the last inserted, so it is grid
        // child 0 and was the one tapped first.
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).getPath().endsWith("/b.jpg")); // newest first
        assertTrue(picker.isFinishing());
    }

    @Test
    public void selectPicTakesOrPicksCropsSquareAndHandsTheFileBack() throws IOException {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // External storage is reported as mounted before the take-photo path runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity select = Looks.open(new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class));
        ShadowActivity screen = shadowOf(select);
        select.findViewById(R.id.btn_pick_photo).performClick();
        Intent album = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked URI is returned as the album's result, and the crop request must carry it
        // unchanged.
        Uri picked = Uri.parse("content://media/external/images/media/9");
        screen.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // Integer division checks that the crop is square; a missing aspectY would read as 0 and
        // throw.
        assertEquals(1, crop.getIntExtra("aspectX", 0) / crop.getIntExtra("aspectY", 0));

        select.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera click inserted a row with no file, so the provider gave it _ID 1 and a path
        // under Pictures; that path is read back here.
        String path = media.rows.get(0).getAsString(MediaStore.Images.Media.DATA);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A 640x480 JPEG is written where the camera would save, and the crop is then asked for on
        // that file's URI.
        GetPictureTest.jpeg(new File(path), 640, 480);
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(path)), crop.getData());
        // The crop returns a 500x500 bitmap in "data", and the file the activity hands back must
        // decode to that width.
        screen.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)));

        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(screen.getResultIntent().getData().getPath());
        assertEquals(500, saved.getWidth());
        assertTrue(select.isFinishing());
    }

    /**
     * The device's media store of images: rows kept in memory, newest first in queries; a row inserted
     * without a file gets one under Pictures, as the media store does for the camera.
     */
    public static final class MediaProvider extends ContentProvider {
        /**
         * Rows are only appended, never removed, so the row at index i always has _ID i + 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        void image(String bucketId, String bucket, String name) throws IOException {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // A 40x30 JPEG is written into the public directory named after the bucket, so each
            // row points at a real file.
            row.put(MediaStore.Images.Media.DATA, GetPictureTest.jpeg(new File(Environment.getExternalStoragePublicDirectory(bucket), name), 40, 30).getPath());
            row.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
            row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucket);
            // Going through insert() gives seeded rows the same _ID numbering as rows inserted by
            // the activities.
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // _IDs start at 1: the first row gets 1, the third gets 3.
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                // A row with no file path, such as the camera's, gets IMG_n.jpg under Pictures,
                // with n its _ID.
                row.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + (rows.size() + 1) + ".jpg").getPath());
            }
            rows.add(row);
            // The returned URI ends with the new row's _ID, since the size now equals it.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A projection must be passed; its columns become the cursor's columns in order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Walking from the end gives the newest-first order that the album and image grids
            // show.
            for (int i = rows.size() - 1; i >= 0; i--) {
                // The whole-table URI matches every row; any other URI matches only the row whose
                // _ID is its last segment, so .../media/9 with fewer than nine rows gives an empty
                // cursor.
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                    Object[] values = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // Columns a row lacks come back as null.
                        values[c] = rows.get(i).get(projection[c]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing is deleted or updated; both report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
