/*
 * Builds its header and footer in the constructor and adds them to the list; the header's click
 * listener is built with this list, and a footer click calls onLoadMore. Each action sets a busy
 * flag that blocks repeats until the owner calls stopRefresh or stopLoadMore, and the pull flags
 * decide whether a click does anything.
 */
package com.norvania.customcontrol;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带表头和表尾的列表：点击表头刷新（显示状态与上次刷新时间），点击表尾加载更多。
 */
public class XListView extends ListView
{
    public interface IXListViewListener
    {
        void onRefresh();
        
        void onLoadMore();
    }
    
    /** 表头：状态与刷新时间 */
    static final class HeaderView extends LinearLayout
    {
        final TextView state;
        
        final TextView time;
        
        HeaderView(Context context)
        {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            state = new TextView(context);
            time = new TextView(context);
            addView(state);
            addView(time);
        }
        
        int getContentHeight()
        {
            return getHeight();
        }
    }
    
    /** 表头状态 0 普通，1 正在刷新，2 正在加载 */
    private static final String[] STATE_TEXT = { "点击刷新", "正在刷新...", "正在加载..." };
    
    HeaderView contentView;
    
    /** 表头内容的高度，布局完成后由 ContentHeightUpdater 填入 */
    int contentHeight;
    
    private final TextView footerView;
    
    private IXListViewListener listener;
    
    private boolean pullRefreshEnable = true;
    
    private boolean pullLoadEnable = false;
    
    private boolean refreshing = false;
    
    private boolean loadingMore = false;
    
    public XListView(Context context)
    {
        super(context);
        contentView = new HeaderView(context);
        contentView.setOnClickListener(new RefreshClickListener(this));
        addHeaderView(contentView);
        // Starts the header on the state 0 text; the time line stays empty until setRefreshTime.
        setListViewIsLoading(0);
        
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("查看更多");
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // loadingMore stays true until stopLoadMore, so further clicks during a load are
                // ignored; a listener must be set first.
                if (pullLoadEnable && !loadingMore)
                {
                    loadingMore = true;
                    footerView.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
        addFooterView(footerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new ContentHeightUpdater(this));
    }
    
    public void setXListViewListener(IXListViewListener listener)
    {
        this.listener = listener;
    }
    
    public void setPullRefreshEnable(boolean enable)
    {
        pullRefreshEnable = enable;
    }
    
    public void setPullLoadEnable(boolean enable)
    {
        pullLoadEnable = enable;
        // GONE takes the footer out of the layout, not just out of sight.
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }
    
    public void setListViewIsLoading(int state)
    {
        // state indexes STATE_TEXT, so only 0, 1 and 2 are valid; any other value throws.
        contentView.state.setText(STATE_TEXT[state]);
    }
    
    public void setRefreshTime(String time)
    {
        contentView.time.setText(time);
    }
    
    /** 点击表头时刷新 */
    void refresh()
    {
        // With refresh disabled the header still shows but clicking it does nothing.
        if (pullRefreshEnable && !refreshing)
        {
            refreshing = true;
            setListViewIsLoading(1);
            listener.onRefresh();
        }
    }
    
    public void stopRefresh()
    {
        // Clears the flag and shows the state 0 text even if no refresh was running.
        refreshing = false;
        setListViewIsLoading(0);
    }
    
    public void stopLoadMore()
    {
        // Restores the footer's text so the next click can load again.
        loadingMore = false;
        footerView.setText("查看更多");
    }
}
