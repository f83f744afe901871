package com.teldatia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the company's backend: the bootstrap reply, the HTTP API under {@link #API} and files under
 * {@link #FILES}, on 127.0.0.1. State lives in memory, fresh from the seed files on every start.
 * <p>
 * Use: {@code StubServer s = StubServer.start(0); Config.ELNGET_ONLINE = s.bootstrapUrl(); ... s.stop();}
 * (also set {@code Config.WebAPIURL = s.apiUrl(); Config.PKServer = s.pkUrl();}, the app's fallbacks).
 * Alone: {@code java com.teldatia.stub.StubServer [port]}, run from the project root; it prints the URLs.
 * <p>
 * Adding an area:
 * <ol>
 * <li>Write {@code XxxApi.java} here: {@code final class XxxApi { static void register(StubServer s) {...} }}.
 * In it load the area's state from its own seed, e.g. {@code JsonArray posts = s.seed("xxx").getAsJsonObject()
 * .getAsJsonArray("Posts");} (or {@code s.seed("xxx", MyData.class)}) and keep it in locals or fields of an
 * object the handlers capture, so each server has its own state. Register each path as the app's
 * {@code Config} spells it: {@code s.api("/api/Xxx/List", r -> ...)} (under WebAPIURL) or {@code s.route(path, h)}
 * (absolute). Paths match exactly but ignore case; GET and POST both reach the handler; a path registered
 * twice fails at start.</li>
 * <li>Add its seed file {@code stubs/server/seed/xxx.json} (JSON; the text {@code ${BASE}} becomes
 * {@link #baseUrl()}). Per-user data of the area goes there keyed by UserCode, not into users.json.</li>
 * <li>Add {@code XxxApi::register} to {@link #AREAS}: the one shared line.</li>
 * </ol>
 * A handler gets a {@link Req}: {@code r.param("usercode")} (query or url-encoded form, name as the caller
 * spells it; {@code r.param("page", "Page")} takes the first present), {@code r.intParam(1, "page")},
 * {@code r.json("postjson")} (a form field holding JSON), {@code r.user()} (the seed user named by the
 * usercode/UserCode/userCode param or by UserCode inside postjson; null if none), {@code r.body()}.
 * It returns any object, which goes out as JSON with Gson ({@link #obj} builds a map in key order:
 * {@code return obj("Res", 1, "Data", list);}), or a {@link Reply}: {@code Reply.text}, {@code Reply.bytes},
 * {@code Reply.file}, {@code Reply.status}. Handlers run one at a time under this server's lock; other
 * threads touching state (a socket server) synchronize on the StubServer too.
 * <p>
 * Helpers: {@link #users()}/{@link #user(String)} (seed/users.json: each record is the Login reply minus
 * {@code Res}, plus server-only keys starting with "_", e.g. {@code _Password}), {@link #info(JsonObject)}
 * (its UserInfo), {@link #page}, {@link #zip}, {@link #publish} (serve bytes under /files/ and get the URL;
 * files in seed/files/ are served there too, with Content-Length and Range), {@link #fileUrl},
 * {@link #onStop} (close what the area opened), {@link #pkPort()} (the port reserved for the PK
 * WebSocket server that {@link #pkUrl()} announces).
 */
public final class StubServer {
	/** The areas, one line each. */
	private static final List<Consumer<StubServer>> AREAS = List.of(
			LoginApi::register,
			IndexApi::register, CourseApi::register,
			SettingsApi::register, PointsApi::register,
			PracticeApi::register,
			ForumApi::register,
			StudyApi::register,
			TrainingApi::register,
			CourseCenterApi::register,
			NewsApi::register);

	/** Bootstrap paths: Config.ELNGET_ONLINE and ELNGET_OFFLINE. */
	public static final String ELNGET = "/ServiceURL/api/ServiceAPI/ELNGet";
	public static final String ELNGET_TEST = "/ServiceURL_test/api/ServiceAPI/ELNGet";
	/** The WebAPIURL path that the Config paths are appended to. */
	public static final String API = "/webapi";
	public static final String FILES = "/files/";

	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	public final Path seedDir;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, byte[]> published = new ConcurrentHashMap<>();
	private final List<Runnable> stops = new ArrayList<>();
	private final int pkPort;
	private final List<JsonObject> users = new ArrayList<>();
	private final boolean log = Boolean.getBoolean("stub.log");

	/** Starts on the port (0 = a free one). The seed dir is -Dstub.seed or stubs/server/seed of the working dir. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private StubServer(int port) throws IOException {
		seedDir = Paths.get(System.getProperty("stub.seed", "stubs/server/seed")).toAbsolutePath();
		if (!Files.isDirectory(seedDir)) {
			throw new IllegalStateException("no seed dir " + seedDir + " (run from the project root or set -Dstub.seed)");
		}
		InetAddress lo = InetAddress.getLoopbackAddress();
		try (ServerSocket s = new ServerSocket(0, 0, lo)) {
			pkPort = s.getLocalPort();
		}
		http = HttpServer.create(new InetSocketAddress(lo, port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::dispatch);
		for (JsonElement u : seed("users").getAsJsonArray()) {
			users.add(u.getAsJsonObject());
		}
		for (Consumer<StubServer> area : AREAS) {
			area.accept(this);
		}
		http.start();
	}

	public void stop() {
		List<Runnable> r = new ArrayList<>(stops);
		Collections.reverse(r);
		r.forEach(Runnable::run);
		http.stop(0);
		pool.shutdownNow();
	}

	public void onStop(Runnable r) {
		stops.add(r);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public String bootstrapUrl() {
		return baseUrl() + ELNGET;
	}

	/** The WebAPIURL: no trailing slash. */
	public String apiUrl() {
		return baseUrl() + API;
	}

	public int pkPort() {
		return pkPort;
	}

	public String pkUrl() {
		return "ws://127.0.0.1:" + pkPort;
	}

	public String fileUrl(String name) {
		return baseUrl() + FILES + name;
	}

	public void api(String path, Handler h) {
		route(API + path, h);
	}

	public void route(String path, Handler h) {
		if (routes.putIfAbsent(path.toLowerCase(Locale.ROOT), h) != null) {
			throw new IllegalStateException("route registered twice: " + path);
		}
	}

	/** Serves the bytes at /files/NAME from now on and returns that URL. */
	public String publish(String name, byte[] data) {
		published.put(name, data);
		return fileUrl(name);
	}

	/** seed/NAME.json parsed afresh, with ${BASE} replaced by the base URL. */
	public JsonElement seed(String name) {
		try {
			String text = new String(Files.readAllBytes(seedDir.resolve(name + ".json")), StandardCharsets.UTF_8);
			return JsonParser.parseString(text.replace("${BASE}", baseUrl()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public <T> T seed(String name, Type type) {
		return gson.fromJson(seed(name), type);
	}

	public List<JsonObject> users() {
		return users;
	}

	/** The user whose UserCode is the code, ignoring case; null if none. */
	public JsonObject user(String code) {
		for (JsonObject u : users) {
			if (info(u).get("UserCode").getAsString().equalsIgnoreCase(code)) {
				return u;
			}
		}
		return null;
	}

	public static JsonObject info(JsonObject user) {
		return user.getAsJsonObject("UserInfo");
	}

	/** A map of the key/value pairs in order, for JSON replies. */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Page number page (counted from firstPage) of size items; empty past the end. */
	public static <T> List<T> page(List<T> all, int page, int size, int firstPage) {
		int from = Math.max(0, (page - firstPage) * size);
		return from >= all.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A zip of the entries (name to content), in their order. */
	public static byte[] zip(Map<String, byte[]> entries) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				z.putNextEntry(new ZipEntry(e.getKey()));
				z.write(e.getValue());
				z.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private void dispatch(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		Reply reply;
		try {
			if (path.startsWith(FILES)) {
				reply = file(path.substring(FILES.length()));
			} else {
				Handler h = routes.get(path.toLowerCase(Locale.ROOT));
				if (h == null) {
					System.err.println("stub: no route for " + ex.getRequestMethod() + " " + path);
					reply = Reply.status(404, "no route " + path);
				} else {
					Req r = new Req(this, ex);
					Object o;
					synchronized (this) {
						o = h.handle(r);
					}
					reply = o instanceof Reply ? (Reply) o : Reply.json(gson.toJson(o));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, e.toString());
		}
		if (log) {
			System.err.println("stub: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
		}
		try {
			reply.send(ex);
		} catch (IOException ignored) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	private Reply file(String name) {
		byte[] data = published.get(name);
		if (data != null) {
			return Reply.bytes(data, Reply.typeOf(name));
		}
		Path p = seedDir.resolve("files").resolve(name).normalize();
		return p.startsWith(seedDir.resolve("files")) && Files.isRegularFile(p) ? Reply.file(p) : Reply.status(404, "no file " + name);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("bootstrap (Config.ELNGET_ONLINE): " + s.bootstrapUrl());
		System.out.println("WebAPIURL: " + s.apiUrl() + "  PKServer: " + s.pkUrl());
	}
}
