/*
 * Shows one level of the asset folder tree as a list and lets the user go down into folders or
 * open images. onCreate picks the folder to list from the intent extras, and lists the root when
 * there are none. A tap on a folder row asks Utils.showNextList to open CategoryActivity again,
 * with that folder's path and name as extras. A tap on any other row hands the whole listing and
 * the tapped position to ImageViewer. A string resource chooses which of two ad networks supplies
 * the banner. The lifecycle callbacks keep Utils.context pointing at this activity and report
 * start and stop to Google Analytics.
 */
package com.lorrovel.hamareqaideazam;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.api.Constants;
import com.custom.api.Entity;
import com.custom.api.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

public class CategoryActivity extends ListActivity {

	/**
	 * Passed to Utils.listAssetFolders on every listing; being public and static, a change to it
	 * affects every listing built afterwards.
	 */
	public static String IMAGE_PREFIX = "Page ";
	private AdView adView;

	private com.facebook.ads.AdView fbAdView;

	/**
	 * Container for the ad banner; it must be found before FbAdsBanner or AdMobBanner runs,
	 * because both add their view to it.
	 */
	RelativeLayout relativeLayout;
	TextView content;
	/**
	 * Entries of the folder on screen; ImageViewer receives this same list and uses the tapped
	 * position as its starting index.
	 */
	ArrayList<Entity> itemsList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_activity_layout);

		relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);

		// The string resource "True", in any letter case, selects the Facebook banner; any other
		// value selects AdMob.
		if (getString(R.string.select_ads_option).equalsIgnoreCase("True")) {

			FbAdsBanner();

		} else {

			AdMobBanner();

		}

		TextView output = (TextView) findViewById(R.id.output);

		Bundle extras = this.getIntent().getExtras();
		String currentFolder = null;
		// No extras means the root: list Constants.MAIN_FOLDER and title the screen with the app
		// name.
		if (extras == null) {

			itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER, this,
					IMAGE_PREFIX);
			output.setText(getString(R.string.app_name));
		} else {
			currentFolder = extras.getString(Constants.CURRENT_FOLDER);

			// The title is the folder path with its MAIN_FOLDER part replaced by the app name,
			// falling back to the plain app name when no folder name came with the intent.
			if (extras.getString(Constants.CURRENT_FOLDER_NAME) == null) {
				output.setText(getString(R.string.app_name));
			} else {
				output.setText(currentFolder.replace(Constants.MAIN_FOLDER,
						getString(R.string.app_name)));
			}
			itemsList = Utils.listAssetFolders(currentFolder, this,
					IMAGE_PREFIX);
		}

		setListAdapter(new RowListAdapter(itemsList,
				CategoryActivity.this.getApplicationContext()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row view's tag carries its Entity, so the click reads the entry from the view rather
		// than from itemsList.
		Entity entity = (Entity) v.getTag();
		// Folders are sent with their path and name under the same keys that onCreate reads; every
		// other entry opens in ImageViewer at the tapped position.
		if (Utils.isDirectory(entity.getfName())) {
			Bundle extras = new Bundle();
			extras.putString(Constants.CURRENT_FOLDER, entity.getfPath());
			extras.putString(Constants.CURRENT_FOLDER_NAME, entity.getfName());
			Utils.showNextList(CategoryActivity.this, extras,
					CategoryActivity.class);
		} else {
			new ImageViewer(this, this.itemsList, position).show();
		}
		Log.d("", "");
	}

	@Override
	protected void onRestart() {
		// Utils.context is static; setting it on restart, start and resume keeps it on the
		// activity now in front, which is the context Controller's methods use.
		Utils.context = this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Utils.context = this;
		super.onResume();
		// adView is set only by AdMobBanner, so when the Facebook banner was chosen these null
		// checks skip pause, resume and destroy.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		Utils.context = this;
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		super.onStop();
	}

	/**
	 * Adds a 50 dp high Facebook banner to relativeLayout, registers a test device and starts
	 * loading; load errors appear as a long toast.
	 */
	public void FbAdsBanner() {

		fbAdView = new com.facebook.ads.AdView(this,
				getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

		relativeLayout.addView(fbAdView);

		AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");

		fbAdView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Toast.makeText(CategoryActivity.this,
						"Error: " + adError.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}

		});

		fbAdView.loadAd();
	}

	/**
	 * Builds a smart-size AdMob banner and starts loading it before adding it to relativeLayout.
	 */
	public void AdMobBanner() {

		adView = new AdView(this);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admob_banner_id));

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		relativeLayout.addView(adView);

		// The listener is attached after loadAd has been called; its toasts report whether the
		// load succeeded or failed.
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdLoaded() {
				Toast.makeText(CategoryActivity.this, "Ad lodder",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(CategoryActivity.this, "Ad lodding failed",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdClosed() {
			}

		});

	}

}
