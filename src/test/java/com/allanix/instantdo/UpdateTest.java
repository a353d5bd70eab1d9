/*
 * Drives the in-app update checks of MainActivity and StoriesActivity against the Play Core
 * FakeAppUpdateManager. Two Robolectric shadows redirect the code under test: Factory makes
 * AppUpdateManagerFactory.create return the static fake, and Flow records the request code given
 * to the four-argument startUpdateFlowForResult before forwarding to the options-based overload.
 * Each test must call updateAvailable before start so the screen picks up a fresh fake. setUp
 * resets requestCode and marks the user as logged in past first start, and the After hook finishes
 * pending ad loads.
 */
package com.allanix.instantdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.allanix.instantdo.lorbelix.StoriesActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;

import app.ads.AdLoaderManagerTest;

/** The screens get the library's FakeAppUpdateManager from AppUpdateManagerFactory.create; the flow's request code is recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UpdateTest.Factory.class, UpdateTest.Flow.class})
public class UpdateTest {
    // Read by the Factory shadow on every create call; replaced by updateAvailable, so each screen
    // built afterwards sees that fake.
    static FakeAppUpdateManager fake;
    // Zero means no flow was started; setUp resets it before each test.
    static int requestCode;

    @Implements(AppUpdateManagerFactory.class)
    public static class Factory {
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    @Implements(FakeAppUpdateManager.class)
    public static class Flow {
        @RealObject
        FakeAppUpdateManager real;

        @Implementation
        protected boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int code) {
            // The code is recorded before forwarding, so tests can check which code the screen
            // used whatever the fake then does with the flow.
            requestCode = code;
            return real.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(type), code);
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Skipping first start and being logged in keeps the screens from opening the tutorial or
        // the login screen, which StartTest and StoriesTest show they do otherwise.
        app.getSharedPreferences("prefs", 0).edit().putBoolean("firstStart", false).putBoolean("loggedin", true).commit();
        requestCode = 0;
    }

    private static void updateAvailable(int allowedType) {
        fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // The fake reports version code 2 as available, with allowedType as the only allowed
        // update type.
        fake.setUpdateAvailable(2, allowedType);
    }

    @After
    public void finishAdMobLoads() {
        AdLoaderManagerTest.finishAdMobLoads();
    }

    private static Activity start(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Idling lets the fake's update-info result reach the screen on the main thread before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void flexibleUpdateStartsAtStartAndDownloadedUpdateInstallsFromSnackbar() {
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, StoriesActivity.class)) {
            updateAvailable(AppUpdateType.FLEXIBLE);
            Activity activity = start(screen);
            // Both screens must start the flow with request code 25, the same code the other test
            // feeds back through onActivityResult.
            assertEquals(25, requestCode);
            assertEquals(AppUpdateType.FLEXIBLE, (int) fake.getTypeForUpdateInProgress());
            fake.userAcceptsUpdate();
            fake.downloadStarts();
            fake.downloadCompletes();
            // Thirty seconds of looper time lets the screen react to the completed download and
            // show its install prompt.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            ArrayList<View> install = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(install, "Install", View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText also matches non-button views whose text contains Install, so only
            // buttons are kept and exactly one must remain.
            install.removeIf(view -> !(view instanceof Button));
            assertEquals(1, install.size());
            install.get(0).performClick();
            assertTrue(fake.isInstallSplashScreenVisible());
        }
    }

    private static long failures(String tag) {
        // Counts the entries under the tag whose message ends with the download-failure text.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.endsWith("app download failed")).count();
    }

    @Test
    public void onlyAvailableFlexibleUpdatesStartAndAFailedFlowIsOnlyLogged() {
        // Only an immediate update is allowed, so neither screen may start a flexible flow.
        updateAvailable(AppUpdateType.IMMEDIATE);
        MainActivity main = (MainActivity) start(MainActivity.class);
        StoriesActivity stories = (StoriesActivity) start(StoriesActivity.class);
        fake.setUpdateNotAvailable();
        // Feeding an info that reports no update must also leave requestCode at 0.
        main.onAppUpdateInfo(fake.getAppUpdateInfo().getResult());
        assertEquals(0, requestCode);
        // Each screen gets both an OK and a CANCELED result for code 25; across the two, each must
        // log the failure exactly once.
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            main.onActivityResult(25, result, null);
            stories.onActivityResult(25, result, null);
        }
        assertEquals(1, failures("PASTECHECK"));
        assertEquals(1, failures("WEBCHECK"));
    }
}
