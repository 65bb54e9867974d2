/*
 * Base class for the app's screens. It keeps one Toast per screen so that a new message replaces
 * the one showing instead of queueing behind it. It reports pause and resume to the analytics
 * agent and syncs pending collect requests on every pause. When debug logging is on, it also tells
 * the activity tracker about resume and destroy. Intents delivered to a running instance go to the
 * shared start-intent handler.
 */
package com.misarel.so.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import com.misarel.so.util.ActivityTracker;
import com.misarel.so.util.CollectManager;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends ActionBarActivity {

    /**
     * Created on the first message and reused after that, so a second message changes the text of
     * the toast already showing rather than adding a new one.
     */
    private Toast toast;

    /**
     * Resolves the string resource first, so both entry points share the same toast.
     */
    protected final void showToast(int resId) {
        showMessage(getString(resId));
    }

    protected final void showMessage(String message) {
        try {
            if (this != null) {
                if (toast == null) {
                    toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so a layout can bind it from an onClick attribute to close the screen.
     */
    public void finishActivity(View v) {
        finish();
    }

    /**
     * Set to this instance in onCreate and passed to the start-intent handler in onNewIntent.
     */
    private BaseActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LogUtil.debugEnabled) {
            ActivityTracker.getInstance(this).onActivityDestroyed(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonUtils.handleStartIntent(currentActivity, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Runs each time the screen leaves the foreground, so queued collect requests are pushed
        // out at that point.
        CollectManager.getInstance().syncPendingRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (LogUtil.debugEnabled) {
            ActivityTracker.getInstance(this).onActivityResumed(this);
        }
    }

}
