/*
 * Receives native ad callbacks for MainActivity. When the ad held in activity.fbNativeAd finishes
 * loading, it passes that ad to the exit dialog along with the current unified ad; the other
 * callbacks do nothing.
 */
package app.ads;

import com.allanix.instantdo.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public class MainNativeAdListener implements NativeAdListener {
    
    public final MainActivity activity;

    public MainNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores an ad that is no longer the activity's current one, for example an older request
        // finishing after a newer one replaced fbNativeAd.
        if (activity.fbNativeAd == null || activity.fbNativeAd != ad) {
            return;
        }

        activity.exitDialog.setNativeAds(activity.unifiedNativeAd, activity.fbNativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
