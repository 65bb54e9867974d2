package com.misarel.so.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misarel.so.Looks;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.api.model.DataAuthorization;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.util.HotKeywordStore;
import com.misarel.so.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests built by ApiRequestFactory, wrapped by RequestCache and sent by ApiClient to the backend stand-in;
 * the parsed replies come back in the ApiCallback, as the screens get them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /** Keeps what each request answered: its data, or null for an error. */
    static final class Replies implements ApiCallback {
        final List<ResponseData> answers = new ArrayList<>();

        @Override
        public void onRequestError(HttpMethod method, ApiPath requestType, ApiRequest req) {
            answers.add(null);
        }

        @Override
        public void onRequestSuccess(HttpMethod method, ApiPath requestType, ResponseData data, ApiRequest req) {
            answers.add(data);
        }

        /** Sends the request signed (paged: to soHost or its full URL) and returns its answer. */
        ResponseData send(ApiRequest request, boolean paged) {
            int before = answers.size();
            if (paged) {
                ApiRequestFactory.sendSignedPaged(request);
            } else {
                ApiRequestFactory.sendSigned(request);
            }
            Looks.waitUntil(() -> answers.size() > before);
            return answers.get(before);
        }
    }

    @Test
    public void starsComePageByPageFromTheRepliesOffset() {
        Looks.backend();
        Replies replies = new Replies();
        ApiRequest request = RequestCache.createRequest(
                ApiRequestFactory.getInstance().starListRequest(null, "", null, null, "林若溪"), replies); // her 11 looks

        ResponseDataList first = (ResponseDataList) replies.send(request, false);
        assertEquals(10, first.getItems().size());
        assertEquals("10", first.getOffset());
        assertEquals("10", request.getRequest().getParam("offset"));

        // the screens send the same request again for the next page
        ResponseDataList next = (ResponseDataList) replies.send(request, false);
        assertEquals(1, next.getItems().size());
        assertNull(next.getOffset());
        assertNotEquals(((ComponentStar) first.getItems().get(0).getComponent()).getItemId(),
                ((ComponentStar) next.getItems().get(0).getComponent()).getItemId());
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() {
        String mobile = "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
        Replies replies = new Replies();
        ApiRequestFactory api = ApiRequestFactory.getInstance();
        ApiRequest sms = RequestCache.getOrCreateRequest(api.sendSmsRequest(mobile, "user_register", mobile), replies);
        assertNotNull(replies.send(sms, true));
        String code = Looks.backend().smsCode(mobile);
        ResponseData registered = replies.send(RequestCache.createRequest(
                api.registerUserRequest(mobile, code, "secret1"), replies), true);
        WodfanUser user = JsonUtil.fromJson(registered.getRawJson(), WodfanUser.class);

        ApiRequest refused = RequestCache.createRequest(api.loginRequest(mobile, "secret2"), replies);
        assertNull(replies.send(refused, true));
        assertEquals("用户名或密码错误", refused.getResponse().getMsg());

        DataAuthorization login = (DataAuthorization) replies.send(
                RequestCache.createRequest(api.loginRequest(mobile, "secret1"), replies), true);
        assertEquals(user.getToken(), login.getUserToken());
    }

    /** The push-token registration's reply (code 1, no data) is one success, not an error as well. */
    @Test
    public void deviceRegistrationIsAnsweredOnce() {
        Looks.backend();
        Replies replies = new Replies();
        replies.send(RequestCache.createRequest(ApiRequestFactory.registerRequest("token-once"), replies), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.answers.size());
    }

    /** A reply is handled even when nothing but the client holds its request, as for the hot keywords. */
    @Test
    public void aRequestHeldByNoScreenGetsItsReply() throws InterruptedException {
        Looks.backend();
        shadowOf(Looper.getMainLooper()).idle();
        HotKeywordStore.fetchHotKeywords();
        // the client's thread has started (its start is posted), then posted the reply and let go of the request
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().values().stream().anyMatch(
                stack -> Arrays.stream(stack).anyMatch(at -> at.getClassName().endsWith(".AsyncHttpRequest")))) {
            assertTrue("no reply", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        System.gc();
        Looks.waitUntil(() -> HotKeywordStore.loadSavedHotKeywords() != null);
    }
}
