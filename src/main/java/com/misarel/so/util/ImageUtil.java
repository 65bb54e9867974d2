package com.misarel.so.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 图片加载, over the ImageLoader set up in LookApplication.
 */
public final class ImageUtil {

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Stops any load running for the view and empties it.
     */
    public static void clearImageView(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        imageView.setImageDrawable(null);
    }

    public static void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, listener);
    }

    public static void loadImage(String url, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().loadImage(url, null, null, listener, progressListener);
    }

    /**
     * A bitmap of this url held in the memory cache, in any size, or null.
     */
    public static Bitmap findCachedBitmap(String url) {
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    /**
     * PNG for a url ending in ".png", else JPEG.
     */
    public static Bitmap.CompressFormat getCompressFormat(String url) {
        return url != null && url.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * The bitmap encoded in the format of its url, or null when there is none.
     */
    public static byte[] compressBitmap(Bitmap bitmap, String url) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return bitmap.compress(getCompressFormat(url), 100, out) ? out.toByteArray() : null;
    }
}
