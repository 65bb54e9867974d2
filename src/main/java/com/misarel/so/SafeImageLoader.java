package com.misarel.so;

import android.content.Context;

import java.io.InputStream;

/**
 * Download failures become a null stream instead of an exception.
 */
final class SafeImageLoader extends com.e.a.b.d.a_2
{
    /**
     * The LookApplication argument is not used.
     */
    SafeImageLoader(LookApplication paramLookApplication, Context paramContext)
    {
        super(paramContext);
    }

    @Override
    protected final InputStream a_(String paramString, Object paramObject)
    {
        try
        {
            InputStream localInputStream = super.a_(paramString, paramObject);
            return localInputStream;
        }
        catch (Exception localException)
        {
        }
        return null;
    }
}
