/*
 * Second-stage client for the stories WebView, which StoriesWebClient installs together with the
 * HtmlViewer bridge. It lets the WebView follow only links that share the scheme and host of the
 * activity's lastUrl. After every finished page it runs a script that passes the body element's
 * inner HTML to HtmlViewer.showHTML.
 */
package app.lorbelix.ui;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanix.instantdo.lorbelix.StoriesActivity;

public class StoriesHtmlClient extends WebViewClient {
    public final StoriesActivity activity;
    public final WebView webView;

    public StoriesHtmlClient(StoriesActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // let the WebView load the URL itself only on the stories page's own origin
        return !isSameOrigin(url);
    }

    private boolean isSameOrigin(String url) {
        if (activity.lastUrl == null || url == null)
            return false;
        Uri expected = Uri.parse(activity.lastUrl);
        Uri target = Uri.parse(url);
        return expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(target.getHost())
                && expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(target.getScheme());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl("javascript:HtmlViewer.showHTML"
                + "(document.getElementsByTagName('body')[0].innerHTML);");
    }
}
