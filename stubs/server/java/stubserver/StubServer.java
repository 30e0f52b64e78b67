/*
 * STAND-IN, not part of the app: a small replacement for the app's data server, for runs and tests
 * here. It serves the files in stubs/data on 127.0.0.1, shaped as the app's parsers read them:
 * the configuration (AppConfig), series and team lists, match lists by series and by team,
 * scorecards, commentary, points tables, news, the live-TV feed and its hash, team and league
 * images, and the notification register/unregister calls.
 *
 * Settings (system properties): stub.port (default 8765), stub.clockShiftMs (default 0, shifts the
 * server's clock), stub.appUpdateVersion (default: the data file's, 1, the installed version).
 * A test can also start/stop it, shift its clock and turn the configuration's ads on through this
 * class.
 */
package stubserver;

import com.lornetia.cricket.util.UrlBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request is logged first; then any reqid (or, when absent, requestid) query value is put
 * back into digit order by decodeToken and refused with 409 and the clock header if it cannot be
 * parsed or lies more than ten minutes from now(), which is the machine time plus the adjustable
 * shift. Accepted requests go to route, which reads stubs/data files with {base} replaced by
 * baseUrl(), filters matches.json, re-encodes configuration URLs through
 * UrlBuilder.hexEncodeCentered, or draws a 48-pixel PNG cached per image path; a null body becomes
 * 404 and any exception becomes 500. Only one instance is held in running: start stops the
 * previous one before binding the new port. The register and unregister calls maintain a shared id
 * list that tests read back as copies.
 */
public final class StubServer {

	/** Header that carries the server's clock (milliseconds) on every answer and on a refusal. */
	public static final String TIMESTAMP_HEADER = "Server-CurTimestamp";
	/** Status of a request refused for its time token. */
	public static final int TOKEN_REFUSED = 409;
	/** A token further than this from the server's clock is refused. */
	public static final long MAX_SKEW_MS = 10 * 60 * 1000L;

	/** Configuration keys whose URL AppConfig reads through AppUtils.decodeHex. */
	private static final String[] ENCODED_KEYS = { "teamlogo", "leaguelogo", "leaguelogoinverse", "allteamu",
			"allseriesu", "rteamu", "uteamu", "rseriesu", "useriesu", "scorcardu", "commentryu", "pturl", "cd",
			"cdnewuser", "tabcd", "trakercd", "cm" };

	private static StubServer running;

	private final HttpServer http;
	private final File dataDir;
	private volatile long clockShiftMs;
	/** versionCode offered in the configuration's "appupdate" instead of the data file's. */
	private final Integer appUpdateVersion = Integer.getInteger("stub.appUpdateVersion");
	/** Whether the configuration turns ads on ("tad" 1, and "itad" naming every screen's interstitial). */
	private volatile boolean adsOn;
	private volatile long lastRequestAt;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> refused = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> registeredIds = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<String, byte[]>());

	private StubServer(int port, long clockShiftMs, File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.clockShiftMs = clockShiftMs;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server with the stub.port and stub.clockShiftMs settings. */
	public static synchronized StubServer start() throws IOException {
		return start(Integer.getInteger("stub.port", 8765), Long.getLong("stub.clockShiftMs", 0L));
	}

	public static synchronized StubServer start(int port, long clockShiftMs) throws IOException {
		if (running != null)
			running.stop();
		running = new StubServer(port, clockShiftMs, new File("stubs/data"));
		return running;
	}

	public synchronized void stop() {
		http.stop(0);
		if (running == this)
			running = null;
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start();
		System.out.println("stub server on " + server.baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void setClockShiftMs(long shift) {
		clockShiftMs = shift;
	}

	/** Serves the configuration with ads on (the data file has them off). */
	public void setAdsOn(boolean on) {
		adsOn = on;
	}

	/** The server's clock: the machine's time plus the shift. */
	public long now() {
		return System.currentTimeMillis() + clockShiftMs;
	}

	/** Paths (with query) of every request, in order of arrival. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** Requests refused for their time token. */
	public List<String> getRefused() {
		synchronized (refused) {
			return new ArrayList<String>(refused);
		}
	}

	/** Registration ids currently registered through /register (and not unregistered). */
	public List<String> getRegisteredIds() {
		synchronized (registeredIds) {
			return new ArrayList<String>(registeredIds);
		}
	}

	public long getLastRequestAt() {
		return lastRequestAt;
	}

	/** Inverse of UrlBuilder.encodeRequestId: puts the middle-out digits back in order. */
	static long decodeToken(String token) {
		int n = token.length();
		int mid = n / 2;
		char[] digits = new char[n];
		int k = 0;
		for (int i = 0; i <= mid; i++) {
			int minus = mid - i;
			int plus = mid + i;
			if (minus == plus) {
				digits[minus] = token.charAt(k++);
			} else {
				if (minus >= 0)
					digits[minus] = token.charAt(k++);
				if (plus < n)
					digits[plus] = token.charAt(k++);
			}
		}
		return Long.parseLong(new String(digits));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			lastRequestAt = System.currentTimeMillis();
			requests.add(path + (ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : ""));
			long serverTime = now();
			String token = query.containsKey("reqid") ? query.get("reqid") : query.get("requestid");
			if (token != null && !tokenAccepted(token, serverTime)) {
				refused.add(path);
				ex.getResponseHeaders().set(TIMESTAMP_HEADER, Long.toString(serverTime));
				send(ex, TOKEN_REFUSED, "text/plain", "time token refused".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = route(path, query);
			if (body == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			ex.getResponseHeaders().set(TIMESTAMP_HEADER, Long.toString(serverTime));
			send(ex, 200, path.startsWith("/img/") ? "image/png" : "application/json; charset=UTF-8", body);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static boolean tokenAccepted(String token, long serverTime) {
		try {
			return Math.abs(decodeToken(token) - serverTime) <= MAX_SKEW_MS;
		} catch (Exception e) {
			return false;
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery == null)
			return params;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				params.put(key, value);
			}
		}
		return params;
	}

	/** The answer's body for a path, or null for a record this server doesn't hold. */
	private byte[] route(String path, Map<String, String> query) throws Exception {
		String[] p = path.substring(1).split("/");
		if (path.equals("/config"))
			return utf8(config());
		if (path.equals("/series"))
			return file("series.json");
		if (path.equals("/teams"))
			return file("teams.json");
		if (path.equals("/matches"))
			return utf8(matches(null, null, null).toString());
		if (p.length == 3 && p[0].equals("series") && hasRecord("series.json", p[1])) {
			if (p[2].equals("recent"))
				return utf8(matches("seriesid", p[1], false).toString());
			if (p[2].equals("upcoming"))
				return utf8(matches("seriesid", p[1], true).toString());
			if (p[2].equals("points"))
				return file("standings/" + p[1] + ".json");
		}
		if (p.length == 3 && p[0].equals("team") && hasRecord("teams.json", p[1])) {
			if (p[2].equals("recent"))
				return utf8(matches("team", p[1], false).toString());
			if (p[2].equals("upcoming"))
				return utf8(matches("team", p[1], true).toString());
		}
		if (p.length == 2 && p[0].equals("scorecard"))
			return file("scorecard/" + p[1] + ".json");
		if (p.length == 2 && p[0].equals("commentary"))
			return file("commentary/" + p[1] + ".json");
		if (path.equals("/news"))
			return file("news/categories.json");
		if (path.equals("/news/getlist"))
			return file("news/list-" + query.get("id") + ".json");
		if (path.equals("/news/getdeatils"))
			return file("news/story-" + query.get("id") + ".txt");
		if (path.equals("/livetv/data"))
			return file("livetv.json");
		if (path.equals("/livetv/hash")) {
			byte[] feed = file("livetv.json");
			return feed == null ? null : utf8(md5(feed));
		}
		if (p.length >= 2 && p[0].equals("img"))
			return image(path);
		if (path.equals("/appcontent"))
			return new byte[0];
		if (path.equals("/register") && query.get("regId") != null) {
			registeredIds.add(query.get("regId"));
			return new byte[0];
		}
		if (path.equals("/unregister") && query.get("regId") != null) {
			registeredIds.remove(query.get("regId"));
			return new byte[0];
		}
		return null;
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** A data file with "{base}" replaced by this server's address; null when there is none. */
	private byte[] file(String name) throws IOException {
		String text = text(name);
		return text == null ? null : utf8(text);
	}

	private String text(String name) throws IOException {
		if (name.contains(".."))
			return null;
		File f = new File(dataDir, name);
		if (!f.isFile())
			return null;
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl());
	}

	private boolean hasRecord(String listFile, String id) throws Exception {
		JSONArray list = new JSONArray(text(listFile));
		for (int i = 0; i < list.length(); i++) {
			if (id.equals(list.getJSONObject(i).optString("id")))
				return true;
		}
		return false;
	}

	/**
	 * The configuration, its URL templates pointing at this server and encoded the way AppConfig
	 * reads them (the inverse of AppUtils.decodeHex).
	 */
	private String config() throws Exception {
		JSONObject config = new JSONObject(text("config.json"));
		for (String key : ENCODED_KEYS) {
			if (config.has(key))
				config.put(key, UrlBuilder.hexEncodeCentered(config.getString(key)));
		}
		// an item's own link is read plain when it starts with "http", decoded otherwise
		JSONArray items = config.optJSONArray("c");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			for (String key : new String[] { "u", "mt" }) {
				String url = item.optString(key);
				if (!url.isEmpty() && !url.startsWith("http"))
					item.put(key, UrlBuilder.hexEncodeCentered(url));
			}
		}
		if (appUpdateVersion != null && config.has("appupdate"))
			config.getJSONObject("appupdate").put("curVersion", appUpdateVersion.intValue());
		if (adsOn)
			config.put("tad", 1).put("itad", "123456");
		return config.toString();
	}

	/**
	 * Matches of matches.json. With a key, only those of that series or team ("team" matches
	 * either side); upcoming picks upcoming matches, or those live and ended when false.
	 */
	private JSONArray matches(String key, String id, Boolean upcoming) throws Exception {
		JSONArray all = new JSONArray(text("matches.json"));
		JSONArray picked = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			boolean ofRecord = key == null || ("team".equals(key)
					? id.equals(m.optString("teamaid")) || id.equals(m.optString("teambid"))
					: id.equals(m.optString(key)));
			boolean isUpcoming = "1".equals(m.optString("upcomming"));
			if (ofRecord && (upcoming == null || upcoming == isUpcoming))
				picked.put(m);
		}
		return picked;
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	/** A small solid square PNG for any image name, its colour taken from the name. */
	private byte[] image(String path) throws IOException {
		byte[] png = images.get(path);
		if (png == null) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			float hue = (path.hashCode() & 0xffff) / 65536f;
			int rgb = Color.HSBtoRGB(hue, 0.6f, 0.8f);
			for (int y = 0; y < 48; y++)
				for (int x = 0; x < 48; x++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
			images.put(path, png);
		}
		return png;
	}
}
