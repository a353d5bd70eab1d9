/*
 * Dialog button listener that only closes the dialog; it does not keep the adapter passed to its
 * constructor.
 */
package app.ads;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener
{
    public DismissClickListener(final DownloadsAdapter downloadsAdapter) {
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
