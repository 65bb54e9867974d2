/*
 * Reads the push registration id from PushAgent and, when it is not empty, sends a register
 * request for it through the signed send path. The request has a null callback, so nothing handles
 * the reply.
 */
package com.misarel.so.util;

import android.content.Context;
import android.text.TextUtils;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.umeng.message.PushAgent;

/**
 * 注册推送: sends the device's push registration id to the server (POST /user).
 */
public final class DeviceTokenRegistrar {

    public static void registerDeviceToken(Context context) {
        String registrationId = PushAgent.getInstance(context).getRegistrationId();
        if (!TextUtils.isEmpty(registrationId)) {
            ApiRequestFactory.sendSignedPaged(RequestCache.createRequest(
                    ApiRequestFactory.registerRequest(registrationId), null));
        }
    }
}
