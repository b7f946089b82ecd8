package stubserver;

import com.melrorio.sdk.MelroRioHttpParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the social SDK's game server (o./t./d.gamesdk.example, which stubs/hosts maps to
 * this machine), listening on 127.0.0.1:80. It decodes each body as MelroRioHttpParams sends it
 * (Base64 of DES; JSON or &lt;args&gt; XML), keeps users, mails, rank records, key-values and
 * currency in memory, and answers from that state and from gamesdk-data.json beside it. Replies
 * are JSON arrays of {"name", "value"} pairs; userLoginService answers in XML.
 */
public class GameSdkServer implements HttpHandler {
	public static final String DATA_FILE = "stubs/server/gamesdk-data.json";
	public static final String IMAGE_FILE = "stubs/server/android-moregame.png";
	private static final String SERVICE_PATH = "/asns/spi/";
	private static GameSdkServer instance;

	private final JSONObject data;
	private int nextGuestUid;
	/** Users by uid; guests also by device id. */
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> guests = new HashMap<String, JSONObject>();
	/** Each user's mails, by uid; a new user gets the data file's mails. */
	public final Map<String, List<JSONObject>> mails = new HashMap<String, List<JSONObject>>();
	/** The rank titles; tests may change them. */
	public final List<JSONObject> rankTitles = new ArrayList<JSONObject>();
	/** The switch reply's value and sdk fields; tests may change them. */
	public final Map<String, String> switchValues = new HashMap<String, String>();
	private final List<JSONObject> rankRecords = new ArrayList<JSONObject>();
	/** What the uploads stored: currency, charges, consumes and keys, each with its uid. */
	public final List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();

	private GameSdkServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8));
		nextGuestUid = data.getInt("firstGuestUid");
		JSONArray titles = data.getJSONArray("rankTitles");
		for (int i = 0; i < titles.length(); i++) {
			rankTitles.add(titles.getJSONObject(i));
		}
		JSONObject switchData = data.getJSONObject("switch");
		switchValues.put("value", switchData.getString("value"));
		switchValues.put("sdk", switchData.getString("sdk"));
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			addUser(accounts.getJSONObject(i));
		}
	}

	/** Starts the server once and gives it. */
	public static synchronized GameSdkServer start() throws Exception {
		if (instance == null) {
			instance = new GameSdkServer();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", instance);
			server.start();
		}
		return instance;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/download/demo/android-moregame.png")) {
				reply(exchange, "image/png", Files.readAllBytes(new File(IMAGE_FILE).toPath()));
				return;
			}
			Map<String, String> args = decodeBody(readAll(exchange.getRequestBody()));
			String service = path.startsWith(SERVICE_PATH) ? path.substring(SERVICE_PATH.length()) : "";
			String text = answer(service, args);
			reply(exchange, service.equals("adService") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
					text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private String answer(String service, Map<String, String> args) throws JSONException {
		String uid = args.get("uid");
		if (uid != null && !users.containsKey(uid)) {
			return pairs("hret", "1", "detail", "用户不存在").toString();
		}
		switch (service) {
		case "loginService":
			return login(args.get("deviceId")).toString();
		case "userLoginService":
			return accountLogin(args.get("account"), args.get("password"));
		case "systemNoticeService":
			return pairs("hret", "0", "list", data.getJSONArray("pushes").toString()).toString();
		case "userMailListService":
			return pairs("hret", "0", "list", new JSONArray(mails.get(uid)).toString()).toString();
		case "rankService":
			return rank(args).toString();
		case "rankCollectRecordService":
			rankRecords.add(new JSONObject().put("uid", uid).put("nickname", users.get(uid).getString("nickname"))
					.put("score", Long.parseLong(args.get("score"))).put("rankDefinedName", args.get("rankDefinedName")));
			return pairs("hret", "0", "detail", "上传成功").toString();
		case "userUpdateCurrencyService":
		case "chargeService":
		case "consumeService":
			args.put("service", service);
			uploads.add(args);
			return pairs("hret", "0", "detail", "上传成功").toString();
		case "definedKeyService":
			args.put("service", service);
			uploads.add(args);
			return pairs("hret", "0", "key", args.get("key"), "value", Long.parseLong(args.get("value"))).toString();
		case "switchService":
			return pairs("hret", "0", "value", switchValues.get("value"), "sdk", switchValues.get("sdk")).toString();
		case "systemTimeService":
			return pairs("hret", "0", "date", now()).toString();
		case "SystemShareService": {
			JSONObject share = data.getJSONObject("share");
			return pairs("hret", "0", "url", share.getString("url"), "picture", share.getString("picture"), "title",
					share.getString("title"), "content", share.getString("content")).toString();
		}
		case "adService":
			return moreGamesPage();
		default: {
			// Every other address is a share switch: the image, link, title and text in one value.
			JSONObject share = data.getJSONObject("share");
			String value = share.getString("picture") + "[|]" + share.getString("url") + "[|]"
					+ share.getString("title") + "[|]" + share.getString("content");
			return pairs("hret", "0", "value", value).toString();
		}
		}
	}

	private JSONObject addUser(JSONObject user) throws JSONException {
		users.put(user.getString("uid"), user);
		List<JSONObject> userMails = new ArrayList<JSONObject>();
		JSONArray dataMails = data.getJSONArray("mails");
		for (int i = 0; i < dataMails.length(); i++) {
			userMails.add(dataMails.getJSONObject(i));
		}
		mails.put(user.getString("uid"), userMails);
		return user;
	}

	/** The guest user of the device, created on its first login. */
	private JSONArray login(String deviceId) throws JSONException {
		String device = deviceId == null ? "" : deviceId;
		JSONObject user = guests.get(device);
		if (user == null) {
			String uid = String.valueOf(nextGuestUid++);
			user = addUser(new JSONObject().put("uid", uid).put("username", "guest" + uid).put("nickname", "游客" + uid)
					.put("passport", UUID.randomUUID().toString().replace("-", "")));
			guests.put(device, user);
		}
		return pairs("hret", "0", "detail", "登录成功", "uid", user.getString("uid"), "username",
				user.getString("username"), "nickname", user.getString("nickname"), "passport",
				user.getString("passport"), "sex", "0", "bindMail", "", "integral", 0);
	}

	private String accountLogin(String account, String password) throws JSONException {
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject user = accounts.getJSONObject(i);
			if (user.getString("account").equals(account) && user.getString("password").equals(password)) {
				return "<response><hret>0</hret><uid>" + user.getString("uid") + "</uid><passport>"
						+ UUID.randomUUID().toString().replace("-", "") + "</passport><nickname>"
						+ user.getString("nickname") + "</nickname><detail>登录成功</detail><date>" + now()
						+ "</date></response>";
			}
		}
		return "<response><hret>1</hret><detail>账号或密码错误</detail></response>";
	}

	private JSONArray rank(Map<String, String> args) throws JSONException {
		if ("true".equals(args.get("titleInfo"))) {
			JSONArray titles = new JSONArray();
			for (JSONObject title : rankTitles) {
				titles.put(new JSONObject().put("rankDefinedName", title.getString("rankDefinedName")).put("name",
						title.getString("name")));
			}
			return pairs("hret", "0", "list", titles.toString());
		}
		if ("true".equals(args.get("lastInfo"))) {
			// The rank that ends soonest among those not yet ended.
			String today = now().substring(0, 10);
			JSONObject nearest = null;
			for (JSONObject title : rankTitles) {
				String end = title.getString("end");
				if (end.compareTo(today) >= 0 && (nearest == null || end.compareTo(nearest.getString("end")) < 0)) {
					nearest = title;
				}
			}
			if (nearest == null) {
				return pairs("hret", "1", "detail", "暂无排行榜");
			}
			return pairs("hret", "0", "rankDefinedName", nearest.getString("rankDefinedName"), "name",
					nearest.getString("name"), "range", nearest.getString("start") + "~" + nearest.getString("end"));
		}
		String name = args.get("rankDefinedName");
		boolean known = false;
		for (JSONObject title : rankTitles) {
			known |= title.getString("rankDefinedName").equals(name);
		}
		if (!known) {
			return pairs("hret", "1", "detail", "排行榜不存在");
		}
		// One score per user: the sum of the user's records, or by default the highest.
		Map<String, JSONObject> best = new LinkedHashMap<String, JSONObject>();
		for (JSONObject record : rankRecords) {
			if (!record.getString("rankDefinedName").equals(name)) {
				continue;
			}
			JSONObject row = best.get(record.getString("uid"));
			long score = record.getLong("score");
			if (row == null) {
				best.put(record.getString("uid"), new JSONObject().put("uid", record.getString("uid"))
						.put("nickname", record.getString("nickname")).put("score", score));
			} else {
				row.put("score", "sum".equals(args.get("method")) ? row.getLong("score") + score
						: Math.max(row.getLong("score"), score));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(best.values());
		rows.sort((a, b) -> Long.compare(b.optLong("score"), a.optLong("score")));
		JSONArray list = new JSONArray();
		for (int i = 0; i < rows.size(); i++) {
			list.put(rows.get(i).put("rank", i + 1));
		}
		return pairs("hret", "0", "list", list.toString());
	}

	private String moreGamesPage() throws JSONException {
		StringBuilder page = new StringBuilder("<html><body><h3>更多游戏</h3><ul>");
		JSONArray games = data.getJSONArray("moreGames");
		for (int i = 0; i < games.length(); i++) {
			JSONObject game = games.getJSONObject(i);
			page.append("<li><a href=\"").append(game.getString("url")).append("\">").append(game.getString("name"))
					.append("</a></li>");
		}
		return page.append("</ul></body></html>").toString();
	}

	/** Name and value pairs as the SDK's parsers read them. */
	private static JSONArray pairs(Object... namesAndValues) throws JSONException {
		JSONArray reply = new JSONArray();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			reply.put(new JSONObject().put("name", namesAndValues[i]).put("value", namesAndValues[i + 1]));
		}
		return reply;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The fields of a body: Base64 of DES, holding JSON or &lt;args&gt; XML; none for an empty body. */
	static Map<String, String> decodeBody(byte[] body) throws Exception {
		Map<String, String> args = new HashMap<String, String>();
		if (body.length == 0) {
			return args;
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(MelroRioHttpParams.DES_KEY.getBytes(StandardCharsets.UTF_8))));
		String text = new String(cipher.doFinal(Base64.getDecoder().decode(new String(body, StandardCharsets.UTF_8).trim())),
				StandardCharsets.UTF_8);
		if (text.startsWith("<args>")) {
			Matcher element = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(text);
			while (element.find()) {
				args.put(element.group(1), element.group(2).replace("&lt;", "<").replace("&gt;", ">")
						.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&"));
			}
		} else {
			JSONObject json = new JSONObject(text);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				args.put(key, json.getString(key));
			}
		}
		return args;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
