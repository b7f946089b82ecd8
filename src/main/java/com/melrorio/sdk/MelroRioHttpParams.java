/*
 * Builds request bodies for the SDK's server calls. getRequestPostBody joins the device head from
 * getRequestPostHead with the caller's fields through formatFields, which writes either XML
 * elements or JSON pairs. In JSON the head's first pair opens the object and the caller's last
 * pair closes it, so neither half is valid alone. isXmlData is a shared static that picks the
 * format for every body.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The server address and the parts of each request body. A JSON body is the head's pairs and the
 * caller's pairs, the last of which closes the object; an XML body wraps the head's elements and
 * the caller's in &lt;args&gt;.
 */
public class MelroRioHttpParams {
	public static String COMMON_URL = "http://o.gamesdk.example/asns/spi/";
	public static boolean isXmlData = false;
	/** The DES key of the request bodies (see LogUtils.getEncrypDESData). */
	public static final String DES_KEY = "MelroRio";

	/** The device and app fields and the user name that open every request body. */
	public static String getRequestPostHead(Context context, String username, boolean isXml) {
		// The head order is fixed: pkg, version, deviceId, model, username. deviceId is the
		// ANDROID_ID secure setting.
		String[][] head = { { "pkg", context.getPackageName() }, { "version", getVersionName(context) },
				{ "deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) },
				{ "model", Build.MODEL }, { "username", username } };
		return formatFields(head, isXml, true, false);
	}

	/** A whole request body in the format isXmlData chooses: the head, then fields. */
	public static String getRequestPostBody(Context context, String username, String[][] fields) {
		// In JSON, user name "u" and fields {{"a","1"}} give {"pkg":…,"username":"u","a":"1"}. In
		// this form fields must not be empty, because its last pair supplies the closing brace.
		String body = getRequestPostHead(context, username, isXmlData) + formatFields(fields, isXmlData, false, true);
		return isXmlData ? "<args>" + body + "</args>" : body;
	}

	/** Fields as XML elements, or as JSON pairs where opens opens the object and closes closes it. */
	private static String formatFields(String[][] fields, boolean isXml, boolean opens, boolean closes) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			String key = fields[i][0];
			if (isXml) {
				// htmlEncode escapes markup characters in values, and a null value becomes an
				// empty element. Keys are written as given.
				String value = fields[i][1] == null ? "" : TextUtils.htmlEncode(fields[i][1]);
				text.append('<').append(key).append('>').append(value).append("</").append(key).append('>');
			} else {
				text.append(getJsonStrFormat(key, fields[i][1], opens && i == 0, closes && i == fields.length - 1));
			}
		}
		return text.toString();
	}

	/** One quoted JSON pair: isFirst opens the object, isLast closes it, else a comma follows. */
	public static String getJsonStrFormat(String key, String value, boolean isFirst, boolean isLast) {
		// quote escapes the text and wraps it in quotes, and turns null into "". For example
		// ("a","b",true,false) gives {"a":"b", with a trailing comma.
		return (isFirst ? "{" : "") + JSONObject.quote(key) + ":" + JSONObject.quote(value) + (isLast ? "}" : ",");
	}

	private static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty version instead of failing the request.
			return "";
		}
	}
}
