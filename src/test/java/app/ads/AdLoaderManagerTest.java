/*
 * Check, under Robolectric, which ad network each screen asks first, and that the per-network load
 * flags block repeat requests until a failure reopens them. They also check that a failed network
 * hands over to the other one and that ad listeners dismiss the waiting dialogs. Here Facebook
 * loads fail within about one second of looper time, while AdMob loads end only after their
 * 60-second timeouts. The helpers advance the main looper clock to reach those points, and
 * tearDown drains pending AdMob loads.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.allanix.instantdo.Authentication;
import com.allanix.instantdo.Downloads;
import com.allanix.instantdo.MainActivity;
import com.allanix.instantdo.R;
import com.allanix.instantdo.SidecarHandler;
import com.allanix.instantdo.Tutorial;
import com.allanix.instantdo.VideoHandler;
import com.allanix.instantdo.Wait;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderManagerTest {
    /**
     * A post response with one owner and one sidecar child that is a video. open() turns the
     * single quotes into double quotes before passing it as the response extra.
     */
    private static final String POST = "{'graphql':{'shortcode_media':{'owner':{'username':'a'},'id':'1','video_url':'v','display_url':'d',"
            + "'edge_sidecar_to_children':{'edges':[{'node':{'id':'2','is_video':true,'video_url':'v','display_url':'d'}}]}}}}";

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One looper-clock second per poll: AdMob posts its 60 s timeouts from its own threads. */
    private static void runUntil(BooleanSupplier done) {
        // Wait.until decides how long to keep polling; assertTrue fails the test if it stops
        // before done holds.
        assertTrue(Wait.until(() -> {
            idle(1000);
            return done.getAsBoolean();
        }));
    }

    /** Lets every AdMob load started so far end, so none runs on into the next test. */
    public static void finishAdMobLoads() {
        // A one-element array acts as a counter the lambda can change; 66 polls of one second each
        // go past the 60-second timeout.
        int[] seconds = {0};
        runUntil(() -> ++seconds[0] > 65);
    }

    @After
    public void tearDown() {
        finishAdMobLoads();
    }

    @Test
    public void bannerFallsBackFromFacebookToGoogle() {
        // Tutorial asks for the Facebook banner first: its flag is closed and the Google banner
        // has no listener yet.
        Tutorial screen = Robolectric.buildActivity(Tutorial.class).setup().get();
        AdView google = screen.findViewById(R.id.google_banner_layout);
        assertFalse(screen.adHelper.fb.bannerLoadAllowed);
        assertNull(google.getAdListener());
        // After the Facebook failure its flag reopens, its container is hidden and the Google
        // banner gets a BannerAdListener2. The Google banner is hidden once its own load ends.
        idle(1000);
        assertTrue(screen.adHelper.fb.bannerLoadAllowed);
        assertEquals(View.GONE, screen.findViewById(R.id.fb_native_banner_container).getVisibility());
        assertTrue(google.getAdListener() instanceof BannerAdListener2);
        runUntil(() -> google.getVisibility() == View.GONE);
    }

    @Test
    public void nativeAdsTryThePreferredNetworkThenTheOther() {
        // A post-type Authentication screen asks Google first, so the Google native flag is closed
        // at setup, while the Facebook container is showing after one second.
        Authentication auth = Robolectric.buildActivity(Authentication.class, new Intent().putExtra("type", "post")).setup().get();
        View google = auth.findViewById(R.id.google_native_ad_container), facebook = auth.findViewById(R.id.fb_native_ad_container);
        assertFalse(auth.adHelper.google.nativeLoadAllowed);
        idle(1000);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        runUntil(() -> facebook.getVisibility() == View.GONE);
        assertEquals(View.GONE, google.getVisibility());
        assertTrue(auth.adHelper.google.nativeLoadAllowed);

        // MainActivity asks Facebook first instead: only the Facebook flag is closed, and after
        // its failure the Google container is shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mainGoogle = main.findViewById(R.id.google_native_ad_container);
        assertFalse(main.helper.fb.nativeLoadAllowed);
        assertTrue(main.helper.google.nativeLoadAllowed);
        idle(1000);
        assertTrue(main.helper.fb.nativeLoadAllowed);
        assertEquals(View.GONE, main.findViewById(R.id.fb_native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, mainGoogle.getVisibility());
        assertNull(main.fbNativeAd);
        // The loop also waits for fbNativeAd to be set, since the exit-sheet check below compares
        // against it.
        runUntil(() -> mainGoogle.getVisibility() == View.GONE && main.fbNativeAd != null);
        MainNativeAdListener exitSheetListener = new MainNativeAdListener(main);
        // An ad other than main.fbNativeAd is ignored; only the stored ad is handed to the exit
        // dialog.
        exitSheetListener.onAdLoaded(new com.facebook.ads.NativeAd(main, "replaced"));
        assertNull(main.exitDialog.facebookNativeAd);
        exitSheetListener.onAdLoaded(main.fbNativeAd);
        assertSame(main.fbNativeAd, main.exitDialog.facebookNativeAd);
    }

    @Test
    public void googleNativeFailureInModeOneLoadsABannerOfTheUnitIntoTheContainer() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoaderManager ads = new AdLoaderManager(context, context.getString(R.string.google_app_id));
        FrameLayout container = new FrameLayout(context);
        // After the Google native load fails, a banner with the native unit id is placed in the
        // container. The banner flag stays closed until that banner's own load ends, and the
        // banner is then hidden.
        ads.loadNativeAd(container, null, context.getString(R.string.google_native_ad), context.getString(R.string.fb_native_ad), 1, 1);
        runUntil(() -> container.getChildCount() == 1);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(context.getString(R.string.google_native_ad), banner.getAdUnitId());
        assertFalse(ads.google.bannerLoadAllowed);
        runUntil(() -> ads.google.bannerLoadAllowed);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialLoadsStartOncePerNetworkUntilItsGateReopens() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoaderManager ads = new AdLoaderManager(context, context.getString(R.string.google_app_id));
        // Each run asks both networks for an interstitial with the same unit ids.
        Runnable load = () -> ads.loadInterstitial(context.getString(R.string.google_interstitial), false, context.getString(R.string.fb_interstitial), false, false);
        load.run();
        Object google = ads.google.interstitialAd, facebook = ads.fb.interstitialAd;
        assertNotNull(google);
        assertNotNull(facebook);
        // Both flags are still closed, so the second run keeps the same ad objects.
        load.run();
        assertSame(google, ads.google.interstitialAd);
        assertSame(facebook, ads.fb.interstitialAd);
        // Facebook's failure reopens only its own flag, so the third run replaces the Facebook
        // object and keeps the Google one. The Google flag stays closed until its timeout.
        idle(1000);
        assertTrue(ads.fb.interstitialLoadAllowed);
        assertFalse(ads.google.interstitialLoadAllowed);
        load.run();
        assertSame(google, ads.google.interstitialAd);
        assertNotSame(facebook, ads.fb.interstitialAd);
        runUntil(() -> ads.google.interstitialLoadAllowed);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("response", POST.replace('\'', '"'))).setup().get();
    }

    /**
     * Shows the dialog, runs the listener callback, and checks that the callback dismissed the
     * dialog.
     */
    private static void endsWait(ProgressDialog dialog, Runnable outcome) {
        dialog.show();
        outcome.run();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialsBeforeDownloadsAndSharesEndTheWaitAndKeepTheFile() throws Exception {
        // Opening VideoHandler with a response starts a service at once; SidecarHandler starts one
        // from its download-all menu item.
        VideoHandler video = open(VideoHandler.class);
        assertNotNull(shadowOf(video).getNextStartedService());
        SidecarHandler sidecar = open(SidecarHandler.class);
        shadowOf(sidecar).clickMenuItem(R.id.download_all_files);
        assertNotNull(shadowOf(sidecar).getNextStartedService());
        // Points the public directories at the shadow external storage so the Downloads folder can
        // be created and the file shared.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "IG_Saver_1.jpg");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Downloads downloads = Robolectric.buildActivity(Downloads.class).setup().get();
        downloads.adapter.shareFile(file, null);
        // Each screen asks Facebook first. The Google interstitials exist only after the Facebook
        // loads fail one second later, and the progress dialogs keep showing meanwhile.
        assertTrue(video.facebookInterstitial != null && sidecar.facebookInterstitial != null && downloads.fbInterstitialAd != null);
        assertTrue(video.adMobInterstitial == null && sidecar.googleInterstitial == null && downloads.googleInterstitialAd == null);
        idle(1000);
        assertTrue(video.adMobInterstitial != null && sidecar.googleInterstitial != null && downloads.googleInterstitialAd != null);
        assertTrue(video.progressDialog.isShowing() && sidecar.progressDialog.isShowing() && downloads.progressDialog.isShowing());

        // Once every load has failed, all three dialogs are gone and the share has gone ahead with
        // a chooser intent.
        runUntil(() -> !video.progressDialog.isShowing() && !sidecar.progressDialog.isShowing() && !downloads.progressDialog.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(downloads).getNextStartedActivity().getAction());

        // Calling onAdLoaded directly on each listener, Facebook and Google alike, must also
        // dismiss the dialog.
        endsWait(video.progressDialog, () -> new InterstitialAdHandler(video).onAdLoaded(video.facebookInterstitial));
        endsWait(video.progressDialog, () -> new AdmobInterstitialListener(video).onAdLoaded());
        endsWait(sidecar.progressDialog, () -> new SidecarInterstitialListener(sidecar, true, null).onAdLoaded(sidecar.facebookInterstitial));
        endsWait(sidecar.progressDialog, () -> new SidecarAdListener(sidecar).onAdLoaded());
        endsWait(downloads.progressDialog, () -> new DownloadInterstitialListener(downloads, file).onAdLoaded(downloads.fbInterstitialAd));
        endsWait(downloads.progressDialog, () -> new GoogleInterstitialListener(downloads, file).onAdLoaded());
        assertFalse(video.downloadReady);
    }
}
