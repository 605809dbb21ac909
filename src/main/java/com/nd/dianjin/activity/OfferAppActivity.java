/*
 * Shows the offer wall: a full-screen activity whose title bar and list are built in code, with an
 * XListView fed by an OfferAppAdapter over the shared GetAppListRequest.allAppInfoList.
 * loadNextPage reveals rows ten at a time from apps already held and asks the server for the next
 * ten once they run out. Pull-to-refresh goes through refreshAppList instead. The XListView
 * callbacks are posted to a Handler as LoadMoreTask and RefreshTask. A static
 * OfferWallStateListener hears 1 when the wall is created and 0 when it is destroyed, and AppId
 * and AppKey are carried across process restarts in the saved-instance Bundle.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.customcontrol.XListView;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.r.ResourceHelper;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.GetSessionIdRequest;
import com.nd.dianjin.webservice.RequestAppListGateway;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OfferAppActivity extends Activity implements XListView.IXListViewListener
{
    
    XListView listView;
    
    /**
     * loadNextPage raises this by up to 10 at a time. It is reset to 0 in onDestroy and whenever
     * the shared list is empty.
     */
    int loadedCount = 0;
    
    /**
     * Because this is static, every instance shares it. It must be set through setActivityListener
     * before the activity starts for it to hear the 1 sent from onCreate.
     */
    private static OfferWallStateListener activityListener = null;
    
    public OfferAppAdapter mListAppAdapter;
    
    private DianJinPlatform.TitleStyle titleStyle;
    
    /**
     * Created along with the activity, so posted tasks run on the looper of the thread that built
     * it.
     */
    private Handler handler = new Handler();
    
    /**
     * For example, with 25 apps held and 20 shown, the count becomes 25 and no request is sent.
     * With 20 held and 20 shown, the next ten are requested starting at 20.
     */
    final void loadNextPage()
    {
        int totalCount = GetAppListRequest.allAppInfoList.size();
        
        // An empty shared list makes any earlier count stale; starting again at 0 also makes the
        // request below begin at the first app.
        if (totalCount == 0)
        {
            loadedCount = 0;
        }
        if (loadedCount < totalCount)
        {
            loadedCount = ((loadedCount + 10) <= totalCount) ?
                            (loadedCount + 10) : totalCount;
            
            // Pull-up loading is switched off once the count equals the server total, for example
            // when the step from 20 to 25 reaches a total of 25.
            if (loadedCount == DianjinConst.TOTAL_APP_NUM)
            {
                listView.setPullLoadEnable(false);
            }
            mListAppAdapter.setCount(loadedCount);
            mListAppAdapter.notifyDataSetChanged();
            finishRefreshAndLoad();
        }
        else
        {
            int start = loadedCount;
            
            // Only for the first page, when nothing is shown yet, is setListViewIsLoading(2)
            // called and pull-down refresh disabled.
            if (loadedCount == 0)
            {
                listView.setListViewIsLoading(2);
                listView.setPullRefreshEnable(false);
            }
            // The reply goes to an AppListResponseListener that holds this activity.
            RequestAppListGateway.getAppList(this, start, 10,
                            new AppListResponseListener(this));
        }
    }
    
    /**
     * Stops both the pull-down and pull-up indicators and stamps the header with the current time.
     */
    final void finishRefreshAndLoad()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        updateRefreshTime();
    }
    
    private void updateRefreshTime()
    {
        Date date = new Date();
        // The leading text of the pattern is literal, so at 14:05:09 the header reads
        // "上次刷新：14:05:09".
        SimpleDateFormat sdf = new SimpleDateFormat("上次刷新：HH:mm:ss");
        String time = sdf.format(date);
        listView.setRefreshTime(time);
    }
    
    // Reloads the app list from the first page
    static void refreshAppList(OfferAppActivity activity)
    {
        // The gateway's page index is reset to -1, and pull-up loading is turned off before the
        // request, so no load-more can start while the first ten are fetched again.
        RequestAppListGateway.recordPageIndex = -1;
        activity.listView.setPullLoadEnable(false);
        RequestAppListGateway.refreshAppList(activity, 10, new RefreshResponseListener(activity));
    }
    
    public static void setActivityListener(OfferWallStateListener activityListener)
    {
        OfferAppActivity.activityListener = activityListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // AppId and AppKey live in static fields of GetSessionIdRequest. After the process is
        // recreated they are restored here from the Bundle written in onSaveInstanceState, before
        // loadNextPage can send any request.
        if (savedInstanceState != null)
        {
            GetSessionIdRequest.setAppId(savedInstanceState.getInt("AppId", 0));
            GetSessionIdRequest.setAppKey(savedInstanceState.getString("AppKey"));
        }
        Intent intent = getIntent();
        // The extra key is spelled "oriention". A missing extra reads as 0 and gives landscape, 1
        // gives portrait, and any other value follows the sensor.
        int orientation = intent.getIntExtra("oriention", 0);
        if (orientation == 0)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (orientation == 1)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        
        // Values 0 to 5 choose the title style, and a missing extra reads as 0, which gives BLUE.
        int style = intent.getIntExtra("style", 0);
        
        switch(style)
        {
            case 0:
                titleStyle = DianJinPlatform.TitleStyle.BLUE;
                break;
            case 1:
                titleStyle = DianJinPlatform.TitleStyle.BROWN;
                break;
            case 2:
                titleStyle = DianJinPlatform.TitleStyle.GREEN;
                break;
            case 3:
                titleStyle = DianJinPlatform.TitleStyle.ROSY;
                break;
            case 4:
                titleStyle = DianJinPlatform.TitleStyle.ORANGE;
                break;
            case 5:
                titleStyle = DianJinPlatform.TitleStyle.BLACK;
                break;
        }
        // Android requires window features to be requested before any content is added, so this
        // call must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootlayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        
        RelativeLayout bar = new RelativeLayout(this);
        // The bar is 50dp tall, and its height in pixels is used again below as the side of the
        // square image view.
        RelativeLayout.LayoutParams barLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        
        bar.setLayoutParams(barLayoutParams);
        
        // The background image name follows the title style; the back button's normal and pressed
        // images are chosen the same way below.
        String barBackgroundFileName = "";
        switch(titleStyle)
        {
            case BLUE:
                barBackgroundFileName = "dianjin_backnavigationbg.png";
                break;
            case BROWN:
                barBackgroundFileName = "dianjin_navbar_brown.png";
                break;
            case GREEN:
                barBackgroundFileName = "dianjin_navbar_green.png";
                break;
            case ROSY:
                barBackgroundFileName = "dianjin_navbar_rosy.png";
                break;
            case ORANGE:
                barBackgroundFileName = "dianjin_navbar_orange.png";
                break;
            case BLACK:
                barBackgroundFileName = "dianjin_navbar_black.png";
                break;
        }
        bar.setBackgroundDrawable(ResourceHelper.getDrawable(this, barBackgroundFileName));
        
        // 返回按钮
        Button backButton = new Button(this);
        backButton.setGravity(Gravity.CENTER);
        backButton.setText("返回");
        backButton.setTextColor(Color.WHITE);
        backButton.setTextSize(14);
        String normal = "", press = "";
        
        switch(titleStyle)
        {
            case BLUE:
                normal = "dianjin_back_normal.png";
                press = "dianjin_back_press.png";
                break;
            case BROWN:
                normal = "dianjin_bt_brown.png";
                press = "dianjin_bt_brown_click.png";
                break;
            case GREEN:
                normal = "dianjin_bt_green.png";
                press = "dianjin_bt_green_click.png";
                break;
            case ROSY:
                normal = "dianjin_bt_rosy.png";
                press = "dianjin_bt_rosy_click.png";
                break;
            case ORANGE:
                normal = "dianjin_bt_orange.png";
                press = "dianjin_bt_orange_click.png";
                break;
            case BLACK:
                normal = "dianjin_bt_black.png";
                press = "dianjin_bt_black_click.png";
                break;
            default:
                normal = "dianjin_back_normal.png";
                press = "dianjin_back_press.png";
                break;
        }
        
        StateListDrawable returnButtonStateDrawable = new StateListDrawable();
        
        Drawable pressDrawable = ResourceHelper.getDrawable(this, press);
        
        // The pressed state has to be added before the empty state set. StateListDrawable uses the
        // first entry that matches, and an empty set matches every state.
        returnButtonStateDrawable.addState(new int[] { android.R.attr.state_pressed },
                        pressDrawable);
        
        Drawable normalDrawable = ResourceHelper.getDrawable(this, normal);
        
        returnButtonStateDrawable.addState(new int[] {}, normalDrawable);
        
        backButton.setBackgroundDrawable(returnButtonStateDrawable);
        
        int buttonWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        int buttonHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
                        new ViewGroup.LayoutParams(buttonWidth, buttonHeight));
        
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        // This 6dp value is also used as the image view's right margin and the title's top margin.
        int leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        
        backButtonParams.leftMargin = leftMargin;
        
        bar.addView(backButton, backButtonParams);
        backButton.setOnClickListener(new BackClickListener(this));
        
        ImageView imageView = new ImageView(this);
        
        // The image view is a square as tall as the bar, centred vertically and pinned to the
        // right edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        barLayoutParams.height, barLayoutParams.height);
        
        params.setMargins(0, 0, leftMargin, 0);
        
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        bar.addView(imageView, params);
        
        TextView recommend = new TextView(this);
        
        recommend.setText("精品软件推荐");
        int textViewHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        // The title spans the full bar width at 45dp high and is centred inside the 50dp bar.
        RelativeLayout.LayoutParams recommendlp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, textViewHeight));
        
        recommendlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        recommendlp.topMargin = leftMargin;
        recommend.setGravity(Gravity.CENTER);
        recommend.setTextSize(18);
        recommend.setTextColor(Color.WHITE);
        recommend.setLayoutParams(recommendlp);
        bar.addView(recommend);
        
        rootLayout.addView(bar);
        
        String backgroundImageFileName = "dianjin_listviewbackground.png";
        rootLayout.setBackgroundDrawable(ResourceHelper.getDrawable(this, backgroundImageFileName));
        
        listView = new XListView(this);
        // The adapter is handed the shared app list, and how many rows it shows is set through
        // setCount in loadNextPage.
        mListAppAdapter = new OfferAppAdapter(this, GetAppListRequest.allAppInfoList);
        listView.setAdapter(mListAppAdapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        rootLayout.addView(listView);
        setContentView(rootLayout);
        
        // The listener hears 1 here, once the content is set, and hears 0 from onDestroy.
        if (activityListener != null)
        {
            activityListener.onOfferWallState(1);
        }
        // If the shared list already holds apps from an earlier visit, the first ten appear
        // without any request; otherwise the first server request is sent from here.
        loadNextPage();
        updateRefreshTime();
    }
    
    @Override
    protected void onDestroy()
    {
        loadedCount = 0;
        if (activityListener != null)
        {
            activityListener.onOfferWallState(0);
        }
        super.onDestroy();
    }
    
    @Override
    public void onLoadMore()
    {
        // Posting with zero delay runs the task after the XListView callback has returned, not
        // inside it.
        handler.postDelayed(new LoadMoreTask(this), 0);
    }
    
    @Override
    public void onRefresh()
    {
        handler.postDelayed(new RefreshTask(this), 0);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // On every return to this screen, packageList is cleared before judgeAdListInstallState
        // runs, and the adapter is redrawn afterwards so the rows reflect the result.
        AppManager.packageList = null;
        AppManager.judgeAdListInstallState(this);
        mListAppAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saved here so that onCreate can read both values back if the process is recreated.
        outState.putInt("AppId", GetSessionIdRequest.getAppId());
        outState.putString("AppKey",
                        GetSessionIdRequest.getAppKey());
        super.onSaveInstanceState(outState);
    }
}
