package com.misarel.so;

import android.content.Context;

import java.io.InputStream;

/**
 * Download failures become a null stream instead of an exception.
 */
final class SafeImageLoader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader
{
    /**
     * The LookApplication argument is not used.
     */
    SafeImageLoader(LookApplication paramLookApplication, Context paramContext)
    {
        super(paramContext);
    }

    @Override
    protected final InputStream getStreamFromNetwork(String paramString, Object paramObject)
    {
        try
        {
            InputStream localInputStream = super.getStreamFromNetwork(paramString, paramObject);
            return localInputStream;
        }
        catch (Exception localException)
        {
        }
        return null;
    }
}
