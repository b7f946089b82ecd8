/*
 * Robolectric checks of channel selection. simOperatorChoosesTheChannel sets the SIM operator code
 * and checks the adapter the factory picks. mulCM writes the common and online configs, creates
 * ConfigActivity and asks YgChannelAdapterCmmm whether isMulCM holds. The last test launches the
 * game with operator 46003, drives the exit dialog both ways and opens the more-games page.
 * configs is cleared before each test so that no config strings carry over between tests.
 */
package cn.fentavik.lovesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.channel.YgChannelAdapterBase;
import com.Aries.sdk.game.channel.YgChannelAdapterCmmm;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.sdk.game.channel.YgChannelAdapterTelecom;
import com.Aries.sdk.game.community.YgCommunityAdapterBase;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The channel the SIM's operator chooses, and the Telecom channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	@Before
	public void clearConfigs() {
		ConfigActivity.configs.clear();
	}

	@Test
	public void simOperatorChoosesTheChannel() {
		YgChannelAdapterFactory factory = YgChannelAdapterFactory.getInstance();
		SdkTestSupport.setSim("46002", true);
		assertTrue(factory.getChannelAdapter(RuntimeEnvironment.getApplication()) instanceof YgChannelAdapterCmmm);
		SdkTestSupport.setSim("46011", true);
		assertTrue(factory.getChannelAdapter(RuntimeEnvironment.getApplication()) instanceof YgChannelAdapterTelecom);
		// Unicom has no adapter here: the first configured channel.
		SdkTestSupport.setSim("46001", true);
		assertTrue(factory.getChannelAdapter(RuntimeEnvironment.getApplication()) instanceof YgChannelAdapterCmmm);
	}

	@Test
	public void mulCmNeedsCmmmAndCmccAndTheOnlineValue() {
		YgChannelAdapterCmmm cmmm = new YgChannelAdapterCmmm();
		// Without cmcc in pay_channels the answer is false even with the online value cmmm. With
		// cmcc, only the online value cmmm gives true; cmcc or no online entry gives false.
		assertFalse(mulCM(cmmm, "cmmm,telecom", "cmmm"));
		assertTrue(mulCM(cmmm, "cmmm,cmcc,telecom", "cmmm"));
		assertFalse(mulCM(cmmm, "cmmm,cmcc,telecom", "cmcc"));
		assertFalse(mulCM(cmmm, "cmmm,cmcc,telecom", null));
	}

	private static boolean mulCM(YgChannelAdapterCmmm cmmm, String payChannels, String onlineValue) {
		// The common config is key=value lines, and the online key names the same 121 as
		// publish_channel.
		ConfigActivity.configs.put("aries_4_game_common_config", "publish_channel=121\npay_channels=" + payChannels
				+ "\nspecific_pay_channel_ids=155\n");
		ConfigActivity.configs.put("aries_4_game_online_config",
				onlineValue == null ? "" : "payname_cm_121_1.0=" + onlineValue + "\n");
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).create().get();
		// The factory is called before isMulCM runs, and the adapter it returns is dropped.
		YgChannelAdapterFactory.getInstance().getChannelAdapter(activity);
		return cmmm.isMulCM(activity);
	}

	@Test
	public void telecomSimRunsTheTelecomAdapters() throws Exception {
		SdkTestSupport.startServers();
		SdkTestSupport.setSim("46003", true);
		LoveTogether game = SdkTestSupport.launch().get();
		// The launch must have initialised EgamePay with this very activity.
		assertSame(game, EgamePay.initedActivity);

		final String[] choice = { "none" };
		Aries4GameBasic.Aries4GameExitListener listener = new Aries4GameBasic.Aries4GameExitListener() {
			@Override
			public void onConfirmExit() {
				choice[0] = "confirm";
			}

			@Override
			public void onCancelExit() {
				choice[0] = "cancel";
			}
		};
		// With the configs the launch left, exitGame returns true.
		assertTrue(Aries4GameBasic.getInstance().exitGame(game, listener));

		// Adding 121 to specific_pay_channel_ids and re-reading through the factory makes exitGame
		// return false and show a dialog.
		ConfigActivity.configs.put("aries_4_game_common_config",
				"publish_channel=121\npay_channels=cmmm,telecom\nspecific_pay_channel_ids=155,121\n");
		YgChannelAdapterFactory.getInstance().getChannelAdapter(Robolectric.buildActivity(ConfigActivity.class).create().get());
		assertFalse(Aries4GameBasic.getInstance().exitGame(game, listener));
		// The click is handled through the main looper, so it must be idled before choice holds
		// the listener's result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("confirm", choice[0]);
		// A second exitGame shows the dialog again, and its negative button reports cancel.
		assertFalse(Aries4GameBasic.getInstance().exitGame(game, listener));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cancel", choice[0]);

		YgChannelAdapterBase telecom = YgChannelAdapterFactory.getInstance().getChannelAdapter(game);
		((YgCommunityAdapterBase) telecom.getCommunityAdapterClass().newInstance()).showMoreGamesPage(game);
		AlertDialog moreGames = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(moreGames.isShowing());
		// The dialog's title must match the more-games text exactly.
		assertEquals("更多游戏", shadowOf(moreGames).getTitle());
	}
}
