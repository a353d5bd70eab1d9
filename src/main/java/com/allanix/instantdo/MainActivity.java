/*
 * Main screen that takes a post link, checks it against a post URL pattern, fetches the post's
 * JSON with Volley and opens an image, video or multi-item handler activity chosen by the media
 * type in that JSON. The link can be typed, pasted from the clipboard, shared in as plain text, or
 * passed as a "postURL" extra. onCreate requests permissions, wires the buttons and picks one of
 * three launch paths from the intent. Only the normal path loads banner and native ads, may show a
 * JSON-driven promo popup and starts an in-app update check. closeWhenDone is set by each path and
 * read by loadPost's callbacks to close the screen once a result is handed off. Back press shows
 * an exit bottom sheet whose callback ends the process.
 */
package com.allanix.instantdo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputEditText;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ads.AdLoaderManager;
import app.ads.ExitSheetFragment;
import app.ads.FallbackAdListener2;
import app.ads.UnifiedAdLoadedListener;
import app.ads.DismissClickListener2;
import app.ads.PermissionRequestListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ExitSheetFragment.ExitSheetListener {
    public AppUpdateManager appUpdateManager;
    /**
     * Bound method reference kept as one object, because unregisterListener in onDestroy must
     * receive the same instance that registerListener got.
     */
    public InstallStateUpdatedListener installListener = this::onInstallStateUpdate;
    /**
     * When true, loadPost's success handler and its private-account handling call finish(), so a
     * screen opened only to load one post closes after handing off. Set true for shared-text and
     * profile launches and false on the normal path.
     */
    public boolean closeWhenDone = false;
    public ExitSheetFragment exitDialog;
    /**
     * The "from" extra of the launching intent; the value "profile" selects the direct-load path
     * in onCreate.
     */
    public String from;
    public NativeAd fbNativeAd;
    public AdLoaderManager helper;
    /**
     * Assigned on every loadPost call and hidden by both request callbacks, so those callbacks
     * rely on loadPost having set it first.
     */
    public View progressOverlay;
    /**
     * Replaced by a new queue on each loadPost call.
     */
    public RequestQueue requestQueue;
    public UnifiedNativeAd unifiedNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Audience Network test mode is turned off and both ad SDKs are initialized before any ad
        // load below; the Mobile Ads completion status is ignored.
        AdSettings.setTestMode(false);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, status -> {});
        setContentView(R.layout.activity_main);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(myToolbar);
        // On API 23 and above, each of the two storage permissions that is missing leads to either
        // a non-cancelable rationale dialog or a request for READ_EXTERNAL_STORAGE with request
        // code 1. The rationale check always uses READ_EXTERNAL_STORAGE, so when both permissions
        // are missing this happens twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < 2; i++) {
                    if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                            new AlertDialog.Builder(this).setTitle("Permission Needed").setCancelable(false).setMessage("This permission is mandatory").setPositiveButton("OK", new PermissionRequestListener(this)).setNegativeButton("cancel", new DismissClickListener2(this)).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                        }
                    }
                }
            }
        }
        // Every permission among camera, read storage and write storage that is still not granted
        // is collected and requested in one call under request code 1. For example, with only the
        // camera granted the array is [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE]; with all
        // three granted nothing is requested.
        int externalStoragePermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int camerPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int externalStorageWritePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (camerPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.CAMERA");
        }
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (externalStorageWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
        // The helper, built with the google_app_id string, does the banner and native ad loads on
        // the normal launch path.
        this.helper = new AdLoaderManager(this, getString(R.string.google_app_id));
        // A sheet that the system re-created is kept, so the ads loaded below reach the one shown.
        this.exitDialog = (ExitSheetFragment) getSupportFragmentManager().findFragmentByTag("BottomSheetExit");
        // With no re-created sheet, a new one is built with this activity as its listener, so
        // exitApp below receives its callback.
        if (this.exitDialog == null)
            this.exitDialog = new ExitSheetFragment(this, this, this.unifiedNativeAd, this.fbNativeAd);
        // The "prefs" file holds the firstStart, showmanualad, last_manual_ad_time and loggedin
        // flags read in this class.
        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        ProgressBar bar = findViewById(R.id.progress_loader);
        bar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        Button paste = findViewById(R.id.paste_btn);
        Button download = findViewById(R.id.download_btn);
        Button profileButtonToFullProfile = findViewById(R.id.profile_pic_btn);
        findViewById(R.id.id_story_saver_btn).setOnClickListener(view ->
                startActivity(new Intent(this, com.allanix.instantdo.lorbelix.SplashScreen.class)));
        profileButtonToFullProfile.setOnClickListener(view ->
                startActivity(new Intent(this, FullProfile.class)));
        // Paste relies on readClipboardUrl filling the URL box as a side effect; it only warns
        // when the clipboard has no text and does not start a load.
        paste.setOnClickListener(view -> {
            String clipboard = readClipboardUrl();
            if (clipboard.equals("") || clipboard.length() == 0) {
                Toast.makeText(getApplicationContext(), "No Copied Link", Toast.LENGTH_SHORT).show();
            }
        });
        // Any non-empty text goes to loadPost, which does the actual URL validation.
        download.setOnClickListener(view -> {
            String link = ((TextInputEditText) findViewById(R.id.input_url_box)).getText().toString();
            if (link == null || link.length() == 0) {
                Toast.makeText(getApplicationContext(), "Please enter an URL", Toast.LENGTH_SHORT).show();
            } else {
                loadPost(link);
            }
        });
        // The flag is written false before the tutorial opens, so with the default of true the
        // tutorial appears only on the first start.
        if (sharedPref.getBoolean("firstStart", true)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("firstStart", false);
            editor.apply();
            startActivity(new Intent(this, Tutorial.class));
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        this.from = intent.getStringExtra("from");
        // A plain-text share loads the shared text and closes afterwards; readClipboardUrl also
        // refreshes the URL box from the clipboard. Shares of any other type return here, skipping
        // ads and the update check.
        if ("android.intent.action.SEND".equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                this.closeWhenDone = true;
                String sharedText = intent.getStringExtra("android.intent.extra.TEXT");
                readClipboardUrl();
                loadPost(sharedText);
            } else {
                return;
            }
        } else if (this.from == null || !this.from.equals("profile")) {
            // The flag is cleared at once, so each time it is set to true at most one promo
            // request can follow.
            if (sharedPref.getBoolean("showmanualad", false)) {
                SharedPreferences.Editor shceditor_manualad = sharedPref.edit();
                shceditor_manualad.putBoolean("showmanualad", false);
                shceditor_manualad.apply();
                // The request runs only when more than 12342 seconds have passed since the stored
                // time; the default of 0 makes the first check pass. Example: stored 1,000,000 and
                // now 1,012,000 gives a diff of 12000, so no request.
                long sec = System.currentTimeMillis() / 1000;
                long diff = sec - sharedPref.getLong("last_manual_ad_time", 0);
                Log.i("PASTECHECK", String.valueOf(diff));
                if (diff > 12342) {
                    // The time is stored before the request is sent, so a failed request still
                    // counts as an attempt.
                    shceditor_manualad.putLong("last_manual_ad_time", sec);
                    shceditor_manualad.apply();
                    // JSON errors from showManualAd are caught and printed here, and network
                    // errors are ignored.
                    Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, "https://ads.example/ads/ads_list.json", null, manualad -> {
                        try {
                            new JSONObject(manualad.toString());
                            showManualAd(manualad);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, error -> {}));
                }
            }
            // Banner and native slots each get a Google container and a Facebook container, with
            // the integer arguments passed through to the helper.
            this.helper.loadBannerAd(findViewById(R.id.google_banner_layout), findViewById(R.id.fb_native_banner_container), getString(R.string.fb_native_banner), 1);
            this.helper.loadNativeAd(findViewById(R.id.google_native_ad_container), findViewById(R.id.fb_native_ad_container), getString(R.string.google_native_ad), getString(R.string.fb_native_ad), 2, 1);
            // A separate unified native ad load with video starting muted; UnifiedAdLoadedListener
            // receives the ad and FallbackAdListener2 gets the ad events.
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.google_native_ad));
            builder.forUnifiedNativeAd(new UnifiedAdLoadedListener(this));
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            builder.withAdListener(new FallbackAdListener2(this)).build().loadAd(new AdRequest.Builder().build());
            // The install listener is registered before update info is requested, so a flexible
            // download that finishes later still triggers the install snackbar.
            this.appUpdateManager = AppUpdateManagerFactory.create(this);
            this.appUpdateManager.registerListener(this.installListener);
            this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onAppUpdateInfo);
            this.closeWhenDone = false;
        } else {
            this.closeWhenDone = true;
            String postURL = intent.getStringExtra("postURL");
            loadPost(postURL);
        }
    }

    /**
     * Called by the update manager on each install state change; only DOWNLOADED leads to the
     * install snackbar.
     */
    public void onInstallStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        }
    }

    /**
     * An available update that allows the flexible type starts the update flow with request code
     * 25, which onActivityResult checks. If an earlier download is already finished, the install
     * is completed right away instead.
     */
    public void onAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 25);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED && this.appUpdateManager != null) {
            this.appUpdateManager.completeUpdate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The indefinite snackbar stays until Install is tapped, which asks the update manager to
     * complete the downloaded update.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_main_layout), "New Update is downloaded, Ready to Install!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (this.appUpdateManager != null) {
                this.appUpdateManager.completeUpdate();
            }
        });
        int color = getResources().getColor(R.color.colorAccent);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
        snackbar.show();
    }

    /**
     * Expects an "ads" array whose objects carry package, title, description, icon_link and
     * install_link. The list is shuffled so the order is random, and the popup is shown for the
     * first entry whose package is not installed. If every package is installed, nothing is shown;
     * a missing "ads" key throws to the caller.
     */
    public final void showManualAd(JSONObject object) throws JSONException {
        JSONArray adsArray = object.getJSONArray("ads");
        ArrayList<JSONObject> results = new ArrayList<>();
        for (int i = 0; i < adsArray.length(); i++) {
            results.add(adsArray.getJSONObject(i));
        }
        Collections.shuffle(results);
        PackageManager pm = getPackageManager();
        // Shows the first advertised app that is not installed yet
        for (JSONObject jsonObject : results) {
            String packageNam = jsonObject.getString("package");
            boolean app_installed = false;
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, which is
                // taken as not installed.
                pm.getPackageInfo(packageNam, 0);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (app_installed) {
                continue;
            }
            try {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.popup_manual_ad);
                Button btn_close = dialog.findViewById(R.id.btn_close);
                Button btn_install = dialog.findViewById(R.id.btn_install);
                TextView ad_title = dialog.findViewById(R.id.id_ad_title);
                TextView ad_desc = dialog.findViewById(R.id.id_ad_desc);
                ImageView ad_icon = dialog.findViewById(R.id.id_ad_icon);
                ad_title.setText(jsonObject.getString("title"));
                ad_desc.setText(jsonObject.getString("description"));
                // Glide shows the loader drawable as a thumbnail until the icon from icon_link
                // arrives.
                RequestBuilder<Drawable> iconRequest = Glide.with(this).load(removeBackslashes(jsonObject.getString("icon_link")));
                iconRequest.apply(new RequestOptions());
                iconRequest.thumbnail(Glide.with(this).load(R.drawable.img_loader));
                iconRequest.into(ad_icon);
                btn_close.setOnClickListener(view -> dialog.dismiss());
                // The install link is read again when the button is clicked and opened with
                // ACTION_VIEW; if reading it fails, the intent is started without data.
                btn_install.setOnClickListener(view -> {
                    dialog.dismiss();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    try {
                        intent.setData(Uri.parse(removeBackslashes(jsonObject.getString("install_link"))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                });
                // A transparent window background leaves only the popup layout's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The loop stops after the first not-installed entry even when building its popup
            // failed, so at most one popup is attempted per call.
            break;
        }
    }

    /**
     * Drops every backslash character, for example "a\/b\/c.png" becomes "a/b/c.png". An empty
     * input gives an empty result, and a null input throws.
     */
    public final String removeBackslashes(String str) {
        String output = "";
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '\\') {
                output = output + str.charAt(i);
            }
        }
        return output;
    }

    /**
     * Returns the clipboard text and also overwrites the URL box with it. When there is no text,
     * it returns "" and leaves the box as it is.
     */
    public String readClipboardUrl() {
        String clipboard = "";
        CharSequence pasteData = ((ClipboardManager) getSystemService("clipboard")).getText();
        if (pasteData != null) {
            clipboard = pasteData.toString();
            ((TextInputEditText) findViewById(R.id.input_url_box)).setText(clipboard);
        }
        return clipboard;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the update flow is only logged.
        if (requestCode == 25 && resultCode != RESULT_OK) {
            Log.e("PASTECHECK", "onActivityResult: app download failed");
        }
    }

    /**
     * Runs on every focus gain and loss, so whenever the clipboard holds text, whatever was typed
     * in the URL box is replaced by it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        readClipboardUrl();
    }

    /**
     * Shows the progress overlay, turns the link into a request URL and fetches it; an invalid
     * link hides the overlay and shows a message instead.
     */
    public void loadPost(String postURL) {
        this.progressOverlay = findViewById(R.id.progress_overlay);
        this.progressOverlay.setVisibility(View.VISIBLE);
        this.progressOverlay.setAlpha(0.0f);
        // The overlay fades from alpha 0 to 1, and setListener(null) clears any listener left from
        // an earlier animation.
        this.progressOverlay.animate().translationY(this.progressOverlay.getHeight()).alpha(1.0f).setListener(null);
        String URL = null;
        try {
            // Building a URL and then a URI throws for null or malformed input; the catch below
            // leaves URL null, which leads to the invalid-link message.
            new URL(postURL).toURI();
            Log.i("URLProcessLOG", postURL);
            Log.i("URLProcessLOG1", postURL);
            String newURL = postURL.substring(0, postURL.lastIndexOf("/") + 1);
            Matcher matcher = Pattern.compile("https://www.instagram.com/(p|tv|reel)/[A-Za-z0-9_-]+/").matcher(newURL);
            Log.i("URLProcessLOGNEWURL", newURL);
            Log.i("URLProcessLOG", String.valueOf(matcher.matches()));
            if (matcher.matches()) {
                URL = newURL + "?__a=1";
            }
        } catch (Exception e) {
            Log.i("URLProcessLOG", "not at all");
        }
        Log.i("URLProcessLOGREQ", String.valueOf(URL));
        if (URL != null) {
            // Effectively final copy so the callbacks can pass the request URL on to the login
            // screen.
            String urlToRequest = URL;
            this.requestQueue = Volley.newRequestQueue(this);
            Log.i("PASTECHECK", "before request");
            // On success the overlay is hidden, the response is handed to openMediaByType, and the
            // screen closes if closeWhenDone is set.
            this.requestQueue.add(new JsonObjectRequest(Request.Method.GET, urlToRequest, null, response -> {
                this.progressOverlay.setVisibility(View.GONE);
                openMediaByType(response);
                if (this.closeWhenDone) {
                    finish();
                }
            }, error -> {
                Toast toast;
                try {
                    NetworkResponse response = error.networkResponse;
                    if (response == null || response.statusCode != 404) {
                        toast = Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "This is private Account", Toast.LENGTH_LONG);
                        final SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
                        if (!sharedPref.getBoolean("loggedin", false)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("This is Private Account, Please login to download");
                            builder.setTitle("Login");
                            builder.setPositiveButton("Login & Download", (dialogInterface, which) -> {
                                if (this.closeWhenDone) {
                                    finish();
                                }
                                Intent intent_login = new Intent(this, Authentication.class);
                                intent_login.putExtra("url", urlToRequest);
                                intent_login.putExtra("type", "login");
                                intent_login.putExtra("actionto", "post");
                                startActivity(intent_login);
                            });
                            builder.setNegativeButton("Later", (dialogInterface, which) -> {
                                if (this.closeWhenDone) {
                                    finish();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                        } else {
                            if (this.closeWhenDone) {
                                finish();
                            }
                            Intent intent_login = new Intent(this, Authentication.class);
                            intent_login.putExtra("url", urlToRequest);
                            intent_login.putExtra("type", "download");
                            intent_login.putExtra("actionto", "post");
                            startActivity(intent_login);
                        }
                    }
                    // The toast chosen above is shown after either branch; any exception falls
                    // back to a generic network error toast.
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                }
                // The overlay is hidden after every error outcome, including the exception path.
                this.progressOverlay.setVisibility(View.GONE);
            }));
            return;
        }
        this.progressOverlay.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), "Please Enter a valid Instagram post URL", Toast.LENGTH_LONG).show();
    }

    /**
     * graphql.shortcode_media.__typename selects the handler activity, which receives the whole
     * response as the "response" string extra. Other type names do nothing, and missing keys are
     * only logged.
     */
    public void openMediaByType(JSONObject response) {
        try {
            String typename = response.getJSONObject("graphql").getJSONObject("shortcode_media").getString("__typename");
            Intent intent;
            if (typename.equals("GraphImage")) {
                intent = new Intent(this, ImageHandler.class);
            } else if (typename.equals("GraphVideo")) {
                intent = new Intent(this, VideoHandler.class);
            } else if (typename.equals("GraphSidecar")) {
                intent = new Intent(this, SidecarHandler.class);
            } else {
                return;
            }
            intent.putExtra("response", response.toString());
            startActivity(intent);
        } catch (JSONException e) {
            Log.e("JSONNN", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks are independent ifs, and every item also falls through to the superclass
        // result.
        int id = item.getItemId();
        if (id == R.id.open_full_profile) {
            startActivity(new Intent(this, FullProfile.class));
        }
        if (id == R.id.open_instagram) {
            // Opens the Instagram app when a launch intent exists; otherwise it warns and opens
            // the store page for it instead.
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
            if (LaunchIntent == null) {
                Toast.makeText(this, "Instagram is not installed", Toast.LENGTH_LONG).show();
                LaunchIntent = new Intent("android.intent.action.VIEW");
                LaunchIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
            }
            startActivity(LaunchIntent);
        }
        if (id == R.id.action_downloads) {
            startActivity(new Intent(this, Downloads.class));
        }
        if (id == R.id.action_tutorial) {
            startActivity(new Intent(this, Tutorial.class));
        }
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Only the normal launch path creates the manager, so on the other paths it is still null
        // here.
        if (this.appUpdateManager != null)
            this.appUpdateManager.unregisterListener(this.installListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never closes this screen directly. The isAdded check keeps
        // repeated presses from adding the sheet a second time.
        if (this.exitDialog != null && !this.exitDialog.isAdded()) {
            this.exitDialog.show(getSupportFragmentManager(), "BottomSheetExit");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        d.e.a.a.a.g.b_2.d0(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        d.e.a.a.a.g.b_2.c0(this);
    }

    /**
     * Exit-sheet callback; System.exit(0) ends the whole process, not just this activity.
     */
    @Override
    public void exitApp() {
        System.exit(0);
    }
}
