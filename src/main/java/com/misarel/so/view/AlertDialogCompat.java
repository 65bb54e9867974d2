package com.misarel.so.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

/**
 * 按系统版本创建AlertDialog的工厂类
 */
public final class AlertDialogCompat extends AlertDialog {

	private AlertDialogCompat(Context context) {
		// API 14 and up uses theme 3; older versions take the default constructor below.
		super(context, 3);
	}
	
    /**
     * The byte parameter only sets this constructor apart from the other.
     */
    private AlertDialogCompat(Context context, byte legacy) {
        super(context);
    }

    public static AlertDialog create(Context context) {
        return (AlertDialog)(Build.VERSION.SDK_INT >= 14?new AlertDialogCompat(context):new AlertDialogCompat(context, (byte)0));
    }
}
