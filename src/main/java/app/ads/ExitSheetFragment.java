package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allanix.instantdo.R;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Shows at most one native ad at a time. Google is preferred, and Facebook is used only if its ad
 * is loaded. Each show method hides the other network's container before filling its own.
 */
public class ExitSheetFragment extends BottomSheetDialogFragment {

    public ExitSheetListener listener;
    public Context context;

    public UnifiedNativeAd googleNativeAd;
    public NativeAd facebookNativeAd;

    public interface ExitSheetListener {
        void exitApp();
    }


    /**
     * Hides the Facebook container first, then returns silently if getView() has no Google
     * container. A fresh ad view is inflated on every call.
     */
    public void showGoogleAd(UnifiedNativeAd ad) {

        View fb = getView().findViewById(R.id.fb_native_ad_container);
        if (fb != null) fb.setVisibility(View.GONE);

        View view = getView().findViewById(R.id.google_native_ad_container);
        if (view == null) return;

        view.setVisibility(View.VISIBLE);
        FrameLayout container = (FrameLayout) view;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it only becomes attached through addView at the end of this
        // method.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.google_native_ad_unified , null);

        // Registers each asset view so the SDK knows which child shows which asset. The casts
        // below need the layout ids to have exactly these view types.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // Optional assets are hidden when the ad doesn't provide them.
        if (ad.getBody() == null) {
            // Missing text assets use INVISIBLE, so they keep their space and the layout does not
            // shift between ads.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        // Unlike the other assets, a missing icon uses GONE, which collapses its space.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Bind the populated view to the native ad.
        adView.setNativeAd(ad);

        // Get the video controller for the ad.
        VideoController videoController = ad.getVideoController();

        // A VideoEndWatcher is attached only when the ad carries video.
        if (videoController.hasVideoContent()) {
            // Watch the video lifecycle of the ad.
            videoController.setVideoLifecycleCallbacks(new VideoEndWatcher(this));
        }

        // Clearing the container first means repeated calls from onViewCreated and setNativeAds
        // replace the ad view instead of stacking a second one.
        container.removeAllViews();
        container.addView(adView);
    }


    /**
     * Mirrors showGoogleAd for Facebook. It hides the Google container and returns if there is no
     * Facebook container. It inflates with the context field rather than getContext().
     */
    public void showFacebookAd(NativeAd ad) {

        View view = getView().findViewById(R.id.google_native_ad_container);
        if (view != null) view.setVisibility(View.GONE);

        View fView = getView().findViewById(R.id.fb_native_ad_container);
        if (fView == null) return;

        fView.setVisibility(View.VISIBLE);

        NativeAdLayout container = (NativeAdLayout) fView;

        // Unregister any view previously bound to the ad
        ad.unregisterView();

        // Add the Ad view into the ad container.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, container, false);
        // Inflated with attachToRoot false, so this explicit addView is the only attach.
        container.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, container);
        adChoicesContainer.removeAllViews();
        // Index 0 places the ad options view first in its container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // The call-to-action text is set even when the button is hidden. INVISIBLE keeps its slot.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // The clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable. The media and icon views are
        // passed to the SDK separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Either ad may be null here. setNativeAds can supply them later.
     */
    public ExitSheetFragment(ExitSheetListener listener, Context context, UnifiedNativeAd googleNativeAd, NativeAd facebookNativeAd) {
        this.listener = listener;
        this.context = context;
        this.googleNativeAd = googleNativeAd;
        this.facebookNativeAd = facebookNativeAd;
    }

    /**
     * Used when the system re-creates the sheet; onAttach then takes the listener and context from
     * the activity, and the activity hands the ads on through setNativeAds.
     */
    public ExitSheetFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null) {
            listener = (ExitSheetListener) context;
            this.context = context;
        }
    }

    /**
     * Always stores both ads, but shows one only when isAdded() is true. It uses the same
     * Google-then-Facebook order as onViewCreated.
     */
    public void setNativeAds(UnifiedNativeAd googleNativeAd, NativeAd facebookNativeAd){
        this.googleNativeAd = googleNativeAd;
        this.facebookNativeAd = facebookNativeAd;

        if (isAdded()) {
            if (googleNativeAd != null) showGoogleAd(googleNativeAd);
            else if (facebookNativeAd != null && facebookNativeAd.isAdLoaded())
                showFacebookAd(facebookNativeAd);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_exit, container, false);

        TextView id_bottom_exit = view.findViewById(R.id.id_bottom_exit);

        // exitApp runs before dismiss().
        id_bottom_exit.setOnClickListener(view1 -> {
            listener.exitApp();
            dismiss();
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // If neither ad is usable, both containers stay as the layout defines them.
        if (googleNativeAd != null) showGoogleAd(googleNativeAd);
        else if (facebookNativeAd != null && facebookNativeAd.isAdLoaded())
            showFacebookAd(facebookNativeAd);
    }
}
