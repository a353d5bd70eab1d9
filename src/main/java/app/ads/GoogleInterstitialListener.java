/*
 * Google interstitial listener for the Downloads screen, used as the fallback after a Facebook
 * load error. It shows the ad once loaded and shares the file after the ad closes, or right away
 * if loading fails.
 */
package app.ads;

import android.util.Log;

import com.allanix.instantdo.Downloads;
import com.google.android.gms.ads.AdListener;

import java.io.File;

public class GoogleInterstitialListener extends AdListener {

    public final Downloads downloads;
    public final File file;

    public GoogleInterstitialListener(Downloads downloads, File file) {
        this.downloads = downloads;
        this.file = file;
    }

    @Override
    public void onAdLoaded() {

        if (downloads.googleInterstitialAd != null && downloads.googleInterstitialAd.isLoaded())
            downloads.googleInterstitialAd.show();

        downloads.progressDialog.dismiss();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // A failed load shares the file at once, logs the error code and then closes the progress
        // dialog.
        downloads.shareFile(file);
        Log.e("BANNERAD", "" + i);

        downloads.progressDialog.dismiss();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();


    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClosed() {
        downloads.shareFile(file);
    }

    @Override
    public void onAdClicked() {

    }
}
