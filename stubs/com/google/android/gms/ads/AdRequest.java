/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: no ad network is reached
 * and every load answers, on the main looper, that no ad was filled.
 */
package com.google.android.gms.ads;

public class AdRequest {
	static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
