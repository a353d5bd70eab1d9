/*
 * Interstitial listener that reopens an AdManager's interstitial gate on dismissal, on error or
 * when an impression is logged. When showOnDismiss is set, dismissing the ad also shows the
 * loader's interstitial if that one is already loaded, so a second ad can follow the first. The
 * other callbacks do nothing.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialDismissListener implements InterstitialAdListener
{
    public final AdManager adManager;
    public final boolean showOnDismiss;
    public final AdsInitializer loader;

    public InterstitialDismissListener(AdManager adLoader, boolean showOnDismiss, AdsInitializer loader)
    {
        this.adManager = adLoader;
        this.showOnDismiss = showOnDismiss;
        this.loader = loader;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
    }
    @Override
    public void onInterstitialDismissed(Ad ad)
    {
        adManager.interstitialLoadAllowed = true;
        if(showOnDismiss)
        {
            if(loader != null)
            {
                // Shows an ad only if it is already loaded; nothing is requested here, so a
                // missing or pending ad is skipped.
                if(loader.interstitialAd != null && loader.interstitialAd.isLoaded())
                {
                    loader.interstitialAd.show();
                }
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        adManager.interstitialLoadAllowed = true;
    }
    @Override
    public void onAdLoaded(Ad ad)
    {

    }
    @Override
    public void onAdClicked(Ad ad)
    {

    }
    @Override
    public void onLoggingImpression(Ad ad)
    {
        adManager.interstitialLoadAllowed = true;
    }
}
