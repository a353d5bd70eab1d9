/*
 * Volley error callback for the profile request started in UserListAdapter.startDownload. It shows
 * a Network Error toast and hides the FullProfile progress overlay that startDownload showed.
 */
package app.ads;

import android.view.View;
import android.widget.Toast;

import com.allanix.instantdo.FullProfile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileErrorListener2 implements Response.ErrorListener {
    public final FullProfile profile;

    public ProfileErrorListener2(FullProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(profile.getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
        profile.progressOverlay.setVisibility(View.GONE);
    }
}
