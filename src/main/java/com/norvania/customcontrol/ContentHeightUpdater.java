/*
 * One-shot layout listener: after a layout pass it copies contentView.getContentHeight() into
 * XListView.contentHeight, then removes itself so later layouts leave the value alone.
 */
package com.norvania.customcontrol;

import android.view.ViewTreeObserver;

/**
 * Updates list view's content height once layout is done.
 */
final class ContentHeightUpdater implements ViewTreeObserver.OnGlobalLayoutListener
{
    private XListView listView;
    
    ContentHeightUpdater(XListView listView)
    {
        this.listView = listView;
    }
    
    @Override
    public final void onGlobalLayout()
    {
        listView.contentHeight = listView.contentView.getContentHeight();
        
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
