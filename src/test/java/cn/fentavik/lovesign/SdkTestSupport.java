/*
 * Shared setup for the Robolectric tests. startServers brings up the push and game SDK servers,
 * and setSim sets the shadow telephony state. launch resets the SDKs' static state and follows the
 * splash into the game. waitFor polls a condition while running the main looper. windows sorts the
 * shown windows by layout type, and both findInWindows and screenshot rely on that order.
 */
package cn.fentavik.lovesign;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.Aries.sdk.game.Aries4GameSplashActivity;
import com.melrorio.sdk.MelroRioUserMess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.GameSdkServer;
import stubserver.PushServer;

/** Starts the stand-in servers and the app as a device does, and waits on the SDK's threads. */
public class SdkTestSupport {

	/**
	 * Only the GameSdkServer is returned; tests reach the push server by calling
	 * PushServer.start() again.
	 */
	public static GameSdkServer startServers() throws Exception {
		PushServer.start();
		return GameSdkServer.start();
	}

	/** The SIM's operator and whether it is ready. */
	public static void setSim(String operator, boolean ready) {
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		sim.setSimOperator(operator);
		// A SIM that is not ready is reported as SIM_STATE_ABSENT, not as any other not-ready
		// state.
		sim.setSimState(ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
	}

	/**
	 * Launches the splash as the launcher does and follows it to the game, in a new process as a
	 * device starts one (the game ends its process on destroy): the SDKs' singletons and user go.
	 */
	public static ActivityController<LoveTogether> launch() throws Exception {
		// Each pair is a class name and one of its static fields. Nulling them stops state from an
		// earlier launch in the same run from being reused.
		String[][] singletons = { { "com.Aries.sdk.game.Aries4GameBasic", "instance" },
				{ "com.melrorio.http.DownloadTaskManager", "instance" }, { "com.melrorio.sdk.MelroRioService", "instance" },
				{ "com.melrorio.sdk.MelroRioUpdateCurrency", "me" }, { "com.melrorio.sdk.MyWindowManager", "smallWindow" } };
		for (String[] singleton : singletons) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			// The target is null because the fields are static.
			field.set(null, null);
		}
		// Clearing the uid lets tests take a non-null uid as the sign that login has finished.
		MelroRioUserMess.uid = null;
		// The game's files directory is made beforehand; LaunchTest later expects
		// jt_database.sqlite in it.
		new File("/data/data/cn.fentavik.lovesign/files").mkdirs();
		ActivityController<Aries4GameSplashActivity> splash = Robolectric.buildActivity(Aries4GameSplashActivity.class)
				.setup();
		// The intent the splash would start is reused, so the game gets the same component and
		// extras as on a device.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		// The splash is torn down before the game is built, as it would be once it finishes.
		splash.pause().stop().destroy();
		return Robolectric.buildActivity(LoveTogether.class, next).setup();
	}

	/** Runs the main looper until condition holds, while the SDK's threads reach the servers. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Thirty seconds from now. fail throws, which ends the loop when time runs out.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each round first runs the main-looper tasks that are due, so that results posted to
			// the main thread become visible to condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// The 50 ms pause gives background threads time to progress between checks.
			Thread.sleep(50);
		}
	}

	/** The windows shown on the display, bottom first: activities, then overlays. */
	public static List<View> windows() {
		// The shadow's list is copied so that sorting does not change it.
		List<View> windows = new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(
				RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews());
		// Application windows have smaller type values than overlay types, so activities sort
		// ahead of overlays.
		windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
		return windows;
	}

	/** The view of that id name in the shown windows, or null. */
	public static View findInWindows(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "cn.fentavik.lovesign");
		for (View window : windows()) {
			// Bottom window first, so when both an activity and an overlay hold the id, the
			// activity's view is returned.
			if (window.findViewById(id) != null) {
				return window.findViewById(id);
			}
		}
		return null;
	}

	/** Draws every window at its place into target/screens/name.png. */
	public static void screenshot(String name) throws Exception {
		// The bitmap takes the size of the first window's root view, so any part of a window
		// outside it is cut off.
		View first = windows().get(0);
		Bitmap screen = Bitmap.createBitmap(first.getRootView().getWidth(), first.getRootView().getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		for (View window : windows()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			canvas.save();
			// save and restore keep each window's shift from adding to the next one's.
			canvas.translate(params.x, params.y);
			window.draw(canvas);
			canvas.restore();
		}
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		// The quality argument has no effect for PNG, which is lossless.
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
