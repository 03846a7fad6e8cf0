/*
 * Stand-in for the Facebook ad service, which is not rebuilt here: no ad network is reached and
 * every load answers, on the main looper, that no ad was filled.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Holds an ad's listener and answers each load, later, that no ad was filled. */
class NoFill implements Runnable {
	private final Ad ad;
	AdListener listener;

	NoFill(Ad ad) {
		this.ad = ad;
	}

	void answerLater() {
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onError(ad, new AdError("No fill"));
		}
	}
}
