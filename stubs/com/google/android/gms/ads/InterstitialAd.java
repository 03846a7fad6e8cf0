/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: no ad network is reached
 * and every load answers, on the main looper, that no ad was filled.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final NoFill noFill = new NoFill();

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		noFill.listener = adListener;
	}

	public void loadAd(AdRequest request) {
		noFill.answerLater();
	}

	/** Nothing is ever loaded. */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
