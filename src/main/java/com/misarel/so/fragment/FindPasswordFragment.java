/*
 * Runs a three-step password recovery screen inside AuthorizationActivity: step 1 takes an
 * 11-character phone number and asks the server for an SMS code, step 2 takes that code plus a new
 * password and submits the reset, and step 3 offers to log in with the new credentials. Clicks and
 * text edits drive outgoing requests, and the server callbacks advance the shared step held by
 * loginStepView and swap which step layout is visible. The back key walks the steps in reverse
 * through shouldInterceptBack. A 60-second countdown locks the resend button after each SMS
 * request.
 */
package com.misarel.so.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.activity.AuthorizationActivity;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiClient;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.util.ViewShaker;
import com.misarel.so.view.LoginStepView;
import com.misarel.so.view.WodfanEditText;

/**
 * 找回密码
 */
public class FindPasswordFragment extends BaseFragment implements View.OnClickListener,
		AuthorizationActivity.BackPressListener, ApiCallback,
		WodfanEditText.TextChangeListener {

	public static final String TAG = FindPasswordFragment.class.getSimpleName();

	private View rootView;
	private AuthorizationActivity authorizationActivity;

	private LoginStepView loginStepView;
	private TextView submitButton;
	private LinearLayout stepOneLayout;
	private WodfanEditText telnoEditText;
	private RelativeLayout stepTwoLayout;
	private WodfanEditText safeKeyEditText;
	private WodfanEditText newPasswordEditText;
	private TextView resetButton;
	private TextView hintSendSmsView;
	private LinearLayout stepThreeLayout;
	/**
	 * Non-null once an SMS has been requested; it is cancelled before a new one starts and when
	 * the fragment is destroyed.
	 */
	private ResendTimer resendTimer;

	/**
	 * Kept so onRequestSuccess can ignore results from any request other than the latest reset,
	 * and so onDestroy can drop both entries from RequestCache.
	 */
	private ApiRequest findPasswordRequest;
	private ApiRequest sendSmsRequest;

	/**
	 * With true, sends the SMS request and locks the resend button for the countdown; with false,
	 * it only cancels a running countdown, as onDestroy and a successful reset need.
	 */
	private void startResendCountdown(boolean requestAuthCode) {
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		if (requestAuthCode) {
			// the sign value is the sign key followed by the phone number
			sendSmsRequest = RequestCache.getOrCreateRequest(
					ApiRequestFactory.getInstance().sendSmsRequest(
							telnoEditText.getInputText(),
							"find_password", "YOUR_SMS_SIGN_KEY" + telnoEditText.getInputText()),
									FindPasswordFragment.this);
			// Sent as built: sendSignedPaged would replace its SMS sign.
			ApiClient.sendPagedRequest(sendSmsRequest);
			
			resendTimer = new ResendTimer();
			resendTimer.start();
			// Detaching the listener makes the button inert during the countdown; resetResetButton
			// reattaches it when the timer finishes or step 3 is left.
			resetButton.setOnClickListener(null);
			resetButton.setTextColor(0xffff87b7);
			resetButton.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	private void resetResetButton() {
		resetButton.setText(R.string.register_reset);
		resetButton.setTextColor(Color.WHITE);
		resetButton.setBackgroundResource(R.drawable.selector_btn_login);
		resetButton.setOnClickListener(FindPasswordFragment.this);
	}

	/**
	 * Returns true when it handled the back press itself: step 3 goes back to step 2, and step 2
	 * goes back to step 1. Otherwise, if this fragment is showing, the host switches to
	 * LoginFragment. Only when none of these applies does back fall through to the activity.
	 */
	@Override
	public final boolean shouldInterceptBack() {
		boolean intercept = true;
		if (loginStepView.getStep() == 3) {
			loginStepView.setStep(2);
			stepTwoLayout.setVisibility(View.VISIBLE);
			stepThreeLayout.setVisibility(View.GONE);
			submitButton.setText(R.string.findpassword_submit);
			resetResetButton();
		} else if (loginStepView.getStep() == 2) {
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			submitButton.setText(R.string.findpassword_title);
			loginStepView.setStep(1);
			// Clearing the code and password means a return to step 2 through a new SMS starts
			// with empty fields.
			safeKeyEditText.setInputText("");
			newPasswordEditText.setInputText("");
		} else if (authorizationActivity.getCurrentFragment() instanceof FindPasswordFragment) {
			authorizationActivity.switchFragment(LoginFragment.TAG);
		} else {
			intercept = false;
		}
		return intercept;
	}

	/**
	 * Only recolours the submit text as a hint and never disables it; onClick repeats the same
	 * checks. For example, a 10-character phone number leaves the text pale at step 1, and an
	 * 11-character number turns it white.
	 */
	@Override
	public final void updateLoginButton() {
		switch (loginStepView.getStep()) {
		case 1:
			if (TextUtils.isEmpty(telnoEditText.getInputText())
					|| telnoEditText.getInputText().length() != 11) {
				submitButton.setTextColor(0xffffcedd);
			} else {
				submitButton.setTextColor(Color.WHITE);
			}
			break;
		case 2:
			if (TextUtils.isEmpty(safeKeyEditText.getInputText())
					|| TextUtils.isEmpty(newPasswordEditText.getInputText())
					|| newPasswordEditText.getInputText().trim().length() < 6) {
				submitButton.setTextColor(0xffffcedd);
			} else {
				submitButton.setTextColor(Color.WHITE);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpassword_safekey_reset_tv:
			startResendCountdown(true);
			break;
		case R.id.findpassword_submit_tv:
			switch (loginStepView.getStep()) {
			case 1:
				if (TextUtils.isEmpty(telnoEditText.getInputText())) {
					ViewShaker.shake(telnoEditText);
				} else if (telnoEditText.getInputText().length() != 11) {
					ViewShaker.shake(telnoEditText);
					showToastRes(R.string.register_telno_error);
				} else {
					authorizationActivity.getLoadingDialog().show();
					// The step does not advance here; onRequestSuccess for the SMS call moves to
					// step 2 once the server answers.
					startResendCountdown(true);
				}
				break;
			case 2:
				// When both fields are empty, all three views shake and no toast is shown; the
				// return skips the per-field checks below.
				if (TextUtils.isEmpty(safeKeyEditText.getInputText())
						&& TextUtils.isEmpty(newPasswordEditText.getInputText())) {
					ViewShaker.shake(resetButton);
					ViewShaker.shake(safeKeyEditText);
					ViewShaker.shake(newPasswordEditText);
					return;
				}
				if (TextUtils.isEmpty(safeKeyEditText.getInputText())) {
					ViewShaker.shake(safeKeyEditText);
					ViewShaker.shake(resetButton);
					showToastRes(R.string.register_hint_safekey);
				} else if (newPasswordEditText.getInputText().trim().length() < 6) {
					ViewShaker.shake(newPasswordEditText);
					showToastRes(R.string.register_password_error);
				} else {
					// The label changes while the reset is in flight; onRequestError restores it
					// if the call fails.
					submitButton.setText(R.string.findpassword_login);
					authorizationActivity.getLoadingDialog().show();
					findPasswordRequest = RequestCache.getOrCreateRequest(
							ApiRequestFactory
									.getInstance()
									.findPasswordRequest(
											telnoEditText.getInputText(),
											safeKeyEditText.getInputText(),
											newPasswordEditText.getInputText()),
							FindPasswordFragment.this);
					ApiRequestFactory.getInstance().sendSignedPaged(
							findPasswordRequest);
				}
				break;
			case 3:
				((AuthorizationActivity) getHostContext()).login(telnoEditText.getInputText(), newPasswordEditText.getInputText(), true);
				break;
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authorizationActivity = (AuthorizationActivity) getHostContext();
		authorizationActivity.setBackPressListener(this);
	}

	/**
	 * The inflated view is kept across view re-creation. On later calls it is detached from its
	 * old parent and returned as it is, so the step, field text and listeners persist.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_findpassword,
					container, false);

			loginStepView = (LoginStepView) rootView
					.findViewById(R.id.findpassword_loginstep);
			submitButton = (TextView) rootView
					.findViewById(R.id.findpassword_submit_tv);
			stepOneLayout = (LinearLayout) rootView
					.findViewById(R.id.findpassword_step_one_layout);
			telnoEditText = (WodfanEditText) rootView
					.findViewById(R.id.findpassword_telno_edittext);
			stepTwoLayout = (RelativeLayout) rootView
					.findViewById(R.id.findpassword_step_two_layout);
			safeKeyEditText = (WodfanEditText) rootView
					.findViewById(R.id.findpassword_safekey_edittext);
			newPasswordEditText = (WodfanEditText) rootView
					.findViewById(R.id.findpassword_newpassword_edittext);
			resetButton = (TextView) rootView
					.findViewById(R.id.findpassword_safekey_reset_tv);
			hintSendSmsView = (TextView) rootView
					.findViewById(R.id.findpassword_hint_sendsms);
			stepThreeLayout = (LinearLayout) rootView
					.findViewById(R.id.findpassword_step_three_layout);

			submitButton.setOnClickListener(this);
			telnoEditText.setTextChangeListener(this);
			safeKeyEditText.setTextChangeListener(this);
			newPasswordEditText.setTextChangeListener(this);
			telnoEditText.getEditText().requestFocus();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestCache.removeRequests(findPasswordRequest, sendSmsRequest);
		// Passing false only cancels the countdown, so its callbacks do not touch the views after
		// the fragment is gone.
		startResendCountdown(false);
	}

	@Override
	public void onRequestError(HttpMethod method, ApiPath api,
			ApiRequest request) {
		switch (api) {
		case API_USER_SEND_SMS:
		case API_USER_FIND_PASSWORD:
			// Both calls share the dialog dismissal; only the reset call needs its submit label
			// reverted from the in-flight text.
			if (api == ApiPath.API_USER_FIND_PASSWORD) {
				submitButton.setText(R.string.findpassword_submit);
			}
			authorizationActivity.getLoadingDialog().dismiss();
			// The server's message is already shown by ApiRequest.
			break;
		}
	}

	@Override
	public void onRequestSuccess(HttpMethod method, ApiPath api,
			ResponseData response, ApiRequest request) {
		switch (api) {
		case API_USER_SEND_SMS:
			authorizationActivity.getLoadingDialog().dismiss();
			loginStepView.setStep(2);
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
			submitButton.setText(R.string.findpassword_submit);
			hintSendSmsView.setText(getString(R.string.register_hint_sendsms,
					telnoEditText.getInputText()));
			safeKeyEditText.getEditText().requestFocus();
			break;
		case API_USER_FIND_PASSWORD:
			// The identity check drops any result that does not belong to the request this
			// fragment last sent.
			if (findPasswordRequest == request) {
				submitButton.setTextColor(Color.WHITE);
				// Stops the resend countdown because step 2's resend button is no longer reachable
				// from step 3.
				startResendCountdown(false);

				loginStepView.setStep(3);
				stepTwoLayout.setVisibility(View.GONE);
				stepThreeLayout.setVisibility(View.VISIBLE);
				authorizationActivity.getLoadingDialog().dismiss();
			}
			break;
		}
	}

	/**
	 * Counts down 60 seconds, ticking once per second, and shows the seconds left on the resend
	 * button. For example, a tick at 45,300 ms shows 45 because the integer division truncates.
	 */
	private final class ResendTimer extends CountDownTimer {

		public ResendTimer() {
			super(60 * 1000, 1000);
		}

		@Override
		public final void onFinish() {
			resetResetButton();
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			resetButton.setText(getHostContext().getString(
					R.string.register_reset_tiem, millisUntilFinished / 1000));
		}
	}

	/**
	 * Pans the window instead of resizing it when the soft keyboard opens.
	 */
	@Override
	public void onStart() {
		super.onStart();
		authorizationActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
}
