/*
 * Reads the user JSON saved under "config"/"user" on a background thread and installs it as the
 * application's current user.
 */
package com.misarel.so;

import android.os.AsyncTask;

import com.misarel.so.util.JsonUtil;
import com.misarel.so.util.PreferenceUtil;

public final class PreloadUserTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object... params) {
        LookApplication.getInstance().setCurrentUser(JsonUtil.fromJsonUser(PreferenceUtil.getPreference("config",
                "user")));
        return null;
    }

}
