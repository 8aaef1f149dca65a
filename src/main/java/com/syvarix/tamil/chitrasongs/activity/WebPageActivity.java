/*
 * Opens the url extra in a UrlWebController under the title extra, with pageListener driving the
 * inherited loading and no-data views. The title goes through Html.fromHtml, so HTML entities in a
 * saved title display as text.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.os.Bundle;
import android.text.Html;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.webengine.UrlWebController;

/**
 * Shows the page at the extra "url" under the extra "title"; offline it shows the no-data view.
 */
public class WebPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        // This must come before setupToolbar, which reads the title once.
        setTitle(Html.fromHtml(getIntent().getStringExtra("title")));
        setupToolbar(true);
        initLoadingView();
        initStatusViews();

        UrlWebController webController = new UrlWebController(findViewById(R.id.webView), this);
        webController.configureSettings();
        webController.setListener(pageListener);
        webController.openUrl(getIntent().getStringExtra("url"));
    }
}
