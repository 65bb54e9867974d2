/*
 * Confirmation dialog built from a layout resource, with a message and positive and negative
 * buttons wired through chained setters. The constructor finds all views and sets buttonMode to 2,
 * which shows the two-button row and hides the single-button row. Each button setter then labels,
 * wires and shows the button that matches that mode. show() sets the window width once the dialog
 * is up.
 */
package com.misarel.so.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.R;

/**
 * 自定义对话框
 */
public final class CustomDialog extends Dialog {

	/**
	 * Value 1 selects the single-row buttons and value 2 the paired ones; only 2 is assigned here,
	 * and the setters do nothing for any other value.
	 */
	private int buttonMode;
	
	private TextView messageView;
	private Button negativeButton;
	private Button positiveButton;
	private LinearLayout operationsLayout;
	private LinearLayout singleOperationLayout;
	private Button positiveSingleButton;
	private Button negativeSingleButton;
	
	public CustomDialog(Context context) {
		super(context, R.style.ProgressDialog);
		setContentView(R.layout.layout_custom_dialog);
		buttonMode = 2;
		messageView = (TextView) findViewById(R.id.tv_message);
		negativeButton = (Button) findViewById(R.id.btn_negative);
		positiveButton = (Button) findViewById(R.id.btn_positive);
		operationsLayout = (LinearLayout) findViewById(R.id.ll_operations);
		singleOperationLayout = (LinearLayout) findViewById(R.id.ll_operation);
		positiveSingleButton = (Button) findViewById(R.id.btn_positive_single);
		negativeSingleButton = (Button) findViewById(R.id.btn_negative_single);
		operationsLayout.setVisibility(View.VISIBLE);
		singleOperationLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the message to the fixed string resource signout_logout.
	 */
	public CustomDialog setLogoutMessage() {
		messageView.setText(R.string.signout_logout);
		return this;
	}

	public CustomDialog setNegativeButton(View.OnClickListener listener) {
		switch(buttonMode) {
		case 1:
			negativeSingleButton.setText(R.string.cancel);
			negativeSingleButton.setOnClickListener(listener);
			negativeSingleButton.setVisibility(View.VISIBLE);
			break;
			
		case 2:
			negativeButton.setText(R.string.cancel);
			negativeButton.setOnClickListener(listener);
			negativeButton.setVisibility(View.VISIBLE);
			break;
		}
		return this;
	}
	
	public CustomDialog setPositiveButton(View.OnClickListener listener) {
		switch(buttonMode) {
		case 1:
			positiveSingleButton.setText(R.string.ok);
			positiveSingleButton.setOnClickListener(listener);
			positiveSingleButton.setVisibility(View.VISIBLE);
			break;
			
		case 2:
			positiveButton.setText(R.string.ok);
			positiveButton.setOnClickListener(listener);
			positiveButton.setVisibility(View.VISIBLE);
			break;
		}
		return this;
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is the screen width in pixels minus 100, applied after super.show(); e.g. a
		// 1080 px screen gives a 980 px dialog.
		params.width = getContext().getResources().getDisplayMetrics().widthPixels - 100;
		window.setAttributes(params);
	}
}
