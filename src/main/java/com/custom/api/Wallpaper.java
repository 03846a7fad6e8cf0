/*
 * Does all its work in onCreate and has no layout of its own: it reads the File extra, decodes it
 * only when it is present and readable, hands the result to the system WallpaperManager, then
 * shows one toast and finishes at once.
 */
package com.custom.api;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Sets the saved picture, the java.io.File in the extra "ffolder", as the wallpaper, says how it
 * went and closes.
 */
public class Wallpaper extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = (File) getIntent().getSerializableExtra("ffolder");
		// A null extra, an unreadable file and a file that cannot be decoded all end here as a
		// null bitmap.
		Bitmap bitmap = file != null && file.canRead() ? BitmapFactory.decodeFile(file.getPath()) : null;
		String message;
		if (bitmap == null) {
			message = "The picture could not be read";
		} else {
			try {
				WallpaperManager.getInstance(this).setBitmap(bitmap);
				message = "Wallpaper set";
			} catch (IOException e) {
				message = "The wallpaper could not be set";
			}
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		finish();
	}
}
