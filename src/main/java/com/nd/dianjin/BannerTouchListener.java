/*
 * Handles touches on an OfferBanner. A finger-down either starts the download flow for the app in
 * the banner now on screen, or opens a fixed web page in a view intent, depending on the action
 * button's label. Only ACTION_DOWN is consumed, with true; every other action returns false.
 */
package com.nd.dianjin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.utility.FileUtil;

final class BannerTouchListener implements View.OnTouchListener
{
    private OfferBanner banner;
    
    private final Context context;
    
    BannerTouchListener(OfferBanner banner, Context context)
    {
        this.banner = banner;
        this.context = context;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
                final BannerView currentShowingBannerView = (BannerView) OfferBanner.getFlipper(banner).getCurrentView();
                
                // When the label is exactly "立刻赚取", any earlier download file is deleted before
                // the confirmation for this app is shown. Any other label leads to the ACTION_VIEW
                // intent.
                if (OfferBanner.getActionButton(banner).getText().equals("立刻赚取"))
                {
                    FileUtil.deleteDownLoadFile(context);
                    OfferBanner.confirmDownload(banner, context, currentShowingBannerView.getAppInfo());
                }
                else
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://apps.example/"));
                    context.startActivity(intent);
                }
                return true;
            default:
                break;
        }
        return false;
    }
}
