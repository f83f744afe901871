package com.teldatia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request to the stand-in server: its parameters (query and url-encoded form body) and body. */
public final class Req {
	public final StubServer server;
	public final HttpExchange ex;
	private final byte[] body;
	private final Map<String, String> params = new LinkedHashMap<>();

	Req(StubServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.ex = ex;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		parse(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			parse(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void parse(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	public String method() {
		return ex.getRequestMethod();
	}

	public byte[] body() {
		return body;
	}

	public Map<String, String> params() {
		return params;
	}

	/** The value of the first of the names present (names exactly as the caller spells them); null if none. */
	public String param(String... names) {
		for (String n : names) {
			if (params.containsKey(n)) {
				return params.get(n);
			}
		}
		return null;
	}

	public int intParam(int def, String... names) {
		String v = param(names);
		return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
	}

	/** The JSON object held in the field (e.g. "postjson"); null if the field is absent. */
	public JsonObject json(String field) {
		String v = param(field);
		return v == null ? null : JsonParser.parseString(v).getAsJsonObject();
	}

	public <T> T json(String field, Class<T> type) {
		String v = param(field);
		return v == null ? null : server.gson.fromJson(v, type);
	}

	/** The usercode/UserCode/userCode param, else UserCode/usercode inside postjson; null if none. */
	public String userCode() {
		String code = param("usercode", "UserCode", "userCode");
		if (code == null && param("postjson") != null) {
			JsonElement p = JsonParser.parseString(param("postjson"));
			JsonObject o = p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
			JsonElement c = o.has("UserCode") ? o.get("UserCode") : o.get("usercode");
			code = c == null || c.isJsonNull() ? null : c.getAsString();
		}
		return code;
	}

	/** The seed user of {@link #userCode()}; null if none. */
	public JsonObject user() {
		String code = userCode();
		return code == null ? null : server.user(code);
	}
}
