/*
 * Stand-in for the Facebook ad service, which is not rebuilt here: no ad network is reached and
 * every load answers, on the main looper, that no ad was filled.
 */
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);
}
