package com.nd.dianjin.webservice;

import com.nd.dianjin.utility.LogUtil;

import java.util.List;

final class RefreshResponseListener extends WebServiceListener {

	@Override
	public void onResponse(int responsecode, Object obj) {
		LogUtil.d("RequestAppListGateway", "refresh有返回值了++responsecode=" + responsecode);
		RequestAppListGateway.requestState = 0;
        LogUtil.d("RequestAppListGateway", "responsecode---" + responsecode
                + "tttt=" + obj);
        // A nonzero code resets recordPageIndex to -1. Each queued listener is then told once and
        // taken off the shared list; listeners that a callback adds wait for the request it starts.
        if (responsecode != 0) {
        	RequestAppListGateway.recordPageIndex = -1;
        }
        
        List listeners = RequestAppListGateway.listeners;
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
        	((WebServiceListener) listeners.get(i)).onResponse(responsecode, obj);
        }
        listeners.subList(0, count).clear();
	}

}
