package app.ads;

import android.util.Log;

import com.allanix.instantdo.ProfilePage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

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
        Document doc = null;
        try {
            doc = Jsoup.connect(downloadUrl).get();
        } catch (IOException e) {
            Log.d("JSOUP", e.toString());
        }
        if (doc == null) {
            return;
        }

        // Takes the href of the first element matched for download-btn. A page without one ends
        // the run like a failed fetch.
        Element downloadButton = doc.getElementsByClass("download-btn").first();
        if (downloadButton == null) {
            return;
        }
        downloadUrl = downloadButton.attr("href");
        Log.d("JSOUP", downloadUrl);

        try {
            // Errors from starting the download are only printed.
            ProfilePage.startDownloadService(profilePage, downloadUrl);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
