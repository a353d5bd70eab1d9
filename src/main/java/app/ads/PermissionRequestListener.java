/*
 * Dialog button handler that asks the system for read access to external storage for MainActivity.
 */
package app.ads;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.allanix.instantdo.MainActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public PermissionRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result reaches the activity's onRequestPermissionsResult with request code 1,
        // whichever button was pressed.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                1
        );
    }
}
