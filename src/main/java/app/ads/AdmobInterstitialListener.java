/*
 * Handles events of the AdMob interstitial that InterstitialAdHandler sets up as a fallback on
 * VideoHandler. A successful load shows the ad and marks the download ready, and both success and
 * failure dismiss VideoHandler's progress dialog.
 */
package app.ads;

import com.allanix.instantdo.VideoHandler;
import com.google.android.gms.ads.AdListener;

public class AdmobInterstitialListener extends AdListener {
    public final VideoHandler videoHandler;

    public AdmobInterstitialListener(VideoHandler handler) {
        videoHandler = handler;
    }

    @Override
    public void onAdLoaded() {
        if (videoHandler.adMobInterstitial != null && videoHandler.adMobInterstitial.isLoaded()) {
            videoHandler.adMobInterstitial.show();
            videoHandler.downloadReady = true;

        }
        // This runs whether or not the ad could be shown, so the dialog never stays up after a
        // load result.
        videoHandler.progressDialog.dismiss();
    }

    @Override
    public void onAdFailedToLoad(int code) {
        videoHandler.progressDialog.dismiss();
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }


}
