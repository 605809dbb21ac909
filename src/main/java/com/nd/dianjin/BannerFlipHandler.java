/*
 * Ends a banner popup: any message hides the popup view and restarts the flip loop after the
 * normal delay. Any pending message 1 is removed first, so only one loop runs.
 */
package com.nd.dianjin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BannerFlipHandler extends Handler
{
    private OfferBanner banner;
    
    BannerFlipHandler(OfferBanner banner)
    {
        super();
        this.banner = banner;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // popup 消失
        OfferBanner.getPopupView(banner).setVisibility(View.GONE);
        // 消息队列启动
        OfferBanner.getFlipHandler(banner).removeMessages(1);
        OfferBanner.getFlipHandler(banner).sendEmptyMessageDelayed(1,
                        OfferBanner.getFlipDelay(banner));
    }
}
