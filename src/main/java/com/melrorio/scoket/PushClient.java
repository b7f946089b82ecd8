/*
 * Meant to run on its own thread. It opens a socket to the push server, sends one JSON line with
 * uid and type, then reads UTF-8 lines until the server closes the stream, notifying observers
 * once per line. The inner Listener is the observer that turns each line into a notice shown on
 * the main thread.
 */
package com.melrorio.scoket;

import android.os.Handler;
import android.os.Looper;

import com.melrorio.core.SDKContext;
import com.melrorio.sdk.MelroRioNoticeBean;
import com.melrorio.sdk.MelroRioWindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push connection: it tells the push server who listens, then hands each line that the server
 * sends to its observers.
 */
public class PushClient extends Observable implements Runnable {
	private final InetAddress address;
	private final int port;
	private final Integer uid;
	private final String type;

	public PushClient(InetAddress address, int port, Integer uid, String type) {
		this.address = address;
		this.port = port;
		this.uid = uid;
		this.type = type;
	}

	@Override
	public void run() {
		try {
			Socket socket = new Socket(address, port);
			try {
				OutputStream out = socket.getOutputStream();
				// Example: uid 7 and type "game" send {"uid":7,"type":"game"} and a newline; a
				// null value drops that key, because JSONObject.put removes a key when given null.
				out.write((new JSONObject().put("uid", uid).put("type", type) + "\n").getBytes("UTF-8"));
				out.flush();
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Observable skips notifyObservers unless setChanged was called first, so both
					// are needed for every line.
					setChanged();
					notifyObservers(line);
				}
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a line as a broadcast notice and shows it in the big window, on the main thread.
	 */
	public class Listener implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			try {
				JSONObject notice = new JSONObject((String) data);
				final MelroRioNoticeBean bean = new MelroRioNoticeBean();
				bean.setNoticeID(notice.optLong("noticeID"));
				bean.setNoticeType(notice.optString("noticeType"));
				bean.setNoticeImgUrl(notice.optString("noticeImgUrl"));
				bean.setHiperLinkUrl(notice.optString("hiperLinkUrl"));
				final String content = notice.optString("content");
				// Window creation is posted to the main looper because update runs on the socket
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						MelroRioWindowManager.createBigWindow(SDKContext.context, bean, content);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
