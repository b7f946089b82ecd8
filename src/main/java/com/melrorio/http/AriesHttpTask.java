/*
 * Blocking HTTP helper, so on Android it must run off the main thread. Both entry points share
 * request, which opens a connection with ten-second connect and read timeouts, posts the body if
 * there is one, and reads the whole reply as UTF-8 text. Any exception or a non-200 status gives
 * null, and the connection is always disconnected.
 */
package com.melrorio.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests; each gives the reply text, or null on failure.
 */
public class AriesHttpTask {
	private static final int TIMEOUT = 10 * 1000;

	public static String postRequest(Context context, String url, String body) {
		// A null body turns this call into a GET.
		return request(url, body);
	}

	public static String requestHttpContent(String url) {
		return request(url, null);
	}

	/** A POST of body, or a GET when body is null. */
	static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, gives null without reading the
			// reply.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				reply.write(buffer, 0, length);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
