/*
 * Checks the social SDK's networking against the game SDK server and against a local HttpServer
 * that fails. It covers posting and retries, refusing duplicates, other schemes and no network,
 * the JSON and XML reply helpers, scheduled push notifications, listener callbacks and statistic
 * uploads. Each test launches the game and waits for a uid and a stored push, so the SDK is logged
 * in first. Replies come through DownloadObserver or MelroRioSNS listeners on SDK threads, so
 * tests use waitFor. restore() resets the static XML and debug flags.
 */
package com.melrorio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.fentavik.lovesign.LoveTogether;
import cn.fentavik.lovesign.SdkTestSupport;
import stubserver.GameSdkServer;

/** The social SDK's requests, reply helpers, pushes, listener requests and uploads against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestTest {
	/**
	 * Static, so the failing server is started once and keeps counting across tests. A test resets
	 * it just before the requests it counts.
	 */
	private static final AtomicInteger failingHits = new AtomicInteger();
	/**
	 * Zero means the failing server has not been started yet.
	 */
	private static int failingPort;
	private GameSdkServer server;
	private LoveTogether game;

	@Before
	public void launch() throws Exception {
		server = SdkTestSupport.startServers();
		game = SdkTestSupport.launch().get();
		SdkTestSupport.waitFor(() -> MelroRioUserMess.uid != null && !LogUtils.getPushArray(game).isEmpty());
	}

	@After
	public void restore() {
		MelroRioHttpParams.isXmlData = false;
		MelroRioSNS.setDebug(false);
	}

	/** A server that answers with 503 and counts the requests, except under /share/: "short" gets two parts, others an empty text. */
	private static int failingServer() throws Exception {
		if (failingPort == 0) {
			// Port 0 lets the system choose a free port; the port actually bound is read back
			// after start.
			HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// Every path outside /share/ gets 503 with no body, since -1 means no response body.
			failing.createContext("/", exchange -> {
				failingHits.incrementAndGet();
				exchange.sendResponseHeaders(503, -1);
				exchange.close();
			});
			// HttpServer picks the longest matching context, so /share/ paths get this 200 reply:
			// a name/value list with hret 0.
			failing.createContext("/share/", exchange -> {
				failingHits.incrementAndGet();
				// The parts are joined by "[|]". A path ending in "short" gets two parts; any
				// other path gets four, the last one empty.
				String value = exchange.getRequestURI().getPath().endsWith("short") ? "p.png[|]u.html" : "p.png[|]u.html[|]t[|]";
				byte[] body = ("[{\"name\":\"hret\",\"value\":\"0\"},{\"name\":\"value\",\"value\":\"" + value + "\"}]")
						.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			failing.start();
			failingPort = failing.getAddress().getPort();
		}
		return failingPort;
	}

	/**
	 * Collects the last callback. The fields are volatile because SDK threads write them while the
	 * test thread polls.
	 */
	private static class Reply implements DownloadObserver {
		volatile String result;
		/**
		 * Starts at -1 so that "no callback yet" is distinct from 1, which these tests wait for
		 * after a good reply, and 2, after a failure.
		 */
		volatile int state = -1;

		@Override
		public void downloadTaskUpdate(String taskUrl, String taskResult, int taskState) {
			result = taskResult;
			state = taskState;
		}

		@Override
		public void downloadImageUpdate(String filePath, int imageState, Object obj) {
		}
	}

	@Test
	public void requestsPostEncodedBodiesAndRetryFiveTimes() throws Exception {
		Reply reply = new Reply();
		// The body is built for the stored username from uid, key and value pairs, and the same
		// body is later posted to the failing server.
		String body = MelroRioHttpParams.getRequestPostBody(game, MelroRioUserMess.username,
				new String[][] { { "uid", MelroRioUserMess.uid }, { "key", "level" }, { "value", "12" } });
		assertTrue(DownloadTaskManager.getInstance(game).addDownloadTask(MelroRioHttpParams.COMMON_URL
				+ "definedKeyService", body, reply, false));
		SdkTestSupport.waitFor(() -> reply.state == 1);
		assertTrue(reply.result.contains("\"level\""));

		Reply failed = new Reply();
		failingHits.set(0);
		// failingHits was reset just before, so the count covers this request only.
		DownloadTaskManager.getInstance(game).addDownloadTask("http://127.0.0.1:" + failingServer() + "/retry", body,
				failed, false);
		SdkTestSupport.waitFor(() -> failed.state == 2);
		assertNull(failed.result);
		// Five hits mean the request was sent five times before the observer got state 2 with a
		// null result.
		assertEquals(5, failingHits.get());
	}

	@Test
	public void requestsRefuseDuplicatesOtherSchemesAndNoNetwork() throws Exception {
		DownloadTaskManager manager = DownloadTaskManager.getInstance(game);
		Reply reply = new Reply();
		// The same URL and body added again straight away is refused. The ftp task still ends in
		// state 2 with no result.
		assertTrue(manager.addDownloadTask("ftp://o.gamesdk.example/file", "body", reply, false));
		assertFalse(manager.addDownloadTask("ftp://o.gamesdk.example/file", "body", new Reply(), false));
		SdkTestSupport.waitFor(() -> reply.state == 2);
		assertNull(reply.result);

		// With no active network both adds are refused. The last argument decides the toast: false
		// shows none, true shows the no-network message.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(manager.addDownloadTask(MelroRioHttpParams.COMMON_URL + "systemTimeService", "body", reply, false));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(manager.addDownloadTask(MelroRioHttpParams.COMMON_URL + "systemTimeService", "body", reply, true));
		assertEquals("无网络连接,请检查网络设置后重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyHelpersReadGoodAndBrokenText() {
		// In these checks optString returns "" rather than null for a missing key or for text that
		// is not JSON, whether it starts from a string or from getJsonObject's result.
		assertEquals("v", FLB_JsonUtil.optString("{\"k\":\"v\"}", "k"));
		assertEquals("", FLB_JsonUtil.optString("{\"k\":\"v\"}", "other"));
		assertEquals("", FLB_JsonUtil.optString("not json", "k"));
		assertEquals("v", FLB_JsonUtil.optString(FLB_JsonUtil.getJsonObject("{\"k\":\"v\"}"), "k"));
		assertEquals("", FLB_JsonUtil.optString(FLB_JsonUtil.getJsonObject("not json"), "k"));
		// getJSONCode, getJSONMessage and getJSONData read return_code, return_message and data;
		// another key or broken text gives "".
		assertEquals("0", FLB_JsonUtil.getJSONCode("{\"return_code\":0,\"return_message\":\"ok\",\"data\":[1]}"));
		assertEquals("ok", FLB_JsonUtil.getJSONMessage("{\"return_code\":0,\"return_message\":\"ok\"}"));
		assertEquals("[1]", FLB_JsonUtil.getJSONData("{\"data\":[1]}"));
		assertEquals("", FLB_JsonUtil.getJSONCode("{\"code\":0}"));
		assertEquals("", FLB_JsonUtil.getJSONData("[broken"));
		// analyzeJsonObject accepts an object followed by other text, and returns null for broken
		// text and for an array.
		assertEquals(2, FLB_JsonUtil.analyzeJsonObject("{\"a\":2} trailing").optInt("a"));
		assertNull(FLB_JsonUtil.analyzeJsonObject("{broken"));
		assertNull(FLB_JsonUtil.analyzeJsonObject("[1]"));

		// AnyalyXMLData returns the trimmed text of the response element. A response spanning
		// lines, or no response element, gives "".
		assertEquals("a b", FLB_JsonUtil.AnyalyXMLData("<x><response> a b </response></x>", ""));
		assertEquals("", FLB_JsonUtil.AnyalyXMLData("<response>a\nb</response>", ""));
		assertEquals("", FLB_JsonUtil.AnyalyXMLData("no response", ""));

		// The test expects tag names to match regardless of case, a later tag to overwrite an
		// earlier one (HRET 0 replaces hret 1) and unknown tags to be skipped. A mismatched
		// closing tag or empty input gives null.
		MelroRioLoginBean user = FLB_JsonUtil.ParseLoginXmlElements(
				"<response><hret>1</hret><UID>7</UID><nickname>n</nickname><HRET>0</HRET><other>x</other></response>");
		assertEquals("0", user.getHret());
		assertEquals("7", user.getUid());
		assertEquals("n", user.getNickname());
		assertNull(FLB_JsonUtil.ParseLoginXmlElements("<response><hret>0</hret></wrong>"));
		assertNull(FLB_JsonUtil.ParseLoginXmlElements(""));
	}

	@Test
	public void duePushesBecomeNotificationsOnce() {
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two minutes of main-looper time pass in two steps, and there must still be exactly one
		// notification after the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("每日礼包", shadowOf(shown.get(0)).getContentTitle().toString());
		assertEquals("今天的爱心礼包已经送到！", shadowOf(shown.get(0)).getContentText().toString());
	}

	@Test
	public void listenerRequestsReachTheirListeners() throws Exception {
		final Object[] heard = new Object[5];
		// Each listener writes its own slot of heard, so waitFor can tell when all three have
		// replied.
		MelroRioSNS.initMelroRioNewEmail(isExist -> heard[0] = isExist);
		MelroRioSNS.initMelroRioRecentRank((name, title, range) -> heard[1] = name + "|" + title + "|" + range);
		MelroRioSNS.initMelroRioSystemTimeData(time -> heard[2] = time);
		MelroRioSNS.getExistNewEmail(game);
		MelroRioSNS.getRecentRankMess(game);
		MelroRioSNS.getSystemtime(game);
		SdkTestSupport.waitFor(() -> heard[0] != null && heard[1] != null && heard[2] != null);
		assertEquals(true, heard[0]);
		assertEquals("week_score|本周排行|2026-12-14~2099-06-30", heard[1]);
		// The time arrives as text shaped like yyyy-MM-dd HH:mm:ss.
		assertTrue(((String) heard[2]).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Emptying the server's mails for this uid turns the same check into false.
		server.mails.get(MelroRioUserMess.uid).clear();
		heard[0] = null;
		MelroRioSNS.getExistNewEmail(game);
		SdkTestSupport.waitFor(() -> heard[0] != null);
		assertEquals(false, heard[0]);

		// getShareContent fills the title and target URL. The title is then cleared, so the wait
		// after setShareImageUrl only passes on a new reply, which also brings the image URL and
		// content.
		MelroRioSNS.getShareContent(game);
		SdkTestSupport.waitFor(() -> "爱的印记".equals(MelroRioUserMess.user_share_title_str));
		assertEquals("http://d.gamesdk.example/share/lovesign.html", MelroRioUserMess.user_share_target_url);
		MelroRioUserMess.user_share_title_str = null;
		MelroRioSNS.setShareImageUrl(game, "http://o.gamesdk.example/share/switch");
		SdkTestSupport.waitFor(() -> "爱的印记".equals(MelroRioUserMess.user_share_title_str));
		assertEquals("http://d.gamesdk.example/share/lovesign.png", MelroRioUserMess.user_share_image_url);
		assertEquals("一起来画下爱的印记吧！", MelroRioUserMess.user_share_content_str);

		// This call has no listener, so the test polls the server's record of uploads instead.
		MelroRioSNS.UpdateStatisConsumeData(game, "gold", "rose", 3);
		SdkTestSupport.waitFor(() -> uploaded("consumeService", "consumeName", "rose"));
	}

	@Test
	public void repliesAfterShareUrlErrorsNullsAndXmlBodies() throws Exception {
		// A switch reply after a share switch URL was set still reaches the switch listener.
		MelroRioSNS.setShareImageUrl(game, "http://o.gamesdk.example/share/switch");
		final String[] heard = new String[3];
		MelroRioSNS.initMelroRioSwitchControl((value, sdk) -> heard[0] = sdk);
		MelroRioSNS.initMelroRioKeyService((key, value) -> heard[1] = key + "=" + value);
		// XML bodies stay on for the rest of this test, and restore() turns them off afterwards.
		MelroRioHttpParams.isXmlData = true;
		MelroRioSNS.getSwitchControlService(game, true);
		MelroRioUpdateCurrency.keyService(game, "stars", 9);
		SdkTestSupport.waitFor(() -> "showFloadWindow".equals(heard[0]) && uploaded("definedKeyService", "key", "stars"));

		// A switch reply with an empty sdk field is heard once, as no switch data.
		final List<String> switches = new ArrayList<String>();
		MelroRioSNS.initMelroRioSwitchControl((value, sdk) -> switches.add(value + "|" + sdk));
		server.switchValues.put("sdk", "");
		MelroRioSNS.getSwitchControlService(game, true);
		SdkTestSupport.waitFor(() -> !switches.isEmpty());
		// The list holds a single entry with both values null, so an empty sdk field is reported
		// as missing data, not as an empty string.
		assertEquals(List.of("null|null"), switches);
		server.switchValues.put("sdk", "showFloadWindow");

		// A share value with fewer than four parts changes nothing; an empty last part is kept.
		failingHits.set(0);
		MelroRioSNS.setShareImageUrl(game, "http://127.0.0.1:" + failingServer() + "/share/short");
		SdkTestSupport.waitFor(() -> failingHits.get() == 1);
		Thread.sleep(1500); // the reply reaches the SDK a second after the request
		// Runs whatever the short reply posted to the main thread, so that it cannot be mistaken
		// for the result of the next request.
		shadowOf(Looper.getMainLooper()).idle();
		MelroRioSNS.setShareImageUrl(game, "http://127.0.0.1:" + failingServer() + "/share/blank");
		// Title "t" shows the four-part value was applied; its empty last part becomes empty
		// content.
		SdkTestSupport.waitFor(() -> "t".equals(MelroRioUserMess.user_share_title_str));
		assertEquals("", MelroRioUserMess.user_share_content_str);

		// A reply with hret 1: the mail check of an unknown user says no mail.
		final Boolean[] mail = { null };
		MelroRioSNS.initMelroRioNewEmail(isExist -> mail[0] = isExist);
		// The real uid is saved and put back, so the rest of the test runs as the logged-in user.
		String uid = MelroRioUserMess.uid;
		MelroRioUserMess.uid = "99999";
		MelroRioSNS.getExistNewEmail(game);
		SdkTestSupport.waitFor(() -> mail[0] != null);
		assertEquals(false, mail[0]);
		MelroRioUserMess.uid = uid;

		// No reply at all: the time listener hears null.
		MelroRioSNS.initMelroRioSystemTimeData(time -> heard[2] = time == null ? "null" : time);
		// With COMMON_URL pointing at the failing server, every request gets 503, and the time
		// listener hears null once the sends give up.
		MelroRioHttpParams.COMMON_URL = "http://127.0.0.1:" + failingServer() + "/asns/spi/";
		MelroRioSNS.getSystemtime(game);
		SdkTestSupport.waitFor(() -> heard[2] != null);
		assertEquals("null", heard[2]);
	}

	@Test
	public void uploadsReachTheServerOnlyWithAUid() throws Exception {
		// Three uploads of different kinds; the wait checks two of them by service name and one
		// field value.
		MelroRioUpdateCurrency currency = MelroRioUpdateCurrency.getInstance(game);
		currency.updateCurrency(game, 1, 2, 3, 4, 5, 6, 7, 8);
		currency.updateCollectRankRecord(game, 520, "love_score");
		MelroRioUpdateCurrency.UploadChargedata(game, "gift", 6);
		SdkTestSupport.waitFor(() -> uploaded("userUpdateCurrencyService", "gold8", "8")
				&& uploaded("chargeService", "consumeId", "gift"));
		Reply rank = new Reply();
		// Posting a rankService request directly confirms the score was recorded. The reply holds
		// it inside an escaped JSON string, hence the backslashes.
		DownloadTaskManager.getInstance(game).addDownloadTask(MelroRioHttpParams.COMMON_URL + "rankService",
				MelroRioHttpParams.getRequestPostBody(game, "", new String[][] { { "uid", MelroRioUserMess.uid },
						{ "titleInfo", "false" }, { "lastInfo", "false" }, { "rankDefinedName", "love_score" } }),
				rank, false);
		SdkTestSupport.waitFor(() -> rank.state == 1);
		assertTrue(rank.result.contains("\\\"score\\\":520"));
		// The upload count before the uid is cleared, for the comparison at the end.
		int uploads = server.uploads.size();

		// With no uid, none of the four calls below may reach the server. Nothing marks when they
		// are done, so the test sleeps before comparing counts.
		MelroRioUserMess.uid = null;
		currency.updateCurrency(game, 1, 2, 3, 4, 5, 6, 7, 8);
		currency.updateCollectRankRecord(game, 1, "love_score");
		MelroRioUpdateCurrency.UploadChargedata(game, "gift", 6);
		MelroRioUpdateCurrency.keyService(game, "level", 12);
		Thread.sleep(1500);
		assertEquals(uploads, server.uploads.size());
	}

	@Test
	public void keyServiceUploadReachesTheRegisteredListener() throws Exception {
		final String[] heard = new String[1];
		MelroRioSNS.initMelroRioKeyService((key, value) -> heard[0] = key + "=" + value);
		MelroRioUpdateCurrency.keyService(game, "love_days", 730);
		SdkTestSupport.waitFor(() -> heard[0] != null);
		assertEquals("love_days=730", heard[0]);
		assertTrue(uploaded("definedKeyService", "value", "730"));
	}

	private boolean uploaded(String service, String field, String value) {
		// Iterates under the server object's monitor. A match needs both the service name and the
		// given field's value.
		synchronized (server) {
			for (Map<String, String> upload : server.uploads) {
				if (service.equals(upload.get("service")) && value.equals(upload.get(field))) {
					return true;
				}
			}
			return false;
		}
	}
}
