/*
 * Lists the entries of one asset folder and lets the user drill down: a folder tap starts another
 * instance of this activity with that folder's path and name in the extras, and a file tap opens
 * an ImageViewer over the same list. The starting folder and title come from those extras, or from
 * Constants.MAIN_FOLDER and the app name when there are none. A string resource picks a Facebook
 * or AdMob banner, and the lifecycle callbacks point Utils.context at this activity for the static
 * helpers.
 */
package com.dranetor.ibadat;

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
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.lorrovel.hamareqaideazam.RowListAdapter;

import java.util.ArrayList;

public class CategoryActivity extends ListActivity {

	/**
	 * Backs the list adapter and is handed to ImageViewer, so a clicked row position is also an
	 * index into this list.
	 */
	ArrayList<Entity> itemsList = null;
	public static String IMAGE_PREFIX = "Page ";
	TextView content;
	
	private AdView adView;
	private com.facebook.ads.AdView fbAdView;

	RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_activity_layout);

		// Found before the banner is built, since both banner methods add their view to this
		// layout.
		relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);

		// Only the value "True", in any letter case, selects the Facebook banner; any other value
		// selects AdMob.
		if (getString(R.string.select_ads_option).equalsIgnoreCase("True")) {
			FbAdsBanner();
		} else {
			AdMobBanner();
		}

		final TextView textView = (TextView) findViewById(R.id.output);
		Bundle extras = getIntent().getExtras();

		if (extras == null) {
			itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER, this,
					IMAGE_PREFIX);
			textView.setText(getString(R.string.app_name));
		} else {

			String currentPath = extras.getString(Constants.CURRENT_FOLDER);
			String currentPathName = extras
					.getString(Constants.CURRENT_FOLDER_NAME);
			// With a folder name present, the title is the full path with every occurrence of
			// Constants.MAIN_FOLDER replaced by the app name.
			if (currentPathName == null) {
				textView.setText(getString(R.string.app_name));
			} else {
				textView.setText(currentPath
						.replace(Constants.MAIN_FOLDER, getString(R.string.app_name)));
			}
			itemsList = Utils.listAssetFolders(currentPath, this, IMAGE_PREFIX);
		}
		setListAdapter(new RowListAdapter(itemsList, getApplicationContext()));

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The row view's tag must hold its Entity; any other tag type makes this cast throw
		// ClassCastException.
		Entity selectedEntity = (Entity) v.getTag();

		if (Utils.isDirectory(selectedEntity.getfName())) {

			// The child activity's onCreate reads these two keys to list the folder and build its
			// title.
			Bundle extras = new Bundle();
			extras.putString(Constants.CURRENT_FOLDER,
					selectedEntity.getfPath());
			extras.putString(Constants.CURRENT_FOLDER_NAME,
					selectedEntity.getfName());
			Utils.showNextList(this, extras, CategoryActivity.class);

		} else {
			// The viewer gets the whole list and the tapped position, so its arrows and swipes
			// page through this folder's entries.
			new ImageViewer(this, itemsList, position).show();
		}

		Log.d("", "");

	}

	@Override
	protected void onRestart() {
		// Resetting Utils.context here, in onStart and in onResume means that after returning from
		// a child screen the static helpers act on this activity again.
		Utils.context = this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Utils.context = this;
		super.onResume();
		// adView exists only when AdMobBanner ran, so with the Facebook option these pause, resume
		// and destroy calls are skipped.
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

	
	 public void FbAdsBanner(){
		  // Add the banner to the RelativeLayout
		  fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id),
				  AdSize.BANNER_HEIGHT_50);
		  relativeLayout.addView(fbAdView);

		       AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
		       
		       fbAdView.setAdListener(new com.facebook.ads.AdListener() {
		    	    @Override
		    	    public void onError(Ad ad, AdError error) {
		    	        // Ad error callback
		    	        Toast.makeText(CategoryActivity.this,
		    	            "Error: " + error.getErrorMessage(),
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
		  // Request an ad
		  fbAdView.loadAd();
	 }

	 
		public void AdMobBanner(){
			 adView = new AdView(this);
			  adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			  adView.setAdUnitId(getString(R.string.admob_banner_id));
			  adView.loadAd(new AdRequest.Builder().build());
			  relativeLayout.addView(adView);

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
