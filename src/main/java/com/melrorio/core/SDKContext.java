/*
 * Holds one process-wide Context, which setContext replaces on each call.
 */
package com.melrorio.core;

import android.content.Context;

public class SDKContext {

	public static Context context = null; 
	
	public static void setContext(Context acontext){
		context = acontext;
	}
}
