/*
 * Runs when the install dialog is confirmed. It checks free space on the filesystem holding the
 * "/files/" location that FileUtil finds, then either starts an AppDownloader on the app's
 * download URL or shows a storage-full toast. The banner argument is not stored.
 */
package com.nd.dianjin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.StatFs;
import android.widget.Toast;

import com.nd.dianjin.activity.OfferAppAdapter;
import com.nd.dianjin.utility.AppDownloader;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.utility.FileUtil;

import java.io.File;

final class InstallConfirmListener implements DialogInterface.OnClickListener
{
    private final Context context;
    private final AppInfo appInfo;
    
    InstallConfirmListener(OfferBanner banner, Context context, AppInfo appInfo)
    {
        this.context = context;
        this.appInfo = appInfo;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        File path = FileUtil.searchFile("/files/", context);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are available blocks times block size, for example 1000 × 4096 = 4,096,000.
        // The app size must be strictly smaller, so an app of exactly that size is refused.
        if (appInfo.getSize() < (availableBlocks * blockSize)) 
        {
            OfferAppAdapter.installed_App_Id = appInfo.getId();
            new AppDownloader(context, appInfo.getName()).execute(appInfo.getDownloadUrl());
            AppManager.packageList = null;
        }
        else 
        {
            Toast.makeText(context, "存储空间容量已满", Toast.LENGTH_SHORT).show();
        }
    }
    
}
