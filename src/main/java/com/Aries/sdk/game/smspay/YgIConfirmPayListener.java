/*
 * Callback carrying a pay adapter's yes or no answer before IapHandler charges.
 */
package com.Aries.sdk.game.smspay;

/**
 * The answer of a pay adapter's confirm check.
 */
public interface YgIConfirmPayListener {
	void onResult(boolean isConfirmed);
}
