/*
 * Loads Audience Network native and native-banner ads and fills inflated layouts with their
 * assets. The constructor turns test mode off and initializes the SDK before any ad object is
 * created. Each load method builds a new ad object and stores it in a public field. It then
 * attaches a listener whose onAdLoaded checks that the loaded ad is still the one in that field
 * before passing it to the matching static render method. Load-allowed flags gate the requests: a
 * load clears its flag, and an error or a logged impression sets it again, so a call made while a
 * request is pending returns at once.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanix.instantdo.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class AdManager
{
    /**
     * Most recent ad requested by loadNativeAd; listeners compare the loaded Ad with this
     * reference so that callbacks from a replaced request are dropped.
     */
    public NativeAd nativeAd;

    public InterstitialAd interstitialAd;

    /**
     * Most recent banner requested by loadBannerAd; BannerAdListener also reads it to match its
     * load callback.
     */
    public NativeBannerAd nativeBannerAd;

    /**
     * Used to inflate layouts and to build ad and option views; fallback listeners also pass it on
     * when they create another loader.
     */
    public Context context;

    /**
     * Kept from the constructor, but the load methods take their own id argument; fallback
     * listeners pass this value when they build a second loader.
     */
    public String placementId;

    /**
     * Gate for loadBannerAd: false while a banner request is pending, and set true again on error
     * or impression, by this class or by BannerAdListener.
     */
    public boolean bannerLoadAllowed = true;

    /**
     * Gate for loadNativeAd, cleared and reopened in the same way by this class and by
     * NativeFallbackListener.
     */
    public boolean nativeLoadAllowed = true;

    /**
     * Not read in this class; InterstitialDismissListener sets it true on dismissal, error or
     * impression.
     */
    public boolean interstitialLoadAllowed = true;

    public AdManager(Context ctx, String id)
    {
        AdSettings.setTestMode(false);
        // Runs in the constructor, so the SDK is initialized before this instance creates any ad
        // object.
        AudienceNetworkAds.initialize(ctx);
        this.context = ctx;
        this.placementId = id;
        this.bannerLoadAllowed = true;
        this.nativeLoadAllowed = true;
        this.interstitialLoadAllowed = true;
    }

    /**
     * Renders a loaded native banner into adContainer. An exception from inflation, a cast or the
     * SDK is caught and printed, so a failure leaves the container as the failing step left it
     * instead of crashing the caller.
     */
    public static void renderBannerAd(AdManager adLoader, NativeAdLayout adContainer, NativeBannerAd nativeBannerAd)
    {
        try
        {
            // Detaches the ad from views of an earlier render before the new views are registered
            // at the end.
            nativeBannerAd.unregisterView();
            LayoutInflater inflater = LayoutInflater.from(adLoader.context);
            // attachToRoot is false, so the view is added explicitly only after the container is
            // emptied.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_banner_ad_layout, adContainer, false);
            // Cleared first, so a second render replaces the banner instead of stacking another.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // The choices container is emptied and given a new AdOptionsView at index 0, so
            // repeated renders don't stack option icons.
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(adLoader.context, nativeBannerAd, adContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            MediaView nativeIcon = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE, unlike GONE, keeps the button's space, so the row layout stays in place
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
            // Only the title and the call-to-action button are clickable; the icon is passed on
            // its own as the media view.
            ArrayList<View> clickable = new ArrayList<>();
            clickable.add(nativeAdTitle);
            clickable.add(nativeAdCallToAction);
            nativeBannerAd.registerViewForInteraction(adView, nativeIcon, clickable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
        /**
         * Follows the same steps as renderBannerAd for a full native ad and adds body text and a
         * large media view. It has no try/catch, so a missing view id or a failed cast throws to
         * the caller, which here is an ad listener callback.
         */
        public static void renderNativeAd(AdManager adLoader, NativeAdLayout adContainer, NativeAd nativeAd)
    {
        nativeAd.unregisterView();
        adContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(adLoader.context);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, adContainer, false);
        adContainer.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(adLoader.context, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        ArrayList<View> clickable = new ArrayList<>();
        clickable.add(nativeAdTitle);
        clickable.add(nativeAdCallToAction);
        // Media view and icon view are passed as separate arguments, and clicks are again limited
        // to the title and the button.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickable);
    }
    /**
     * Requests a native ad for the given placement and renders it into adView, which must be a
     * NativeAdLayout when it is not null. Returns without doing anything while an earlier request
     * still holds the gate.
     */
    public void loadNativeAd(final View adView, String id)
    {
        if(!this.nativeLoadAllowed) return;
        // Closed before the request so overlapping calls are dropped. Only onError or
        // onLoggingImpression reopen it, so an ad that has loaded but logged no impression keeps
        // later calls returning early.
        this.nativeLoadAllowed = false;
        // Replacing the field makes callbacks from an older request fail the identity check in
        // onAdLoaded.
        nativeAd = new NativeAd(context, id);
        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                AdManager.this.nativeLoadAllowed = true;
                // On failure the slot is hidden, so no empty placeholder stays on screen.
                if(adView != null)
                {
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Ignores a callback whose ad is no longer the current one, for example after a
                // newer loadNativeAd call has replaced it.
                if (nativeAd == null || nativeAd != ad)
                {
                    return;
                }
                if(adView != null)
                {
                    adView.setVisibility(View.VISIBLE);
                    renderNativeAd(AdManager.this, (NativeAdLayout) adView, nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                AdManager.this.nativeLoadAllowed = true;
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Banner counterpart of loadNativeAd, with the same gate and identity check. Unlike it,
     * onError leaves adView's visibility unchanged, and onAdLoaded renders without changing
     * visibility.
     */
    public void loadBannerAd(final View adView, String id)
    {
        if(!this.bannerLoadAllowed) return;
        this.bannerLoadAllowed = false;
        nativeBannerAd = new NativeBannerAd(context, id);
        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad)
            {

            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                AdManager.this.bannerLoadAllowed = true;
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                if (nativeBannerAd == null || nativeBannerAd != ad)
                {
                    return;
                }
                renderBannerAd(AdManager.this, (NativeAdLayout) adView, nativeBannerAd);

            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                AdManager.this.bannerLoadAllowed = true;
            }
        };

        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
}
