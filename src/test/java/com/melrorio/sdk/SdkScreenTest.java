/*
 * Drives the social SDK's on-screen parts from a launched game whose switch reply shows the
 * floating button. Switch values hide, show or mark the button, and taps or drags on it open the
 * popup, open more games or move its window. The SNS centre, login, redeem and notice screens are
 * built from the intents the SDK starts. Switch values are set on the game SDK server and fetched
 * again through fetchSwitch, so each change is followed by waitFor. Views are looked up with
 * SdkTestSupport.findInWindows because the button and notice live in overlay windows.
 */
package com.melrorio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrorio.ranking.PagerSlidingTabStrip;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.fentavik.lovesign.LoveTogether;
import cn.fentavik.lovesign.SdkTestSupport;
import stubserver.GameSdkServer;
import stubserver.PushServer;

/** The social SDK's screens as the game reaches them: switch, floating button, SNS centre, login, redeem, notice. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreenTest {
	private GameSdkServer server;
	private ActivityController<LoveTogether> controller;
	private LoveTogether game;

	@Before
	public void launch() throws Exception {
		server = SdkTestSupport.startServers();
		// Set before launch so that the first switch reply shows the button, which launch then
		// waits for.
		server.switchValues.put("sdk", "showFloadWindow");
		controller = SdkTestSupport.launch();
		game = controller.get();
		SdkTestSupport.waitFor(() -> MelroRioUserMess.uid != null && button().getVisibility() == View.VISIBLE);
	}

	@After
	public void close() {
		controller.pause().stop();
	}

	private static View button() {
		return SdkTestSupport.findInWindows("percent");
	}

	private static int visibility(String idName) {
		return SdkTestSupport.findInWindows(idName).getVisibility();
	}

	private void fetchSwitch(String sdk) {
		server.switchValues.put("sdk", sdk);
		MelroRioSNS.getSwitchControl(game);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, metaState is 0, and x and y are in the view's own
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private static void tap(View view, float x) {
		// A down and an up at the same point with no move between them.
		touch(view, MotionEvent.ACTION_DOWN, x, 10);
		touch(view, MotionEvent.ACTION_UP, x, 10);
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void switchHidesOrShowsTheButtonAndTheRedPointOnce() throws Exception {
		// An empty sdk value hides the button, forceFloatRed shows it with the red point and the
		// tip, and hideFloadWindow hides it again.
		fetchSwitch("");
		SdkTestSupport.waitFor(() -> button().getVisibility() == View.GONE);
		fetchSwitch("forceFloatRed");
		SdkTestSupport.waitFor(() -> button().getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, visibility("more_game_red_point"));
		assertEquals(View.VISIBLE, visibility("tip_text"));
		fetchSwitch("hideFloadWindow");
		SdkTestSupport.waitFor(() -> button().getVisibility() == View.GONE);

		// A new button on the next resume: the red point was shown once already.
		server.switchValues.put("sdk", "forceFloatRed");
		// The switch value is set before the restart, so the fetch made on resume picks it up.
		controller.pause().stop().restart().start().resume();
		SdkTestSupport.waitFor(() -> button().getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, visibility("more_game_red_point"));
	}

	@Test
	public void tapsOpenThePopupOnTheFreeSideAndItsPages() throws Exception {
		// Style ids are read by name, because the popup's animation style is what tells which side
		// it opened on.
		int popAnimBottom = MYResource.getIdByName(game, "style", "PopAnimBottom");
		int popAnimBottom1 = MYResource.getIdByName(game, "style", "PopAnimBottom1");
		// A tap at x 10 gives PopAnimBottom and one at x 300 gives PopAnimBottom1, so the side
		// follows where on the button the tap lands.
		tap(button(), 10);
		PopupWindow right = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(popAnimBottom, right.getAnimationStyle());
		assertTrue(right.isShowing());
		tap(button(), 300);
		PopupWindow left = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(popAnimBottom1, left.getAnimationStyle());

		// Clicking the rank entry closes the popup and starts the SNS centre on the rank page.
		left.getContentView().findViewById(MYResource.getIdByName(game, "id", "pop_rank_btn")).performClick();
		assertFalse(left.isShowing());
		Intent rank = nextStarted();
		assertEquals(MelroRioCommunityAct.class.getName(), rank.getComponent().getClassName());
		assertEquals(MelroRioSNS.SNS_RANK, rank.getIntExtra("ShowPageIndex", -1));
	}

	@Test
	public void dragMovesTheButtonAndNoOpenTapOpensMoreGames() throws Exception {
		View window = button().getRootView();
		touch(button(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(button(), MotionEvent.ACTION_MOVE, 100, 150);
		touch(button(), MotionEvent.ACTION_UP, 100, 150);
		// The expected position is the move point less the down point: 100 − 10 = 90 and 150 − 10
		// = 140.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(90, params.x);
		assertEquals(140, params.y);
		// A drag must not open the popup.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		// Two flags joined by "|". noOpenFloadWindow makes a tap start MelroRioAdactivity instead
		// of the popup, and forceFloatRed shows the red point that the tap then clears.
		fetchSwitch("noOpenFloadWindow|forceFloatRed");
		SdkTestSupport.waitFor(() -> visibility("more_game_red_point") == View.VISIBLE);
		tap(button(), 10);
		assertEquals(View.GONE, visibility("more_game_red_point"));
		assertEquals(MelroRioAdactivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	private MelroRioCommunityAct openRankPage() throws Exception {
		// The centre is built from the intent melroRioSns starts, so it opens as the SDK would
		// open it.
		MelroRioSNS.melroRioSns(game, MelroRioSNS.SNS_RANK);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(MelroRioCommunityAct.class, intent).setup().get();
	}

	@Test
	public void snsCentreLogsInFirstThenShowsRankTabsAndRows() throws Exception {
		// A score of 520 is recorded first. Clearing the uid then makes melroRioPop log in before
		// it starts the rank page.
		MelroRioUpdateCurrency.getInstance(game).updateCollectRankRecord(game, 520, "love_score");
		MelroRioUserMess.uid = null;
		MelroRioSNS.melroRioPop(game, MelroRioSNS.SNS_RANK);
		SdkTestSupport.waitFor(() -> MelroRioUserMess.uid != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(MelroRioSNS.SNS_RANK, intent.getIntExtra("ShowPageIndex", -1));
		Activity centre = Robolectric.buildActivity(MelroRioCommunityAct.class, intent).setup().get();

		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) centre
				.findViewById(MYResource.getIdByName(game, "id", "aries_ranking_slid_tabs"));
		// Tabs load on SDK threads, so the test waits for the strip's first child to hold two tab
		// views.
		SdkTestSupport.waitFor(() -> strip.getChildCount() > 0 && ((ViewGroup) strip.getChildAt(0)).getChildCount() == 2);
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals("真爱积分榜", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("本周排行", ((TextView) tabs.getChildAt(1)).getText().toString());
		int listId = MYResource.getIdByName(game, "id", "rank_list");
		SdkTestSupport.waitFor(() -> centre.findViewById(listId) != null
				&& ((ListView) centre.findViewById(listId)).getAdapter().getCount() == 1);
		// One row: rank, name and the 520 recorded at the start.
		assertEquals("1. 游客10001    520", ((ListView) centre.findViewById(listId)).getAdapter().getItem(0));
		// Clicking the second tab must give its text the textcolor_default colour.
		tabs.getChildAt(1).performClick();
		assertEquals(game.getResources().getColor(com.example.ariesgamessdk.R.color.textcolor_default),
				((TextView) tabs.getChildAt(1)).getCurrentTextColor());
	}

	@Test
	public void rankPageRulesOneTitleNoTitlesAndErrors() throws Exception {
		// The server's titles are copied and restored in finally, because this test changes the
		// list.
		List<JSONObject> titles = new ArrayList<JSONObject>(server.rankTitles);
		int tabsId = MYResource.getIdByName(game, "id", "aries_ranking_slid_tabs");
		int noContentId = MYResource.getIdByName(game, "id", "rank_title_no_content_tv");
		int loadingId = MYResource.getIdByName(game, "id", "aries_rank_title_loading_layout");
		try {
			// With one title the tab strip stays hidden; with none, the no-content text is shown.
			server.rankTitles.remove(1);
			Activity one = openRankPage();
			SdkTestSupport.waitFor(() -> one.findViewById(loadingId).getVisibility() == View.GONE);
			assertEquals(View.GONE, one.findViewById(tabsId).getVisibility());

			server.rankTitles.clear();
			Activity none = openRankPage();
			SdkTestSupport.waitFor(() -> none.findViewById(loadingId).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, none.findViewById(noContentId).getVisibility());
		} finally {
			server.rankTitles.clear();
			server.rankTitles.addAll(titles);
		}
		// An unknown uid makes the server answer with an error, which shows as a toast and as the
		// no-content text.
		MelroRioUserMess.uid = "99999";
		Activity error = openRankPage();
		SdkTestSupport.waitFor(() -> error.findViewById(loadingId).getVisibility() == View.GONE);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, error.findViewById(noContentId).getVisibility());
	}

	@Test
	public void accountLoginClosesOnTheRightPasswordOnly() throws Exception {
		MelroRioSNS.userLogin(game);
		// The login screen is built from the intent userLogin starts.
		Activity login = Robolectric.buildActivity(MelroRioLoginAct.class, shadowOf(game).getNextStartedActivity())
				.setup().get();
		EditText account = (EditText) login.findViewById(MYResource.getIdByName(game, "id", "login_account"));
		EditText password = (EditText) login.findViewById(MYResource.getIdByName(game, "id", "login_password"));
		View button = login.findViewById(MYResource.getIdByName(game, "id", "login_btn"));
		account.setText("lovesign01");
		password.setText("wrong");
		button.performClick();
		// A wrong password shows the error toast and keeps the screen open. The right one finishes
		// it and sets the uid, nickname and login flag.
		SdkTestSupport.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		password.setText("rose2014");
		button.performClick();
		SdkTestSupport.waitFor(() -> login.isFinishing());
		assertEquals("20001", MelroRioUserMess.uid);
		assertEquals("小情人", MelroRioUserMess.nickname);
		assertTrue(MelroRioUserMess.isAriesLogin);
	}

	@Test
	public void redeemPageOpensWithItsViewsAndCloses() throws Exception {
		// Opened on the redeem page, the centre finishes at once and starts MelroRioRedeemAct,
		// which is built from the centre's started intent.
		MelroRioSNS.melroRioSns(game, MelroRioSNS.SNS_REDEEM);
		Activity centre = Robolectric.buildActivity(MelroRioCommunityAct.class, shadowOf(game).getNextStartedActivity())
				.setup().get();
		assertTrue(centre.isFinishing());
		Activity redeem = Robolectric.buildActivity(MelroRioRedeemAct.class, shadowOf(centre).getNextStartedActivity())
				.setup().get();
		for (String id : new String[] { "aries_redeem_code_layout", "redeem_code_top_layout", "redeem_code_bottom_layout",
				"redeem_code_edit", "redeem_code_back_btn", "redeem_code_inform_btn" }) {
			assertNotNull(id, redeem.findViewById(MYResource.getIdByName(game, "id", id)));
		}
		redeem.findViewById(MYResource.getIdByName(game, "id", "redeem_close_btn")).performClick();
		assertTrue(redeem.isFinishing());
	}

	@Test
	public void broadcastNoticeScrollsInTheBigWindowAndReportsTaps() throws Exception {
		// The server can only deliver the notice once a push client is connected.
		SdkTestSupport.waitFor(() -> PushServer.start().clientCount() > 0);
		// With no notice listener, a tap opens the notice's link. Once a listener is set, the tap
		// reports type and id to it and starts nothing.
		MelroRioSNS.initMelroRioNotice(null);
		PushServer.start().send("{\"noticeID\":7,\"noticeType\":\"gift\",\"noticeImgUrl\":\"\","
				+ "\"hiperLinkUrl\":\"http://d.gamesdk.example/gift.html\",\"content\":\"情人节礼包今晚送出\"}");
		SdkTestSupport.waitFor(() -> SdkTestSupport.findInWindows("notice_text") != null);
		TextView text = (TextView) SdkTestSupport.findInWindows("notice_text");
		assertEquals("情人节礼包今晚送出", text.getText().toString());
		text.getRootView().performClick();
		assertEquals("http://d.gamesdk.example/gift.html", nextStarted().getDataString());

		final String[] reported = { null };
		MelroRioSNS.initMelroRioNotice((type, id) -> reported[0] = type + "#" + id);
		text.getRootView().performClick();
		assertEquals("gift#7", reported[0]);
		assertNull(nextStarted());

		// Once drawn, a longer text given to the same view scrolls past the old text's width.
		text.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		float oldWidth = text.getPaint().measureText(text.getText().toString());
		text.setText("情人节礼包今晚送出，情人节礼包今晚送出，情人节礼包今晚送出");
		((MelroRioMarqueenText) text).startScrollShow();
		// Four hundred 1 ms steps, keeping the largest scroll seen; it has to pass the old text's
		// width by more than 2 px.
		int furthest = 0;
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			furthest = Math.max(furthest, text.getScrollX());
		}
		assertTrue(furthest > oldWidth + 2);

		// Thirty seconds later the notice window must be gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertNull(SdkTestSupport.findInWindows("notice_text"));
	}
}
