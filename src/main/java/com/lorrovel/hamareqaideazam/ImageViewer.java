/*
 * Shows the images of one listing in a full-screen dialog, starting at a given position, with
 * previous and next buttons, swipe gestures, and share, save and set-as-wallpaper actions. The
 * constructor inflates the dialog view once and wires up its buttons. show() builds the dialog on
 * the main thread, and every position change goes through updateImage, which recycles the bitmap
 * on screen and puts a new GestureImageView in its place. The three action buttons share the
 * isButtonClicked flag, which a delayed CLICK message on BtnHandler clears. A static counter of
 * updateImage calls requests a full-screen ad on every third call, behind a blocking progress
 * dialog.
 */
package com.lorrovel.hamareqaideazam;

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
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements Handler.Callback so that BtnHandler delivers CLICK, CLOSE and PROGRESS messages to
 * handleMessage on the thread that built this viewer.
 */
public class ImageViewer implements Handler.Callback {

    /**
     * Progress dialog that Loaddialog shows before a full-screen ad; since it cannot be cancelled,
     * only the ad callbacks dismiss it.
     */
    ProgressDialog pDialog;
    private Context context = null;
    private View view = null;
    private Dialog optionMenuDialog = null;

    private LayoutInflater layoutInflater = null;
    public Handler BtnHandler = null;

    private GestureImageView mainImage = null;
    private TextView imageName = null;

    private Button leftBtn = null;
    private Button rightBtn = null;
    private final static int CLICK = 0;
    protected static final int CLOSE = 1;
    protected static final int PROGRESS = 2;

    private Button shareBtn = null;
    private Button wallpaprBtn = null;
    private Button saveBtn = null;

    private RelativeLayout mainLayout = null;
    private RelativeLayout navigationLayout = null;
    private RelativeLayout imageNameLayout = null;

    /**
     * Set by a share, save or wallpaper tap and cleared by the CLICK message about 1.5 seconds
     * later; while it is set, those three buttons ignore taps.
     */
    private boolean isButtonClicked = false;

    private ArrayList<Entity> entities = null;

    /**
     * Index into entities of the image on screen; moveBack and moveForward wrap it at both ends.
     */
    private int currentPos = 0;
    /**
     * Index on screen before the last move; it starts at -1 so the first updateImage never matches
     * currentPos and always loads an image.
     */
    private int prevPos = -1;

    private AdView adView;

    private String appName;

    /**
     * Any dismissal of the dialog, including by the back key, runs closeDialog, which also
     * destroys the AdMob banner.
     */
    DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            closeDialog();
        }
    };

    /**
     * context must be an Activity, because updateImage casts it to one to reach runOnUiThread.
     * Resetting the static numOfSwaps here restarts the ad count for each new viewer.
     */
    public ImageViewer(Context context, ArrayList<Entity> entities, int pos) {
        numOfSwaps = 0;
        this.context = context;
        this.entities = entities;
        this.currentPos = pos;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent; show() later makes this view the dialog's content.
        view = layoutInflater.inflate(R.layout.image_scale_dialog, null);
        view.setEnabled(false);

        // Replaces the process-wide VM policy with one that has no checks enabled.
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
        // relativeLayout must be found before the banner methods below run, because both add their
        // ad view to it.
        relativeLayout = (RelativeLayout) view.findViewById(R.id.adImageLayout);

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);
        shareBtn.setOnClickListener(shareListener);
        wallpaprBtn.setOnClickListener(setWallpaperListener);
        saveBtn.setOnClickListener(saveListener);
        // Handler(Callback) binds to the current thread's Looper, so the viewer must be built on a
        // thread that has one, such as the UI thread in CategoryActivity.
        BtnHandler = new Handler(this);
        appName = context.getResources().getString(R.string.app_name);

        // Same switch as in CategoryActivity: "True" in any letter case picks the Facebook banner,
        // and anything else picks AdMob.
        if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("True")) {

            FbAdsBanner();

        } else {

            AdMobBanner();

        }

    }

    private Button.OnClickListener leftListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            moveBack();
        }
    };

    private Button.OnClickListener rightListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            moveForward();
        }
    };

    private Button.OnClickListener setWallpaperListener = new Button.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignores the tap while an earlier action is still inside its 1.5-second lock.
            if (isButtonClicked) return;
            isButtonClicked = true;
            Utils.ShowLoading(true);
            // A copy of the picture and its name are taken here, on the UI thread: a page change
            // recycles the shown bitmap while the worker may still be writing it. Only a
            // BitmapDrawable passes this cast.
            final Bitmap bmp = mainImage.getDrawable() == null ? null
                    : ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            // The tag holds the file name without its four-character extension, set by
            // updateImage, and is used as the name of the saved file.
            final String name = (String) imageName.getTag();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Called on the worker thread; sendMessageDelayed still queues CLICK to
                    // BtnHandler's own thread, so the flag is cleared there.
                    EnableClick();
                    if (bmp != null) {
                        Utils.saveBitmapToLocation(context, bmp, name, true, R.string.app_name);

                        // Builds external storage + SLASH + app name + SLASH, then name + PNG
                        // inside it, and hands that File to the Wallpaper activity under the
                        // "ffolder" extra.
                        File folder = new File(
                                Environment.getExternalStorageDirectory()
                                        .toString()
                                        + Constants.SLASH
                                        + appName
                                        + Constants.SLASH
                        );

                        File file = new File(folder, name + Constants.PNG);

                        Intent act = new Intent(context, Wallpaper.class);
                        act.putExtra("ffolder", file);
                        context.startActivity(act);
                    }
                }
            }).start();
        }
    };

    private Button.OnClickListener shareListener = new Button.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isButtonClicked) return;
            isButtonClicked = true;
            EnableClick();
            if (mainImage.getDrawable() != null) {
                // Unlike the save and wallpaper paths, this passes the displayed bitmap itself
                // rather than a copy.
                Bitmap bmp = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                Utils.ShareImage(bmp, ImageViewer.this.context, R.string.app_name);
            }
        }
    };

    private Button.OnClickListener saveListener = new Button.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isButtonClicked) return;
            // Calling EnableClick before setting the flag still locks the buttons, because its
            // CLICK message is only handled 1.5 seconds later, after this method returns.
            EnableClick();
            isButtonClicked = true;
            Utils.ShowLoading(true);
            final Bitmap bmp = mainImage.getDrawable() == null ? null
                    : ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            final String name = (String) imageName.getTag();
            new Thread(new Runnable() {

                public void run() {

                    if (bmp != null) {
                        // The false argument is the only difference from the wallpaper path's
                        // call, which passes true.
                        Utils.saveBitmapToLocation(ImageViewer.this.context, bmp, name, false, R.string.app_name);
                    }

                }
            }).start();

        }
    };

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    RelativeLayout relativeLayout;

    private com.facebook.ads.AdView fbAdView;
    private InterstitialAd interstitialAdfb;

    /**
     * Loads, but does not show, an AdMob interstitial; adMobFullScreen replaces mInterstitialAd
     * with its own instance.
     */
    private void interstialAds() {

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        AdRequest.Builder builder = new AdRequest.Builder();
        mInterstitialAd.loadAd(builder.build());
    }

    /**
     * Posts to the main looper so show() may be called from any thread; updateImage fills the view
     * before the dialog appears.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                optionMenuDialog = new Dialog(ImageViewer.this.context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                optionMenuDialog.setContentView(view);
                updateImage();
                optionMenuDialog.show();
                // Set after show(), but within the same UI-thread task, so no dismissal can happen
                // before the listener is attached.
                optionMenuDialog.setOnDismissListener(onDismiss);

            }
        });

    }

    /**
     * cancel() dismisses the dialog, which fires onDismiss and calls this method again; by then
     * optionMenuDialog is null, so that second pass only reaches the banner.
     */
    public void closeDialog() {

        if (optionMenuDialog != null) {
            optionMenuDialog.cancel();
            optionMenuDialog = null;
        }
        if (adView != null) {
            adView.destroy();
        }

    }

    /**
     * Returning false lets the Handler's own handleMessage run afterwards; message codes other
     * than the three constants fall through unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CLICK:
                isButtonClicked = false;
                break;
            case CLOSE:
                this.closeDialog();
                break;

            case PROGRESS:
                Utils.ShowLoading(true);
                break;
        }
        return false;
    }

	/**
	 * Swipe callbacks from each GestureImageView that updateImage creates; action codes other than
	 * 0 and 1 are ignored, as are the callbacks that take no argument.
	 */
	private INotificationListener notf = new INotificationListener() {

		@Override
		public void onSuccess(int actionCode) {

			// 0: swipe to the left, 1: swipe to the right
			switch (actionCode) {
			case 0:

				Log.e("SWIIPEEE", "Leftt");
				moveForward();

				break;
			case 1:

				Log.e("SWIIPEEE", "RIGHt");
				moveBack();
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

	/**
	 * Steps back one image and wraps from the first to the last: with 5 entries, position 0
	 * becomes -1 and then 4. If entities is null, size() throws and the catch resets the position
	 * to 0.
	 */
	private void moveBack() {
		try {
			prevPos = currentPos;
			--currentPos;
			if (currentPos < 0) {
				currentPos = entities.size() - 1;
			}
		} catch (Exception e) {
			currentPos = 0;
		}
		updateImage();
	}

	/**
	 * Counts updateImage calls; being static, it is shared by all viewers, and the constructor
	 * resets it.
	 */
	private static final int MAX_NUM_OFSWAPS = 3;
	private static int numOfSwaps = 0;
	/**
	 * Steps forward and wraps to 0: with 5 entries, 4 becomes 5, which exceeds 4, so it becomes 0.
	 * With a single entry the index stays 0, equal to prevPos, so updateImage only clears the
	 * touch listener's changed flag.
	 */
	private void moveForward() {
		try {
			prevPos = currentPos;
			++currentPos;
			if (currentPos > entities.size() - 1) {
				currentPos = 0;
			}
		} catch (Exception e) {
			currentPos = 0;
		}
		updateImage();
	}

    /**
     * Swaps in the image at currentPos on the UI thread, then counts the call toward the ad
     * threshold. The count happens on the calling thread for every call, including the first one
     * from show() and calls where the position did not change. Opening the viewer counts 1, so the
     * second arrow tap reaches 3 and shows an ad.
     */
    private void updateImage() {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // No move happened, as with a one-image list: keep the current view and only clear
                // its changed flag.
                if ((prevPos == currentPos)) {
                    mainImage.getGestureImageViewTouchListener().setIschanged(
                            false);
                    return;
                }

                Entity entity = entities.get(currentPos);
                // Frees the outgoing bitmap's pixel memory right away; the isRecycled check avoids
                // recycling it twice.
                if (mainImage.getDrawable() != null) {
                    Bitmap bitmap = ((BitmapDrawable) mainImage.getDrawable())
                            .getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                mainImage.invalidate();
                // A new GestureImageView replaces the old one on every move, so zoom and pan start
                // fresh for each image.
                mainLayout.removeView(mainImage);
                mainImage = null;
                mainImage = new GestureImageView(context);
                mainImage
                        .setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));

                // The swipe listener was attached only to the replaced view, so each new view
                // needs it again.
                mainImage.setNotificationListener(notf);

                mainLayout.addView(mainImage);

                // The new view is added last and would cover the arrows, so the navigation layout
                // is raised above it.
                navigationLayout.bringToFront();

                mainImage.setImageBitmap(Utils.getBitmap(entity.getfPath()));

                // Drops the last four characters as the extension, for example "photo.png" becomes
                // "photo"; a name shorter than four characters makes subSequence throw.
                String n = entity.getfName().subSequence(0,
                        entity.getfName().length() - 4).toString();

                // The tag keeps this trimmed file name for save and wallpaper, before the cleanup
                // below changes the displayed text.
                imageName.setTag(n);

                // create new name by removing all irrelevent text from name
                n = n.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING);
                n = n.replace(Constants.NEW_UPPER_TEXT,
                        Constants.EMPTY_STRING);
                n = n.replace(Constants.NEW_CAMEL_TEXT,
                        Constants.EMPTY_STRING);

                // The displayed text is the parent path plus the cleaned name, with the
                // MAIN_FOLDER part replaced by the app name, as CategoryActivity does for its
                // title.
                n = (entity.getfParentPath() + Constants.SLASH + n)
                        .replace(Constants.MAIN_FOLDER, appName);

                imageName.setText(n);

                imageNameLayout.bringToFront();
            }
        });

        numOfSwaps++;

        // On the third call the counter resets and a full-screen ad is requested; "TRUE" matches
        // the same resource the constructor tests with "True", because the comparison ignores
        // case.
        if (numOfSwaps >= MAX_NUM_OFSWAPS) {

            Loaddialog();

            numOfSwaps = 0;

            if(MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("TRUE")){

                fbFullScreen();

            }else {

                adMobFullScreen();

            }
        }
    }

    /**
     * Posts CLICK with a 1500 ms delay, so the action buttons stay locked for about 1.5 seconds
     * after a tap.
     */
    private void EnableClick() {

        Message msg = new Message();
        msg.what = CLICK;
        BtnHandler.sendMessageDelayed(msg, 1500);

    }

    /**
     * Queues PROGRESS after 10 ms, so handleMessage turns on the loading indicator from
     * BtnHandler's thread.
     */
    private void ShowProgress() {

        Message msg = new Message();
        msg.what = PROGRESS;
        BtnHandler.sendMessageDelayed(msg, 10);

    }

    /**
     * The dialog cannot be cancelled, so only the ad callbacks close it; each call replaces
     * pDialog with a new dialog.
     */
    public void Loaddialog() {

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Built on the application context rather than the viewer's context, and its error callback
     * stays silent, unlike CategoryActivity's.
     */
    public void FbAdsBanner() {

        fbAdView = new com.facebook.ads.AdView(
                MyApplication.mInstance,
                MyApplication.mInstance.getString(R.string.fb_banner_id),
                AdSize.BANNER_HEIGHT_50
        );

        relativeLayout.addView(fbAdView);

        AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");

        fbAdView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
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

        fbAdView.loadAd();
    }

    /**
     * Kept in adView so that closeDialog can destroy it when the dialog goes away.
     */
    public void AdMobBanner() {

        adView = new AdView(MyApplication.mInstance);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(MyApplication.mInstance.getString(R.string.admob_banner_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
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

    /**
     * Each call builds a new interstitial. Both a successful load and a failure dismiss the
     * progress dialog from Loaddialog, and a loaded ad is shown right away.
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
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                pDialog.dismiss();

            }

        });

    }

    /**
     * Each call builds a new Facebook interstitial. The progress dialog is dismissed on load,
     * display or error, and onAdLoaded shows the ad at once.
     */
    private void fbFullScreen() {
        interstitialAdfb = new InterstitialAd(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_interstitial_id));

        interstitialAdfb.loadAd();
        AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");
        interstitialAdfb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                pDialog.dismiss();

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load

                pDialog.dismiss();
                Toast.makeText(MyApplication.mInstance, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
                // Ad impression logged callback
            }

        });

    }

}
