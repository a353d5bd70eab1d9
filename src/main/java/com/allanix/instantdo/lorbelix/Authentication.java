/*
 * Shows the login page from loginUrl in a WebView with JavaScript and DOM storage turned on, and
 * passes the page's navigation events to LoginWebClient, which receives this activity. What
 * follows a login is left to that client.
 */
package com.allanix.instantdo.lorbelix;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.allanix.instantdo.R;

import app.lorbelix.ui.LoginWebClient;

public class Authentication extends AppCompatActivity {

    public WebView loginWebView;
    public String loginUrl = "https://www.instagram.com/accounts/login/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_story);

        loginWebView = findViewById(R.id.id_authentication_webview);
        loginWebView.getSettings().setJavaScriptEnabled(true);
        loginWebView.getSettings().setDomStorageEnabled(true);
        loginWebView.setWebViewClient(new LoginWebClient(this));
        loginWebView.loadUrl(loginUrl);
    }
}
