/*
 * Dialog button listener that only dismisses the dialog; the banner passed to the constructor is
 * not kept.
 */
package com.nd.dianjin;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    DismissDialogListener(OfferBanner banner)
    {}
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
