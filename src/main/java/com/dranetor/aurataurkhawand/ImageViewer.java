/*
 * Shows one entity of a list as a picture in a full-screen dialog, pages through the list by arrow
 * buttons or swipes, and can share the picture, save it, or save it and hand the file to
 * Wallpaper. The constructor inflates the layout, wires the listeners and adds a banner; show then
 * builds the dialog on the main looper, and each page change goes through updateImage, which swaps
 * in a new GestureImageView holding the current entity's bitmap. A Handler bound to this object
 * receives CLICK, CLOSE and PROGRESS messages. Every third updateImage call shows a loading dialog
 * and requests a Facebook or AdMob interstitial whose callbacks dismiss it.
 */
package com.dranetor.aurataurkhawand;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.api.Constants;
import com.custom.api.Entity;
import com.custom.api.INotificationListener;
import com.custom.api.Utils;
import com.custom.api.Wallpaper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrovel.hamareqaideazam.MyApplication;
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewer implements Handler.Callback
{
	/**
	 * Must be an Activity: updateImage casts it to run on the UI thread, and the wallpaper action
	 * starts an activity from it.
	 */
	private Context				context				=	null;
	private View				view				=	null;
	private Dialog				optionMenuDialog	=	null;
	private LayoutInflater 		layoutInflater		=	null;
	/**
	 * Built in the constructor without a Looper argument, so it delivers CLICK, CLOSE and PROGRESS
	 * on the constructing thread's looper, which must exist.
	 */
	public Handler				BtnHandler			=	null;
	
	private GestureImageView	mainImage			=	null;
	private TextView			imageName			=	null;

	private Button				leftBtn				=	null;
	private Button				rightBtn			=	null;
	private Button				shareBtn			=	null;
	private Button				wallpaprBtn			=	null;
	private Button				saveBtn				=	null;
	
	private static final int 	CLICK					= 0;
	
	protected static final int 	PROGRESS				= 2;
	protected static final int 	CLOSE					= 1;
	
	private RelativeLayout		mainLayout			=	null;
	private RelativeLayout		navigationLayout	=	null;
	private RelativeLayout 		imageNameLayout		=	null;
	
	/**
	 * Blocks share, save and wallpaper while true; EnableClick posts CLICK 1500 ms later, which
	 * handleMessage turns back to false.
	 */
	private boolean				isButtonClicked	=	false;
	private String 				appName;
	/******* start ad code  ******/
	private com.facebook.ads.AdView 	fbAdView;
	private com.facebook.ads.InterstitialAd 	interstitialAdfb;
	private com.google.android.gms.ads.InterstitialAd 	mInterstitialAd;
	private AdView 						adView; 
	RelativeLayout						relativeLayout;
	ProgressDialog 						pDialog; 
	
	/**
	 * Static, so shared by every viewer, but the constructor zeroes it; MAX_NUM_OFSWAPS sets how
	 * many updateImage calls pass between interstitials.
	 */
	private static int					numOfSwaps = 0;
	private static final int			MAX_NUM_OFSWAPS = 3;
	/******* end ad code ******/
	
	DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			closeDialog();
		}
	};
	
	private ArrayList<Entity> entities		= null;
	private int					currentPos 	= 0;
	/**
	 * Starts at -1 so the first updateImage, from show, never matches currentPos and always loads
	 * a picture.
	 */
	private int					prevPos 	= -1;
	
	public ImageViewer(Context context,ArrayList<Entity> entities,int currentPos)
	{
		numOfSwaps = 0;
		
		
		
		this.context 				=   context;
		this.entities				=	entities;
		this.currentPos				=	currentPos;
		
		layoutInflater 				= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view 						= layoutInflater.inflate(R.layout.image_scale_dialog, null);
		view.setEnabled(false);
		// Replaces the process-wide StrictMode VM policy with an empty one, so no VM violations
		// are detected from then on.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		
		mainImage					= (GestureImageView) view.findViewById(R.id.scaleImage);
		leftBtn						= (Button) view.findViewById(R.id.leftArrow);
		rightBtn					= (Button) view.findViewById(R.id.rightArrow);
		shareBtn					= (Button) view.findViewById(R.id.shareButton);
		wallpaprBtn					= (Button) view.findViewById(R.id.setAsWall);
		saveBtn						= (Button) view.findViewById(R.id.saveImageButn);
		imageName					= (TextView) view.findViewById(R.id.imageName);
		
		mainLayout					= (RelativeLayout) view.findViewById(R.id.mainLayout);
		imageNameLayout				= (RelativeLayout) view.findViewById(R.id.imageNameLayout);
		navigationLayout			= (RelativeLayout) view.findViewById(R.id.navigationLayout);
		
		relativeLayout = (RelativeLayout) view.findViewById(R.id.adImageLayout);
		
		leftBtn.setOnClickListener(leftListener);
		rightBtn.setOnClickListener(rightListener);
		shareBtn.setOnClickListener(shareListener);
		wallpaprBtn.setOnClickListener(setWallpaperListener);
		saveBtn.setOnClickListener(saveListener);
		BtnHandler					= new Handler(this);
		appName 					= context.getResources().getString(R.string.app_name);
				
		// Reads the ad choice through MyApplication.mInstance rather than context; any case of
		// "true" picks Facebook, anything else AdMob.
		if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("True")) {
			FbAdsBanner();

		} else {
			AdMobBanner();
		}
	}
	
	private void interstialAds() {
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");

		AdRequest.Builder builder = new AdRequest.Builder();
		mInterstitialAd.loadAd(builder.build());
	}
	
	public void show() 
	{
		// Posting to the main looper lets show be called from any thread; updateImage runs before
		// the dialog appears, so the picture is set by the time it shows.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run() 
			{
				optionMenuDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				optionMenuDialog.setContentView(view);
				updateImage();
				optionMenuDialog.show();
				optionMenuDialog.setOnDismissListener(onDismiss);
			}
		});
	}
	
	public void closeDialog()
	{
		// Nulling the field after cancel makes a later call, such as the one from the dismiss
		// listener, leave the dialog alone; the AdMob banner is destroyed on each call.
		if(optionMenuDialog != null)
		{
			optionMenuDialog.cancel();
			optionMenuDialog = null;
		}
		/******* start ad code  ******/
		if (adView != null) {
			adView.destroy();
		}
		/******* end ad code  ******/
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what) 
		{
			case CLICK:
				isButtonClicked = false;
				break;
			case CLOSE:
				closeDialog();
				break;
			case PROGRESS:
				Utils.ShowLoading(true);
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well after this one.
		return false;
	}
	
	private void moveBack()
	{
		try
		{
			// Wraps around: with 5 entities, going back from 0 gives -1 and then 4; any exception,
			// such as a null list, falls back to position 0.
			prevPos 	= currentPos;
			currentPos--;
			if(currentPos < 0)
			{
				currentPos 	= entities.size() - 1;
			}
		}
		catch (Exception e) 
		{
			currentPos	= 0;
		}
		updateImage();
	}
	
	private void moveForward()
	{
		try 
		{
			// With 5 entities, moving forward from 4 gives 5, past the last index 4, so it wraps
			// to 0.
			prevPos 	= currentPos;
			currentPos++;
			if(currentPos > entities.size()-1)
			{
				currentPos 	= 0;
			}
		} 
		catch (Exception e)
		{
			currentPos	= 0;
		}
		updateImage();
	}
	
	private void updateImage()
	{
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				// Same position, as when a one-entity list wraps onto itself, keeps the current
				// picture and only resets the view's change flag.
				if(prevPos == currentPos)
				{
					mainImage.getGestureImageViewTouchListener().setIschanged(false);
					return;
				}
				Entity ent 	=	entities.get(currentPos);
				
				// Recycled before the view is dropped, so no other code may keep using the shown
				// bitmap after a page change.
				if(mainImage.getDrawable() != null)
				{
					Bitmap b 	=	((BitmapDrawable)mainImage.getDrawable()).getBitmap();
					if(b != null && !b.isRecycled())
					{
						b.recycle();
					}
				}
				mainImage.invalidate();
				mainLayout.removeView(mainImage);
				mainImage	=	null;
				// A fresh GestureImageView replaces the old one each time and gets the swipe
				// listener; addView puts it on top, so navigationLayout and imageNameLayout are
				// raised again afterwards.
				mainImage 	= new GestureImageView(context);
				mainImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
				mainImage.setNotificationListener(notf);
				mainLayout.addView(mainImage);
				navigationLayout.bringToFront();
				mainImage.setImageBitmap(Utils.getBitmap(ent.getfPath()));
				// Drops the last four characters of the file name, e.g. "Page 1.jpg" becomes "Page
				// 1"; a name shorter than four characters throws.
				String txt		=	ent.getfName().subSequence(0, ent.getfName().length() - 4).toString();
				// The tag keeps the name before the NEW markers are removed and is what save and
				// wallpaper use as the file name; only the shown text is cleaned and prefixed.
				imageName.setTag(txt);
				txt				=	txt.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING);
				txt				=	txt.replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING);
				txt				=	txt.replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);
				// Shown text is the parent path, a slash and the cleaned name, with
				// Constants.MAIN_FOLDER replaced by the app name.
				txt				=	ent.getfParentPath()+Constants.SLASH+txt;
				txt				=	txt.replace(Constants.MAIN_FOLDER, appName);
				imageName.setText(txt);
				imageNameLayout.bringToFront();
			}
		});
		
		// Counted on the calling thread for every call, same-position ones included: show makes 1,
		// two page moves make 3, which shows the loading dialog, requests an interstitial and
		// resets to 0.
		numOfSwaps++;
		if (numOfSwaps >= MAX_NUM_OFSWAPS) {
			Loaddialog();
			numOfSwaps = 0;
			if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("TRUE"))
			{
				fbFullScreen();
			}
			else
			{
				adMobFullScreen();
			}
		}
	}
	
	private INotificationListener notf = new INotificationListener() 
	{
		@Override
		public void onSuccess(int actionCode) 
		{
			// Gesture action code 0 pages forward and 1 pages back; other codes are ignored.
			switch (actionCode) 
			{
				// swipe left
				case 0:
					Log.e("SWIIPEEE", "Leftt");
					moveForward();
					break;
					
				// swipe right
				case 1:
					Log.e("SWIIPEEE", "RIGHt");
					moveBack();
					break;

				default:
					break;
			}
		}
		@Override
		public void onSuccess() {}
		@Override
		public void onFailure() {}
	};
	
	private View.OnClickListener leftListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			moveBack();
		}
	};
	
	private View.OnClickListener rightListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			moveForward();
		}
	};
	
	private View.OnClickListener setWallpaperListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			if(isButtonClicked == true) 
			{
				return;
			}
			isButtonClicked = true;
			Utils.ShowLoading(true);
			// The save runs off the UI thread. The target is the external storage root, then the
			// app-name folder, then the tag plus Constants.PNG, and that file is handed to
			// Wallpaper. A copy of the picture and the tag are taken here, on the UI thread, as a
			// page change recycles the shown bitmap.
			final Bitmap bitmap		= mainImage.getDrawable() == null ? null
					: ((BitmapDrawable)mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name		= (String) imageName.getTag();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Called on the worker thread; the Handler delivers the CLICK message on its
					// own looper, so the guard still clears 1500 ms later.
					EnableClick();
					if(bitmap != null)
					{
						Utils.saveBitmapToLocation(context,bitmap,name,true,R.string.app_name);
						String filesLocation 		= Environment.getExternalStorageDirectory().toString() + Constants.SLASH + appName + Constants.SLASH;
						File ffolder		= new File(filesLocation, name + Constants.PNG);
	
						// The File is passed as a Serializable extra under "ffolder" for Wallpaper
						// to read.
						Intent i  = new Intent(context,Wallpaper.class);
						i.putExtra("ffolder", ffolder);
						context.startActivity(i);
					}
					
				}
			}).start();
		}
	};
	
	private View.OnClickListener shareListener	=	new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			if(isButtonClicked == true) 
			{
				return;
			}
			isButtonClicked = true;
			EnableClick();
			if(mainImage.getDrawable() != null)
			{
				// Shares the bitmap currently shown, without copying, on the UI thread.
				Bitmap bitmap = ((BitmapDrawable)mainImage.getDrawable()).getBitmap();
				Utils.ShareImage(bitmap, context,R.string.app_name);
			}
		}
	};
	
	private View.OnClickListener saveListener	=	new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			if(isButtonClicked == true) 
			{
				return;
			}
			EnableClick();
			
			isButtonClicked = true;
			Utils.ShowLoading(true);
			final Bitmap bitmap		= mainImage.getDrawable() == null ? null
					: ((BitmapDrawable)mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name		= (String) imageName.getTag();
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if(bitmap != null)
					{
						// Same save call as the wallpaper action except the fourth argument, false
						// here, and nothing is opened afterwards.
						Utils.saveBitmapToLocation(context,bitmap,name,false,R.string.app_name);
					}
					
				}
			}).start();
			
		}
	};

	/****** start Ad code  ******/
	private void EnableClick()
	{
		Message	msg	=	new Message();
		msg.what 		= CLICK;
		BtnHandler.sendMessageDelayed(msg, 1500);
	}
	private void ShowProgress() {
		Message	msg	=	new Message();
		msg.what 		= PROGRESS;
		BtnHandler.sendMessageDelayed(msg, 10);
		
	}
	public void Loaddialog() {
		// Not cancelable, so it stays until an interstitial callback dismisses it; each call
		// replaces the pDialog those callbacks read.
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
	    pDialog.show();
	}
	/** start facebook ad code **/
	public void FbAdsBanner() {
		// Built with the application instance, not the viewer's context, as are the other ad
		// objects below.
		fbAdView = new com.facebook.ads.AdView(MyApplication.mInstance,
				MyApplication.mInstance.getString(R.string.fb_banner_id),
				AdSize.BANNER_HEIGHT_50);
		relativeLayout.addView(fbAdView);

		AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
		fbAdView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad failed to load.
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
	/** end facebook ad code **/

	public void AdMobBanner() {
		adView = new AdView(MyApplication.mInstance);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(MyApplication.mInstance.getString(R.string.admob_banner_id));
		adView.loadAd(new AdRequest.Builder().build());
		relativeLayout.addView(adView);
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				Toast.makeText(MyApplication.mInstance, "Ad lodder", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(MyApplication.mInstance, "Ad lodding failed", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onAdClosed() {
			}
		});
	}
	
	/** start AdMob ad code **/
	private void adMobFullScreen() {

		// A new interstitial is requested on every trigger; whether it loads or fails, the
		// callbacks dismiss the loading dialog.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(
				MyApplication.mInstance);
		mInterstitialAd.setAdUnitId(MyApplication.mInstance.getResources()
				.getString(R.string.admob_interstitial_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd
				.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						pDialog.dismiss();
						// Shown straight from onAdLoaded, so the interstitial appears as soon as
						// it arrives.
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}
						
					}
					@Override
					public void onAdFailedToLoad(int i) {
						pDialog.dismiss();
					}
					@Override
					public void onAdClosed() {
					}
				});

	}
	/** end of AdMob ad code **/
	
	/** start facebook interstitial ad code **/
	private void fbFullScreen() {

		interstitialAdfb = new com.facebook.ads.InterstitialAd(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_interstitial_id));

		interstitialAdfb.loadAd();

		AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");

		interstitialAdfb.setAdListener(new com.facebook.ads.InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				pDialog.dismiss();
				Toast.makeText(MyApplication.mInstance, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// pDialog is dismissed on load, on display and on error; the interstitial is shown
				// as soon as it loads.
				pDialog.dismiss();
				interstitialAdfb.show();

			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				pDialog.dismiss();

			}
		});

	}
	/** end :  facebook interstitial ad code **/
	/****** end ad code  ******/
}
