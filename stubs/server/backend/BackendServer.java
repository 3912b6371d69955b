/*
 * Stand-in for the app's health-service back end, which can't be had here: a small working server on
 * the JDK's own HTTP server, bound to this machine. Its data (users, booking numbers, banner files,
 * the current version) is data.properties beside it; uploaded avatars go to a temporary folder.
 * Run from the project folder: java stubs/server/backend/BackendServer.java [port]
 * Then point the app at it: -Dsikerul.mainUrl=http://127.0.0.1:PORT/Sikerul/
 * and -Dsikerul.checkVersion=http://127.0.0.1:PORT/checkVersion
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	static final Path DIR = Paths.get("stubs/server/backend");
	static final String[] USER_FIELDS = { "userLoginName", "userTrueName", "interfaceLoginName", "interfaceScore" };

	/** The data file as loaded; the user fields change as the app uses the server. */
	public final Properties data = new Properties();
	final Map<String, LocalDate> signIns = new HashMap<>();
	final Path uploads = Files.createTempDirectory("sikerul-uploads");
	final HttpServer server;

	public BackendServer(int port) throws IOException {
		try (Reader reader = Files.newBufferedReader(DIR.resolve("data.properties"), StandardCharsets.UTF_8)) {
			data.load(reader);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Sikerul/", this::handle);
		server.createContext("/checkVersion", exchange -> send(exchange, 200, data.getProperty("version") + "|"
				+ data.getProperty("versionDetail") + "|" + mainUrl(exchange) + data.getProperty("versionFile")));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("back-end stand-in: http://127.0.0.1:" + backend.port() + "/Sikerul/");
	}

	void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/Sikerul/".length());
		Map<String, byte[]> form = parseMultipart(exchange);
		String userId = field(form, "entity.userId");
		switch (name) {
		case "userLoginMobile":
			String found = null;
			for (String id : data.getProperty("users").split(",")) {
				if (value(id, "userLoginName").equals(field(form, "entity.userLoginName"))
						&& value(id, "userPassword").equals(field(form, "entity.userPassword"))) {
					found = id;
				}
			}
			send(exchange, 200, found == null ? failure("用户名或密码错误！") : success(found));
			break;
		case "showUserInfoById":
			send(exchange, 200, isUser(userId) ? success(userId) : failure("用户不存在！"));
			break;
		case "updateUserHeadImage":
			if (!isUser(userId) || !form.containsKey("file")) {
				send(exchange, 200, failure("上传失败，缺少用户或图片！"));
				break;
			}
			String fileName = "avatar_" + userId + "_" + System.currentTimeMillis() + ".jpg";
			Files.write(uploads.resolve(fileName), form.get("file"));
			data.setProperty("user." + userId + ".filePath", "upload/" + fileName);
			send(exchange, 200, success(userId));
			break;
		case "signIn":
			userId = query(exchange, "userId");
			if (!isUser(userId)) {
				send(exchange, 200, failure("用户不存在！"));
			} else if (LocalDate.now().equals(signIns.get(userId))) {
				send(exchange, 200, failure("您今天已经签到过了！"));
			} else {
				signIns.put(userId, LocalDate.now());
				send(exchange, 200, "{\"success\":true,\"message\":\"签到成功！\"}");
			}
			break;
		case "showIndexImg":
			StringBuilder files = new StringBuilder();
			for (String banner : data.getProperty("banners").split(",")) {
				files.append(files.length() == 0 ? "" : ",").append("{\"filePath\":").append(quote(banner)).append('}');
			}
			send(exchange, 200, "{\"jsonFiles\":[" + files + "]}");
			break;
		case "showYYPhone":
			send(exchange, 200, "{\"success\":true,\"message\":" + quote(data.getProperty("phones")) + "}");
			break;
		default:
			sendFile(exchange, name);
		}
	}

	void sendFile(HttpExchange exchange, String name) throws IOException {
		Path file = name.startsWith("upload/") ? uploads.resolve(name.substring(7)) : DIR.resolve(name);
		if (name.contains("..") || !(name.startsWith("files/") || name.startsWith("upload/")) || !Files.isRegularFile(file)) {
			send(exchange, 404, "not found");
			return;
		}
		send(exchange, 200, Files.readAllBytes(file));
	}

	boolean isUser(String userId) {
		return userId != null && data.containsKey("user." + userId + ".userLoginName");
	}

	String value(String userId, String field) {
		return data.getProperty("user." + userId + "." + field, "");
	}

	public String success(String userId) {
		StringBuilder user = new StringBuilder("{\"userId\":").append(quote(userId));
		for (String field : USER_FIELDS) {
			user.append(",\"").append(field).append("\":").append(quote(value(userId, field)));
		}
		String key = value(userId, "interfaceKey");
		user.append(",\"interfaceResult\":").append(key.isEmpty() ? "null" : "{\"key\":" + quote(key) + "}");
		user.append(",\"jsonFile\":{\"filePath\":").append(quote(value(userId, "filePath"))).append("}}");
		return "{\"success\":true,\"entity\":" + user + "}";
	}

	static String failure(String message) {
		return "{\"success\":false,\"message\":" + quote(message) + "}";
	}

	/** A JSON string, or null for an empty value. */
	static String quote(String value) {
		if (value == null || value.isEmpty()) {
			return "null";
		}
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	static String mainUrl(HttpExchange exchange) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/Sikerul/";
	}

	static String query(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getQuery();
		Matcher matcher = Pattern.compile("(?:^|&)" + Pattern.quote(name) + "=([^&]*)").matcher(query == null ? "" : query);
		return matcher.find() ? matcher.group(1) : null;
	}

	static String field(Map<String, byte[]> form, String name) {
		return form.containsKey(name) ? new String(form.get(name), StandardCharsets.UTF_8) : null;
	}

	/** The parts of a multipart/form-data body by name; empty for any other body. */
	static Map<String, byte[]> parseMultipart(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = new HashMap<>();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(buffer);
		}
		if (!type.startsWith("multipart/form-data") || !boundary.find()) {
			return parts;
		}
		// ISO-8859-1 maps each byte to one char, so parts can be cut as text and turned back into bytes.
		String body = buffer.toString(StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
			if (name.find()) {
				String content = part.substring(headerEnd + 4, part.length() - 2);
				parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	static void send(HttpExchange exchange, int status, String text) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
