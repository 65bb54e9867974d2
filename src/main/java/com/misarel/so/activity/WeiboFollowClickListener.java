/*
 * Handles the follow-on-Weibo click in the same steps as the WeChat listener. It builds an
 * explicit launcher intent for Weibo's splash activity, copies the settings_weibo_number string,
 * starts the app, and shows a toast for either success or failure.
 */
package com.misarel.so.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import com.misarel.so.R;
import com.misarel.so.util.CommonUtils;

final class WeiboFollowClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    WeiboFollowClickListener(SettingsActivity settingsActivity)
    {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            Intent launchIntent = new Intent();
            // The explicit component makes startActivity throw when that activity is absent, which
            // the catch turns into the missing-app notice.
            ComponentName componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity");
            launchIntent.setAction("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setComponent(componentName);

            ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            String accountNumber = activity.getResources().getString(R.string.settings_weibo_number);
            // The copy happens first, so the account text stays on the clipboard even if the
            // launch below fails.
            clipboardManager.setText(accountNumber);
            activity.startActivity(launchIntent);
        }
        catch (Exception e)
        {
            CommonUtils.showToastRes(R.string.settings_tip_noweibo);
            return;
        }
        // Reached only when every step in the try block completed.
        CommonUtils.showToastRes(R.string.settings_dialog_weiboarealycopy);
    }
}
