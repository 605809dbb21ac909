/*
 * Reports a cancelled request to the given handler as a pooled Message with what CANCELLED and
 * arg1 -1.
 */
package com.nd.dianjin.webservice;

import android.os.Handler;
import android.os.Message;

public class DefaultCancelRequestListener extends CancelRequestListener {

    private Handler handler;

    public DefaultCancelRequestListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {

        final Message message = Message.obtain();
        message.what = BusinessProcess.CANCELLED;
        message.arg1 = -1;
        this.handler.sendMessage(message);
    }
}
