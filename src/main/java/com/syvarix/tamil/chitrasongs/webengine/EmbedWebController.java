/*
 * Drives a WebView that shows a song page built from a snippet of embed HTML rather than from a
 * URL. setListener installs chrome and view clients that pass load progress, titles and page start
 * and finish to a NavigationListener, and it sends every link tap to another app through
 * ACTION_VIEW. configureSettings sets script and cache options, and switches to cache-first
 * loading when no network is connected. loadEmbedCode keeps or drops parts of the snippet
 * according to which marker it contains, then hands the result to loadHtml. Call setListener and
 * configureSettings before the first load so its events reach the listener.
 */
package com.syvarix.tamil.chitrasongs.webengine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.NavigationListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmbedWebController {
    /**
     * Hold the text cut from after the closing iframe marker and the last page built by
     * loadEmbedCode. Each call overwrites them, and the Wallpaper branch updates only suffix.
     */
    private String suffix, html;
    private Context context;
    private WebView webView;
    /**
     * Callback from the most recent onShowFileChooser request, kept until a newer request replaces
     * it.
     */
    private ValueCallback<Uri[]> fileCallback;
    private NavigationListener listener;
    private Activity activity;

    public EmbedWebController(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        // The application context serves the connectivity and cache-directory lookups. The
        // activity is kept for starting other apps from links.
        this.context = activity.getApplicationContext();

    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected. With no active network,
        // getActiveNetworkInfo returns null and the result is false.
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected();
    }

    public void setListener(final NavigationListener listener) {
        this.listener = listener;
        // Both clients capture the listener passed here, so it must be non-null. Calling
        // setListener again replaces both clients.
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Passes the 0 to 100 load progress on through onSelect.
                listener.onSelect(newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Reports the title read from the controller's WebView, not the title argument.
                listener.onMessage(webView.getTitle());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser request that is still pending is cancelled with null before the new
                // callback is stored. Returning true tells the WebView the request is handled
                // here.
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
                // Every link goes to ACTION_VIEW; one that no app handles is left unopened.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    // No app opens this link.
                }
                // Returning true stops the WebView from loading the link itself, whether or not an
                // app opened it.
                return true;
            }
        });
    }

    public void configureSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024); // 10MB
        webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
        // Allows file: URLs to load in this WebView.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // LOAD_DEFAULT is set above and replaced only when no network is connected, so this step
        // must stay after it.
        if (!isNetworkAvailable(context)) { // loading offline
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    public void loadHtml(String html) {
        // The page is loaded as UTF-8 HTML with a null base URL and a null history URL.
        webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
    }

    public void loadEmbedCode(String html) {
        String regex = "^.*<iframe width.*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        String id = "";
        if (matcher.matches() && matcher.groupCount() >= 7) {
            matcher.group(7);
        }
        // Markers are tested in this order and the first one found wins. A snippet that holds both
        // "<iframe width" and "Lyrics" takes the first branch.
        if (TextUtils.isEmpty(id)) {
            if (html.contains("<iframe width")) {
                // Keeps the text before the first "<iframe width" plus the text between the first
                // and second closing marker, dropping the iframe. Example: "A<iframe
                // width=..allowfullscreen></iframe>B" becomes "AB" plus the style. Without text
                // after the closing marker the suffix is empty.
                String arr[] = html.split("<iframe width");
                String part1 = arr[0];
                String arr2[] = html.split("allowfullscreen[^>]*><\\/iframe>");
                suffix = arr2.length > 1 ? arr2[1] : "";
                this.html = part1 + suffix + "<style>body{width:100%;margin:0;height:0%;padding-bottom:5%;} iframe{width:100%;height:0}</style>";
                loadHtml(this.html);
            } else if (html.contains("Lyrics")) {
                // Makes the same cut as above on the looser "<iframe " and "></iframe>" markers,
                // with no style added. Example: "L<iframe src=x></iframe>R" splits into "L" and
                // "R" and loads "LR".
                String arr[] = html.split("<iframe ");
                String part1 = arr[0];
                String arr2[] = html.split("></iframe>");
                suffix = arr2.length > 1 ? arr2[1] : "";
                this.html = part1 + suffix;
                loadHtml(this.html);
            } else if (html.contains("www.youtube.com") && html.contains("<iframe title=")) {
                // Needs both the host text and an "<iframe title=" tag. Keeps the text before that
                // tag and after the first "></iframe>", then adds the full-width style.
                String arr[] = html.split("<iframe title=");
                String part1 = arr[0];
                String arr2[] = html.split("></iframe>");
                suffix = arr2.length > 1 ? arr2[1] : "";
                this.html = part1 + suffix + "<style>body{width:100%;margin:0;height:0%;padding-bottom:5%;} iframe{width:100%;height:0}</style>";
                loadHtml(this.html);
            } else if (html.contains("www.youtube.com")) {
                // Any other snippet that names the host is cut at "<iframe allowfullscreen=". The
                // escaped slash in the closing regex matches a plain "/".
                String arr[] = html.split("<iframe allowfullscreen=");
                String part1 = arr[0];
                String arr2[] = html.split("><\\/iframe>");
                suffix = arr2.length > 1 ? arr2[1] : "";
                this.html = part1 + suffix;
                loadHtml(this.html);
            } else if (html.contains("Wallpaper")) {
                // split breaks on every "Wallpaper", so only the text between the first and second
                // occurrence is loaded. this.html keeps its previous value.
                String arr[] = html.split("Wallpaper");
                suffix = arr[1];
                loadHtml(suffix);
            } else if (html.contains(".mp3")) {
                // Audio snippets are loaded unchanged.
                loadHtml(html);
            } else {
                // When no known marker is found, the snippet is dropped and only the style block
                // is loaded, which gives an empty page.
                this.html = " <style>body{width:100%;margin:0;height:0%;padding-bottom:5%;} iframe{width:100%;height:0}</style>";
                loadHtml(this.html);
            }
        }
    }
}
