/*
 * Dialog button handler that starts the Authentication activity from a FullProfile, passing the
 * url and the fixed extras type=login and actionto=profile. The button index is ignored, so every
 * button it is attached to behaves the same.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.Intent;

import com.allanix.instantdo.Authentication;
import com.allanix.instantdo.FullProfile;

public class LoginClickListener implements DialogInterface.OnClickListener
{
    public final FullProfile profile;
    public final String url;

    public LoginClickListener(FullProfile profile, String url){
        super();
        this.profile = profile;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Intent loginIntent = new Intent(this.profile, Authentication.class);
        loginIntent.putExtra("url", this.url);
        loginIntent.putExtra("type", "login");
        loginIntent.putExtra("actionto", "profile");
        this.profile.startActivity(loginIntent);
    }
}
