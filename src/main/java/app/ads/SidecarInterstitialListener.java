/*
 * Audience Network interstitial listener for a SidecarHandler. A successful load shows the
 * activity's interstitial if it reports loaded, then dismisses the progress dialog. An error
 * starts the activity's Google interstitial load instead and does not touch the dialog here. The
 * showOnLoad and file fields are stored but never read in this class.
 */
package app.ads;

import com.allanix.instantdo.SidecarHandler;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class SidecarInterstitialListener implements InterstitialAdListener
{
    public final SidecarHandler activity;
    public final boolean showOnLoad;
    public final FileItem file;

    public SidecarInterstitialListener(SidecarHandler activity, boolean showOnLoad, FileItem file)
    {
        this.activity = activity;
        this.showOnLoad = showOnLoad;
        this.file = file;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
    }
    @Override
    public void onInterstitialDismissed(Ad ad)
    {
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        activity.loadGoogleInterstitial();
    }
    @Override
    public void onAdLoaded(Ad ad) {
        if(activity.facebookInterstitial != null && activity.facebookInterstitial.isAdLoaded())
        {
            activity.facebookInterstitial.show();
        }
        activity.progressDialog.dismiss();
    }
    @Override
    public void onAdClicked(Ad ad) {
    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
