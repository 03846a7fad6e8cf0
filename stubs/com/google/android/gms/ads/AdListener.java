/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: no ad network is reached
 * and every load answers, on the main looper, that no ad was filled.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
