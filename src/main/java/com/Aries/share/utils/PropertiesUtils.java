/*
 * Loads properties from raw resources found by name. Nothing is cached, so each getCommonConfig
 * call opens and parses the common config again.
 */
package com.Aries.share.utils;

import android.content.Context;

import com.Aries.sdk.game.YgBuild;
import com.Aries.share.android.utils.RR;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK's configs, which are raw properties resources.
 */
public class PropertiesUtils {
	public static final String COMMON_CONFIG_FILE_NAME = "aries_4_game_common_config";

	public static String getBaseConfigFileName(Context context) {
		// Example: publish channel 121 gives aries_4_game_basic_config_121.
		return "aries_4_game_basic_config_" + YgBuild.getPublishChannelName(context);
	}

	/**
	 * An id of 0 or a resource that can't be read gives empty properties.
	 */
	public static Properties getPropertiesFromRaw(Context context, int rawId) {
		Properties properties = new Properties();
		if (rawId != 0) {
			try {
				// The inner finally closes the stream even when load fails. Read or parse errors
				// are printed, and any keys loaded before the error are kept.
				InputStream in = context.getResources().openRawResource(rawId);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	/** One value of the common config. */
	public static String getCommonConfig(Context context, String key) {
		return getPropertiesFromRaw(context, RR.raw(context, COMMON_CONFIG_FILE_NAME)).getProperty(key);
	}
}
