/*
 * Shows a full-screen dialog that pages through a list of image entries one bitmap at a time, with
 * buttons and swipes to move, share, save, or set an image as wallpaper. The constructor inflates
 * the layout, wires the listeners and adds a banner ad; show() then builds the dialog on the main
 * thread and loads the starting entry through updateImage. moveBack and moveForward change
 * currentPos with wrap-around and call updateImage. updateImage swaps in a fresh GestureImageView
 * and bumps a static counter that, every third call, raises a loading dialog and an interstitial
 * ad. Taps on share, save and wallpaper are debounced by isButtonClicked, which a delayed CLICK
 * message on BtnHandler clears.
 */
package com.dranetor.gazwaeuhad;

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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrovel.hamareqaideazam.MyApplication;
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewer implements  Handler.Callback
{
	/**
	 * Message codes dispatched in handleMessage; CLICK clears the tap debounce flag.
	 */
	private static final int CLICK = 0;
	/**
	 * Static, so it is shared by all viewers; the constructor resets it, and every updateImage
	 * call adds one, including the call for the first image.
	 */
	private static int numOfSwaps = 0;
	/**
	 * When numOfSwaps reaches this value an interstitial is requested and the count restarts; e.g.
	 * open (1), next (2), next (3) triggers it.
	 */
	private static final int MAX_NUM_OFSWAPS = 3;
	private Context context	=	null;
	private View view	=	null;
	private Dialog optionMenuDialog	=	null;
	private LayoutInflater layoutInflater = null;
	private String appName;
	/**
	 * Bound to the looper of the thread that runs the constructor, so CLICK messages sent from
	 * worker threads are handled there.
	 */
	public Handler BtnHandler =	null; 
	ProgressDialog pDialog;
	/**
	 * Replaced by a new instance on every page change, so listeners must read this field at click
	 * time rather than keep the view.
	 */
	private GestureImageView mainImage	=	null;
	private TextView imageName = null;
	private Button leftBtn	=	null;
	private Button rightBtn	=	null;
	private Button shareBtn	=	null;
	private Button wallpaprBtn	=	null;
	private Button saveBtn	=	null;
	private RelativeLayout mainLayout = null;
	private RelativeLayout navigationLayout	=	null;
	private RelativeLayout imageNameLayout	= null;
	/**
	 * True from a share, save or wallpaper tap until the CLICK message arrives 1500 ms later; taps
	 * in between are ignored.
	 */
	private boolean isButtonClicked	=	false;
	private ArrayList<Entity> entities	=	null;
	/**
	 * Index into entities of the item on screen.
	 */
	private int currentPos	=	0;
	/**
	 * Starts at -1, so the first updateImage never matches currentPos and always loads a picture.
	 */
	private int prevPos	=	-1;
	
	RelativeLayout relativeLayout;

	private AdView adView;

	private com.facebook.ads.AdView fbAdView;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private InterstitialAd interstitialAdfb;

	protected static final int CLOSE = 1;
	protected static final int PROGRESS = 2;
	
	/*
	 * Dialog Listener
	 */
	
	DialogInterface.OnDismissListener onDismiss	=	new DialogInterface.OnDismissListener() {
		
		// Any dismissal of the dialog goes through closeDialog, so the banner is torn down as
		// well.
		public void onDismiss(DialogInterface dialog) {
			closeDialog();
		}
	}; 
	
	/****************************************************************************************************
	 * Implemented interfaces
	 ***************************************************************************************************/
	

	private View.OnClickListener leftListener = 	new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			moveBack();				
		}
	};
	
	private View.OnClickListener rightListener = 	new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			moveForward();			
		}
	};

	private View.OnClickListener setWallpaperListener	= new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if(isButtonClicked)
				return;
			isButtonClicked	=	true;
			Utils.ShowLoading(true);
			// The work runs off the UI thread. The path below is rebuilt from the same tag and app
			// name given to saveBitmapToLocation, so both must change together. A copy of the picture
			// and the tag are taken here, on the UI thread, as a page change recycles the shown bitmap.
			final Bitmap bitmap = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable)mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name = (String)imageName.getTag();
			new Thread(new Runnable(){
				public void run() 
				{
						// Called here on the worker thread, yet the CLICK message is still handled
						// on BtnHandler's thread after 1500 ms.
						EnableClick();
						if(bitmap !=  null )
						{
							Utils.saveBitmapToLocation(context, bitmap,name, true,R.string.app_name);
							String path = Environment.getExternalStorageDirectory().toString()+ Constants.SLASH +appName + Constants.SLASH;
							File file = new File(path, name + Constants.PNG);
							Intent intent = new Intent(context, Wallpaper.class);
							// The saved File is passed as a serializable extra under the key
							// ffolder.
							intent.putExtra("ffolder",file);
							context.startActivity(intent);
						}
				}
			}).start();			
		}
	};

	private View.OnClickListener shareListener			= new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			if(isButtonClicked)
				return;
			isButtonClicked	=	true;
			EnableClick();
			// Unlike save and wallpaper, this shares the live bitmap rather than a copy, and does
			// so on the UI thread.
			if(mainImage.getDrawable() !=  null)
				Utils.ShareImage(((BitmapDrawable)mainImage.getDrawable()).getBitmap(), context, R.string.app_name);			
		}
	};
	
	private View.OnClickListener saveListener	=	new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if(isButtonClicked)
				return;
			EnableClick();
			isButtonClicked	=	true;
			Utils.ShowLoading(true);
			final Bitmap bitmap = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable)mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name = (String)imageName.getTag();

			new Thread(new Runnable(){
				public void run() 
				{
					if(bitmap !=  null )
					{
						// The same call as in the wallpaper path, except that the fourth argument
						// is false here and true there.
						Utils.saveBitmapToLocation(context, bitmap,name,false,R.string.app_name);
					}
				}
			}).start();			
		}
	};

	private INotificationListener notf	=	new INotificationListener()
	{
		public void onSuccess() {}
		// Type 0 moves forward and type 1 moves back; any other value is ignored.
		public void onSuccess(int type) 
		{
			switch(type)
			{
				// swipe to the left
				case 0:
				{
					Log.e("SWIIPEEE","Leftt");
					moveForward();
					break;
				}
				// swipe to the right
				case 1:
				{
					Log.e("SWIIPEEE","RIGHt");
					moveBack();
					
					break;
				}
				default:break;
			}			
		}
		
		public void onFailure() {
			
		}
	};

/*****************************************************************************************************************************************************
* Class Implementation	
*****************************************************************************************************************************************************/	
	
	
/**
	 * @param context
	 * @param entities
	 * @param pos
	 * Initialize Class fields
	 */
	public ImageViewer(Context context,ArrayList<Entity> entities,int pos)
	{
		// Resetting the static counter makes each new viewer count its page views from zero.
		numOfSwaps	=	0;
		this.context	=	context;		
		this.entities	=	entities;
		this.currentPos	=	pos;				
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		view	=	layoutInflater.inflate(R.layout.image_scale_dialog, null);
		view.setEnabled(false);
		
		// Installs a VM policy with no detections, which replaces any VM policy set earlier for
		// the whole process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		/*
		 * Initialize all Widgets
		 */
		mainImage	=	(GestureImageView)view.findViewById(R.id.scaleImage);
		leftBtn	=	(Button)view.findViewById(R.id.leftArrow);
		rightBtn=	(Button)view.findViewById(R.id.rightArrow);
		shareBtn=	(Button)view.findViewById(R.id.shareButton);
		wallpaprBtn	=	(Button)view.findViewById(R.id.setAsWall);
		saveBtn=	(Button)view.findViewById(R.id.saveImageButn)	;
		imageName	=	(TextView) view.findViewById(R.id.imageName);
		mainLayout	=	(RelativeLayout) view.findViewById(R.id.mainLayout);
		imageNameLayout	=	(RelativeLayout) view.findViewById(R.id.imageNameLayout);
		navigationLayout	=	(RelativeLayout) view.findViewById(R.id.navigationLayout);
		relativeLayout= (RelativeLayout) view.findViewById(R.id.adImageLayout);
		/*
		 * set listener for each widget
		 */
		leftBtn.setOnClickListener(leftListener);
		rightBtn.setOnClickListener(rightListener);
		shareBtn.setOnClickListener(shareListener);
		wallpaprBtn.setOnClickListener(setWallpaperListener);
		saveBtn.setOnClickListener(saveListener);

		// Created here, so the constructor must run on a thread with a looper, normally the UI
		// thread.
		BtnHandler	=	new Handler(this);		
		// Names the external storage folder for saved pictures and replaces MAIN_FOLDER in the
		// shown title.
		appName	=	context.getResources().getString(R.string.app_name);
		// Picks the banner network by comparing a string resource with True, ignoring case; either
		// banner goes into adImageLayout.
		if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("True")) {
			FbAdsBanner();
		} else {
			AdMobBanner();
		}
	}
	
	private void interstialAds() {
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
		mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		mInterstitialAd.loadAd(adRequestBuilder.build());
	}
	
	/**
	 * Show Dialog on screen
	 */
	public void show()
	{
		// Posted to the main looper because the dialog and its views must be created and shown on
		// the UI thread, so show may be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				optionMenuDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); 
				optionMenuDialog.setContentView(view);//show dialog
				
				/*
				 * set first image selected by user to ImageView
				 */
				updateImage();
				
				optionMenuDialog.show();
				optionMenuDialog.setOnDismissListener(onDismiss);
			}
		});
	}
	
	/**
	 * This method is used to close and safely dispose dialog
	 */
	public void closeDialog()
	{
		// The null check and reset make a repeated call, such as from the dismiss listener after
		// cancel, skip the dialog part.
		if(optionMenuDialog!=null)
		{
			optionMenuDialog.cancel();
			optionMenuDialog	=	null;
		}
		// Only the AdMob banner is destroyed here.
		if (adView != null) {
			adView.destroy();
		}
	}
	/**
	 * Handles delayed messages: re-enables the buttons, closes the dialog or shows loading
	 */
	public boolean handleMessage(Message msg) 
	{
		switch(msg.what)
		{
			case CLICK:{isButtonClicked	= false;break;}
			case CLOSE:{closeDialog();break;}
			case PROGRESS:
			{
				Utils.ShowLoading(true);
				break;
			}
			default:break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
	
	/**
	 * Move back the list items
	 */
	private void moveBack()
	{
		try
		{
			// E.g. with 5 entries and currentPos 0, the index drops to -1 and wraps to 4.
			prevPos	= currentPos;
			currentPos--;
			if(currentPos < 0)
				currentPos	= entities.size() -1 ;
		}catch(Exception e){
			currentPos = 0;
		}
		updateImage();
	}
	
	private void moveForward()
	{
		try
		{
			prevPos	= currentPos;
			currentPos++;
			// E.g. with 5 entries, 4 becomes 5 and wraps to 0; with one entry the index stays 0,
			// so updateImage sees prevPos equal to currentPos.
			if(currentPos >  entities.size() -1)
				currentPos	= 0;			
		}catch(Exception e){
			currentPos = 0;
		}
		updateImage();
	}
	
	private void updateImage()
	{
		((Activity)context).runOnUiThread(new Runnable() {
			public void run() 
			{
				// An unchanged index, as with a one-entry list, skips the reload and only clears
				// the gesture listener's changed flag.
				if(prevPos	==	currentPos)
				{
					mainImage.getGestureImageViewTouchListener().setIschanged(false);
					return;
				}
				Entity item = entities.get(currentPos);
				if(mainImage.getDrawable() != null )
				{
					// The old bitmap is recycled before its view is dropped, so its memory is
					// freed at once; code that still needs the pixels must copy them first, as
					// save and wallpaper do.
					Bitmap old	=	((BitmapDrawable)mainImage.getDrawable()).getBitmap();
					if(old != null && !old.isRecycled())
						old.recycle();
				}
				mainImage.invalidate();
				mainLayout.removeView(mainImage);
				mainImage	= 	null;
				// A new view starts with fresh zoom and pan state, which is why the swipe listener
				// is set on it again.
				mainImage	=	new GestureImageView(context);
				mainImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				mainImage.setNotificationListener(notf);
				mainLayout.addView(mainImage);
				// Brings the arrow buttons back above the image view just added.
				navigationLayout.bringToFront();
				Bitmap bit = Utils.getBitmap(item.getfPath());
				mainImage.setImageBitmap(bit);
				// Drops the last four characters, taken as the file extension; e.g. Page 3.png
				// gives Page 3. A name shorter than four characters throws here.
				String name	=	item.getfName().subSequence(0, item.getfName().length() - 4).toString();
				// The raw name goes into the tag and becomes the saved file name; only the shown
				// text is cleaned below.
				imageName.setTag(name);
				name	=	name.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING);
				name	=	name.replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING);
				name	=	name.replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);
				// The shown text is the parent path plus the cleaned name, with MAIN_FOLDER then
				// replaced by the app name.
				name	=	item.getfParentPath() + Constants.SLASH + name;
				name	=	name.replace(Constants.MAIN_FOLDER, appName);
				imageName.setText(name);
				imageNameLayout.bringToFront();
			}
		});
		
		// Counted on every call, including calls that skip the reload.
		numOfSwaps++;
		
		if (numOfSwaps >= MAX_NUM_OFSWAPS) {
			// The non-cancelable progress dialog blocks input until an ad callback dismisses it.
			Loaddialog();
			numOfSwaps = 0;
			// The same resource check as for the banner, here compared with TRUE, ignoring case.
			if (MyApplication.mInstance
					.getString(R.string.select_ads_option)
					.equalsIgnoreCase("TRUE")) {
				// Load Facebook Ad
				fbFullScreen();
			} else {
				// Load AdMob Ad
				adMobFullScreen();
			}

		}

	}

	private void EnableClick()
	{
		Message m	=	new Message();
		m.what	=	CLICK;
		// handleMessage clears isButtonClicked when this arrives 1.5 s later.
		BtnHandler.sendMessageDelayed(m, 1500);
	}
	
	private void ShowProgress()
	{
		Message m	=	new Message();
		m.what	=	PROGRESS;
		BtnHandler.sendMessageDelayed(m, 10);
	}
	
	
	public void Loaddialog() {

		// Each call replaces pDialog, and the interstitial callbacks dismiss whichever dialog the
		// field holds at that time.
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
	}	

	public void FbAdsBanner() {
		fbAdView = new com.facebook.ads.AdView(MyApplication.mInstance,
				MyApplication.mInstance.getString(R.string.fb_banner_id),
				AdSize.BANNER_HEIGHT_50);
		relativeLayout.addView(fbAdView);
		AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
		fbAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		fbAdView.loadAd();
	}

	public void AdMobBanner() {
		// Built with the application instance instead of the dialog's context.
		adView = new AdView(MyApplication.mInstance);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(MyApplication.mInstance
				.getString(R.string.admob_banner_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		relativeLayout.addView(adView);
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				Toast.makeText(MyApplication.mInstance, "Ad lodder",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(MyApplication.mInstance, "Ad lodding failed",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdClosed() {
			}
		});
	}

	private void adMobFullScreen() {
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(
				MyApplication.mInstance);
		mInterstitialAd.setAdUnitId(MyApplication.mInstance.getResources()
				.getString(R.string.admob_interstitial_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Dismissed both on load and on failure, so the loading dialog closes either way.
				pDialog.dismiss();
				// The ad is shown as soon as it loads.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				pDialog.dismiss();
			}

			@Override
			public void onAdClosed() {
			}
		});
	}

	private void fbFullScreen() {
		interstitialAdfb = new InterstitialAd(MyApplication.mInstance,
				MyApplication.mInstance.getString(R.string.fb_interstitial_id));
		interstitialAdfb.loadAd();
		AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");
		// The loading dialog is dismissed on display, on load and on error; on load the ad is
		// shown at once.
		interstitialAdfb.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				pDialog.dismiss();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				pDialog.dismiss();
				Toast.makeText(MyApplication.mInstance,
						"Error: " + adError.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdLoaded(Ad ad) {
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
		});
	}
}
