/*
 * Passes screen broadcasts on to its OfferBanner. Screen-off calls onScreenOff, and a user-present
 * broadcast after unlocking calls resumeFlipping only when flipping is paused. Nothing happens
 * when flipping is already running, or for any other action.
 */
package com.nd.dianjin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.utility.LogUtil;

/**
 * 来自OfferBanner.java，主要用来监听是否锁屏。
 */
final class ScreenStateReceiver extends BroadcastReceiver
{
    private OfferBanner banner;
    
    ScreenStateReceiver(OfferBanner banner)
    {
        super();
        this.banner = banner;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action))
        {
            LogUtil.d(banner.tag, "");
            OfferBanner.onScreenOff(banner);
        }
        else if (Intent.ACTION_USER_PRESENT.equals(action))
        {
            if (OfferBanner.isFlippingPaused(banner)) 
            {
                OfferBanner.resumeFlipping(banner);
            }  
        }
    }
    
}
