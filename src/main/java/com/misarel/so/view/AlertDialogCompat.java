package com.misarel.so.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

/**
 * 按系统版本创建AlertDialog的工厂类
 */
public final class AlertDialogCompat extends AlertDialog {

	private AlertDialogCompat(Context context) {
		// API 14 and up uses Holo Light; older versions take the default constructor below.
		super(context, THEME_HOLO_LIGHT);
	}
	
    /**
     * The byte parameter only sets this constructor apart from the other.
     */
    private AlertDialogCompat(Context context, byte legacy) {
        super(context);
    }

    public static AlertDialog create(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH?new AlertDialogCompat(context):new AlertDialogCompat(context, (byte)0);
    }
}
