/*
 * Entry points the host app calls. initialize stores the app id and key in static fields of
 * GetSessionIdRequest. showOfferWall starts OfferAppActivity with the orientation and the title
 * style as intent extras. getBalance sends a request through RequestHelper, and its answer reaches
 * the given listener.
 */
package com.nd.dianjin;

import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.webservice.AbstractServiceRequest;
import com.nd.dianjin.webservice.GetSessionIdRequest;
import com.nd.dianjin.webservice.RequestHelper;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 平台入口：设置应用的 id 与密钥，打开积分墙，查询积分余额。
 */
public class DianJinPlatform
{
    /** 积分墙标题栏的样式，顺序即 "style" 的取值 0 到 5 */
    public enum TitleStyle
    {
        BLUE, BROWN, GREEN, ROSY, ORANGE, BLACK
    }
    
    public static void initialize(Context context, int appId, String appKey)
    {
        // The context argument is not used here; only the id and key are kept.
        GetSessionIdRequest.setAppId(appId);
        GetSessionIdRequest.setAppKey(appKey);
    }
    
    /**
     * @param orientation 0 横屏，1 竖屏，其他随传感器
     */
    public static void showOfferWall(Context context, int orientation, TitleStyle style)
    {
        Intent intent = new Intent(context, OfferAppActivity.class);
        intent.putExtra("oriention", orientation);
        intent.putExtra("style", style.ordinal());
        context.startActivity(intent);
    }
    
    /** 余额以 Float 交给 listener */
    public static void getBalance(Context context, WebServiceListener listener)
    {
        AbstractServiceRequest request = new AbstractServiceRequest(context) {};
        // Action code 5 with encryption method 2 makes up the balance query. Under method 2 the
        // body is DESede-encrypted with Des3Helper's key.
        request.setAct((short) 5);
        request.setEncryptionMethod((byte) 0x2);
        new RequestHelper().conditionalMonitor(context, request, listener);
    }
}
