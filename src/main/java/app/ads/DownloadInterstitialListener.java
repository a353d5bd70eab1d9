/*
 * Facebook interstitial listener for the Downloads screen. Once the ad loads, it is shown and the
 * progress dialog closes, and dismissing the ad shares the file. If loading fails, it falls back
 * to a Google interstitial whose listener carries the same file, so sharing still happens on that
 * path.
 */
package app.ads;

import com.allanix.instantdo.Downloads;
import com.allanix.instantdo.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class DownloadInterstitialListener implements InterstitialAdListener {

    public final Downloads downloads;
    public final File file;

    public DownloadInterstitialListener(Downloads downloads, File file) {
        this.downloads = downloads;
        this.file = file;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        downloads.shareFile(file);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // Replaces downloads.googleInterstitialAd. GoogleInterstitialListener shares the file when
        // that ad closes or fails to load, and it also closes the progress dialog that this path
        // leaves open.
        downloads.googleInterstitialAd = new InterstitialAd(downloads);
        downloads.googleInterstitialAd.setAdUnitId(downloads.getString(R.string.google_interstitial));
        downloads.googleInterstitialAd.setAdListener(new GoogleInterstitialListener(downloads, file));

        // load the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        downloads.googleInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Shows the ad only if the Facebook ad held by downloads is still set and loaded; the
        // progress dialog closes either way.
        if (downloads.fbInterstitialAd != null && downloads.fbInterstitialAd.isAdLoaded())
            downloads.fbInterstitialAd.show();

        downloads.progressDialog.dismiss();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
