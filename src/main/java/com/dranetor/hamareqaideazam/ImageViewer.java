/*
 * Full-screen dialog that pages through the entries passed by the caller, starting at a given
 * position. Arrow buttons and swipes reported through notf change currentPos with wraparound and
 * call updateImage. On the UI thread, updateImage recycles the old bitmap, puts a fresh
 * GestureImageView in place, loads the entry's file and sets the caption and a tag used to name
 * saved files. Share, save and wallpaper share one isButtonClicked lock, which a delayed CLICK
 * message to BtnHandler releases. Every third image change shows a progress dialog and an
 * interstitial from the network chosen by select_ads_option.
 */
package com.dranetor.hamareqaideazam;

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
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrovel.hamareqaideazam.MyApplication;
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewer implements Handler.Callback {
    private Context context = null;
    private View view = null;
    private Dialog optionMenuDialog = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Bound to the Looper of the thread that runs the constructor; every CLICK message is handled
     * there, including ones sent from worker threads.
     */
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
     * Lock shared by the three action buttons; it is set on tap and cleared only when
     * handleMessage gets CLICK, about 1.5 s later.
     */
    private boolean isButtonClicked = false;
    private ArrayList<Entity> entities = null;
    /**
     * prevPos starts at -1 so the first updateImage never matches currentPos and always loads an
     * image.
     */
    private int currentPos = 0, prevPos = -1;

    /**
     * Message codes read by handleMessage.
     */
    private static final int CLICK = 0;
    protected static final int CLOSE = 1;
    protected static final int PROGRESS = 2;
    private String appName;
    RelativeLayout relativeLayout;
    private static final int MAX_NUM_OFSWAPS = 3;
    /**
     * Static, so it is shared by all viewers; the constructor resets it, and updateImage counts
     * every call, including the first one from show.
     */
    private static int numOfSwaps = 0;


    ProgressDialog pDialog;

    /**
     * Any dismissal, such as Back, goes through closeDialog so the AdMob banner is destroyed with
     * the dialog.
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
            // A second tap while the lock is held is ignored.
            if (isButtonClicked) {
                return;
            }

            isButtonClicked = true;
            Utils.ShowLoading(true);
            // A copy of the picture and the tag are taken here, on the UI thread, as a page change
            // recycles the shown bitmap.
            final Bitmap bitmap = mainImage.getDrawable() == null ? null
                    : ((BitmapDrawable) mainImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            final String name = (String) imageName.getTag();

            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Starts the 1.5 s unlock at once from the worker, so the lock is released
                    // whether or not saving has finished.
                    EnableClick();
                    if (bitmap != null) {
                        // The file is written on this worker thread; the wallpaper flag passed is
                        // true here and false in saveListener.
                        Utils.saveBitmapToLocation(context, bitmap,name, true,R.string.app_name);

                        // Creating path for wallpaper
                        // The path is rebuilt from the app name and the tag, so it must match
                        // where saveBitmapToLocation wrote the file.
                        String path = Environment.getExternalStorageDirectory().toString() + Constants.SLASH + appName + Constants.SLASH;
                        // The file name is the tag followed by Constants.PNG, inside a folder
                        // named after the app.
                        File file = new File(path, name + Constants.PNG);

                        // Opening Wallpaper Activity
                        Intent wallpaper =new Intent(context,Wallpaper.class);
                        // The File goes to Wallpaper as a Serializable extra under the key
                        // "ffolder".
                        wallpaper.putExtra("ffolder",file);
                        context.startActivity(wallpaper);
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

            // No bitmap copy is taken here, because ShareImage is called right away on the UI
            // thread, before any page change can recycle the bitmap.
            EnableClick();
            if (mainImage.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                Utils.ShareImage(bitmap, context,R.string.app_name);
            }
        }
    };

    private View.OnClickListener saveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (isButtonClicked) {
                return;
            }
            // Queueing the unlock before setting the flag does not matter, as the message is
            // delayed 1.5 s.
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
                        Utils.saveBitmapToLocation(context, bitmap, name, false,R.string.app_name);
                    }
                }
            }).start();

        }
    };

    public ImageViewer(Context context, ArrayList<Entity> images, int position) {
        // Restarts the interstitial count for each new viewer.
        numOfSwaps = 0;
        this.context = context;
        entities = images;
        currentPos = position;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog content is inflated once here and reused by show.
        view = layoutInflater.inflate(R.layout.image_scale_dialog, null);
        view.setEnabled(false);

        // Installs an empty VM policy, which turns off every StrictMode VM check for the whole
        // process.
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

        // Handler(this) needs a Looper on the current thread, so the viewer must be built on a
        // Looper thread such as the UI thread.
        BtnHandler = new Handler(this);

        // Used to rebuild the wallpaper path and to replace MAIN_FOLDER in the caption.
        appName = context.getResources().getString(R.string.app_name);

        // Choose the ad network for the banner
        if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("True")) {
            FbAdsBanner();
        }else {
            AdMobBanner();
        }

    }

    private void interstialAds() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        AdRequest.Builder builder = new AdRequest.Builder();
        mInterstitialAd.loadAd(builder.build());
    }


    public void show() {
        // The dialog is built later on the main looper, so it does not exist yet when show
        // returns.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                    optionMenuDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    optionMenuDialog.setContentView(view);
                    // The first image is loaded before the dialog appears; this call also counts
                    // toward numOfSwaps.
                    updateImage();
                    optionMenuDialog.show();
                    optionMenuDialog.setOnDismissListener(onDismiss);

            }
        });
    }

    public void closeDialog() {

        // The field is cleared after cancel, so a repeat call skips the dialog step.
        if (optionMenuDialog != null) {
            optionMenuDialog.cancel();
            optionMenuDialog = null;
        }

        // adView is set only when AdMob was chosen in the constructor.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run as well.
        switch (msg.what) {
            case PROGRESS:
                Utils.ShowLoading(true);
                break;

            case CLICK:
                // Releases the action-button lock set by the click listeners.
                isButtonClicked = false;
                break;

            case CLOSE:
                closeDialog();
                break;
        }
        return false;
    }

    private void moveBack() {
        // Steps back with wraparound: with 5 entries, position 0 becomes -1 and then 4. If
        // entities is null, size throws and the position falls back to 0.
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

    private void moveForward() {
        // Steps forward with wraparound: with 5 entries, position 4 becomes 5, which is past the
        // last index, so it goes to 0.
        try {
            prevPos = currentPos;
            currentPos++;
            if (currentPos > (entities.size() - 1)) {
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
                // Same position, as with a one-entry list where a move wraps back to itself: the
                // image is kept and only the touch listener's changed flag is cleared.
                if (prevPos == currentPos) {
                    mainImage.getGestureImageViewTouchListener().setIschanged(false);
                    return;
                }
                Entity entity = entities.get(currentPos);
                // The old bitmap is recycled before the view is replaced, which is why save and
                // wallpaper copy it first.
                if (mainImage.getDrawable() != null) {
                    Bitmap image = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                    if (image != null && !image.isRecycled()) {
                        image.recycle();
                    }
                }
                mainImage.invalidate();
                // A new GestureImageView replaces the old one rather than being reused; it gets
                // notf so swipes keep working, and the navigation bar is raised so the new view
                // does not cover it.
                mainLayout.removeView(mainImage);
                mainImage = null;
                mainImage = new GestureImageView(context);
                mainImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mainImage.setNotificationListener(notf);
                mainLayout.addView(mainImage);
                navigationLayout.bringToFront();
                // Loads the file at the entry's path through Utils.getBitmap.
                mainImage.setImageBitmap(Utils.getBitmap(entity.getfPath()));

                // Changing Format of image name
                String imageTagName=entity.getfName().subSequence(0, entity.getfName().length() - 4).toString();
                // The tag keeps the raw name; save and wallpaper use it as the file name.
                imageName.setTag(imageTagName);
                // The caption drops the three NEW markers from the name.
                String imageTitle = imageTagName.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING)
                        .replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING)
                        .replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);

                // The caption is the parent path, a slash and the title, with MAIN_FOLDER shown as
                // the app name.
                String parent = entity.getfParentPath()+Constants.SLASH+imageTitle;
                parent=parent.replace(Constants.MAIN_FOLDER,appName);
                imageName.setText(parent);

                // Raises the caption above the new image view.
                imageNameLayout.bringToFront();
            }
        });

        // Counted on every call, even when the position did not change; at the third call the
        // count resets and an interstitial is requested.
        numOfSwaps++;
        if (numOfSwaps >= MAX_NUM_OFSWAPS ) {
            // Show a full-screen ad every few image changes
            Loaddialog();
            numOfSwaps = 0;
            // Same test as in the constructor, since the match ignores case.
            if (MyApplication.mInstance.getString(R.string.select_ads_option).equalsIgnoreCase("TRUE"))
                fbFullScreen();
            else
                adMobFullScreen();

        }
    }

    private INotificationListener notf = new INotificationListener() {

        @Override
        public void onSuccess(int id) {
            // 0: swipe left, 1: swipe right
            switch (id) {
                // A left swipe moves forward and a right swipe moves back; any other id is
                // ignored.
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

        @Override
        public void onSuccess() {

        }
    };

    private void EnableClick() {
        // Queues CLICK after 500 * 3 = 1500 ms on BtnHandler's thread, releasing the button lock.
        Message msg = new Message();
        msg.what = CLICK;
        BtnHandler.sendMessageDelayed(msg, 500 * 3);
    }

    private void ShowProgress() {
        Message msg = new Message();
        msg.what = PROGRESS;
        BtnHandler.sendMessageDelayed(msg, 10);
    }

    public void Loaddialog(){

        // Each call makes a new pDialog; the interstitial callbacks dismiss whichever one is
        // current.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private AdView adView;
    private com.facebook.ads.AdView fbAdView;

    // Calling Fb BannerAds
    public void FbAdsBanner() {
        // Built with the application instance, not the dialog's context; the listener ignores
        // every event.
        fbAdView = new com.facebook.ads.AdView(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        relativeLayout.addView(fbAdView);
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
                // Calling when Ads Viewed
            }

        });

        fbAdView.loadAd();

    }


    public void AdMobBanner() {
        // AdMob smart banner built with the application instance; each load result shows a short
        // toast.
        adView = new AdView(MyApplication.mInstance);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(MyApplication.mInstance.getString(R.string.admob_banner_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        relativeLayout.addView(adView);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Toast.makeText(MyApplication.mInstance, "Ad lodder", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Toast.makeText(MyApplication.mInstance, "Ad lodding failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }


    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAdfb;

    private void adMobFullScreen() {
        // A new interstitial is created each time this runs; once loaded it closes the progress
        // dialog and shows itself, and on failure it only closes the progress dialog.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MyApplication.mInstance);
        mInterstitialAd.setAdUnitId(MyApplication.mInstance.getResources().getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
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
                // Code to be executed when an ad request fails.
                pDialog.dismiss();
            }
        });

    }

    // Calling Fb FullScreen Ads
    private void fbFullScreen() {
        // The listener is set after loadAd is called. Load and error both close the progress
        // dialog, an error also shows a toast, and a load shows the ad at once.
        interstitialAdfb = new InterstitialAd(MyApplication.mInstance, MyApplication.mInstance.getString(R.string.fb_interstitial_id));
        interstitialAdfb.loadAd();
        AdSettings.addTestDevice("3ef73469-dce8-48e2-aca4-6555c3690d8e");


        interstitialAdfb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Closes the progress dialog again if it is still showing when the ad is
                // displayed.
                pDialog.dismiss();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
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

            }
        });
    }

}
