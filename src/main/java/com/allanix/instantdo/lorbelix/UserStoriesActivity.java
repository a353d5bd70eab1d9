/*
 * Takes a user's name and id from the launching intent, opens that user's stories page in an
 * on-screen WebView, and turns the JSON the page shows into StoryUser items for a three-column
 * grid. The JavaScript bridge class receives the page HTML, pulls the JSON out of its pre element
 * and hands it to handleStoriesResponse. That method parses on the calling thread and posts all
 * view changes to the UI thread. The stories list is shared with the adapter, so refreshing it in
 * place and notifying the adapter updates the grid. downloadStory sends a chosen story to
 * DownloadingService, and each interstitial listener is given the story it belongs to.
 */
package com.allanix.instantdo.lorbelix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.DownloadingService;
import com.allanix.instantdo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ads.FileItem;
import app.lorbelix.ui.InterstitialAdListener2;
import app.lorbelix.ui.StoryUser;
import app.lorbelix.ui.UserStoriesAdapter;
import app.lorbelix.ui.UserStoriesWebClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Shows one user's stories in a grid, read through a WebView that uses the signed-in web session.
 */
public class UserStoriesActivity extends AppCompatActivity implements UserStoriesAdapter.UserStoriesHost {

    public String logTag = "WEBCHECK";
    /**
     * Base address; onCreate appends the username and a trailing slash to reach the stories page.
     */
    public String instagramUrl = "https://www.instagram.com/stories/";
    public String storiesQuery;

    public String lastUrl = null;
    /**
     * Copied from intent extras in onCreate; an absent extra leaves its field null.
     */
    public String username, userIcon, userId, fullName;
    /**
     * The same list object is handed to the adapter, so it must be changed in place with clear and
     * addAll, never replaced.
     */
    public ArrayList<Object> stories;

    public RecyclerView storiesRecycler;
    public UserStoriesAdapter storiesAdapter;

    public boolean adRequested = false;
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;

    public class HtmlViewerInterface {

        public HtmlViewerInterface(Context ctx) {
        }

        /**
         * WebView runs bridge calls on its own background thread, not the UI thread, which is why
         * handleStoriesResponse posts its view work.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            Document doc = Jsoup.parse(html);
            try {
                // The JSON response is shown inside a <pre> element
                String dataLayer = doc.select("pre").first().text();
                JSONObject jsObj = new JSONObject(dataLayer);
                Log.i(logTag, jsObj.toString());
                handleStoriesResponse(UserStoriesActivity.this, jsObj);
            }catch (Exception ex) {
                Log.e(logTag, String.valueOf(ex.getMessage()));
                // Any parse failure is passed on as a null object, which makes
                // handleStoriesResponse show its toast and close the screen.
                handleStoriesResponse(UserStoriesActivity.this, null);
            }
        }

    }

    /**
     * A null object means failure: it shows a toast and finishes the activity. Otherwise it reads
     * data.reels_media[0].items. Each item gives display_url as the icon URL, the last
     * video_resources src as the username (video URL), is_video as hasVideo and id as userId.
     */
    public static void handleStoriesResponse(UserStoriesActivity activity, JSONObject jsObj) {
        JSONArray items = null;
        if (jsObj != null) try {
            // An empty reels_media array also throws here, at getJSONObject(0), so it leaves items
            // null and takes the failure path.
            items = jsObj.getJSONObject("data").getJSONArray("reels_media").getJSONObject(0).getJSONArray("items");
        } catch (JSONException e) {
            Log.e(activity.logTag, e.getMessage());
        }
        if (items == null) {
            // A null object or a response without items: toast and close on the UI thread.
            activity.runOnUiThread(() -> {
                Toast.makeText(activity.getApplicationContext(), "Something went wronk, Try Again", Toast.LENGTH_SHORT).show();
                activity.finish();
            });
            return;
        }

        ArrayList<StoryUser> userStories = new ArrayList<>();
        // An item that fails to parse is logged and skipped, and the rest are kept. For example,
        // three items where the second lacks display_url give two stories. An empty items array
        // gives an empty grid with the loader hidden and no toast.
        for (int index = 0; index < items.length(); index++) {
            try {
                JSONObject item = items.getJSONObject(index);
                String id = item.getString("id");
                String displayUrl = item.getString("display_url");
                boolean isVideo = item.getBoolean("is_video");
                // Image stories keep an empty string here.
                String videoUrl = "";
                if (isVideo) {
                    JSONArray videoResources = item.getJSONArray("video_resources");
                    // An empty video_resources array asks for index -1, which throws JSONException
                    // and drops that item.
                    videoUrl = videoResources.getJSONObject(videoResources.length() - 1).getString("src");
                }
                StoryUser story = new StoryUser(videoUrl, displayUrl, id);
                story.hasVideo = isVideo;
                userStories.add(story);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // View changes are posted to the UI thread because this method is reached from the
        // JavaScript bridge thread.
        activity.runOnUiThread(() -> {
            // Runs on the UI thread, the only thread allowed to touch the adapter's list and
            // views.
            activity.stories.clear();
            activity.stories.addAll(userStories);
            LinearLayout loaderLayout = activity.findViewById(R.id.id_stories_loader_layout);
            loaderLayout.setVisibility(View.GONE);
            activity.storiesAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_stories);

        Intent intent = getIntent();
        // username supplies both the toolbar title and the page address; user_id feeds the query
        // string built below.
        username = intent.getStringExtra("username");
        userIcon = intent.getStringExtra("user_icon");
        userId = intent.getStringExtra("user_id");
        fullName = intent.getStringExtra("fullname");
        // The story viewer page requests variables={"reel_ids":["<user_id>"],...}
        storiesQuery = "variables=%7B%22reel_ids%22%3A%5B%22" + userId + "%22%5D";

        Toolbar tb = findViewById(R.id.id_toolbar);
        setSupportActionBar(tb);
        // Not null here because setSupportActionBar has just installed the toolbar.
        ActionBar ab = getSupportActionBar();
        ab.setTitle(username);
        ab.setDisplayHomeAsUpEnabled(true);

        stories = new ArrayList<>();
        storiesRecycler = findViewById(R.id.id_user_stories_recycler_view);
        storiesAdapter = new UserStoriesAdapter(stories, this, this);
        // Three stories per row.
        GridLayoutManager glm = new GridLayoutManager(this, 3);
        storiesRecycler.setLayoutManager(glm);
        storiesRecycler.setAdapter(storiesAdapter);

        WebView storiesWebView = findViewById(R.id.id_stories_webview);
        UserStoriesWebClient client = new UserStoriesWebClient(this);

        WebSettings settings = storiesWebView.getSettings();
        // The page needs JavaScript and DOM storage to render its stories. LOAD_NO_CACHE makes
        // every visit fetch a fresh page instead of a stored copy.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        // Page events after loading go to UserStoriesWebClient, which is built with this activity.
        storiesWebView.setWebViewClient(client);
        // With no username extra, the address ends in "null/".
        storiesWebView.loadUrl(instagramUrl + username + "/");
    }

    /**
     * Queues the story with DownloadingService: the video URL (.mp4) for a video, otherwise the
     * image URL (.jpg), named by the story id.
     */
    public void downloadStory(StoryUser story) {
        ArrayList<FileItem> downloadStartList = new ArrayList<>();
        if (story.hasVideo)
            downloadStartList.add(new FileItem(story.getUsername(), 1, story.userId));
        else
            downloadStartList.add(new FileItem(story.getIconUrl(), 0, story.userId));

        // The list travels inside a nested Bundle under "url_list", stored in the intent as
        // "BUNDLE"; the service has to read the same keys.
        Intent intent = new Intent(this, DownloadingService.class);
        Bundle serviceBundle = new Bundle();
        serviceBundle.putSerializable("url_list", downloadStartList);
        intent.putExtra("BUNDLE", serviceBundle);
        startService(intent);
    }

    /**
     * Builds and loads a new Google interstitial; retryLoad marks the second attempt.
     */
    public void loadInterstitialAd(boolean retryLoad, StoryUser story) {
        // Each call builds a new ad object and replaces the one held in the field, so the earlier
        // object is no longer referenced here.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener2(this, retryLoad, story));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The retried load failed as well; no ad is shown.
     */
    public static void handleAdFailure(UserStoriesActivity activity) {
        Log.e(activity.logTag, "Interstitial ad failed to load");
    }

    /**
     * The first load for this story failed; it is retried once.
     */
    public static void handleAdFailureForStory(UserStoriesActivity activity, StoryUser story) {
        activity.loadInterstitialAd(true, story);
    }
}
