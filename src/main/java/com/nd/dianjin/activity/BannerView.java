/*
 * One cell of the ad strip: a 48 by 48 icon beside a vertical pair of name and description texts.
 * setAppInfo fills all three and keeps the AppInfo, so getAppInfo returns the app now shown, and
 * null before the first call.
 */
package com.nd.dianjin.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.ImageLoader;

/**
 * 广告条中的一格：图标、应用名与简介。
 */
public class BannerView extends LinearLayout
{
    private AppInfo appInfo;
    
    private final ImageView icon;
    
    private final TextView name;
    
    private final TextView description;
    
    private final ImageLoader imageLoader;
    
    public BannerView(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        // The 48 is in pixels, because LayoutParams take raw pixel sizes.
        addView(icon, new LayoutParams(48, 48));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        name = new TextView(context);
        description = new TextView(context);
        texts.addView(name);
        texts.addView(description);
        addView(texts);
        imageLoader = new ImageLoader(context);
    }
    
    /**
     * @param textColor 文字颜色（广告条的选项）
     */
    public void setAppInfo(AppInfo appInfo, int textColor)
    {
        this.appInfo = appInfo;
        name.setText(appInfo.getName());
        name.setTextColor(textColor);
        description.setText(appInfo.getDescription());
        description.setTextColor(textColor);
        // The icon loads through this cell's own ImageLoader. It is keyed by the app id as text,
        // so id 57 gives the key "57".
        imageLoader.load(String.valueOf(appInfo.getId()), icon, appInfo.getIconUrl());
    }
    
    public AppInfo getAppInfo()
    {
        return appInfo;
    }
}
