/*
 * Ties a banner AdView's visibility to its load result. A failure, leaving the app, closing or an
 * impression each reopen the owner's bannerLoadAllowed flag.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class BannerAdListener2 extends AdListener {
    public final AdsInitializer owner;
    public final AdView adView;

    public BannerAdListener2(AdsInitializer owner, AdView adView) {
        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        owner.bannerLoadAllowed = true;
        // Logs the numeric error code under the BANNERAD tag; the empty-string prefix turns the
        // int into text.
        Log.e("BANNERAD", "" + i);

        if (adView != null) {
            // GONE rather than INVISIBLE, so a failed banner takes no layout space.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {
        owner.bannerLoadAllowed = true;
    }

    @Override
    public void onAdClosed() {
        owner.bannerLoadAllowed = true;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        owner.bannerLoadAllowed = true;
    }
}
