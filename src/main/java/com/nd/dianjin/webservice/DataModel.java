package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;

import com.nd.dianjin.webservice.BusinessProcess.JSONObjectResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发出请求；act 2 成功的 JSON 由请求自己读取，结果以 SUCCESS 消息（arg1 = act, arg2 = 0）交给 handler。
 */
public class DataModel {

    public static void request(Context context, final AbstractServiceRequest request,
            final Handler handler) {
        new BusinessProcess(false, false, null, context, handler).requestJSONObject(request.params,
                new JSONObjectResponseListener() {
                    @Override
                    public void onResponse(JSONObject json) throws JSONException {
                        BusinessProcess.sendSuccessMessage(handler, handler.obtainMessage(
                                BusinessProcess.SUCCESS, request.getAct(), 0, request.readResponse(json)));
                    }
                }, request);
    }
}
