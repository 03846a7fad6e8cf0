/*
 * Lists the contents of an asset folder as rows and navigates deeper on tap. With no intent extras
 * it lists the main folder; otherwise it lists the folder path passed in the extras. Tapping a
 * directory starts another instance of this activity with that folder's path and name, while
 * tapping anything else opens the imported ImageViewer at that position. A string resource chooses
 * between a Facebook and an AdMob banner in the ad container. Lifecycle hooks keep Utils.context,
 * AdMob pause/resume/destroy and analytics start/stop in step with the screen.
 */
package com.dranetor.sugarkailaj;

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
import com.lorrovel.hamareqaideazam.ImageViewer;
import com.lorrovel.hamareqaideazam.RowListAdapter;

import java.util.ArrayList;

public class CategoryActivity extends ListActivity {

    private AdView adView;

    /**
     * Passed to Utils.listAssetFolders with every listing made here.
     */
    public static String IMAGE_PREFIX = "Page ";
    TextView content;
    /**
     * One list feeds both the adapter and the ImageViewer, so a tapped row's position indexes the
     * same item in both.
     */
    ArrayList<Entity> itemsList = null;
    RelativeLayout relativeLayout;

    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_activity_layout);

        // The banner container must be found before either ad method runs, because both add their
        // view to it.
        relativeLayout = (RelativeLayout) findViewById(R.id.adCatActLayout);

        // The comparison ignores case, so "true" or "TRUE" also selects Facebook; any other value,
        // including an empty one, selects AdMob.
        if (getString(R.string.select_ads_option).equalsIgnoreCase("True")) {
            FbAdsBanner();
        } else {
            AdMobBanner();
        }

        TextView heading = (TextView) findViewById(R.id.output);
        Bundle b = getIntent().getExtras();

        // No extras means this is the top of the hierarchy, so the main folder is listed under the
        // app name.
        if (b == null) {
            itemsList = Utils.listAssetFolders(Constants.MAIN_FOLDER, this, IMAGE_PREFIX);

            heading.setText(getString(R.string.app_name));

        } else {
            String currentFolder = b.getString(Constants.CURRENT_FOLDER);

            if (b.getString(Constants.CURRENT_FOLDER_NAME) == null) {

                heading.setText(getString(R.string.app_name));
            } else {

                // The heading shows the folder path with the main-folder constant swapped for the
                // app name. If that constant were root, the path root/Recipes would read as the
                // app name followed by /Recipes.
                heading.setText(currentFolder.replace(Constants.MAIN_FOLDER, getString(R.string.app_name)));
            }

            itemsList = Utils.listAssetFolders(currentFolder, this, IMAGE_PREFIX);
        }

        // The adapter gets the application context rather than this activity.
        setListAdapter(new RowListAdapter(itemsList, getApplicationContext()));

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Relies on each row view's tag holding that row's Entity. Utils.isDirectory decides the
        // branch from the entry's name alone.
        Entity entity = (Entity) v.getTag();

        if (Utils.isDirectory(entity.getfName())) {

            Bundle b = new Bundle();
            b.putString(Constants.CURRENT_FOLDER, entity.getfPath());
            b.putString(Constants.CURRENT_FOLDER_NAME, entity.getfName());

            // The child screen receives both the full path, used for listing and the heading, and
            // the bare name, whose presence turns on the path-style heading.
            Utils.showNextList(this, b, CategoryActivity.class);

        } else {
            new ImageViewer(this, itemsList, position).show();
        }

        Log.d("", "");
    }

    @Override
    protected void onRestart() {
        Utils.context = this;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Set before super so Utils helpers act on this screen when it returns to the front.
        // adView is null when the Facebook banner was chosen, hence the checks here and in onPause
        // and onDestroy.
        Utils.context = this;
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        Utils.context = this;
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees when the screen becomes
        // visible and hidden.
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
        // The AdMob view is paused before super, matching its resume after super in onResume.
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

    /////////////////////////// facebook Banner method
    /////////////////////////////////////////////
    public void FbAdsBanner() {
        // A fixed 50dp-high Facebook banner using the id from resources, added to the container
        // before loading.
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id),
                AdSize.BANNER_HEIGHT_50);
        relativeLayout.addView(fbAdView);

        AdSettings.addTestDevice("9216ade5cf0dfdfc118f3606d0705f81");
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(CategoryActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG)
                        .show();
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

    /////////////// adMob Banner
    //////////////////////////////////////////////

    public void AdMobBanner() {
        adView = new AdView(this);
        // SMART_BANNER lets AdMob size the banner to the screen width.
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        relativeLayout.addView(adView);


        // The listener only shows short toasts on load success and failure; closing the ad does
        // nothing.
        adView.setAdListener((new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                // Show a toast saying the ad has loaded
                Toast.makeText(CategoryActivity.this, "Ad lodder",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(CategoryActivity.this, "Ad lodding failed",
                        Toast.LENGTH_SHORT).show();

            }
        }));
    }


}
