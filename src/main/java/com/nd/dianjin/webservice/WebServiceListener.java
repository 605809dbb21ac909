package com.nd.dianjin.webservice;

/**
 * 请求结果的回调：response 为 0 表示成功，-1 出错，-2 取消，其他为服务器返回的错误码。
 */
public abstract class WebServiceListener {

    public abstract void onResponse(int response, Object content);
}
