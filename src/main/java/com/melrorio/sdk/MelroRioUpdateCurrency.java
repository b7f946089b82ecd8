/*
 * Uploads in-game values to the server. Each method checks for a logged-in uid in MelroRioUserMess
 * and builds a request body from MelroRioHttpParams' common head plus its own fields, as XML or as
 * JSON depending on isXmlData. It then queues the body on DownloadTaskManager at COMMON_URL plus a
 * service name. Replies come back asynchronously and are checked in downloadTaskUpdate for a
 * success code.
 */
package com.melrorio.sdk;

import android.content.Context;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 代理层，上传更新游戏币信息
 */
public class MelroRioUpdateCurrency implements DownloadObserver {
	/**
	 * Shared instance. The upload methods but keyService pass it to the task manager as the observer,
	 * so their responses arrive in downloadTaskUpdate; keyService's goes to MelroRioSNS, which tells
	 * the registered MelroRioKeyService.
	 */
	private static MelroRioUpdateCurrency me = null;
	private Context mContext;

	private MelroRioUpdateCurrency(Context context) {
		me = this;
		mContext = context;
	}

	/**
	 * The context from the first call is the one stored; later calls return the same instance and
	 * ignore their argument. The uploads that pass me as observer depend on this having run,
	 * because me starts as null.
	 */
	public static MelroRioUpdateCurrency getInstance(Context context) {
		if (me == null) {
			me = new MelroRioUpdateCurrency(context);
		}
		return me;
	}

	/**
	 * user update gold currency
	 * 
	 * @param context
	 * @param gold1
	 * @param gold2
	 * @param gold3
	 * @param gold4
	 * @param gold5
	 * @param gold6
	 * @param gold7
	 * @param gold8
	 */
	public void updateCurrency(Context context, long gold1,
			long gold2, long gold3, long gold4, long gold5,
			long gold6, long gold7, long gold8) {
		// A null or empty uid means the user has not logged in. The request is skipped and only a
		// log line is written.
		if (MelroRioUserMess.uid != null
				&& !MelroRioUserMess.uid.equals("")) {
			String info = MelroRioHttpParams
					.getRequestPostHead(context, MelroRioUserMess.username,
							MelroRioHttpParams.isXmlData);

			if (MelroRioHttpParams.isXmlData) {
				// In XML form, the common head sits inside <args>, ahead of the fields.
				info = "<args>" + info + "<uid>"
						+ MelroRioUserMess.uid + "</uid>"
						+ "<gold1>" + gold1 + "</gold1>"
						+ "<gold2>" + gold2 + "</gold2>"
						+ "<gold3>" + gold3 + "</gold3>"
						+ "<gold4>" + gold4 + "</gold4>"
						+ "<gold5>" + gold5 + "</gold5>"
						+ "<gold6>" + gold6 + "</gold6>"
						+ "<gold7>" + gold7 + "</gold7>"
						+ "<gold8>" + gold8 + "</gold8>"
						+ "<detail>1</detail>"
						+ "<o_type>json</o_type>"
						+ "</args>";
			} else {
				// Every field except the final o_type passes false as the last getJsonStrFormat
				// flag. All four request builders append o_type last, with true.
				info = info
						+ MelroRioHttpParams.getJsonStrFormat("uid",
								MelroRioUserMess.uid, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold1",
								gold1 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold2",
								gold2 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold3",
								gold3 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold4",
								gold4 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold5",
								gold5 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold6",
								gold6 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold7",
								gold7 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold8",
								gold8 + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail",
								"1", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type",
								"json", false, true);
			}
			// The eight amounts go to userUpdateCurrencyService, and the reply comes back to
			// downloadTaskUpdate through me.
			DownloadTaskManager.getInstance(context).addDownloadTask(
					MelroRioHttpParams.COMMON_URL
							+ "userUpdateCurrencyService",
					info, me, true);
		} else {
			LogUtils.log("用户的UID", "为空");
		}
	}

	/**
	 * user update rank record
	 * 
	 * @param context
	 * @param rankRecord
	 * @param rankDefinedName
	 */
	public void updateCollectRankRecord(Context context, long rankRecord,
			String rankDefinedName) {
		if (MelroRioUserMess.uid != null
				&& !MelroRioUserMess.uid.equals("")) {
			String info = MelroRioHttpParams
					.getRequestPostHead(context, MelroRioUserMess.username,
							MelroRioHttpParams.isXmlData);
			if (MelroRioHttpParams.isXmlData) {
				// Score uploads always tag the platform as android and name the rank board with
				// rankDefinedName.
				info = "<args>"
						+ info
						+ "<uid>"
						+ MelroRioUserMess.uid
						+ "</uid>"
						+ "<platform>android</platform>"
						+ "<score>"
						+ rankRecord
						+ "</score>"
						+ "<rankDefinedName>"
						+ rankDefinedName
						+ "</rankDefinedName>"
						+ "<detail>1</detail>"
						+ "<o_type>json</o_type>"
						+ "</args>";
			} else {
				info = info
						+ MelroRioHttpParams.getJsonStrFormat("uid",
								MelroRioUserMess.uid, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("platform",
								"android", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("score",
								rankRecord + "", false, false)
						+ MelroRioHttpParams.getJsonStrFormat(
								"rankDefinedName", rankDefinedName, false,
								false)
						+ MelroRioHttpParams.getJsonStrFormat("detail",
								"1", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type",
								"json", false, true);
			}
			DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL
									+ "rankCollectRecordService",
							info, me, true);
		} else {
			LogUtils.log("用户的UID", "为空");
		}
	}

	/**
	 * upload charge data
	 * 
	 * @param context
	 * @param consumeId
	 * @param gold
	 */
	public static void UploadChargedata(Context context, String consumeId,
			int gold) {
		// Because the method is static it cannot use this; it reports to whatever me holds, which
		// is null until getInstance has run.
		if (MelroRioUserMess.uid != null
				&& !MelroRioUserMess.uid.equals("")) {
			String info = MelroRioHttpParams.getRequestPostHead(context,
					MelroRioUserMess.username,
					MelroRioHttpParams.isXmlData);
			if (MelroRioHttpParams.isXmlData) {
				info = "<args>"
						+ info
						+ "<uid>"
						+ MelroRioUserMess.uid
						+ "</uid>"
						+ "<consumeId>"
						+ consumeId
						+ "</consumeId>"
						+ "<gold>"
						+ gold
						+ "</gold>"
						+ "<detail>1</detail>"
						+ "<o_type>json</o_type>"
						+ "</args>";
			} else {
				info = info
						+ MelroRioHttpParams.getJsonStrFormat("uid",
								MelroRioUserMess.uid, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("consumeId",
								consumeId, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("gold",
								String.valueOf(gold), false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail",
								"1", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type",
								"json", false, true);
			}
			DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL
									+ "chargeService",
							info, me, true);
		} else {
			LogUtils.log("用户的UID", "为空");
		}

	}

	/**
	 * 自定义key上传接口
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void keyService(Context context, String key,
			long value) {
		if (MelroRioUserMess.uid != null
				&& !MelroRioUserMess.uid.equals("")) {
			String info = MelroRioHttpParams.getRequestPostHead(context,
					MelroRioUserMess.username,
					MelroRioHttpParams.isXmlData);
			if (MelroRioHttpParams.isXmlData) {
				// Same request shape as the other uploads, with the caller's key and its numeric
				// value as the payload.
				info = "<args>"
						+ info
						+ "<uid>"
						+ MelroRioUserMess.uid
						+ "</uid>"
						+ "<key>"
						+ key
						+ "</key>"
						+ "<value>"
						+ value
						+ "</value>"
						+ "<detail>1</detail>"
						+ "<o_type>json</o_type>"
						+ "</args>";
			} else {
				info = info
						+ MelroRioHttpParams.getJsonStrFormat("uid",
								MelroRioUserMess.uid, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("key",
								key, false, false)
						+ MelroRioHttpParams.getJsonStrFormat("value",
								String.valueOf(value), false, false)
						+ MelroRioHttpParams.getJsonStrFormat("detail",
								"1", false, false)
						+ MelroRioHttpParams.getJsonStrFormat("o_type",
								"json", false, true);
			}
			DownloadTaskManager.getInstance(context)
					.addDownloadTask(
							MelroRioHttpParams.COMMON_URL
									+ "definedKeyService",
							info, MelroRioSNS.me, true);
		} else {
			LogUtils.log("用户的UID", "为空");
		}

	}

	@Override
	public void downloadTaskUpdate(String url, String result, int status) {
		LogUtils.logE("downloadTaskUpdate - Url", url);
		LogUtils.logE("downloadTaskUpdate - taskResult", result);
		LogUtils.logE("downloadTaskUpdate - state", status + "");

		JSONArray json_array;
		// hret starts at "1", a failure value. A null result, a reply without an hret entry, or
		// unparsable JSON therefore all count as failure.
		String hret = "1";
		boolean requstSuccess = false;
		try {
			if (result != null) {
				// The reply is expected to be an array of {name, value} objects. For example,
				// [{"name":"hret","value":"0"}] gives hret "0" and success. Names are trimmed
				// before they are compared.
				json_array = new JSONArray(result);
				if (json_array != null) {
					// A later hret entry overwrites an earlier one. A JSONException partway
					// through keeps whatever hret had been read before it.
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i).optString(
								"name");
						if (name.trim().equals("detail")) {
							json_array.getJSONObject(i).optString("value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString(
									"value");
						}
					}
				}
			} else {
				hret = "1";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only an exact "0", after trimming, counts as success.
		if (hret.trim().equals("0")) {
			requstSuccess = true;

		} else {
			requstSuccess = false;

		}

	}

	/**
	 * Image callbacks are ignored, because these uploads queue only text requests.
	 */
	@Override
	public void downloadImageUpdate(String imagePath, int status, Object userData) {
	}

}
