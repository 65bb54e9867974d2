/*
 * Settings screen: its rows open the collection and about pages and the app market, clear the
 * image cache, and show follow dialogs for QQ, WeChat and Weibo. The sign-out row and its divider
 * lines appear only while LookApplication reports a logged-in user, and it confirms through a
 * CustomDialog whose buttons get the sign-out and dismiss listeners. The three follow dialogs
 * share one inflated layout and the dialog field. Their cancel buttons route back into onClick,
 * which dismisses whichever dialog was shown last.
 */
package com.misarel.so.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.view.CustomDialog;

public class SettingsActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements View.OnClickListener {

	/**
	 * Package-private so the static refreshSignOutView can reach it.
	 */
	TextView signOutView;

	/**
	 * Most recently shown follow dialog; the cancel case dismisses this one.
	 */
	private Dialog dialog;

	// 根据登录状态显示或隐藏退出登录按钮及分隔线
	static void refreshSignOutView(SettingsActivity activity) {
		if (LookApplication.getInstance().isLoggedIn()) {
			activity.signOutView.setVisibility(View.VISIBLE);
			activity.signOutView.setOnClickListener(activity);
			activity.findViewById(R.id.activity_settings_signout_line1).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.activity_settings_signout_line2).setVisibility(View.VISIBLE);
		} else {
			activity.signOutView.setVisibility(View.GONE);
			activity.findViewById(R.id.activity_settings_signout_line1).setVisibility(View.GONE);
			activity.findViewById(R.id.activity_settings_signout_line2).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		signOutView = (TextView) findViewById(R.id.activity_settings_tv_signout);

		// Hidden first, then shown again only if refreshSignOutView finds the user logged in.
		signOutView.setVisibility(View.GONE);
		refreshSignOutView(this);
		findViewById(R.id.activity_settings_settingsitemview_collect).setOnClickListener(this);
		findViewById(R.id.activity_settings_settingsitemview_cleancache).setOnClickListener(this);
		findViewById(R.id.activity_settings_settingsitemview_praise).setOnClickListener(this);
		findViewById(R.id.activity_settings_settingsitemview_joinqq).setOnClickListener(this);
		findViewById(R.id.activity_settings_settingsitemview_aboutlook).setOnClickListener(this);
		findViewById(R.id.activity_settings_settingsitemview_attentionweichat).setOnClickListener(this);
		findViewById(R.id.activity_settings_settingsitemview_attentionweibo).setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.activity_custom_actionbar_title);
		titleText.setText("设置");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		CustomDialog signOutDialog;
		switch (v.getId()) {
		case R.id.activity_settings_settingsitemview_collect:
			intent = new Intent(this, MyCollectActivity.class);
			startActivity(intent);
			break;

		case R.id.activity_settings_settingsitemview_cleancache:
			// Clears ImageUtil's cache and also wipes every entry in the private "cache"
			// preferences file.
			ImageUtil.clearCache();
			if (this != null) {
				SharedPreferences preferences = this.getSharedPreferences("cache", MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				edit.clear();
				edit.commit();
			}
			break;

		case R.id.activity_settings_settingsitemview_praise:
			try {
				// Opens the market page for the app's package; if no app can handle the market
				// link, the exception is caught and a toast is shown.
				Uri uri = Uri.parse("market://details?id=" + LookApplication.getAppPackage());
				Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(mIntent);
			} catch (Exception e) {
				showToast(R.string.settings_tip_nomarket);
			}
			break;

		// The QQ dialog keeps the layout's default texts; the WeChat and Weibo cases reuse the
		// same layout but change the title and button text and attach their own listener.
		case R.id.activity_settings_settingsitemview_joinqq:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = LayoutInflater.from(this).inflate(R.layout.settings_dialog_view, null);
			dialog.setContentView(view);
			// A transparent window background leaves only the inflated view's own drawing visible.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			view.findViewById(R.id.dialog_view_tv_joinqq).setOnClickListener(new JoinQqClickListener(this));
			view.findViewById(R.id.dialog_view_tv_cancel).setOnClickListener(this);
			dialog.show();
			break;
		case R.id.activity_settings_settingsitemview_attentionweichat:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getSystemService(LAYOUT_INFLATER_SERVICE);
			view = LayoutInflater.from(this).inflate(R.layout.settings_dialog_view, null);
			dialog.setContentView(view);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			((TextView) view.findViewById(R.id.settings_dialog_title)).setText(LookApplication.getAppContext()
					.getResources().getString(R.string.settings_dialog_titleweichat));
			((TextView) view.findViewById(R.id.dialog_view_tv_joinqq)).setText(LookApplication.getAppContext()
					.getResources().getString(R.string.settings_dialog_copyweichat));
			view.findViewById(R.id.dialog_view_tv_joinqq).setOnClickListener(new WeChatFollowClickListener(this));
			view.findViewById(R.id.dialog_view_tv_cancel).setOnClickListener(this);
			dialog.show();
			break;
		case R.id.activity_settings_settingsitemview_attentionweibo:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getSystemService(LAYOUT_INFLATER_SERVICE);
			view = LayoutInflater.from(this).inflate(R.layout.settings_dialog_view, null);
			dialog.setContentView(view);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			((TextView) view.findViewById(R.id.settings_dialog_title)).setText(LookApplication.getAppContext()
					.getResources().getString(R.string.settings_dialog_titleweibo));
			((TextView) view.findViewById(R.id.dialog_view_tv_joinqq)).setText(LookApplication.getAppContext()
					.getResources().getString(R.string.settings_dialog_copyweibo));
			view.findViewById(R.id.dialog_view_tv_joinqq).setOnClickListener(new WeiboFollowClickListener(this));
			view.findViewById(R.id.dialog_view_tv_cancel).setOnClickListener(this);
			dialog.show();
			break;

		case R.id.activity_settings_settingsitemview_aboutlook:
			intent = new Intent(this, AboutLookActivity.class);
			startActivity(intent);
			break;

		// The positive button gets SignOutConfirmClickListener and the negative button gets
		// DismissDialogClickListener, and both receive this dialog.
		case R.id.activity_settings_tv_signout:
			signOutDialog = new CustomDialog(this);
			signOutDialog.setLogoutMessage();
			signOutDialog.setPositiveButton(new SignOutConfirmClickListener(this, signOutDialog));
			signOutDialog.setNegativeButton(new DismissDialogClickListener(this, signOutDialog));
			signOutDialog.show();
			break;

		// Only the follow dialogs' cancel buttons are wired to this id, so dialog has already been
		// assigned here.
		case R.id.dialog_view_tv_cancel:
			dialog.dismiss();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
