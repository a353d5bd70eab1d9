/*
 * Watches the login WebView of an Authentication activity and treats a finished load of the
 * Instagram home page as a completed login. At that point it hides the WebView, stores loggedin as
 * true in the private prefs file, starts StoriesActivity and finishes the login screen.
 */
package app.lorbelix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanix.instantdo.lorbelix.Authentication;
import com.allanix.instantdo.lorbelix.StoriesActivity;

public class LoginWebClient extends WebViewClient {
    public final Authentication authentication;

    public LoginWebClient(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This is an exact string match, so the home URL with a query string or without its
        // trailing slash does not count as a login.
        if (url.equals("https://www.instagram.com/")) {
            authentication.loginWebView.setVisibility(View.GONE);

            SharedPreferences pref = authentication.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("loggedin", true);
            editor.apply();
            authentication.startActivity(new Intent(authentication, StoriesActivity.class));
            authentication.finish();
        }
    }
}
