/*
 * Stand-in for the picture view of com.polites.android, written for this app from its callers:
 * an ImageView that reports horizontal swipes across it to an INotificationListener.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

	/** The viewer recycles a replaced view's bitmap and leaves the view in place: draw nothing then. */
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
				&& ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
			return;
		}
		super.onDraw(canvas);
	}
}
