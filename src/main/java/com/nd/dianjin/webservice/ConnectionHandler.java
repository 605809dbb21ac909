package com.nd.dianjin.webservice;

import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.utility.LogUtil;
import com.nd.dianjin.webservice.ConnectionWrapper.ConnectionInterface;
import com.nd.dianjin.webservice.ConnectionWrapper.ErrorType;

import java.io.InputStream;

/**
 * Handler for an HTTP request
 * 
 */
final class ConnectionHandler extends Handler {

  /** Http Request callback Inteface. */
  private final ConnectionInterface callback;
  
  /**
   * Create a new ConnectionHandler.
   * @param wrapper Connection Wrapper.
   * @param callback Http Request callback Inteface.
   */
  ConnectionHandler(ConnectionWrapper wrapper, ConnectionInterface callback) {
    super();
      this.callback = callback;
  }

  /**
   * Handles the message from the HTTP request.
   */
  @Override
  public final void handleMessage(Message msg) {
    // arg1 selects the outcome: 0 means obj is the response InputStream, 300 means cancelled, and
    // anything else means obj is an ErrorType. The sender must set obj to match, or the cast
    // fails.
    if (msg.arg1 == 0) {
      // Success
      callback.onResponse((InputStream) msg.obj);
    } else {
      if (msg.arg1 == 300) { // Cancel
          LogUtil.d("11111", "asynchronous里面的cancel");
          callback.onCancel();
        } else { // Error
          callback.onError((ErrorType) msg.obj);
        }
    }
  }

}
