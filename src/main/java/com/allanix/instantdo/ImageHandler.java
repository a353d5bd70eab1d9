/*
 * Shows a post's image from a JSON string passed in the launching intent and sends the last listed
 * image resource to a download service. onCreate parses the "response" extra into responseJson,
 * sets the toolbar title from the owner's username, loads display_url into the ImageView through
 * Glide, hides the repost button, and starts a download at once. The download button sends the
 * same request again. Both image URLs have "&amp;" turned back into "&" before use, and a banner
 * ad is requested through AdLoaderManager while the screen is set up.
 */
package com.allanix.instantdo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ads.FileItem;
import app.ads.AdLoaderManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageHandler extends AppCompatActivity {

    /**
     * Set only in onCreate. startDownload reads it without a null check, so it must run after the
     * parse has succeeded.
     */
    public JSONObject responseJson;
    public AdLoaderManager bannerAds;
    /**
     * Read only by onDownloadClick, where either value leads to the same startDownload call.
     */
    public boolean fallbackEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_handler);
        Toolbar image_handler_toolbar = findViewById(R.id.image_handler_toolbar);
        setSupportActionBar(image_handler_toolbar);

        bannerAds = new AdLoaderManager(this,getString(R.string.google_app_id));
        bannerAds.loadBannerAd(findViewById(R.id.google_banner_layout),findViewById(R.id.fb_native_banner_container),getString(R.string.fb_native_banner),1);

        String response = getIntent().getStringExtra("response");
        try {
            // A missing or malformed response is logged and closes the screen, because every step
            // below reads responseJson.
            responseJson = new JSONObject(response == null ? "" : response);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        ActionBar ab = getSupportActionBar();
        try {
            // If any key on this path is missing, the failure is only logged and the action bar
            // keeps its default title.
            ab.setTitle(responseJson.getJSONObject("graphql")
                    .getJSONObject("shortcode_media")
                    .getJSONObject("owner")
                    .getString("username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ab.setDisplayHomeAsUpEnabled(true);

        try {
            // A missing display_url is logged and leaves the image view empty, but the buttons
            // below are still set up.
            loadDisplayImage(responseJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Button down_image_btn = findViewById(R.id.down_image_btn);
        down_image_btn.setOnClickListener(this::onDownloadClick);
        Button repost_image_btn = findViewById(R.id.repost_image_btn);
        repost_image_btn.setVisibility(View.GONE);
        try {
            // The download starts as soon as the screen opens. Each later button press starts the
            // service again with a fresh one-item list.
            startDownload();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void loadDisplayImage(JSONObject response) throws JSONException {
        String html_dispurl = response.getJSONObject("graphql")
                .getJSONObject("shortcode_media")
                .getString("display_url");
        // Replace "&amp;" entities in the URL with "&"
        String copy = "";
        // Builds the unescaped URL one character at a time. Any ampersand not followed by "amp;"
        // is copied unchanged.
        for(int i = 0, len = html_dispurl.length(); i < len; i++) {

            if(html_dispurl.charAt(i) == '&'){
                String substr = "";
                // Takes at most five characters starting at the ampersand. Near the end of the
                // string it gets fewer, so a trailing "&am" cannot match and is copied as is.
                for(int j = i; j < len && j <= i+4; j++){
                    substr += html_dispurl.charAt(j);
                }
                // An ampersand not followed by "amp;" is copied as is. The replacement makes one
                // pass, so "&amp;amp;" becomes "&amp;".
                if(substr.equals("&amp;")) {
                    copy += "&";
                    // Skipping four here plus the loop's own increment moves past all five
                    // characters of "&amp;", so "a&amp;b" becomes "a&b".
                    i += 4;
                    continue;
                }
            }
            copy+=html_dispurl.charAt(i);
        }
        Log.i("AUTHHTMLDISPURL", copy);

        ImageView display = findViewById(R.id.displayImageView);

        RequestOptions options = new RequestOptions();
        // Glide loads the unescaped URL, and the img_loader drawable is shown as a thumbnail until
        // the full image arrives.
        RequestBuilder<Drawable> request = Glide.with(this).load(copy);
        request.apply(options);
        request.thumbnail(Glide.with(this).load(R.drawable.img_loader));
        request.into(display);
    }

    public void startDownload() throws JSONException {
        JSONObject shortcode = responseJson.getJSONObject("graphql")
                .getJSONObject("shortcode_media");
        JSONArray display_resources = shortcode.getJSONArray("display_resources");
        // Uses the last entry of display_resources. An empty array gives index -1, which makes
        // getJSONObject throw a JSONException that the callers log.
        String html_dispurl = display_resources.
                getJSONObject(display_resources.length()-1).getString("src");

        {
            // Replace "&amp;" entities in the URL with "&"
            String copy = "";
            for (int i = 0, len = html_dispurl.length(); i < len; i++) {

                if (html_dispurl.charAt(i) == '&') {
                    String substr = "";
                    for (int j = i; j < len && j <= i + 4; j++) {
                        substr += html_dispurl.charAt(j);
                    }
                    if (substr.equals("&amp;")) {
                        copy += "&";
                        i += 4;
                        continue;
                    }
                }
                copy += html_dispurl.charAt(i);
            }
            // This is the same one-pass "&amp;" replacement as in loadDisplayImage, written back
            // into html_dispurl.
            html_dispurl = copy;
        }

        // The post's "id" string is used as the file name for the single FileItem.
        String file_name = shortcode.getString("id");
        ArrayList<FileItem> downloadStartList = new ArrayList<>();
        downloadStartList.add(new FileItem(html_dispurl,0,file_name));

        Intent intent = new Intent(ImageHandler.this, DownloadingService.class);
        Bundle serviceBundle = new Bundle();
        // The list is put in a nested Bundle under "url_list", and that Bundle goes into the
        // intent under "BUNDLE".
        serviceBundle.putSerializable("url_list", downloadStartList);
        intent.putExtra("BUNDLE", serviceBundle);
        startService(intent);
    }

    /**
     * Each press calls startDownload, and a JSON failure is only logged.
     */
    public void onDownloadClick(View v){
        if(fallbackEnabled){
            try {
                startDownload();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                startDownload();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
