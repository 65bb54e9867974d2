/*
 * Runs a three-step phone sign-up inside AuthorizationActivity. Step one checks the phone number
 * and password and requests an SMS code, step two sends that code with the credentials to
 * register, and step three saves a nickname with the token from the registration reply and then
 * logs in. submitCurrentStep only sends each step's request; onRequestSuccess switches the
 * layouts, label and LoginStepView step when the matching reply arrives. RegisterInfo carries the
 * entered values between steps, a 60-second countdown controls the SMS resend button, and
 * shouldInterceptBack turns a back press into a step back or a return to login.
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
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.util.JsonUtil;
import com.misarel.so.util.ViewShaker;
import com.misarel.so.view.LoginStepView;
import com.misarel.so.view.WodfanEditText;

public class RegisterFragment extends BaseFragment implements View.OnClickListener,
        AuthorizationActivity.BackPressListener, ApiCallback, WodfanEditText.TextChangeListener {

    public static final String TAG = RegisterFragment.class.getSimpleName();
    private View rootView;

    /**
     * Set in onCreate by casting the host context, so this fragment must be hosted by an
     * AuthorizationActivity; any other host fails there with a ClassCastException.
     */
    private AuthorizationActivity activity;

    /**
     * Its step number, 1, 2 or 3, decides which stage is active; updateLoginButton,
     * shouldInterceptBack, submitCurrentStep and onRequestError all branch on it.
     */
    private LoginStepView stepView;
    private TextView actionButton;

    // step one
    private LinearLayout stepOneLayout;
    private WodfanEditText telnoEdit;
    private WodfanEditText passwordEdit;

    // step two
    private RelativeLayout stepTwoLayout;
    private WodfanEditText safeKeyEdit;
    private TextView safeKeyResetButton;
    private TextView hintSendSmsView;

    // step three
    private LinearLayout stepThreeLayout;
    private WodfanEditText nicknameEdit;

    /**
     * The three requests are kept so onRequestSuccess can match a reply to the exact request
     * object, and so onDestroy can pass them to RequestCache.removeRequests.
     */
    private ApiRequest registerRequest;
    private ApiRequest changeNameRequest;
    private ApiRequest sendSmsRequest;

    /**
     * Null until the first SMS is sent; startResetCountdown cancels any running timer before
     * starting another, so only one timer drives the reset button at a time.
     */
    private RegisterCountDownTimer countDownTimer;
    private RegisterInfo registerInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取宿主界面
        activity = (AuthorizationActivity) getHostContext();
        // Registering here lets the activity ask shouldInterceptBack before it handles a back
        // press itself.
        activity.setBackPressListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is built only once. A later call just detaches it from its old parent
        // so it can be attached again, and the fields and registerInfo keep their values rather
        // than being reset.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_register, container, false);

            stepView = (LoginStepView) rootView.findViewById(R.id.register_loginstep);

            actionButton = (TextView) rootView.findViewById(R.id.register_tv);
            actionButton.setOnClickListener(this);

            stepOneLayout = (LinearLayout) rootView.findViewById(R.id.register_step_one_layout);
            telnoEdit = (WodfanEditText) rootView.findViewById(R.id.register_telno_edittext);
            passwordEdit = (WodfanEditText) rootView.findViewById(R.id.register_password_edittext);

            stepTwoLayout = (RelativeLayout) rootView.findViewById(R.id.register_step_two_layout);
            safeKeyEdit = (WodfanEditText) rootView.findViewById(R.id.register_safekey_edittext);
            safeKeyResetButton = (TextView) rootView.findViewById(R.id.register_safekey_reset);
            hintSendSmsView = (TextView) rootView.findViewById(R.id.register_hint_sendsms);

            stepThreeLayout = (LinearLayout) rootView.findViewById(R.id.register_step_three_layout);
            nicknameEdit = (WodfanEditText) rootView.findViewById(R.id.register_nikename_edittext);

            telnoEdit.setTextChangeListener(this);
            passwordEdit.setTextChangeListener(this);
            safeKeyEdit.setTextChangeListener(this);
            nicknameEdit.setTextChangeListener(this);

            telnoEdit.getEditText().requestFocus();

            // Created only on the first inflation, so values entered in earlier steps survive the
            // view being re-created.
            registerInfo = new RegisterInfo();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ADJUST_PAN pans the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_safekey_reset:
                startResetCountdown(true);
                break;
            case R.id.register_tv:
                submitCurrentStep();
                break;
        }
    }

    /**
     * With isReset false this only cancels a running countdown, which is how onDestroy and a
     * successful registration stop it. With true it sends an SMS code request for the phone number
     * already stored in registerInfo, so step one must have set it first. It then starts a fresh
     * 60-second timer and turns the reset button into a plain label.
     */
    private void startResetCountdown(boolean isReset) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isReset) {
            String mobi = registerInfo.getTelno();
            sendSmsRequest = RequestCache.getOrCreateRequest(ApiRequestFactory
                    .getInstance().sendSmsRequest(mobi, "user_register",
                            "YOUR_APP_KEY" + mobi), this);
            // Sent as built: sendSignedPaged would replace its SMS sign.
            ApiClient.sendPagedRequest(sendSmsRequest);
            countDownTimer = new RegisterCountDownTimer();
            countDownTimer.start();
            // The click listener comes back only in RegisterCountDownTimer.onFinish, and
            // onCreateView never sets one, so the reset button can resend only after a full
            // countdown has run.
            safeKeyResetButton.setOnClickListener(null);// 避免重复提交
            safeKeyResetButton.setTextColor(0xffff87b7);
            safeKeyResetButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Turns the action button text white only when the current step's input is complete, otherwise
     * 0xffffcedd. It changes the colour only; submitCurrentStep checks the input again. Step one
     * needs exactly 11 characters for the phone and at least 6 after trimming for the password, so
     * "12345" with "abcdef" keeps 0xffffcedd.
     */
    @Override
    public void updateLoginButton() {
        switch (stepView.getStep()) {
            case 1:
                if (!TextUtils.isEmpty(telnoEdit.getInputText()) && !TextUtils.isEmpty(passwordEdit.getInputText())
                        && telnoEdit.getInputText().length() == 11 && passwordEdit.getInputText().trim().length() >= 6) {
                    actionButton.setTextColor(Color.WHITE);
                } else {
                    actionButton.setTextColor(0xffffcedd);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(safeKeyEdit.getInputText())) {
                    actionButton.setTextColor(0xffffcedd);
                } else {
                    actionButton.setTextColor(Color.WHITE);
                }
                break;
            case 3:
                if (TextUtils.isEmpty(nicknameEdit.getInputText())) {
                    actionButton.setTextColor(0xffffcedd);
                } else {
                    actionButton.setTextColor(Color.WHITE);
                }
                break;
        }
    }

    /**
     * Returns true whenever it has used the back press. On step three it submits the nickname
     * rather than going back. On step two it shows step one again with a white button, since those
     * inputs already passed validation. On step one it switches to the login fragment if this
     * fragment is current; otherwise false lets the activity handle it.
     */
    @Override
    public final boolean shouldInterceptBack() {
        if (stepView.getStep() == 3) {// 第三步，直接提交
            submitCurrentStep();
            return true;
        } else if (stepView.getStep() == 2) {// 第二步，显示第一步的信息
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
            actionButton.setText(R.string.register_btn);// 显示第一步的下一步
            // The countdown keeps running here; submitting step one again cancels it and sends a
            // new SMS request.
            stepView.setStep(1);
            actionButton.setTextColor(Color.WHITE);
            return true;
        } else if (activity.getCurrentFragment() instanceof RegisterFragment) {
            activity.switchFragment(LoginFragment.TAG);
            return true;
        }
        return false;
    }

    /**
     * Validates the current step's input, shaking the failing fields and showing a toast on error,
     * and otherwise stores the values and sends that step's request with the loading dialog shown.
     * It never advances the step itself: onRequestSuccess does that when the reply arrives, so a
     * failed request leaves the user on the same step.
     */
    private void submitCurrentStep() {
        switch (stepView.getStep()) {
            case 1: {
                // Both fields shake only when both are empty. A single empty field falls through
                // to the checks below, because an empty phone fails the 11-character test and an
                // empty password fails the 6-character test.
                if (TextUtils.isEmpty(telnoEdit.getInputText()) && TextUtils.isEmpty(passwordEdit.getInputText())) {
                    ViewShaker.shake(telnoEdit);
                    ViewShaker.shake(passwordEdit);
                } else if (telnoEdit.getInputText().length() != 11) {
                    ViewShaker.shake(telnoEdit);
                    showToastRes(R.string.register_telno_error);
                } else if (passwordEdit.getInputText().trim().length() < 6) {
                    ViewShaker.shake(passwordEdit);
                    showToastRes(R.string.register_password_error);
                } else {
                    // These must be stored before startResetCountdown, which reads the phone
                    // number back from registerInfo.
                    registerInfo.setTelno(telnoEdit.getInputText());
                    registerInfo.setPassword(passwordEdit.getInputText());

                    activity.getLoadingDialog().show();
                    // Passing true sends the SMS request; its success callback is what moves the
                    // screen to step two.
                    startResetCountdown(true);
                    actionButton.setText(getResources().getString(R.string.register_btn_nextstep));
                }
                break;
            }
            case 2: {
                if (TextUtils.isEmpty(safeKeyEdit.getInputText())) {
                    ViewShaker.shake(safeKeyResetButton);
                    ViewShaker.shake(safeKeyEdit);
                    showToastRes(R.string.register_hint_safekey);
                } else {
                    registerInfo.setSafeKey(safeKeyEdit.getInputText());

                    activity.getLoadingDialog().show();
                    // Combines the phone and password from step one with the SMS code from step
                    // two, and is sent through sendSignedPaged, unlike the SMS request.
                    registerRequest = RequestCache.getOrCreateRequest(ApiRequestFactory
                            .getInstance().registerUserRequest(registerInfo.getTelno(),
                                    registerInfo.getSafeKey(),
                                    registerInfo.getPassword()), RegisterFragment.this);
                    ApiRequestFactory.getInstance().sendSignedPaged(registerRequest);
                    actionButton.setText(getResources().getString(R.string.register_btn_ok));
                }
                break;
            }
            case 3: {
                if (TextUtils.isEmpty(nicknameEdit.getInputText())) {
                    ViewShaker.shake(nicknameEdit);
                    showToastRes(R.string.register_nikename_error);
                } else {
                    registerInfo.setNickname(nicknameEdit.getInputText());
                    activity.getLoadingDialog().show();
                    // Uses the token saved from the registration reply, so this step can only work
                    // after API_USER_REGISTER has succeeded.
                    changeNameRequest = RequestCache.getOrCreateRequest(ApiRequestFactory
                            .getInstance().changeNameRequest(registerInfo.getNickname(),
                                    registerInfo.getToken()), this);
                    ApiRequestFactory.getInstance().sendSignedPaged(changeNameRequest);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled as well, since it would otherwise keep updating the reset
        // button for up to 60 seconds.
        RequestCache.removeRequests(registerRequest, changeNameRequest, sendSmsRequest);
        startResetCountdown(false);
    }

    @Override
    public void onRequestSuccess(HttpMethod httpMethod, ApiPath apiPath, ResponseData data,
            ApiRequest request) {
        // Each case acts only when the callback's request is the same object this fragment stored,
        // so a reply carrying any other request on the same path is ignored.
        switch (apiPath) {
            case API_USER_SEND_SMS: {
                if (sendSmsRequest == request) {
                    stepView.setStep(2);
                    stepOneLayout.setVisibility(View.GONE);
                    stepTwoLayout.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.register_next);

                    hintSendSmsView.setText(getString(R.string.register_hint_sendsms,
                            registerInfo.getTelno()));
                    safeKeyEdit.getEditText().requestFocus();
                    // A resend from step two can succeed while the code field already holds text,
                    // so the button is dimmed only when the field is empty.
                    if (TextUtils.isEmpty(safeKeyEdit.getInputText())) {
                        actionButton.setTextColor(0xffffcedd);
                    }
                    activity.getLoadingDialog().dismiss();
                }
                break;
            }
            case API_USER_REGISTER: {
                if (registerRequest == request) {
                    WodfanUser user = JsonUtil.fromJson(data.getRawJson(), WodfanUser.class);
                    // The SMS code is no longer needed once registration succeeds, so the resend
                    // countdown is stopped.
                    startResetCountdown(false);
                    stepView.setStep(3);
                    stepTwoLayout.setVisibility(View.GONE);
                    stepThreeLayout.setVisibility(View.VISIBLE);

                    // The suggested nickname keeps characters 0 to 3, then "****", then everything
                    // from index 7, so "12345678901" becomes "1234****8901". A number shorter than
                    // 7 characters throws, and the catch leaves the nickname empty; step one's
                    // 11-character check normally rules that out.
                    String nikename = "";
                    try {
                        String telno = registerInfo.getTelno();
                        nikename = telno.substring(0, 4) + "****" + telno.substring(7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    registerInfo.setNickname(nikename);
                    // This token is what step three's name-change request sends.
                    registerInfo.setToken(user.getToken());
                    nicknameEdit.setInputText(nikename);
                    nicknameEdit.getEditText().requestFocus();
                    // The cursor is placed after the suggested nickname so typing appends to it.
                    nicknameEdit.getEditText().setSelection(nikename.length());

                    activity.getLoadingDialog().dismiss();
                }
                break;
            }
            case API_USER_CHANGE_NAME: {
                if (changeNameRequest == request) {
                    showToastRes(R.string.register_ok);
                    // Logs in with the phone number and password kept from step one.
                    activity.login(registerInfo.getTelno(), registerInfo.getPassword(), false);
                }
                break;
            }
        }
    }

    /**
     * Resets the action button's label for the failed request's path and hides the loading dialog.
     * The step number and layouts are left unchanged, so submitting again retries the same
     * request.
     */
    @Override
    public void onRequestError(HttpMethod httpMethod, ApiPath apiPath, ApiRequest request) {
        // 恢复按钮文字
        switch (apiPath) {
            case API_USER_SEND_SMS: {
                // A resend from step 2 keeps that step's label.
                if (stepView.getStep() == 1) {
                    actionButton.setText(getResources().getString(R.string.register_btn));
                }
                break;
            }
            case API_USER_REGISTER: {
                actionButton.setText(getResources().getString(R.string.register_btn_nextstep));
                break;
            }
            case API_USER_CHANGE_NAME: {
                actionButton.setText(getResources().getString(R.string.register_btn_ok));
                break;
            }
            default:
                break;
        }

        activity.getLoadingDialog().dismiss();
        // The server's message is already shown by ApiRequest.
    }

    /**
     * Holds the values gathered across the steps: phone and password from step one, the SMS code
     * from step two, the token from the registration reply, and the nickname for step three. Each
     * field stays null until the step that sets it has run.
     */
    private final class RegisterInfo {

        private String token;

        private String nickname;

        private String telno;

        private String password;

        private String safeKey;

        public final String getToken() {
            return token;
        }

        public final void setToken(String token) {
            this.token = token;
        }

        public final String getSafeKey() {
            return safeKey;
        }

        public final void setSafeKey(String safeKey) {
            this.safeKey = safeKey;
        }

        public final String getTelno() {
            return telno;
        }

        public final void setTelno(String telno) {
            this.telno = telno;
        }

        public final String getPassword() {
            return password;
        }

        public final void setPassword(String password) {
            this.password = password;
        }

        public final String getNickname() {
            return nickname;
        }

        public final void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Runs for 60 seconds in one-second ticks, with all of its effects on safeKeyResetButton.
     */
    private final class RegisterCountDownTimer extends CountDownTimer {
        public RegisterCountDownTimer() {
            super(60 * 1000, 1 * 1000);
        }

        @Override
        public final void onFinish() {
            safeKeyResetButton.setText(R.string.register_reset);
            safeKeyResetButton.setTextColor(Color.WHITE);
            safeKeyResetButton.setBackgroundResource(R.drawable.selector_btn_login);
            safeKeyResetButton.setOnClickListener(RegisterFragment.this);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            safeKeyResetButton.setText(getHostContext().getString(R.string.register_reset_tiem,
                    (millisUntilFinished / 1000)));
        }
    }
}
