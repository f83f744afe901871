package com.teldatia.stub;

import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The PK battle server on {@link StubServer#pkPort()}: one JSON text frame per message, keyed by Cmd. CANPLAY
 * (monthly limit), LIN/ONL (session), GETPKUSER pairs two waiting players and sends each PK with the other and
 * the seed's questions; PKReady of both starts a round (PKBegin); each SUBMIT is scored against the seed's
 * Answer at once (SCORE to the submitter, SCOREPK to the rival); after the last round, or when the rival quits
 * (QUITGAME, then the winner's GAMEWIN) or drops (GAMEWIN sent to the winner), TIP gives each player the counts
 * and the points earned, capped per day.
 */
final class PkServer extends WebSocketServer {
	private final StubServer s;
	private final JsonObject cfg;
	private final Map<WebSocket, Player> players = new LinkedHashMap<>();
	private final CountDownLatch started = new CountDownLatch(1);
	private Player waiting;
	private int sessions;

	private static final class Player {
		final WebSocket conn;
		JsonObject user;
		Game game;
		int right;
		boolean done;
		boolean left;

		Player(WebSocket conn) {
			this.conn = conn;
		}
	}

	private static final class Game {
		final Player a, b;
		final JsonArray questions;
		final Set<Player> ready = new HashSet<>();
		final Map<String, Set<Player>> answered = new HashMap<>();

		Game(Player a, Player b, JsonArray questions) {
			this.a = a;
			this.b = b;
			this.questions = questions;
		}

		Player other(Player p) {
			return p == a ? b : a;
		}
	}

	private PkServer(StubServer s, JsonObject cfg) {
		super(new InetSocketAddress(InetAddress.getLoopbackAddress(), s.pkPort()));
		this.s = s;
		this.cfg = cfg;
		setReuseAddr(true);
	}

	static void start(StubServer s, JsonObject cfg) {
		PkServer ws = new PkServer(s, cfg);
		ws.start();
		try {
			if (!ws.started.await(10, TimeUnit.SECONDS)) {
				throw new IllegalStateException("PK server did not start on " + s.pkPort());
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// Java-WebSocket's selector can lose a write demand: when a frame is queued while it finishes flushing that
		// connection, it still sets OP_READ alone, and the frame waits for the next one. The sweep asks again.
		ScheduledExecutorService flush = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "stub-pk-flush");
			t.setDaemon(true);
			return t;
		});
		flush.scheduleWithFixedDelay(() -> {
			for (WebSocket c : ws.getConnections()) {
				if (c.isOpen() && !((WebSocketImpl) c).outQueue.isEmpty()) {
					ws.onWriteDemand(c);
				}
			}
		}, 50, 50, TimeUnit.MILLISECONDS);
		s.onStop(() -> {
			flush.shutdownNow();
			try {
				ws.stop(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		synchronized (s) {
			players.put(conn, new Player(conn));
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (s) {
			Player p = players.remove(conn);
			if (p != null) {
				leave(p);
			}
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		System.err.println("stub pk: " + ex);
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		synchronized (s) {
			Player p = players.get(conn);
			JsonObject m = JsonParser.parseString(text).getAsJsonObject();
			switch (str(m, "Cmd")) {
				case "CANPLAY":
					send(p, obj("Cmd", "CANPLAY", "Result", played(code(m.getAsJsonObject("FromUser"))) < cfg.get("MonthLimit").getAsInt() ? 1 : 0));
					break;
				case "LIN":
					p.user = m.getAsJsonObject("FromUser").deepCopy();
					p.user.addProperty("SessionID", ++sessions);
					List<JsonObject> online = new ArrayList<>();
					players.values().stream().filter(o -> o != p && o.user != null).forEach(o -> online.add(o.user));
					send(p, obj("Cmd", "ONL", "FromUser", p.user, "ONLUsers", online));
					break;
				case "GETPKUSER":
					if (p.user != null && p.game == null) {
						pair(p);
					}
					break;
				case "PKReady":
					if (p.game != null && !p.done && p.game.ready.add(p) && p.game.ready.size() == 2) {
						p.game.ready.clear();
						send(p.game.a, obj("Cmd", "PKBegin"));
						send(p.game.b, obj("Cmd", "PKBegin"));
					}
					break;
				case "SUBMIT":
					submit(p, m.getAsJsonArray("ListExamQuestion").get(0).getAsJsonObject());
					break;
				case "GAMEWIN":
					if (p.game != null) {
						tip(p);
					}
					break;
				case "QUITGAME":
					if (p.game != null && !p.done) {
						p.done = p.left = true;
						send(p, obj("Cmd", "QUITGAME"));
						if (!p.game.other(p).done) {
							send(p.game.other(p), obj("Cmd", "QUITGAME"));
						}
					}
					break;
				case "GAMEEND":
					send(p, obj("Cmd", "GAMEEND"));
					leave(p);
					p.game = null;
					break;
				default:
					break;
			}
		}
	}

	private void pair(Player p) {
		if (waiting == null || waiting == p || !waiting.conn.isOpen()) {
			waiting = p;
			return;
		}
		Game g = new Game(waiting, p, cfg.getAsJsonArray("Questions"));
		waiting = null;
		for (Player x : new Player[] {g.a, g.b}) {
			x.game = g;
			x.right = 0;
			x.done = x.left = false;
			x.user.addProperty("RightNum", 0);
			cfg.getAsJsonObject("MonthPlayed").addProperty(code(x.user), played(code(x.user)) + 1);
		}
		send(g.a, obj("Cmd", "PK", "PKUser", g.b.user, "ListExamQuestion", g.questions));
		send(g.b, obj("Cmd", "PK", "PKUser", g.a.user, "ListExamQuestion", g.questions));
	}

	/** One answer per player and question; IsFirst "1" when it was right, i.e. the RightNum sent went up. */
	private void submit(Player p, JsonObject answer) {
		Game g = p.game;
		if (g == null || p.done || !g.answered.computeIfAbsent(str(answer, "QID"), k -> new HashSet<>()).add(p)) {
			return;
		}
		boolean right = false;
		for (JsonElement q : g.questions) {
			right |= str(q.getAsJsonObject(), "QID").equals(str(answer, "QID")) && str(q.getAsJsonObject(), "Answer").equals(str(answer, "UserAnswer"));
		}
		p.right += right ? 1 : 0;
		p.user.addProperty("RightNum", p.right);
		String first = right ? "1" : "0";
		send(p, obj("Cmd", "SCORE", "FromUser", p.user, "IsFirst", first));
		Player o = g.other(p);
		if (!o.done) {
			send(o, obj("Cmd", "SCOREPK", "PKUser", p.user, "IsFirst", first));
		}
		if (g.answered.values().stream().filter(x -> x.size() == 2).count() == g.questions.size()) {
			tip(g.a);
			tip(g.b);
		}
	}

	/** The end for one player: counts from its view, and its points (right answers, a win bonus) within the day's cap. */
	private void tip(Player p) {
		if (p.done) {
			return;
		}
		p.done = true;
		Player o = p.game.other(p);
		int award = p.right * cfg.get("RightIntegral").getAsInt() + (o.left || p.right > o.right ? cfg.get("WinIntegral").getAsInt() : 0);
		int max = cfg.get("MaxIntegralOneDay").getAsInt();
		JsonObject day = cfg.getAsJsonObject("DayIntegral");
		int today = day.has(code(p.user)) ? day.get(code(p.user)).getAsInt() : 0;
		int gained = Math.max(0, Math.min(award, max - today));
		boolean exceeded = today + award > max;
		day.addProperty(code(p.user), today + gained);
		JsonObject u = p.user.deepCopy();
		u.addProperty("Integral", gained);
		u.addProperty("MaxIntegralOneDay", String.valueOf(max));
		u.addProperty("IsDayIngExceed", exceeded);
		u.addProperty("DayIngTip", exceeded ? "今日PK积分已达上限" + max + "分，本次获得" + gained + "积分" : "本次PK获得" + gained + "积分");
		send(p, obj("Cmd", "TIP", "FromUser", u, "PKUser", o.user, "FromUserRightNum", p.right, "PKUserRightNum", o.right));
	}

	/** A player leaves (GAMEEND or closed socket): a rival still playing wins (GAMEWIN, then TIP). */
	private void leave(Player p) {
		if (waiting == p) {
			waiting = null;
		}
		if (p.game == null || p.done) {
			return;
		}
		p.done = p.left = true;
		Player o = p.game.other(p);
		if (!o.done) {
			send(o, obj("Cmd", "GAMEWIN"));
			tip(o);
		}
	}

	private int played(String code) {
		JsonObject m = cfg.getAsJsonObject("MonthPlayed");
		return m.has(code) ? m.get(code).getAsInt() : 0;
	}

	private static String code(JsonObject user) {
		return str(user, "userCode").toUpperCase();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private void send(Player p, Object msg) {
		if (p != null && p.conn.isOpen()) {
			p.conn.send(s.gson.toJson(msg));
		}
	}
}
