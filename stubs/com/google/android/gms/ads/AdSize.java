/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: no ad network is reached
 * and every load answers, on the main looper, that no ad was filled.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
