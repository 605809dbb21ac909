/*
 * Adapter for the offer wall list. It reports the count set by setCount rather than the list size,
 * so the owner decides how many entries of the shared list are shown. Each getView builds a new
 * row and asks AppManager about the package. The row's button is then either disabled as installed
 * or wired to OfferBanner.confirmDownload.
 */
package com.nd.dianjin.activity;

import android.content.Context;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.utility.ImageLoader;

import java.util.List;

/**
 * 积分墙列表：每行图标、应用名、大小和下载按钮；已安装的应用显示"已安装"。
 */
public class OfferAppAdapter extends BaseAdapter
{
    /** 最近一次开始下载安装的应用 id */
    public static int installed_App_Id = -1;
    
    private final Context context;
    
    private final List list;
    
    /** 显示的条数 */
    private int count = 0;
    
    private final ImageLoader imageLoader;
    
    public OfferAppAdapter(Context context, List list)
    {
        this.context = context;
        // The list is kept by reference, so changes its owner makes show up on the next getView.
        this.list = list;
        imageLoader = new ImageLoader(context);
    }
    
    public void setCount(int count)
    {
        // count must not exceed list.size(), because getView and getItem call list.get for every
        // position below it.
        this.count = count;
    }
    
    @Override
    public int getCount()
    {
        return count;
    }
    
    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final AppInfo appInfo = (AppInfo) list.get(position);
        // convertView is ignored, so every call builds a new row and no state from an earlier row
        // carries over.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(48, 48));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(appInfo.getName());
        texts.addView(name);
        TextView size = new TextView(context);
        // The size in bytes is shown in readable units such as KB or MB.
        size.setText(Formatter.formatFileSize(context, appInfo.getSize()));
        texts.addView(size);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button download = new Button(context);
        if (AppManager.isAppInstalled(context, appInfo.getPackageName()))
        {
            download.setText("已安装");
            download.setEnabled(false);
        }
        else
        {
            download.setText("下载");
            download.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Passing null means the dialog's listeners get no banner when the dialog is
                    // opened from this list.
                    OfferBanner.confirmDownload(null, context, appInfo);
                }
            });
        }
        row.addView(download);
        imageLoader.load(String.valueOf(appInfo.getId()), icon, appInfo.getIconUrl());
        return row;
    }
}
