/*
 * Delegates to AriesHttpTask.request, so a null body makes the call a GET.
 */
package com.melrorio.http;

import android.content.Context;

/**
 * HTTPS requests; the reply text, or null on failure.
 */
public class HttpsUtil {
	public static String postData(Context context, String url, String body) {
		return AriesHttpTask.request(url, body);
	}
}
