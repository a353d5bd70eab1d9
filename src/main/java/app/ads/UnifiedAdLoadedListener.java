/*
 * Stores each newly loaded Google unified native ad on MainActivity and passes it to the exit
 * dialog together with the activity's current fbNativeAd.
 */
package app.ads;

import com.allanix.instantdo.MainActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MainActivity activity;

    public UnifiedAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // release the previously loaded ad before replacing it
        if(activity.unifiedNativeAd!=null){
            activity.unifiedNativeAd.destroy();
        }
        // Stored before setNativeAds, so a later MainNativeAdListener callback passes this same
        // ad.
        activity.unifiedNativeAd = ad;
        activity.exitDialog.setNativeAds(ad, activity.fbNativeAd);
    }
}
