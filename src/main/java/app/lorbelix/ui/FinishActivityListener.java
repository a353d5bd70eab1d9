/*
 * Click handler that finishes the StoriesActivity passed to its constructor, closing that screen
 * when the bound view is clicked.
 */
package app.lorbelix.ui;

import android.view.View;

import com.allanix.instantdo.lorbelix.StoriesActivity;

public class FinishActivityListener implements View.OnClickListener {
    final public StoriesActivity activity;
    public FinishActivityListener(StoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
