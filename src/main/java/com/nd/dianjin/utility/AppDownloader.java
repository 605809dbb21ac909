/*
 * An AsyncTask that downloads one URL into FileUtil's /files/ folder while a static progress
 * dialog shows the percent done. The body is read in 4 KB chunks until it ends or stopped is set.
 * A file that downloads completely opens the package installer; a stop or an error deletes the
 * partial file instead. The dialog is dismissed either way.
 */
package com.nd.dianjin.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带进度框下载安装包到 FileUtil 的 "/files/" 目录，下载完成后打开安装界面。
 * 进度框的取消按钮或关闭会停止下载。
 */
public class AppDownloader extends AsyncTask {

    public static ProgressDialog progressDialog;

    private final Context context;
    private final String name;
    /**
     * It is volatile because the dialog's listeners set it on the UI thread while the loop reads
     * it on the worker thread.
     */
    private volatile boolean stopped = false;

    public AppDownloader(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** 由进度框的按钮与关闭事件调用，停止下载 */
    static void setStopped(AppDownloader downloader, boolean stopped) {
        downloader.stopped = stopped;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(name);
        progressDialog.setMessage("正在下载...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new AppDownloadClickListener(this));
        progressDialog.setOnDismissListener(new AppDownloadDismissListener(this));
        progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        String url = (String) params[0];
        // The file takes the URL's last path segment as its name, so .../game.apk gives game.apk.
        // A URL with no slash keeps its whole text, because lastIndexOf returns -1.
        File file = new File(FileUtil.searchFile("/files/", context), url.substring(url.lastIndexOf('/') + 1));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int total = connection.getContentLength();
            InputStream input = connection.getInputStream();
            FileOutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int done = 0;
            int count;
            while (!stopped && (count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                done += count;
                // Progress is published only when the server sent a length. For example, 3000 of
                // 12000 bytes gives 25.
                if (total > 0) {
                    publishProgress(done * 100 / total);
                }
            }
            output.close();
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            LogUtil.e("AppDownloader", "download " + url, e);
            // Setting stopped sends errors down the same path as a cancel: delete the file and
            // return null.
            stopped = true;
        }
        if (stopped) {
            file.delete();
            return null;
        }
        return file;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        progressDialog.setProgress((Integer) values[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile((File) result), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        progressDialog.dismiss();
    }
}
