/*
 * Lists the entries of one asset folder and lets the user open a subfolder or view an image.
 * onCreate takes the folder from the intent extras, or Constants.MAIN_FOLDER when there are none,
 * lists it through Utils.listAssetFolders, sets the header and binds a RowListAdapter. A row click
 * reads the Entity from the row view's tag and either relaunches this activity one level down or
 * opens an ImageViewer over the same list. A Facebook or AdMob banner is chosen by the
 * select_ads_option string, and Google Analytics is told of start and stop.
 */
package com.dranetor.aurataurkhawand;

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

public class CategoryActivity extends ListActivity
{
	TextView 				content;
	ArrayList<Entity> 		itemsList 	= null;
	/**
	 * Passed as the third argument to each Utils.listAssetFolders call in onCreate, for both the
	 * root and a subfolder listing.
	 */
	public static String	IMAGE_PREFIX= "Page ";
	/****** start ad code ******/
	private AdView adView;
	/**
	 * Only one banner is built per onCreate; adView stays null when the Facebook option is chosen,
	 * which is why the lifecycle hooks below check it before use.
	 */
	private com.facebook.ads.AdView fbAdView;
	RelativeLayout					relativeLayout;
	/****** end ad code ******/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_activity_layout);
		
		/****** start ad code ******/
		relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);
		//select_ads_option "True" shows Facebook banners, anything else AdMob
		if (getString(R.string.select_ads_option).equalsIgnoreCase(
                "True")) {
			FbAdsBanner();
		} else {
			AdMobBanner();
		}
		/****** end ad code ******/
		TextView output = (TextView) findViewById(R.id.output);
		Bundle b = this.getIntent().getExtras();
		if (b == null)
		{
			itemsList   = Utils.listAssetFolders(Constants.MAIN_FOLDER,this,IMAGE_PREFIX);
			output.setText(getString(R.string.app_name));
		}
		else
		{
			String currentFolder = b.getString(Constants.CURRENT_FOLDER);
			String folderName = b.getString(Constants.CURRENT_FOLDER_NAME);
			if (folderName == null)
			{
				output.setText(getString(R.string.app_name));
			}
			else
			{
				// The header shows the folder path with each occurrence of Constants.MAIN_FOLDER
				// swapped for the app name, so MAIN_FOLDER followed by a subfolder reads as the
				// app name followed by that subfolder.
				output.setText(currentFolder.replace(Constants.MAIN_FOLDER, getString(R.string.app_name)));
			}
			itemsList   = Utils.listAssetFolders(currentFolder,this,IMAGE_PREFIX);  
		}
		
		
		// itemsList is kept in a field because a row click hands the same list and position to
		// ImageViewer, so the adapter order must match it.
		setListAdapter(new RowListAdapter(itemsList,getApplicationContext()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		Entity entity = (Entity)v.getTag();
		// Whether a row is a folder is decided from the entry's name only; a folder reopens this
		// activity with its path and name, which onCreate reads back from the extras.
		if(Utils.isDirectory(entity.getfName()))
		{
			Bundle b = new Bundle();
			b.putString(Constants.CURRENT_FOLDER,entity.getfPath());
			b.putString(Constants.CURRENT_FOLDER_NAME,entity.getfName());
			Utils.showNextList(this, b, CategoryActivity.class);
		}
		else
		{
			new ImageViewer(this,itemsList,position).show();
		}
		Log.d("","");
		
		
	}

	@Override
	protected void onRestart() 
	{
		// Utils.context is reset in onRestart, onStart and onResume so static helpers such as
		// Controller act on whichever CategoryActivity is in front, e.g. the parent list after
		// backing out of a subfolder.
		Utils.context 	=   this;
		super.onRestart();
	}

	@Override
	protected void onResume() 
	{
		Utils.context 	=   this;
		super.onResume();
		
		/****** start ad code ******/
		if (adView != null) {
			adView.resume();
		}
		/****** end ad code ******/
	}

	@Override
	protected void onStart()
	{
		Utils.context 	=   this;
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onDestroy() {
		/****** start ad code ******/
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		/****** end ad code ******/
	}

	@Override
	protected void onPause() {
		/****** start ad code ******/
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		/****** end ad code ******/
	}

	@Override
	protected void onStop()
	{
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
	
	/****** start ad code ******/
	/**
	 * Facebook Banner Ads Method
	 */
	public void FbAdsBanner() {
		fbAdView = new com.facebook.ads.AdView(this,
                getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
		relativeLayout.addView(fbAdView);

		AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
		fbAdView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad failed to load.
				Toast.makeText(CategoryActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad is loaded and ready to be displayed!

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad click have been registered

			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression has been logged
			}
		});
		// Initiate a request to load an ad.
		fbAdView.loadAd();
	}
	/**
	 * AdMob Banner Ads Method
	 */
	public void AdMobBanner() {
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
	/****** end ad code ******/
}
