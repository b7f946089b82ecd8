/*
 * Callback that a pay adapter or IapHandler uses to report how an SMS payment ended.
 */
package com.Aries.sdk.game;

/**
 * The result of an SMS payment.
 */
public interface Aries4GameSmsPayListener {
	void onSuccess();

	void onFailed();
}
