/*
 * Stand-in for the Facebook ad service, which is not rebuilt here: no ad network is reached and
 * every load answers, on the main looper, that no ad was filled.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private final NoFill noFill = new NoFill(this);

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	/** No ad is ever filled here, so the banner takes no room, as a real one does until it loads. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdListener(AdListener adListener) {
		noFill.listener = adListener;
	}

	public void loadAd() {
		noFill.answerLater();
	}
}
