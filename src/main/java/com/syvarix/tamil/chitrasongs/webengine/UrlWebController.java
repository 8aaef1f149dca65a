/*
 * Drives a WebView that loads pages by URL inside the app. setListener installs clients that pass
 * progress, titles and page start and finish to a NavigationListener, and it routes every link tap
 * back through openUrl. configureSettings sets script and cache options, using cache-first loading
 * when offline. openUrl loads a page only when a network is connected and otherwise reports
 * onFinish to the listener. Because the offline path uses the listener, setListener must run
 * before the first openUrl call.
 */
package com.syvarix.tamil.chitrasongs.webengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.NavigationListener;

public class UrlWebController {
    private Context context;
    private WebView webView;
    private ValueCallback<Uri[]> fileCallback;
    private NavigationListener listener;
    private Activity activity;

    public UrlWebController(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity.getApplicationContext();

    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network, since getActiveNetworkInfo then returns null.
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected();
    }

    public void setListener(final NavigationListener listener) {
        this.listener = listener;
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress from 0 to 100 is passed on through onSelect.
                listener.onSelect(newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Sends the title read from the controller's WebView, not the title argument.
                listener.onMessage(webView.getTitle());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A pending chooser request is answered with null before the new one is kept.
                // Returning true marks the request as handled here.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                return true;
            }
        });

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onRefresh();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onStart();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links stay in this WebView but go through the same network check as the first
                // load. Returning true stops the WebView from loading the URL on its own.
                openUrl(url);
                return true;
            }
        });
    }

    public void configureSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024); // 10MB
        webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (!isNetworkAvailable(context)) { // loading offline
            // Overrides the LOAD_DEFAULT set above, so it must stay after it. With no connection,
            // cached copies are used even when they are stale.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }


    public void openUrl(String url) {
        // Nothing is loaded without a connection. The listener's onFinish is then the only signal,
        // so the caller decides what to show.
        if (isNetworkAvailable(context)) {
            webView.loadUrl(url);

        } else {
            listener.onFinish();
        }
    }

}
