/*
 * Lists one level of the asset folder tree. With no intent extras it lists Constants.MAIN_FOLDER
 * and titles the screen with the app name. Otherwise it lists the folder passed in extras, and the
 * title is that path with the main-folder part replaced by the app name. A click on a directory
 * row opens another instance of this activity for that folder through Utils.showNextList. A click
 * on any other row opens ImageViewer over the same itemsList at the clicked position. Lifecycle
 * callbacks keep the static Utils.context pointed at this activity, pass pause/resume/destroy to
 * the AdMob banner when one exists, and report start/stop to Google Analytics.
 */
package com.dranetor.pakistanikhanay;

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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.lorrovel.hamareqaideazam.RowListAdapter;

import java.util.ArrayList;

public class CategoryActivity extends ListActivity {

    TextView content;
    /**
     * Public and static, so a change here affects the prefix given to Utils.listAssetFolders by
     * every instance.
     */
    public static String IMAGE_PREFIX = "Page ";
    RelativeLayout relativeLayout;
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;
    /**
     * The same list is handed to ImageViewer, so adapter positions and viewer positions refer to
     * the same entries.
     */
    ArrayList<Entity> itemsList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_activity_layout);

        relativeLayout=(RelativeLayout)findViewById(R.id.adCatActLayout);
        // The comparison ignores case, so "TRUE" or "true" also selects the Facebook banner; any
        // other value selects AdMob.
        if(getString(R.string.select_ads_option).equalsIgnoreCase("True")){
            FbAdsBanner();
        }else {
            AdMobBanner();
        }

        TextView t = (TextView) findViewById(R.id.output);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER, this, IMAGE_PREFIX);
            t.setText(getString(R.string.app_name));
        } else {
            String folderPath = extras.getString(Constants.CURRENT_FOLDER);
            String folderName = extras.getString(Constants.CURRENT_FOLDER_NAME);
            // Without a folder name the title falls back to the app name, but folderPath is still
            // used for the listing below.
            if (folderName == null) {
                t.setText(getString(R.string.app_name));
            } else {
                // For example, a path of MAIN_FOLDER + "/Soups" is shown as the app name followed
                // by "/Soups".
                t.setText(folderPath.replace(Constants.MAIN_FOLDER, getString(R.string.app_name)));
            }
            itemsList = Utils.listAssetFolders(folderPath, this, IMAGE_PREFIX);
        }
        setListAdapter(new RowListAdapter(itemsList, getApplicationContext()));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The Entity is read from the row view's tag, while ImageViewer is given the list
        // position, so both must describe the same row.
        Entity e = (Entity) v.getTag();
        if (Utils.isDirectory(e.getfName())) {
            Bundle myBundle = new Bundle();
            myBundle.putString(Constants.CURRENT_FOLDER, e.getfPath());
            myBundle.putString(Constants.CURRENT_FOLDER_NAME, e.getfName());
            // The child screen receives both the path and the name, so it takes the non-null
            // branch of onCreate and shows the path-based title.
            Utils.showNextList(this, myBundle, CategoryActivity.class);
        } else {
            ImageViewer viewer = new ImageViewer(this, itemsList, position);
            viewer.show();
        }
        Log.d("", "");
    }

    @Override
    protected void onRestart() {
        // Utils.context is shared static state; resetting it here, in onResume and in onStart
        // makes Utils and Controller calls act on this screen again after a child screen closes.
        Utils.context = this;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Utils.context = this;
        super.onResume();
        // adView is created only in the AdMob branch, so it is null when the Facebook banner was
        // chosen.
        if(adView!=null){
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        Utils.context = this;
        super.onStart();
        GoogleAnalytics.getInstance(CategoryActivity.this).reportActivityStart(this);
    }

    @Override
    protected void onDestroy() {

        if(adView!=null){
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(adView!=null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(CategoryActivity.this).reportActivityStop(this);
        super.onStop();
    }

    //Make Fb Banner Adds

    public void FbAdsBanner(){
        // Builds a 50 dp Facebook banner with the id from resources and adds it to the ad layout
        // before loading; load errors appear as a long toast.
        fbAdView= new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        relativeLayout.addView(fbAdView);
        AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                String errorMessage = adError.getErrorMessage();
                Toast.makeText(CategoryActivity.this, "Error: " + errorMessage, Toast.LENGTH_LONG).show();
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

    //Make AdMOb Banner Adds

    public void AdMobBanner(){
        // Builds a smart-size AdMob banner and starts the request before adding it to the layout;
        // the listener attached afterwards shows a short toast on success and on failure.
        adView = new AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        relativeLayout.addView(adView);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded(){
                Toast.makeText(CategoryActivity.this,"Ad lodder", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Gracefully handle loading failures.

                Toast.makeText(CategoryActivity.this,"Ad lodding failed", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
