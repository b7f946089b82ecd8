/*
 * Static helpers: the publish channel comes from the common config and the version name from the
 * package manager.
 */
package com.Aries.sdk.game;

import android.content.Context;
import android.content.pm.PackageManager;

import com.Aries.share.utils.PropertiesUtils;

/**
 * The build's publish channel and version.
 */
public class YgBuild {

	/** The publish channel of the common config, for example 121. */
	public static String getPublishChannelName(Context context) {
		return PropertiesUtils.getCommonConfig(context, "publish_channel");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup of the app's own package fails, the caller gets null instead of an
			// exception.
			return null;
		}
	}
}
