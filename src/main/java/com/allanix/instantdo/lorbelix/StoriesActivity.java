/*
 * Lists the users whose stories appear in a logged-in feed. A WebView loads the page in
 * instagramUrl through StoriesWebClient. HTML handed back through HtmlResultBridge.showHTML is
 * parsed with Jsoup, and the JSON in its <pre> element goes to handleStoriesResponse. That method
 * turns the tray's edges into sorted StoryUser items, which fill the shared stories list behind
 * StoriesAdapter. Around this, the activity creates a notification channel, asks for storage and
 * camera permissions, and checks for a flexible in-app update. It also loads banner and native
 * ads, shows an exit dialog on back, and sends the user to Authentication when the "loggedin" flag
 * is unset.
 */
package com.allanix.instantdo.lorbelix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allanix.instantdo.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import app.lorbelix.ui.StoryUser;
import app.lorbelix.ui.CloseDialogListener;
import app.lorbelix.ui.FinishActivityListener;
import app.lorbelix.ui.NativeAdDismissListener;
import app.lorbelix.ui.StoriesWebClient;
import app.lorbelix.ui.DismissDialogListener;
import app.lorbelix.ui.PermissionRequestListener;
import app.lorbelix.ui.StoriesAdapter;
import app.ads.AdLoaderManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to StoriesAdapter twice, once as a Context and once as its StoriesHost.
 */
public class StoriesActivity extends AppCompatActivity implements StoriesAdapter.StoriesHost {

    public String logTag = "WEBCHECK";
    public String instagramUrl = "https://www.instagram.com/";
    public String storiesQuery = "variables=%7B%22only_stories%22%3Atrue%2C%22stories_prefetch%22%3Afalse%2C%22stories_video_dash_manifest%22%3Afalse%7D";

    public String lastUrl = null;
    /**
     * Created once in onCreate and handed to StoriesAdapter. handleStoriesResponse therefore
     * clears and refills this same list object rather than replacing it, so the adapter sees the
     * change.
     */
    public ArrayList<Object> stories;
    /**
     * Built once in onCreate. Back never leaves the screen directly; it toggles this dialog, whose
     * exit button is wired to FinishActivityListener.
     */
    public Dialog exitDialog;

    public AdLoaderManager adHelper;

    public class HtmlResultBridge {

        public HtmlResultBridge(Context ctx) {
        }

        @JavascriptInterface
        public void showHTML(String html) {
            Element doc = Jsoup.parse(html);
            try {
                // The JSON response is shown inside a <pre> element
                String dataLayer = doc.select("pre").first().text();
                JSONObject jsObj = new JSONObject(dataLayer);
                Log.i(logTag, jsObj.toString());
                handleStoriesResponse(StoriesActivity.this, jsObj);
            }catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
                handleStoriesResponse(StoriesActivity.this, null);
                Toast.makeText(getApplicationContext(), "Invalid Link or Network Error", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * A null object shows a toast and finishes the activity. Otherwise the method walks
     * data.user.feed_reels_tray.edge_reels_tray_to_reel.edges and reads username, id and
     * profile_pic_url from each edge's node.user. It adds one StoryUser per edge that has all
     * three fields; an edge missing any of them is skipped with a stack trace, and the loop goes
     * on.
     */
    public static void handleStoriesResponse(StoriesActivity activity, JSONObject jsObj) {
        JSONArray edges = null;
        if (jsObj == null) {
            Toast.makeText(activity.getApplicationContext(), "Something went wronk, Try Again", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        else {
            try {
                edges = jsObj.getJSONObject("data").getJSONObject("user").getJSONObject("feed_reels_tray").getJSONObject("edge_reels_tray_to_reel").getJSONArray("edges");
            } catch (JSONException e) {
                Log.e(activity.logTag, e.getMessage());
            }

            ArrayList<StoryUser> users = new ArrayList<>();
            for (int index = 0; index < edges.length(); index++) {
                JSONObject user = null;
                try {
                    user = edges.getJSONObject(index).getJSONObject("node").getJSONObject("user");
                    if (user != null) {
                        String username = user.getString("username");
                        String id = user.getString("id");
                        String profilePicUrl = user.getString("profile_pic_url");
                        users.add(new StoryUser(username, profilePicUrl, id));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Collections.sort uses StoryUser's own compareTo, so the order of the list is
            // whatever that method defines.
            Collections.sort(users);

            // The list and view changes are posted to the UI thread because this method is reached
            // from the JavaScript bridge thread.
            activity.runOnUiThread(() -> {
                activity.stories.clear();
                for (Object user : users)
                    activity.stories.add(user);
                // The loader is hidden even when no users were found, so an empty tray shows an
                // empty list rather than a spinner.
                LinearLayout loaderLayout = activity.findViewById(R.id.id_stories_loader_layout);
                loaderLayout.setVisibility(View.GONE);
                activity.storiesAdapter.notifyDataSetChanged();
            });

        }
    }

    public RecyclerView storiesRecycler;
    public StoriesAdapter storiesAdapter;
    public AppUpdateManager updateManager;
    public InstallStateUpdatedListener updateListener;

    /**
     * Shown when a flexible update has finished downloading. LENGTH_INDEFINITE keeps it up until
     * the user acts, and Install calls completeUpdate, which installs the update and restarts the
     * app.
     */
    public final void showUpdateSnackbar() {
        View parentLayout = findViewById(R.id.main_main_layout);
        Snackbar updateSnackbar = Snackbar.make(parentLayout, "New Update is downloaded, Ready to Install!", Snackbar.LENGTH_INDEFINITE);
        updateSnackbar.setAction("Install", v -> {
            if (updateManager != null)
                updateManager.completeUpdate();
        });
        int buttonColor = getResources().getColor(R.color.colorAccent);
        // The snackbar's view holds a SnackbarContentLayout as its first child; its action view is
        // the Install button, which is recolored to colorAccent.
        SnackbarContentLayout sLayout = (SnackbarContentLayout) ((ViewGroup) updateSnackbar.getView()).getChildAt(0);
        sLayout.getActionView().setTextColor(buttonColor);
        updateSnackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);

        // Notification channels exist only from API 26 (O). Creating a channel with an id that
        // already exists updates its name and description, so running this on every onCreate adds
        // no duplicates.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String description = "Save IG stories";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), "Story Saver", importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Permissions are asked for here and again in onStart; each call requests whichever ones
        // are still missing.
        ensurePermissions();

        // Loading In-App Update
        updateManager = AppUpdateManagerFactory.create(this);
        // Registered before the update check so that a flexible download started below is reported
        // when it completes; it is unregistered in onDestroy.
        updateListener = (state) -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED)
                showUpdateSnackbar();
        };
        updateManager.registerListener(updateListener);
        Task<AppUpdateInfo> updateCheckTask = updateManager.getAppUpdateInfo();
        OnSuccessListener<AppUpdateInfo> updateSuccessListener = appUpdateInfo -> {
            // An available update that allows FLEXIBLE starts the download flow with request code
            // 25, and its result arrives in onActivityResult. An update that is already downloaded
            // is installed at once instead.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, StoriesActivity.this, 25);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.installStatus() ==
                    InstallStatus.DOWNLOADED) {
                if (updateManager != null)
                    updateManager.completeUpdate();
            }
        };
        updateCheckTask.addOnSuccessListener(updateSuccessListener);

        // Loading Ads using Controller
        AdLoaderManager exitAdHelper = new AdLoaderManager(this, getString(R.string.google_app_id));

        // Creating Exit Dialog box
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.popup_exit);
        Button cancelButton = exitDialog.findViewById(R.id.btn_popup_cancel);
        Button exitButton = exitDialog.findViewById(R.id.btn_popup_exit);
        // Loaded now, into containers inside the dialog, while the dialog is still hidden.
        exitAdHelper.loadNativeAd(
                exitDialog.findViewById(R.id.google_native_ad_container),
                exitDialog.findViewById(R.id.fb_native_ad_container),
                getString(R.string.google_native_ad),
                getString(R.string.fb_native_ad),
                1, 2);
        cancelButton.setOnClickListener(new CloseDialogListener(this));
        exitButton.setOnClickListener(new FinishActivityListener(this));
        // Receives the same exitAdHelper that loaded the dialog's native ad.
        exitDialog.setOnDismissListener(new NativeAdDismissListener(this, exitAdHelper));

        Toolbar tb = findViewById(R.id.id_toolbar);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Stories");
        ab.setDisplayHomeAsUpEnabled(true);

        WebView storiesWebView = findViewById(R.id.id_stories_webview);
        StoriesWebClient client = new StoriesWebClient(this);

        WebSettings settings = storiesWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE sends every load to the network instead of using a cached copy of the
        // page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        storiesWebView.setWebViewClient(client);
        // handleStoriesResponse touches stories and storiesAdapter only inside runOnUiThread,
        // which cannot run before this onCreate returns, so setting them after loadUrl is still in
        // time.
        storiesWebView.loadUrl(instagramUrl);

        stories = new ArrayList<>();
        storiesRecycler = findViewById(R.id.id_stories_recycler_view);
        storiesAdapter = new StoriesAdapter(stories, this, this);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        storiesRecycler.setLayoutManager(llm);
        storiesRecycler.setAdapter(storiesAdapter);

        adHelper = new AdLoaderManager(this, getString(R.string.google_app_id));
        adHelper.loadBannerAd(findViewById(R.id.google_banner_container), findViewById(R.id.fb_native_banner_container), getString(R.string.fb_native_banner), 1);

        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // SplashScreen sets showad to true on each launch and this clears it, so it is true only
        // between the splash and the first creation of this screen.
        boolean status = prefs.getBoolean("showad", false);
        if(status) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("showad", false);
            editor.apply();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        ensurePermissions();
        // Request code 1, the same code ensurePermissions uses, so results of both requests arrive
        // under one code.
        int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
        // For each of the two listed storage permissions that is missing, either a rationale
        // dialog is shown or a direct request is made. The rationale check and the request both
        // name READ_EXTERNAL_STORAGE, whichever of the two is missing, so with both missing the
        // loop makes two attempts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission)
                            != PackageManager.PERMISSION_GRANTED
                    ) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            AlertDialog dialog = alertBuilder.setTitle("Permission Needed")
                                    .setCancelable(false)
                                    .setMessage("This permission is mandatory").setPositiveButton("OK", new PermissionRequestListener(this))
                                    .setNegativeButton("cancel", new DismissDialogListener(this)).create();
                            dialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                            }, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                    }
                }
            }
        }

        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        boolean isAuthenticated = prefs.getBoolean("loggedin", false);
        // Checked on every start, so a cleared loggedin flag sends the user to Authentication the
        // next time this screen becomes visible. finish keeps back from returning here.
        if (!isAuthenticated) {
            Intent AuthActivity = new Intent(this, Authentication.class);
            startActivity(AuthActivity);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 25 matches the request code given to startUpdateFlowForResult. Any result other than
        // RESULT_OK, including the user declining, is only logged.
        if (requestCode == 25 && resultCode != RESULT_OK)
            Log.e(logTag, "onActivityResult: app download failed");
    }

    @Override
    public void onDestroy() {
        // Stops install-state callbacks from reaching this activity after it is destroyed.
        updateManager.unregisterListener(updateListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen itself: it shows the exit dialog, or hides it if it is
        // already showing.
        if(exitDialog.isShowing())
            exitDialog.dismiss();
        else
            exitDialog.show();
    }

    /**
     * Checks READ_EXTERNAL_STORAGE, CAMERA and WRITE_EXTERNAL_STORAGE, and requests every one not
     * yet granted in a single prompt with request code 1. Returns true only when all three are
     * granted. The request's outcome arrives later and is not awaited, so false means a prompt was
     * raised, not that anything was refused.
     */
    public final boolean ensurePermissions() {
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissionsNeeded = new ArrayList<>();
        // When more than one permission is missing, toArray returns a new array of the right size,
        // so with three missing a String[3] is returned. This one-slot array is filled directly
        // only when exactly one is missing.
        String[] permissionsList = new String[1];
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(permissionsList), 1
            );
            return false;
        } else
            return true;
    }
}
