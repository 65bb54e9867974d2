/*
 * File helpers: read a text file into one string, choose a save path for an image under the app
 * directory from its URL extension, write a string on a background thread, and check whether
 * external storage is mounted. Failures are printed or logged and become empty or false results
 * instead of exceptions.
 */
package com.misarel.so.util;

import android.os.Environment;
import android.text.TextUtils;

import com.misarel.so.StorageConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class FileUtils {

    /**
     * 从File read出String
     */
    public static String readFileToString(File file) {

        // readLine drops line terminators, so lines are joined with no separator: "a\nb" reads as
        // "ab". On an IOException, whatever was read so far is returned.
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }
        }

        return stringBuffer.toString();
    }

    /**
     * 根据url的扩展名构建图片在应用目录下的保存路径
     */
    public static String buildImagePath(String name, String url) {
        String path = "";
        String extension = "jpg";
        if (url == null || TextUtils.isEmpty(url)) {
            return "";
        }
        // The extension is the text after the last dot of the whole URL; only png is kept, and
        // everything else maps to jpg. For example, "x/a.PNG" gives png, while "x/a.webp" and
        // "x/a.png?v=1" give jpg.
        String extensions[] = url.split("\\.");
        extension = extensions[extensions.length - 1];
        if ("png".equalsIgnoreCase(extension)) {
            extension = "png";
        } else {
            extension = "jpg";
        }
        // Creates the app directory as a side effect, so the returned path has a folder to be
        // written into.
        File dir = new File(StorageConstants.AppDirectory.path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is appended straight to AppDirectory.path, so that path must end with a
        // separator. For example, name "cover" gives path + "cover.jpg".
        path = String.format("%s%s.%s", StorageConstants.AppDirectory.path, name, extension);
        return path;
    }

    /**
     * 异步写入内容到文件
     */
    public static void writeFileAsync(File file, String content) {
        // Returns at once with no completion signal; write errors are only printed on the writer
        // thread.
        new FileWriterThread(file, content).start();
    }


    /**
     * 是否有可用的外部存储器
     */
    public static boolean isExternalStorageMounted() {
        // Any exception while querying the state counts as not mounted.
        boolean checkResult = false;
        try {
            final String state = android.os.Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                checkResult = true;
            }
        } catch (Exception e) {
            LogUtil.logError(e.toString());
        }
        return checkResult;
    }
}
