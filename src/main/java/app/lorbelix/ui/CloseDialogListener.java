/*
 * Click handler that keeps the StoriesActivity it was given and, on any click, dismisses that
 * activity's exitDialog without looking at the clicked view.
 */
package app.lorbelix.ui;

import android.view.View;

import com.allanix.instantdo.lorbelix.StoriesActivity;

public class CloseDialogListener implements View.OnClickListener {
    final public StoriesActivity activity;
    public CloseDialogListener(StoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
