/*
 * Takes a loaded unified native ad, hides the loading view and swaps the ad into the container.
 * The owner's previous native ad is destroyed and the new one is stored on the owner. A fresh ad
 * view is then inflated, filled by AdsInitializer.populateUnifiedAdView and placed as the
 * container's only child.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.allanix.instantdo.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final View loadingView;
    public final View adContainer;
    public final AdsInitializer owner;


    public NativeAdLoadedListener(AdsInitializer owner, View loadingView, View adContainer) {
        this.owner = owner;
        this.loadingView = loadingView;
        this.adContainer = adContainer;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // With no container the new ad is neither stored nor shown, and owner.nativeAd keeps its
        // old value.
        if (adContainer != null) {


            adContainer.setVisibility(View.VISIBLE);

            if (owner.nativeAd != null) {
                owner.nativeAd.destroy();
            }

            owner.nativeAd = unifiedNativeAd;
            // adContainer must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout frameLayout = (FrameLayout) adContainer;
            LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            UnifiedNativeAdView adContent = (UnifiedNativeAdView) inflater.inflate(R.layout.google_native_ad_unified, null);

            AdsInitializer.populateUnifiedAdView(owner, unifiedNativeAd, adContent);

            frameLayout.removeAllViews();
            frameLayout.addView(adContent);
        }
    }
}
