package app.ads;

import android.view.View;
import android.widget.Toast;

import com.allanix.instantdo.FullProfile;

import d.a.b.q;
import d.a.b.u;

public class ProfileErrorListener implements q.a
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
    public void a(u error)
    {
        // Any request error hides the progress overlay and shows the query in a long toast built
        // on the application context.
        this.profile.progressOverlay.setVisibility(View.GONE);
        Toast.makeText(this.profile.getApplicationContext(), "Error in Searching "+this.query, Toast.LENGTH_LONG).show();
    }
}
