package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.utility.LogUtil;

/**
 * Request Callback.
 * Receives the result messages of a request and then makes callbacks to the
 * user-supplied listener. 
 */
final class RequestCallback extends Handler {
	
	/** Application Context. */
	private final Context context;
	/** Request to send to the server. */
	private final AbstractServiceRequest request;
	/** Supplied Listener. */
	private final WebServiceListener listener;
	
	private RequestHelper helper;

	/**
	 * Constructs a RequestCallback object.
	 * 
	 * @param context
	 *            Application Context.
	 * @param request
	 *            Request for server.
	 * @param listener
	 *            Supplied Listener.
	 */
	RequestCallback(RequestHelper helper, Context context, AbstractServiceRequest request,
                    WebServiceListener listener) {
		super();
		this.helper = helper;
		this.context = context;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		int act = msg.arg1;

		if (msg.what == BusinessProcess.SUCCESS) {
			RequestHelper.busy = false;
			// Act 1 (the session answer) goes to handleSessionIdResponse instead of handleResponse,
			// and the listener is not called here.
			if (act == 1) {
				RequestHelper.keyRequested = false;
				helper.handleSessionIdResponse(context, msg, request);
			}else {
				helper.handleResponse(context, request, listener, msg);
			}
		} else if (msg.what == BusinessProcess.CANCELLED) {
			LogUtil.d("11111", "msg.what == BusinessProcess.CANCELLED");
			listener.onResponse(-2, null);
		} else {
			// Error
			if (listener != null) {
				LogUtil.i("RequestHelper", "Unknown act");
				listener
						.onResponse(-1, null);
			}
			RequestHelper.busy = true;
			RequestHelper.keyRequested = false;
		}

	}
}
