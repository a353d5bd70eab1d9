/*
 * Dialog button handler that closes its dialog on any button press and does nothing else.
 */
package app.ads;

import android.content.DialogInterface;

import com.allanix.instantdo.MainActivity;

public class DismissClickListener2 implements DialogInterface.OnClickListener{

    public final MainActivity activity;

    public DismissClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button just closes the dialog.
        dialog.dismiss();
    }
}
