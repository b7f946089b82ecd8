/*
 * Keeps at most one notice overlay. createBigWindow removes any earlier window, inflates the
 * layout, sets the text, attaches the tap handler, adds the view to the window manager and only
 * then starts the scroll. removeBigWindow detaches it. Both share the one static bigWindow, so
 * they must run on the main thread, where views are changed.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows a broadcast notice in the big window, an overlay at the top whose text scrolls; a tap
 * reports the notice to the game's MelroRioNotice, or opens its link when none is set.
 */
public class MelroRioWindowManager {
	private static View bigWindow;

	public static void createBigWindow(final Context context, final MelroRioNoticeBean bean, String text) {
		// Removing first keeps a single overlay, because bigWindow is overwritten just below.
		removeBigWindow(context);
		bigWindow = LayoutInflater.from(context).inflate(MYResource.getIdByName(context, "layout", "float_window_big"), null);
		MelroRioMarqueenText noticeText = (MelroRioMarqueenText) bigWindow
				.findViewById(MYResource.getIdByName(context, "id", "notice_text"));
		noticeText.setText(text);
		bigWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelroRioSNS.melroRioNotice != null) {
					MelroRioSNS.melroRioNotice.getSelectNoticeType(bean.getNoticeType(), bean.getNoticeID());
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getHiperLinkUrl()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission; without it addView throws.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		params.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE leaves key input with the game while the window still takes taps.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(bigWindow, params);
		// The scroll starts only after addView, once the text view is attached.
		noticeText.startScrollShow();
	}

	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(bigWindow);
			bigWindow = null;
		}
	}
}
