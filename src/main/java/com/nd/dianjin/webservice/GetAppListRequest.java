/*
 * Requests one page of apps and, on reply, parses every entry into an AppInfo before touching the
 * static list shared by all instances, so a parse failure leaves the list as it was. A refresh
 * request clears the list once; later pages append.
 */
package com.nd.dianjin.webservice;

import android.content.Context;

import com.nd.dianjin.utility.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求推荐应用列表的一页（act 2）：从 start 起的 size 个应用，响应带应用总数。
 */
public class GetAppListRequest extends AbstractServiceRequest {

    /** 已取到的全部应用 */
    public static List allAppInfoList = new ArrayList();

    private boolean refresh;

    public GetAppListRequest(Context context) {
        super(context);
    }

    /** @param start 本页第一个应用的位置（0, 10, 20...） */
    public void setPageNum(int start) {
        params.put("start", Integer.valueOf(start));
    }

    public void setPageSize(int size) {
        params.put("size", Integer.valueOf(size));
    }

    /** 刷新：响应到达时先清空 allAppInfoList */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void cancelRequest() {
        if (connection != null) {
            connection.cancel();
        }
    }

    @Override
    Object readResponse(JSONObject json) throws JSONException {
        JSONArray apps = json.getJSONArray("apps");
        List page = new ArrayList();
        for (int i = 0; i < apps.length(); i++) {
            page.add(new AppInfo(apps.getJSONObject(i)));
        }
        if (refresh) {
            allAppInfoList.clear();
            // Clearing the flag lets the same request be reused for later pages: with 10 apps
            // held, a refresh reply of 10 leaves 10, and the next reply of 10 makes 20.
            refresh = false;
        }
        allAppInfoList.addAll(page);
        return Integer.valueOf(json.getInt("total"));
    }
}
