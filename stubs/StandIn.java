// Stand-in for the social network's sign-in and REST server. Run from the repository's root:
// java stubs/StandIn.java (serves localhost:8765 from stubs/accounts.txt).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;

public class StandIn {
	static final int PORT = 8765;
	static final String[] COUNTS = {"messages", "pokes", "shares", "friend_requests", "group_invites", "event_invites"};
	static List<String[]> accounts = new ArrayList<>();
	static Map<String, String[]> tokens = new HashMap<>(), owners = new HashMap<>();
	static Map<String, String> secrets = new HashMap<>();
	static String apiKey, appSecret;
	static MessageDigest md5;
	static int counter;

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Path.of("stubs/accounts.txt")))
			if (!line.startsWith("#")) accounts.add(line.split("\\|", -1));
		String[] app = accounts.remove(0);
		apiKey = app[0];
		appSecret = app[1];
		md5 = MessageDigest.getInstance("MD5");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/login", StandIn::login);
		server.createContext("/restserver.php", StandIn::rest);
		server.createContext("/pictures/", x -> reply(x, Files.readAllBytes(
				Path.of("stubs").resolve(Path.of(x.getRequestURI().getPath()).getFileName()))));
		server.start();
		System.out.println("Stand-in serving http://localhost:" + PORT);
	}

	// Issues a new 32-hex token for a matching auth token and secret.
	static void login(HttpExchange x) throws IOException {
		Map<String, String> p = form(x);
		for (String[] a : accounts)
			if (a[0].equals(p.get("auth_token")) && a[1].equals(p.get("secret"))) {
				String token = md5(a[0] + a[1] + ++counter);
				tokens.put(token, a);
				x.getResponseHeaders().add("Set-Cookie", "uid=" + a[2] + "; Path=/");
				reply(x, token.getBytes());
				return;
			}
		reply(x, "Wrong auth token or secret".getBytes());
	}

	// Checks key, token or session and sig, then answers the method.
	static void rest(HttpExchange x) throws IOException {
		Map<String, String> p = form(x);
		String method = p.get("method"), sig = p.remove("sig"), key = p.get("session_key");
		boolean getSession = "auth.getSession".equals(method);
		String[] account = getSession ? tokens.get(p.get("auth_token")) : owners.get(key);
		List<String> pairs = new ArrayList<>();
		p.forEach((k, v) -> pairs.add(k + "=" + v));
		Collections.sort(pairs);
		String body = null;
		if (!apiKey.equals(p.get("api_key")) || account == null) {
			body = error("Unknown API key, token or session");
		} else if (!md5(String.join("", pairs) + (getSession ? appSecret : secrets.get(key))).equals(sig)) {
			body = error("Incorrect signature");
		} else if (getSession) {
			key = md5("key" + ++counter);
			String secret = md5("secret" + counter);
			owners.put(key, account);
			secrets.put(key, secret);
			body = tag("result", tag("session_key", key) + tag("uid", account[2]) + tag("secret", secret));
		} else if ("users.getLoggedInUser".equals(method)) {
			body = tag("users_getLoggedInUser_response", account[2]);
		} else if ("users.getInfo".equals(method)) {
			for (String[] a : accounts)
				if (a[2].equals(p.get("uids")))
					body = tag("users_getInfo_response", tag("name", a[3]) + tag("status", a[4])
							+ tag("pic", a[5].isEmpty() ? "" : "http://localhost:" + PORT + "/pictures/" + a[5]));
		} else if ("notifications.get".equals(method)) {
			StringBuilder counts = new StringBuilder();
			for (int i = 0; i < COUNTS.length; i++) counts.append(tag(COUNTS[i], account[6 + i]));
			body = tag("notifications_get_response", counts.toString());
		}
		reply(x, (body == null ? error("Unknown method or uid") : body).getBytes());
	}

	static Map<String, String> form(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(x.getRequestBody().readAllBytes()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return p;
	}

	static String md5(String s) {
		return HexFormat.of().formatHex(md5.digest(s.getBytes()));
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	static String error(String message) {
		// The real REST server's error_response also carries an error_code element; this stub
		// sends only error_msg.
		return tag("error_response", tag("error_msg", message));
	}

	static void reply(HttpExchange x, byte[] body) throws IOException {
		x.sendResponseHeaders(200, body.length);
		x.getResponseBody().write(body);
		x.close();
	}
}
