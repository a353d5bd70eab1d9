/*
 * Shows one profile, received as a JSON string in the "user" extra, as a header with picture,
 * username, verification badge and download button, above a two-column grid of its timeline media,
 * with ads loaded last. onCreate parses the JSON into profileJson first, since setupHeader,
 * fillMedia, the download dialog and startDownloadService all read it. fillMedia appends to
 * mediaItems, the list already handed to ProfileAdapter, and then notifies the adapter. A picture
 * download goes from the header button through a confirmation dialog to downloadProfilePicture,
 * which starts a DownloadLinkFetcher thread.
 */
package com.allanix.instantdo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.ads.DownloadLinkFetcher;
import app.ads.ProfileAdapter;
import app.ads.FileItem;
import app.ads.AdLoaderManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProfileAdapter.PageListener so the activity itself can be handed to the adapter as
 * its listener.
 */
public class ProfilePage extends AppCompatActivity implements ProfileAdapter.PageListener{

    /**
     * JSON built from the "user" extra in onCreate; the header, media and download steps all read
     * their keys from it, such as "username" and "is_verified".
     */
    public JSONObject profileJson;
    public RecyclerView recyclerView;
    public ProfileAdapter mediaAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public AdLoaderManager adHelper;
    /**
     * Backing list for the grid: this same list object goes to ProfileAdapter, and fillMedia
     * appends to it and then calls notifyDataSetChanged.
     */
    public ArrayList<FileItem> mediaItems;

    @Override
    public void onBackPressed(){
        // Hands the press to the OnBackPressedDispatcher, which gives registered callbacks the
        // first chance to handle it.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);
        setSupportActionBar(findViewById(R.id.profile_page_toolbar));
        String profileInString = getIntent().getStringExtra("user");
        try {
            profileJson = new JSONObject(profileInString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("FULLPROFILE","In profilepage - "+profileJson.toString());

        // Non-null only because setSupportActionBar ran just above with the layout's toolbar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Profile");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // setupHeader throws on the first missing key, so the header steps after that key are left
        // undone; the error is only printed and the screen still builds.
        try {
            setupHeader();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mediaItems = new ArrayList<>();

        recyclerView = findViewById(R.id.profile_page_recycler_view);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice, filling both parameters: it is an AppCompatActivity and
        // also implements PageListener.
        mediaAdapter = new ProfileAdapter(mediaItems, this, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mediaAdapter);

        try {
            // Runs after setAdapter so its closing notifyDataSetChanged reaches an attached
            // adapter; a JSON error is logged under the "FULLPROFILE" tag.
            fillMedia();
        }catch (JSONException e){
            Log.i("FULLPROFILE","fillFilesError - "+e.toString());
            e.printStackTrace();
        }

        // Ads load after the content; the interstitial gets a Google and a Facebook unit id, and
        // the banner a Google layout and a native banner container.
        adHelper = new AdLoaderManager(this, getString(R.string.google_app_id));
        adHelper.loadInterstitial(
                getString(R.string.google_interstitial), false,
                getString(R.string.fb_interstitial),false, false);
        adHelper.loadBannerAd(findViewById(R.id.google_banner_layout),
                findViewById(R.id.fb_native_banner_container),
                getString(R.string.fb_native_banner),1);

    }

    @Override
    public void onStart() {
        super.onStart();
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

    /**
     * Static, with the page passed in, so the dialog handler can call it. It shows a toast, starts
     * a new DownloadLinkFetcher thread for the username and returns at once; an exception while
     * creating or starting the thread is only printed.
     */
    public static void downloadProfilePicture(final ProfilePage profilePage, final String username){
        Toast.makeText(profilePage.getApplicationContext(),"Downloading Profile Picture",Toast.LENGTH_SHORT).show();
        try {
            Thread t = (new Thread(new DownloadLinkFetcher(profilePage,username)));
            t.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one URL to DownloadingService as a one-element FileItem list under "url_list" in a
     * Bundle stored as the "BUNDLE" extra, the same shape SidecarHandler uses. A missing
     * "username" throws before the service is started.
     */
    public static void startDownloadService(ProfilePage profilePage, String url) throws JSONException {
        String shortcode = profilePage.profileJson.getString("username");
        ArrayList<FileItem> fileURLs = new ArrayList<>();
        // Type 0 is the value fillMedia gives images (1 is videos); the profile's username fills
        // the third field.
        fileURLs.add(new FileItem(url,0,shortcode));
        Intent downloadService = new Intent(profilePage, DownloadingService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("url_list",fileURLs);
        downloadService.putExtra("BUNDLE", bundle);
        profilePage.startService(downloadService);
    }

    /**
     * Reads edge_owner_to_timeline_media.edges and turns each node into a FileItem from its
     * display_url and shortcode: GraphImage and GraphSidecar give type 0, GraphVideo gives 1, and
     * any other __typename adds nothing. For example, nodes typed GraphVideo, Foo, GraphSidecar
     * add two items, typed 1 and 0. A missing key throws out of the method.
     */
    public final void fillMedia() throws JSONException {
        JSONArray mediaArray = profileJson.getJSONObject("edge_owner_to_timeline_media").getJSONArray("edges");
        int length = mediaArray.length();

        for (int i = 0; i < length; i++) {
            JSONObject mediaNode = mediaArray.getJSONObject(i).getJSONObject("node");
            String typeName = mediaNode.getString("__typename");
            String display_url =decodeAmpersands(mediaNode.getString("display_url"));
            String shortcode = mediaNode.getString("shortcode");

            if (typeName.equals("GraphImage")){
                mediaItems.add(new FileItem(display_url,0,shortcode));
            } else if (typeName.equals("GraphVideo")){
                mediaItems.add(new FileItem(display_url,1,shortcode));
            } else if (typeName.equals("GraphSidecar")){
                mediaItems.add(new FileItem(display_url, 0,shortcode));
            }

        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces every "&amp;" entity with "&" and copies all other characters unchanged. For
     * example, "a?x=1&amp;y=2" becomes "a?x=1&y=2". A "&" that is not followed by "amp;" is kept,
     * including one within four characters of the end.
     */
    public String decodeAmpersands(String url){
        int length = url.length();
        String decodedUrl = "";
        for (int i=0;i<length;i++){
            if (url.charAt(i)=='&') {
                String a ="";
                // Collects the window from the '&' up to four characters past it (j from i to
                // i+4), shorter when the string ends first; for "x&am" the window is "&am" and
                // does not match.
                for (int j=i;j<length;j++){
                    if (j>i+4){
                        break;
                    }
                    a=a+url.charAt(j);
                }
                if (a.equals("&amp;")){
                    decodedUrl=decodedUrl+"&";
                    // Together with the loop's own increment this moves five characters ahead,
                    // past the whole "&amp;".
                    i=i+4;
                    continue;
                }
            }
            decodedUrl=decodedUrl+url.charAt(i);
        }
        return decodedUrl;
    }


    /**
     * Fills the header views from profileJson and wires the download button. Keys are read in the
     * order is_verified, profile_pic_url, username, so a missing key stops the method there and
     * leaves the later views unset.
     */
    public final void setupHeader() throws JSONException {

        ImageView displayPictureView = findViewById(R.id.profile_page_user_display_picture);
        TextView usernameTextView = findViewById(R.id.profile_page_username);
        ImageView isVerifiedIconImageView = findViewById(R.id.profile_page_user_verified_icon);

        // Show the verification badge only if the profile is verified by Instagram
        boolean isVerified = profileJson.getBoolean("is_verified");
        // GONE, not INVISIBLE, so a hidden badge takes no space.
        isVerifiedIconImageView.setVisibility(isVerified ? View.VISIBLE : View.GONE);

        String moderatedProfilePictureURL = decodeAmpersands(profileJson.getString("profile_pic_url"));

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.instagram_icon);
        // Glide loads the decoded picture URL into displayPictureView, showing instagram_icon
        // until it arrives.
        RequestBuilder<Drawable> reference = Glide.with(this).load(moderatedProfilePictureURL);
        reference.apply(options);
        reference.into(displayPictureView);

        usernameTextView.setText(profileJson.getString("username"));

        ImageButton btn_download_profile_picture = findViewById(R.id.btn_download_profile_page);
        // The click opens a confirmation dialog; only "Download" acts, reading "username" again at
        // that moment and calling downloadProfilePicture, while "Later" just closes the dialog.
        btn_download_profile_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfilePage.this);
                builder.setMessage("Download Profile Picture");
                builder.setTitle("Download");
                builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            String username = profileJson.getString("username");
                            downloadProfilePicture(ProfilePage.this,username);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                // getButton returns the buttons only once the dialog is shown, so the tinting has
                // to follow show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

    }
}
