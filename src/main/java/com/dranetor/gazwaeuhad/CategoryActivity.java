/*
 * Lists the entries of an asset folder and lets the user browse them. Tapping a folder opens
 * another instance of this activity for that folder, and tapping any other entry opens an
 * ImageViewer over the same list at that position. The folder comes from the intent extras, or is
 * the root MAIN_FOLDER when there are no extras. Each start, restart and resume stores this
 * activity in Utils.context, so static helpers act on the screen in front. One banner ad, from one
 * of two networks chosen by a string resource, is added to the ad layout, and only the AdMob
 * banner follows the activity's pause, resume and destroy.
 */
package com.dranetor.gazwaeuhad;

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
import com.lorrovel.hamareqaideazam.RowListAdapter;

import java.util.ArrayList;

public class CategoryActivity extends ListActivity
{
	TextView content;
	/**
	 * Passed to Utils.listAssetFolders for every listing; it is public and static, so a change
	 * affects all later screens.
	 */
	public static String IMAGE_PREFIX = "Page ";
	/**
	 * Rows shown by the adapter; the same list and the clicked position are handed to ImageViewer.
	 */
	ArrayList<Entity> itemsList = null;
	RelativeLayout relativeLayout;
	private com.facebook.ads.AdView fbAdView;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_activity_layout);
		// Must be looked up before either banner method runs, since both add their ad view into
		// it.
		relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);
		if (getString(R.string.select_ads_option).equalsIgnoreCase("True"))
		{
			FbAdsBanner();
		}
		else
		{
			AdMobBanner();
		}
		TextView folderName = (TextView)findViewById(R.id.output);
		Bundle extras = getIntent().getExtras(); 
		// No extras means the first screen, which lists MAIN_FOLDER and uses the app name as its
		// title.
		if(extras == null)
		{
			itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER,this,IMAGE_PREFIX);
			folderName.setText(getString(R.string.app_name));
		}else
		{
			String currentFolder = extras.getString(Constants.CURRENT_FOLDER);
			// Only the presence of the folder name extra is checked; onListItemClick always puts
			// both keys.
			boolean isSubfolder = extras.getString(Constants.CURRENT_FOLDER_NAME) != null;
			// For a subfolder the title is its path with MAIN_FOLDER swapped for the app name,
			// e.g. MAIN_FOLDER/Part 1 shows as the app name followed by /Part 1.
			if(!isSubfolder)
				folderName.setText(getString(R.string.app_name));
			else
				folderName.setText(currentFolder.replace(Constants.MAIN_FOLDER, getString(R.string.app_name)));
			itemsList = Utils.listAssetFolders(currentFolder,this,IMAGE_PREFIX);	
		}
		RowListAdapter rla = new RowListAdapter(itemsList, getApplicationContext());
		setListAdapter(rla);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row view's tag must hold its Entity, so the adapter has to set it.
		Entity item = (Entity)v.getTag();
		// Whether an entry is a folder is decided from its name alone.
		if (Utils.isDirectory(item.getfName()))
		{
			Bundle prop = new Bundle();
			// Both keys are set, so the opened screen takes the subfolder branch and titles itself
			// with the full path.
			prop.putString(Constants.CURRENT_FOLDER, item.getfPath());
			prop.putString(Constants.CURRENT_FOLDER_NAME, item.getfName());
			Utils.showNextList(this,prop, CategoryActivity.class);
		}else
		{
			// position indexes itemsList, so the adapter must keep the list's order.
			ImageViewer imgViewer = new ImageViewer(CategoryActivity.this,itemsList,position);
			imgViewer.show();
		}
		Log.d("", "");
	}
	
	@Override
	protected void onRestart() {
		// Set in onStart, onRestart and onResume, so Utils.context points back here after the user
		// returns from another screen.
		Utils.context = CategoryActivity.this;
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		Utils.context = CategoryActivity.this;
		super.onResume();
		// Null when the Facebook banner was chosen, so these calls are skipped in that case.
		if (adView != null) {
			adView.resume();
		}
	}
	
	@Override
	protected void onStart() {
		Utils.context = CategoryActivity.this;
		super.onStart();
		// Paired with reportActivityStop in onStop.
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
	
	public void FbAdsBanner() {
		// A 50 dp banner whose unit id comes from a string resource; it is added to the layout
		// before it loads.
		fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
		relativeLayout.addView(fbAdView);
		AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
		fbAdView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Load errors are shown as a long toast.
				Toast.makeText(CategoryActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onAdLoaded(Ad ad) {
			}
			@Override
			public void onAdClicked(Ad ad) {
			}
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		fbAdView.loadAd();
	}
	public void AdMobBanner() {
		adView = new AdView(this);
		// SMART_BANNER sizes the ad to the screen width.
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admob_banner_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		relativeLayout.addView(adView);
		// The listener is set after loadAd, and each load result shows a short toast.
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				Toast.makeText(CategoryActivity.this, "Ad lodder", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(CategoryActivity.this, "Ad lodding failed", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onAdClosed() {
			}
		});
	}
}
