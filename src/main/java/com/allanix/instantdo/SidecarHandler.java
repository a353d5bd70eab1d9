/*
 * Shows the children of a multi-item post, received as a JSON string in the "response" extra, in a
 * two-column grid, with a menu action that downloads them all. parseSidecarChildren reads the
 * child edges twice to build two lists in the same child order: items, with each child's download
 * URL, and mediaItems, with its display_url for previews. It runs in onCreate before
 * FilePreviewAdapter is built, since the adapter is handed both lists then. Download-all sends the
 * FileItems of items to DownloadingService, then loads a Facebook interstitial and shows a
 * progress dialog.
 */
package com.allanix.instantdo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import app.ads.FilePreviewAdapter;
import app.ads.SidecarInterstitialListener;
import app.ads.SidecarAdListener;
import app.ads.FileItem;
import app.ads.ShortcodeMediaParser;
import app.ads.AdLoaderManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SidecarHandler extends AppCompatActivity implements FilePreviewAdapter.ActivityHost{
    public JSONObject responseJson;
    /**
     * Typed Object; this class puts only FileItems in it, and download-all copies only the
     * FileItem entries.
     */
    public ArrayList<Object> items;
    /**
     * One preview entry per child, each with type 0 and an empty third field.
     */
    public ArrayList<FileItem> mediaItems;

    public RecyclerView recyclerView;
    public FilePreviewAdapter sidecarAdapter;
    public AdLoaderManager adHelper;
    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.InterstitialAd googleInterstitial;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidecar_handler);
        setSupportActionBar(findViewById(R.id.sidecar_handler_toolbar));

        String responseString = getIntent().getStringExtra("response");
        // Parsing and parseSidecarChildren share one try, so bad JSON leaves items and mediaItems
        // null; that is why download-all checks items for null.
        try {
            responseJson = new JSONObject(responseString);
            parseSidecarChildren();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ActionBar actionBar = getSupportActionBar();
        try {
            // Titles the bar with the post owner's username; on a missing key the exception is
            // printed and the default title stays.
            actionBar.setTitle(responseJson.getJSONObject("graphql").getJSONObject("shortcode_media")
                    .getJSONObject("owner").getString("username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.sidecar_recycler_view);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice; it is both an AppCompatActivity and a
        // FilePreviewAdapter.ActivityHost.
        sidecarAdapter = new FilePreviewAdapter(items, mediaItems, this, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(sidecarAdapter);

        // Only the banner loads here; the interstitial loads when download-all is chosen.
        adHelper = new AdLoaderManager(this, getString(R.string.google_app_id));

        adHelper.loadBannerAd(findViewById(R.id.google_banner_layout),
                findViewById(R.id.fb_native_banner_container),
                getString(R.string.fb_native_banner),
                1);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sidecar_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.download_all_files) {
            if (items != null) {

                ArrayList<FileItem> urlList = new ArrayList<>();
                // Named item_ so it does not hide the method's item parameter.
                for (Object item_ : items) {
                    if (item_ instanceof FileItem) {
                        urlList.add((FileItem) item_);
                    }
                }
                // Same request shape as ProfilePage.startDownloadService: the list under
                // "url_list" in a Bundle stored as the "BUNDLE" extra.
                Intent downloadService = new Intent(this, DownloadingService.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url_list",urlList);
                downloadService.putExtra("BUNDLE",bundle);
                startService(downloadService);

                // A new Facebook interstitial and progress dialog are created on each selection,
                // right after the service is started.
                facebookInterstitial = new InterstitialAd(this,getString(R.string.fb_interstitial));
                SidecarInterstitialListener interstitialAdListener = new SidecarInterstitialListener(this,true,null);
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading Ad, All files are downloading, Please Wait");
                progressDialog.show();

            }
        }
        // Returns the superclass result for every item, download_all_files included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        d.e.a.a.a.g.b_2.c0(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        d.e.a.a.a.g.b_2.d0(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds items and mediaItems from shortcode_media.edge_sidecar_to_children.edges. For items,
     * a child whose "is_video" is true becomes type 1 with its video_url, and any other child
     * becomes type 0 with the "src" of the last entry of its display_resources; the child's "id"
     * fills the third field. For example, children image, video, image give items typed 0, 1, 0,
     * while mediaItems gets three type-0 entries from the display_url values. A missing key other
     * than is_video throws out of the method.
     */
    public void parseSidecarChildren() throws JSONException {
        ShortcodeMediaParser shortcodeMediaParser = new ShortcodeMediaParser(responseJson);

        // First parse for display resources
        JSONArray sidecarChildrenEdges = shortcodeMediaParser.shortcodeMedia.getJSONObject("edge_sidecar_to_children")
                .getJSONArray("edges");
        int childrenCount = sidecarChildrenEdges.length();
        ArrayList<FileItem> fileItems = new ArrayList<>();

        for (int i = 0; i < childrenCount; i++) {
            JSONObject sidecarChild = sidecarChildrenEdges.getJSONObject(i).getJSONObject("node");
            JSONArray displayResources;
            JSONObject displayResource;
            String displayResourceURL;
            String thisShortcode;
            FileItem fileItem = null;


            // Kept boxed so that a missing "is_video" is logged instead of stopping the loop; such
            // a child is taken as an image.
            Boolean isVideo=null;
            try {
                isVideo = sidecarChild.getBoolean("is_video");
            }catch (JSONException e){
                Log.i("RECYCLE","JPC "+String.valueOf(i)+e.toString());
            }
            thisShortcode = sidecarChild.getString("id");
            if (isVideo == null || isVideo == false) {
                displayResources = sidecarChild.getJSONArray("display_resources");
                // An empty display_resources array makes this index -1, and getJSONObject then
                // throws.
                displayResource = displayResources.getJSONObject(displayResources.length() - 1);
                displayResourceURL = shortcodeMediaParser.unescapeHtml(displayResource.getString("src"));
                fileItem = new FileItem(displayResourceURL, 0,thisShortcode);
            } else if (isVideo == true) {
                displayResourceURL = shortcodeMediaParser.unescapeHtml(sidecarChild.getString("video_url"));
                fileItem = new FileItem(displayResourceURL, 1,thisShortcode);
            }

            fileItems.add(fileItem);
        }

        if (items != null) {
            // Clearing keeps the same list object, so a repeated parse replaces its contents
            // instead of adding to them.
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        for (FileItem fileItem:fileItems){
            items.add(fileItem);
        }

        // Then parse for display urls
        sidecarChildrenEdges = shortcodeMediaParser.shortcodeMedia.getJSONObject("edge_sidecar_to_children")
                .getJSONArray("edges");
        childrenCount = sidecarChildrenEdges.length();
        fileItems = new ArrayList<>();

        for (int i=0;i<childrenCount;i++){
            JSONObject sidecarChild = sidecarChildrenEdges.getJSONObject(i).getJSONObject("node");
            String displayUrl = shortcodeMediaParser.unescapeHtml(sidecarChild.getString("display_url"));
            fileItems.add(new FileItem(displayUrl, 0,""));
        }
        // Unlike items, mediaItems is replaced by a new list object.
        mediaItems = fileItems;

    }

    /**
     * Each call creates a new Google interstitial with the unit id from resources, attaches a
     * SidecarAdListener for this activity and loads it with a default AdRequest.
     */
    public void loadGoogleInterstitial(){
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitial.setAdUnitId(getString(R.string.google_interstitial));
        googleInterstitial.setAdListener(new SidecarAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        googleInterstitial.loadAd(adRequest);
    }


}
