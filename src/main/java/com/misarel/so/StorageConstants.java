/*
 * Builds an external-storage path named after the app label; it reads
 * LookApplication.getAppContext, so it must not be first touched before onCreate.
 */
package com.misarel.so;

import android.os.Environment;

public abstract class StorageConstants {

    public abstract static class AppDirectory {

        public static final String path = Environment.getExternalStorageDirectory()
                + String.format("/%s/", LookApplication.getAppContext().getString(R.string.app_name));

    }

}
