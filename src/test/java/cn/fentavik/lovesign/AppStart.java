/*
 * Robolectric run of the whole start-up. It starts the servers and launches LoveTogether, then
 * waits until login has set a uid, pushes were saved and the button's percent view shows. Only
 * then does it print the values and take a screenshot.
 */
package cn.fentavik.lovesign;

import android.view.View;

import com.fentavik.Base;
import com.melrorio.sdk.LogUtils;
import com.melrorio.sdk.MelroRioUserMess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in servers, then a launch from the splash as a device does it. It prints
 * the channel, the control string, the user id and whether the floating button shows, and saves a
 * screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		SdkTestSupport.startServers();
		LoveTogether game = SdkTestSupport.launch().get();
		// waitFor polls until all three conditions hold, so the screenshot shows the game after
		// login with the button visible.
		SdkTestSupport.waitFor(() -> MelroRioUserMess.uid != null && !LogUtils.getPushArray(game).isEmpty()
				&& SdkTestSupport.findInWindows("percent").getVisibility() == View.VISIBLE);
		SdkTestSupport.screenshot("game");
		System.out.println("channel: " + Base.channelName);
		System.out.println("control: " + Base.control);
		System.out.println("uid: " + MelroRioUserMess.uid);
		System.out.println("floating button shows: "
				+ (SdkTestSupport.findInWindows("percent").getVisibility() == View.VISIBLE));
		System.out.println("screenshot: target/screens/game.png");
	}
}
