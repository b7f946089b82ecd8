/*
 * Reads and writes one string flag in a private preference file, separate from the push list that
 * LogUtils keeps.
 */
package com.melrorio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the floating button's first-time hint was shown: "" until set.
 */
public class SharedPreferencesUtils {
	private static final String PREFERENCES = "melrorio_sdk";
	private static final String IS_FIRST = "isFirst";

	public static String getIsFirst(Context context) {
		return getPreferences(context).getString(IS_FIRST, "");
	}

	public static void setIsFirst(Context context, String value) {
		// commit writes synchronously, so a read right after sees the new value.
		getPreferences(context).edit().putString(IS_FIRST, value).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
