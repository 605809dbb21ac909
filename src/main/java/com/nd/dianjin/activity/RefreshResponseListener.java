/*
 * Handles the answer to a refresh. Load-more is enabled again in every case. On code 0 it stores
 * the server total, sets loadedCount to 0 and redraws from the first page; on failure it only ends
 * the refresh and keeps the old rows.
 */
package com.nd.dianjin.activity;

import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 积分墙刷新的结果：成功时从第一页重新显示，否则结束刷新状态，列表保持原样。
 */
final class RefreshResponseListener extends WebServiceListener
{
    private final OfferAppActivity activity;
    
    RefreshResponseListener(OfferAppActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(int response, Object content)
    {
        activity.listView.setPullLoadEnable(true);
        if (response == 0)
        {
            DianjinConst.TOTAL_APP_NUM = (Integer) content;
            activity.loadedCount = 0;
            activity.loadNextPage();
        }
        else
        {
            activity.finishRefreshAndLoad();
        }
    }
}
