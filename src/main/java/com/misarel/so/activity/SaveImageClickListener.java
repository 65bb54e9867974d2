/*
 * Saves the photo shown in the photo viewer into the app's public directory when the save button
 * is clicked. It compresses the viewer's bitmap, writes the bytes to a file named with a
 * timestamp, toasts the saved path and marks the viewer as saved. It then broadcasts a media scan
 * for the new file. Later clicks only report that the image is already saved. Missing external
 * storage, a failed compression or a failed write each end with an error toast and leave the saved
 * flag unset.
 */
package com.misarel.so.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misarel.so.R;
import com.misarel.so.StorageConstants.AppDirectory;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.FileUtils;
import com.misarel.so.util.ImageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

final class SaveImageClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    SaveImageClickListener(PhotoViewActivity photoViewActivity)
    {
        this.activity = photoViewActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.imageSaved)
        {
            byte[] imageBytes = ImageUtil.compressBitmap(activity.bitmap, activity.imageAction.getImageUrl());
            if (FileUtils.isExternalStorageMounted())
            {
                if (imageBytes == null)
                {
                    CommonUtils.showToastRes(R.string.toast_error_saving);
                    return;
                }
                String imageUrl = activity.imageAction.getImageUrl();
                String extension = "jpg";

                // The extension is the text after the last dot of the URL, compared without regard
                // to case. For example, "a/b.PNG" gives png, while "a/b.webp" or a URL with no dot
                // keeps jpg.
                if ("png".equalsIgnoreCase(imageUrl.split("\\.")[(-1 + imageUrl.split("\\.").length)]))
                    extension = "png";

                File directory = new File(AppDirectory.path);
                // Made on demand so that opening the output file below does not fail because the
                // folder is missing.
                if (!directory.exists())
                    directory.mkdirs();

                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String directoryPath = AppDirectory.path;
                Object[] formatArgs = new Object[3];
                formatArgs[0] = directoryPath;
                formatArgs[1] = dateFormat.format(timestamp);
                formatArgs[2] = extension;
                // The directory path is put directly before the name with no separator added, so
                // AppDirectory.path must end with one. The result looks like
                // MXYC_<yyyyMMdd>_<HHmmss>.jpg.
                String savedPath = String.format("%sMXYC_%s.%s", formatArgs);
               try {

                    FileOutputStream   fileOutputStream = new FileOutputStream(savedPath);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    bufferedOutputStream.write(imageBytes);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                }
                catch (FileNotFoundException e)
                {
                    CommonUtils.showToastRes(R.string.toast_error_saving); return;
                }
                catch (IOException e)
                {
                    CommonUtils.showToastRes(R.string.toast_error_saving); return;
                }
                CommonUtils.showToast(String.format(activity.getResources().getString(R.string.toast_image_saved), savedPath));
                // Set only after a successful write, so a failed save can be tried again with
                // another click.
                activity.imageSaved = true;
                // Asks the media scanner to index the new file so that gallery apps can list it.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                File savedFile = new File(savedPath);
                Uri savedUri = Uri.fromFile(savedFile);
                scanIntent.setData(savedUri);
                activity.sendBroadcast(scanIntent);
            }
            else
            {
                CommonUtils.showToastRes(R.string.toast_no_sdcard);
            }
        }else{
            CommonUtils.showToastRes(R.string.toast_already_saved);
        }

    }
}
