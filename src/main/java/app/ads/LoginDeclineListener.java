/*
 * Handles the Later button of the private-account login dialog built in UserListAdapter; a click
 * does nothing beyond the dialog's own dismissal.
 */
package app.ads;

import android.content.DialogInterface;

import com.allanix.instantdo.FullProfile;

public class LoginDeclineListener implements android.content.DialogInterface.OnClickListener {
    public final FullProfile profile;

    public LoginDeclineListener(FullProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
