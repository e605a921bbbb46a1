/*
 * Stand-in for the app's PHP backend (/vids/include/ on www.app-backend.example and
 * www.videosite.example) and for YouTube's oEmbed and thumbnail pages, which can't be had here.
 * It keeps users, videos, ratings and comments in memory and listens on 127.0.0.1:80;
 * stubs/hosts points the app's host names at it. YouTube titles come from stubs/videos.txt.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers every request from one synchronized handler, which first merges the query string and the
 * form body into one parameter map. Paths under /vids/include/ go to a switch that reads or
 * changes the in-memory users and videos. /oembed looks up a title by the video ID found in the
 * url parameter, and /vi/<id>/0.jpg serves a thumbnail only for IDs that have a title; every other
 * path gets 404. Videos get the pids "1", "2", "3" in the order they are added. An unknown userid
 * or pid falls back to a fresh default record rather than failing, so reading it gives "Anonymous"
 * and empty lists.
 */
public class BackendServer {

	static final String PHOTO_URL = "http://www.videosite.example/vids/include/photo.png";
	static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/)([\\w-]+)");

	static class User {
		String nickname = "Anonymous";
		String aboutMe = "";
	}

	static class Video {
		String link;
		String userid;
		List<Float> ratings = new ArrayList<>();
		List<String[]> comments = new ArrayList<>();
	}

	private static boolean started;
	//A TEST SETS THIS TO CUT THE APP OFF: EACH REQUEST IS THEN DROPPED UNANSWERED
	public static volatile boolean unreachable;
	private final Map<String, String> titles = new HashMap<>();
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, Video> videos = new LinkedHashMap<>();

	//ONCE PER JVM
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		BackendServer backend = new BackendServer();
		for (String line : Files.readAllLines(Paths.get("stubs/videos.txt"))) {
			String[] idTitle = line.split(" ", 2);
			backend.titles.put(idTitle[0], idTitle[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", backend::handle);
		server.start();
		started = true;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		if (unreachable) {
			exchange.close();
			return;
		}
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("/vids/include/")) {
				backend(exchange, path.substring("/vids/include/".length()), params);
			} else if (path.equals("/oembed")) {
				String title = titles.get(videoId(params.get("url")));
				if (title == null) {
					send(exchange, 404, "text/plain", "Not Found".getBytes());
				} else {
					// Replies with only a title, while YouTube's oEmbed JSON also carries fields
					// such as author_name, html and thumbnail_url.
					sendJson(exchange, new JSONObject().put("title", title));
				}
			} else if (path.matches("/vi/[\\w-]+/0\\.jpg") && titles.containsKey(path.split("/")[2])) {
				send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/thumbnail.png")));
			} else {
				send(exchange, 404, "text/plain", "Not Found".getBytes());
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes());
		}
	}

	private void backend(HttpExchange exchange, String page, Map<String, String> p) throws IOException, JSONException {
		JSONObject reply = new JSONObject().put("success", 1);
		switch (page) {
		case "generate.php":
			users.putIfAbsent(p.get("userid"), new User());
			break;
		case "addurl.php": {
			Video video = new Video();
			video.link = p.get("url");
			video.userid = p.get("userid");
			videos.put(String.valueOf(videos.size() + 1), video);
			break;
		}
		case "links.php":
			reply.put("products", products(null));
			break;
		case "comments.php": {
			JSONArray products = new JSONArray();
			for (String[] comment : video(p.get("pid")).comments) {
				products.put(new JSONObject().put("nickname", user(comment[0]).nickname).put("comment", comment[1]));
			}
			reply.put("products", products);
			break;
		}
		case "addcomment.php":
			video(p.get("pid")).comments.add(new String[] { p.get("userid"), p.get("comment") });
			break;
		case "addrating.php":
			video(p.get("pid")).ratings.add(Float.parseFloat(p.get("rating")));
			break;
		case "videodata.php":
			reply.put("user", userJson(video(p.get("pid")).userid));
			break;
		case "profile.php":
			if (!users.containsKey(p.get("userid"))) {
				reply.put("success", 0);
				break;
			}
			reply.put("user", userJson(p.get("userid"))).put("products", products(p.get("userid")));
			break;
		case "editprofile.php": {
			User user = users.computeIfAbsent(p.get("userid"), id -> new User());
			user.nickname = p.get("nickname");
			user.aboutMe = p.get("about_me");
			break;
		}
		case "photo.png":
			send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/photo.png")));
			return;
		default:
			send(exchange, 404, "text/plain", "Not Found".getBytes());
			return;
		}
		sendJson(exchange, reply);
	}

	//EVERY VIDEO, OR THOSE ADDED BY ONE USER
	private JSONArray products(String byUser) throws JSONException {
		JSONArray products = new JSONArray();
		for (Map.Entry<String, Video> entry : videos.entrySet()) {
			Video video = entry.getValue();
			if (byUser != null && !byUser.equals(video.userid)) {
				continue;
			}
			Object rating = JSONObject.NULL;
			if (!video.ratings.isEmpty()) {
				float sum = 0;
				for (float r : video.ratings) {
					sum += r;
				}
				rating = Math.round(sum / video.ratings.size());
			}
			products.put(new JSONObject().put("link", video.link).put("pid", entry.getKey())
					.put("rating", rating).put("nickname", user(video.userid).nickname));
		}
		return products;
	}

	private JSONObject userJson(String userid) throws JSONException {
		User user = user(userid);
		return new JSONObject().put("userid", userid).put("nickname", user.nickname)
				.put("about_me", user.aboutMe).put("url", PHOTO_URL);
	}

	private User user(String userid) {
		return users.getOrDefault(userid, new User());
	}

	private Video video(String pid) {
		Video video = videos.get(pid);
		return video != null ? video : new Video();
	}

	static String videoId(String link) {
		Matcher m = VIDEO_ID.matcher(link == null ? "" : link);
		return m.find() ? m.group(1) : null;
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
		send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
