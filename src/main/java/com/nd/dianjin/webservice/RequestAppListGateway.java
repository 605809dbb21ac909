/*
 * Serializes app-list requests through static state: a single reused GetAppListRequest,
 * requestState, the last page index, and a listener list shared by reference with
 * ListResponseListener. getAppList sends a page only when it differs from the last page requested
 * and no request is in flight. refreshAppList always restarts at page 0: it cancels an in-flight
 * page fetch but is ignored while another refresh runs. Both send through
 * RequestHelper.conditionalMonitor.
 */
package com.nd.dianjin.webservice;

import android.content.Context;

import com.nd.dianjin.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制应用列表的获取与刷新请求，同一时间只发出一个请求。
 */
public class RequestAppListGateway {

    private static GetAppListRequest request;

    /**
     * the page index of the last request, prevents requesting the same page repeatedly
     **/
    public static int recordPageIndex = -1;
    // 请求状态：0 空闲，1 正在刷新，2 正在获取列表
    static int requestState = 0;
    /**
     * Passed by reference to ListResponseListener, so listeners added while a fetch is in flight
     * land in that fetch's list.
     */
    static List listeners = new ArrayList(); // 请求所对应的Listener

    public static void getAppList(Context context, int recordPageIndex, int pageSize, WebServiceListener listener) {
        // The listener is queued before any check, so a call that sends nothing still leaves its
        // listener in the shared list.
        listeners.add(listener);
        // Asking again for the last page sends nothing.
        if (RequestAppListGateway.recordPageIndex == recordPageIndex) {

        } else {
            if (request == null) {
                request = new GetAppListRequest(context);
            } else if (requestState == 1) {
                // A busy gateway returns before recordPageIndex changes, so the same page can be
                // asked for again later.
                return;
            } else if (requestState == 2) {
                return;

            }

            LogUtil.d("RequestAppListGateway", "request方法");
            requestState = 2;
            request.setAct((short) 2);
            request.setEncryptionMethod((byte) 0x2);
            request.setPageNum(recordPageIndex);
            request.setPageSize(pageSize);
            request.setRefresh(false);

            // The page is recorded before sending, so a second call for it made while this request
            // is in flight sends nothing.
            RequestAppListGateway.recordPageIndex = recordPageIndex;
            new RequestHelper().conditionalMonitor(context, request,
                    new ListResponseListener(listeners));
        }

    }

    public static void refreshAppList(Context context, int pageSize, WebServiceListener listener) {
        // 刷新时换一个新的监听队列（旧队列留给被取消的请求，其监听器得到 -2）；
        // 正在刷新时忽略，正在获取列表时取消该请求
        listeners = new ArrayList();
        listeners.add(listener);
        if (request == null) {
            request = new GetAppListRequest(context);
        } else if (requestState == 1) {
            return;
        } else if (requestState == 2) {
            // The in-flight page fetch is cancelled and a fresh request object is used, so the
            // refresh never shares state with it.
            request.cancelRequest();

            request = new GetAppListRequest(context);
        }

        requestState = 1;
        request.setAct((short) 2);
        request.setEncryptionMethod((byte) 0x2);
        request.setPageNum(0);
        request.setRefresh(true);
        request.setPageSize(pageSize);

        // After a refresh, getAppList for page 0 is treated as a repeat and sends nothing.
        recordPageIndex = 0;
        RequestHelper helper = new RequestHelper();

        LogUtil.d("refresh", "RequestAppListGateway中的refresh方法");
        helper.conditionalMonitor(context, request, new RefreshResponseListener());
    }
}
