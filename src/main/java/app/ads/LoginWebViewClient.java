/*
 * Watches the login WebView of Authentication and treats the login as done once a finished page is
 * the site's home URL. At that point it hides the WebView, stores loggedin=true in the private
 * prefs file, and then either continues with setupWebView or finishes the activity when onlyLogin
 * is set.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanix.instantdo.Authentication;

public class LoginWebViewClient extends WebViewClient {
    public final Authentication activity;
    public final WebView webView;

    public LoginWebViewClient(Authentication activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself, so redirects during login stay
        // inside it.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Reaching the home page means the login succeeded
        if (url.equals("https://www.instagram.com/")) {
            webView.setVisibility(View.GONE);
            SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("loggedin", true);
            // UserListAdapter reads this same loggedin key from prefs to decide whether a private
            // account needs the login dialog.
            editor.apply();

            activity.actionBar.setTitle("Downloading...");

            if (!activity.onlyLogin) {
                activity.setupWebView();
            } else {
                activity.finish();
            }
        }
    }
}
