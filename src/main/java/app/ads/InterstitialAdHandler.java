/*
 * Listens to a Facebook interstitial on VideoHandler. Once it loads, the ad is shown, the download
 * is marked ready and the progress dialog is closed. A load error instead builds an AdMob
 * interstitial on the same VideoHandler, and AdmobInterstitialListener then repeats those
 * show-and-dismiss steps.
 */
package app.ads;

import com.allanix.instantdo.R;
import com.allanix.instantdo.VideoHandler;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHandler implements com.facebook.ads.InterstitialAdListener {
    public final VideoHandler videoHandler;

    public InterstitialAdHandler(VideoHandler handler) {
        videoHandler = handler;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (videoHandler.facebookInterstitial != null && videoHandler.facebookInterstitial.isAdLoaded()) {
            videoHandler.facebookInterstitial.show();
            videoHandler.downloadReady = true;

        }

        // This runs even when the ad was not shown, so the dialog closes on every successful load.
        videoHandler.progressDialog.dismiss();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Fall back to an AdMob interstitial when the Facebook one fails
        videoHandler.adMobInterstitial = new InterstitialAd(videoHandler);
        // The unit id comes from the google_interstitial string resource. The dialog stays open on
        // this path until AdmobInterstitialListener dismisses it when the new load ends.
        videoHandler.adMobInterstitial.setAdUnitId(videoHandler.getString(R.string.google_interstitial));
        videoHandler.adMobInterstitial.setAdListener(new AdmobInterstitialListener(videoHandler));
        videoHandler.adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
