/*
 * Confirm button of the sign-out dialog. It closes the dialog if it is still showing and asks the
 * application to log out. On success it toasts and refreshes the settings screen to its signed-out
 * state. On failure it only shows an error toast.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.view.CustomDialog;

final class SignOutConfirmClickListener implements View.OnClickListener {

    private final CustomDialog dialog;
    final SettingsActivity activity;

    SignOutConfirmClickListener(SettingsActivity settingsActivity, CustomDialog customDialog)
    {
        this.activity = settingsActivity;
        this.dialog =  customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Dismissed before the logout result is known, so the dialog closes in both outcomes.
        if ((dialog != null) && (dialog.isShowing()))
            dialog.dismiss();

        if (LookApplication.getInstance().logout())
        {
            CommonUtils.showToastRes(R.string.signout_ok);
            SettingsActivity.refreshSignOutView(activity);
            return;
        }
        CommonUtils.showToastRes(R.string.signout_error);
    }
}
