/*
 * A Runnable that starts a refresh of the given activity through the static refreshAppList.
 */
package com.nd.dianjin.activity;

final class RefreshTask implements Runnable
{
    private final OfferAppActivity activity;
    
    RefreshTask(OfferAppActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        OfferAppActivity.refreshAppList(activity);
    }
}
