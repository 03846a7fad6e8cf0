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

	public void setAdListener(AdListener adListener) {
		noFill.listener = adListener;
	}

	public void loadAd() {
		noFill.answerLater();
	}
}
