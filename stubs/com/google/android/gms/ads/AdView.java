/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: no ad network is reached
 * and every load answers, on the main looper, that no ad was filled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private final NoFill noFill = new NoFill();

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		noFill.listener = adListener;
	}

	public void loadAd(AdRequest request) {
		noFill.answerLater();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
