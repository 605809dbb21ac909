/*
 * Click listener that calls refresh() on the XListView it was built with.
 */
package com.norvania.customcontrol;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    private XListView listView;
    
    RefreshClickListener(XListView listView)
    {
        this.listView = listView;
    }
    
    @Override
    public final void onClick(View view)
    {
        listView.refresh();
    }
}
