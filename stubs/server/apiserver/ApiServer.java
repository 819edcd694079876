/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on port 80 of
 * the loopback address that stubs/hosts gives the app's API hosts (the JVM reads it through
 * -Djdk.net.hosts.file). It speaks the app's three request formats on /api.php (an XML methodCall
 * holding Base64 JSON; raw Base64 JSON naming its "method"; GET ?q=Base64 JSON), answers from its
 * state (stubs/api-server-state.json, then kept in memory) and serves the files its replies point
 * at (/download/<name>, /icon/<name>). The feedback reply list is encrypted with the key the app
 * derives from its own seed file. Sign checks are skipped.
 * The tests' runner starts it and keeps the package out of Robolectric's sandboxes, so tests and
 * server share this one class; its accessors take and give JDK types only.
 */
package apiserver;

import com.evmeria.android.guestfeedback.net.KeyEncoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

	/** The IV with which GuestFeedbackActivity decrypts the reply list. */
	private static final byte[] REPLY_IV = "gcsbbisagoodfath".getBytes(StandardCharsets.US_ASCII);

	private static JSONObject state;

	private static boolean started;

	private ApiServer() {
	}

	/** Starts the server once per JVM, with the state from the data file. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		reset();
		try {
			final HttpServer server = HttpServer.create(
					new InetSocketAddress(InetAddress.getByName("api.service.example"), 80), 50);
			server.createContext("/", ApiServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "apiserver");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes the daemon flag of the thread that starts it.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (Exception e) {
			throw new IllegalStateException("the API server stand-in cannot start", e);
		}
		started = true;
	}

	/** Back to the state in the data file; forgets everything received. */
	public static synchronized void reset() {
		try {
			state = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-server-state.json")),
					StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read the server state", e);
		}
	}

	/** Sets one of the product_info values, e.g. prd_version. */
	public static synchronized void setProductInfo(String key, String value) throws JSONException {
		state.optJSONObject("product_info").put(key, value);
	}

	/** product_upgrade: "recommend" offers the update, anything else requires it. */
	public static synchronized void setUpgradeKind(String kind) throws JSONException {
		state.put("product_upgrade", kind);
	}

	/** Adds a server message (msg_type msg, webopen or download); returns its msg_id. */
	public static synchronized String addPushMessage(String type, String title, String msg, String targetUrl) throws JSONException {
		JSONArray messages = state.getJSONArray("push_msg");
		String id = String.valueOf(messages.length() + 1);
		messages.put(new JSONObject().put("msg_id", id).put("msg", msg).put("msg_title", title)
				.put("target_url", targetUrl).put("msg_type", type).put("create_ts", now()));
		return id;
	}

	/** Adds a team reply to every device's feedback; returns its reply_id. */
	public static synchronized String addTeamReply(String content) throws JSONException {
		JSONArray replies = state.getJSONArray("replies");
		String id = String.valueOf(replies.length() + 1);
		replies.put(new JSONObject().put("reply_id", id).put("reply_content", content).put("create_ts", now()));
		return id;
	}

	/** A copy of a list in the state: devices, feedback, replies, push_msg, products or requests. */
	public static synchronized List<Map<String, String>> list(String name) throws JSONException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		JSONArray array = state.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				row.put(key, item.optString(key));
			}
			rows.add(row);
		}
		return rows;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("/api.php".equals(path)) {
				api(ex, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim());
			} else if (path.startsWith("/download/")) {
				download(ex, path.substring("/download/".length()));
			} else if (path.startsWith("/icon/")) {
				icon(ex, path.substring("/icon/".length()));
			} else {
				send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex, String body) throws Exception {
		String query = ex.getRequestURI().getRawQuery();
		String method = null;
		String base64;
		if (query != null && query.startsWith("q=")) {
			base64 = URLDecoder.decode(query.substring(2), "UTF-8");
		} else if (body.startsWith("<")) {
			method = between(body, "<methodName>", "</methodName>");
			base64 = between(body, "<string>", "</string>");
		} else {
			base64 = body;
		}
		JSONObject params = new JSONObject(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8));
		if (method == null) {
			method = params.optString("method");
		}
		String reply;
		synchronized (ApiServer.class) {
			state.getJSONArray("requests").put(new JSONObject().put("method", method)
					.put("device_id", params.optString("device_id")).put("time", now()));
			reply = answer(method, params);
		}
		if ("aps.getGuestbookReplyList".equals(method)) {
			send(ex, 200, "text/plain", encryptReply(reply).getBytes(StandardCharsets.US_ASCII));
		} else {
			send(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String answer(String method, JSONObject params) throws JSONException {
		JSONObject reply = new JSONObject();
		if ("ichinese.preload".equals(method)) {
			reply.put("product_info", state.get("product_info"));
			reply.put("product_upgrade", state.get("product_upgrade"));
			reply.put("push_msg", state.get("push_msg"));
		} else if ("aps.getProductList".equals(method)) {
			reply.put("products", state.get("products"));
		} else if ("aps.regDevice".equals(method)) {
			params.remove("sign");
			state.getJSONArray("devices").put(params.put("reg_time", now()));
			reply.put("retcode", "0");
		} else if ("aps.guestbook".equals(method)) {
			state.getJSONArray("feedback").put(new JSONObject().put("device_id", params.optString("device_id"))
					.put("message", params.optString("message")).put("age", params.optString("age"))
					.put("create_ts", now()));
			reply.put("retcode", "0");
		} else if ("aps.getGuestbookReplyList".equals(method)) {
			// Newest first: the app reverses the list before it stores it.
			JSONArray replies = state.getJSONArray("replies");
			JSONArray newestFirst = new JSONArray();
			for (int i = replies.length() - 1; i >= 0; i--) {
				newestFirst.put(replies.get(i));
			}
			reply.put("retcode", 0).put("replys", newestFirst);
		} else {
			reply.put("retcode", "-1").put("msg", "unknown method " + method);
		}
		return reply.toString();
	}

	/** Base64(AES/CBC/NoPadding(key = the app's skey, text padded with spaces to 16 bytes)). */
	private static String encryptReply(String plain) throws Exception {
		String seed = new String(Files.readAllBytes(Paths.get("src/main/res/raw/seed_3005.txt")),
				StandardCharsets.UTF_8);
		String skey = KeyEncoder.encode(seed.replace("\n", ""));
		byte[] text = plain.getBytes(StandardCharsets.UTF_8);
		byte[] padded = Arrays.copyOf(text, (text.length + 15) / 16 * 16);
		Arrays.fill(padded, text.length, padded.length, (byte) ' ');
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(skey.getBytes(StandardCharsets.US_ASCII), "AES"),
				new IvParameterSpec(REPLY_IV));
		return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
	}

	private static void download(HttpExchange ex, String name) throws IOException {
		int size;
		synchronized (ApiServer.class) {
			size = state.optJSONObject("downloads").optInt(name, -1);
		}
		if (size < 0) {
			send(ex, 404, "text/plain", name.getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] data = new byte[size];
		Arrays.fill(data, (byte) name.hashCode());
		send(ex, 200, "application/vnd.android.package-archive", data);
	}

	private static void icon(HttpExchange ex, String name) throws IOException {
		String rgb;
		synchronized (ApiServer.class) {
			rgb = state.optJSONObject("icons").optString(name, null);
		}
		if (rgb == null) {
			send(ex, 404, "text/plain", name.getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(Integer.parseInt(rgb, 16)));
		g.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	private static String between(String s, String open, String close) {
		int start = s.indexOf(open) + open.length();
		return s.substring(start, s.indexOf(close, start)).trim();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
