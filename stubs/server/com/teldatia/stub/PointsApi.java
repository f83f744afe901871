package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Points (积分), the points shop and the ranks. Each person has a ledger of entries {Type, Integral, IntegralRemark,
 * AddTime}: the balance is their sum, the points earned the sum of the positive ones; an exchange checks stock and
 * balance, takes the stock, books the cost as a negative entry and records the order. Ranks are computed from the
 * ledgers (the week runs Monday to Sunday). Seed: seed/points.json, whose dates count days back from today ("Ago").
 * Other areas book points through {@link #of}: e.g. the daily sign-in calls {@code add(code, "签到", 5, "每日签到")}
 * and reads the signed days with {@code days(code, "签到")}.
 */
public final class PointsApi {
	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Map<StubServer, PointsApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());
	private static final String[] POSTS = {"SM", "SA", "PT", "GR", "B", "P"};

	private final StubServer s;
	private final List<JsonObject> staff = new ArrayList<>();
	private final Map<String, List<JsonObject>> ledgers = new LinkedHashMap<>();
	private final Map<String, List<JsonObject>> orders = new LinkedHashMap<>();
	private final JsonArray goods;

	/** The points state of the server; null before it registered. */
	public static PointsApi of(StubServer s) {
		return ALL.get(s);
	}

	static void register(StubServer s) {
		PointsApi p = new PointsApi(s);
		ALL.put(s, p);
		s.onStop(() -> ALL.remove(s));
		s.api("/api/user/getIntegral", p::integral);
		s.api("/api/user/getGrpIntegralDetail", p::groups);
		s.api("/api/integral/getIngTypeLogsOfUser", p::logs);
		s.api("/api/Index/GetHisIngRank", r -> obj("Success", true, "Message", "",
				"Data", obj("RankTime", "截至" + LocalDate.now(), "RankData", p.historyRank())));
		s.api("/api/Index/GetIngRankOfPostByUserCode", r -> obj("Data", p.postRanks()));
		s.api("/api/Index/GetWeekStoreIngRankOfStoreCode", r -> obj("Success", true, "Message", "",
				"Data", obj("RankTime", week(), "RankData", p.storeRank(r.param("StoreCode")))));
		s.api("/api/Index/GetStoreJoinAward", r -> obj("Success", true, "Message", "",
				"Data", obj("RankTime", week(), "RankData", p.joinAward())));
		s.api("/api/Goods/GetGoodsList", r -> obj("Success", true, "Data", p.goods));
		s.api("/api/Goods/change", p::change);
		s.api("/api/goods/getOrderListOfUser", r -> {
			List<JsonObject> list = new ArrayList<>(p.orders.getOrDefault(key(r.param("userCode")), List.of()));
			Collections.reverse(list);
			return obj("Data", list);
		});
	}

	private PointsApi(StubServer s) {
		this.s = s;
		JsonObject seed = s.seed("points").getAsJsonObject();
		LocalDate today = LocalDate.now();
		for (JsonElement e : seed.getAsJsonArray("Staff")) {
			JsonObject p = e.getAsJsonObject();
			staff.add(p);
			List<JsonObject> ledger = new ArrayList<>();
			ledgers.put(key(p.get("UserCode").getAsString()), ledger);
			JsonArray logs = seed.getAsJsonObject("Logs").getAsJsonArray(p.get("UserCode").getAsString());
			for (int i = 0; logs != null && i < logs.size(); i++) {
				JsonArray l = logs.get(i).getAsJsonArray();
				String time = today.minusDays(l.get(3).getAsInt()).atTime(8, i % 60).format(TIME);
				ledger.add(entry(l.get(0).getAsString(), l.get(1).getAsInt(), l.get(2).getAsString(), time));
			}
		}
		goods = seed.getAsJsonArray("Goods");
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("Orders").entrySet()) {
			for (JsonElement o : e.getValue().getAsJsonArray()) {
				JsonObject order = o.getAsJsonObject();
				book(e.getKey(), order, today.minusDays(order.get("Ago").getAsInt()).atTime(12, 0));
			}
		}
		ledgers.values().forEach(l -> l.sort(Comparator.comparing((JsonObject e) -> e.get("AddTime").getAsString())));
	}

	/** Books points for the person now; returns the new balance, or -1 for an unknown person. */
	public int add(String code, String type, int integral, String remark) {
		List<JsonObject> ledger = ledgers.get(key(code));
		if (ledger == null) {
			return -1;
		}
		ledger.add(entry(type, integral, remark, LocalDateTime.now().format(TIME)));
		return balance(code);
	}

	/** The days (yyyy-MM-dd, oldest first) on which the person got points of the type. */
	public List<String> days(String code, String type) {
		List<String> days = new ArrayList<>();
		for (JsonObject e : ledgers.getOrDefault(key(code), List.of())) {
			String day = e.get("AddTime").getAsString().substring(0, 10);
			if (e.get("Type").getAsString().equals(type) && !days.contains(day)) {
				days.add(day);
			}
		}
		return days;
	}

	public int balance(String code) {
		return sum(code, e -> true);
	}

	private int sum(String code, Predicate<JsonObject> which) {
		return ledgers.getOrDefault(key(code), List.of()).stream().filter(which)
				.mapToInt(e -> e.get("Integral").getAsInt()).sum();
	}

	private static String key(String code) {
		return code == null ? "" : code.toUpperCase();
	}

	private static JsonObject entry(String type, int integral, String remark, String time) {
		JsonObject e = new JsonObject();
		e.addProperty("Type", type);
		e.addProperty("Integral", integral);
		e.addProperty("IntegralRemark", remark);
		e.addProperty("AddTime", time);
		return e;
	}

	private Object integral(Req r) {
		String code = r.param("usercode");
		return !ledgers.containsKey(key(code)) ? obj("Res", -1)
				: obj("Res", 1, "Info", obj("Integral", balance(code), "TotalIntegral", sum(code, e -> e.get("Integral").getAsInt() > 0)));
	}

	private Object groups(Req r) {
		String code = r.param("usercode");
		if (!ledgers.containsKey(key(code))) {
			return obj("Res", -1);
		}
		Map<String, Integer> byType = new LinkedHashMap<>();
		for (JsonObject e : ledgers.get(key(code))) {
			byType.merge(e.get("Type").getAsString(), e.get("Integral").getAsInt(), Integer::sum);
		}
		List<Object> details = new ArrayList<>();
		byType.forEach((type, n) -> details.add(obj("IntegralType", type, "Integral", n)));
		return obj("Result", obj("Total", balance(code), "UserCode", code, "GrpDetails", details));
	}

	/** One type's entries of the person, newest first, page counted from 0. */
	private Object logs(Req r) {
		String type = r.param("type");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject e : ledgers.getOrDefault(key(r.param("usercode")), List.of())) {
			if (e.get("Type").getAsString().equals(type)) {
				list.add(0, e);
			}
		}
		return obj("Res", ledgers.containsKey(key(r.param("usercode"))) ? 1 : -1, "Data", obj("Count", list.size(), "IngType", type,
				"IngList", StubServer.page(list, r.intParam(0, "page"), r.intParam(10, "pageSize"), 0)));
	}

	/** The person's name, head image, store and id: live from the login record for users, else from the seed. */
	private JsonObject person(JsonObject p) {
		JsonObject u = s.user(p.get("UserCode").getAsString());
		JsonObject o = u == null ? p.deepCopy() : info(u).deepCopy();
		o.add("Post", p.get("Post"));
		return o;
	}

	private int week(String code) {
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		return sum(code, e -> e.get("Integral").getAsInt() > 0
				&& !LocalDate.parse(e.get("AddTime").getAsString().substring(0, 10)).isBefore(monday));
	}

	private static String week() {
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		return monday + "至" + monday.plusDays(6);
	}

	/** The people (as {@link #person}) the filter takes, with their score in "Score", best first. */
	private List<JsonObject> ranked(Predicate<JsonObject> which, boolean weekly) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : staff) {
			JsonObject o = person(p);
			if (which.test(o)) {
				String code = o.get("UserCode").getAsString();
				o.addProperty("Score", weekly ? week(code) : sum(code, e -> e.get("Integral").getAsInt() > 0));
				list.add(o);
			}
		}
		list.sort(Comparator.comparingInt((JsonObject o) -> -o.get("Score").getAsInt()));
		return list;
	}

	private List<Object> historyRank() {
		List<Object> rows = new ArrayList<>();
		for (JsonObject o : ranked(o -> true, false)) {
			rows.add(obj("UserCode", o.get("UserCode"), "HeaderImage", o.get("HeadImage"), "RealName", o.get("UserName"),
					"Integral", o.get("Score").getAsString(), "StoreName", o.get("StoreName"), "Rank", String.valueOf(rows.size() + 1)));
		}
		return rows;
	}

	private Map<String, Object> postRanks() {
		Map<String, Object> data = obj("RankTime", week());
		for (String post : POSTS) {
			List<Object> rows = new ArrayList<>();
			for (JsonObject o : ranked(o -> o.get("Post").getAsString().equals(post), true)) {
				rows.add(obj("UserCode", o.get("UserCode"), "UserName", o.get("UserName"), "HeaderImage", o.get("HeadImage"),
						"StoreName", o.get("StoreName"), "Integral", o.get("Score"), "Rank", rows.size() + 1));
			}
			data.put(post + "Rank", rows);
		}
		return data;
	}

	private List<Object> storeRank(String storeCode) {
		List<Object> rows = new ArrayList<>();
		for (JsonObject o : ranked(o -> o.get("StoreCode").getAsString().equals(storeCode), true)) {
			rows.add(obj("StoreName", o.get("StoreName"), "StoreCode", o.get("StoreCode"), "UserId", o.get("UserId"),
					"UserName", o.get("UserName"), "Integral", o.get("Score"), "Rank", rows.size() + 1));
		}
		return rows;
	}

	/** Per store: its staff and the share of them with points this week, best share first. */
	private List<Object> joinAward() {
		Map<String, int[]> counts = new LinkedHashMap<>();
		Map<String, String> names = new LinkedHashMap<>();
		for (JsonObject o : ranked(o -> true, true)) {
			String store = o.get("StoreCode").getAsString();
			names.put(store, o.get("StoreName").getAsString());
			int[] c = counts.computeIfAbsent(store, k -> new int[2]);
			c[0]++;
			c[1] += o.get("Score").getAsInt() > 0 ? 1 : 0;
		}
		List<String> stores = new ArrayList<>(counts.keySet());
		stores.sort(Comparator.comparingDouble(k -> -(double) counts.get(k)[1] / counts.get(k)[0]));
		List<Object> rows = new ArrayList<>();
		for (String k : stores) {
			rows.add(obj("StoreCode", k, "StoreName", names.get(k), "PeopleNum", counts.get(k)[0],
					"JoinRate", Math.round(100.0 * counts.get(k)[1] / counts.get(k)[0]) + "%"));
		}
		return rows;
	}

	private JsonObject goodsItem(int id) {
		for (JsonElement g : goods) {
			for (JsonElement i : g.getAsJsonObject().getAsJsonArray("list")) {
				if (i.getAsJsonObject().get("ID").getAsInt() == id) {
					return i.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** An exchange (JifenItemEntity): Succ "1", or "0" with the reason in Message and nothing changed. */
	private Object change(Req r) {
		JsonObject o = r.json("postjson");
		String code = o == null || !o.has("UserCode") ? null : o.get("UserCode").getAsString();
		JsonArray items = o == null ? null : o.getAsJsonArray("Item");
		String receiver = o == null || !o.has("Receiver") ? "" : o.get("Receiver").getAsString().trim();
		String phone = o == null || !o.has("Telephone") ? "" : o.get("Telephone").getAsString().trim();
		String address = o == null || !o.has("Address") ? "" : o.get("Address").getAsString().trim();
		if (s.user(code) == null) {
			return fail("用户不存在");
		}
		if (items == null || items.isEmpty()) {
			return fail("请选择商品");
		}
		if (receiver.isEmpty() || !phone.matches("1\\d{10}")) {
			return fail("请填写收件人和正确的手机号");
		}
		int cost = 0;
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			JsonObject g = goodsItem(item.get("ID").getAsInt());
			int n = item.get("Counts").getAsInt();
			if (g == null || n <= 0) {
				return fail("商品不存在");
			}
			if (g.get("SurpNum").getAsInt() < n) {
				return fail(g.get("GoodsName").getAsString() + "库存不足");
			}
			if (g.get("GoodsName").getAsString().endsWith("车模") && address.isEmpty()) {
				return fail("请填写收件地址");
			}
			cost += n * g.get("Integral").getAsInt();
		}
		if (cost > balance(code)) {
			return fail("积分不足");
		}
		for (JsonElement e : items) {
			JsonObject g = goodsItem(e.getAsJsonObject().get("ID").getAsInt());
			g.addProperty("SurpNum", g.get("SurpNum").getAsInt() - e.getAsJsonObject().get("Counts").getAsInt());
		}
		book(code, o, LocalDateTime.now());
		return obj("Succ", "1", "Message", "兑换成功");
	}

	private static Object fail(String message) {
		return obj("Succ", "0", "Message", message);
	}

	/** Records the order of the exchange (Item, Receiver, Telephone, Address) and books its cost. */
	private void book(String code, JsonObject o, LocalDateTime when) {
		String time = when.format(TIME);
		List<Object> details = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray("Item")) {
			JsonObject g = goodsItem(e.getAsJsonObject().get("ID").getAsInt());
			int n = e.getAsJsonObject().get("Counts").getAsInt();
			String name = g.get("GoodsName").getAsString();
			details.add(obj("OrderImage", g.get("ImagePath"), "Status", o.has("Status") ? o.get("Status") : "待发货", "OrderName", name, "Counts", n,
					"IntegralCount", n * g.get("Integral").getAsInt(), "Receiver", o.get("Receiver"),
					"Address", o.has("Address") ? o.get("Address") : "", "Telephone", o.get("Telephone")));
			ledgers.get(key(code)).add(entry("积分兑换", -n * g.get("Integral").getAsInt(), "兑换" + name + "×" + n, time));
		}
		JsonObject order = new JsonObject();
		order.addProperty("OrderTime", time);
		order.add("OrderDetail", s.gson.toJsonTree(details));
		orders.computeIfAbsent(key(code), k -> new ArrayList<>()).add(order);
	}
}
