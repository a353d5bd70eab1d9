package app.ads;

import android.view.View;

import com.allanix.instantdo.FullProfile;

import d.a.b.q;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseListener implements q.b_2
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
        // The overlay is hidden before parsing, so it goes away even when parsing throws. result
        // must be a JSONObject.
        profile.progressOverlay.setVisibility(View.GONE);
        try {
            FullProfile.parseUsers(this.profile, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
