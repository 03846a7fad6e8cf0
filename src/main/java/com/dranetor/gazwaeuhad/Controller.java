/*
 * Holds the actions run for main menu list entries. Each action works through static Utils helpers
 * on Utils.context, so that field must point to a live activity, as CategoryActivity's lifecycle
 * keeps it, before any action is called. urdu_totky opens CategoryActivity with no bundle, while
 * the others share the store link, rate the app, send feedback or show the publisher's other apps.
 */
package com.dranetor.gazwaeuhad;

import android.util.Log;

import com.custom.api.Constants;
import com.custom.api.Utils;

/**
 * This is a list of things which you will execute on list Elements
 ***/

public class Controller
{

	public void urdu_totky()
	{
		Utils.showNextList(Utils.context, null, CategoryActivity.class);
		Log.e("MainFunctionsExecutor","urdu_totky");
	}

	
	public void send_to_frnd()
	{
		// The link is APP_BASE_URL followed by this app's package name.
		String appLinkOnGooglePlay = Constants.APP_BASE_URL + Utils.context.getPackageName();
		Utils.ShareText(appLinkOnGooglePlay, Utils.context, R.string.app_name);
	}	


	
	public void rate_app() {
		Utils.rateOurApp(Utils.context);
		Log.e("MainFunctionsExecutor","rate_app");
	}
	
	
	public void send_feedback() {
		Utils.showFeedBack(Utils.context, R.string.app_name, R.string.feed_back_email);
		Log.e("MainFunctionsExecutor","send_feedback");
	}

	
	public void our_work(){
		Utils.showOurWork(Utils.context, R.string.pub_name);
		Log.e("MainFunctionsExecutor","our_work");
	}
	

}
