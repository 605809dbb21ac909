/*
 * A Runnable that calls loadNextPage on the given OfferAppActivity when it runs.
 */
package com.nd.dianjin.activity;

final class LoadMoreTask implements Runnable
{
    private final OfferAppActivity activity;
    
    LoadMoreTask(OfferAppActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.loadNextPage();
    }
}
