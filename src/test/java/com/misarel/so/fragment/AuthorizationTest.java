/*
 * Robolectric tests that fill AuthorizationActivity's sign-in, sign-up and find-password forms
 * with Looks.type, click their buttons, and use Looks.waitUntil for the step changes, toasts and
 * finishing that the backend's replies cause. SMS codes are read back with
 * Looks.backend().smsCode, so each test uses its own phone number. Accounts made with Looks.signUp
 * are logged out before the form opens. The idle helper moves the main looper's clock forward,
 * which runs the resend countdown and lets a late second toast appear; counting shown toasts
 * before and after proves that a message appears exactly once.
 */
package com.misarel.so.fragment;

import static com.misarel.so.Looks.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.activity.AuthorizationActivity;
import com.misarel.so.activity.MainFragmentGroup;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.PreferenceUtil;
import com.misarel.so.view.LoginStepView;
import com.misarel.so.view.WodfanEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign-in, sign-up and password reset in AuthorizationActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {

    /**
     * Reads the expected text from the app's resources, so the assertions follow the string
     * resources instead of copies of them.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Runs main-looper tasks falling due within the given span and advances the looper clock;
     * 60000 ms covers the whole countdown from 59 seconds.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Phone, password, the code the backend sent (with the resend countdown), a nickname, then signed in. */
    @Test
    public void registerTakesSmsCodeAndNicknameThenSignsIn() {
        // Opens the sign-up form from the sign-in screen; step 2 appears only after the send-code
        // reply.
        AuthorizationActivity auth = Looks.openSignIn();
        auth.findViewById(R.id.login_register_tv).performClick();
        type(auth, R.id.register_telno_edittext, "13912340001");
        type(auth, R.id.register_password_edittext, "secret1");
        auth.findViewById(R.id.register_tv).performClick();
        LoginStepView steps = (LoginStepView) auth.findViewById(R.id.register_loginstep);
        Looks.waitUntil(() -> steps.getStep() == 2);
        assertEquals("验证码已发送至13912340001", ((TextView) auth.findViewById(R.id.register_hint_sendsms)).getText().toString());
        TextView resend = (TextView) auth.findViewById(R.id.register_safekey_reset);
        // The countdown starts at 59 seconds, and until it ends the resend label has no click
        // listener.
        assertEquals("59秒后重发", resend.getText().toString());
        assertFalse(resend.hasOnClickListeners());
        // After sixty simulated seconds the label shows the resend text again and takes clicks.
        idle(60000);
        assertEquals(text(R.string.register_reset), resend.getText().toString());
        // a second code replaces the first one
        String first = Looks.backend().smsCode("13912340001");
        resend.performClick();
        // A click on resend asks for a new code; waiting until the backend's stored code changes
        // shows that the request arrived, so the typed code is the newest.
        Looks.waitUntil(() -> !first.equals(Looks.backend().smsCode("13912340001")));
        type(auth, R.id.register_safekey_edittext, Looks.backend().smsCode("13912340001"));
        auth.findViewById(R.id.register_tv).performClick();
        Looks.waitUntil(() -> steps.getStep() == 3);
        // Step 3 prefills the nickname with the phone's first four digits followed by asterisks.
        assertTrue(((WodfanEditText) auth.findViewById(R.id.register_nikename_edittext)).getInputText().startsWith("1391****"));
        type(auth, R.id.register_nikename_edittext, "Lily");
        auth.findViewById(R.id.register_tv).performClick();
        // The last click signs in: the screen finishes, the success toast shows, and the user is
        // stored in the "config" preference under "user".
        Looks.waitUntil(auth::isFinishing);
        assertEquals(text(R.string.login_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(LookApplication.getInstance().isLoggedIn());
        // the sign-in reply names the user by the nickname set in step 3
        assertTrue(PreferenceUtil.getPreference("config", "user").contains("\"username\":\"Lily\""));
    }

    /** Signing in keeps the user, later requests carry its token, and the home waterfall reloads its first page for it. */
    @Test
    public void signInKeepsUserAndReloadsWaterfall() {
        // The account exists but is signed out, so the waterfall first loads its ten stars without
        // a token.
        Looks.signUp("13912340002", "secret1");
        LookApplication.getInstance().logout();
        MainFragmentGroup group = Looks.open(new Intent(RuntimeEnvironment.getApplication(), MainFragmentGroup.class));
        WaterfallFragment waterfall = (WaterfallFragment) group.getSupportFragmentManager()
                .findFragmentById(R.id.activity_fragment_container);
        Looks.waitUntil(() -> WaterfallFragmentTest.stars(group) == 10);

        AuthorizationActivity auth = Looks.openSignIn();
        type(auth, R.id.login_telno_edittext, "13912340002");
        type(auth, R.id.login_password_edittext, "secret1");
        auth.findViewById(R.id.login_logining_tv).performClick();
        Looks.waitUntil(auth::isFinishing);
        assertEquals(text(R.string.login_ok), ShadowToast.getTextOfLatestToast());
        String token = LookApplication.getInstance().getCurrentUser().getToken();
        assertTrue(PreferenceUtil.getPreference("config", "user").contains(token));
        // After sign-in, the waterfall's request must carry the new token as access_token and hold
        // a response, which proves its first page was fetched again for the user; it still shows
        // ten stars.
        Looks.waitUntil(() -> token.equals(waterfall.requestHandle.getRequest().getParam("access_token"))
                && waterfall.requestHandle.getResponse() != null);
        assertEquals(10, WaterfallFragmentTest.stars(group));
        // Signed in, checkLogin returns true and starts no sign-in screen.
        assertTrue(CommonUtils.checkLogin(group));
        assertNull(shadowOf(group).getNextStartedActivity());
    }

    /** A code, then the new password; the last step signs in with it. */
    @Test
    public void findPasswordTakesSmsCodeThenNewPassword() {
        Looks.signUp("13912340003", "secret1");
        LookApplication.getInstance().logout();
        AuthorizationActivity auth = Looks.openSignIn();
        auth.findViewById(R.id.login_forget_password_tv).performClick();
        type(auth, R.id.findpassword_telno_edittext, "13912340003");
        // The first submit sends the code request; the second, after the code and the new password
        // are typed, moves to step 3.
        auth.findViewById(R.id.findpassword_submit_tv).performClick();
        LoginStepView steps = (LoginStepView) auth.findViewById(R.id.findpassword_loginstep);
        Looks.waitUntil(() -> steps.getStep() == 2);
        assertEquals("验证码已发送至13912340003", ((TextView) auth.findViewById(R.id.findpassword_hint_sendsms)).getText().toString());
        assertEquals("59秒后重发", ((TextView) auth.findViewById(R.id.findpassword_safekey_reset_tv)).getText().toString());
        type(auth, R.id.findpassword_safekey_edittext, Looks.backend().smsCode("13912340003"));
        type(auth, R.id.findpassword_newpassword_edittext, "newpass1");
        auth.findViewById(R.id.findpassword_submit_tv).performClick();
        Looks.waitUntil(() -> steps.getStep() == 3);
        // The third submit signs in with the new password and finishes the screen.
        auth.findViewById(R.id.findpassword_submit_tv).performClick();
        Looks.waitUntil(auth::isFinishing);
        assertTrue(LookApplication.getInstance().isLoggedIn());
    }

    /** Wrong input is refused with a shake and one message, and the screen stays on its step. */
    @Test
    public void wrongInputIsRefused() {
        Looks.signUp("13912340004", "secret1");
        LookApplication.getInstance().logout();
        AuthorizationActivity auth = Looks.openSignIn();
        View login = auth.findViewById(R.id.login_logining_tv);
        // both fields empty: only the shake, which Robolectric ends on its first frame
        int toasts = ShadowToast.shownToastCount();
        login.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A phone number that is too short is refused locally, with the telephone-number error
        // toast.
        type(auth, R.id.login_telno_edittext, "1391234");
        type(auth, R.id.login_password_edittext, "secret1");
        login.performClick();
        assertEquals(text(R.string.register_telno_error), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.login_telno_edittext, "13912340004");
        // A password that is too short gets the password error toast, also without a request.
        type(auth, R.id.login_password_edittext, "abc");
        login.performClick();
        assertEquals(text(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
        // a wrong password: the server's message, shown once
        type(auth, R.id.login_password_edittext, "wrong12");
        // The count before the click, plus 100 ms of idling after the first toast, shows that a
        // single reply gives exactly one toast.
        int shown = ShadowToast.shownToastCount();
        login.performClick();
        Looks.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        idle(100);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        assertFalse(LookApplication.getInstance().isLoggedIn());

        // sign-up: a number already registered stays on step 1, a wrong code on step 2
        auth.findViewById(R.id.login_register_tv).performClick();
        LoginStepView steps = (LoginStepView) auth.findViewById(R.id.register_loginstep);
        TextView next = (TextView) auth.findViewById(R.id.register_tv);
        type(auth, R.id.register_telno_edittext, "13912340004");
        type(auth, R.id.register_password_edittext, "secret1");
        // A number that is already registered gets the server's message, the step stays 1 and the
        // button keeps its first label.
        int before = ShadowToast.shownToastCount();
        next.performClick();
        Looks.waitUntil(() -> ShadowToast.shownToastCount() > before);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, steps.getStep());
        assertEquals(text(R.string.register_btn), next.getText().toString());
        type(auth, R.id.register_telno_edittext, "13912340005");
        next.performClick();
        Looks.waitUntil(() -> steps.getStep() == 2);
        // Clicking at step 2 with no code typed only shows the hint toast.
        next.performClick();
        assertEquals(text(R.string.register_hint_safekey), ShadowToast.getTextOfLatestToast());
        // A wrong code shows the server's message once and leaves the form on step 2.
        type(auth, R.id.register_safekey_edittext, "x");
        int sent = ShadowToast.shownToastCount();
        next.performClick();
        Looks.waitUntil(() -> ShadowToast.shownToastCount() > sent);
        idle(100);
        assertEquals(sent + 1, ShadowToast.shownToastCount());
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(2, steps.getStep());

        // back to step 1, then back to the sign-in form, whose kept view is shown again
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back key returns sign-up to step 1; the second leaves sign-up and shows the
        // sign-in form again.
        auth.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, steps.getStep());
        auth.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(auth.findViewById(R.id.login_telno_edittext).isShown());
    }
}
