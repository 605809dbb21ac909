package com.nd.dianjin.webservice;

import com.nd.dianjin.utility.LogUtil;

final class RefreshResponseListener extends WebServiceListener {

	@Override
	public void onResponse(int responsecode, Object obj) {
		LogUtil.d("RequestAppListGateway", "refresh有返回值了++responsecode=" + responsecode);
		RequestAppListGateway.requestState = 0;
        LogUtil.d("RequestAppListGateway", "responsecode---" + responsecode
                + "tttt=" + obj);
        // A nonzero code resets recordPageIndex to -1. Each queued listener is then told once and
        // the shared list is cleared.
        if (responsecode != 0) {
        	RequestAppListGateway.recordPageIndex = -1;
        }
        
        for (int i = 0; i < RequestAppListGateway.listeners.size(); i++) {
        	((WebServiceListener) RequestAppListGateway.listeners.get(i)).onResponse(responsecode, obj);
        }
        RequestAppListGateway.listeners.clear();
	}

}
