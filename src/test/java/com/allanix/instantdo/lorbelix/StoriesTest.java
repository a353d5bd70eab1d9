/*
 * Exercises the story-saver flow: login through Authentication, loading the story tray and one
 * user's stories in WebViews, turning their JSON into lists, and handing downloads to
 * DownloadingService. Tests drive the WebView by hand. They call the shadowed WebViewClient
 * callbacks and the HtmlViewer JavaScript interface directly, so no page script has to run.
 * storiesWith and loadPage hold the steps that must happen in order to capture a page, and tray
 * builds response bodies with chosen users. setUp grants storage and camera permissions and clears
 * firstStart before each test.
 */
package com.allanix.instantdo.lorbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.DownloadingService;
import com.allanix.instantdo.MainActivity;
import com.allanix.instantdo.R;
import com.allanix.instantdo.Wait;
import com.google.android.gms.ads.InterstitialAd;

import app.lorbelix.ui.InterstitialAdListener2;
import app.lorbelix.ui.StoriesHtmlClient;
import app.lorbelix.ui.StoryUser;
import app.lorbelix.ui.UserStoriesAdapter;
import app.lorbelix.ui.UserStoriesHtmlClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    /**
     * Base URL the stories screen must load first; the captured query URLs are built on it.
     */
    private static final String HOME = "https://www.instagram.com/";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("firstStart", false).commit();
    }

    private static void opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Minimal GET request for calling shouldInterceptRequest directly; only the URL varies.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Replays one capture. The first client sees the query URL requested, and the page finish must
     * make the WebView load that URL. Once that load finishes, the client then in place must
     * inject the javascript call that hands the page HTML to HtmlViewer. Returns the object
     * registered under that name so the test can deliver a body.
     */
    private static Object loadPage(WebView web, String requestUrl, String pageUrl) {
        WebViewClient first = shadowOf(web).getWebViewClient();
        first.shouldInterceptRequest(web, request(requestUrl));
        first.onPageFinished(web, pageUrl);
        assertEquals(requestUrl, shadowOf(web).getLastLoadedUrl());
        // The client is fetched again because the page finish may have installed a different one;
        // storiesWith checks that it is a StoriesHtmlClient.
        shadowOf(web).getWebViewClient().onPageFinished(web, requestUrl);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:HtmlViewer.showHTML("));
        return shadowOf(web).getJavascriptInterface("HtmlViewer");
    }

    /**
     * Builds a feed_reels_tray response wrapped in pre. Each user gets the length of its name as
     * id and a picture URL, except kim, who gets neither. Given zoe, ann, kim, mia, the list must
     * show three rows, so kim is dropped.
     */
    private static String tray(String... users) {
        StringBuilder edges = new StringBuilder();
        for (String u : users)
            edges.append(edges.length() > 0 ? "," : "").append("{\"node\":{\"user\":{\"username\":\"").append(u)
                    .append(u.equals("kim") ? "\"" : "\",\"id\":\"" + u.length() + "\",\"profile_pic_url\":\"https:\\/\\/c.x\\/" + u + ".jpg\"").append("}}}");
        return "<pre>{\"data\":{\"user\":{\"feed_reels_tray\":{\"edge_reels_tray_to_reel\":{\"edges\":[" + edges + "]}}}}}</pre>";
    }

    private StoriesActivity storiesWith(String body) {
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class).setup().get();
        WebView web = stories.findViewById(R.id.id_stories_webview);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        // Appending the activity's own storiesQuery makes this the request the capture must react
        // to.
        String url = HOME + "graphql/query/?query_hash=abc&" + stories.storiesQuery;
        // A request for a script resource must not be remembered, so lastUrl stays null.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(HOME + "static/app.js"));
        assertNull(stories.lastUrl);
        Object bridge = loadPage(web, url, HOME);
        assertTrue(shadowOf(web).getWebViewClient() instanceof StoriesHtmlClient);
        ((StoriesActivity.HtmlResultBridge) bridge).showHTML(body);
        // Idles so work posted by showHTML runs before callers inspect the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return stories;
    }

    /**
     * Follows a fresh user from MainActivity's story-saver button through SplashScreen to
     * Authentication, then checks that a later splash goes straight to stories once logged in.
     */
    @Test
    public void storySaverButtonOpensLoginThenStories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.id_story_saver_btn).performClick();
        Intent splash = Wait.nextActivity();
        opens(SplashScreen.class, splash);
        Robolectric.buildActivity(SplashScreen.class, splash).setup();
        // The splash opened from the button must set showad; storiesListSortedAndFailures shows it
        // cleared again once stories load.
        assertTrue(prefs.getBoolean("showad", false));
        Intent login = Wait.nextActivity();
        opens(Authentication.class, login);

        Authentication auth = Robolectric.buildActivity(Authentication.class, login).setup().get();
        assertEquals(auth.loginUrl, shadowOf(auth.loginWebView).getLastLoadedUrl());
        WebViewClient client = shadowOf(auth.loginWebView).getWebViewClient();
        // A two-factor page still counts as login in progress: the activity stays open, loggedin
        // stays unset and nothing is started.
        client.onPageFinished(auth.loginWebView, HOME + "accounts/login/two_factor");
        assertFalse(auth.isFinishing() || prefs.getBoolean("loggedin", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Reaching the bare home URL counts as logged in: the flag is stored, the activity
        // finishes and StoriesActivity is started.
        client.onPageFinished(auth.loginWebView, HOME);
        assertTrue(auth.isFinishing() && prefs.getBoolean("loggedin", false));
        opens(StoriesActivity.class, shadowOf(app).getNextStartedActivity());

        // With loggedin stored, a splash started without extras must skip login.
        Robolectric.buildActivity(SplashScreen.class).setup();
        opens(StoriesActivity.class, Wait.nextActivity());
    }

    /**
     * Checks that the tray is listed sorted by username with incomplete users dropped, the
     * three-step back press with its exit dialog, the toast and finish on a body without tray
     * JSON, and the redirect to login when logged out.
     */
    @Test
    public void storiesListSortedAndFailures() {
        prefs.edit().putBoolean("loggedin", true).putBoolean("showad", true).commit();
        StoriesActivity stories = storiesWith(tray("zoe", "ann", "kim", "mia"));
        assertFalse(prefs.getBoolean("showad", true));
        assertEquals(View.GONE, stories.findViewById(R.id.id_stories_loader_layout).getVisibility());
        RecyclerView list = stories.storiesRecycler;
        // Rows may appear only after later layout passes, so the count is polled instead of read
        // once.
        assertTrue(Wait.until(() -> list.getChildCount() == 3));
        String names = "";
        for (int i = 0; i < 3; i++)
            names += ((TextView) list.getChildAt(i).findViewById(R.id.id_username)).getText() + " ";
        assertEquals("ann mia zoe ", names);
        // Equal usernames compare as 0 whatever their ids, so the sort leaves the order of
        // duplicates unchanged.
        assertEquals(0, new StoryUser("ann", "", "1").compareTo(new StoryUser("ann", "", "2")));

        // The first back press opens exitDialog, the second dismisses it without finishing, and
        // the third reopens it so its exit button can be pressed.
        stories.onBackPressed();
        assertTrue(stories.exitDialog.isShowing());
        stories.onBackPressed();
        assertFalse(stories.exitDialog.isShowing() || stories.isFinishing());
        stories.onBackPressed();
        stories.exitDialog.findViewById(R.id.btn_popup_exit).performClick();
        assertTrue(stories.isFinishing());

        // A body with no tray JSON must show the error toast and finish the new activity.
        StoriesActivity failed = storiesWith("<p>Please log in</p>");
        assertEquals("Invalid Link or Network Error", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());

        prefs.edit().putBoolean("loggedin", false).commit();
        shadowOf(app).clearNextStartedActivities();
        // Without loggedin the activity finishes during setup and starts Authentication instead.
        StoriesActivity loggedOut = Robolectric.buildActivity(StoriesActivity.class).setup().get();
        assertTrue(loggedOut.isFinishing());
        opens(Authentication.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Opens one user's stories from the tray, then checks the title, up navigation, the grid built
     * from reels_media, the popup's video controls and two downloads.
     */
    @Test
    public void userStoriesGridPopupAndDownloads() {
        prefs.edit().putBoolean("loggedin", true).commit();
        StoriesActivity stories = storiesWith(tray("ann"));
        assertTrue(Wait.until(() -> stories.storiesRecycler.getChildCount() == 1));
        shadowOf(app).clearNextStartedActivities();
        stories.storiesRecycler.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        opens(UserStoriesActivity.class, open);
        // ann's id is "3" because tray uses the name's length as the id.
        assertEquals("3", open.getStringExtra("user_id"));

        UserStoriesActivity user = Robolectric.buildActivity(UserStoriesActivity.class, open).setup().get();
        assertEquals("ann", user.getSupportActionBar().getTitle());
        assertTrue(user.onSupportNavigateUp());
        opens(StoriesActivity.class, user.getSupportParentActivityIntent());
        WebView web = user.findViewById(R.id.id_stories_webview);
        assertEquals("https://www.instagram.com/stories/ann/", shadowOf(web).getLastLoadedUrl());
        // The capture must also accept a query URL that carries this extra encoded parameter after
        // storiesQuery.
        Object bridge = loadPage(web, HOME + "graphql/query/?query_hash=q&" + user.storiesQuery + "%2C%22precomposed_overlay%22%3Afalse%7D", "https://www.instagram.com/stories/ann/");
        ((UserStoriesActivity.HtmlViewerInterface) bridge).showHTML("<pre>{\"data\":{\"reels_media\":[{\"items\":["
                + "{\"id\":\"71\",\"display_url\":\"https://c.x/71.jpg\",\"is_video\":true,\"video_resources\":[{\"src\":\"https://c.x/71s.mp4\"},{\"src\":\"https://c.x/71l.mp4\"}]},"
                + "{\"id\":\"72\",\"is_video\":false},"
                + "{\"id\":\"73\",\"display_url\":\"https://c.x/73.jpg\",\"is_video\":false}]}]}}</pre>");
        RecyclerView grid = user.storiesRecycler;
        assertTrue(Wait.until(() -> grid.getChildCount() == 2));
        assertEquals(View.GONE, user.findViewById(R.id.id_stories_loader_layout).getVisibility());

        UserStoriesAdapter adapter = user.storiesAdapter;
        grid.getChildAt(0).performClick();
        assertTrue(adapter.popupDialog.isShowing());
        assertEquals(View.VISIBLE, adapter.playVideo.getVisibility());
        adapter.playVideo.performClick();
        assertEquals(View.VISIBLE, adapter.popupVideo.getVisibility());
        // Of the two video_resources, the last one must be the one played.
        assertEquals("https://c.x/71l.mp4", shadowOf(adapter.popupVideo).getVideoURIString());

        adapter.downloadFileButton.performClick();
        // Pressing download closes the popup, requests an interstitial ad, shows progress and
        // starts DownloadingService, whose intent download then checks.
        assertTrue(!adapter.popupDialog.isShowing() && user.adRequested && user.progressDialog.isShowing() && user.interstitialAd != null);
        download(shadowOf(app).getNextStartedService(), "https://c.x/71l.mp4", "IG_Saver_71.mp4");

        InterstitialAd ad = user.interstitialAd;
        grid.getChildAt(1).performClick();
        assertEquals(View.GONE, adapter.playVideo.getVisibility());
        adapter.downloadFileButton.performClick();
        // A second download reuses the interstitial already made instead of creating a new one.
        assertSame(ad, user.interstitialAd);
        download(shadowOf(app).getNextStartedService(), "https://c.x/73.jpg", "IG_Saver_73.jpg");
    }

    /**
     * Starts the service once with the intent and checks the most recent DownloadManager request:
     * its source URL, and a destination under Download named IG_Saver_ plus the story id and
     * extension.
     */
    private void download(Intent service, String url, String file) {
        DownloadingService s = Robolectric.buildService(DownloadingService.class, service).create().startCommand(0, 1).get();
        DownloadManager dm = (DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        assertEquals(url, shadowOf(req).getUri().toString());
        assertTrue(shadowOf(req).getDestination().toString().endsWith("/Download/" + file));
    }

    /**
     * Covers StoryUser ordering and unescaping, which URLs the two WebView clients let load, and
     * what InterstitialAdListener2 does when an ad fails to load.
     */
    @Test
    public void storyUserRulesSameOriginAndAdFailures() {
        StoryUser[] users = {new StoryUser("mia", "", "1"), new StoryUser("Bob", "", "2"), new StoryUser("ann", "", "3")};
        Arrays.sort(users);
        // Ordering is case-sensitive, so the uppercase Bob sorts before the lowercase names.
        assertEquals("Bob ann mia", users[0].username + " " + users[1].username + " " + users[2].username);
        StoryUser u = new StoryUser("a\\/b&amp;c", "https:\\/\\/x\\/p?a=1&amp;b=2&lt;&amp", "9");
        // Escaped slashes and complete &amp; entities are unescaped, but &lt; and a trailing &amp
        // without a semicolon stay as given; the username gets the same treatment.
        assertEquals("https://x/p?a=1&b=2&lt;&amp", u.getIconUrl());
        assertEquals("a/b&c", u.getUsername());

        prefs.edit().putBoolean("loggedin", true).commit();
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class).setup().get();
        UserStoriesActivity user = Robolectric.buildActivity(UserStoriesActivity.class, new Intent().putExtra("username", "ann").putExtra("user_id", "42")).setup().get();
        WebViewClient[] clients = {new StoriesHtmlClient(stories, null), new UserStoriesHtmlClient(user, null)};
        for (WebViewClient c : clients)
            assertTrue(c.shouldOverrideUrlLoading(null, HOME + "stories/"));
        stories.lastUrl = user.lastUrl = HOME + "graphql/query/?x=1";
        for (WebViewClient c : clients) {
            // With lastUrl set, a same-host HTTPS URL in mixed case and with a port may load,
            // while plain http and a host name that only appears in the path are overridden.
            assertFalse(c.shouldOverrideUrlLoading(null, "HTTPS://WWW.Instagram.com:8443/accounts/"));
            assertTrue(c.shouldOverrideUrlLoading(null, "http://www.instagram.com/"));
            assertTrue(c.shouldOverrideUrlLoading(null, "https://evil.example/www.instagram.com/"));
        }

        StoryUser story = new StoryUser("", "https://c.x/73.jpg", "73");
        for (boolean retry : new boolean[] {false, true}) {
            user.progressDialog = new android.app.ProgressDialog(user);
            user.progressDialog.show();
            user.interstitialAd = null;
            // The failure must close the progress dialog in both cases. Without retry a new ad
            // whose listener has retryLoad set must replace the null one; with retry no ad is
            // made.
            new InterstitialAdListener2(user, retry, story).onAdFailedToLoad(3);
            assertFalse(user.progressDialog.isShowing());
            if (retry)
                assertNull(user.interstitialAd);
            else
                assertTrue(((InterstitialAdListener2) user.interstitialAd.getAdListener()).retryLoad);
        }
    }
}
