/*
 * Closes the offer wall by calling finish on the activity it was built with.
 */
package com.nd.dianjin.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    private final OfferAppActivity activity;
    
    BackClickListener(OfferAppActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
