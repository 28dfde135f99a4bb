// Stand-in for the servers that the code talks to and that can't be had here, all on 127.0.0.1:
// the game server (port 81, /api), the switcher and Weibo feed servers (port 80, /api/...) and the
// test API (port 8000, /test_api). stubs/hosts, given as -Djdk.net.hosts.file, points the code's host
// names at this machine. The switcher's answers come from stubs/switcher.properties, the feeds from
// stubs/feeds.json; the ranking and the user log are kept in memory.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renlerio.dragonquest.EncryptHelper;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	interface Answer {
		String answer(String path, Map<String, String> form) throws Exception;
	}

	private static final Map<String, JSONObject> ranks = new LinkedHashMap<String, JSONObject>();
	private static final List<JSONObject> userLog = new ArrayList<JSONObject>();

	public static void main(String[] args) throws IOException {
		serve(81, "/api", StandInServer::game);
		serve(80, "/api/", StandInServer::switcherOrFeeds);
		serve(8000, "/test_api", (path, form) -> decrypt(form.get("param")).toString());
		System.out.println("stand-in servers on 127.0.0.1:81, :80 and :8000");
	}

	private static void serve(int port, String context, Answer answer) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(context, exchange -> {
			byte[] body;
			int status = 200;
			try {
				String text = answer.answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
				if (text == null) {
					status = 404;
					text = "not set";
				}
				body = text.getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static JSONObject decrypt(String param) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptHelper.AES_KEY.getBytes(), "AES"));
		return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(param)), StandardCharsets.UTF_8));
	}

	private static synchronized String game(String path, Map<String, String> form) throws Exception {
		JSONObject request = decrypt(form.get("param"));
		String deviceId = request.optString("device_id");
		switch (request.getString("request_type")) {
		case "update_rank":
			JSONObject entry = new JSONObject();
			entry.put("device_id", deviceId);
			entry.put("nick_name", request.optString("nick_name"));
			entry.put("force_power", request.getInt("force_power"));
			entry.put("tower_level", request.getInt("tower_level"));
			ranks.put(deviceId, entry);
			return new JSONObject().put("result", "ok").put("rank", ranked().indexOf(entry) + 1).toString();
		case "get_rank":
			List<JSONObject> ranked = ranked();
			JSONArray top = new JSONArray();
			for (int i = 0; i < Math.min(10, ranked.size()); i++) {
				top.put(ranked.get(i));
			}
			JSONArray near = new JSONArray();
			int own = ranked.indexOf(ranks.get(deviceId));
			if (own >= 0) {
				for (int i = Math.min(ranked.size() - 1, own + 2); i >= Math.max(0, own - 2); i--) {
					near.put(ranked.get(i));
				}
			}
			return new JSONObject().put("top_ranks", top).put("near_ranks", near).toString();
		case "user_log":
			userLog.add(new JSONObject().put("device_id", deviceId).put("mtype", request.optString("mtype"))
					.put("message", request.optString("message")));
			return new JSONObject().put("result", "ok").put("logged", userLog.size()).toString();
		case "legal_check":
			return new JSONObject().put("result", "refused").put("legal", false).toString();
		default:
			return null;
		}
	}

	/** The kept entries by force_power, then tower_level, highest first, each with its rank set. */
	private static List<JSONObject> ranked() throws Exception {
		List<JSONObject> ranked = new ArrayList<JSONObject>(ranks.values());
		ranked.sort((a, b) -> a.optInt("force_power") != b.optInt("force_power")
				? Integer.compare(b.optInt("force_power"), a.optInt("force_power"))
				: Integer.compare(b.optInt("tower_level"), a.optInt("tower_level")));
		for (int i = 0; i < ranked.size(); i++) {
			ranked.get(i).put("rank", i + 1);
		}
		return ranked;
	}

	private static String switcherOrFeeds(String path, Map<String, String> form) throws Exception {
		String name = path.substring("/api/".length());
		if (name.startsWith("get_feeds") || name.equals("get_comments")) {
			return feeds(name, form);
		}
		Properties settings = new Properties();
		try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/switcher.properties")), StandardCharsets.UTF_8)) {
			settings.load(reader);
		}
		String app = form.getOrDefault("app_name", form.getOrDefault("package", form.get("packagename")));
		String key = form.containsKey("attrname") ? name + "." + form.get("attrname") : name;
		List<String> keys = new ArrayList<String>();
		keys.add(key);
		for (String part : new String[] { app, form.get("channel_name"), form.get("version") }) {
			if (part == null) {
				break;
			}
			key += "." + part;
			keys.add(0, key);
		}
		for (String candidate : keys) {
			if (settings.containsKey(candidate)) {
				return settings.getProperty(candidate);
			}
		}
		return form.getOrDefault("default_software_key", form.get("defaultvalue"));
	}

	private static String feeds(String name, Map<String, String> form) throws Exception {
		JSONArray posts = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/feeds.json")), StandardCharsets.UTF_8));
		if (name.equals("get_comments")) {
			JSONArray comments = null;
			for (int i = 0; i < posts.length(); i++) {
				if (String.valueOf(posts.getJSONObject(i).getLong("id")).equals(form.get("weibo_id"))) {
					comments = posts.getJSONObject(i).optJSONArray("comments");
				}
			}
			return comments == null ? "[]" : comments.toString();
		}
		long since = Long.parseLong(form.get("last_update_time"));
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (int i = 0; i < posts.length(); i++) {
			JSONObject post = posts.getJSONObject(i);
			long time = post.getLong("time");
			if (post.getString("package_name").equals(form.get("package_name"))
					&& (name.equals("get_feeds") ? time > since : time < since)) {
				chosen.add(post);
			}
		}
		chosen.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
		return new JSONObject().put("feeds", new JSONArray(chosen)).toString();
	}
}
