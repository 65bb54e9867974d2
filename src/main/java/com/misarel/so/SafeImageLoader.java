/*
 * Wraps the image library's network download so that any exception while opening a stream yields
 * null instead of propagating; LookApplication installs it on API 11 and above.
 */
package com.misarel.so;

import android.content.Context;

import java.io.InputStream;

final class SafeImageLoader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader
{
    SafeImageLoader(LookApplication application, Context context)
    {
        super(context);
    }

    @Override
    protected final InputStream getStreamFromNetwork(String imageUri, Object extra)
    {
        try
        {
            return super.getStreamFromNetwork(imageUri, extra);
        }
        catch (Exception e)
        {
        }
        return null;
    }
}
