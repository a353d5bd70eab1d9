package app.ads;

import com.allanix.instantdo.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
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
        NativeAd nativeAd = activity.fbNativeAd;
        // Ignore callbacks for any ad other than the activity's current one, such as an ad that
        // has since been replaced.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        // The exit dialog gets both the current Google ad and this one.
        activity.exitDialog.setNativeAds(activity.unifiedNativeAd, nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
