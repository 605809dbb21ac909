/*
 * Drives an OfferBanner's rotating display by handling message 1 over and over. Each pass shows
 * the next app from the shared GetAppListRequest.allAppInfoList that is not yet installed, then
 * schedules the next pass after the banner's flip delay. The position lives in the banner's
 * current index, which is read and written through OfferBanner's static accessors. When the index
 * runs past the loaded list, the loop either wraps to the start or asks for more apps and stops
 * rescheduling.
 */
package com.nd.dianjin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.utility.AppDownloader;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.utility.LogUtil;
import com.nd.dianjin.webservice.GetAppListRequest;

final class AppListFlipHandler extends Handler
{
    private OfferBanner banner;
    
    AppListFlipHandler(OfferBanner banner)
    {
        super();
        this.banner = banner;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // While the screen is off the loop stops here; resumeFlipping starts it again on unlock.
        if (OfferBanner.isFlippingPaused(banner))
        {
            return;
        }
        // 已加载的APP都展示过了
        if (OfferBanner.getCurrentIndex(banner) >= GetAppListRequest.allAppInfoList.size())
        {
            // Wrap only when the server total is known (not -1) and reached. For example, 20
            // loaded with a total of 20 and index 20 goes back to 0, while a total of -1, or 20
            // loaded out of 35, fetches more instead.
            if (GetAppListRequest.allAppInfoList.size() >= DianjinConst.TOTAL_APP_NUM
                            && DianjinConst.TOTAL_APP_NUM != -1)
            {
                OfferBanner.setCurrentIndex(banner, 0);
                sendEmptyMessageDelayed(1,
                                OfferBanner.getFlipDelay(banner));
            }
            else 
            {
                LogUtil.d(banner.tag, "sendRequestOnlyOnce");
                // This branch schedules nothing, so the loop resumes only when message 1 is sent
                // again, as AppCountResponseListener does after its reply.
                OfferBanner.requestAppList(banner);
            }
        }
        else
        {
            boolean isDownloading = false;
            
            if (null != AppDownloader.progressDialog)
            {
                isDownloading = AppDownloader.progressDialog.isShowing();
            }
            
            AppInfo appInfo = (AppInfo) GetAppListRequest.allAppInfoList.get(OfferBanner.getCurrentIndex(banner));
            // 如果要展示的APP已经装过
            if (AppManager.isAppInstalled(banner.getContext(), appInfo.getPackageName()))
            {
                OfferBanner.setCurrentIndex(banner, OfferBanner.getCurrentIndex(banner) + 1);
                // Installed apps are skipped with zero delay, so a run of them is passed over
                // without waiting a full flip delay for each one.
                sendEmptyMessageDelayed(1, 0);
            }
            else
            {
                // While the popup is visible or the download dialog is showing, nothing flips and
                // the index stays put, so the same app is tried again after each delay.
                if (OfferBanner.getPopupView(banner).getVisibility() != View.VISIBLE && 
                                !isDownloading)
                {
                    View currentView = OfferBanner.getFlipper(banner).getCurrentView();
                    
                    // The flipper alternates between two BannerViews: the one that is not on
                    // screen gets filled, and showNext then brings it in.
                    BannerView nextBannerView = (currentView == OfferBanner.getFirstBannerView(banner)) ? OfferBanner.getSecondBannerView(banner) : 
                        OfferBanner.getFirstBannerView(banner);
                    
                    nextBannerView.setAppInfo(appInfo, OfferBanner.getBannerOption(banner));
                    
                    OfferBanner.getFlipper(banner).showNext();
                    
                    LogUtil.d(banner.tag, "showNext方法调用");
                    
                    OfferBanner.setCurrentIndex(banner, OfferBanner.getCurrentIndex(banner) + 1);
                }
                sendEmptyMessageDelayed(1, OfferBanner.getFlipDelay(banner));
            }
        }
    }
}
