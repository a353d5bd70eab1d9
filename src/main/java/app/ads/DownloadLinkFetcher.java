package app.ads;

import android.util.Log;

import com.allanix.instantdo.ProfilePage;

import d.e.a.a.a.g.b_2;

import f.a.f.c_2;
import f.a.h.f_2;
import f.a.j.d_2;

import java.io.IOException;

import org.json.JSONException;

/**
 * using JSoup to fetch direct download link from the site
 */

public class DownloadLinkFetcher implements Runnable {
    public final String shortcode;
    public final ProfilePage profilePage;

    public DownloadLinkFetcher(ProfilePage profilePage, String shortcode) {
        this.profilePage = profilePage;
        this.shortcode = shortcode;
    }

    @Override
    public void run() {
        String downloadUrl = "https://www.instadp.com/fullsize/" + shortcode;
        Log.d("JSOUP", "Running " + downloadUrl);

        // A failed fetch is logged and ends the run without starting a download.
        f_2 doc = null;
        try {
            doc = ((c_2) b_2.l(downloadUrl)).b();
        } catch (IOException e) {
            Log.d("JSOUP", e.toString());
        }
        if (doc == null) {
            return;
        }

        b_2.Y("download-btn");
        // Takes the href of the first element matched for download-btn, so the page must contain
        // one.
        downloadUrl = b_2.j(new d_2.k("download-btn"), doc).get(0).c("href");
        Log.d("JSOUP", downloadUrl);

        try {
            // Errors from starting the download are only printed.
            ProfilePage.startDownloadService(profilePage, downloadUrl);

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
