/*
 * Volley success callback that hides the progress overlay and passes the response to
 * FullProfile.parseUsers. The raw result is cast to JSONObject, so the request must deliver one.
 * This listener refreshes the adapter only when parsing fails.
 */
package app.ads;

import android.view.View;
import android.widget.Toast;

import com.allanix.instantdo.FullProfile;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseListener implements Response.Listener
{
    public final FullProfile profile;
    public ProfileResponseListener(FullProfile profile)
    {
        super();
        this.profile = profile;
    }
    @Override
    public void onResponse(Object result)
    {
        JSONObject response = (JSONObject) result;
        profile.progressOverlay.setVisibility(View.GONE);
        try {
            FullProfile.parseUsers(this.profile, response);
        } catch (JSONException e) {
            e.printStackTrace();
            // A partly read list is still shown, and the failure is told like a failed request.
            profile.adapter.notifyDataSetChanged();
            Toast.makeText(profile.getApplicationContext(), "Error in Searching", Toast.LENGTH_LONG).show();
        }
    }
}
