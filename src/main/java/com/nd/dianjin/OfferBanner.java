/*
 * A self-contained ad strip: a ViewFlipper with two BannerViews, an action button, and a yellow
 * hint overlay that covers both at first. The constructor sends message 0 to a new
 * BannerFlipHandler after popupDelay and posts message 1 to an AppListFlipHandler at once. Those
 * helpers, and the touch, screen and response listeners, reach the banner's private state only
 * through the static accessors below. Turning the screen off stops rotation by removing pending
 * message 1; resumeFlipping posts a new message 1.
 */
package com.nd.dianjin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.RequestAppListGateway;

/**
 * 广告条：两个 BannerView 轮流展示推荐的应用，右侧是操作按钮，开始时盖着一层提示。
 */
public class OfferBanner extends FrameLayout
{
    final String tag = "OfferBanner";
    
    private ViewFlipper flipper;
    
    private BannerView firstBannerView;
    
    private BannerView secondBannerView;
    
    private Button actionButton;
    
    private TextView popupView;
    
    /**
     * Message 1 on this handler drives rotation, and removing pending message 1 is how rotation
     * stops.
     */
    private final AppListFlipHandler flipHandler = new AppListFlipHandler(this);
    
    private final ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver(this);
    
    /** 轮换间隔（毫秒） */
    private int flipDelay = 5000;
    
    /** 提示层显示的时间（毫秒） */
    private int popupDelay = 3000;
    
    /** 下一个要展示的应用在 GetAppListRequest.allAppInfoList 中的位置 */
    private int currentIndex = 0;
    
    /**
     * Only setRequesting clears this flag. While it is true, requestAppList does nothing, so no
     * further page is asked for until it is reset.
     */
    private boolean requesting = false;
    
    private boolean flippingPaused = false;
    
    /** 广告条文字的颜色 */
    private int bannerOption = Color.WHITE;
    
    public OfferBanner(Context context)
    {
        super(context);
        setBackgroundColor(0xff1565c0);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Each showNext call sets the button text to 立刻赚取, which replaces the initial 更多应用 after
        // the first flip.
        flipper = new ViewFlipper(context)
        {
            @Override
            public void showNext()
            {
                super.showNext();
                actionButton.setText("立刻赚取");
            }
        };
        firstBannerView = new BannerView(context);
        secondBannerView = new BannerView(context);
        flipper.addView(firstBannerView);
        flipper.addView(secondBannerView);
        content.addView(flipper, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionButton = new Button(context);
        actionButton.setText("更多应用");
        content.addView(actionButton);
        addView(content);
        
        popupView = new TextView(context);
        popupView.setText("下载推荐的应用，免费赚取积分");
        popupView.setTextColor(Color.BLACK);
        popupView.setBackgroundColor(0xffffee58);
        popupView.setGravity(Gravity.CENTER);
        // The overlay is added after the content, so the FrameLayout draws it on top, covering the
        // whole banner until something hides it.
        addView(popupView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        
        BannerTouchListener touchListener = new BannerTouchListener(this, context);
        flipper.setOnTouchListener(touchListener);
        actionButton.setOnTouchListener(touchListener);
        
        // The overlay timer and rotation start together. Message 0 fires after 3000 ms, while
        // message 1 is handled as soon as the looper runs.
        new BannerFlipHandler(this).sendEmptyMessageDelayed(0, popupDelay);
        flipHandler.sendEmptyMessage(1);
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver gets screen-off and user-present broadcasts only while the view is
        // attached. The unregister call in onDetachedFromWindow balances this one, and
        // unregistering a receiver that was never registered throws.
        getContext().registerReceiver(screenStateReceiver, filter);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        getContext().unregisterReceiver(screenStateReceiver);
        super.onDetachedFromWindow();
    }
    
    /** 请求下一页应用，结果由 AppCountResponseListener 处理；请求中不重复发出 */
    static void requestAppList(OfferBanner banner)
    {
        if (!banner.requesting)
        {
            // The flag is set before the call, so a second call made while the request is open
            // returns at once. The call passes the number of apps already held and 10.
            banner.requesting = true;
            RequestAppListGateway.getAppList(banner.getContext(), GetAppListRequest.allAppInfoList.size(), 10,
                            new AppCountResponseListener(banner));
        }
    }
    
    /** 确认后下载该应用 */
    public static void confirmDownload(OfferBanner banner, Context context, AppInfo appInfo)
    {
        // Both dialog listeners receive the banner as it was given, and the adapter passes null
        // for it.
        new AlertDialog.Builder(context).setTitle("下载提示")
                        .setMessage("确定下载 " + appInfo.getName() + " 吗？")
                        .setPositiveButton("确定", new InstallConfirmListener(banner, context, appInfo))
                        .setNegativeButton("取消", new DismissDialogListener(banner))
                        .show();
    }
    
    static void onScreenOff(OfferBanner banner)
    {
        banner.flippingPaused = true;
        // Only message 1 is dropped. The overlay's message 0 is on a different handler and still
        // arrives.
        banner.flipHandler.removeMessages(1);
    }
    
    static boolean isFlippingPaused(OfferBanner banner)
    {
        return banner.flippingPaused;
    }
    
    static void resumeFlipping(OfferBanner banner)
    {
        banner.flippingPaused = false;
        // Removing before sending keeps a single message 1 in the queue, even if rotation was not
        // paused.
        banner.flipHandler.removeMessages(1);
        banner.flipHandler.sendEmptyMessage(1);
    }
    
    static Handler getFlipHandler(OfferBanner banner)
    {
        return banner.flipHandler;
    }
    
    static int getCurrentIndex(OfferBanner banner)
    {
        return banner.currentIndex;
    }
    
    static void setCurrentIndex(OfferBanner banner, int index)
    {
        banner.currentIndex = index;
    }
    
    static int getFlipDelay(OfferBanner banner)
    {
        return banner.flipDelay;
    }
    
    static void setRequesting(OfferBanner banner, boolean requesting)
    {
        banner.requesting = requesting;
    }
    
    static View getPopupView(OfferBanner banner)
    {
        return banner.popupView;
    }
    
    static ViewFlipper getFlipper(OfferBanner banner)
    {
        return banner.flipper;
    }
    
    static BannerView getFirstBannerView(OfferBanner banner)
    {
        return banner.firstBannerView;
    }
    
    static BannerView getSecondBannerView(OfferBanner banner)
    {
        return banner.secondBannerView;
    }
    
    static int getBannerOption(OfferBanner banner)
    {
        return banner.bannerOption;
    }
    
    static Button getActionButton(OfferBanner banner)
    {
        return banner.actionButton;
    }
}
