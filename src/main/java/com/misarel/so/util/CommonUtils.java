/*
 * Static helpers shared across the app: toasts and one loading dialog kept in static fields,
 * dispatching ActionBase actions from views or start intents, wiring a collect button into the
 * collect toggle flow, login and network checks, number parsing with a zero fallback, MD5 hex
 * strings and playing the notification sound. Toast and dialog state is shared by all callers, so
 * a new toast or dialog takes the place of the previous one.
 */
package com.misarel.so.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.activity.AuthorizationActivity;
import com.misarel.so.api.model.ActionBase;
import com.misarel.so.component.action.ActionFactory;
import com.misarel.so.view.ProgressDialogCompat;

import java.security.MessageDigest;

/**
 * General utils
 *
 *
 */
public final class CommonUtils {

    /**
     * One toast shared by showToast, which reuses it, and showLoadErrorToast, which replaces it.
     */
    private static Toast toast;

    /**
     * At most one loading dialog exists at a time; showLoadingDialog dismisses the old one before
     * creating a new one.
     */
    private static Dialog loadingDialog;

    /**
     * Package-visible so CollectAnimatorListener can broadcast through it; set lazily by
     * bindCollectButton.
     */
    static LocalBroadcastManager broadcastManager;

    private static boolean enabled = true;

    private static View.OnClickListener upgradeClickListener = new UpgradeClickListener();

    /**
     * show a upgrade tip.
     */
    public static void showUpgradeTip() {
        showToastRes(R.string.toast_upgrade);
    }

    /**
     * 加载失败的提示
     */
    public static void showLoadErrorToast(Context context) {
        // Cancels and discards the shared toast rather than reusing it as showToast does, and
        // builds the new one with the caller's context.
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(context, R.string.toast_error_loading, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks three sources in order. First, a nonzero startup_means extra with a JSON action
     * string, run through handleAction and followed by a click on a throwaway view; this case
     * returns early. Second, a URI with the app scheme carrying wodfan_action JSON. Third, a
     * serialized ActionBase in the doAction extra. The throwaway View lets view-based action
     * handlers run with nothing on screen.
     */
    public static void handleStartIntent(Context context, Intent intent) {
        if (intent.getIntExtra("startup_means", 0) != 0){
            final String action = intent.getStringExtra("action");
            final View view = new View(context);
            if (!TextUtils.isEmpty(action)){
                final ActionBase base = JsonUtil.fromJson(action, ActionBase.class);
                CommonUtils.handleAction(view, base);
            }
            view.performClick();
            return ;
        }

        if (intent.getData() != null && TextUtils.equals(intent.getData().getScheme(), LookApplication.getUrlScheme())
                && intent.getData().getQueryParameter("wodfan_action") != null) {
            // 由其他应用跳转到so应用
            final String jsonAction = intent.getData().getQueryParameter("wodfan_action");
            final View view = new View(context);
            final ActionBase actionBase = JsonUtil.fromJson(jsonAction, ActionBase.class);
            CommonUtils.doAction(view, actionBase);
        }else if (intent.getSerializableExtra("doAction") != null){
            final ActionBase actionBase = (ActionBase) intent.getSerializableExtra("doAction");
            final View view = new View(context);
            CommonUtils.doAction(view, actionBase);
        }
    }

    /**
     * Sets the title and attaches a CollectClickListener that captures the item. The icon's
     * selected state is not set here; it changes only when a tap's animation ends.
     */
    public static void bindCollectButton(final Context context, final String category, final String itemId, boolean collected, String title, final Object payload, final View collectButton, final ImageView collectIcon, final TextView collectTitle) {
        CollectManager.getInstance().isCollected(category, itemId, collected);

        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
        }

        collectTitle.setText(title);
        collectButton.setOnClickListener(new CollectClickListener(category, itemId, collected, collectIcon, payload));
    }

    /**
     * A null base does nothing. Any exception from the factory or the handler is logged with its
     * message instead of being thrown.
     */
    public static void handleAction(View v, ActionBase base) {
        if (base == null) return;
        try {
            ActionFactory.create(base).handleAction(v, base);
        } catch (Exception e) {
            LogUtil.logError("handleAction", e.getMessage());
        }
    }

    /**
     * show a toast.
     */
    public static void showToast(String msg) {
        // Reuses one Toast and changes its text, so rapid calls update a single toast instead of
        // stacking several.
        try {
            if (toast == null) {
                toast = Toast.makeText(LookApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For example, isSdkAtLeast(21) is true on API level 21 and above.
     */
    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Returns 0 for null, empty or unparsable input. For example, "12" gives 12, while "1.5" gives
     * 0 because Integer.valueOf rejects it.
     */
    public static Integer parseInteger(String i) {
        Integer intResult = 0;
        if (TextUtils.isEmpty(i)) {
            intResult = 0;
        } else {
            try {
                intResult = Integer.valueOf(i);
            } catch (Exception e) {
                intResult = 0;
            }
        }
        return intResult;
    }

    /**
     * The field is also cleared in finally, so a failed dismiss still forgets the dialog.
     */
    public static void dismissLoadingDialog() {
        if (null != loadingDialog) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception ex) {
            } finally {
                loadingDialog = null;
            }
        }
    }

    /**
     * show a toast.
     */
    public static void showToastRes(int resId) {
        // Uses the application context, so it works without an activity.
        Resources resources = LookApplication.getAppContext().getResources();
        showToast(resources.getString(resId));
    }

    /**
     * 菊花进度条
     */
    public static void showLoadingDialog(Context activity) {
        // Any existing dialog is dismissed first, so the new one is built from the given activity.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception ex) {
            } finally {
                loadingDialog = null;
            }
        }
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogCompat.create(activity);
        }
        // A failure to show is logged, not thrown.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception ex) {
                LogUtil.logError(ex.toString());
            }
        }
    }

    /**
     * Same dispatch and error handling as handleAction, but it calls the action's doAction.
     */
    public static void doAction(View v, ActionBase base) {
        if (base != null) {
            try {
                ActionFactory.create(base).doAction(v, base);
            } catch (Exception e) {
                LogUtil.logError("doAction", e.getMessage());
            }
        }
    }

    /**
     * parse float.
     */
    public static Float parseFloat(String i) {
        // Returns 0 for null, empty or unparsable input. For example, "3.5" gives 3.5 and "abc"
        // gives 0.
        Float floatResult = 0f;
        if (TextUtils.isEmpty(i)) {
            floatResult = 0f;
        } else {
            try {
                floatResult = Float.valueOf(i);
            } catch (Exception e) {
                floatResult = 0f;
            }
        }
        return floatResult;
    }

    /**
     * Refreshes the network state first. When offline, it shows a network toast and returns false.
     * When online but not logged in, it opens AuthorizationActivity, asks the user to retry and
     * returns false. Otherwise it returns true, and callers should stop their action when it
     * returns false.
     */
    public static boolean checkLogin(Context context) {
        boolean hasLogin;
        NetworkMonitor.updateNetworkState();
        LogUtil.logDebug("NetworkUtil.currentNetworkAvailable : " + NetworkMonitor.state.isAvailable());
        if (NetworkMonitor.state.isAvailable()) {
            if (!LookApplication.getInstance().isLoggedIn()) {
                hasLogin = false;
                context.startActivity(new Intent(context, AuthorizationActivity.class));
                CommonUtils.showToastRes(R.string.toast_login_retry);
            } else {
                hasLogin = true;
            }
        } else {
            hasLogin = false;
            CommonUtils.showToastRes(R.string.toast_network_error);
        }
        return hasLogin;
    }

    public static String md5(String string) {
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        final byte[] hash = string.getBytes();
        final char[] array = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5 = null;
        try {
            final MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(hash);
            final byte[] digest = algorithm.digest();
            // The 16 digest bytes become 32 hex characters, high nibble first.
            final char[] md5Char = new char[32];
            int i = 0;
            for (int j = 0; j < 16; j++) {
                final byte a = digest[j];
                // The byte is sign-extended to int before the shift, and & 0xf keeps only the
                // wanted nibble. For example, byte 0xA7 (-89) gives b=10 ('a') and c=7.
                final int b = a >>> 4 & 0xf;
                final int c = a & 0xf;
                md5Char[i++] = array[b];
                md5Char[i++] = array[c];
            }
            md5 = new String(md5Char);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5.toUpperCase();
    }

    /**
     * Plays the default notification sound once. The player releases itself on completion, or at
     * once if setup throws.
     */
    public static void playDefaultRingtone(Context context) {
        final MediaPlayer mediaPlayer=new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }
}
