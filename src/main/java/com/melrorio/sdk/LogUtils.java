/*
 * Static helpers the SDK shares: info and error logging behind two switches, a network check, DES
 * encryption of request bodies, the storage root, copying assets to disk, the SIM number and
 * device model, and a list of pushes kept as JSON in private preferences. savePushArray and
 * getPushArray work as a pair over one preference key. The first replaces the whole stored list
 * with a JSON array, and the second rebuilds beans from that array; MelroRioService reads it this
 * way each minute. The only shared state is the two log switches and that stored list.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's logging, device, file and request-body helpers.
 */
public class LogUtils {
	/**
	 * Gates log's info output. It is false by default, so nothing is logged until a caller sets
	 * it.
	 */
	public static boolean logSwitch = false;
	/**
	 * Gates logE separately, so errors can be shown while info output stays off.
	 */
	public static boolean logSwitchE = false;

	private static final String PUSH_PREFERENCES = "melrorio_push";
	private static final String PUSH_LIST = "push_list";

	public static void log(String tag, String msg) {
		if (logSwitch) {
			// String.valueOf passes a null msg on as the text "null" rather than as null.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void logE(String tag, String msg) {
		if (logSwitchE) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	/** True when a network is connected. */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The request body as the server takes it: Base64 of the text DES-encrypted with
	 * MelroRioHttpParams.DES_KEY; the text itself when isEncrypt is false or the text is empty, so
	 * that an empty body stays empty.
	 */
	public static String getEncrypDESData(String text, boolean isEncrypt) {
		if (!isEncrypt || TextUtils.isEmpty(text)) {
			return text;
		}
		try {
			// ECB with PKCS5 padding encrypts each 8-byte block on its own and pads the last one.
			// A 5-byte text gives 8 bytes of cipher text, which is 12 Base64 characters; an 8-byte
			// text gains a whole padding block and gives 16 bytes, which is 24 characters.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws when there are
			// fewer.
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(MelroRioHttpParams.DES_KEY.getBytes("UTF-8"))));
			// NO_WRAP keeps the Base64 on one line, with no line breaks inside the body.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any crypto failure becomes an unchecked exception, so the caller gets no body rather
			// than the plain text.
			throw new IllegalStateException(e);
		}
	}

	/** The external storage's path when it is mounted, else the app's files folder. */
	public static String getSDPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return context.getFilesDir().getPath();
	}

	/** Copies the files of the asset folder assetDir into destDir. */
	public static void CopyAssets(Context context, String assetDir, String destDir) {
		try {
			// mkdirs also creates missing parent folders, and leaves an existing folder as it is.
			new File(destDir).mkdirs();
			// list names only the folder's direct entries. Any exception jumps to the outer catch
			// and ends the whole copy there, so files already copied stay and later ones are
			// skipped.
			for (String name : context.getAssets().list(assetDir)) {
				InputStream in = context.getAssets().open(assetDir + "/" + name);
				OutputStream out = new FileOutputStream(new File(destDir, name));
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1 KB chunks until read reports no more bytes. A file of the same name
				// in destDir is overwritten.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The SIM's phone number, "" when unknown. */
	public static String getAriesPhoneNum(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number may return null, or throw without the phone permission; both cases
			// give "".
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceUA(Context context) {
		return Build.MODEL;
	}

	public static void savePushArray(Context context, ArrayList<MelroRioPushBean> pushList) {
		JSONArray array = new JSONArray();
		try {
			for (MelroRioPushBean bean : pushList) {
				// JSONObject.put with a null value removes the key, so null bean fields are left
				// out here and read back by getPushArray as "".
				array.put(new JSONObject().put("title", bean.getPushTitle()).put("content", bean.getPushContent())
						.put("pushTime", bean.getPushTime()).put("pkg", bean.getPushStartPkg())
						.put("startAct", bean.getPushStartAct()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so a getPushArray call right after sees the new list. If a
		// put failed above, the beans added before it are still saved.
		getPushPreferences(context).edit().putString(PUSH_LIST, array.toString()).commit();
	}

	/** The pushes that savePushArray saved last. */
	public static ArrayList<MelroRioPushBean> getPushArray(Context context) {
		ArrayList<MelroRioPushBean> pushList = new ArrayList<MelroRioPushBean>();
		try {
			// When nothing was saved yet, the default "[]" gives an empty list.
			JSONArray array = new JSONArray(getPushPreferences(context).getString(PUSH_LIST, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject push = array.getJSONObject(i);
				MelroRioPushBean bean = new MelroRioPushBean();
				// optString turns a missing field into "", so the beans built here have no null
				// fields.
				bean.setPushTitle(push.optString("title"));
				bean.setPushContent(push.optString("content"));
				bean.setPushTime(push.optString("pushTime"));
				bean.setPushStartPkg(push.optString("pkg"));
				bean.setPushStartAct(push.optString("startAct"));
				pushList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pushList;
	}

	private static SharedPreferences getPushPreferences(Context context) {
		return context.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
	}
}
