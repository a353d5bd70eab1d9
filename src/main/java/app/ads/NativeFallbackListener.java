/*
 * Native ad listener with a fallback chosen by mode, working like BannerAdListener but for full
 * native ads. A loaded ad is rendered into primaryView only if it is still the manager's current
 * nativeAd, and secondaryView is hidden. On error the manager's gate reopens and primaryView is
 * hidden. Mode 1 then loads placementId into secondaryView through a new AdsInitializer, and mode
 * 2 asks the same manager for fallbackPlacementId in primaryView.
 */
package app.ads;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

public class NativeFallbackListener implements NativeAdListener
{
    public final AdManager adManager;
    public final View primaryView;
    public final int mode;
    public final View secondaryView;
    public final String placementId;
    public final String fallbackPlacementId;

    public NativeFallbackListener(AdManager adLoader, View primaryView, int mode, View secondaryView, String placementId, String fallbackPlacementId)
    {
        this.adManager = adLoader;
        this.primaryView = primaryView;
        this.mode = mode;
        this.secondaryView = secondaryView;
        this.placementId = placementId;
        this.fallbackPlacementId = fallbackPlacementId;
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        if (adManager.nativeAd == null || adManager.nativeAd != ad) {
            return;
        }
        if (secondaryView != null)
        {
            secondaryView.setVisibility(View.GONE);
        }
        if(primaryView != null)
        {
            primaryView.setVisibility(View.VISIBLE);
            AdManager.renderNativeAd(adManager, (NativeAdLayout) primaryView, adManager.nativeAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        adManager.nativeLoadAllowed = true;
        if(primaryView != null)
        {
            primaryView.setVisibility(View.GONE);
        }

        if(mode == 1)
        {
            AdsInitializer loader = new AdsInitializer(adManager.context, adManager.placementId);
            // Unlike the banner fallback, no gate on the new loader is checked before this call.
            loader.loadNativeAd(secondaryView, placementId);

        }

        if(mode == 2)
        {
            // Relies on the gate reopened at the top of onError. The retry uses loadNativeAd's own
            // listener, so this fallback does not run a second time.
            adManager.loadNativeAd(primaryView, fallbackPlacementId);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        adManager.nativeLoadAllowed = true;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad)
    {
    }
}
