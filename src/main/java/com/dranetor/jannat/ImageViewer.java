/*
 * Shows a list of entities one image at a time in a full-screen translucent dialog, with a banner
 * ad, arrow buttons that wrap at both ends, and buttons to share, save or set the image as
 * wallpaper. The constructor inflates and wires the layout, then show() builds the dialog on the
 * main looper and draws the first image. Swipe codes from the GestureImageView reuse the arrow
 * paths. Every draw bumps a static counter, and every third draw opens a non-cancelable progress
 * dialog and loads an interstitial whose callbacks close it.
 */
package com.dranetor.jannat;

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
import com.google.android.gms.ads.InterstitialAd;
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewer implements Handler.Callback {
    /**
     * Message codes for handleMessage: CLOSE closes the dialog, CLICK re-enables the buttons and
     * PROGRESS shows the loading indicator.
     */
    protected static final int CLOSE = 1;
    /**
     * Draws between interstitials: with 3, a viewer shows one after its opening draw plus two page
     * changes.
     */
    private static final int MAX_NUM_OFSWAPS = 3;
    protected static final int PROGRESS = 2;
    private static final int CLICK = 0;
    /**
     * Static, so all viewers share it, but each constructor resets it to 0. The first draw in
     * show() counts toward it.
     */
    private static int numOfSwaps = 0;
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;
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
     * Debounce flag, set by a button press and cleared by the CLICK message that EnableClick
     * schedules 1500 ms later. While it is set, share, wallpaper and save presses return at once.
     */
    private boolean isButtonClicked = false;
    private ArrayList<Entity> entities = null;

    private int currentPos = 0;
    /**
     * Starts at -1, never a valid index, so the first updateImage always draws. After that it
     * holds the index from before the last move.
     */
    private int prevPos = -1;
    ProgressDialog pDialog;
    private InterstitialAd mInterstitialAd;

    private com.facebook.ads.InterstitialAd interstitialAdfb;

    private String appName;

    /**
     * Loads an AdMob interstitial with a fixed unit id rather than the admob_interstitial_id
     * resource that adMobFullScreen uses. It attaches no listener and does not show the ad.
     */
    private void interstialAds() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");


        AdRequest.Builder builder = new AdRequest.Builder();
        mInterstitialAd.loadAd(builder.build());
    }

    /**
     * The context must be an Activity, because updateImage casts it to reach the UI thread.
     * Nothing is drawn until show() is called.
     */
    public ImageViewer(Context context, ArrayList<Entity> entities, int currentPos) {
        numOfSwaps = 0;
        this.context = context;
        this.entities = entities;
        this.currentPos = currentPos;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.image_scale_dialog, null);
        view.setEnabled(false);
        // A builder with nothing enabled yields an empty VM policy, and setVmPolicy applies it to
        // the whole process, replacing any VM policy set earlier.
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

        imageNameLayout = (RelativeLayout) view.findViewById(R.id.imageNameLayout);
        navigationLayout = (RelativeLayout) view.findViewById(R.id.navigationLayout);

        // Ad container inside the dialog layout, which must be found before the banner method
        // below adds to it.
        relativeLayout = (RelativeLayout) view.findViewById(R.id.adImageLayout);

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);
        shareBtn.setOnClickListener(shareListener);
        wallpaprBtn.setOnClickListener(setWallpaperListener);
        saveBtn.setOnClickListener(saveListener);
        // Handler(Callback) binds to the looper of the thread running this constructor, which is
        // the UI thread when built from CategoryActivity. Delayed messages therefore run there
        // even when sent from worker threads.
        BtnHandler = new Handler(this);

        appName = context.getResources().getString(R.string.app_name);

        // Same ad-network switch as CategoryActivity, read through MyApplication.mInstance rather
        // than the passed context.
        if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("True")) {

            FbAdsBanner();

        } else {

            AdMobBanner();
        }

    }

    DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            closeDialog();
        }
    };

    public void show() {
        // Posting to the main looper lets show() be called from any thread, and the dialog is
        // created and shown inside the runnable.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {

                optionMenuDialog = new Dialog(
                        context,
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                optionMenuDialog.setContentView(view);

                // Draws the first image before the dialog appears. Because prevPos is -1 this
                // always loads, and it counts as one step toward the interstitial.
                updateImage();
                optionMenuDialog.show();

                // Any dismissal runs closeDialog, so the banner is torn down as well.
                optionMenuDialog.setOnDismissListener(onDismiss);

            }
        });

    }

    public void closeDialog() {
        // Clearing the field after cancel makes a second call, such as the one from the dismiss
        // listener, skip the dialog step. adView exists only on the AdMob path.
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
            case CLOSE:
                closeDialog();
                break;

            case CLICK:
                isButtonClicked = false;
                break;

            case PROGRESS:
                Utils.ShowLoading(true);
                break;

        }
        // Returning false lets the Handler's own handleMessage run too, as the Handler.Callback
        // contract defines.
        return false;
    }

    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            moveBack();

        }
    };

    private void moveBack() {
        try {
            // Example with 5 entities: from index 0 the decrement gives -1, which wraps to 4.
            prevPos = currentPos;
            if (--currentPos < 0) {
                currentPos = entities.size() - 1;
            }
        } catch (Exception e) {
            currentPos = 0;
        }
        updateImage();
    }

    private View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            moveForward();

        }

    };

    private void moveForward() {
        try {
            prevPos = currentPos;
            // Example with 5 entities: from 4 the increment gives 5, above the last index 4, so it
            // wraps to 0. With one entity both moves land back on 0, which equals prevPos.
            if (++currentPos > entities.size() - 1) {
                currentPos = 0;
            }
        } catch (Exception e) {
            currentPos = 0;
        }
        updateImage();
    }

    private INotificationListener notf = new INotificationListener() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onSuccess(int what) {
            // Codes from the GestureImageView's listener: 0 advances like the right arrow, and 1
            // steps back like the left arrow.
            switch (what) {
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
        public void onFailure() {

        }
    };

    /**
     * Setting image stream to imageview
     */
    private void updateImage() {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same position as before, as when a one-image list wraps onto itself. Only the
                // view's changed flag is reset, and the bitmap is kept.
                if (prevPos == currentPos) {
                    mainImage.getGestureImageViewTouchListener()
                            .setIschanged(false);
                    return;
                }
                Entity entity = entities.get(currentPos);

                // Recycles the outgoing bitmap before the next one is loaded, so any other holder
                // of that Bitmap can no longer draw it.
                if (mainImage.getDrawable() != null) {
                    Bitmap prevBmp = ((BitmapDrawable) mainImage.getDrawable())
                            .getBitmap();
                    if (prevBmp != null && !prevBmp.isRecycled())
                        prevBmp.recycle();
                }

                mainImage.invalidate();
                // Replaces the gesture view with a fresh one and re-attaches notf so swipes still
                // page. The new view is added on top, hence the two bringToFront calls that
                // follow.
                mainLayout.removeView(mainImage);
                mainImage = null;
                mainImage = new GestureImageView(context);
                mainImage.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mainImage.setNotificationListener(notf);
                mainLayout.addView(mainImage);

                // Keeps the arrows above the newly added image.
                navigationLayout.bringToFront();
                mainImage.setImageBitmap(Utils
                        .getBitmap(entity.getfPath()));

                // strip the 4-character file extension
                String currentImageName = entity.getfName()
                        .subSequence(0, entity.getfName().length() - 4)
                        .toString();
                // The tag keeps the stripped name with its markers, for example "Page 1" from
                // "Page 1.jpg", and save and wallpaper use it as the file name.
                imageName.setTag(currentImageName);
                // The displayed text drops the three NEW markers and is then prefixed with the
                // parent path, joined by Constants.SLASH. The MAIN_FOLDER part of that path is
                // then replaced with the app name.
                currentImageName = currentImageName
                        .replace(Constants.NEW_TEXT, Constants.EMPTY_STRING)
                        .replace(Constants.NEW_UPPER_TEXT,
                                Constants.EMPTY_STRING)
                        .replace(Constants.NEW_CAMEL_TEXT,
                                Constants.EMPTY_STRING);
                currentImageName = entity.getfParentPath() + Constants.SLASH
                        + currentImageName;
                currentImageName = currentImageName.replace(
                        Constants.MAIN_FOLDER, appName);

                imageName.setText(currentImageName);
                imageNameLayout.bringToFront();

            }
        });
        // Counted outside the UI runnable, so even a same-position redraw advances it. At 3 it
        // opens the progress dialog and resets to 0.
        numOfSwaps++;
        if (numOfSwaps >= MAX_NUM_OFSWAPS) {

            // The progress dialog must exist before either interstitial loader runs, because their
            // callbacks dismiss pDialog.
            Loaddialog();


            numOfSwaps = 0;


            if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("TRUE")) {
                fbFullScreen();
            } else {

                adMobFullScreen();
            }


        }
    }

    /**
     * Clears isButtonClicked 1500 ms later on the Handler's thread, whichever thread calls this.
     */
    private void EnableClick() {
        Message msg = new Message();
        msg.what = CLICK;
        BtnHandler.sendMessageDelayed(msg, 1500);
    }

    /**
     * Shows Utils' loading indicator 10 ms later on the Handler's thread.
     */
    private void ShowProgress() {
        Message msg = new Message();
        msg.what = PROGRESS;
        BtnHandler.sendMessageDelayed(msg, 10);
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isButtonClicked)
                return;

            isButtonClicked = true;
            EnableClick();
            // Shares the shown bitmap without copying it. This runs on the UI thread, as
            // updateImage does, so no page change can recycle it during the call.
            if (mainImage.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                Utils.ShareImage(bitmap, context, R.string.app_name);
            }
        }
    };
    private View.OnClickListener setWallpaperListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isButtonClicked)
                return;

            isButtonClicked = true;
            Utils.ShowLoading(true);

            // Saving runs off the UI thread. The File built below must match where
            // saveBitmapToLocation writes: external storage, then the app name, then the tag plus
            // PNG. A copy of the picture and the tag are taken here, on the UI thread, as a page
            // change recycles the shown bitmap.
            final Bitmap bitmap = mainImage.getDrawable() == null ? null
                    : ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            final String name = (String) imageName.getTag();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sent through BtnHandler, so the flag is cleared on the Handler's thread even
                    // though this runs on the worker.
                    EnableClick();

                    if (bitmap != null) {

                        Utils.saveBitmapToLocation(context, bitmap,
                                name, true, R.string.app_name);

                        String path = Environment.getExternalStorageDirectory().toString();

                        //////////// set wallpaper intent ////////////////////////////////

                        String folderPath = path + Constants.SLASH + appName + Constants.SLASH;
                        File file = new File(folderPath, name + Constants.PNG);
                        Intent intent = new Intent(context, Wallpaper.class);
                        // The File goes into the intent as a Serializable extra under the key
                        // "ffolder" for the Wallpaper activity.
                        intent.putExtra("ffolder", file);
                        context.startActivity(intent);

                    }
                }
            }).start();

        }

    };
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isButtonClicked)
                return;

            // Scheduled before the flag is set, but both run on the UI thread, so the flag is set
            // long before the 1500 ms reset.
            EnableClick();

            isButtonClicked = true;
            Utils.ShowLoading(true);
            final Bitmap bitmap = mainImage.getDrawable() == null ? null
                    : ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            final String name = (String) imageName.getTag();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        // Same call as the wallpaper path, but with false as the fourth argument,
                        // and no activity is started afterwards.
                        Utils.saveBitmapToLocation(context, bitmap,
                                name, false, R.string.app_name);
                    }
                }
            }).start();

        }
    };

    /**
     * Opens a non-cancelable "Loading..." dialog that only the interstitial callbacks dismiss.
     * Each call replaces the pDialog field.
     */
    public void Loaddialog() {

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Ad container from the dialog layout, set in the constructor.
     */
    RelativeLayout relativeLayout;

    public void FbAdsBanner() {
        // Uses the application instance, not the dialog's context, for both the view and its unit
        // id lookup.
        fbAdView = new com.facebook.ads.AdView(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);


        relativeLayout.addView(fbAdView);


        // Registers a fixed device hash so that device receives test ads.
        AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");



        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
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

        // All listener callbacks are empty, so load errors pass without a toast here, unlike in
        // CategoryActivity.
        fbAdView.loadAd();
    }

    public void AdMobBanner() {
        // Built on the application instance, and closeDialog later destroys it.
        adView = new AdView(MyApplication.mInstance);

        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(MyApplication.mInstance.getString(R.string.admob_banner_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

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

    private void adMobFullScreen() {

        // Creates a new interstitial on each trigger, with its unit id from the
        // admob_interstitial_id resource. The listener is attached right after loadAd.
        mInterstitialAd = new InterstitialAd(MyApplication.mInstance);
        mInterstitialAd.setAdUnitId(MyApplication.mInstance.getResources().getString(R.string.admob_interstitial_id));



        AdRequest.Builder builder = new AdRequest.Builder();
        mInterstitialAd.loadAd(builder.build());

        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Closes the progress dialog first, and the isLoaded check guards the show call.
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
                // On failure only the progress dialog is dismissed, and the viewer stays as it
                // was.
                pDialog.dismiss();

            }
        });

    }

    private void fbFullScreen() {

        // Same pattern for the com.facebook.ads interstitial, with its unit id from
        // fb_interstitial_id.
        interstitialAdfb = new com.facebook.ads.InterstitialAd(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_interstitial_id));

        interstitialAdfb.loadAd();

        AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");

        interstitialAdfb.setAdListener(new com.facebook.ads.InterstitialAdListener() {


            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The displayed, error and loaded callbacks all dismiss pDialog, so the progress
                // dialog closes on success and on failure.
                pDialog.dismiss();
            }

            @Override
            public void onError(Ad ad, AdError error) {

                pDialog.dismiss();

                Toast.makeText(MyApplication.mInstance, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onAdLoaded(Ad ad) {

                pDialog.dismiss();
                // Shows the interstitial as soon as it has loaded.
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
