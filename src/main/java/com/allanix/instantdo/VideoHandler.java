/*
 * Shows one post from the JSON passed in the "response" intent extra: its owner's name as the
 * title, its display image through Glide, and its video on demand in a VideoView. Opening the
 * screen at once sends the video URL to DownloadingService and loads a Facebook interstitial
 * behind a progress dialog. Each URL read from graphql.shortcode_media has its "&amp;" entities
 * turned back into "&" before use. playVideo and stopVideo swap the thumbnail and the video view,
 * and onStart and onResume both call stopVideo, so the screen always comes back showing the image.
 */
package com.allanix.instantdo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ads.FileItem;
import app.ads.InterstitialAdHandler;
import app.ads.AdLoaderManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoHandler extends AppCompatActivity {

    public ImageView thunbnailView;
    public Button playButton;
    public VideoView videoView;
    /**
     * Chooses what the download button does: when true it only restarts the download, when false
     * it also loads a new interstitial and shows a new progress dialog. Starts false.
     */
    public boolean downloadReady = false;
    /**
     * Set in onCreate; playVideo and downloadVideo read graphql.shortcode_media from it, so
     * neither may run before onCreate has parsed it.
     */
    public JSONObject responseJson;
    public AdLoaderManager adHelper;

    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd facebookInterstitial;
    /**
     * startDownloadAndAd creates a new dialog on each call and stores it here; onDestroy dismisses
     * whichever one is stored.
     */
    public ProgressDialog progressDialog;
    /**
     * Plays the post's video_url in place of the thumbnail, after turning every "&amp;" into "&".
     */
    public void playVideo() throws JSONException {
        String videoUrl = responseJson.getJSONObject("graphql").getJSONObject("shortcode_media").getString("video_url");
        int vlen = videoUrl.length();
        String url = "";
        char item;
        // Decode "&amp;" entities in the URL
        for(int i = 0; i < vlen; i++) {
            item = videoUrl.charAt(i);
            if(item == '&') {
                String qut = "";
                // Gathers up to five characters starting at the '&'. Near the end of the string
                // fewer are taken, so a trailing "&am" does not match and is copied as it is.
                for(int j = i; j < vlen && j <= i + 4; j++)
                    qut += videoUrl.charAt(j);
                if(qut.equals("&amp;")) {
                    url += "&";
                    // Skips "amp;". The loop's i++ then moves past the ';'. For example,
                    // "v?a=1&amp;b=2" becomes "v?a=1&b=2".
                    i += 4;
                } else
                    url += videoUrl.charAt(i);
            } else
                url += videoUrl.charAt(i);
        }

        // Only the label changes here; the play button's listener chooses between playVideo and
        // stopVideo from videoView.isPlaying(), not from this text.
        playButton.setText("Stop Video");
        thunbnailView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);

        // Playback starts only once the media is prepared, and looping keeps the clip repeating
        // until stopVideo is called.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_handler);

        Toolbar tb = findViewById(R.id.video_handler_toolbar);
        setSupportActionBar(tb);

        thunbnailView = findViewById(R.id.displayVideoView);
        videoView = findViewById(R.id.play_video_view);

        // A missing or malformed response is logged and closes the screen, because every step
        // below reads responseJson.
        String response = getIntent().getStringExtra("response");
        try {
            responseJson = new JSONObject(response == null ? "" : response);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }


        ActionBar ab = getSupportActionBar();
        try {
            // A missing owner name only leaves the title unset; the rest of the screen still
            // loads.
            ab.setTitle(responseJson.getJSONObject("graphql").getJSONObject("shortcode_media").getJSONObject("owner").getString("username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ab.setDisplayHomeAsUpEnabled(true);

        adHelper = new AdLoaderManager(this,getString(R.string.google_app_id));
        adHelper.loadBannerAd(findViewById(R.id.google_banner_layout), findViewById(R.id.fb_native_banner_container),getString(R.string.fb_native_banner), 1);

        try {
            // If display_url is missing, the thumbnail stays empty, but the buttons and the
            // download are still set up.
            loadThumbnail(responseJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button dBtn = findViewById(R.id.download_video_btn);
        dBtn.setOnClickListener(v -> {
            // When downloadReady is true, only the download restarts; otherwise the interstitial
            // and the progress dialog are set up again as well.
            if(downloadReady) {
                try {
                    downloadVideo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                startDownloadAndAd();
            }
        });

        playButton = findViewById(R.id.play_video_btn);
        playButton.setOnClickListener(v -> {
            try {
                // Toggles on the view's real playing state, so a video still being prepared counts
                // as stopped, and a second tap calls playVideo again with the same URI.
                if(!videoView.isPlaying())
                    playVideo();
                else
                    stopVideo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // The download and the ad begin as soon as the screen opens, before any button is pressed.
        startDownloadAndAd();

    }

    /**
     * Reads display_url from the object it is given rather than from responseJson, decodes it the
     * same way playVideo does, and loads it into thunbnailView, with img_loader shown as a
     * thumbnail request until the image arrives. Throws JSONException before Glide is used if the
     * path is missing.
     */
    public void loadThumbnail(JSONObject jsObj) throws JSONException {
        String displayUrl  = jsObj.getJSONObject("graphql").getJSONObject("shortcode_media").getString("display_url");
        String url = "";
        int vlen = displayUrl.length();
        char item;
        // Decode "&amp;" entities in the URL
        for(int i = 0; i < vlen; i++) {
            item = displayUrl.charAt(i);
            if(item == '&') {
                String qut = "";
                for(int j = i; j < vlen && j <= i + 4; j++)
                    qut += displayUrl.charAt(j);
                if(qut.equals("&amp;")) {
                    url += "&";
                    i += 4;
                } else
                    url += displayUrl.charAt(i);
            } else
                url += displayUrl.charAt(i);
        }

        Log.i("AUTHHTMLDISPURL", url);

        RequestOptions mFirstLoadingOptions = new RequestOptions();
        RequestBuilder<Drawable> mImageRequest = Glide.with(this).load(url);
        mImageRequest.apply(mFirstLoadingOptions);
        mImageRequest.thumbnail(Glide.with(this).load(R.drawable.img_loader));
        mImageRequest.into(thunbnailView);

    }

    /**
     * Sends the decoded video URL to DownloadingService as a one-item list of FileItem, together
     * with the post's id. The list goes in a Bundle under "url_list", and the Bundle goes in the
     * intent under "BUNDLE". Each call starts the service again with the same single item.
     */
    public void downloadVideo() throws JSONException {
        JSONObject jsObj = responseJson.getJSONObject("graphql").getJSONObject("shortcode_media");

        String videoUrl = jsObj.getString("video_url");
        String url = "";
        int vlen = videoUrl.length();
        char item;
        // Decode "&amp;" entities in the URL
        for(int i = 0; i < vlen; i++) {
            item = videoUrl.charAt(i);
            if(item == '&') {
                String qut = "";
                for(int j = i; j < vlen && j <= i + 4; j++)
                    qut += videoUrl.charAt(j);
                if(qut.equals("&amp;")) {
                    url += "&";
                    i += 4;
                } else
                    url += videoUrl.charAt(i);
            } else
                url += videoUrl.charAt(i);
        }

        String dName = jsObj.getString("id");
        ArrayList<FileItem> urlList = new ArrayList<>();
        urlList.add(new FileItem(url, 1, dName));

        Intent intent = new Intent(this, DownloadingService.class);
        Bundle args = new Bundle();
        // putSerializable takes the ArrayList as a Serializable, so every FileItem in it must be
        // Serializable too.
        args.putSerializable("url_list", urlList);
        intent.putExtra("BUNDLE", args);
        startService(intent);
    }

    /**
     * The download is started first, and its JSONException is caught, so a bad response only skips
     * the download; the ad load and the progress dialog still happen. The interstitial's events go
     * to InterstitialAdHandler.
     */
    public final void startDownloadAndAd() {
        try {
            downloadVideo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        facebookInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdHandler adStatusHandler = new InterstitialAdHandler(this);
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adStatusHandler).build());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Ad, Video is downloading, Please Wait");
        progressDialog.show();
    }


    /**
     * Also called from onStart and onResume, whether or not a video has been played.
     */
    public void stopVideo() {
        playButton.setText("Play Video");
        thunbnailView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        videoView.stopPlayback();
    }

    @Override
    public void onDestroy() {
        // Both fields are still null when onCreate finished early on bad JSON, because it returned
        // before startDownloadAndAd, hence the checks.
        if (facebookInterstitial != null)
            facebookInterstitial.destroy();
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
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
        // Resuming always returns to the thumbnail, so a video never starts again by itself when
        // the screen comes back.
        stopVideo();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopVideo();
    }


}
