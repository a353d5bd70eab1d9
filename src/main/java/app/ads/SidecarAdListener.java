/*
 * Google Mobile Ads listener for a SidecarHandler's interstitial. When loading finishes it shows
 * the interstitial if it is loaded. It dismisses the activity's progress dialog on both load and
 * failure, so the wait indicator closes in either case. Other events are ignored.
 */
package app.ads;

import com.allanix.instantdo.SidecarHandler;
import com.google.android.gms.ads.AdListener;

public class SidecarAdListener extends AdListener
{
    public final SidecarHandler activity;

    public SidecarAdListener(SidecarHandler activity)
    {
        super();
        this.activity = activity;
    }


    public void onAdLoaded() {
        if(activity.googleInterstitial != null && activity.googleInterstitial.isLoaded())
        {
            activity.googleInterstitial.show();
        }
        activity.progressDialog.dismiss();
    }

    public void onAdFailedToLoad(int errorCode)
    {
        activity.progressDialog.dismiss();
    }

    public void onAdImpression(){super.onAdImpression();}
    public void onAdOpened(){}
    public void onAdClicked(){}
    public void onAdLeftApplication(){}
    public void onAdClosed(){}
}
