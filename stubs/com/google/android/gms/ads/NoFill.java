/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: no ad network is reached
 * and every load answers, on the main looper, that no ad was filled.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Holds an ad's listener and answers each load, later, that no ad was filled. */
class NoFill implements Runnable {
	AdListener listener;

	void answerLater() {
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}
}
