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

	/** No ad is ever filled here, so the banner takes no room, as a real one does until it loads. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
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
