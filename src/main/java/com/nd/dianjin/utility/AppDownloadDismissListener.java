/*
 * Handles the dismissal of the dialog it is registered on, however it happens, by calling
 * AppDownloader.setStopped(downloader, true).
 */
package com.nd.dianjin.utility;

import android.content.DialogInterface;

// Same purpose as AppDownloadClickListener
final class AppDownloadDismissListener implements DialogInterface.OnDismissListener {

    private AppDownloader downloader;

    AppDownloadDismissListener(AppDownloader dl) {
        this.downloader = dl;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AppDownloader.setStopped(downloader, true);
    }

}
