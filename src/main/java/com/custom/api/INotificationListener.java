package com.custom.api;

/**
 * Told of the outcome of an action; onSuccess(int) carries an action code, such as the direction of
 * a swipe.
 */
public interface INotificationListener {
	void onSuccess(int actionCode);

	void onSuccess();

	void onFailure();
}
