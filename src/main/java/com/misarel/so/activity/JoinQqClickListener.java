/*
 * Handles the action button of the settings screen's QQ dialog. It asks the package manager for
 * QQ's launch intent. Only when QQ is installed does it copy the settings_qq_number string to the
 * clipboard, start QQ and show a confirmation toast.
 */
package com.misarel.so.activity;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import com.misarel.so.R;
import com.misarel.so.util.CommonUtils;

/**
 * The QQ dialog's action: copies the group's name and opens QQ, as WeChatFollowClickListener does
 * for WeChat.
 */
final class JoinQqClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    JoinQqClickListener(SettingsActivity settingsActivity)
    {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
        // A null launch intent means no installed package with that name has a launcher activity.
        // The user gets a notice, and the clipboard is left untouched.
        if (launchIntent == null) {
            CommonUtils.showToastRes(R.string.settings_tip_noqq);
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager)activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // setText on this clipboard replaces whatever text it held before.
        clipboardManager.setText(activity.getResources().getString(R.string.settings_qq_number));
        activity.startActivity(launchIntent);
        CommonUtils.showToastRes(R.string.settings_dialog_qqarealycopy);
    }
}
