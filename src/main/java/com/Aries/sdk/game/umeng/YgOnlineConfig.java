/*
 * One shared instance that answers key lookups from a raw properties resource. It reloads the
 * whole resource on every call, and if the resource is missing, every key gives null.
 */
package com.Aries.sdk.game.umeng;

import android.content.Context;

import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;

/**
 * The online parameters, read from their local copy, the raw config aries_4_game_online_config.
 */
public class YgOnlineConfig {
	private static YgOnlineConfig instance;

	public static YgOnlineConfig getInstance() {
		if (instance == null) {
			instance = new YgOnlineConfig();
		}
		return instance;
	}

	/** The value of key, or null when it is absent. */
	public String getOnlineConfigInfo(Context context, String key) {
		return PropertiesUtils.getPropertiesFromRaw(context, RR.raw(context, "aries_4_game_online_config"))
				.getProperty(key);
	}
}
