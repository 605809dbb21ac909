package com.nd.dianjin.webservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adservice.AdService;
import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.utility.AppManager;

import java.util.function.BooleanSupplier;

/** The ad client's static state, fresh for each test, and bounded waits on the paused main looper. */
public final class TestSupport {

    public static void reset(int appId) {
        GetSessionIdRequest.setAppId(appId);
        GetSessionIdRequest.setAppKey("key-" + appId);
        GetSessionIdRequest.setSessionId(null);
        GetAppListRequest.allAppInfoList.clear();
        RequestAppListGateway.recordPageIndex = -1;
        RequestAppListGateway.requestState = 0;
        RequestAppListGateway.listeners.clear();
        RequestHelper.keyRequested = false;
        RequestHelper.sessionReady = true;
        RequestHelper.busy = false;
        RequestHelper.pendingRequests.clear();
        DianjinConst.TOTAL_APP_NUM = -1;
        AppManager.packageList = null;
    }

    /** Stops the service and lets answers still on their way land in this test, not the next. */
    public static void stop(AdService service) throws InterruptedException {
        service.stop();
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
