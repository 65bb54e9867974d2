/*
 * Factory for an indeterminate loading dialog, returned unshown, whose message is the
 * R.string.activity_webview text. It picks the implementation by API level: a ProgressDialog with
 * the spinner drawable on API 9 and up, and an AlertDialog with a custom progress layout on API 8
 * and below. The private constructor supplies the Holo Light theme.
 */
package com.misarel.so.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misarel.so.R;

/**
 * 进度对话框
 */
public final class ProgressDialogCompat extends ProgressDialog {

	private ProgressDialogCompat(Context context) {
		super(context, THEME_HOLO_LIGHT);
	}

	/**
	 * Returns AlertDialog so that both branches fit one type; the caller must show it.
	 */
	public static AlertDialog create(Context context) {
		AlertDialog progressDialog = null;
		
        String message = context.getResources().getString(R.string.activity_webview);
        // Above API 8: an indeterminate spinner ProgressDialog. On 14 and up it uses Holo Light; on 9
        // to 13 it is a plain one with an inverse background.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
        	ProgressDialog dialog;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                dialog = new ProgressDialogCompat(context);
            } else {
                dialog = new ProgressDialog(context);
                dialog.setInverseBackgroundForced(true);
            }

            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.spinner));
            progressDialog = dialog;
        } else {
            AlertDialog alertDialog = AlertDialogCompat.create(context);
            alertDialog.setInverseBackgroundForced(true);
            // Inflated with no parent because setView attaches it; the layout's tv_loading view
            // carries the message.
            View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_progress, null);
            ((TextView) view.findViewById(R.id.tv_loading)).setText(message);
            alertDialog.setView(view);
            progressDialog = alertDialog;
        }

        return progressDialog;
    }
}
