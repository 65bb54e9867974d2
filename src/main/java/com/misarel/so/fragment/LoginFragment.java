/*
 * Login screen. The two input fields are checked on every text change to recolor the login button,
 * and checked again on click. On click, bad input shakes the field and shows a toast, and valid
 * input is passed to the host activity's login. The inflated view is kept across view recreation.
 * A Handler replays a jump animation on the icon array every 3000 ms through a runnable that
 * reposts itself until onDestroy removes it.
 */
package com.misarel.so.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.activity.AuthorizationActivity;
import com.misarel.so.util.ViewShaker;
import com.misarel.so.view.WodfanEditText;
import com.misarel.so.view.WodfanEditText.TextChangeListener;

public class LoginFragment extends BaseFragment implements View.OnClickListener, TextChangeListener {

    public static final String TAG = LoginFragment.class.getSimpleName();
    private View rootView;
    private AuthorizationActivity activity;
    private TextView loginButton;
    private WodfanEditText telnoEdit;
    private WodfanEditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host context, whether set through setContext or taken from the activity, must be an
        // AuthorizationActivity or this cast throws. This reference is used later to switch
        // fragments and to reach the window.
        activity = (AuthorizationActivity) getHostContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the kept view is detached from its old parent, because Android refuses to
        // add a view that already has one. The setup below runs only on the first inflate.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
            telnoEdit = (WodfanEditText) rootView.findViewById(R.id.login_telno_edittext);
            passwordEdit = (WodfanEditText) rootView.findViewById(R.id.login_password_edittext);
            loginButton = (TextView) rootView.findViewById(R.id.login_logining_tv);
            loginButton.setOnClickListener(this);
            rootView.findViewById(R.id.login_register_tv).setOnClickListener(this);
            rootView.findViewById(R.id.login_forget_password_tv).setOnClickListener(this);
            rootView.findViewById(R.id.login_taobao_iv).setOnClickListener(this);
            telnoEdit.setTextChangeListener(this);
            passwordEdit.setTextChangeListener(this);

            taobaoIcons[0] = rootView.findViewById(R.id.login_taobao_iv);
            handler = new Handler();
            animRunnable = new TaobaoIconAnimRunnable(this);
            // Clearing first keeps at most one pending run. The runnable reposts itself, so this
            // call starts a loop that repeats every 3000 ms.
            handler.removeCallbacks(animRunnable);
            handler.postDelayed(animRunnable, 3000);
        }
        return rootView;
    }

    Handler handler;
    Runnable animRunnable;
    /**
     * Has one slot, filled in onCreateView. TaobaoIconAnimRunnable starts slot i 100*i ms late, so
     * slot 0 starts at once.
     */
    View[] taobaoIcons = new View[1];

    /** 延迟一段时间后让view上下跳动一次 */
    static void playJumpAnimation(View view, long delay) {
        // Property animators need API 11. On older devices, or when the view is null, nothing
        // moves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view != null) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "translationY",
                    new float[]{0.0F, 0.0F, -30.0F, 0.0F, -5.0F, 0.0F, 0.0F}));
            set.setDuration(800L);
            set.setStartDelay(delay);
            set.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start so the window pans to keep the focused field visible above the
        // keyboard, instead of resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public final void updateLoginButton() {
        // Called through TextChangeListener by both fields, using the same rule as onClick:
        // exactly 11 characters for the phone number and at least 6 after trimming for the
        // password. For example, "12345678901" with " abc12 " (5 characters trimmed) still gets
        // 0xffffcedd.
        if (TextUtils.isEmpty(telnoEdit.getInputText()) || TextUtils.isEmpty(passwordEdit.getInputText())
                || telnoEdit.getInputText().length() != 11
                || passwordEdit.getInputText().trim().length() < 6) {
            loginButton.setTextColor(0xffffcedd);
        } else {
            loginButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && animRunnable != null) {
            // Removes the pending run so the repost loop stops before the fields below are nulled.
            handler.removeCallbacks(animRunnable);
        }
        handler = null;
        animRunnable = null;
        taobaoIcons = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_logining_tv:
                // When both fields are empty, both shake with no toast. When only one is empty,
                // the checks below catch it, since an empty string has length 0.
                if (TextUtils.isEmpty(telnoEdit.getInputText()) && TextUtils.isEmpty(passwordEdit.getInputText())) {
                    ViewShaker.shake(telnoEdit);
                    ViewShaker.shake(passwordEdit);
                    break;
                }
                if (telnoEdit.getInputText().length() != 11) {
                    ViewShaker.shake(telnoEdit);
                    showToastRes(R.string.register_telno_error);
                    break;
                }
                if (passwordEdit.getInputText().trim().length() < 6) {
                    ViewShaker.shake(passwordEdit);
                    showToastRes(R.string.login_password_error);
                    break;
                }
                ((AuthorizationActivity) getHostContext()).login(telnoEdit.getInputText(), passwordEdit.getInputText(), true);
                break;

            case R.id.login_register_tv:
                activity.switchFragment(RegisterFragment.TAG);
                break;

            case R.id.login_forget_password_tv:
                activity.switchFragment(FindPasswordFragment.TAG);
                break;

            default:
                break;
        }
    }

}
