package app.ads;

import android.view.View;
import android.widget.Toast;

import com.allanix.instantdo.FullProfile;

import d.a.b.q;
import d.a.b.u;

/**
 * Error callback for the profile request. It hides the progress overlay that startDownload showed.
 */
public class ProfileErrorListener2 implements q.a {
    public final FullProfile profile;

    public ProfileErrorListener2(FullProfile profile) {
        this.profile = profile;
    }

    @Override
    public void a(u VolleyError) {
        Toast.makeText(profile.getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
        profile.progressOverlay.setVisibility(View.GONE);
    }
}
