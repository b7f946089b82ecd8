/*
 * Describes a pay channel to YgChannelAdapterFactory: which adapter classes to create, which
 * operator id it serves, and an optional splash logo and multi-CM check, both off by default.
 */
package com.Aries.sdk.game.channel;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.Aries.sdk.game.Aries4GameSplashActivity;

/**
 * A pay channel: its adapters, its operator and its start-up steps.
 */
public abstract class YgChannelAdapterBase {
	public abstract Class<?> getPayAdapterClass();

	public abstract Class<?> getBasicAdapterClass();

	public abstract Class<?> getCommunityAdapterClass();

	public abstract String getChannelName();

	/** The operator id that this channel pays through (see OperatorUtils.getOperatorId). */
	public abstract int getIdOfOperator();

	/** Shows the channel's logo in parentView; false when the channel has none. */
	public boolean showChannelLogo(Activity context, ViewGroup parentView,
			Aries4GameSplashActivity.ShowListener listener) {
		return false;
	}

	/**
	 * The factory skips this channel when this returns true, both cmmm and cmcc are configured,
	 * and isMulCM returns false.
	 */
	public boolean isCheckMulCM() {
		return false;
	}

	public boolean isMulCM(Context context) {
		return false;
	}

	public void applicationInit(Context applicationContext) {
	}
}
