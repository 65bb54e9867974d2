/*
 * Hosts the sign-in screens: one of the login, register or find-password fragments sits in a
 * single container, login first, and the fragments call back in through switchFragment, login and
 * setBackPressListener. A login sends a signed request and keeps it in pendingCall, so the success
 * and error callbacks only act on the latest login. On success the user is saved, posted on the
 * event bus, and the activity finishes. It also finishes on resume whenever the application
 * already reports a logged-in user.
 */
package com.misarel.so.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.DataAuthorization;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.fragment.BaseFragment;
import com.misarel.so.fragment.FindPasswordFragment;
import com.misarel.so.fragment.LoginFragment;
import com.misarel.so.fragment.RegisterFragment;
import com.misarel.so.view.LoadingDialog;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.socialize.utils.Log;

import event.bus.core.EventHub;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @description 登录页面的宿主Activity，默认进入登录页面
 */
public class AuthorizationActivity extends SwipeBackActivity implements ApiCallback {

    /**
     * Fragment shown in the container; switchFragment updates it after each transaction.
     */
    private Fragment currentFragment;
    /**
     * Set by the showing fragment; it decides whether the back key and the home button are
     * consumed.
     */
    private BackPressListener backPressListener;
    /**
     * Latest login request; callbacks compare against it by identity to drop stale responses, and
     * onDestroy removes it from RequestCache.
     */
    private ApiRequest pendingCall;
    private FragmentTransaction fragmentTransaction;
    private LoadingDialog loadingDialog;

    public final Fragment getCurrentFragment() {
        return currentFragment;
    }

    public final void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * Assumes onCreate has already built loadingDialog, because show() is called on the field
     * directly.
     */
    public final void login(String username, String password, boolean showLoading) {
        if (showLoading)
            loadingDialog.show();
        pendingCall = RequestCache.getOrCreateRequest(
                ApiRequestFactory.getInstance().loginRequest(username, password), this);
        ApiRequestFactory.getInstance().sendSignedPaged(pendingCall);
    }

    public final LoadingDialog getLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        return loadingDialog;
    }

    public final void switchFragment(String tag) {
        // A new transaction is begun on every switch; the field holds only the one in progress.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment != null) {
            // Register and find-password fragments are removed, so each later visit gets a fresh
            // instance; any other fragment, such as login, is only detached and stays findable by
            // tag.
            if (currentFragment instanceof RegisterFragment || currentFragment instanceof FindPasswordFragment) {
                fragmentTransaction.remove(currentFragment);
            } else {
                fragmentTransaction.detach(currentFragment);
            }
        }
        if (targetFragment == null) {
            if (tag.equals(LoginFragment.TAG)) {
                targetFragment = new LoginFragment();
            } else if (tag.equals(RegisterFragment.TAG)) {
                targetFragment = new RegisterFragment();
            } else if (tag.equals(FindPasswordFragment.TAG)) {
                targetFragment = new FindPasswordFragment();
            }
            ((BaseFragment) targetFragment).setContext(this);
            fragmentTransaction.add(R.id.activity_authorization_container, targetFragment, tag);
        } else {
            fragmentTransaction.attach(targetFragment);
        }
        currentFragment = targetFragment;
        fragmentTransaction.commit();
        // Runs the commit at once, so the fragment manager matches currentFragment when this
        // method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onRequestError(HttpMethod method, ApiPath path, ApiRequest apiRequest) {
        switch (path) {
            case API_USER_LOGIN:
                // Only the response to the latest login request is handled. A non-empty server
                // message is already shown by ApiRequest; otherwise the generic login_error string
                // is shown.
                if (pendingCall == apiRequest) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (apiRequest != null && apiRequest.getResponse() != null
                            && !TextUtils.isEmpty(apiRequest.getResponse().getMsg())) {
                        // shown by ApiRequest
                    } else {
                        showToast(R.string.login_error);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpMethod method, ApiPath path, ResponseData responseData,
            ApiRequest apiRequest) {
        switch (path) {
            case API_USER_LOGIN:
                // Ignores responses to older login requests and empty payloads.
                if (pendingCall == apiRequest && responseData != null) {
                    DataAuthorization data = (DataAuthorization) responseData;
                    WodfanUser user = new WodfanUser();
                    user.setToken(data.getUserToken());
                    user.setUsername(data.getUserName());
                    user.setAvatar(data.getUserAvatr());
                    user.setUserId(data.getUserId());
                    // Every user saved here gets the same fixed client value.
                    user.setClient("misarel");
                    LookApplication.getInstance().saveUser(user);
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    showToast(R.string.login_ok);
                    // The user is posted before finish(), so subscribers learn of the login while
                    // this screen is still open.
                    EventHub.getDefault().post(user);
                    AuthorizationActivity.this.finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Log.i("bb", "--111-" + data.getStringExtra("result"));

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 取消时不记录日志
        } else if (resultCode == -2) {
            Log.i("bb", "-error-" + data.getStringExtra("result"));
        }
        // Every result, whatever its code, is forwarded to the SDK callback context after logging.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        loadingDialog = new LoadingDialog(this);
        // Login is the entry screen.
        switchFragment(LoginFragment.TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestCache.removeRequest(pendingCall);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressListener != null) {
                // A true from the listener consumes the key and skips the default back handling;
                // false falls through to it.
                return backPressListener.shouldInterceptBack() || super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a return after logging in elsewhere: the screen closes instead of asking again.
        if (LookApplication.getInstance().isLoggedIn()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Since && binds tighter than ||, home is consumed when a listener exists and
                // intercepts; otherwise the default handling decides.
                result = backPressListener != null && backPressListener.shouldInterceptBack()
                        || super.onOptionsItemSelected(item);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public interface BackPressListener {
        boolean shouldInterceptBack();
    }
}
