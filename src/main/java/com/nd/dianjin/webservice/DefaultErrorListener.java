/*
 * Reports a request error to the given handler as a pooled Message with what ERROR and arg1 500;
 * the handler must be non-null.
 */
package com.nd.dianjin.webservice;

import android.os.Handler;
import android.os.Message;

public class DefaultErrorListener implements ErrorResponseListener {

    private Handler handler;

    public DefaultErrorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onError() {

        final Message message = Message.obtain();
        message.what = BusinessProcess.ERROR;
        message.arg1 = 500;
        this.handler.sendMessage(message);
    }
}
