/*
 * Keeps one floating button in a static field. createSmallWindow sets the shared SDK context,
 * builds FloatWindowSmallView, places it at the left edge halfway down the screen and adds it; it
 * does nothing when a button already exists. removeSmallWindow detaches the button and clears the
 * field so it can be created again.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.melrorio.core.SDKContext;

/**
 * Adds the floating button over the game, at the left edge, and removes it.
 */
public class MyWindowManager {
	private static FloatWindowSmallView smallWindow;

	/** Adds the floating button once; it stays until removeSmallWindow. */
	public static void createSmallWindow(Context context) {
		if (smallWindow == null) {
			SDKContext.setContext(context);
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			smallWindow = new FloatWindowSmallView(context);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			params.format = PixelFormat.RGBA_8888;
			// FLAG_NOT_TOUCH_MODAL passes taps outside the button through to the game below.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = FloatWindowSmallView.viewWidth;
			params.height = FloatWindowSmallView.viewHeight;
			params.x = 0;
			// y is the button's top edge, so on a 1920-pixel-tall display the top sits at 960.
			params.y = windowManager.getDefaultDisplay().getHeight() / 2;
			// The view receives the same params object that addView uses below.
			smallWindow.setParams(params);
			windowManager.addView(smallWindow, params);
		}
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(smallWindow);
			smallWindow = null;
		}
	}
}
