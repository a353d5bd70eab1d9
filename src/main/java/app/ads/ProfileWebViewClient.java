/*
 * Logs WebView errors, link overrides and finished pages under the FULLPROFILE tag. After each
 * page finishes, it runs script that hands the inner HTML of the page body to a JavaScript
 * interface named HtmlViewer.
 */
package app.ads;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanix.instantdo.Authentication;

public class ProfileWebViewClient extends WebViewClient {
    public final Authentication activity;
    public final WebView webView;

    public ProfileWebViewClient(Authentication activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.i("FULLPROFILE", error.toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("FULLPROFILE", "override" + url);
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i("FULLPROFILE", "" + url);
        // Passes the body HTML and the number 1 to HtmlViewer.showHTML, which must be registered
        // on this WebView with addJavascriptInterface under that name.
        webView.loadUrl("javascript:HtmlViewer.showHTML" +
                "(document.getElementsByTagName('body')[0].innerHTML, " + 1 + ");");
    }
}
