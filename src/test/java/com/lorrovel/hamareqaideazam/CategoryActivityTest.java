/*
 * Robolectric tests of the folder list over the test assets, where book holds Animals and Shapes
 * and Animals holds Cat.png, Dog.png and NewFish.png. rows drains the main looper so the ListView
 * lays out its children, then reads each row as its text plus its Entity's path; tapRow clicks a
 * row built by the adapter, as a user's tap would. The last test also checks the two banners and
 * the analytics start and stop reports.
 */
package com.lorrovel.hamareqaideazam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.api.Constants;
import com.custom.api.Entity;
import com.custom.api.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

	/** The rows that the list shows after layout. */
	private static List<String> rows(CategoryActivity activity) {
		ShadowLooper.idleMainLooper();
		ListView list = activity.getListView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = (TextView) list.getChildAt(i);
			// Each row's tag must be the very Entity the adapter holds at that position, as
			// RowListAdapter sets it.
			assertSame(list.getAdapter().getItem(i), row.getTag());
			rows.add(row.getText() + " " + ((Entity) row.getTag()).getfPath());
		}
		return rows;
	}

	private static void tapRow(CategoryActivity activity, int position) {
		ListView list = activity.getListView();
		// performItemClick needs a row view; getView builds one carrying its Entity tag, which the
		// click handler reads.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static CategoryActivity open(Intent intent) {
		return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
	}

	private static String title(CategoryActivity activity) {
		return ((TextView) activity.findViewById(R.id.output)).getText().toString();
	}

	@Test
	public void withoutExtrasListsTheBooksTopFolderTitledWithTheAppName() {
		CategoryActivity activity = open(null);
		assertEquals("Picture Book", title(activity));
		// Folders show their bare names, and paths start at the book's folder.
		assertEquals(List.of("Animals book/Animals", "Shapes book/Shapes"), rows(activity));
	}

	@Test
	public void tappingAFolderOpensItTitledWithItsPathAndAPictureOpensTheViewer() {
		CategoryActivity top = open(null);
		tapRow(top, 0);
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());

		CategoryActivity animals = open(next);
		assertEquals("Picture Book/Animals", title(animals));
		// Pictures are titled with the prefix and their number among the folder's pictures, Page 1
		// to Page 3 in the assets' order.
		assertEquals(List.of("Page 1 book/Animals/Cat.png", "Page 2 book/Animals/Dog.png",
				"Page 3 book/Animals/NewFish.png"), rows(animals));

		tapRow(animals, 1);
		Dialog viewer = ShadowDialog.getLatestDialog();
		assertTrue(viewer.isShowing());
		// The viewer's label is the titled path plus the picture's name with its extension
		// dropped.
		assertEquals("Picture Book/Animals/Dog", ((TextView) viewer.findViewById(R.id.imageName)).getText().toString());
	}

	@Test
	public void folderTitleNeedsTheFolderNameExtra() {
		Intent intent = new Intent().putExtra(Constants.CURRENT_FOLDER, "book/Shapes");
		CategoryActivity activity = open(intent);
		// Without CURRENT_FOLDER_NAME the title stays the app name, though the list still comes
		// from CURRENT_FOLDER.
		assertEquals("Picture Book", title(activity));
		assertEquals(2, activity.getListAdapter().getCount());
	}

	@Test
	public void aFolderIsToldByItsNameHavingNoExtension() {
		assertTrue(Utils.isDirectory("Animals"));
		assertFalse(Utils.isDirectory("Cat.png"));
		// Any extension counts, not only .png.
		assertFalse(Utils.isDirectory("NewFish.jpeg"));
	}

	@Test
	public void aMissingFolderListsNothing() {
		// Whether listing a missing folder fails or yields nothing, listAssetFolders returns an
		// empty list.
		assertTrue(Utils.listAssetFolders("book/None", open(null), "Page ").isEmpty());
	}

	@Test
	public void bannerTakesItsPlaceWithItsListenerMessageAndAnalyticsReportStartAndStop() {
		ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
		CategoryActivity activity = controller.get();
		RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.adCatActLayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		ShadowLooper.idleMainLooper();
		// The banner's listener reports the failed ad load in the test environment as this toast
		// once the looper runs.
		assertEquals("Ad lodding failed", ShadowToast.getTextOfLatestToast());

		activity.FbAdsBanner();
		// FbAdsBanner adds its view after the first banner, as child 1.
		assertTrue(banner.getChildAt(1) instanceof com.facebook.ads.AdView);
		ShadowLooper.idleMainLooper();
		assertEquals("Error: No fill", ShadowToast.getTextOfLatestToast());

		// Pausing and stopping lets the stop report reach the log; the log text is the failure
		// message, so a failing check shows what was logged.
		controller.pause().stop();
		String log = ShadowLog.getLogsForTag("GoogleAnalytics").toString();
		assertTrue(log, log.contains("activity start: " + CategoryActivity.class.getName()));
		assertTrue(log, log.contains("activity stop: " + CategoryActivity.class.getName()));
	}
}
