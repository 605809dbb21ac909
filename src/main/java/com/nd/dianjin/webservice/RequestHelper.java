/*
 * Sends service requests through DataModel while keeping a session usable. When sessionReady is
 * false and busy is false, conditionalMonitor queues non-session requests in the static
 * pendingRequests map and asks for a session (act 1). A successful session response stores a
 * 32-byte id and sends every queued request in insertion order; a failure passes its code to each
 * queued listener. Code 1001 saves a public key and requests the session again, up to three times.
 * handleResponse converts a result string by message.arg1, and on code 2 marks the session unready
 * and queues the request again. sessionRetryCount belongs to the instance, so each new
 * RequestHelper starts counting from zero.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.nd.dianjin.secret.Des3Helper;
import com.nd.dianjin.utility.LogUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RequestHelper {

    /**
     * This goes through conditionalMonitor, so a session request is sent only while keyRequested
     * is false; this class only ever sets that flag to true.
     */
    final void requestSessionId(Context appContext) {

        final GetSessionIdRequest request = new GetSessionIdRequest(appContext);

        request.setAct((short) 0x1);
        request.setEncryptionMethod((byte) 0x0); // 不加密
        this.conditionalMonitor(appContext, request, null);
    }

    final void sendRequest(Context appContext, AbstractServiceRequest request,
            WebServiceListener listener) {

        // The listener may be null, as when requestSessionId sends with no listener.
        LogUtil.d("threadid", "requestServer--threadid--->" + Thread.currentThread().getId() + "act=" + request.getAct());
        // 向云端发起请求
        DataModel.request(appContext, request, new RequestCallback(this,
                appContext, request, listener));
    }

    // 处理获取会话的响应：成功时保存会话并发送等待中的请求，失败时通知等待中的监听器
    void handleSessionIdResponse(Context appContext, Message message, AbstractServiceRequest request) {
        try {
            // arg2 holds the result code: 0 is success, 1001 triggers the public-key retry, and
            // any other value fails the queue.
            if (message.arg2 != 1001) {
                if (message.arg2 == 0) {
                    sessionReady = true;
                    JSONObject object = new JSONObject((String) message.obj);
                    // The id is copied into a fixed 32-byte buffer: "abc" gives 3 bytes followed
                    // by 29 zeros, and a longer id is cut at 32 bytes.
                    byte[] sessionId = new byte[32];
                    String id = object.optString("sessionid");
                    byte[] idBytes = id.getBytes();
                    System.arraycopy(idBytes, 0, sessionId, 0, Math.min(idBytes.length, sessionId.length));
                    GetSessionIdRequest.setSessionId(sessionId);
                    // Queued requests go straight to sendRequest, bypassing the conditionalMonitor
                    // gate, in the insertion order kept by the LinkedHashMap.
                    for (Map.Entry entry : (Set<Map.Entry>) pendingRequests.entrySet()) {
                        sendRequest(appContext, (AbstractServiceRequest) entry.getKey(),
                                (WebServiceListener) entry.getValue());
                    }
                    pendingRequests.clear();
                    return;
                }
                // On failure each queued listener receives the code with a null value, and the
                // queue is then emptied without sending anything.
                for (Map.Entry entry : (Set<Map.Entry>) pendingRequests.entrySet()) {
                    ((WebServiceListener) entry.getValue()).onResponse(message.arg2, null);
                }
                pendingRequests.clear();
                return;
            }
            // 1001：保存服务器返回的公钥后重新获取会话，最多重试三次
            if (sessionRetryCount < 3) {
                // The key is saved in the "publickey" preferences file (mode 0) under "key"; a
                // missing field is stored as "".
                try {
                    JSONObject object = new JSONObject((String) message.obj);
                    SharedPreferences.Editor editor = appContext.getSharedPreferences("publickey", 0).edit();
                    editor.putString("key", object.optString("publickey"));
                    editor.commit();
                } catch (Exception e) {
                    LogUtil.e("RequestHelper", "savePublicKey JSON Parse Error");
                }
                requestSessionId(appContext);
                sessionRetryCount++;
            } else {
                // The counter runs 0, 1, 2 for three retries; a fourth 1001 resets it without
                // requesting again, so queued requests stay queued.
                sessionRetryCount = 0;
            }
        } catch (Exception e) {
            LogUtil.e("RequestHelper", "handleSessionIdResponse Exception");
        }
    }

    // 按请求类型把响应结果交给监听器；会话失效时把请求放入等待队列并重新获取会话
    void handleResponse(Context appContext, AbstractServiceRequest request,
            WebServiceListener listener, Message message) {
        Integer action = null;
        if (message.arg2 == 0) {
            if (message.obj == null || message.obj.equals("")) {
                // An empty or null body gives the listener value null with code 0, whatever arg1
                // is; this branch does not check the listener for null.
                listener.onResponse(0, null);
            } else {
                switch (message.arg1) {
                    case 2:
                        listener.onResponse(0, message.obj);
                        break;
                    case 3:
                    case 4:
                    case 7:
                        // The body must be a plain integer such as "42"; any other text throws
                        // NumberFormatException to the caller.
                        listener.onResponse(0, Integer.valueOf((String) message.obj));
                        break;
                    case 5: {
                        Float balance;
                        try {
                            String value = new JSONObject((String) message.obj).optString("balance");
                            // {"balance":"12.5"} gives 12.5. A missing field gives "",
                            // Float.valueOf throws, and the listener receives null.
                            balance = Float.valueOf(value);
                        } catch (Exception e) {
                            LogUtil.e("RequestHelper", "getBalance JSON Parse Error");
                            balance = null;
                        }
                        listener.onResponse(0, balance);
                        break;
                    }
                    case 6:
                        try {
                            String value = new JSONObject((String) message.obj).optString("action");
                            // A missing or non-numeric field leaves action null, and that null is
                            // what the listener receives.
                            action = Integer.valueOf(value);
                        } catch (Exception e) {
                            LogUtil.e("RequestHelper", "Consumption JSON Parse Error");
                        }
                        listener.onResponse(0, action);
                        break;
                    // For any other arg1 the listener is never called.
                    default:
                        break;
                }
            }
        } else if (message.arg2 == 2) {
            // Code 2 marks the session unready, queues this request to be sent again once a new
            // session arrives, and asks for that session.
            sessionReady = false;
            pendingRequests.put(request, listener);
            requestSessionId(appContext);
        } else if (listener != null) {
            // Any other nonzero code goes to the listener unchanged, with a null value.
            listener.onResponse(message.arg2, null);
        } else {
            LogUtil.e("RequestHelper", "Except GET_SESSIONID handle");
        }
    }

    // 是否已发起获取会话的请求
    static boolean keyRequested = false;
    // 会话是否可用，不可用时业务请求进入等待队列
    static boolean sessionReady = true;
    /**
     * Read only in conditionalMonitor: while it is true, requests are sent directly even if the
     * session is unready.
     */
    static boolean busy = false;
    /**
     * Insertion order sets the flush order. Queuing the same request object twice keeps one entry,
     * holding the latest listener.
     */
    static HashMap pendingRequests = new LinkedHashMap();// 等待会话就绪后再发送的请求及其监听器
    // 保存公钥后重新获取会话的次数
    byte sessionRetryCount = 0;

    /**
     * 会话不可用时把业务请求放入等待队列并获取会话；获取会话的请求只发送一次，发送前先生成密钥。
     * 
     * @param appContext
     * @param request
     * @param listener
     */
    public void conditionalMonitor(final Context appContext,
            AbstractServiceRequest request, WebServiceListener listener) {

        // Only non-session requests are queued, and only while the helper is not busy and the
        // session is unready.
        if (request.getAct() != 1 && !busy && !sessionReady) {
            LogUtil.d("RequestHelper", "终于知道什么时候运行到这个else啦啦啦");
            pendingRequests.put(request, listener);
            // 没有获取会话的请求在路上时（例如上次获取失败）重新获取，等待中的请求才会发出
            requestSessionId(appContext);
        } else if (request.getAct() == 1) {

            // Once keyRequested is true, later session requests are dropped here without being
            // sent.
            if (!RequestHelper.keyRequested) {

                // 一次性密钥
                Des3Helper.generateKey(24);

                // The session request is sent only after Des3Helper.generateKey(24) has returned.
                this.sendRequest(appContext, request, listener);

                // The flag is set only after sendRequest returns, so an exception from it leaves
                // the session request open to another attempt.
                RequestHelper.keyRequested = true;
            }
        } else {
            LogUtil.d("threadid", "conditionalMonitor--threadid--->" + Thread.currentThread().getId() + "act="
                    + request.getAct());
            // A ready session or a busy helper sends the request directly without queuing it.
            this.sendRequest(appContext, request, listener);
        }
    }
}
