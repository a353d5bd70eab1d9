/*
 * Volley success callback for the profile request. It passes the JSON response to
 * FullProfile.openUserProfile and shows an Error toast if that throws JSONException.
 */
package app.ads;

import android.widget.Toast;

import com.allanix.instantdo.FullProfile;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseListener2 implements Response.Listener {
    public final FullProfile profile;

    public ProfileResponseListener2(FullProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onResponse(Object object) {
        // The cast holds because the request is sent as a JsonObjectRequest.
        JSONObject response = (JSONObject) object;

        try {
            profile.openUserProfile(response);
        } catch (JSONException e) {
            Toast.makeText(profile.getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
