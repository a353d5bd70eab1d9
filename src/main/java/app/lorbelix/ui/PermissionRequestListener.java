package app.lorbelix.ui;

import android.Manifest;
import android.content.DialogInterface;

import c.i.e.a;

import com.allanix.instantdo.lorbelix.StoriesActivity;

/**
 * On a button click, passes the activity, the READ_EXTERNAL_STORAGE permission and code 1 to a.n.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    final public StoriesActivity activity;
    public PermissionRequestListener(StoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        a.n(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
