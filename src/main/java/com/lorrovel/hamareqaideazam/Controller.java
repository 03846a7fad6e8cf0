/*
 * Runs app-level actions: opening the category list, sharing a link made of Constants.APP_BASE_URL
 * plus this package name, rating, sending feedback and calling Utils.showOurWork. Every method
 * works on the static Utils.context, so each acts on whichever activity last set it.
 */
package com.lorrovel.hamareqaideazam;

import android.util.Log;

import com.custom.api.Constants;
import com.custom.api.Utils;

public class Controller {
	public void urdu_totky() {
		// Passes no extras, which CategoryActivity.onCreate treats as the root listing.
		Utils.showNextList(Utils.context, null, CategoryActivity.class);
		Log.e("MainFunctionsExecutor", "urdu_totky");

	}

	public void send_to_frnd() {
		Utils.ShareText((Constants.APP_BASE_URL + Utils.context
				.getPackageName()), Utils.context,
				R.string.app_name);

	}

	public void rate_app() {

		Utils.rateOurApp(Utils.context);
		Log.e("MainFunctionsExecutor", "rate_app");

	}

	public void send_feedback() {

		Utils.showFeedBack(Utils.context,
				R.string.app_name,
				R.string.feed_back_email);
		Log.e("MainFunctionsExecutor", "send_feedback");

	}

	public void our_work() {
		Utils.showOurWork(Utils.context,
				R.string.pub_name);
		Log.e("MainFunctionsExecutor", "our_work");

	}

}
