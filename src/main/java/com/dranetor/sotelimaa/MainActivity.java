/*
 * Home screen of the app. It inflates its layout, asks at runtime for storage and internet
 * permissions, and binds six button rows to one click listener. That listener either calls a
 * method on the imported Controller or opens the privacy policy link. A quit dialog, reached from
 * the exit area or the Back key, either finishes the activity or opens the store page for this
 * package. The static Utils.context is pointed at this activity in onCreate, onStart, onRestart
 * and onResume, so the static helpers act on it while it is in front. OnMainItemClick offers a
 * second route, calling a Controller method chosen by name through reflection.
 */
package com.dranetor.sotelimaa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.api.MainPageEntry;
import com.custom.api.Utils;
import com.lorrovel.hamareqaideazam.CategoryActivity;
import com.lorrovel.hamareqaideazam.Controller;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends Activity {

	private LayoutInflater layoutInflater;

	/**
	 * Root of the inflated layout; SetButtonListners and onCreate look up every child view through
	 * it, so it must be assigned before either runs.
	 */
	private View view;

	private ListView mainScreenListView;

	/**
	 * Shared executor used by clickListener for the five Controller-backed rows; OnMainItemClick
	 * does not use it and makes its own instance.
	 */
	private Controller mainFunctionsExecutor = new Controller();

	// Test Ad
	public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	public static final String INS_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

	/**
	 * Request codes handed to requestPermissions so a permission result can be matched to the
	 * request that produced it.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
	private static final int MY_PERMISSIONS_REQUEST_INTERNET = 1;
	/**
	 * Filled by populateMainPage, which clears it first so that calling it again does not
	 * duplicate entries.
	 */
	private ArrayList<MainPageEntry> names = new ArrayList<MainPageEntry>();

	private RelativeLayout exitLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Set before anything else so any Utils helper reached during creation already has this
		// activity as its context.
		Utils.context = this;

		layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and kept in the field, because later lookups go through this
		// view rather than through the activity.
		view = layoutInflater.inflate(R.layout.activity_main, null);
		setContentView(view);

		// The storage request is made only while the permission is not granted, and both inner
		// branches issue it; the rationale branch only adds a toast first. The request is
		// asynchronous, so onCreate goes on building the screen without waiting for the user's
		// answer.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				Toast.makeText(this,
						"Storage permission is needed to save pictures",
						Toast.LENGTH_SHORT).show();
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

			} else {

				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		}
		// Internet
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.INTERNET)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.INTERNET)) {
				Toast.makeText(this,
						"",
						Toast.LENGTH_SHORT).show();

			} else {

				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.INTERNET },
						MY_PERMISSIONS_REQUEST_INTERNET);
			}
		}

		// The header is looked up here but its text is set only at the end of onCreate, after the
		// buttons and exit area are wired.
		TextView title = (TextView) view.findViewById(R.id.mainScreenHeader);
		exitLayout = (RelativeLayout) view.findViewById(R.id.exitLayout);
		SetButtonListners();
		exitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same quit dialog as the Back key builds: "Yes" finishes this activity, and "Rate
				// App" opens the store listing instead of quitting.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle(getString(R.string.app_name));
				builder.setIcon(R.drawable.ic_launcher);
				builder.setMessage("Are You Sure You Want To Quit?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								MainActivity.this
										.finish();

							}
						});
				builder.setNegativeButton("Rate App",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								String packageName = getPackageName();
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW, Uri.parse("market://details?id="
													+ packageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ packageName)));
								}
							}
						});
				builder.show();
			}
		});

		title.setText(getString(R.string.app_name));

	}

	/**
	 * Passes null extras, which CategoryActivity in this codebase treats as a request for the
	 * top-level folder listing.
	 */
	public void showFirstList() {
		Utils.showNextList(this, null, CategoryActivity.class);
	}

	/**
	 * Re-runs the button setup, which rebinds all six rows' listeners, icons and labels on the
	 * current view.
	 */
	public void callBackFunc() {
		SetButtonListners();
	}

	/**
	 * Builds five entries in the same order as buttons 1 to 5. Each is built from a key string and
	 * a label string, with the row's icon attached. The key is what OnMainItemClick uses as a
	 * method name.
	 */
	private void populateMainPage() {
		names.clear();

		Resources res = getResources();

		MainPageEntry entry = new MainPageEntry(res.getString(R.string.urdu_totky_key), res.getString(R.string.app_name));

		entry.setResourceId(R.drawable.maintittle);
		names.add(entry);

		entry = new MainPageEntry(res.getString(R.string.send_to_frnd_key), res.getString(R.string.send_to_frnd_val));

		entry.setResourceId(R.drawable.sharefriends);
		names.add(entry);

		entry = new MainPageEntry(res.getString(R.string.rate_app_key), res.getString(R.string.rate_app_val));

		entry.setResourceId(R.drawable.rateapplication);
		names.add(entry);

		entry = new MainPageEntry(res.getString(R.string.send_feedback_key), res.getString(R.string.send_feedback_val));

		entry.setResourceId(R.drawable.feedback);
		names.add(entry);

		entry = new MainPageEntry(res.getString(R.string.our_work_key), res.getString(R.string.our_work_val));

		entry.setResourceId(R.drawable.moreapps);
		names.add(entry);
	}

	// Invokes the Controller method whose name is the entry's key
	public void OnMainItemClick(View v) {
		// The clicked view's tag must be a MainPageEntry. Its key string names a public
		// no-argument method on Controller: a key of rate_app calls rate_app(). getMethod finds
		// only public methods. A missing method, a wrong tag type or an exception thrown inside
		// the method all end in the catch, which only logs.
		MainPageEntry entry = (MainPageEntry) v.getTag();
		String methodName = entry.getKeyString();
		try {
			Class cls = Controller.class;
			// A fresh Controller for each click, separate from the mainFunctionsExecutor field.
			Controller mainFunctionsExecutor = new Controller();
			Method method = cls.getMethod(methodName);
			method.invoke(mainFunctionsExecutor);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("MainFunctionsExecutor Phly", e.getMessage());
		}
	}

	@Override
	protected void onRestart() {
		// Reassigned before the super call on every return to the foreground. Another activity
		// such as CategoryActivity may have pointed Utils.context at itself in the meantime, and
		// the static helpers must act on this screen again.
		Utils.context = this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Utils.context = this;
		super.onResume();

	}

	@Override
	protected void onStart() {
		Utils.context = this;
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is intercepted, and returning true consumes it, so the activity closes only through
		// the dialog's "Yes". Every other key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage("Are You Sure You Want To Quit?");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							MainActivity.this.finish();

						}
					});
			builder.setNegativeButton("Rate App",
					new DialogInterface.OnClickListener() {
						// Stored on the anonymous listener and filled only when the button is
						// clicked; the rest works as in the exit-area dialog.
						String packageName;

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							packageName = getPackageName();
							try {
								startActivity(new Intent(
										Intent.ACTION_VIEW, Uri.parse("market://details?id="
												+ packageName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ packageName)));
							}
						}
					});
			builder.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * One listener for all six rows, dispatching on the clicked view's id. Rows 1 to 5 call the
	 * matching Controller method, and row 6 opens a link. An id not listed here does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.button1Layout:
					mainFunctionsExecutor.urdu_totky();
					break;
				case R.id.button2Layout:
					mainFunctionsExecutor.send_to_frnd();
					break;
				case R.id.button3Layout:
					mainFunctionsExecutor.rate_app();
					break;
				case R.id.button4Layout:
					mainFunctionsExecutor.send_feedback();
					break;
				case R.id.button5Layout:
					mainFunctionsExecutor.our_work();
					break;

				case R.id.button6Layout:

					// The privacy policy URL comes from a string resource. CATEGORY_BROWSABLE
					// limits the match to activities that accept links opened from a browser.
					Intent browserIntent = new Intent();
					browserIntent.setAction(Intent.ACTION_VIEW);
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					browserIntent.setData(Uri.parse(getString(R.string.Privacy_Policy)));
					startActivity(browserIntent);
					break;

			}

		}
	};

	/**
	 * For each of the six rows it finds the row layout, icon and label inside view, then attaches
	 * the shared clickListener and sets the icon and text. Every id must exist in the inflated
	 * layout, or the calls on a null view fail. Row 1 is labelled with the app name rather than
	 * its own string.
	 */
	private void SetButtonListners() {
		Resources resources = getResources();
		RelativeLayout button1Layout = (RelativeLayout) view.findViewById(R.id.button1Layout);
		ImageView image1 = (ImageView) view.findViewById(R.id.button1Image);
		TextView text1 = (TextView) view.findViewById(R.id.button1Text);
		button1Layout.setOnClickListener(clickListener);
		image1.setImageResource(R.drawable.maintittle);
		text1.setText(resources.getString(R.string.app_name));

		RelativeLayout button2Layout = (RelativeLayout) view.findViewById(R.id.button2Layout);
		ImageView image2 = (ImageView) view.findViewById(R.id.button2Image);
		TextView text2 = (TextView) view.findViewById(R.id.button2Text);
		button2Layout.setOnClickListener(clickListener);
		image2.setImageResource(R.drawable.sharefriends);
		text2.setText(resources.getString(R.string.send_to_frnd_val));

		RelativeLayout button3Layout = (RelativeLayout) view.findViewById(R.id.button3Layout);
		ImageView image3 = (ImageView) view.findViewById(R.id.button3Image);
		TextView text3 = (TextView) view.findViewById(R.id.button3Text);
		button3Layout.setOnClickListener(clickListener);
		image3.setImageResource(R.drawable.rateapplication);
		text3.setText(resources.getString(R.string.rate_app_val));

		RelativeLayout button4Layout = (RelativeLayout) view.findViewById(R.id.button4Layout);
		ImageView image4 = (ImageView) view.findViewById(R.id.button4Image);
		TextView text4 = (TextView) view.findViewById(R.id.button4Text);
		button4Layout.setOnClickListener(clickListener);
		image4.setImageResource(R.drawable.feedback);
		text4.setText(resources.getString(R.string.send_feedback_val));

		RelativeLayout button5Layout = (RelativeLayout) view.findViewById(R.id.button5Layout);
		ImageView image5 = (ImageView) view.findViewById(R.id.button5Image);
		TextView text5 = (TextView) view.findViewById(R.id.button5Text);
		button5Layout.setOnClickListener(clickListener);
		image5.setImageResource(R.drawable.moreapps);
		text5.setText(resources.getString(R.string.our_work_val));

		RelativeLayout button6Layout = (RelativeLayout) view.findViewById(R.id.button6Layout);
		ImageView image6 = (ImageView) view.findViewById(R.id.button6Image);
		TextView text6 = (TextView) view.findViewById(R.id.button6Text);
		button6Layout.setOnClickListener(clickListener);
		image6.setImageResource(R.drawable.policy);
		text6.setText(resources.getString(R.string.privacy_policy));

	}

}
