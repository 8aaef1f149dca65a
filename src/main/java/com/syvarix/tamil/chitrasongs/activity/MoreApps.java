/*
 * Shows a screen of six entries, each opening a link from a string resource with an ACTION_VIEW
 * intent. It also sets up a toolbar with up navigation and loads a banner and possibly an
 * interstitial ad. Only the sixth entry has a fallback link, used when no app can open the first
 * one.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.syvarix.tamil.chitrasongs.R;

import app.ui2.AdManager;

public class MoreApps extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);
		Toolbar mToolbar = findViewById(R.id.toolbar);
		mToolbar.setTitle("More Old Songs Apps");
		setSupportActionBar(mToolbar);
		// The action bar is checked for null before up navigation is enabled, even though it was
		// just set from the toolbar.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		// The activity itself is the click listener, so onClick tells the six views apart by their
		// ids.
		findViewById(R.id.app_one).setOnClickListener(this);
		findViewById(R.id.app_two).setOnClickListener(this);
		findViewById(R.id.app_three).setOnClickListener(this);
		findViewById(R.id.app_four).setOnClickListener(this);
		findViewById(R.id.app_five).setOnClickListener(this);
		findViewById(R.id.app_six).setOnClickListener(this);
		loadAds();
	}

	private void loadAds() {
		AdManager adManager = new AdManager(this, "Mop");
		adManager.loadBanner();
		adManager.maybeLoadInterstitial();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Cases one to five differ only in the string resource they open, and a view id with no
		// case does nothing.
		switch (v.getId()) {
			case R.id.app_one:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_one_link)));
				startActivity(intent);
				break;
			case R.id.app_two:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_two_link)));
				startActivity(intent);
				break;
			case R.id.app_three:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_three_link)));
				startActivity(intent);
				break;
			case R.id.app_four:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_four_link)));
				startActivity(intent);
				break;
			case R.id.app_five:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_five_link)));
				startActivity(intent);
				break;
			case R.id.app_six:
				// Opening the developer page is wrapped so that, if no activity handles the
				// intent, the alternate page is opened instead.
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_page)));
					startActivity(intent);
				} catch (ActivityNotFoundException exception) {
					// Fall back when no app can open the developer page link
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.alternate_dev_page)));
					startActivity(intent);
				}
				break;
		}
	}

}
