/*
 * Keeps the app id, app key and current session id in static fields shared by every request.
 * writeTo fills the body just before sending, so values set later still go out, and
 * AbstractServiceRequest.writeTo reads sessionId for each request's header.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.util.Base64;

import com.nd.dianjin.secret.Des3Helper;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * 获取会话的请求（act 1，不加密）：包体带应用 id/key、一次性密钥（Base64）和保存的公钥。
 */
public class GetSessionIdRequest extends AbstractServiceRequest {

    private static int appId;
    private static String appKey;
    /** 当前会话 id，32 字节；null 表示还没有会话 */
    static byte[] sessionId;

    public GetSessionIdRequest(Context context) {
        super(context);
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setSessionId(byte[] id) {
        sessionId = id;
    }

    @Override
    void writeTo(OutputStream stream) throws IOException, GeneralSecurityException {
        params.put("appid", Integer.valueOf(appId));
        params.put("appkey", appKey);
        // NO_WRAP keeps the Base64 key free of line breaks inside the JSON string.
        params.put("key", Base64.encodeToString(Des3Helper.getKey(), Base64.NO_WRAP));
        params.put("publickey", context.getSharedPreferences("publickey", 0).getString("key", ""));
        super.writeTo(stream);
    }
}
