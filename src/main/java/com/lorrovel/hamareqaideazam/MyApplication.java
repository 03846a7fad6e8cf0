package com.lorrovel.hamareqaideazam;

import android.app.Application;

/**
 * The application; the viewers reach it through mInstance for the ads and their settings.
 */
public class MyApplication extends Application {
	public static MyApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}
}
