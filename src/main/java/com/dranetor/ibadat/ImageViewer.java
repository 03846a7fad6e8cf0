/*
 * Shows the images of an Entity list one at a time in a full-screen dialog, paging with arrow
 * buttons or swipes that wrap around the list, and offers share, save and set-as-wallpaper actions
 * on the shown picture. Callers construct it with a list and start index, then call show(), which
 * builds the dialog on the main thread and loads the first image through updateImage. The three
 * action buttons lock each other out through isButtonClicked until a delayed CLICK message reaches
 * handleMessage. A static counter shows a loading dialog and a full-screen ad on every third image
 * load.
 */
package com.dranetor.ibadat;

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
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrovel.hamareqaideazam.MyApplication;
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewer implements Handler.Callback {

	private Context context = null;
	private View view = null;
	/**
	 * currentPos indexes entities; prevPos starts at -1 so the first updateImage always loads a
	 * picture, and equal values skip the reload, as when moving within a one-item list.
	 */
	private int currentPos = 0, prevPos = -1;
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
	 * Set by a share, save or wallpaper tap and cleared by the CLICK message 1500 ms later; while
	 * set, those three taps return at once.
	 */
	private boolean isButtonClicked = false;

	private static final int CLICK = 0;
	protected static final int CLOSE = 1;
	protected static final int PROGRESS = 2;

	private ArrayList<Entity> entities = null;
	private String appName;

	private AdView adView;
	private com.facebook.ads.AdView fbAdView;
	ProgressDialog pDialog;
	private InterstitialAd interstitialAdfb;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	/**
	 * Static, so it is shared by all viewers; the constructor resets it. It counts updateImage
	 * calls, including the first load, so opening at one image and moving twice reaches the limit
	 * of three and triggers an ad.
	 */
	private static int numOfSwaps = 0;
	private static final int MAX_NUM_OFSWAPS=3;
	RelativeLayout relativeLayout;

	public ImageViewer(Context context, ArrayList<Entity> entities, int pos) {
		numOfSwaps = 0;
		this.context = context;
		this.entities = entities;
		currentPos = pos;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.image_scale_dialog, null);
		view.setEnabled(false);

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
		
		
		

		// The listener fields are set by their initializers, which run before this constructor
		// body, so they are not null here.
		leftBtn.setOnClickListener(leftListener);
		rightBtn.setOnClickListener(rightListener);

		shareBtn.setOnClickListener(shareListener);
		wallpaprBtn.setOnClickListener(setWallpaperListener);
		saveBtn.setOnClickListener(saveListener);

		// Handler(Callback) binds to the current thread's looper, so the constructor must run on a
		// thread that has one, such as the main thread.
		BtnHandler = new Handler(this);

		appName = context.getResources().getString(R.string.app_name);

		// Same choice as in CategoryActivity, read through the application instance.
		if (MyApplication.mInstance.getString(R.string.select_ads_option)
				.equalsIgnoreCase("True")) {
			FbAdsBanner();
		} else {
			AdMobBanner();
		}

	}
	
	 private void interstialAds() {
		 
		 mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this.context);
	        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");

	        AdRequest.Builder builder = new AdRequest.Builder();
	        mInterstitialAd.loadAd(builder.build());
	    }

	/**
	 * Any dismissal, including the back key, goes through closeDialog so the AdMob banner is
	 * destroyed.
	 */
	DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			closeDialog();
		}
	};

	/**
	 * Posting to the main looper lets show() be called from any thread; the dialog and its first
	 * picture are set up there.
	 */
	public void show() {
		Handler mainHandler = new Handler(Looper.getMainLooper());

		Runnable runn = new Runnable() {

			@Override
			public void run() {

				optionMenuDialog = new Dialog(context,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				optionMenuDialog.setContentView(view);

				updateImage();
				
				optionMenuDialog.show();
				

				optionMenuDialog.setOnDismissListener(onDismiss);
			}
		};

		mainHandler.post(runn);
	}

	public void closeDialog() {
		if (optionMenuDialog != null) {
			optionMenuDialog.cancel();
			optionMenuDialog = null;
		}

		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case CLOSE: {
			closeDialog();
			break;
		}

		case CLICK: {

			isButtonClicked = false;
			break;
		}

		case PROGRESS: {
			Utils.ShowLoading(true);

			break;
		}

		default:
			// Do Nothing
		}

		return false;
	}

	private View.OnClickListener leftListener = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			moveBack();
		}
	};

	private View.OnClickListener rightListener = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			moveForward();
		}
	};

	private View.OnClickListener setWallpaperListener = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			if (isButtonClicked) {
				return;
			}

			isButtonClicked = true;
			Utils.ShowLoading(true);
			// A copy of the picture and the tag are taken here, on the UI thread, as a page change
			// recycles the shown bitmap.
			final Bitmap image = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String tag = (String) imageName.getTag();

			// EnableClick only posts to BtnHandler, so calling it from this thread still re-arms
			// the buttons on the handler's thread.
			new Thread(new Runnable() {
				public void run() {
					EnableClick();
					if (image != null) {
						Utils.saveBitmapToLocation(context, image,
								tag, true,
								R.string.app_name);

						// Wallpaper is given this File, so it must name where saveBitmapToLocation
						// wrote the image: the external storage root, the app name and the tag
						// plus Constants.PNG, joined by Constants.SLASH.
						String root = Environment.getExternalStorageDirectory()
								.toString()
								+ Constants.SLASH
								+ appName
								+ Constants.SLASH;

						File ffolder = new File(root, tag
								+ Constants.PNG);
						Intent i = new Intent(context, Wallpaper.class);

						i.putExtra("ffolder", ffolder);

						context.startActivity(i);
						
					}
				}
			}).start();
		}
	};

	private View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			if (isButtonClicked) {
				return;
			}

			isButtonClicked = true;
			// Unlike save and wallpaper, share passes the shown bitmap itself, without a copy,
			// from the UI thread.
			EnableClick();

			if (mainImage.getDrawable() != null) {
				Utils.ShareImage(
						((BitmapDrawable) mainImage.getDrawable()).getBitmap(),
						context, R.string.app_name);
			}
		}
	};

	private View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			
			if (isButtonClicked) {
				return;
			}

			EnableClick();
			isButtonClicked = true;
			Utils.ShowLoading(true);
			// A copy for the same reason as in the wallpaper handler: a page change recycles the
			// shown bitmap while the save thread may still be writing.
			final Bitmap image = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String tag = (String) imageName.getTag();

			new Thread(new Runnable() {
				public void run() {
					if (image != null) {
						// The flag is false here and true in the wallpaper handler; this path then
						// launches nothing.
						Utils.saveBitmapToLocation(context, image,
								tag, false,
								R.string.app_name);
					}
				}
			}).start();

		}
	};

	private INotificationListener notificationListener = new INotificationListener() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onSuccess(int swipeDirection) {
			// Direction codes other than 0 and 1 are ignored.
			switch (swipeDirection) {
			// swipe left
			case 0: {
				Log.e("SWIIPEEE", "Leftt");
				moveForward();
				break;
			}

			// swipe right
			case 1: {
				Log.e("SWIIPEEE", "RIGHt");
				moveBack();
				break;
			}
			}
		}

		@Override
		public void onFailure() {
		}
	};

	/**
	 * Steps back with wrap-around: with 5 entries, index 0 becomes 4. prevPos is taken first so
	 * updateImage can tell a real move; if entities is null the size call throws and the index
	 * falls back to 0.
	 */
	private void moveBack() {
		try {

			prevPos = currentPos;
			currentPos--;
			if (currentPos < 0) {
				currentPos = entities.size() - 1;
			}
		} catch (Exception e) {
			currentPos = 0;
		}
		updateImage();

	}

	/**
	 * Steps forward with wrap-around: with 5 entries, index 4 becomes 0.
	 */
	private void moveForward() {
		try {

			prevPos = currentPos;
			currentPos++;
			if (currentPos > entities.size() - 1) {
				currentPos = 0;
			}
		} catch (Exception e) {
			currentPos = 0;
		}

		updateImage();
	}

	/**
	 * Swaps in the picture at currentPos on the UI thread, then counts the load toward the
	 * interstitial.
	 */
	private void updateImage() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (prevPos == currentPos) {
					mainImage.getGestureImageViewTouchListener()
							.setIschanged(false);
					return;
				}
				Entity entity = entities.get(currentPos);

				// The old bitmap is recycled before its view is dropped, which is why save and
				// wallpaper work on copies.
				if (mainImage.getDrawable() != null) {
					Bitmap bitmap = ((BitmapDrawable) mainImage.getDrawable())
							.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}

				mainImage.invalidate();
				mainLayout.removeView(mainImage);
				mainImage = null;

				// A new GestureImageView per page starts with no zoom or pan, and it needs the
				// swipe listener set again.
				mainImage = new GestureImageView(context);
				mainImage.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mainImage.setNotificationListener(notificationListener);
				mainLayout.addView(mainImage);

				// The new view is added last and would cover the arrows, so the navigation layout
				// is brought back on top; the name layout follows below.
				navigationLayout.bringToFront();

				mainImage.setImageBitmap(Utils.getBitmap(entity.getfPath()));

				// Drops the last four characters, e.g. "Page 7.jpg" becomes "Page 7"; names
				// shorter than four characters throw StringIndexOutOfBoundsException. This bare
				// name is the tag used as the saved file name.
				String tagName = entity.getfName()
						.subSequence(0, entity.getfName().length() - 4)
						.toString();
				imageName.setTag(tagName);

				// The shown caption strips the Constants NEW markers, prefixes the parent path and
				// replaces Constants.MAIN_FOLDER with the app name.
				tagName = tagName.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING);
				tagName = tagName.replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING);
				tagName = tagName.replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);

				tagName = entity.getfParentPath() + Constants.SLASH + tagName;
				tagName = tagName.replace(Constants.MAIN_FOLDER, appName);
				imageName.setText(tagName);

				imageNameLayout.bringToFront();

			}
		});
		
		// Counted outside the UI block, so a load skipped because prevPos equals currentPos still
		// counts.
		numOfSwaps++;

		// On the third load the counter resets, a non-cancelable loading dialog appears, and one
		// of the interstitial methods closes it from its callbacks.
		if(numOfSwaps >= MAX_NUM_OFSWAPS){
			    Loaddialog();
				numOfSwaps = 0;
				
				if(MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("TRUE")){
					  fbFullScreen();
				
				} else {
					adMobFullScreen();
				}
		}
		
	}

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
	 * pDialog is what the interstitial callbacks dismiss, so this must run before adMobFullScreen
	 * or fbFullScreen.
	 */
	public void Loaddialog() {
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();

	}

	public void FbAdsBanner() {
		// Add the banner to the RelativeLayout
		fbAdView = new com.facebook.ads.AdView(MyApplication.mInstance,
				MyApplication.mInstance.getString(R.string.fb_banner_id),
				AdSize.BANNER_HEIGHT_50);
		relativeLayout.addView(fbAdView);
		AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");

		fbAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Ad error callback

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

	public void AdMobBanner() {
		adView = new AdView(MyApplication.mInstance);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(MyApplication.mInstance
				.getString(R.string.admob_banner_id));
		adView.loadAd(new AdRequest.Builder().build());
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
	
	/**
	 * Requests a new interstitial on each trigger; whether it loads or fails, the loading dialog
	 * is dismissed, and a loaded ad is shown.
	 */
	private void adMobFullScreen() {
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MyApplication.mInstance);
		mInterstitialAd.setAdUnitId(MyApplication.mInstance.getResources().getString(R.string.admob_interstitial_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				pDialog.dismiss();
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
	
	
	/**
	 * The Facebook interstitial closes the loading dialog when it loads, fails or is displayed,
	 * and shows itself as soon as it loads; an error also shows a long toast.
	 */
	private void fbFullScreen(){
		
		interstitialAdfb = new InterstitialAd(MyApplication.mInstance,
				MyApplication.mInstance.getString(R.string.fb_interstitial_id));
		// Load the ad
		interstitialAdfb.loadAd();

		AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");

		// Set listener
		interstitialAdfb
				.setAdListener(new com.facebook.ads.InterstitialAdListener() {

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
					public void onError(Ad ad, AdError adError) {

						pDialog.dismiss();
						Toast.makeText(
								MyApplication.mInstance,
								"Error: " + adError.getErrorMessage(),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {
						pDialog.dismiss();
					}

					@Override
					public void onLoggingImpression(Ad ad) {
						// Ad impression logged callback
					}
				});

	}
}
