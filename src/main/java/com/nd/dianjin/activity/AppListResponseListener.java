/*
 * Handles the answer to a page request from OfferAppActivity. Pull refresh is enabled again in
 * every case. Code 0 stores the content as the server's app total. New rows appear only if
 * allAppInfoList now holds more than loadedCount.
 */
package com.nd.dianjin.activity;

import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 积分墙取下一页的结果：成功时记下总数并显示新取到的应用，否则结束加载状态。
 */
final class AppListResponseListener extends WebServiceListener
{
    private final OfferAppActivity activity;
    
    AppListResponseListener(OfferAppActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(int response, Object content)
    {
        activity.listView.setPullRefreshEnable(true);
        if (response == 0)
        {
            DianjinConst.TOTAL_APP_NUM = (Integer) content;
        }
        // A success with nothing new, for example 30 loaded and 30 held, ends the loading state.
        if (response == 0 && activity.loadedCount < GetAppListRequest.allAppInfoList.size())
        {
            activity.loadNextPage();
        }
        else
        {
            activity.finishRefreshAndLoad();
        }
    }
}
