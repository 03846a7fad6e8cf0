/*
 * Robolectric tests of the picture viewer dialog over book/Animals, whose pictures are Cat, Dog
 * and NewFish at positions 0 to 2. open reaches the viewer the way a user does, through a
 * CategoryActivity row, while openOn builds an ImageViewer on a one-entry list to try names the
 * folder lacks. Share, save and wallpaper run off the main thread, so their tests poll with
 * waitFor. Taps on those buttons within 1.5 seconds of an accepted tap are ignored, and the tests
 * step past that by advancing the looper's clock.
 */
package com.lorrovel.hamareqaideazam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.api.Constants;
import com.custom.api.Entity;
import com.custom.api.Wallpaper;
import com.google.android.gms.ads.AdView;
import com.polites.android.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

	private CategoryActivity animals;
	private Dialog viewer;

	/** Opens the Animals folder as the book list does and taps the picture at that position. */
	private void open(int position) {
		// Both extras, as a folder row passes them, so labels start with the app name and then the
		// folder name.
		Intent intent = new Intent().putExtra(Constants.CURRENT_FOLDER, "book/Animals")
				.putExtra(Constants.CURRENT_FOLDER_NAME, "Animals");
		animals = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		ListView list = animals.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
		viewer = ShadowDialog.getLatestDialog();
	}

	private void openOn(String name) {
		open(0);
		ArrayList<Entity> entities = new ArrayList<Entity>();
		entities.add(new Entity(name, "book/Animals", "Page 1"));
		new ImageViewer(animals, entities, 0).show();
		ShadowLooper.idleMainLooper();
		viewer = ShadowDialog.getLatestDialog();
	}

	private String label() {
		return ((TextView) viewer.findViewById(R.id.imageName)).getText().toString();
	}

	private void tap(int id) {
		viewer.findViewById(id).performClick();
	}

	private RelativeLayout mainLayout() {
		return (RelativeLayout) viewer.findViewById(R.id.mainLayout);
	}

	/** The picture view in front: the viewer adds a new one for each picture. */
	private GestureImageView picture() {
		GestureImageView picture = null;
		for (int i = 0; i < mainLayout().getChildCount(); i++) {
			if (mainLayout().getChildAt(i) instanceof GestureImageView) {
				// Later children are drawn on top, so the last GestureImageView found is the one
				// showing.
				picture = (GestureImageView) mainLayout().getChildAt(i);
			}
		}
		return picture;
	}

	/** Touches the viewer's window after layout, on the picture below the arrows. */
	private void swipe(float fromX, float toX) {
		ShadowLooper.idleMainLooper();
		long now = SystemClock.uptimeMillis();
		View window = viewer.getWindow().getDecorView();
		// A 200-pixel move from 300 to 100 is a leftward swipe; the up event comes 100 ms after
		// the down.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 310, 0));
	}

	/** Share, save and wallpaper work on worker threads that post back to the main looper. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 tries of 10 ms, about five seconds, draining the main looper each time so
		// posted toasts and started activities appear.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Failing here means the worker did not finish within the wait.
		assertTrue(done.getAsBoolean());
	}

	private static File saved(String name) {
		// The same place Utils.saveBitmapToLocation writes to: external storage, then a folder
		// named after the app, then the name plus .png.
		return new File(Environment.getExternalStorageDirectory(), "Picture Book/" + name + Constants.PNG);
	}

	private static int loadingDialogs() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// getShownDialogs keeps dialogs that were later dismissed, so this counts every
			// loading dialog ever shown.
			count += dialog instanceof ProgressDialog ? 1 : 0;
		}
		return count;
	}

	@Test
	public void showsThePictureLabelledWithItsPathWithoutExtensionAndNewMarkers() {
		open(2);
		assertTrue(viewer.isShowing());
		// NewFish.png loses its extension and its New marker; the asset is 120 pixels wide.
		assertEquals("Picture Book/Animals/Fish", label());
		assertEquals(120, ((BitmapDrawable) picture().getDrawable()).getBitmap().getWidth());

		openOn("newCatNEWNew.png");
		// Each casing of the marker goes, so new, NEW and New are all dropped, leaving Cat.
		assertEquals("Picture Book/Animals/Cat", label());
	}

	@Test
	public void arrowsWrapAroundAtBothEnds() {
		open(0);
		int views = mainLayout().getChildCount();
		// From position 0 the left arrow wraps to the last picture, and from 2 the right arrow
		// wraps back to 0.
		tap(R.id.leftArrow);
		assertEquals("Picture Book/Animals/Fish", label());
		tap(R.id.rightArrow);
		assertEquals("Picture Book/Animals/Cat", label());
		tap(R.id.rightArrow);
		assertEquals("Picture Book/Animals/Dog", label());
		// An unchanged child count shows that each new picture view replaces the old one rather
		// than piling up.
		assertEquals(views, mainLayout().getChildCount());
	}

	@Test
	public void aSinglePictureStaysInPlace() {
		openOn("Cat.png");
		int views = mainLayout().getChildCount();
		// With one picture, both arrows land on that same picture and no view is added.
		tap(R.id.rightArrow);
		tap(R.id.leftArrow);
		assertEquals(views, mainLayout().getChildCount());
		assertEquals("Picture Book/Animals/Cat", label());
	}

	@Test
	public void swipeLeftShowsTheNextPictureAndSwipeRightThePrevious() {
		open(0);
		swipe(300, 100);
		assertEquals("Picture Book/Animals/Dog", label());
		swipe(100, 300);
		assertEquals("Picture Book/Animals/Cat", label());
		// From Cat, the previous picture wraps round to Fish.
		swipe(100, 300);
		assertEquals("Picture Book/Animals/Fish", label());
		// A 20-pixel move is too short to count as a swipe, so the page stays.
		swipe(300, 280);
		assertEquals("Picture Book/Animals/Fish", label());
	}

	@Test
	public void shareSendsThePictureAsAnImage() {
		open(0);
		tap(R.id.shareButton);
		Intent chooser = shadowOf(animals).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		// A non-empty file behind the stream URI shows the PNG was written before the chooser
		// started.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void saveWritesThePngUnderTheAppNameWhileLoadingAndSaysWhere() throws Exception {
		open(2);
		tap(R.id.saveImageButn);
		// The loading dialog is posted to the main looper, so it shows only after draining.
		ShadowLooper.idleMainLooper();
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		waitFor(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		// The file keeps the New marker that the label drops: NewFish.png, not Fish.png.
		assertEquals("Saved to " + saved("NewFish").getPath(), ShadowToast.getTextOfLatestToast());
		assertTrue(saved("NewFish").length() > 0);
		assertFalse(loading.isShowing());
	}

	/** The page changes at once after the tap, while the worker thread writes the picture. */
	@Test
	public void saveAndWallpaperKeepThePictureTappedWhenThePageChanges() throws Exception {
		open(0);
		// One pixel of each picture is enough to tell Cat from Dog without comparing whole
		// bitmaps.
		int cat = ((BitmapDrawable) picture().getDrawable()).getBitmap().getPixel(60, 80);
		tap(R.id.saveImageButn);
		tap(R.id.rightArrow);
		int dog = ((BitmapDrawable) picture().getDrawable()).getBitmap().getPixel(60, 80);
		waitFor(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved");
			}
		});
		assertEquals("Saved to " + saved("Cat").getPath(), ShadowToast.getTextOfLatestToast());
		// The saved file has Cat's pixel although the viewer moved to Dog right after the tap, so
		// the bitmap is taken at the tap.
		assertEquals(cat, BitmapFactory.decodeFile(saved("Cat").getPath()).getPixel(60, 80));

		// Advancing the clock 1.5 seconds lets the next tap through the ignore window that the
		// save tap opened.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		tap(R.id.setAsWall);
		tap(R.id.rightArrow);
		waitFor(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return shadowOf(animals).peekNextStartedActivity() != null;
			}
		});
		// The wallpaper tap saved Dog, the picture on screen at the tap, even though the arrow
		// then moved on to Fish.
		assertEquals(saved("Dog"), shadowOf(animals).getNextStartedActivity().getSerializableExtra("ffolder"));
		assertEquals(dog, BitmapFactory.decodeFile(saved("Dog").getPath()).getPixel(60, 80));
	}

	@Test
	public void wallpaperSetsTheSavedPicture() throws Exception {
		open(1);
		tap(R.id.setAsWall);
		waitFor(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return shadowOf(animals).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(animals).getNextStartedActivity();
		assertEquals(Wallpaper.class.getName(), intent.getComponent().getClassName());
		assertEquals(saved("Dog"), intent.getSerializableExtra("ffolder"));

		// create() alone runs onCreate, where Wallpaper does all its work.
		Wallpaper wallpaper = Robolectric.buildActivity(Wallpaper.class, intent).create().get();
		assertNotNull(shadowOf(WallpaperManager.getInstance(wallpaper)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertTrue(wallpaper.isFinishing());
	}

	@Test
	public void wallpaperOfAMissingFileSaysSoAndChangesNothing() {
		// A file that was never saved fails canRead, so the bitmap is null.
		Intent intent = new Intent().putExtra("ffolder", saved("None"));
		Wallpaper wallpaper = Robolectric.buildActivity(Wallpaper.class, intent).create().get();
		assertNull(shadowOf(WallpaperManager.getInstance(wallpaper)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals("The picture could not be read", ShadowToast.getTextOfLatestToast());
		assertTrue(wallpaper.isFinishing());
	}

	@Test
	public void aSecondTapIsIgnoredUntilOneAndAHalfSecondsPass() {
		open(0);
		tap(R.id.shareButton);
		assertNotNull(shadowOf(animals).getNextStartedActivity());
		tap(R.id.shareButton);
		tap(R.id.saveImageButn);
		// At 1499 ms after the first share every tap is still ignored: no chooser and no loading
		// dialog, so save never ran.
		ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
		tap(R.id.shareButton);
		assertNull(shadowOf(animals).getNextStartedActivity());
		assertEquals(0, loadingDialogs());

		// One more millisecond reaches 1500 ms and the tap goes through, so ignored taps do not
		// extend the wait.
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		tap(R.id.shareButton);
		assertNotNull(shadowOf(animals).getNextStartedActivity());
	}

	@Test
	public void everyThirdPictureChangeShowsTheLoadingDialogUntilTheAdAnswers() {
		open(0);
		tap(R.id.rightArrow);
		assertEquals(0, loadingDialogs());
		// Counting the picture shown on opening, the second arrow makes the third picture shown
		// and brings the dialog.
		tap(R.id.rightArrow);
		assertEquals(1, loadingDialogs());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Draining the looper lets the ad's answer close the dialog.
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());

		tap(R.id.rightArrow);
		tap(R.id.rightArrow);
		assertEquals(1, loadingDialogs());
		tap(R.id.rightArrow);
		// The sixth picture shown brings the second dialog; the count includes the one already
		// closed.
		assertEquals(2, loadingDialogs());
	}

	@Test
	public void viewerBannerTakesItsPlaceWithItsListenerMessage() {
		open(0);
		assertTrue(((RelativeLayout) viewer.findViewById(R.id.adImageLayout)).getChildAt(0) instanceof AdView);
		ShadowLooper.idleMainLooper();
		assertEquals("Ad lodding failed", ShadowToast.getTextOfLatestToast());
	}
}
