/*
 * Listens to a native banner request made through an AdManager and applies a fallback chosen by
 * mode. On load it checks that the ad is still the manager's current banner, then shows
 * bannerView, hides secondaryView and renders the banner. On error it reopens the manager's banner
 * gate and hides bannerView. Mode 1 then requests a Google Mobile Ads banner in secondaryView
 * through a new AdsInitializer, and mode 2 retries the same native placement on the manager.
 */
package app.ads;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdListener implements NativeAdListener
{
    public final AdManager adManager;
    public final View bannerView;
    public final int mode;
    public final View secondaryView;
    public final String placementId;

    public BannerAdListener(AdManager adLoader, View bannerView, int mode, View secondaryView, String placementId)
    {
        this.adManager = adLoader;
        this.bannerView = bannerView;
        this.mode = mode;
        this.secondaryView = secondaryView;
        this.placementId = placementId;
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        if (adManager.nativeBannerAd == null || adManager.nativeBannerAd != ad)
        {
            return;
        }
        if(bannerView != null)
        {
            bannerView.setVisibility(View.VISIBLE);
        }
        if(secondaryView != null)
        {
            secondaryView.setVisibility(View.GONE);
        }
        AdManager.renderBannerAd(adManager, (NativeAdLayout) bannerView, adManager.nativeBannerAd);
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        adManager.bannerLoadAllowed = true;
        if(bannerView != null)
        {
            bannerView.setVisibility(View.GONE);
        }


        if(mode == 1)
        {
            // fall back to a Google banner in the secondary view
            AdsInitializer loader = new AdsInitializer(adManager.context, adManager.placementId);
            // The new loader's gate is checked and closed here, and the loader is handed to
            // BannerAdListener2 together with the banner view.
            if(loader.bannerLoadAllowed)
            {
                loader.bannerLoadAllowed = false;
                // In mode 1, secondaryView must be an AdView, or this cast throws.
                AdView googleBanner = (AdView) secondaryView;
                googleBanner.setAdListener(new BannerAdListener2(loader, googleBanner));
                googleBanner.loadAd(new AdRequest.Builder().build());
            }
        }

        if(mode == 2)
        {
            // Relies on the gate reopened at the start of onError, without which loadBannerAd
            // would return at once. The retry goes through loadBannerAd, whose own listener
            // handles the result, so this fallback runs only once.
            adManager.loadBannerAd(bannerView, placementId);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        // An impression reopens the gate, so a later load call can refresh the slot.
        adManager.bannerLoadAllowed = true;
    }

    @Override
    public void onMediaDownloaded(Ad ad)
    {}

    @Override
    public void onAdClicked(Ad ad)
    {}
}
