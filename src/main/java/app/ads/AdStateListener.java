/*
 * Reacts to interstitial ad events for an AdsInitializer. A successful load can show the owner's
 * interstitial at once. A failed load, leaving the app, closing or an impression each set the
 * owner's interstitialLoadAllowed flag back to true, so another load can start. On close it can
 * also show a second interstitial held by an AdManager, if that one has already loaded.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class AdStateListener extends AdListener {

    public final boolean autoShow;
    public final String target;
    public final AdsInitializer owner;
    public final boolean showAfterClose;
    public final AdManager interstitialHolder;

    public AdStateListener(AdsInitializer owner, boolean autoShow, String target, boolean showAfterClose, AdManager holder) {
        this.owner = owner;
        this.autoShow = autoShow;
        this.target = target;
        this.showAfterClose = showAfterClose;
        this.interstitialHolder = holder;
    }


    @Override
    public void onAdLoaded() {

        // Showing needs autoShow, a non-null target and the owner's ad reporting loaded; target is
        // only checked for null.
        if (autoShow && target != null) {
            if (owner.interstitialAd.isLoaded()) {
                owner.interstitialAd.show();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        owner.interstitialLoadAllowed = true;
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
        owner.interstitialLoadAllowed = true;
    }

    @Override
    public void onAdClosed() {
        owner.interstitialLoadAllowed = true;

        if (showAfterClose && interstitialHolder != null) {
            if (interstitialHolder.interstitialAd != null && interstitialHolder.interstitialAd.isAdLoaded()) {
                interstitialHolder.interstitialAd.show();
            }
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        owner.interstitialLoadAllowed = true;
    }
}
