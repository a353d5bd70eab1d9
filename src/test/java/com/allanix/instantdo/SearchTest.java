/*
 * Tests user search on FullProfile, the ProfilePage it leads to, and the parsing helpers of both,
 * against a SiteServer. Each test first starts the server and builds a fresh FullProfile. search
 * types a query and presses search. row waits until a list position is bound and returns its view.
 * next waits for the next started activity and checks its full class name. extras joins string
 * extras so several can be compared in one assertion.
 */
package com.allanix.instantdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.DownloadLinkFetcher;
import app.ads.FileItem;
import app.ads.SearchQuery;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String SITE = "https://www.instagram.com";
    private SiteServer site;
    private FullProfile screen;

    @Before
    public void start() throws Exception {
        site = SiteServer.start();
        screen = Robolectric.buildActivity(FullProfile.class).setup().get();
    }

    @After
    public void stop() {
        site.stop();
    }

    private void search(String query) {
        ((TextView) screen.findViewById(R.id.input_username_box)).setText(query);
        screen.findViewById(R.id.search_btn).performClick();
    }

    private static View row(RecyclerView list, int position) {
        assertTrue(Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Class<?> screenClass) {
        Intent next = Wait.nextActivity();
        assertEquals(screenClass.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Each value is followed by a space, so three keys give "a b c " with a trailing space, and a
     * missing extra appears as "null".
     */
    private static String extras(Intent intent, String... keys) {
        String values = "";
        for (String key : keys) {
            values += intent.getStringExtra(key) + " ";
        }
        return values;
    }

    @Test
    public void searchListsUsersAndToastsEmptyQueryAndErrors() {
        search("");
        assertEquals("Please enter an username", ShadowToast.getTextOfLatestToast());
        search("c");
        View alice = row(screen.recyclerView, 0), carol = row(screen.recyclerView, 1);
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("carol", ((TextView) carol.findViewById(R.id.username)).getText().toString());
        assertEquals(View.VISIBLE, alice.findViewById(R.id.user_verified_icon).getVisibility());
        assertEquals(View.GONE, carol.findViewById(R.id.user_verified_icon).getVisibility());
        assertEquals(SITE + "/media/alice.jpg", ((SearchQuery) screen.users.get(0)).profilePicUrl);

        site.stop();
        search("bob");
        assertTrue(Wait.until(() -> "Error in Searching bob".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, screen.progressOverlay.getVisibility());
    }

    @Test
    public void foundUserOpensProfileOrGoesThroughLogin() throws Exception {
        search("c");
        row(screen.recyclerView, 0).performClick();
        assertEquals("alice", new JSONObject(next(ProfilePage.class).getStringExtra("user")).getString("username"));

        row(screen.recyclerView, 1).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This is Private Account, Please login to download", shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SITE + "/carol/?__a=1 login profile ", extras(next(Authentication.class), "url", "type", "actionto"));
        screen.getSharedPreferences("prefs", 0).edit().putBoolean("loggedin", true).commit();
        row(screen.recyclerView, 1).performClick();
        assertEquals(SITE + "/carol/?__a=1 download profile ", extras(next(Authentication.class), "url", "type", "actionto"));
    }

    @Test
    public void profilePageShowsPostsOpensThemAndDownloadsThePicture() {
        // firstStart is cleared because MainActivity is built later in this test. The page shows
        // the username and verified icon, and row 1's video marker is visible.
        Application app = screen.getApplication();
        app.getSharedPreferences("prefs", 0).edit().putBoolean("firstStart", false).commit();
        search("alice");
        row(screen.recyclerView, 0).performClick();
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class, next(ProfilePage.class)).setup().get();
        assertEquals("alice", ((TextView) page.findViewById(R.id.profile_page_username)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.profile_page_user_verified_icon).getVisibility());
        assertEquals(View.VISIBLE, row(page.recyclerView, 1).findViewById(R.id.profile_video_view_display_grid).getVisibility());

        // A post click opens MainActivity with from "profile" and the post link. That activity
        // fetches the post, opens ImageHandler and finishes.
        row(page.recyclerView, 0).performClick();
        Intent post = next(MainActivity.class);
        assertEquals("profile " + SITE + "/p/IMAGE1/ ", extras(post, "from", "postURL"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, post).setup().get();
        assertTrue(next(ImageHandler.class).getStringExtra("response").contains("IMAGE1"));
        assertTrue(main.isFinishing());

        // After confirming, the service starts asynchronously, hence the poll. Request 0 is the
        // first queued in this test: it fetches alice_full.jpg into IG_Saver_alice.jpg. Running
        // the fetcher for bob directly starts no service.
        page.findViewById(R.id.btn_download_profile_page).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] service = new Intent[1];
        assertTrue(Wait.until(() -> (service[0] = shadowOf(app).getNextStartedService()) != null));
        Robolectric.buildService(DownloadingService.class, service[0]).create().startCommand(0, 1);
        var request = shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0));
        assertEquals(SITE + "/media/alice_full.jpg", request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/Download/IG_Saver_alice.jpg"));
        new DownloadLinkFetcher(page, "bob").run();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void partialAnswersAndMediaTypesAreReadAsTheCodeSays() throws Exception {
        // org.json accepts the unquoted names and values. The second user lacks fields, so
        // parseUsers throws JSONException. The list then holds only dave: "old" has been removed
        // and dave added before the failure.
        JSONObject answer = new JSONObject("{users:[{user:{username:dave,profile_pic_url:p,full_name:D,is_private:false,is_verified:false}},{user:{username:erin}}]}");
        screen.users.add("old");
        assertThrows(JSONException.class, () -> FullProfile.parseUsers(screen, answer));
        assertEquals(1, screen.users.size());
        assertEquals("dave", ((SearchQuery) screen.users.get(0)).username);

        // The sidecar node becomes name S, type 0, with &amp; decoded. The GraphStory node is
        // dropped. The video node becomes type 1, and its trailing "&amp" without ";" is not a
        // whole entity, so it stays. decodeAmpersands("&amp;&amp;;") replaces both entities and
        // keeps the final ";", giving "&&;".
        String user = "{username:bob,is_verified:false,profile_pic_url:p,edge_owner_to_timeline_media:{edges:["
                + "{node:{__typename:GraphSidecar,shortcode:S,display_url:'a?x=1&amp;y=2'}},{node:{__typename:GraphStory,shortcode:X,display_url:x}},"
                + "{node:{__typename:GraphVideo,shortcode:V,display_url:'v&b&amp'}}]}}";
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class, new Intent().putExtra("user", user)).setup().get();
        StringBuilder items = new StringBuilder();
        for (FileItem item : page.mediaItems) {
            items.append(item.name).append(item.type).append(' ').append(item.path).append(' ');
        }
        assertEquals("S0 a?x=1&y=2 V1 v&b&amp ", items.toString());
        assertEquals("&&;", page.decodeAmpersands("&amp;&amp;;"));
    }
}
