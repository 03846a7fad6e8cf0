/*
 * Stand-in for the picture view of com.polites.android, written for this app from its callers:
 * an ImageView that reports horizontal swipes across it to an INotificationListener.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.custom.api.INotificationListener;

public class GestureImageView extends ImageView {

	private final GestureImageViewTouchListener touchListener = new GestureImageViewTouchListener(this);

	public GestureImageView(Context context) {
		super(context);
		setOnTouchListener(touchListener);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(touchListener);
	}

	public void setNotificationListener(INotificationListener listener) {
		touchListener.setNotificationListener(listener);
	}

	public GestureImageViewTouchListener getGestureImageViewTouchListener() {
		return touchListener;
	}
}
