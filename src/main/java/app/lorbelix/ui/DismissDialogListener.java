/*
 * Dialog button handler that dismisses whichever dialog delivers the click, for any button index,
 * so one instance can serve any button of any dialog.
 */
package app.lorbelix.ui;

import android.content.DialogInterface;

import com.allanix.instantdo.lorbelix.StoriesActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final public StoriesActivity activity;
    public DismissDialogListener(StoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
