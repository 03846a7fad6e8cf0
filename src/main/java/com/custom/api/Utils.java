package com.custom.api;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The app's shared actions: listing the book's assets, opening screens, sharing, saving and the
 * store pages.
 */
public class Utils {

	/** The activity in front; the activities set it as they start and resume. */
	public static Context context;

	private static ProgressDialog loadingDialog;

	/**
	 * The folder's entries in the assets' order. A folder's row shows its name, a picture's row the
	 * prefix and its number among the folder's pictures.
	 */
	public static ArrayList<Entity> listAssetFolders(String folder, Context context, String prefix) {
		ArrayList<Entity> entities = new ArrayList<Entity>();
		try {
			// Robolectric's AssetManager lists a sub-folder's files by their sub-paths as well:
			// each entry is the first part of a path, once.
			LinkedHashSet<String> names = new LinkedHashSet<String>();
			for (String path : context.getAssets().list(folder)) {
				names.add(path.split(Constants.SLASH)[0]);
			}
			int pictureNumber = 0;
			for (String name : names) {
				String title = isDirectory(name) ? name : prefix + (++pictureNumber);
				entities.add(new Entity(name, folder, title));
			}
		} catch (IOException e) {
			Log.e("Utils", "cannot list " + folder, e);
		}
		return entities;
	}

	/** Judged by the name alone: a name with no extension is a folder. */
	public static boolean isDirectory(String name) {
		return name.lastIndexOf('.') < 0;
	}

	public static void showNextList(Context context, Bundle extras, Class cls) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/** The picture at that asset path, decoded. */
	public static Bitmap getBitmap(String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("Utils", "cannot read " + assetPath, e);
			return null;
		}
	}

	public static void ShareText(String text, Context context, int titleRes) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, context.getString(titleRes)));
	}

	/** Writes the picture to a PNG file and offers it to the apps that take images. */
	public static void ShareImage(Bitmap bitmap, Context context, int appNameRes) {
		String appName = context.getString(appNameRes);
		File file = new File(context.getExternalCacheDir(), appName + Constants.PNG);
		try {
			writePng(bitmap, file);
		} catch (IOException e) {
			Toast.makeText(context, "The picture could not be shared", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		context.startActivity(Intent.createChooser(intent, appName));
	}

	/**
	 * Writes the picture to external storage / app name / name.png; the caller runs it on a worker
	 * thread. Closes the loading indicator when done and, but for a wallpaper, which Wallpaper
	 * reports, tells where the picture went.
	 */
	public static void saveBitmapToLocation(final Context context, Bitmap bitmap, String name,
			boolean forWallpaper, int appNameRes) {
		File folder = new File(Environment.getExternalStorageDirectory(), context.getString(appNameRes));
		final File file = new File(folder, name + Constants.PNG);
		String message;
		try {
			folder.mkdirs();
			writePng(bitmap, file);
			message = "Saved to " + file.getPath();
		} catch (IOException e) {
			Log.e("Utils", "cannot write " + file, e);
			message = "The picture could not be saved";
		}
		ShowLoading(false);
		if (!forWallpaper) {
			final String text = message;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private static void writePng(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** Shows or hides the one loading dialog, on the main thread, over Utils.context. */
	public static void ShowLoading(final boolean show) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				if (show) {
					loadingDialog = new ProgressDialog(context);
					loadingDialog.setMessage("Loading...");
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}
			}
		});
	}

	public static void rateOurApp(Context context) {
		String packageName = context.getPackageName();
		openStore(context, "market://details?id=" + packageName, Constants.APP_BASE_URL + packageName);
	}

	public static void showOurWork(Context context, int pubNameRes) {
		String query = "pub:" + context.getString(pubNameRes);
		openStore(context, "market://search?q=" + query,
				"http://play.google.com/store/search?q=" + query);
	}

	/** Opens the store app's link, or the store's web page where no store app answers. */
	private static void openStore(Context context, String marketLink, String webLink) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
		}
	}

	public static void showFeedBack(Context context, int appNameRes, int emailRes) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(emailRes)));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(appNameRes));
		context.startActivity(intent);
	}
}
