/*
 * Volley error callback for a profile search: on any failure it hides the FullProfile's progress
 * overlay and shows a long toast naming the query. The error's details are not used.
 */
package app.ads;

import android.view.View;
import android.widget.Toast;

import com.allanix.instantdo.FullProfile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileErrorListener implements Response.ErrorListener
{
    public final FullProfile profile;
    public final String query;

    public ProfileErrorListener(FullProfile profile, String query)
    {
        super();
        this.profile = profile;
        this.query = query;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        this.profile.progressOverlay.setVisibility(View.GONE);
        Toast.makeText(this.profile.getApplicationContext(), "Error in Searching "+this.query, Toast.LENGTH_LONG).show();
    }
}
