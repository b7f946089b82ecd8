/*
 * Builds the small draggable floating button. The constructor inflates the layout, records its
 * size and passes itself to MelroRioSNS; getSwitchData, the switch callback, then decides from the
 * sdk string whether the button shows and installs its touch handling. A drag moves the window
 * through the params given to setParams. A tap either opens a CallPopWindow on the side of the
 * button away from the nearer screen edge or, when the string contains noOpenFloadWindow, starts
 * MelroRioAdactivity. The button image comes from the static drawable that getHttpBitmap's thread
 * fills.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrorio.core.SDKContext;
import com.melrorio.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public class FloatWindowSmallView extends LinearLayout implements MelroRioSwitchControlMess {

	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	public static int viewHeight;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams mParams;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float xInScreen;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float yInScreen;

	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float xDownInScreen;

	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float yDownInScreen;

	/**
	 * Finger position inside the view at ACTION_DOWN. updateViewPosition subtracts it so that the
	 * grabbed point stays under the finger.
	 */
	private float xInView;

	private float yInView;

	/**
	 * These are static, so all instances share them; each new view replaces btn.
	 */
	private static ImageView btn;

	private static BitmapDrawable drawable;

	private static BitmapDrawable bitmap;

	private TextView tip_text;

	private final ImageView more_game_red_point;

	private CallPopWindow popWindow;

	private CallPopWindow popWindow1;
	
	/**
	 * Becomes true once the gesture goes more than TOUCH_SLOP pixels from the down point, and
	 * stays true until the next ACTION_DOWN. While true, a release is treated as the end of a
	 * drag, not as a tap.
	 */
	private boolean isMoved=false;

	private static final int TOUCH_SLOP = 15;

	@SuppressLint("NewApi")
	public FloatWindowSmallView(Context context) {
		super(context);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(
				MYResource.getIdByName(getContext(), "layout",
						"float_window_small"), this);
		View view = findViewById(MYResource.getIdByName(getContext(), "id",
				"small_window_layout"));
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;

		MelroRioSNS.initMelroRioSwitchControl(this);
		btn = (ImageView) findViewById(MYResource.getIdByName(getContext(),
				"id", "percent"));
		more_game_red_point = (ImageView) findViewById(MYResource.getIdByName(
				getContext(), "id", "more_game_red_point"));
		tip_text = (TextView) findViewById(MYResource.getIdByName(getContext(),
				"id", "tip_text"));
		// All three views start hidden until getSwitchData decides what to show.
		more_game_red_point.setVisibility(View.GONE);
		tip_text.setVisibility(View.GONE);
		btn.setVisibility(View.GONE);
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	/**
	 * setParams must have been called first. Example: a finger at raw (500, 800) that grabbed the
	 * view at (20, 30) places the window at (480, 770).
	 */
	private void updateViewPosition() {
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Zero means the height has not been read yet. If the reflective lookup fails, the value
		// stays 0, so the next call tries again.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	@SuppressLint("NewApi")
	@Override
	public void getSwitchData(String galogo, String sdk) {
		String values = sdk;
		if (values == null)
			values = "";
		// A null or empty switch string hides the button, as does a string containing
		// hideFloadWindow.
		if ("".equals(values)) {
			btn.setVisibility(View.GONE);
		} else if (values.contains("hideFloadWindow")) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setBackground(drawable);
			btn.setVisibility(View.VISIBLE);
			// The red point and tip are forced on only the first time: the stored flag reads ""
			// until it is written as "false" here. After that, the tap branch hides them.
			if (values.contains("forceFloatRed")) {
				if (SharedPreferencesUtils.getIsFirst(getContext()).equals("")) {
					more_game_red_point.setVisibility(View.VISIBLE);
					tip_text.setVisibility(View.VISIBLE);
					SharedPreferencesUtils.setIsFirst(getContext(), "false");
				}
			}
			final String s = values;
			btn.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isMoved = false;
						try {
							xInView = event.getX();
							yInView = event.getY();
							xDownInScreen = event.getRawX();
							yDownInScreen = event.getRawY();
							xInScreen = event.getRawX();
							yInScreen = event.getRawY();
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// on failure, continue as a move event
					case MotionEvent.ACTION_MOVE:
						xInScreen = event.getRawX();
						yInScreen = event.getRawY();
						// Example: a press at x=100 that is now at x=118 gives 18 > 15, so the
						// release counts as a drag.
						if (Math.abs(xInScreen - xDownInScreen) > TOUCH_SLOP
								|| Math.abs(yInScreen - yDownInScreen) > TOUCH_SLOP)
							isMoved = true;
						updateViewPosition();
						break;
					case MotionEvent.ACTION_UP:
						if (!s.contains("noOpenFloadWindow")) {
							// The test reduces to xInScreen < width / 2, using integer division.
							// With a width of 1080, a release at x=400 gives 940 < 1080 and opens
							// the left style at offset viewWidth - 6. A release at x=700 gives
							// 1240, so the right style opens at -viewWidth * 4 + 6. After a drag,
							// neither branch opens.
							if (xInScreen
									+ windowManager.getDefaultDisplay()
											.getWidth() / 2 < windowManager
									.getDefaultDisplay().getWidth()
									&& !isMoved) {
								popWindow = new CallPopWindow(getContext());
								popWindow.setAnimationStyle(MYResource
										.getIdByName(getContext(), "style",
												"PopAnimBottom"));
								popWindow.setBackgroundDrawable(null);
								popWindow
										.showAtLocation(
												FloatWindowSmallView.this,
												Gravity.NO_GRAVITY,
												viewWidth - 6, 0);
								popWindow
										.setOnDismissListener(new PopupWindow.OnDismissListener() {
											@Override
											public void onDismiss() {
											}
										});
							} else if (xInScreen
									+ windowManager.getDefaultDisplay()
											.getWidth() / 2 >= windowManager
									.getDefaultDisplay().getWidth()
									&& !isMoved) {
								popWindow1 = new CallPopWindow(getContext());
								popWindow1.setBackgroundDrawable(null);
								popWindow1.setAnimationStyle(MYResource
										.getIdByName(getContext(), "style",
												"PopAnimBottom1"));
								popWindow1.showAtLocation(
										FloatWindowSmallView.this,
										Gravity.NO_GRAVITY, -viewWidth * 4
												+ 6, 0);
								popWindow1
										.setOnDismissListener(new PopupWindow.OnDismissListener() {
											@Override
											public void onDismiss() {
											}
										});
							}
						} else {
							if (!isMoved) {
								if (SharedPreferencesUtils
										.getIsFirst(getContext()).equals(
												"false")) {
									more_game_red_point
											.setVisibility(View.GONE);
									tip_text.setVisibility(View.GONE);
								}

								Intent intent = new Intent();
								// NEW_TASK lets startActivity work from a context that is not an
								// Activity. CLEAR_TOP brings an existing MelroRioAdactivity back
								// to the top instead of stacking another one.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(SDKContext.context,
										MelroRioAdactivity.class);
								SDKContext.context.startActivity(intent);
							}
						}
						break;
					}
					// Returning true consumes every event, so btn never sees a separate click.
					return true;
				}
			});
		}
		Log.i("获取开关信息", galogo + "~~~~~~~~" + sdk);
	}

	/**
	 * The method returns without waiting for the thread. The image reaches the button only through
	 * drawable, which getSwitchData reads after the download has finished.
	 */
	public static BitmapDrawable getHttpBitmap(final String url) {
		bitmap = null;
		new Thread(new Runnable() {
			URL mURL;

			public void run() {
				try {
					mURL = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) mURL
							.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					InputStream is = conn.getInputStream();
					Bitmap b = BitmapFactory.decodeStream(is);
					is.close();
					bitmap = new BitmapDrawable(b);
					drawable = bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return bitmap;
	}

}
