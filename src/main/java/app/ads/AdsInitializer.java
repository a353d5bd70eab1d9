/*
 * Keeps one app's ad state for the Google Mobile Ads library: the constructor initializes the
 * library, loadNativeAd and loadBannerAd start requests, and populateUnifiedAdView fills a native
 * ad layout once an ad has arrived. Each load method checks its own flag and closes it before
 * requesting, so a second call made while a request is out returns at once. Reopening a flag is
 * left to the listener objects passed with the request. The native and banner loads are
 * independent, and one instance can run both at the same time.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allanix.instantdo.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Holds one AdMob unified native ad and interstitial, and loads banners into ad containers. Each
 * kind has a load flag: it goes false when a request starts and the listeners set it true again.
 */
public class AdsInitializer
{
    public UnifiedNativeAd nativeAd;

    public InterstitialAd interstitialAd;

    /**
     * Kept for loadNativeAd, which builds its AdLoader from it; loadBannerAd uses the container's
     * own context instead.
     */
    public Context context;

    public String placementId;

    public boolean bannerLoadAllowed = true;

    public boolean nativeLoadAllowed = true;

    public boolean interstitialLoadAllowed = true;

    /**
     * id is handed to MobileAds.initialize, so it is the app id rather than an ad unit id; the
     * unit ids come with each load call. Every flag starts open.
     */
    public AdsInitializer(Context ctx, String id)
    {
        MobileAds.initialize(ctx, id);
        this.context = ctx;
        this.placementId = id;
        this.bannerLoadAllowed = true;
        this.nativeLoadAllowed = true;
        this.interstitialLoadAllowed = true;
    }

    /**
     * Expects adView's layout to contain all nine ad_* ids: if one is absent its getter returns
     * null, and the cast or setVisibility call that follows throws. Each optional asset that the
     * ad lacks is hidden. The icon uses GONE so its space collapses, while the others use
     * INVISIBLE and keep their space. The headline is set without a null check.
     */
    public static void populateUnifiedAdView(AdsInitializer adLoader, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
    {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is registered and filled, so the ad is attached to
        // the finished view.
        adView.setNativeAd(nativeAd);

        VideoController videoController = nativeAd.getVideoController();
        // Lifecycle callbacks are attached only for ads with video content; image-only ads skip
        // them.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoEndLogger(adLoader));
        }
    }

    /**
     * id is the native ad unit id. The flag is cleared before the request, so a call made while
     * one is pending is dropped, not queued.
     */
    public void loadNativeAd(final View adView, String id)
    {
        if(!this.nativeLoadAllowed) return;
        this.nativeLoadAllowed = false;
        AdLoader.Builder builder = new AdLoader.Builder(context, id);
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, null, adView));
        // Mode 0 makes the failure listener only hide adView, with no replacement load.
        builder.withAdListener(new FallbackAdListener(this, adView, 0, null, null, null)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * adView must be a ViewGroup; otherwise the casts below throw ClassCastException.
     */
    public void loadBannerAd(final View adView, String id)
    {
        if(!this.bannerLoadAllowed) return;
        this.bannerLoadAllowed = false;
        // adView is an ad container: a banner of unit id made here replaces what it holds.
        AdView googleBanner = new AdView(adView.getContext());
        googleBanner.setAdSize(AdSize.BANNER);
        googleBanner.setAdUnitId(id);
        ((ViewGroup) adView).removeAllViews();
        ((ViewGroup) adView).addView(googleBanner);
        // The container is made visible at once, before the banner has finished loading.
        adView.setVisibility(View.VISIBLE);
        googleBanner.setAdListener(new BannerAdListener2(this, googleBanner));
        googleBanner.loadAd(new AdRequest.Builder().build());
    }
}
