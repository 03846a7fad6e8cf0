/*
 * Shows one level of the bundled asset folder tree as a list. With no intent extras it lists
 * Constants.MAIN_FOLDER under the app name; otherwise it lists the folder passed in
 * CURRENT_FOLDER. Tapping a folder row starts another CategoryActivity for that folder, so each
 * level is its own activity on the back stack. Tapping any other row opens an ImageViewer dialog
 * over this same list. The lifecycle hooks keep Utils.context pointing at the visible activity,
 * drive the AdMob banner and report start and stop to Google Analytics.
 */
package com.dranetor.hamareqaideazam;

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
	 * Passed to Utils.listAssetFolders on both paths; because it is static and non-final, any
	 * change applies to every later listing.
	 */
	public static String IMAGE_PREFIX = "Page ";
	/**
	 * Shared by the adapter and the ImageViewer, so a clicked row's position is also the viewer's
	 * start index into this list.
	 */
	ArrayList<Entity> itemsList = null;
	TextView content;
	RelativeLayout relativeLayout;

    /**
     * Only one of these two banners is created, chosen in onCreate; the lifecycle hooks touch only
     * adView, so their null checks cover the Facebook case.
     */
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_activity_layout);
        // Must be looked up before either banner method runs, since both add their view to this
        // layout.
        relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);

        // Choose the ad network for the banner
        if (getString(R.string.select_ads_option).equalsIgnoreCase("True")) {
            FbAdsBanner();
        }else {
            AdMobBanner();
        }


		Bundle bundle = getIntent().getExtras();
		TextView textView = (TextView) findViewById(R.id.output);
		if (bundle == null) {
			itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER, this,
					IMAGE_PREFIX);
			textView.setText(getString(R.string.app_name));
		} else {
			String directory = bundle.getString(Constants.CURRENT_FOLDER);
			String folderName = bundle.getString(Constants.CURRENT_FOLDER_NAME);
			// folderName only decides which title to show; when it is set, directory must be
			// non-null, and its MAIN_FOLDER part is swapped for the app name so the title reads as
			// a path under the app name.
			if (folderName == null) {
				textView.setText(getString(R.string.app_name));
			} else {
				textView.setText(directory.replace(Constants.MAIN_FOLDER,
						getString(R.string.app_name)));
			}
			itemsList = Utils.listAssetFolders(directory, this, IMAGE_PREFIX);
		}
		RowListAdapter adapter = new RowListAdapter(itemsList,
				getApplicationContext());
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Relies on each row view carrying its Entity as the tag; the cast fails for any other
		// tag.
		Entity entity = (Entity) v.getTag();
		// The folder test is made on the entry's name, not its path.
		if (Utils.isDirectory(entity.getfName())) {

			// The tapped folder's path becomes CURRENT_FOLDER of the next screen.
			final String folderPath = entity.getfPath();
			Bundle bundle = new Bundle();
			bundle.putString(Constants.CURRENT_FOLDER, folderPath);

			// For Dynamic Title of Cat Act
			bundle.putString(Constants.CURRENT_FOLDER_NAME,entity.getfName());

			// Each folder level pushes a new CategoryActivity, so Back returns one level up.
			Utils.showNextList(this, bundle, CategoryActivity.class);
		} else {

			// The viewer gets the whole list and the tapped position, and pages through that list
			// from there.
			final ImageViewer d = new ImageViewer(this, itemsList, position);
			d.show();

		}

		Log.d("", "");

	}

	@Override
	protected void onRestart() {
		// Utils.context is static; resetting it on restart, start and resume makes Controller and
		// Utils helpers act on this activity again after a child list closes.
		Utils.context = this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Utils.context = this;
		super.onResume();
        if (adView != null) {
            adView.resume();
        }
	}

	@Override
	protected void onStart() {
		Utils.context = this;
		super.onStart();
		// Paired with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /** Called when leaving the activity */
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


    // Calling Fb BannerAds
    public void FbAdsBanner() {
        // The banner is added to the layout first and then loaded; its listener only reacts to
        // errors, with a long toast.
        fbAdView = new com.facebook.ads.AdView(this,getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        relativeLayout.addView(fbAdView);
        AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");

        fbAdView.setAdListener(new com.facebook.ads.AdListener() {


            @Override
            public void onError(Ad ad, AdError error) {
                Toast.makeText(CategoryActivity.this, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Calling when Ads Viewed
            }

        });
        fbAdView.loadAd();

    }


    public void AdMobBanner(){
        // Smart-size AdMob banner with a plain request; load success and failure each show a short
        // toast.
        adView = new AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        relativeLayout.addView(adView);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Toast.makeText(CategoryActivity.this,"Ad lodder",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Toast.makeText(CategoryActivity.this,"Ad lodding failed",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }


}
