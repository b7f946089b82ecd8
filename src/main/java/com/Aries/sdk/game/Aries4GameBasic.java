/*
 * Holds one shared instance that builds the channel's basic adapter lazily. The first onResume or
 * exitGame asks YgChannelAdapterFactory for the channel adapter, runs its applicationInit, creates
 * its basic adapter class by reflection and calls init on it. Later life-cycle calls go to that
 * same adapter. onPause and destroy do nothing until the adapter exists, so calling them before
 * the first resume has no effect.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.content.Context;

import com.Aries.sdk.game.basic.YgBasicAdapterBase;
import com.Aries.sdk.game.channel.YgChannelAdapterBase;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.share.utils.PropertiesUtils;

/**
 * The game's entry to the channel SDK. It creates the channel's basic adapter once, on first use,
 * and forwards the life cycle to it.
 */
public class Aries4GameBasic {
	private static Aries4GameBasic instance;
	private YgBasicAdapterBase basicAdapter;
	/** The application context that the config is read through; the splash or the first resume sets it. */
	Context context;

	public interface Aries4GameExitListener {
		void onConfirmExit();

		void onCancelExit();
	}

	public static Aries4GameBasic getInstance() {
		if (instance == null) {
			instance = new Aries4GameBasic();
		}
		return instance;
	}

	public String getPublishChannelName(Context context) {
		return YgBuild.getPublishChannelName(context);
	}

	/** The class name of the game's main activity (config main_activity). */
	public String getMainActivityName() {
		return PropertiesUtils.getCommonConfig(context, "main_activity");
	}

	/**
	 * Runs the set-up once per process, with the adapter field acting as the done flag. If
	 * newInstance fails, the field stays null and the next call starts again from the factory. The
	 * basic adapter class needs a public no-argument constructor, and any reflection failure is
	 * rethrown as an IllegalStateException.
	 */
	private YgBasicAdapterBase getBasicAdapter(Context context) {
		if (basicAdapter == null) {
			this.context = context.getApplicationContext();
			YgChannelAdapterBase channelAdapter = YgChannelAdapterFactory.getInstance().getChannelAdapter(context);
			channelAdapter.applicationInit(context.getApplicationContext());
			try {
				basicAdapter = (YgBasicAdapterBase) channelAdapter.getBasicAdapterClass().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			basicAdapter.init(context);
		}
		return basicAdapter;
	}

	public void onResume(Activity activity) {
		getBasicAdapter(activity).onResume(activity);
	}

	public void onPause(Activity activity) {
		if (basicAdapter != null) {
			basicAdapter.onPause(activity);
		}
	}

	public void destroy() {
		if (basicAdapter != null) {
			basicAdapter.destroy();
		}
	}

	/** True when the game may exit at once; otherwise the adapter reports the choice to listener. */
	public boolean exitGame(Activity activity, Aries4GameExitListener listener) {
		return getBasicAdapter(activity).exitGame(activity, listener);
	}
}
