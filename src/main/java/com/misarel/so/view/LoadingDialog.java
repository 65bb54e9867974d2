/*
 * Loading dialog themed with R.style.ProgressDialog. Its content view is set in onCreate, which
 * Dialog runs on first show or create, so messageView stays null until then.
 */
package com.misarel.so.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.misarel.so.R;

/**
 * 加载对话框
 */
public final class LoadingDialog extends Dialog {
	
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.ProgressDialog);
		
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_loading);
		messageView = (TextView) findViewById(R.id.dialog_loading_tv);
	}
}
