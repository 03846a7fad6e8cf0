/*
 * Shows a full-screen dialog that pages through a list of image entries in a zoomable
 * GestureImageView, with buttons to share, save or set the shown image as wallpaper. The
 * constructor inflates the layout, wires the buttons and adds one banner ad; show() then builds
 * and displays the dialog on the main looper. Arrow buttons and swipe codes from the gesture view
 * call moveBack or moveForward, which wrap the index around the list and call updateImage.
 * updateImage swaps in a fresh image view on the UI thread and counts calls; every third call
 * shows a progress dialog and loads a full-screen ad that dismisses it. A delayed CLICK message to
 * BtnHandler clears isButtonClicked, so each action button accepts one press until that message
 * arrives.
 */
package com.dranetor.pakistanikhanay;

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
	 * Message codes read by handleMessage: CLICK clears the button guard, CLOSE closes the dialog
	 * and PROGRESS shows the loading indicator.
	 */
	private static final int CLICK = 0;

	private Context context = null;
	private View view = null;
	private Dialog optionMenuDialog = null;
	private LayoutInflater layoutInflater = null;
	
	protected static final int CLOSE = 1;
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
	 * Set by each action button and cleared only by the CLICK message sent from EnableClick.
	 */
	private boolean isButtonClicked = false;

	private ArrayList<Entity> entities = null;
	private int currentPos = 0;
	/**
	 * Starts at -1 so the first updateImage never finds prevPos equal to currentPos and always
	 * loads an image.
	 */
	private int prevPos = -1;
	private String appName;
	ProgressDialog pDialog;
	private com.facebook.ads.AdView fbAdView;
	private com.facebook.ads.InterstitialAd interstitialAdfb;
	/*
     Ads
	 */
	private AdView adView;
	RelativeLayout relativeLayout;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private static final int MAX_NUM_OFSWAPS = 3;
	/**
	 * Static, so every ImageViewer instance shares it; the constructor resets it to 0.
	 */
	private static int numOfSwaps = 0;
	/*
     Ads
	 */
	protected static final int PROGRESS = 2;
	
    /**
     * Runs closeDialog whenever the dialog goes away, for example by the back key, so the AdMob
     * banner is destroyed with it.
     */
    DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			closeDialog();
		}
	};
	
	private View.OnClickListener leftListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		  moveBack();	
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
			if (isButtonClicked)
				return;
			isButtonClicked = true;			
			Utils.ShowLoading(true);	
			// A copy of the picture and the tag are taken here, on the UI thread, as a page change
			// recycles the shown bitmap.
			final Bitmap b = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name = (String) imageName.getTag();
			
			Runnable saveImage = new Runnable() {
				public void run() {
					// Runs at the start of the background work, so the guard clears about 1.5 s
					// after the thread starts, whether or not the save has finished.
					EnableClick();
					if(b != null) {
						Utils.saveBitmapToLocation(context, b, name, true, R.string.app_name);
						
						
						 // The path is external storage root, then app name, then the tag name
						 // plus the PNG suffix; it must match where saveBitmapToLocation writes,
						 // or the wallpaper screen gets a file that does not exist.
						 String dir = Environment.getExternalStorageDirectory().toString() + Constants.SLASH + appName + Constants.SLASH;

						 File file = new File(dir, name + Constants.PNG);
		                
						 Intent i = new Intent(context,Wallpaper.class);
						 // The File is passed as a Serializable extra under the key "ffolder",
						 // which the Wallpaper activity must read with the same key.
						 i.putExtra("ffolder", file);
		                 context.startActivity(i);
					}
				}
			};

			// The disk write runs on its own thread so the UI thread stays free.
			new Thread(saveImage).start();
		}
	};
	private View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isButtonClicked)
				return;
			isButtonClicked = true;		
			// Share uses the displayed bitmap directly, without the copy the save actions make.
			EnableClick();
			if(mainImage.getDrawable() != null) {
				Bitmap b = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
				Utils.ShareImage(b,context,R.string.app_name);
			}
			
		}
	};
	private View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isButtonClicked)
				return;
			EnableClick();
			isButtonClicked = true;		
			Utils.ShowLoading(true);			
			final Bitmap b = mainImage.getDrawable() == null ? null
					: ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			final String name = (String) imageName.getTag();
			
			Runnable saveImage = new Runnable() {
				public void run() {					
					if(b != null) {
						// The same save as the wallpaper action, but with false as the flag and no
						// activity started afterwards.
						Utils.saveBitmapToLocation(context, b, name, false, R.string.app_name);
					}
				}
			};

			new Thread(saveImage).start();
		}
	};
	
	private INotificationListener notf = new INotificationListener() {

		@Override
		public void onSuccess(int code) {

			// Code 0 from the gesture view moves forward and code 1 moves back; any other code is
			// ignored.
			switch (code) {
			case 0:
				Log.e("SWIIPEEE", "Leftt");
				moveForward();
				break;
			case 1:
				Log.e("SWIIPEEE", "RIGHt");
				moveBack();
				break;	
			default:
				break;
			}
		}

		@Override
		public void onSuccess() {
			
		}

		@Override
		public void onFailure() {
			
		}
	};

    public ImageViewer(Context cntx ,ArrayList<Entity> ent , int currentPosition) {
    	numOfSwaps = 0;
        context = cntx;
        entities = ent;
        currentPos = currentPosition;
        layoutInflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        view = layoutInflater.inflate(R.layout.image_scale_dialog, null);
		view.setEnabled(false);
	
		// Installs a VmPolicy with no detections, replacing any VM-wide StrictMode policy the
		// process had set.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
				 mainImage = (GestureImageView) view.findViewById(R.id.scaleImage);
		   
				 leftBtn = (Button) view.findViewById(R.id.leftArrow);
				 rightBtn = (Button) view.findViewById(R.id.rightArrow);
				 shareBtn = (Button) view.findViewById(R.id.shareButton);
				 wallpaprBtn = (Button) view.findViewById(R.id.setAsWall);
				 saveBtn = (Button) view.findViewById(R.id.saveImageButn);		
			
				 
				 imageName = (TextView) view.findViewById(R.id.imageName);			 
			
				 mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
				 imageNameLayout = (RelativeLayout) view.findViewById(R.id.imageNameLayout);
				 navigationLayout = (RelativeLayout) view.findViewById(R.id.navigationLayout);
		    		   
				 relativeLayout = (RelativeLayout) view.findViewById(R.id.adImageLayout);
		     
		    
		     leftBtn.setOnClickListener(leftListener);
		     rightBtn.setOnClickListener(rightListener);
		     shareBtn.setOnClickListener(shareListener);
		     wallpaprBtn.setOnClickListener(setWallpaperListener);
		     saveBtn.setOnClickListener(saveListener);
		     
		     // A Handler built this way binds to the current thread's Looper, so the constructor
		     // must run on a thread that has one, normally the UI thread.
		     BtnHandler = new Handler(this);
		     appName = context.getResources().getString(R.string.app_name);


        // The same resource switch as in CategoryActivity, read through the application instance.
        if(MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("True")){
            FbAdsBanner();
        }else {
            AdMobBanner();
        }

  }
    
    private void interstialAds(){
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");		
		AdRequest.Builder builder = new AdRequest.Builder();
		// Load ads into Interstitial Ads
		mInterstitialAd.loadAd(builder.build());	
    }
    
    public void show(){
    	
    	// Posting to the main looper lets show() be called from any thread. updateImage runs after
    	// setContentView, so the views are attached to the dialog before the first image loads.
    	Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
            	optionMenuDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            	optionMenuDialog.setContentView(view);
            		
            	updateImage();		    
            	     
            	optionMenuDialog.show();	 
		    	       
		    	optionMenuDialog.setOnDismissListener(onDismiss);
			}
		});
    }
    
    /**
     * Setting the field to null after cancel means a later call skips the dialog part, but
     * adView.destroy() runs on every call.
     */
    public void closeDialog() {
    	
    	if (optionMenuDialog != null) {  		
			optionMenuDialog.cancel();
			optionMenuDialog = null;
			
		}  
    	
    	if(adView!=null){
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

		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}
	
	/**
	 * Wraps around: with 5 entries, going back from index 0 gives 4. If the list is null, the
	 * exception resets the index to 0.
	 */
	private void moveBack() {
		try {
			prevPos = currentPos;
			currentPos--;
			if (currentPos < 0) {
				currentPos = entities.size() - 1;
			}
		} catch (Exception exc) {
			currentPos = 0;
		}
		updateImage();
	}

	/**
	 * Wraps around: with 5 entries, going forward from index 4 gives 0. With a single entry, 0
	 * becomes 1 and wraps back to 0, so updateImage sees no change.
	 */
	private void moveForward() {
		try {
			prevPos = currentPos;
			currentPos++;
			if (currentPos > entities.size() - 1) {
				currentPos = 0;
			}
		} catch (Exception exc) {
			currentPos = 0;
		}
		updateImage();
	}
	
	/**
	 * The image swap is posted with runOnUiThread, so context must be an Activity. The swap
	 * counting after it runs at once on the caller's thread, possibly before the swap itself.
	 */
	private void updateImage() {

		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {

				// When the index did not change, for example with a one-entry list, only the
				// gesture listener's changed flag is reset and the current image stays.
				if (prevPos == currentPos) {
					mainImage.getGestureImageViewTouchListener().setIschanged(false);
					return;
				}
				Entity e = entities.get(currentPos);
				 
				 // The old bitmap is recycled before it is replaced, which is why the save and
				 // wallpaper actions copy it first.
				 if(mainImage.getDrawable() != null) {
				    Bitmap b = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();	
						if (b != null && !b.isRecycled()) {							
							b.recycle();
						   }
					 }			    
				 
				 mainImage.invalidate();
				 // A new GestureImageView replaces the old one and gets the swipe listener again.
				 // Because it is added last, the navigation layout is brought back to the front so
				 // the arrows stay visible.
				 mainLayout.removeView(mainImage);
				 mainImage = null;
				 mainImage = new GestureImageView(context);
				 mainImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				
				 mainImage.setNotificationListener(notf);
		    	 mainLayout.addView(mainImage);
				 navigationLayout.bringToFront();
								
				 mainImage.setImageBitmap(Utils.getBitmap(e.getfPath()));
				 
				 String filename = e.getfName();
				 
				 // File name without its four-character extension
				 String fName = filename.subSequence(0, filename.length() - 4).toString();
				 
				 // The tag keeps the bare file name that the save and wallpaper actions use as the
				 // output file name.
				 imageName.setTag(fName);
				
				 // The NEW markers, in all three spellings, are removed only from the displayed
				 // title; the tag keeps them.
				 String imgName = fName.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING)
						 						.replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING)
						 						.replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);
				 

				 // The title is the parent path, a slash and the cleaned name, with the
				 // main-folder part replaced by the app name.
				 String imageTitle = (e.getfParentPath()+Constants.SLASH+imgName).replace(Constants.MAIN_FOLDER, appName);
				
				 imageName.setText(imageTitle);
				 			
				 imageNameLayout.bringToFront();
			
			}
		});
		
		// Every call counts, including the first one from show() and calls where the index did not
		// change.
		numOfSwaps++;
		
		// For example, show() counts 1, then forward counts 2, then forward again counts 3: the
		// progress dialog appears, a full-screen ad loads and the count returns to 0.
		if (numOfSwaps >= MAX_NUM_OFSWAPS) {
			Loaddialog();
			numOfSwaps =0;

            // equalsIgnoreCase makes "TRUE" here match the "True" checked elsewhere.
            if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("TRUE")) {
                fbFullScreen();
            }else{
                adMobFullScreen();
            }
		}
		
	}

	/**
	 * The CLICK message arrives 1500 ms later and clears isButtonClicked.
	 */
	private void EnableClick() {
		Message msg = new Message();
		msg.what = CLICK;
		BtnHandler.sendMessageDelayed(msg, 1500);
	}
	
	/**
	 * Makes handleMessage show the loading indicator 10 ms later.
	 */
	private void ShowProgress() {
		Message msg = new Message();
		msg.what = PROGRESS;
		BtnHandler.sendMessageDelayed(msg, 10);
	}
	
	/**
	 * The progress dialog cannot be cancelled by the user. Each call replaces pDialog, and only
	 * the full-screen ad callbacks dismiss it.
	 */
	public void Loaddialog(){
		 pDialog = new ProgressDialog(context);
		 pDialog.setMessage("Loading...");
	     pDialog.setCancelable(false);
	     pDialog.show();
	}

 /**
  * The Facebook banner is built with the application instance rather than the dialog's context;
  * all of its callbacks do nothing.
  */
 public void FbAdsBanner(){

		fbAdView= new com.facebook.ads.AdView(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
		relativeLayout.addView(fbAdView);

		 AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");

		// Set the listener for the ad
		fbAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {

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
	 * The AdMob banner is built with the application instance and is destroyed in closeDialog.
	 */
	public void AdMobBanner(){
		adView = new AdView(MyApplication.mInstance);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(MyApplication.mInstance.getString(R.string.admob_banner_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		relativeLayout.addView(adView);

		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded(){
				Toast.makeText(MyApplication.mInstance,"Ad lodder", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Gracefully handle loading failures.

				Toast.makeText(MyApplication.mInstance,"Ad lodding failed", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * The listener is attached after loadAd. When the ad loads, the progress dialog is dismissed
	 * and the ad is shown if isLoaded confirms it; when loading fails, only the dialog is
	 * dismissed.
	 */
	private void adMobFullScreen(){
		// Prepare an Interstitial Ads
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MyApplication.mInstance);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId(MyApplication.mInstance.getResources().getString(R.string.admob_interstitial_id));
		// Load Ads into Interstitial Ads
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();

				pDialog.dismiss();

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

	/**
	 * The Facebook full-screen ad is shown as soon as it loads. The progress dialog is dismissed
	 * on load, on display and on error; an error also shows its message as a long toast.
	 */
	private void fbFullScreen(){
		// Prepare an Interstitial Ads
		interstitialAdfb = new InterstitialAd(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_interstitial_id));
		interstitialAdfb.loadAd();
		AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");

		interstitialAdfb.setAdListener(new InterstitialAdListener() {
			public void onInterstitialDisplayed(Ad ad) {
				// An interstitial ad has been displayed in this app.

				pDialog.dismiss();

			}
			public void onAdLoaded(final Ad ad) {
				// The ad has fully loaded and can be displayed using show() method.
				pDialog.dismiss();
				interstitialAdfb.show();


			}
			@Override
			public void onError(final Ad ad, final AdError adError) {
				// Ad error callback

				pDialog.dismiss();
				String errorMessage = adError.getErrorMessage();
				Toast.makeText(MyApplication.mInstance, "Error: " + errorMessage, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdClicked(final Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(final Ad ad) {
				// The Ad Impression is logged
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}
		});
	}
}
