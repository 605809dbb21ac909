/*
 * Handles a click on any button of the dialog it is registered on by calling
 * AppDownloader.setStopped(downloader, true). The button index is ignored.
 */
package com.nd.dianjin.utility;

import android.content.DialogInterface;

/**
 * 下载对话框被点击时通知 AppDownloader。
 */
final class AppDownloadClickListener implements DialogInterface.OnClickListener {

    private AppDownloader downloader;

    AppDownloadClickListener(AppDownloader dl) {
        downloader = dl;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppDownloader.setStopped(downloader, true);
    }
}
