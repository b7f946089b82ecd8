/*
 * Pulls single fields out of server replies. The JSON helpers build an org.json object from a
 * string and return one key's value, or an empty string when the key is absent or the text does
 * not parse. The XML helpers take the text of a response element with a regex, or walk a login
 * reply with a pull parser into a MelroRioLoginBean. Every method is static and keeps no state, so
 * the methods can be called in any order.
 */
package com.melrorio.sdk;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FLB_JsonUtil {
	public static final String TAG = "ParseJson.java";
	public static final String FAILURE_STRING = "无法与服务器通讯,请连接到移动数据网络或者wifi";
	public static final int SUCCESS_RETURN_CODE = 0;

	/**
	 * Parses the whole string on each call; a missing key and invalid JSON both yield "", so
	 * callers cannot tell the two apart.
	 */
	public static String optString(String jsonStr, String keyStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(keyStr)) {
				return jsonObject.optString(keyStr);
			}
		} catch (JSONException e) {
			return "";
		}
		return "";
	}

	/**
	 * Unlike the optString helpers, this returns null rather than an empty object when the text is
	 * not a JSON object, so callers must check for null.
	 */
	public static JSONObject getJsonObject(String str) {
		JSONObject jsonobject = null;
		try {
			jsonobject = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobject;
	}

	/**
	 * A null object gives "". For a present key, optString turns a non-string value into text, so
	 * {"n":5} gives "5".
	 */
	public static String optString(JSONObject jsonObject,
			String keyStr) {
		if (jsonObject != null && !"".equals(jsonObject)) {
			if (jsonObject.has(keyStr)) {
				return jsonObject.optString(keyStr);
			} else {
				return "";
			}
		} else {
			return "";
		}

	}

	/**
	 * Reads the first JSON value in str as an object. It returns null on a JSONException or when
	 * that value is not an object.
	 */
	public static JSONObject analyzeJsonObject(String str) {
		JSONObject jsonobject = null;
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			jsonobject = (JSONObject) jsontokener.nextValue();
		} catch (JSONException | ClassCastException e) { // 首个值不是对象时也返回null
			e.printStackTrace();
		}
		return jsonobject;
	}

	/**
	 * The code comes back as text, so a numeric 0 in the reply is returned as "0". A missing key
	 * or bad JSON gives "".
	 */
	public static String getJSONCode(String jsonStr) {
		String str = "return_code";
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(str)) {
				return jsonObject.optString(str);
			}
		} catch (JSONException e) {
			return "";
		}
		return "";
	}

	public static String getJSONMessage(String jsonStr) {
		String str = "return_message";
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(str)) {
				return jsonObject.optString(str);
			}
		} catch (JSONException e) {
			return "";
		}
		return "";
	}

	/**
	 * When data holds a nested object or array, optString returns its JSON text, which
	 * getJsonObject or analyzeJsonObject can parse again.
	 */
	public static String getJSONData(String jsonStr) {
		String str = "data";
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(str)) {
				return jsonObject.optString(str);
			}
		} catch (JSONException e) {
			return "";
		}
		return "";
	}

	/**
	 * Captures only the first pair: the lazy .*? stops at the first closing tag. Because . does
	 * not match line breaks, a response that spans several lines is not found and "" is returned.
	 */
	protected static String AnyalyXMLData(String asrc, String param) {
 		String strResult = "";     
         Pattern patt = Pattern.compile("<response>(.*?)</response>");     
         Matcher matc = patt.matcher(asrc);     
     
        if (matc.find()) {  
        	strResult=(matc.group(1)).trim();     
        }   
         
		return strResult;
	}

	/**
	 * Matches the known tags case-insensitively; a repeated tag keeps its last value and other
	 * tags are skipped. Returns null on a parse or IO error, or for a null or blank xmlDoc.
	 */
	protected static MelroRioLoginBean ParseLoginXmlElements(String xmlDoc) {
		ByteArrayInputStream tInputStringStream = null;
		MelroRioLoginBean tempUser = new MelroRioLoginBean();
		try {
			if (xmlDoc != null && !xmlDoc.trim().equals("")) {
				tInputStringStream = new ByteArrayInputStream(xmlDoc.getBytes());
			}
		} catch (Exception tEx) {
			return null;
		}
		XmlPullParser tParser = Xml.newPullParser();
		try {
			tParser.setInput(tInputStringStream, "UTF-8");

			int event = tParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = tParser.getName();
					// nextText leaves the parser on the element's end tag, so the next() below
					// continues after it. A known tag whose content is not plain text makes
					// nextText throw, which turns the whole result into null.
					if (name.equalsIgnoreCase("hret")) {
						tempUser.setHret(tParser.nextText());
					} else if (name.equalsIgnoreCase("passport")) {
						tempUser.setPassport(tParser.nextText());
					} else if (name.equalsIgnoreCase("md5")) {
						tempUser.setMd5(tParser.nextText());
					} else if (name.equalsIgnoreCase("uid")) {
						tempUser.setUid(tParser.nextText());
					} else if (name.equalsIgnoreCase("detail")) {
						tempUser.setDetail(tParser.nextText());
					} else if (name.equalsIgnoreCase("date")) {
						tempUser.setDate(tParser.nextText());
					} else if (name.equalsIgnoreCase("nickname")) {
						tempUser.setNickname(tParser.nextText());
					}
					break;
				default:
					break;
				}
				event = tParser.next();
			}
			tInputStringStream.close();
		} catch (XmlPullParserException | IllegalArgumentException e) { // 空回复时输入流为null
			e.printStackTrace();
			tempUser = null;
		} catch (IOException tEx) {
			tEx.printStackTrace();
			tempUser = null;
		}
		return tempUser;
	}

}
