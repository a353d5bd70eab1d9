/*
 * Receives load results for an interstitial requested by a UserStoriesActivity. On success it
 * shows the activity's interstitialAd, but only if that field is non-null and reports itself
 * loaded. On failure, retryLoad picks the activity's general failure handler or the per-story one,
 * which also receives the story. Both results then dismiss the activity's progressDialog, so that
 * field has to be set before any result arrives.
 */
package app.lorbelix.ui;

import com.allanix.instantdo.lorbelix.UserStoriesActivity;
import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener2 extends AdListener {
    public final UserStoriesActivity activity;
    public final boolean retryLoad;
    public final StoryUser story;

    public InterstitialAdListener2(UserStoriesActivity activity, boolean retryLoad, StoryUser story) {
        this.activity = activity;
        this.retryLoad = retryLoad;
        this.story = story;
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        // Admob ad is displayed, dismiss the progress dialog
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        if (this.retryLoad)
            UserStoriesActivity.handleAdFailure(activity);
        else
            UserStoriesActivity.handleAdFailureForStory(activity, story);

        activity.progressDialog.dismiss();
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
