/*
 * A list screen that browses the asset folder tree. Opened without extras it lists
 * Constants.MAIN_FOLDER; otherwise it lists the folder named in the intent. Rows are built by
 * Utils.listAssetFolders and shown through RowListAdapter. Tapping a directory row opens another
 * CategoryActivity for that folder, and tapping any other row opens an ImageViewer dialog over the
 * same list at that position. A string resource picks a Facebook or an AdMob banner. Lifecycle
 * callbacks keep the static Utils.context pointing at this activity and forward pause, resume and
 * destroy to the AdMob banner.
 */
package com.dranetor.dilkibemarian;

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

public class CategoryActivity extends ListActivity {

	/**
	 * Passed unchanged as the third argument to both Utils.listAssetFolders calls in onCreate.
	 */
	public static String IMAGE_PREFIX = "Page ";
	/**
	 * Kept as a field so onListItemClick can hand this same list to ImageViewer, which steps
	 * through its neighbours.
	 */
	ArrayList<Entity> itemsList = null;
	private AdView adView;
	private com.facebook.ads.AdView fbAdView;
	TextView  content;
	RelativeLayout relativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_activity_layout);
		
		
		// Must be looked up before either banner method runs, because both add their ad view to
		// this layout.
		relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);
	
		// The resource is compared with "True" ignoring case; any other value, including an empty
		// one, selects AdMob.
		if(getString(R.string.select_ads_option).equalsIgnoreCase("True")){
			FbAdsBanner();
		}else{
			AdMobBanner();
		}
		
		
		TextView output = (TextView) findViewById(R.id.output);
		Bundle extras = getIntent().getExtras();

		
		if (extras == null) {
			itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER, this,
					IMAGE_PREFIX);
			
				output.setText(getString(R.string.app_name));
			
		} else {
			String currentFolder = extras.getString(Constants.CURRENT_FOLDER);
			// With no folder-name extra the title is the app name. Otherwise the main folder part
			// of the path is replaced, so MAIN_FOLDER followed by "/Sub" shows as the app name
			// followed by "/Sub".
			if (extras.getString(Constants.CURRENT_FOLDER_NAME) == null) {
				output.setText(getString(R.string.app_name));
			} else {
				output.setText(currentFolder.replace(Constants.MAIN_FOLDER,
						getString(R.string.app_name)));
			}

			itemsList = Utils.listAssetFolders(currentFolder, this, IMAGE_PREFIX);
		}

		// The adapter gets the application context, not the activity.
		setListAdapter(new RowListAdapter(itemsList, getApplicationContext()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Relies on each row view carrying its Entity as its tag.
		Entity item = (Entity) v.getTag();
		// Only the entry's name decides whether it is a folder; the path is passed on as the next
		// folder.
		if (Utils.isDirectory(item.getfName())) {
			Bundle args = new Bundle();
			args.putString(Constants.CURRENT_FOLDER, item.getfPath());
			args.putString(Constants.CURRENT_FOLDER_NAME, item.getfName());
			// The path and name put here are read back as CURRENT_FOLDER and CURRENT_FOLDER_NAME
			// by the next activity's onCreate.
			Utils.showNextList(CategoryActivity.this, args, CategoryActivity.class);
		} else {
			// The position indexes itemsList directly, so the adapter's rows must follow the list
			// order one to one.
			ImageViewer viewer = new ImageViewer(CategoryActivity.this,
					itemsList, position);
			viewer.show();
		}
		Log.d("", "");
	}

	
		
			@Override
			protected void onRestart() {
				// Utils.context is static and shared. Resetting it on restart, start and resume
				// keeps it on the visible activity, and Controller's actions depend on that.
				Utils.context=this;
				super.onRestart();
			}
		

			@Override
			protected void onResume() {
				Utils.context=this;
				super.onResume();
				// Resume the AdView.
				if (adView != null) {
					adView.resume();
				}
			}
			
			@Override
			protected void onStart() {
				Utils.context=this;
				super.onStart();
				// Paired with reportActivityStop in onStop.
				GoogleAnalytics.getInstance(this).reportActivityStart(this);
			}
			@Override
			protected void onDestroy() {
				if (adView != null) {
					// Destroy the AdView.
					adView.destroy();
				}
				super.onDestroy();
			}

			@Override
			protected void onPause() {
				// Pause the AdView.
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
			 * Builds a 50dp Facebook banner from the resource id and adds it to the ad layout. It
			 * then registers a test device and a listener that shows a long toast on error, and
			 * finally loads the ad.
			 */
			public void FbAdsBanner() {
				fbAdView = new com.facebook.ads.AdView(this,
						getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
				relativeLayout.addView(fbAdView);

				AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
				fbAdView.setAdListener(new AdListener() {        
		            @Override
		            public void onError(Ad ad, AdError error) {
		                Toast.makeText(CategoryActivity.this, "Error: " + error.getErrorMessage(),
		                    Toast.LENGTH_LONG).show();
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

			/**
			 * Builds an AdMob smart banner from the resource unit id, loads it, adds it to the ad
			 * layout and toasts load success or failure.
			 */
			public void AdMobBanner() {
				adView = new AdView(this);
				adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
				adView.setAdUnitId(getString(R.string.admob_banner_id));
				// Initiate a generic request to load it with an ad.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				relativeLayout.addView(adView);
				adView.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdLoaded() {
						Toast.makeText(CategoryActivity.this, "Ad lodder", Toast.LENGTH_SHORT)
								.show();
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
