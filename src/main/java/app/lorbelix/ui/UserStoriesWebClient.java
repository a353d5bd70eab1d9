/*
 * First-stage client for the user stories screen. shouldInterceptRequest writes into the
 * activity's lastUrl each request URL that contains storiesQuery. When a page finishes and lastUrl
 * is set, onPageFinished enables JavaScript on the stories WebView and hands it to
 * UserStoriesHtmlClient. It then reloads lastUrl and registers the activity's HtmlViewerInterface
 * under the name HtmlViewer, which that client's script calls.
 */
package app.lorbelix.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanix.instantdo.R;
import com.allanix.instantdo.lorbelix.UserStoriesActivity;

public class UserStoriesWebClient extends WebViewClient {
    public final UserStoriesActivity activity;

    public UserStoriesWebClient(UserStoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;  // let the WebView load the URL itself
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);

        if (activity.lastUrl != null) {
            final WebView webView = activity.findViewById(R.id.id_stories_webview);
            WebViewClient newWebViewClient = new UserStoriesHtmlClient(activity, webView);
            webView.getSettings().setJavaScriptEnabled(true);
            // After this swap, later page finishes on that WebView go to UserStoriesHtmlClient
            // instead of repeating this reload.
            webView.setWebViewClient(newWebViewClient);
            webView.loadUrl(activity.lastUrl);
            webView.addJavascriptInterface(activity.new HtmlViewerInterface(activity), "HtmlViewer");
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest (WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // A later match overwrites an earlier one, so lastUrl keeps the newest, and the request
        // still goes on to default handling.
        if (url.contains(activity.storiesQuery))
            activity.lastUrl = url;
        return super.shouldInterceptRequest(view, request);
    }
}
