/*
 * Activity that either shows the Instagram login page in a visible WebView or, for any other
 * "type" extra, loads the given url in a hidden WebView and acts on the page's HTML. onCreate
 * reads the "url", "type", "actionto" and "onlylogin" extras into fields before it picks a path.
 * In the download path, HtmlBridge is exposed to page script as "HtmlViewer". Its showHTML pulls
 * JSON out of the first pre element of the markup, and openPost or openProfile use that JSON to
 * start the next screen. The activity finishes after handing the data on and also after any parse
 * error.
 */
package com.allanix.instantdo;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.LoginWebViewClient;
import app.ads.ProfileWebViewClient;
import app.ads.AdLoaderManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication extends AppCompatActivity {
    /**
     * Target page for the download path, copied from the "url" extra and loaded by setupWebView.
     */
    public String url = "";
    /**
     * Read from the "onlylogin" extra; false when that extra is absent.
     */
    public boolean onlyLogin = false;
    public ActionBar actionBar;
    public AdLoaderManager adHelper;
    /**
     * Decides what showHTML does with the parsed JSON: "post" goes to openPost, "profile" to
     * openProfile, and any other value opens nothing. A null value throws inside showHTML's try
     * block, which ends in the error toast and finish.
     */
    public String actionTo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        Toolbar toolbar = findViewById(R.id.authentication_toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Login");
        actionBar.setDisplayHomeAsUpEnabled(true);


        Intent intent = getIntent();
        String urlString = intent.getStringExtra("url");

        String type = intent.getStringExtra("type");
        actionTo = intent.getStringExtra("actionto");

        onlyLogin = intent.getBooleanExtra("onlylogin", false);
        url = urlString;

        adHelper = new AdLoaderManager(this, getString(R.string.google_app_id));


        // type is compared with equals, so the "type" extra must be present; every value other
        // than "login" takes the download path.
        if (type.equals("login")) {
            // Login mode hides the main layout and shows the WebView itself so the user can
            // interact with the page.
            View layoutView = findViewById(R.id.auth_main_layout);
            layoutView.setVisibility(View.GONE);
            WebView webView = findViewById(R.id.webView);
            webView.setVisibility(View.VISIBLE);
            LoginWebViewClient client = new LoginWebViewClient(this, webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(client);
            webView.loadUrl("https://www.instagram.com/accounts/login/");

        } else {
            // The download path keeps the WebView hidden and shows a loading title while the page
            // is fetched in the background.
            actionBar.setTitle("Downloading...");
            adHelper.loadNativeAd(findViewById(R.id.google_native_ad_container), findViewById(R.id.fb_native_ad_container), getString(R.string.google_native_ad),
                    getString(R.string.fb_native_ad), 1, 2);

            setupWebView();


        }

    }

    /**
     * Loads url in a WebView that stays hidden behind the main layout and its tinted progress bar,
     * so the page serves only as a source of HTML for HtmlBridge.
     */
    public void setupWebView() {
        ProgressBar progressBar = findViewById(R.id.auth_link_loader);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);


        View layoutView = findViewById(R.id.auth_main_layout);
        layoutView.setVisibility(View.VISIBLE);
        WebView webView = findViewById(R.id.webView);
        webView.setVisibility(View.GONE);
        ProfileWebViewClient client = new ProfileWebViewClient(this, webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.loadUrl(url);

        // Page script reaches showHTML through the name "HtmlViewer".
        webView.addJavascriptInterface(new HtmlBridge(this), "HtmlViewer");


    }


    /**
     * An inner class, so its methods use the activity's actionTo, startActivity and finish; the
     * context argument is not stored.
     */
    public class HtmlBridge {


        public HtmlBridge(Context context) {
        }

        // Receives the page HTML from the WebView and opens the matching screen from the JSON in its <pre> element
        @JavascriptInterface
        public void showHTML(String html, int responseCode) {
            Element doc = Jsoup.parse(html);

            try {
                // Takes the text of the first pre element, which holds the JSON when a JSON
                // response is rendered as plain text. With no pre element, first() returns null
                // and the exception lands in the catch below.
                String jsonString = doc.select("pre").first().text();
                // Only responseCode 1 is acted on; any other code does nothing and the activity
                // stays open.
                if (responseCode == 1) {
                    JSONObject response = new JSONObject(jsonString);
                    if (actionTo.equals("post"))
                        openPost(response);
                    else if (actionTo.equals("profile")) {
                        openProfile(response);
                    }
                }

            } catch (Exception e) {

                // Missing markup, invalid JSON or a null actionTo all end here with a toast, and
                // the screen is closed.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Invalid Link or Network Error", Toast.LENGTH_LONG).show();
                finish();
            }


        }

        /**
         * Sends the graphql.user object as a JSON string in the "user" extra to ProfilePage, then
         * finishes so back does not return here. A missing key raises JSONException, which shows a
         * toast before finishing.
         */
        public void openProfile(JSONObject response) {
            try {

                JSONObject itemObj = response.getJSONObject("graphql").getJSONObject("user");
                Intent intent = new Intent(Authentication.this, ProfilePage.class);
                intent.putExtra("user", itemObj.toString());
                startActivity(intent);
                finish();
            } catch (JSONException e) {

                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Bad Response error", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        /**
         * Dispatches on shortcode_media.__typename. GraphImage, GraphVideo and GraphSidecar each
         * open their own handler with the whole response as a string in the "response" extra.
         */
        public void openPost(JSONObject response) {
            try {

                JSONObject itemObj = response.getJSONObject("graphql").getJSONObject("shortcode_media");
                String mediaType = itemObj.getString("__typename");

                Intent intent;


                if (mediaType.equals("GraphImage")) {
                    intent = new Intent(Authentication.this, ImageHandler.class);
                    intent.putExtra("response", response.toString());
                    startActivity(intent);
                } else if (mediaType.equals("GraphVideo")) {
                    intent = new Intent(Authentication.this, VideoHandler.class);
                    intent.putExtra("response", response.toString());
                    startActivity(intent);
                } else if (mediaType.equals("GraphSidecar")) {
                    intent = new Intent(Authentication.this, SidecarHandler.class);
                    intent.putExtra("response", response.toString());
                    startActivity(intent);
                }
                // Runs for all three types and for unknown ones too, so an unrecognised typename
                // just closes the screen without opening anything.
                finish();
            } catch (JSONException e) {

                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Bad Response error", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }
}
