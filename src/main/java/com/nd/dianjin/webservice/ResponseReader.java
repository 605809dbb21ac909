package com.nd.dianjin.webservice;

import android.os.Message;

import com.nd.dianjin.utility.LogUtil;
import com.nd.dianjin.webservice.BusinessProcess.ConnectionCallback;
import com.nd.dianjin.webservice.BusinessProcess.JSONArrayResponseListener;
import com.nd.dianjin.webservice.BusinessProcess.JSONObjectResponseListener;
import com.nd.dianjin.webservice.BusinessProcess.RawResponseListener;
import com.nd.dianjin.webservice.BusinessProcess.ServerResponseException;
import com.nd.dianjin.webservice.ConnectionWrapper.ErrorType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP response reader.
 * Reads the response text from the stream and either forwards it to the
 * callback's handler or delivers it to the callback's listener.
 */
final class ResponseReader implements Runnable {

    /** The input stream to read the response from. */
    private final InputStream stream;
    /** The ConnectionCallback object to call with a response is read. */
    private ConnectionCallback callback;

    // Constructors
    ResponseReader(ConnectionCallback callback, InputStream stream) {
        this.callback = callback;
        this.stream = stream;
    }

    /*
     * Reads the response. Either sends a message with the result to the
     * callback's handler or passes it to the callback's listener.
     */
    @Override
    public final void run() {
        // The act and error code tested below are read from responseHead after the stream has been
        // read into responseText.
        ServiceResponse responseHead = new ServiceResponse();
        String responseText = BusinessProcess.convertStreamToString(stream,
                responseHead);
        LogUtil.d("BusinessProcess", "responseText-->" + responseText);
        LogUtil.d("BusinessProcess", "responseHead.getResponErrorCode() ="
                + responseHead.getResponErrorCode());
        // Only act 2 with an error code other than 1001 or 2 goes to the listener
        if ((responseHead.getAct() != 2)
                || (responseHead.getResponErrorCode() == 1001)
                || (responseHead.getResponErrorCode() == 2)) {
            LogUtil.d("BusinessProcess", "sendSuccessMessage这条路");
            // The handler receives what=SUCCESS, arg1=act, arg2=error code and obj=the response
            // text, and decodes the result from those fields.
            Message msg = callback.handler.obtainMessage();
            msg.what = BusinessProcess.SUCCESS;
            msg.arg1 = responseHead.getAct();
            msg.arg2 = responseHead.getResponErrorCode();
            msg.obj = responseText;
            BusinessProcess.sendSuccessMessage(callback.handler, msg);
        } else if (responseHead.getResponErrorCode() == 0) {
            LogUtil.d("BusinessProcess", "另外一条路");
            try {
                // The listener must implement the interface matching responseType. A mismatch
                // throws ClassCastException, which these catch blocks do not handle.
                switch (callback.responseType) {
                case JSONObject:
                    LogUtil.d("BusinessProcess", "responseHead.getResponErrorCode() == DianjinConst.ERROR_NONE");
                    ((JSONObjectResponseListener) callback.listener)
                            .onResponse(new JSONObject(responseText));
                    break;
                case JSONArray:
                    ((JSONArrayResponseListener) callback.listener)
                            .onResponse(new JSONArray(responseText));
                    break;
                case Raw:
                    // The stream is already read, so the listener gets the text that was read.
                    ((RawResponseListener) callback.listener)
                            .onResponse(new ByteArrayInputStream(responseText.getBytes()));
                    break;
                default:
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(ErrorType.Server);
            } catch (ServerResponseException e) {
                e.printStackTrace();
                callback.onError(ErrorType.Server);
            }
        } else {
            // Act 2 with any other error code is reported as a server error without parsing the
            // text.
            callback.onError(ErrorType.Server);
        }
    }
}
