/*
 * Robolectric tests of the main screen, each starting its own MainActivity through setup(), which
 * runs it to the resumed state. Button tests go through tap, which clicks, drains the main looper
 * so posted work runs, and takes the next started intent, or null when there is none.
 * withoutStoreApp makes the shadow package manager resolve only the store's web page, so the
 * market: link throws ActivityNotFoundException and Utils.openStore falls back. Permission grants
 * and resolve rules sit on the shared application, so they hold for every later start within a
 * test.
 */
package com.dranetor.sotelimaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.api.Constants;
import com.custom.api.MainPageEntry;
import com.lorrovel.hamareqaideazam.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * STORE_PAGE is the market: link and WEB_STORE_PAGE the web page that Utils.rateOurApp builds
	 * from this package name; the web page is also the text that Send to a Friend shares.
	 */
	private static final String PACKAGE = "com.dranetor.sotelimaa";
	private static final String STORE_PAGE = "market://details?id=" + PACKAGE;
	private static final String WEB_STORE_PAGE = Constants.APP_BASE_URL + PACKAGE;

	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent tap(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** No store app answers the market: link; a browser answers the web page. */
	private void withoutStoreApp() {
		// With activity checking on, startActivity throws when no activity resolves an intent, and
		// only the web page's intent is given a resolver here.
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE_PAGE)), browser);
	}

	@Test
	public void startShowsTitleAndSixButtonsWithIconsAndLabels() {
		MainActivity activity = start();
		assertEquals("Picture Book", ((TextView) activity.findViewById(R.id.mainScreenHeader)).getText().toString());
		int[] images = { R.id.button1Image, R.id.button2Image, R.id.button3Image, R.id.button4Image,
				R.id.button5Image, R.id.button6Image };
		int[] texts = { R.id.button1Text, R.id.button2Text, R.id.button3Text, R.id.button4Text,
				R.id.button5Text, R.id.button6Text };
		int[] icons = { R.drawable.maintittle, R.drawable.sharefriends, R.drawable.rateapplication,
				R.drawable.feedback, R.drawable.moreapps, R.drawable.policy };
		String[] labels = { "Picture Book", "Send to a Friend", "Rate the App", "Feedback", "Our Work",
				"Privacy Policy" };
		for (int i = 0; i < 6; i++) {
			ImageView image = (ImageView) activity.findViewById(images[i]);
			// getCreatedFromResId tells which drawable resource the icon came from, so each button
			// is checked against its own icon and label in the same order.
			assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(labels[i], ((TextView) activity.findViewById(texts[i])).getText().toString());
		}
		View exit = activity.findViewById(R.id.exitLayout);
		// Asking for the exit view's whole rectangle scrolls it into view; a visible height equal
		// to its full height means no part of it is clipped.
		exit.requestRectangleOnScreen(new Rect(0, 0, exit.getWidth(), exit.getHeight()), true);
		Rect shown = new Rect();
		assertTrue(exit.getGlobalVisibleRect(shown));
		assertEquals(exit.getHeight(), shown.height());
	}

	@Test
	public void startAsksOnlyForThePermissionsItLacks() {
		ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
		// Nothing is granted yet, so INTERNET is asked for first; once it is granted, storage
		// comes first, so granted permissions are left out of the request.
		assertEquals(Manifest.permission.INTERNET, request.requestedPermissions[0]);

		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		request = shadowOf(start()).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

		// Once denied, the reason shows and storage is asked for again.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		request = shadowOf(start()).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		assertEquals("Storage permission is needed to save pictures", ShadowToast.getTextOfLatestToast());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With both granted, no request is made at all, so the last request is null.
		assertNull(shadowOf(start()).getLastRequestedPermission());
	}

	@Test
	public void firstButtonOpensTheBookAtTheTopFolder() {
		Intent intent = tap(start(), R.id.button1Layout);
		assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
		// With no extras, CategoryActivity lists the book's top folder.
		assertNull(intent.getExtras());
	}

	@Test
	public void sendToFriendSharesTheStoreLinkThroughAChooser() {
		Intent chooser = tap(start(), R.id.button2Layout);
		// Utils.ShareText wraps its send intent in a chooser, so the share intent is read from the
		// chooser's EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(WEB_STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateAppOpensTheStorePage() {
		Intent intent = tap(start(), R.id.button3Layout);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(STORE_PAGE, intent.getDataString());
	}

	@Test
	public void rateAppFallsBackToTheWebPageWithoutAStoreApp() {
		MainActivity activity = start();
		withoutStoreApp();
		// Same button as in the test above; only the missing store app turns the result into the
		// web page.
		assertEquals(WEB_STORE_PAGE, tap(activity, R.id.button3Layout).getDataString());
	}

	@Test
	public void feedbackWritesAnEmailWithTheAppName() {
		Intent intent = tap(start(), R.id.button4Layout);
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:feedback@example.com", intent.getDataString());
		// The subject is the app name resource, the same text as the header.
		assertEquals("Picture Book", intent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void ourWorkOpensThePublishersStorePage() {
		Intent intent = tap(start(), R.id.button5Layout);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The publisher name goes into the query as it stands, space included, after the pub:
		// prefix.
		assertEquals("market://search?q=pub:Picture Book Publisher", intent.getDataString());
	}

	@Test
	public void privacyPolicyOpensInABrowser() {
		Intent intent = tap(start(), R.id.button6Layout);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("https://example.com/privacy-policy", intent.getDataString());
	}

	@Test
	public void backKeyAsksBeforeQuittingAndYesFinishes() {
		MainActivity activity = start();
		// onKeyDown returns true, so the back key is consumed and the quit dialog shows.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are You Sure You Want To Quit?", shadowOf(dialog).getMessage().toString());
		// Dialog button clicks arrive through a posted message, so the looper is drained before
		// checking that Yes finished the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitViewsRateAppOpensTheStoreOrTheWebPage() {
		MainActivity activity = start();
		activity.findViewById(R.id.exitLayout).performClick();
		// The exit view raises the same quit dialog as the back key; its negative button rates the
		// app.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

		// Second round with the store app gone: the back key's dialog now falls back to the web
		// page.
		withoutStoreApp();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WEB_STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void mainItemClickRunsTheControllerMethodNamedByTheEntryKey() {
		MainActivity activity = start();
		View item = new View(activity);
		item.setTag(new MainPageEntry(activity.getString(R.string.rate_app_key), "Rate"));
		// OnMainItemClick reads the MainPageEntry from the view's tag and calls the Controller
		// method its key names; the rate key opens the store page.
		activity.OnMainItemClick(item);
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

		// Clearing the queue makes the null below come from the unknown key, which starts nothing
		// and lets nothing escape from OnMainItemClick.
		shadowOf(activity).clearNextStartedActivities();
		item.setTag(new MainPageEntry("no_such_method", "None"));
		activity.OnMainItemClick(item);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
