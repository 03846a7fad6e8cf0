/*
 * Stand-in for the Facebook ad service, which is not rebuilt here: no ad network is reached and
 * every load answers, on the main looper, that no ad was filled.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private final NoFill noFill = new NoFill(this);

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener adListener) {
		noFill.listener = adListener;
	}

	public void loadAd() {
		noFill.answerLater();
	}

	/** Nothing is ever loaded, so there is nothing to show. */
	public void show() {
	}
}
