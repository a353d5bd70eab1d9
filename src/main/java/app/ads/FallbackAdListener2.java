/*
 * Listens to a Google ad request and, if it fails to load, falls back to loading a
 * com.facebook.ads native ad on MainActivity, handled by MainNativeAdListener.
 */
package app.ads;

import com.allanix.instantdo.MainActivity;
import com.allanix.instantdo.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;

public class FallbackAdListener2 extends AdListener {

    public final MainActivity activity;

    public FallbackAdListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Replaces activity.fbNativeAd before loading, so MainNativeAdListener's identity check
        // accepts only this latest request.
        activity.fbNativeAd = new NativeAd(activity, activity.getString(R.string.fb_native_ad));
        MainNativeAdListener nativeAdListener = new MainNativeAdListener(activity);
        activity.fbNativeAd.loadAd(
                activity.fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }
}
