/*
 * Fans one server response out to each listener queued in the given list, first marking
 * RequestAppListGateway idle, then removing only the listeners it notified.
 */
package com.nd.dianjin.webservice;

import com.nd.dianjin.utility.LogUtil;

import java.util.List;

// Callbacks
final class ListResponseListener extends WebServiceListener {

	private final List listeners; 

	ListResponseListener(List listeners) {
		super();
		this.listeners = listeners;
	}

	@Override
	public void onResponse(int responsecode, Object obj) {
		RequestAppListGateway.requestState = 0;
		LogUtil.d("RequestAppListGateway", "request方法取到返回值了++responsecode="
				+ responsecode);
		// Any nonzero code resets recordPageIndex to -1 before the listeners run.
		if (responsecode != 0) {
			RequestAppListGateway.recordPageIndex = -1;
		}
		// Listeners that a callback adds wait for the request that callback starts.
		int count = listeners.size();
		for (int i = 0; i < count; i++) {
			((WebServiceListener) listeners.get(i)).onResponse(responsecode, obj);
		}
		listeners.subList(0, count).clear();
	}

}
