/*
 * Handles a native ad that failed to load by hiding its view and, depending on mode, trying a
 * different ad source. Impressions and leaving the app only reopen the owner's nativeLoadAllowed
 * flag.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class FallbackAdListener extends AdListener {
    public final AdsInitializer owner;
    public final View view;
    public final View fallbackView;
    public final int mode;
    public final String query;
    public final String fallbackUrl;

    public FallbackAdListener(AdsInitializer owner,
                              View view,
                              int mode,
                              View fallbackView,
                              String query, String fallbackUrl) {
        this.owner = owner;
        this.view = view;
        this.mode = mode;
        this.fallbackView = fallbackView;
        this.query = query;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Reset first, so a new native load is allowed even when a fallback load starts below.
        owner.nativeLoadAllowed = true;

        if (view != null) {
            view.setVisibility(View.GONE);
        }

        // Fall back to another ad source depending on the mode
        if (mode == 2) {
            // Mode 2 builds a fresh AdManager from the owner's context and placementId and loads a
            // native ad into fallbackView with query. Mode 1 loads a banner into the same, now
            // hidden, view with fallbackUrl. Any other mode only hides the view.
            new AdManager(owner.context, owner.placementId).loadNativeAd(fallbackView, query);
        }

        if (mode == 1) {
            owner.loadBannerAd(view, fallbackUrl);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        owner.nativeLoadAllowed = true;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        owner.nativeLoadAllowed = true;
    }
}
