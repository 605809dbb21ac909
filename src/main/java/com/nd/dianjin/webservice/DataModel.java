/*
 * Sends one request through BusinessProcess and, when a JSON object comes back, lets the request
 * parse it on the handler's thread. dispatchMessage calls the handler directly, so the SUCCESS or
 * ERROR message is handled in the same posted runnable right after parsing.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;

import com.nd.dianjin.webservice.BusinessProcess.JSONObjectResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发出请求；act 2 成功的 JSON 在 handler 的线程上由请求自己读取，结果以 SUCCESS 消息（arg1 = act, arg2 = 0）交给 handler。
 */
public class DataModel {

    public static void request(Context context, final AbstractServiceRequest request,
            final Handler handler) {
        new BusinessProcess(false, false, null, context, handler).requestJSONObject(request.params,
                new JSONObjectResponseListener() {
                    @Override
                    public void onResponse(final JSONObject json) {
                        // 在 handler 的线程上读取并立即交给 handler，列表与界面在同一线程上更新
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // arg1 carries the request's act and obj whatever readResponse
                                    // returned, such as the total count from GetAppListRequest.
                                    handler.dispatchMessage(handler.obtainMessage(BusinessProcess.SUCCESS,
                                            request.getAct(), 0, request.readResponse(json)));
                                } catch (JSONException e) {
                                    // A reply that fails to parse reaches the handler as a bare
                                    // ERROR message.
                                    handler.dispatchMessage(handler.obtainMessage(BusinessProcess.ERROR));
                                }
                            }
                        });
                    }
                }, request);
    }
}
