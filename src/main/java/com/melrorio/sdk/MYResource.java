/*
 * Resolves the SDK's layouts and views by name at run time, so they can live in the host app's
 * resources.
 */
package com.melrorio.sdk;

import android.content.Context;

/**
 * Looks the SDK's resources up by type and name in the app's package; 0 when there is none.
 */
public class MYResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
