/*
 * Runs each openURL on a new thread: it POSTs the request's bytes, reads the whole reply into
 * memory and hands the message to a ConnectionHandler built with the callback. cancel and deliver
 * share the cancelled and sent flags under the object's lock, so a result is either delivered or
 * replaced by a cancel message, not both.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.webservice.BusinessProcess.ConnectionCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程里 POST 一个请求，结果经由调用线程上的 ConnectionHandler 交给回调：
 * arg1 为 0 时 obj 是响应流，300 表示已取消，其他为出错（obj 是 ErrorType）。
 */
public final class ConnectionWrapper {

    public interface ConnectionInterface {
        void onResponse(InputStream stream);

        void onCancel();

        void onError(ErrorType type);
    }

    public enum ErrorType {
        Network, Server
    }

    private Handler handler;
    private boolean cancelled;
    private boolean sent;

    public ConnectionWrapper() {
    }

    public ConnectionWrapper(Context context) {
    }

    public boolean openURL(final String url, ConnectionCallback callback,
            final AbstractServiceRequest request) {
        handler = new ConnectionHandler(this, callback);
        // Linking the request back here lets GetAppListRequest.cancelRequest reach cancel.
        request.connection = this;
        new Thread() {
            @Override
            public void run() {
                // An obtained Message starts with what and arg1 at 0, which marks success unless
                // the catch sets arg1.
                Message msg = Message.obtain();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = conn.getOutputStream();
                    request.writeTo(out);
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1;) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // The reply is copied in full before the stream is closed, so the callback
                    // gets an in-memory stream.
                    msg.obj = new ByteArrayInputStream(body.toByteArray());
                } catch (Exception e) {
                    // Any failure, while connecting, writing or reading, is reported as a network
                    // error.
                    msg.arg1 = 1;
                    msg.obj = ErrorType.Network;
                }
                deliver(msg);
            }
        }.start();
        return true;
    }

    private synchronized void deliver(Message msg) {
        if (!cancelled) {
            sent = true;
            handler.sendMessage(msg);
        }
    }

    /** 取消：结果还没交给回调（仍在路上或还在队列里）时改为通知取消 */
    synchronized void cancel() {
        // Nothing to do if already cancelled, or if the result was sent and no longer waits in the
        // queue, meaning the callback has it.
        if (cancelled || (sent && !handler.hasMessages(0))) {
            return;
        }
        cancelled = true;
        // Removing the queued result before queuing arg1 300 makes the callback see a cancel
        // instead of the result.
        handler.removeMessages(0);
        handler.sendMessage(handler.obtainMessage(0, 300, 0));
    }
}
