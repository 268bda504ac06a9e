// Stand-in for the game's server (the /yf/ addresses in Common), on 127.0.0.1 port 80: answers the
// login with the values it is started with and keeps each posted form. stubs/hosts points the
// app's server names here.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
	public static final String LOGIN = "/yf/get_tp_user_info";
	public static final String NOTICE = "/yf/get_notice";
	public static final String EVENT = "/yf/event";

	/** The forms posted to each address, oldest first. */
	public final Map<String, BlockingQueue<Map<String, String>>> posts = new HashMap<>();
	private final HttpServer server;

	/**
	 * answer: status (HTTP, default 200) and resultCode go on the login answer's top level, every
	 * other value into its resultMsg; a body value is sent as the whole answer instead.
	 */
	public GameServer(final Properties answer) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		for (final String path : new String[] { LOGIN, NOTICE, EVENT }) {
			posts.put(path, new LinkedBlockingQueue<Map<String, String>>());
			server.createContext(path, new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					Map<String, String> form = readForm(exchange);
					System.out.println("game server: " + path + " <- " + form);
					posts.get(path).add(form);
					String body = path.equals(LOGIN) ? loginAnswer(answer) : "{\"resultCode\":1001}";
					System.out.println("game server: " + path + " -> " + body);
					byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
					int status = path.equals(LOGIN) ? Integer.parseInt(answer.getProperty("status", "200")) : 200;
					exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
					OutputStream out = exchange.getResponseBody();
					out.write(bytes);
					out.close();
				}
			});
		}
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static String loginAnswer(Properties answer) {
		if (answer.containsKey("body")) {
			return answer.getProperty("body");
		}
		try {
			JSONObject msg = new JSONObject();
			for (String key : answer.stringPropertyNames()) {
				if (!key.equals("status") && !key.equals("resultCode")) {
					String value = answer.getProperty(key);
					msg.put(key, value.matches("-?\\d{1,18}") ? (Object) Long.valueOf(value) : value);
				}
			}
			return new JSONObject().put("resultCode", Integer.parseInt(answer.getProperty("resultCode", "1001")))
					.put("resultMsg", msg).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			if (pair.length() > 0) {
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
