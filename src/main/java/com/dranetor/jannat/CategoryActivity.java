/*
 * Shows the entries of one asset folder as a list, with a banner ad in R.id.adCatActLayout. Each
 * instance lists the folder named in its intent extras, or the root Constants.MAIN_FOLDER when
 * there are none. Tapping a folder starts another instance for that folder, and tapping a file
 * opens an ImageViewer that pages over this same list from the tapped position. The start, resume
 * and restart hooks point the static Utils.context at this activity, and Controller's actions read
 * it.
 */
package com.dranetor.jannat;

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

public class CategoryActivity extends ListActivity {

    public static String IMAGE_PREFIX = "Page ";
    /**
     * Built once in onCreate and shared by the list adapter and any ImageViewer, so a list
     * position indexes the same Entity in each.
     */
    ArrayList<Entity> itemsList = null;
    TextView content;
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_activity_layout);

        // Must be assigned before either banner method runs, since both add their ad view to this
        // container.
        relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);

        // The select_ads_option string resource picks the ad network: "True" in any letter case
        // picks the com.facebook.ads banner, and anything else picks AdMob.
        if (getString(R.string.select_ads_option).equalsIgnoreCase("True")) {

            FbAdsBanner();
        } else {

            AdMobBanner();
        }

        TextView output = (TextView) this.findViewById(R.id.output);
        Bundle extras = getIntent().getExtras();
        // Having no extras means the root listing, titled with the app name.
        if (extras == null) {

            itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER, this, IMAGE_PREFIX);
            output.setText(getString(R.string.app_name));

        } else {
            String currentFolder = extras.getString(Constants.CURRENT_FOLDER);
            String folderName = extras.getString(Constants.CURRENT_FOLDER_NAME);
            if (folderName == null) {
                output.setText(getString(R.string.app_name));

            } else {
                // The title is the folder path with its MAIN_FOLDER part replaced by the app name,
                // so the root segment reads as the app's own name.
                output.setText(currentFolder.replace(Constants.MAIN_FOLDER, getString(R.string.app_name)));
            }

            itemsList = Utils.listAssetFolders(currentFolder, this, IMAGE_PREFIX);
        }
        setListAdapter(new RowListAdapter(itemsList, getApplicationContext()));
    }

    @Override
    protected void onListItemClick(
            ListView l,
            View v,
            int position,
            long id) {
        super.onListItemClick(l, v, position, id);
        // Relies on each row view carrying its Entity as its tag, and that tag decides between
        // folder and image.
        Entity entity = (Entity) v.getTag();
        if (Utils.isDirectory(entity.getfName())) {
            Bundle ms = new Bundle();
            ms.putString(Constants.CURRENT_FOLDER, entity.getfPath());
            ms.putString(Constants.CURRENT_FOLDER_NAME, entity.getfName());
            // Pushes a new CategoryActivity for the subfolder. Its path is what gets listed, and
            // its name only switches the title away from the plain app name.
            Utils.showNextList(this, ms, CategoryActivity.class);
        } else {
            // The viewer gets the whole list and the row index, so its paging walks the siblings
            // of the tapped item.
            new ImageViewer(this, itemsList, position).show();
        }
        Log.d("", "");
    }

    @Override
    protected void onRestart() {
        // Controller's actions read the static Utils.context, so each return to the foreground
        // points it back at this activity.
        Utils.context = this;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Utils.context = this;
        super.onResume();
        // adView is set only on the AdMob path, so with the Facebook banner it stays null and
        // these lifecycle forwards are skipped.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        Utils.context = this;
        super.onStart();
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    RelativeLayout relativeLayout;

    public void FbAdsBanner() {
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);


        relativeLayout.addView(fbAdView);


        // Registers a fixed device hash with AdSettings so that device receives test ads.
        AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");




        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Toast.makeText(CategoryActivity.this, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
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

        // Loads after the listener is attached, so error callbacks reach it.
        fbAdView.loadAd();
    }

    public void AdMobBanner() {
        adView = new AdView(this);

        // SMART_BANNER sizes the ad to the screen width, and the unit id comes from the
        // admob_banner_id resource.
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        relativeLayout.addView(adView);

        // Toasts the load result, and onAdClosed does nothing.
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

}
