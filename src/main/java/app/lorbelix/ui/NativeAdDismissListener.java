/*
 * Dialog dismiss listener that runs each time the StoriesActivity exitDialog closes. It asks the
 * AdLoaderManager to load a new native ad into that dialog's google and fb ad containers, using ad
 * unit names from string resources and passing through two fixed integers.
 */
package app.lorbelix.ui;

import android.content.DialogInterface;

import com.allanix.instantdo.R;
import com.allanix.instantdo.lorbelix.StoriesActivity;

import app.ads.AdLoaderManager;

public class NativeAdDismissListener implements DialogInterface.OnDismissListener {
    public final StoriesActivity activity;
    public final AdLoaderManager adLoader;

    public NativeAdDismissListener(StoriesActivity activity, AdLoaderManager adLoader) {
        this.activity = activity;
        this.adLoader = adLoader;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        adLoader.loadNativeAd(activity.exitDialog.findViewById(R.id.google_native_ad_container),
                activity.exitDialog.findViewById(R.id.fb_native_ad_container),
                activity.getString(R.string.google_native_ad),
                activity.getString(R.string.fb_native_ad), 1, 2);
    }
}
