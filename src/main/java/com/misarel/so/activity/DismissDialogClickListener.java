/*
 * Click handler that closes the settings dialog it was built with. Because of the null and
 * isShowing check, a repeated click or a click on a dialog no longer shown does nothing.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.view.CustomDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    private final CustomDialog dialog;

    DismissDialogClickListener(SettingsActivity settingsActivity, CustomDialog customDialog)
    {
        this.activity = settingsActivity;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        if ((dialog != null) && (dialog.isShowing()))
            dialog.dismiss();
    }
}
