/*
 * Exercises MainActivity's handling of post links, with a SiteServer started before and stopped
 * after every test. Setup grants storage and camera permissions and writes firstStart=false to the
 * prefs file the app reads. download types a link and presses the download button. next waits
 * through Wait.nextActivity for the next started activity and checks its short class name. opens
 * also checks that its JSON "response" extra carries the expected shortcode. toasted polls because
 * toasts follow asynchronous requests.
 */
package com.allanix.instantdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class PostDownloadTest {
    private static final String POST = "https://www.instagram.com/p/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE. These are the "prefs" preferences that the activities under
     * test read and write.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = SiteServer.start();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        prefs.edit().putBoolean("firstStart", false).commit();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private MainActivity download(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.input_url_box)).setText(link);
        main.findViewById(R.id.download_btn).performClick();
        return main;
    }

    private static Intent next(String screen) {
        Intent next = Wait.nextActivity();
        // getShortClassName gives ".Name" for a class inside the application package, hence the
        // leading dot.
        assertEquals("." + screen, next.getComponent().getShortClassName());
        return next;
    }

    private static void opens(String screen, String code) {
        // Matches the serialized field text, for example "shortcode":"IMAGE1", instead of parsing
        // the JSON.
        assertTrue(next(screen).getStringExtra("response").contains("\"shortcode\":\"" + code + "\""));
    }

    private static boolean toasted(String text) {
        return Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postLinkOpensItsViewerByTypeForPTvAndReel() {
        download(POST + "IMAGE1/");
        opens("ImageHandler", "IMAGE1");
        download("https://www.instagram.com/tv/VIDEO1/");
        opens("VideoHandler", "VIDEO1");
        download("https://www.instagram.com/reel/ALBUM1/?igshid=abc");
        opens("SidecarHandler", "ALBUM1");
    }

    @Test
    public void emptyBadAndFailingLinksToast() throws Exception {
        download("");
        assertEquals("Please enter an URL", ShadowToast.getTextOfLatestToast());
        // Each bad link is rejected before any request is made, so requestQueue stays null. The
        // links lack the trailing slash, use another host, or have no scheme. Resetting toasts
        // first makes each pass check its own toast.
        for (String bad : new String[]{POST + "IMAGE1", "https://example.com/p/IMAGE1/", "instagram.com/p/IMAGE1/"}) {
            ShadowToast.reset();
            assertNull(bad, download(bad).requestQueue);
            assertEquals("Please Enter a valid Instagram post URL", ShadowToast.getTextOfLatestToast());
        }
        // The server is restarted with site.data pointing at a temporary file that lists only
        // BROKEN1. setProperty returns the previous value, which is put back once start() has
        // returned. The link is then expected to end in the "Network Error" toast with no dialog
        // shown.
        Path data = Files.writeString(Files.createTempFile("site", ".json"), "{\"posts\": [{\"code\": \"BROKEN1\", \"type\": \"GraphImage\", \"id\": \"1\"}]}");
        site.stop();
        String shipped = System.setProperty("site.data", data.toString());
        site = SiteServer.start();
        System.setProperty("site.data", shipped);
        download(POST + "BROKEN1/");
        assertTrue(toasted("Network Error"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pasteCopiesClipboardOrToasts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.paste_btn).performClick();
        assertEquals("No Copied Link", ShadowToast.getTextOfLatestToast());
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", POST + "IMAGE1/"));
        main.findViewById(R.id.paste_btn).performClick();
        assertEquals(POST + "IMAGE1/", ((TextView) main.findViewById(R.id.input_url_box)).getText().toString());
    }

    @Test
    public void sharedLinkOpensPostAndFinishes() {
        // A text/plain ACTION_SEND intent with the link in EXTRA_TEXT is handled at start-up
        // without pressing download. The activity finishes after launching the handler.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, POST + "VIDEO1/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        opens("VideoHandler", "VIDEO1");
        assertTrue(main.isFinishing());
    }

    @Test
    public void privatePostGoesThroughLoginThenDownload() {
        // SECRET1 is answered as private: after the toast, the dialog's positive button opens
        // Authentication with type "login", actionto "post" and the link plus "?__a=1".
        download(POST + "SECRET1/");
        assertTrue(toasted("This is private Account"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = next("Authentication");
        assertEquals("login post " + POST + "SECRET1/?__a=1", login.getStringExtra("type") + " " + login.getStringExtra("actionto") + " " + login.getStringExtra("url"));
        Authentication auth = Robolectric.buildActivity(Authentication.class, login).setup().get();
        WebView web = auth.findViewById(R.id.webView);
        // A finished load of the site root marks the user as logged in and makes the web view load
        // the requested url.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.instagram.com/");
        assertTrue(prefs.getBoolean("loggedin", false));
        // The page HTML reaches the app through the "HtmlViewer" bridge. The JSON inside <pre> has
        // type GraphSidecar, so SidecarHandler opens and Authentication finishes.
        assertEquals(login.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        ((Authentication.HtmlBridge) shadowOf(web).getJavascriptInterface("HtmlViewer")).showHTML(
                "<pre>{\"graphql\":{\"shortcode_media\":{\"__typename\":\"GraphSidecar\",\"shortcode\":\"SECRET1\"}}}</pre>", 1);
        opens("SidecarHandler", "SECRET1");
        assertTrue(auth.isFinishing());
        // Once loggedin is set, the same link goes straight to Authentication with type
        // "download".
        download(POST + "SECRET1/");
        assertEquals("download", next("Authentication").getStringExtra("type"));
    }

    @Test
    public void houseAdOfferedOnStartWithFlagSet() {
        prefs.edit().putBoolean("showmanualad", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Notes: Take quick notes", ((TextView) ad.findViewById(R.id.id_ad_title)).getText() + ": " + ((TextView) ad.findViewById(R.id.id_ad_desc)).getText());
        assertTrue(Wait.until(() -> PostScreensTest.shows(ad.findViewById(R.id.id_ad_icon), "/icons/notes.png")));
        assertFalse(prefs.getBoolean("showmanualad", true));
        ad.findViewById(R.id.btn_install).performClick();
        assertFalse(ad.isShowing());
        assertEquals("https://ads.example/install/notes", shadowOf(app).getNextStartedActivity().getDataString());
        ad.show();
        ad.findViewById(R.id.btn_close).performClick();
        assertFalse(ad.isShowing());
    }
}
