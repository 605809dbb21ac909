/*
 * Handles the reply to an app-count request for an OfferBanner. A success code of 0 stores the
 * server total in DianjinConst.TOTAL_APP_NUM, and on every reply the banner's requesting flag is
 * cleared and its flip loop is restarted.
 */
package com.nd.dianjin;

import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.utility.LogUtil;
import com.nd.dianjin.webservice.WebServiceListener;

final class AppCountResponseListener extends WebServiceListener
{
    private OfferBanner banner;
    
    AppCountResponseListener(OfferBanner banner)
    {
        super();
        this.banner = banner;
    }
    
    @Override
    public final void onResponse(int response, Object content)
    {
        Integer integer = (Integer) content;
        // SUCCESS
        if (response == 0)
        {
            DianjinConst.TOTAL_APP_NUM = integer;
            LogUtil.d(banner.tag, "requestAppInfoFromNetwork" +
                            "从服务器取得返回值了TOTAL_SIZE=" + DianjinConst.TOTAL_APP_NUM);
        }
        OfferBanner.setRequesting(banner, false);
        // Dropping any pending message 1 before sending a fresh one keeps a single flip loop
        // running. The immediate send lets AppListFlipHandler check the list against the new total
        // at once.
        OfferBanner.getFlipHandler(banner).removeMessages(1);
        OfferBanner.getFlipHandler(banner).sendEmptyMessage(1);
    }
}
