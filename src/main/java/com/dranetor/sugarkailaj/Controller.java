/*
 * Exposes public no-argument actions for the home screen, such as opening the category list,
 * sharing the app link, rating, feedback and more apps. Each passes the static Utils.context to a
 * Utils helper, so an activity must have set that context beforehand.
 */
package com.dranetor.sugarkailaj;

import android.util.Log;

import com.custom.api.Constants;
import com.custom.api.Utils;

public class Controller {

	/**
	 * Opens CategoryActivity with null extras, which lists the main folder.
	 */
	public void urdu_totky() {
		Utils.showNextList(Utils.context,null,CategoryActivity.class);

		Log.e("MainFunctionsExecutor", "urdu_totky");
	}

	public void send_to_frnd() {
		// The shared text is the base URL constant followed by the current context's package name.
		Utils.ShareText(Constants.APP_BASE_URL + Utils.context.getPackageName(),
				Utils.context, R.string.app_name);
	}

	public void rate_app() {

		Utils.rateOurApp(Utils.context);
		Log.e("MainFunctionsExecutor", "rate_app");
	}

	public void send_feedback() {

		Utils.showFeedBack(Utils.context, R.string.app_name, R.string.feed_back_email);
		Log.e("MainFunctionsExecutor", "send_feedback");
	}

	public void our_work() {
		Utils.showOurWork(Utils.context, R.string.pub_name);
		Log.e("MainFunctionsExecutor", "our_work");
	}
}
