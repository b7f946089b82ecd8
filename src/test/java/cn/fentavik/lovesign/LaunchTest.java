/*
 * Starts the game through SdkTestSupport.launch on a ready SIM, with unpaid set as the default
 * order result. Each test then checks what launch set up, or how life-cycle calls, the engine
 * view, shortcut creation, purchase and the GDT ad adapter behave. Every test gets a fresh
 * controller, and close() destroys the activity only if the test has not already done so. Purchase
 * outcomes are chosen per call with Purchase.setOrderResultForTest before pay. Banner checks walk
 * the decor view tree through banners and collect.
 */
package cn.fentavik.lovesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.Aries.attach.channel.YgAttachChannelAdapterGDT;
import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.sdk.game.basic.YgBasicAdapterCMMM;
import com.fentavik.AdHandler;
import com.fentavik.Base;
import com.fentavik.IapHandler;
import com.melrorio.sdk.LogUtils;
import com.melrorio.sdk.MelroRioUserMess;
import com.qq.e.ads.banner.BannerView;
import com.secneo.mmb.Helper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.PushServer;

/** The game as the launcher starts it on a China Mobile SIM: launch, life cycle, engine view, shortcut, purchase, ads. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private ActivityController<LoveTogether> controller;
	private LoveTogether game;

	@Before
	public void launch() throws Exception {
		// The servers are started before the SIM is set and the game launches, so requests made
		// during launch have something to reach.
		SdkTestSupport.startServers();
		SdkTestSupport.setSim("46000", true);
		// Makes the default outcome unpaid; tests that need a success set another code before
		// paying.
		Purchase.setOrderResultForTest(Purchase.ORDER_UNPAID);
		controller = SdkTestSupport.launch();
		game = controller.get();
	}

	@After
	public void close() {
		// lifeCycleReachesAdapterButtonAndAds destroys the activity itself, so the isDestroyed
		// check keeps it from being destroyed twice.
		if (!game.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void launchStartsTheGameAndTheSdk() throws Exception {
		// The uid, the two stored pushes, the push client and the floating button (id "percent")
		// are filled on SDK threads, so the test polls for all of them before asserting anything.
		SdkTestSupport.waitFor(() -> MelroRioUserMess.uid != null && LogUtils.getPushArray(game).size() == 2
				&& PushServer.start().clientCount() > 0
				&& SdkTestSupport.findInWindows("percent").getVisibility() == View.VISIBLE);
		assertTrue(new File("/data/data/cn.fentavik.lovesign/files/jt_database.sqlite").length() > 0);
		assertEquals("true", game.read_preferences());
		assertSame(game, Base.mActivity);
		assertTrue(Base.iap instanceof IapHandler);
		assertTrue(Base.ad instanceof AdHandler);
		assertEquals("121", Base.channelName);
		assertEquals("121_ps_1.0", Base.control);
		assertEquals(1, banners(game).size());
		assertTrue(new File(MelroRioUserMess.sdCardPath + "/ariesPath/readme.txt").exists());
		assertEquals("10001", MelroRioUserMess.uid);
		assertTrue(MelroRioUserMess.isAriesLogin);
	}

	@Test
	public void lifeCycleReachesAdapterButtonAndAds() throws Exception {
		assertEquals("300000000000", Purchase.getInstance().appId);
		assertEquals("PLACEHOLDER_APP_KEY", Purchase.getInstance().appKey);
		assertTrue(Purchase.getInstance().inited);
		assertSame(game.getApplication(), Helper.installedApplication);
		assertNotNull(SdkTestSupport.findInWindows("percent"));

		// Stopping removes the floating button window, restart shows a dialog, and resuming brings
		// the button back.
		controller.pause().stop();
		assertNull(SdkTestSupport.findInWindows("percent"));
		controller.restart();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		controller.start().resume();
		assertNotNull(SdkTestSupport.findInWindows("percent"));

		// Taken before destroy so the same banner can still be checked after it; destroy is
		// expected to empty it and kill the process.
		BannerView banner = banners(game).get(0);
		controller.pause().stop().destroy();
		assertEquals(0, banner.getChildCount());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// A CM adapter whose SIM is not ready sets its app info but does not init.
		Purchase.getInstance().inited = false;
		// inited is reset first, so the last assertion shows that neither init nor onResume set it
		// again with the SIM not ready.
		SdkTestSupport.setSim("46000", false);
		YgBasicAdapterCMMM adapter = new YgBasicAdapterCMMM();
		adapter.init(game);
		adapter.onResume(game);
		assertFalse(Purchase.getInstance().inited);
	}

	@Test
	public void engineViewAsksForRgb565Depth16Stencil8() throws Exception {
		GLSurfaceView view = game.onCreateView();
		// The chooser is private, so its size fields are read by reflection, in the order of
		// names: red, green, blue, alpha, depth, stencil.
		Field chooserField = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
		chooserField.setAccessible(true);
		Object chooser = chooserField.get(view);
		int[] sizes = new int[6];
		String[] names = { "mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize" };
		for (int i = 0; i < names.length; i++) {
			Field size = chooser.getClass().getDeclaredField(names[i]);
			size.setAccessible(true);
			sizes[i] = size.getInt(chooser);
		}
		// Arrays.toString turns the six sizes into one string, so a mismatch shows all of them at
		// once.
		assertEquals("[5, 6, 5, 0, 16, 8]", java.util.Arrays.toString(sizes));
	}

	@Test
	public void shortcutBroadcastsNameIconAndLauncherIntent() throws Exception {
		// The icon id is looked up by name, so the test follows whatever id the build generates.
		int icon = game.getResources().getIdentifier("icon", "drawable", game.getPackageName());
		game.creatShortCut(game, "爱的印记", icon);
		List<Intent> sent = shadowOf(game.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked: the one creatShortCut has just sent.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("爱的印记", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource iconResource = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("cn.fentavik.lovesign:drawable/icon", iconResource.resourceName);
		Intent start = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LoveTogether.class.getName(), start.getComponent().getClassName());
		assertTrue(start.hasCategory(Intent.CATEGORY_LAUNCHER));
		// The shortcut intent has to name an exported activity, or the launcher could not start
		// it.
		assertTrue(game.getPackageManager().getActivityInfo(start.getComponent(), 0).exported);
	}

	@Test
	public void purchasePassesTheConfirmCheckThenOrders() {
		// pay reads the listener's result as soon as iap.pay returns, so these checks need the
		// listener to be called within that call.
		IapHandler iap = (IapHandler) Base.iap;
		// With the unpaid result set in launch(), the first pay fails.
		assertEquals("failed", pay(iap, "1"));
		// Each of these three codes must end in success; "1030001" after them must not.
		for (String success : new String[] { "1030000", "1020000", "1090003" }) {
			Purchase.setOrderResultForTest(success);
			assertEquals("success", pay(iap, "1"));
		}
		Purchase.setOrderResultForTest("1030001");
		assertEquals("failed", pay(iap, "1"));
	}

	@Test
	public void purchaseFailsWithoutFeeIdOrReadySim() {
		IapHandler iap = (IapHandler) Base.iap;
		Purchase.setOrderResultForTest("1030000");
		// Product "9" fails even with a success code set, and "1" fails once the SIM is made not
		// ready.
		assertEquals("failed", pay(iap, "9"));
		SdkTestSupport.setSim("46000", false);
		assertEquals("failed", pay(iap, "1"));
	}

	@Test
	public void gdtBannerAtElevenTwelfthsAndInterstitialWhenLoaded() {
		BannerView banner = banners(game).get(0);
		View container = (View) banner.getParent();
		// The division is done first: on a display 1280 high, the expected y is 1280 / 12 = 106,
		// then 106 * 11 = 1166, not the exact 1173.
		int height = game.getWindowManager().getDefaultDisplay().getHeight();
		assertEquals(height / 12 * 11, (int) container.getY());
		assertEquals(1, banner.getChildCount());
		// A second close on a banner that is already closed must not throw, and it leaves the
		// container empty.
		YgAttachChannelAdapterGDT.getInstance().closedBanner(game);
		YgAttachChannelAdapterGDT.getInstance().closedBanner(game);
		assertEquals(0, ((ViewGroup) container).getChildCount());

		// The interstitial still shows as a dialog after the banner was closed.
		YgAttachChannelAdapterGDT.getInstance().showInterAD(game);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gdtShowsNothingWithoutPositionIds() {
		// Cleared first because configs is static. The single entry gives an app id but no
		// position ids.
		ConfigActivity.configs.clear();
		ConfigActivity.configs.put("aries_4_game_basic_config_121", "gdt_appId=1100000000\n");
		// setup() takes the activity through create, start and resume, so it has a window for the
		// banner.
		Activity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		YgAttachChannelAdapterGDT.getInstance().showGdtBanner(activity);
		// A BannerView is still added, but it stays empty.
		assertEquals(0, banners(activity).get(0).getChildCount());
		YgAttachChannelAdapterGDT.getInstance().showInterAD(activity);
		// No dialog was created at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Starts at "none" so that a listener which is never called can be told apart from a failure.
	 * The one-element array lets the anonymous listener write the result.
	 */
	private static String pay(IapHandler iap, String productId) {
		final String[] result = { "none" };
		iap.pay(productId, new Aries4GameSmsPayListener() {
			@Override
			public void onSuccess() {
				result[0] = "success";
			}

			@Override
			public void onFailed() {
				result[0] = "failed";
			}
		});
		return result[0];
	}

	private static List<BannerView> banners(Activity activity) {
		List<BannerView> found = new ArrayList<BannerView>();
		collect(activity.getWindow().getDecorView(), found);
		return found;
	}

	/**
	 * Depth-first walk that does not descend into a BannerView, so a banner nested inside another
	 * is not counted.
	 */
	private static void collect(View view, List<BannerView> found) {
		if (view instanceof BannerView) {
			found.add((BannerView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
