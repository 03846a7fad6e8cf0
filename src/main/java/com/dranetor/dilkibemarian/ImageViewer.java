/*
 * Shows one image from a list of Entity items in a full-screen dialog. Arrow buttons, or swipes
 * the GestureImageView reports through an INotificationListener, step backward and forward,
 * wrapping at both ends. Every step goes through updateImage, which on the UI thread recycles the
 * old bitmap, swaps in a fresh GestureImageView and sets the new image and caption. Every third
 * updateImage call also shows a loading dialog and an interstitial ad. Share, save and
 * set-as-wallpaper act on the current bitmap, with a flag and a delayed Handler message blocking
 * repeat taps for 1.5 seconds.
 */
package com.dranetor.dilkibemarian;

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

public class ImageViewer implements Handler.Callback {

	/**
	 * Message codes for BtnHandler: CLICK clears the repeat-tap flag, CLOSE closes the dialog and
	 * PROGRESS shows the loading indicator.
	 */
	private static final int CLICK = 0;
	protected static final int CLOSE = 1;
	protected static final int PROGRESS = 2;
	private Context context = null;
	private View view = null;
	private Dialog optionMenuDialog = null;
	private LayoutInflater layoutInflater = null;
	public Handler BtnHandler = null;
	private GestureImageView mainImage = null;
	private TextView imageName = null;
	private Button leftBtn = null;
	private Button rightBtn = null;
	private Button shareBtn = null;
	private Button wallpaprBtn = null;
	private Button saveBtn = null;
	private RelativeLayout mainLayout = null;
	private RelativeLayout navigationLayout = null;
	private RelativeLayout imageNameLayout = null;
	/**
	 * Set by the share, save and wallpaper taps and cleared when the CLICK message arrives 1500 ms
	 * later; while set, those taps return at once.
	 */
	private boolean isButtonClicked = false;
	private ArrayList<Entity> entities = null;
	private int currentPos = 0;
	/**
	 * Starts at -1 so the first updateImage never matches currentPos and always loads the selected
	 * image.
	 */
	private int prevPos = -1;
	ProgressDialog pDialog;
	/**
	 * Any dismissal of the dialog runs closeDialog.
	 */
	DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			closeDialog();
		}
	};
	private com.facebook.ads.AdView fbAdView;
	RelativeLayout relativeLayout;
	private AdView adView;
	private InterstitialAd interstitialAdfb;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private static final int MAX_NUM_OFSWAPS = 3;
	/**
	 * Static, so it is shared by every ImageViewer. Each constructor resets it to 0, and
	 * updateImage counts up to MAX_NUM_OFSWAPS.
	 */
	private static int numOfSwaps;
	private String appName;

	public ImageViewer(Context context, ArrayList<Entity> entities,
			int selectedEntityPostion) {
		numOfSwaps = 0;
		this.context = context;
		this.entities = entities;
		this.currentPos = selectedEntityPostion;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused as the dialog content when show builds the Dialog.
		this.view = layoutInflater.inflate(R.layout.image_scale_dialog, null);
		view.setEnabled(false);
		// Installs a VM policy built with no detections enabled, replacing the process-wide one.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		mainImage = (GestureImageView) view.findViewById(R.id.scaleImage);
		leftBtn = (Button) view.findViewById(R.id.leftArrow);
		rightBtn = (Button) view.findViewById(R.id.rightArrow);
		shareBtn = (Button) view.findViewById(R.id.shareButton);
		wallpaprBtn = (Button) view.findViewById(R.id.setAsWall);
		saveBtn = (Button) view.findViewById(R.id.saveImageButn);
		imageName = (TextView) view.findViewById(R.id.imageName);
		mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
		imageNameLayout = (RelativeLayout) view
				.findViewById(R.id.imageNameLayout);
		navigationLayout = (RelativeLayout) view
				.findViewById(R.id.navigationLayout);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.adImageLayout);
		leftBtn.setOnClickListener(leftListener);
		rightBtn.setOnClickListener(rightListener);
		shareBtn.setOnClickListener(shareListener);
		wallpaprBtn.setOnClickListener(setWallpaperListener);
		saveBtn.setOnClickListener(saveListener);

		// Handler(Callback) binds to the constructing thread's Looper, so the constructor must run
		// on a thread that has one. Its messages go to handleMessage below.
		BtnHandler = new Handler(this);
		appName=context.getResources().getString(R.string.app_name);

		// Same ad choice as CategoryActivity, read through MyApplication.mInstance rather than the
		// given context.
		if(MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("True")){
			FbAdsBanner();
		}else{
			AdMobBanner();
		}

	}
	
	  private void interstialAds(){
		  mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
		  mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
		  AdRequest.Builder requestBuilder = new AdRequest.Builder();
		  mInterstitialAd.loadAd(requestBuilder.build());
	  }

	public void show() {
		// Posting to the main looper lets show be called from any thread. updateImage runs before
		// show, so the first picture is set when the dialog appears.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				optionMenuDialog = new Dialog(context,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				optionMenuDialog.setContentView(view);
				updateImage();
				optionMenuDialog.show();
				optionMenuDialog.setOnDismissListener(onDismiss);
			}
		});
	}

	public void closeDialog() {
		// A second call finds the dialog already null and skips cancel.
		if (optionMenuDialog != null) {
			optionMenuDialog.cancel();
			optionMenuDialog = null;
		}

		if (adView != null) {
			// Destroy the AdView.
			adView.destroy();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CLICK:
			isButtonClicked = false;
			break;

		case CLOSE:
			closeDialog();
			break;

		case PROGRESS:
			Utils.ShowLoading(true);
			break;

		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	private View.OnClickListener leftListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			moveBack();

		}
	};
	private INotificationListener notf = new INotificationListener() {

		@Override
		public void onSuccess() {
		}

		@Override
		public void onSuccess(int swipe) {
			// Code 0 steps forward and code 1 steps back; any other code is ignored.
			switch(swipe){
			case 0: // swipe left
				Log.e("SWIIPEEE", "Leftt");
				moveForward();
				break;
			case 1: // swipe right
				Log.e("SWIIPEEE", "RIGHt");
				moveBack();
				break;
			}
		}

		@Override
		public void onFailure() {

		}
	};
	private View.OnClickListener rightListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			moveForward();
		}
	};

	private View.OnClickListener setWallpaperListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isButtonClicked) {
				return;
			}
			isButtonClicked = true;

			Utils.ShowLoading(true);
			// Saving and launching run off the UI thread. The File is rebuilt from the same
			// app-name folder and tag that were passed to saveBitmapToLocation, then handed to
			// Wallpaper as "ffolder". A copy of the picture and the tag are taken here, on the UI
			// thread, as a page change recycles the shown bitmap.
			final Bitmap b = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name = (String) imageName.getTag();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The CLICK message is queued from this worker but handled on BtnHandler's
					// thread, so the flag clears after 1.5 s whether or not saving has finished.
					EnableClick();
					if (b != null) {
						Utils.saveBitmapToLocation(context, b,
								name, true, R.string.app_name);
						// For example, with the app name "Stories", the file is the storage root,
						// then "/Stories/", then the tag followed by Constants.PNG.
						String folderPath = Environment
								.getExternalStorageDirectory().toString()
								+ Constants.SLASH
								+ appName
								+ Constants.SLASH;
						File file = new File(folderPath, name
								+ Constants.PNG);
						Intent setwallpaper = new Intent(context,
								Wallpaper.class);
						setwallpaper.putExtra("ffolder", file);
						context.startActivity(setwallpaper);
					}
				}
			}).start();

		}

	};

	private View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isButtonClicked) {
				return;
			}
			isButtonClicked = true;
			// Sharing runs at once on the UI thread with the bitmap currently shown, not a copy.
			EnableClick();

			if (mainImage.getDrawable() != null) {

				Bitmap bitmapImage = ((BitmapDrawable) mainImage.getDrawable())
						.getBitmap();
				Utils.ShareImage(bitmapImage, context, R.string.app_name);
			}

		}
	};
	private View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isButtonClicked) {
				return;
			}
			EnableClick();
			isButtonClicked = true;
			Utils.ShowLoading(true);
			// Copied before leaving the UI thread, as in the wallpaper path, because updateImage
			// recycles the shown bitmap.
			final Bitmap b = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name = (String) imageName.getTag();
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (b != null) {
						Utils.saveBitmapToLocation(context, b,
								name, false, R.string.app_name);
					}
				}
			}).start();
		}
	};

	/**
	 * Wraps to the end: with 5 items at position 0, the new position is 4. If entities.size()
	 * throws, the position falls back to 0.
	 */
	private void moveBack() {
		try {
			prevPos = currentPos;
			currentPos = currentPos - 1;
			if (currentPos < 0) {
				currentPos = entities.size() - 1;
			}
		} catch (Exception e) {
			currentPos = 0;
		}

		updateImage();
	}

	private void moveForward() {
		try {
			prevPos = currentPos;
			currentPos = currentPos + 1;
			// Wraps to the start: with 5 items at position 4, the new position is 0.
			if (currentPos > entities.size() - 1) {
				currentPos = 0;
			}
		} catch (Exception e) {
			currentPos = 0;
		}

		updateImage();
	}

	private void updateImage() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Happens when stepping cannot change the position, as with a one-item list:
				// moving from 0 to 1 wraps back to 0, so nothing is reloaded.
				if (prevPos == currentPos) {
					mainImage.getGestureImageViewTouchListener().setIschanged(false);
					return;
				}
				Entity item = entities.get(currentPos);
				// The old bitmap is recycled here, before its view is dropped.
				if (mainImage.getDrawable() != null) {
					Bitmap b = ((BitmapDrawable) mainImage.getDrawable())
							.getBitmap();
					if (b != null && !b.isRecycled()) {
						b.recycle();
					}

				}
				mainImage.invalidate();
				// A new view replaces the old one instead of reusing it, so the swipe listener
				// must be set again. Bringing navigationLayout to front keeps the arrows above the
				// view just added.
				mainLayout.removeView(mainImage);
				mainImage = null;
				mainImage = new GestureImageView(context);
				mainImage.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				mainImage.setNotificationListener(notf);
				mainLayout.addView(mainImage);
				navigationLayout.bringToFront();
				mainImage.setImageBitmap(Utils.getBitmap(item.getfPath()));
				// strip the four-character file extension
				String imageNameTxt = item.getfName()
						.subSequence(0,
								item.getfName().length()
										- 4).toString();
				// The tag keeps the name without its extension (for example "abc.jpg" gives
				// "abc"); save and wallpaper use it as the file name. Only the displayed text
				// loses the NEW markers.
				imageName.setTag(imageNameTxt);
				imageNameTxt = imageNameTxt
						.replace(Constants.NEW_TEXT, "")
						.replace(Constants.NEW_UPPER_TEXT, "")
						.replace(Constants.NEW_CAMEL_TEXT, "");

				// The caption is the parent path, a slash and the cleaned name, with the main
				// folder shown as the app name.
				String caption = (item.getfParentPath() + Constants.SLASH + imageNameTxt)
						.replace(Constants.MAIN_FOLDER, appName);

				imageName.setText(caption);
				imageNameLayout.bringToFront();
			}

		});
		// Counted outside the runnable, so every call counts: the first display from show,
		// unchanged positions included. Opening and then stepping twice reaches 3 and triggers the
		// ad.
		numOfSwaps++;
		if (numOfSwaps >= MAX_NUM_OFSWAPS) {
			Loaddialog();
			numOfSwaps = 0;
			if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase(
					"TRUE")) {
				fbFullScreen();
			} else {
				adMobFullScreen();
			}
		}

	}

	/**
	 * Queues CLICK for 1500 ms later, which clears isButtonClicked in handleMessage.
	 */
	private void EnableClick() {
		Message msg = new Message();
		msg.what = CLICK;
		BtnHandler.sendMessageDelayed(msg, 1500);
	}

	private void ShowProgress() {
		Message msg = new Message();
		msg.what = PROGRESS;
		BtnHandler.sendMessageDelayed(msg, 10);
	}

	/**
	 * Blocks the screen with a non-cancelable dialog kept in pDialog. The interstitial listeners
	 * dismiss it once the ad loads or fails.
	 */
	public void Loaddialog() {

		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();

	}

	/**
	 * Built on the application instance rather than the dialog's context. Its listener callbacks
	 * do nothing.
	 */
	public void FbAdsBanner() {
		fbAdView = new com.facebook.ads.AdView(MyApplication.mInstance,
				MyApplication.mInstance.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
		relativeLayout.addView(fbAdView);
		AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81"); // test on device
		fbAdView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {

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
	 * Also built on the application instance; only this banner is destroyed in closeDialog.
	 */
	public void AdMobBanner() {
		adView = new AdView(MyApplication.mInstance);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(MyApplication.mInstance.getString(R.string.admob_banner_id));
		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		relativeLayout.addView(adView);
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				Toast.makeText(MyApplication.mInstance, "Ad lodder", Toast.LENGTH_SHORT)
						.show();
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

	/**
	 * A new interstitial is created on each trigger. When it loads, the loading dialog closes and
	 * the ad is shown; a failure only closes the dialog.
	 */
	private void adMobFullScreen() {
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(
				MyApplication.mInstance);

		// set the ad unit ID
		mInterstitialAd
				.setAdUnitId(MyApplication.mInstance.getResources().getString(
						R.string.admob_interstitial_id));

		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				pDialog.dismiss();
				
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}

			}

			public void onAdFailedToLoad(int errorCode) {
				pDialog.dismiss();
			}

			public void onAdClosed() {
			};
		});
	}

	/**
	 * The listener is set after loadAd is called. Load, display and error each dismiss the loading
	 * dialog, and an error also shows its message in a toast.
	 */
	private void fbFullScreen() {
		interstitialAdfb = new InterstitialAd(MyApplication.mInstance,
				MyApplication.mInstance.getString(R.string.fb_interstitial_id));

		interstitialAdfb.loadAd();
		AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");

		interstitialAdfb.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				pDialog.dismiss();
				Toast.makeText(MyApplication.mInstance,
						"Error: " + error.getErrorMessage(), Toast.LENGTH_LONG)
						.show();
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
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				pDialog.dismiss();
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

		});
	}
}
