/*
 * First-stage client for the stories screen. While pages load, shouldInterceptRequest writes into
 * the activity's lastUrl each request URL that contains storiesQuery. When a page finishes and
 * lastUrl is set, onPageFinished configures the stories WebView and switches it to
 * StoriesHtmlClient. It then reloads lastUrl there and registers the activity's HtmlResultBridge
 * under the name HtmlViewer, which that client's script calls.
 */
package app.lorbelix.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanix.instantdo.R;
import com.allanix.instantdo.lorbelix.StoriesActivity;

public class StoriesWebClient extends WebViewClient {
    public final StoriesActivity activity;

    public StoriesWebClient(StoriesActivity activity) {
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
            WebViewClient newWebViewClient = new StoriesHtmlClient(activity, webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);

            // Once this client is replaced on the stories WebView, later page finishes there go to
            // StoriesHtmlClient instead of repeating this reload.
            webView.setWebViewClient(newWebViewClient);
            webView.loadUrl(activity.lastUrl);
            webView.addJavascriptInterface(activity.new HtmlResultBridge(activity), "HtmlViewer");
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest (WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // A later match overwrites an earlier one, so lastUrl holds the newest matching request,
        // and every request still goes on to default handling.
        if (url.contains(activity.storiesQuery))
            activity.lastUrl = url;
        return super.shouldInterceptRequest(view, request);
    }
}
