/*
 * Base class for a channel's basic adapter. init stores the context, loads the basic config chosen
 * by publish channel and passes it to the subclass hook. The life-cycle methods default to doing
 * nothing, exit defaults to allowing an immediate exit, and SMS pay support follows the SIM state.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.OperatorUtils;
import com.Aries.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * A channel's basic adapter: its config, life cycle and exit.
 */
public abstract class YgBasicAdapterBase {
	protected Context context;
	/** True while the channel's billing SDK is initialising. */
	protected boolean isIniting = false;

	/** Keeps the context and hands the base config to initOtherConfigInfo. */
	public void init(Context context) {
		// The context is stored before the hook runs, so the hook can use it. A missing basic
		// config still reaches the hook as empty properties, because RR gives 0 and
		// getPropertiesFromRaw turns 0 into an empty set.
		this.context = context;
		initOtherConfigInfo(PropertiesUtils.getPropertiesFromRaw(context,
				RR.raw(context, PropertiesUtils.getBaseConfigFileName(context))));
	}

	protected void initOtherConfigInfo(Properties properties) {
	}

	public void onResume(Activity mActivity) {
	}

	public void onPause(Activity mActivity) {
	}

	public void destroy() {
	}

	public abstract boolean isMusic();

	public abstract void share(Context context, Uri uri);

	/** True when the game may exit at once. */
	public boolean exitGame(Activity context, Aries4GameBasic.Aries4GameExitListener listener) {
		return true;
	}

	/**
	 * Null listeners are ignored, so subclasses can pass on whatever exitGame received.
	 */
	protected void onGameConfirmExit(Aries4GameBasic.Aries4GameExitListener listener) {
		if (listener != null) {
			listener.onConfirmExit();
		}
	}

	protected void onGameCancleExit(Aries4GameBasic.Aries4GameExitListener listener) {
		if (listener != null) {
			listener.onCancelExit();
		}
	}

	public boolean isSupportSmsPay() {
		return OperatorUtils.checkOperatorAvailability(context);
	}
}
