/*
 * Covers the Settings entries, the Tutorial screen, MainActivity's menu and its back-press exit
 * sheet, and GraphQLActivity's layout. main writes firstStart=false before building MainActivity
 * or a subclass. nextView takes the next activity started on the application, asserts it is
 * ACTION_VIEW, and returns its data string, so link targets can be compared directly.
 */
package com.allanix.instantdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;

import androidx.preference.PreferenceScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.ExitSheetFragment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Overrides exitApp without calling super and only records the call, so the test can see that
     * exit was requested while the activity lives on. Being static lets Robolectric create it with
     * no outer instance.
     */
    public static class ExitWatch extends MainActivity {
        boolean exited;

        @Override
        public void exitApp() {
            exited = true;
        }
    }

    private <T extends MainActivity> T main(Class<T> type) {
        app.getSharedPreferences("prefs", 0).edit().putBoolean("firstStart", false).commit();
        return Robolectric.buildActivity(type).setup().get();
    }

    private String nextView() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    @Test
    public void eachSettingRunsItsHandler() {
        // The settings fragment holds six preferences, and each is clicked in turn. Rate asks for
        // confirmation, and idling after the positive button lets the store-page view start. Share
        // starts a chooser whose inner intent's text contains the store link. The disclaimer opens
        // a dialog titled "Disclaimer".
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        PreferenceScreen screen = ((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment)).getPreferenceScreen();
        assertEquals(6, screen.getPreferenceCount());

        screen.findPreference("rate_app").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE + "com.allanix.instantdo", nextView());
        screen.findPreference("share_app").performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "com.allanix.instantdo"));
        screen.findPreference("disclaimer").performClick();
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        SharedPreferences prefs = settings.getSharedPreferences("prefs", 0);
        // Starting from loggedin=true and a session cookie, repair sets firstStart back to true
        // and loggedin to false, removes every cookie and shows a toast. Idling lets the posted
        // work finish before checking.
        prefs.edit().putBoolean("firstStart", false).putBoolean("loggedin", true).commit();
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=1");
        screen.findPreference("repair_logout").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("firstStart", false) && !prefs.getBoolean("loggedin", true));
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals("Repaired and Logged Out", ShadowToast.getTextOfLatestToast());

        screen.findPreference("more_apps").performClick();
        assertEquals(STORE + "com.allanix.instantdo", nextView());
        screen.findPreference("developer_page").performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", nextView());
    }

    @Test
    public void tutorialShowsItsTitleBannerAndDemoLink() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        assertEquals("How to Download", tutorial.getSupportActionBar().getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, tutorial.findViewById(R.id.fb_native_banner_container).getVisibility());
        tutorial.findViewById(R.id.play_demo_video_btn).performClick();
        assertEquals("https://youtu.be/cXVXPrcAOSE", nextView());
    }

    @Test
    public void menuItemsOpenTheirScreensAndTheSiteAppFallsBackToItsStorePage() {
        MainActivity main = main(MainActivity.class);
        // Menu ids and screen classes pair by index, and each click is checked through
        // Wait.nextActivity. The site's own app is not installed under Robolectric, so
        // open_instagram shows a toast and falls back to that app's store page.
        int[] items = {R.id.open_full_profile, R.id.action_downloads, R.id.action_tutorial, R.id.action_settings};
        Class<?>[] screens = {FullProfile.class, Downloads.class, Tutorial.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), Wait.nextActivity().getComponent().getClassName());
        }
        shadowOf(main).clickMenuItem(R.id.open_instagram);
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(STORE + "com.instagram.android", nextView());
    }

    @Test
    public void backShowsTheExitSheetWhoseExitItemExitsTheAppAlsoAfterRecreation() {
        // Back shows the exit sheet. recreate() builds a new activity, and the sheet restored
        // under tag "BottomSheetExit" must be the one held in exitDialog. That way its exit item
        // still reaches exitApp on the new instance, not the old one. Idling after each step lets
        // fragment transactions run.
        ActivityController<ExitWatch> controller = Robolectric.buildActivity(ExitWatch.class).setup();
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ExitWatch main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExitSheetFragment sheet = (ExitSheetFragment) main.getSupportFragmentManager().findFragmentByTag("BottomSheetExit");
        assertSame(main.exitDialog, sheet);
        assertFalse(main.exited);
        sheet.getView().findViewById(R.id.id_bottom_exit).performClick();
        assertTrue(main.exited);
    }

    @Test
    public void graphQLActivityShowsItsLayout() {
        // The content view has exactly one child, and its class must be FrameLayout itself, not a
        // subclass.
        ViewGroup content = Robolectric.buildActivity(GraphQLActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
