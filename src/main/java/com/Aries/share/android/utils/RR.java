/*
 * Resolves raw and drawable resource ids by name through getIdentifier, so callers must treat 0 as
 * not found, as PropertiesUtils does.
 */
package com.Aries.share.android.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package; 0 when there is none.
 */
public class RR {
	public static int raw(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	public static int drawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
