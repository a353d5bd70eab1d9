package app.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

/**
 * Pairs a Facebook and a Google manager that share the same context and key.
 */
public class AdLoaderManager {

    public AdManager fb;
    public AdsInitializer google;

    public AdLoaderManager(Context context, String key){
        fb = new AdManager(context, key);
        google = new AdsInitializer(context, key);
    }

    /**
     * Starts loading a google and a facebook interstitial in the background.
     */
    public void loadInterstitial(String googleInterstitialUnitId, boolean forShow, String fbInterstitialPlacementId, boolean appIsB, boolean force_show_google) {
        // The flag is cleared before loading starts. A repeated call does nothing for this network
        // until the flag is set true again.
        if (google.interstitialLoadAllowed) {
            google.interstitialLoadAllowed = false;
            google.interstitialAd = new InterstitialAd(google.context);
            google.interstitialAd.setAdUnitId(googleInterstitialUnitId);
            // Each load listener gets the other network's manager as well as its own.
            google.interstitialAd.setAdListener(new AdStateListener(google, forShow, googleInterstitialUnitId, force_show_google, fb));
            google.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (fb.interstitialLoadAllowed) {
            fb.interstitialLoadAllowed = false;
            fb.interstitialAd = new com.facebook.ads.InterstitialAd(fb.context, fbInterstitialPlacementId);
            InterstitialDismissListener listener = new InterstitialDismissListener(fb, force_show_google, google);
            fb.interstitialAd.loadAd(fb.interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
        }
    }

    /**
     * load native ads to views
     * @param originalView first view passed to the loaders
     * @param replacementView second view passed to the loaders
     * @param googleAdUnitId ad unit if for google
     * @param fbPlacementId placement id for facebook
     * @param prefer service to load: 1 for google, 2 for facebook
     * @param canReplace 0 for a plain load of the chosen service
     */
    public void loadNativeAd(View originalView, View replacementView, String googleAdUnitId, String fbPlacementId, int prefer, int canReplace) {

        // A prefer value other than 1 or 2 loads nothing. In plain mode (canReplace 0), Google
        // fills originalView while Facebook fills replacementView.
        if (prefer == 1) {

            if (canReplace == 0)
                google.loadNativeAd(originalView, googleAdUnitId);
            else if (google.nativeLoadAllowed) {
                google.nativeLoadAllowed = false;
                AdLoader.Builder builder = new AdLoader.Builder(google.context, googleAdUnitId);
                builder.forUnifiedNativeAd(new NativeAdLoadedListener(google, replacementView, originalView));
                // Video in Google native ads starts muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                builder.withAdListener(new FallbackAdListener(google, originalView, canReplace, replacementView, fbPlacementId, googleAdUnitId)).build()
                        .loadAd(new AdRequest.Builder().build());
            }
        } else if (prefer == 2) {
            if (canReplace == 0)
                fb.loadNativeAd(replacementView, fbPlacementId);
            else if (fb.nativeLoadAllowed) {
                fb.nativeLoadAllowed = false;
                fb.nativeAd = new NativeAd(fb.context, fbPlacementId);
                NativeFallbackListener listener = new NativeFallbackListener(fb, replacementView, canReplace, originalView, googleAdUnitId, fbPlacementId);
                fb.nativeAd.loadAd(fb.nativeAd.buildLoadAdConfig().withAdListener(listener).build());
            }
        }
    }

    /**
     * load facebook banner ad into given views
     * @param bgView view passed to the banner listener
     * @param frontView view to load the ad in when {@code prefer} is 0
     * @param fKey facebook placement id
     * @param prefer 0 for a plain load into {@code frontView}
     */
    public void loadBannerAd(View bgView, View frontView, String fKey, int prefer) {

        // Any nonzero prefer loads through the listener, and only while bannerLoadAllowed is true.
        // The flag is cleared before the load.
        if (prefer == 0) {
            fb.loadBannerAd(frontView, fKey);
        } else if (fb.bannerLoadAllowed) {
            fb.bannerLoadAllowed = false;
            fb.nativeBannerAd = new NativeBannerAd(fb.context, fKey);
            BannerAdListener listener = new BannerAdListener(fb, frontView, prefer, bgView, fKey);
            fb.nativeBannerAd.loadAd(fb.nativeBannerAd.buildLoadAdConfig().withAdListener(listener).build());
        }
    }
}
