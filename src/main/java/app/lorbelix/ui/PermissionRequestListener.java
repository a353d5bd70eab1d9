package app.lorbelix.ui;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.allanix.instantdo.lorbelix.StoriesActivity;

/**
 * On a button click, passes the activity, the READ_EXTERNAL_STORAGE permission and code 1 to
 * ActivityCompat.requestPermissions.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    final public StoriesActivity activity;
    public PermissionRequestListener(StoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
