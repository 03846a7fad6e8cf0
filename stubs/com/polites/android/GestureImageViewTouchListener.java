/*
 * Stand-in for the touch listener of com.polites.android's picture view, written for this app from
 * its callers. A horizontal swipe reports onSuccess(0) when it goes to the left and onSuccess(1)
 * when it goes to the right, once; the changed flag then holds further reports until it is cleared.
 */
package com.polites.android;

import android.view.MotionEvent;
import android.view.View;

import com.custom.api.INotificationListener;

public class GestureImageViewTouchListener implements View.OnTouchListener {

	private static final int SWIPE_LEFT = 0;
	private static final int SWIPE_RIGHT = 1;

	/** The shortest swipe, in dp. */
	private static final float MIN_SWIPE_DP = 50;

	private final View view;
	private INotificationListener listener;
	private boolean isChanged = false;
	private float downX;
	private float downY;

	GestureImageViewTouchListener(View view) {
		this.view = view;
	}

	void setNotificationListener(INotificationListener listener) {
		this.listener = listener;
	}

	public void setIschanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				float minDistance = MIN_SWIPE_DP * view.getResources().getDisplayMetrics().density;
				if (!isChanged && listener != null && Math.abs(dx) >= minDistance && Math.abs(dx) > Math.abs(dy)) {
					isChanged = true;
					listener.onSuccess(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
				}
				break;
		}
		return true;
	}
}
