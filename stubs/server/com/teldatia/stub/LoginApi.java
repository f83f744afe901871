package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonObject;

/**
 * Bootstrap (ELNGet: the server's own addresses) and sign-in (Config.LOGIN). Users: seed/users.json, loaded by
 * StubServer. The app names the course database after UserCode and after the login name, so a UserCode is
 * the login name in upper case.
 */
final class LoginApi {
	static void register(StubServer s) {
		StubServer.Handler elnGet = r -> obj("WebAPIURL", s.apiUrl(), "PKServer", s.pkUrl(),
				"AndroidDownLoadURL", s.fileUrl("Elearning.apk"), "AndroidDownLoadXMLURL", s.fileUrl("version.xml"));
		s.route(StubServer.ELNGET, elnGet);
		s.route(StubServer.ELNGET_TEST, elnGet);
		s.api("/api/login", r -> login(s, r));
	}

	/** Res 1 with the user's Login fields, or Res -1 for an unknown name or a wrong password. */
	private static Object login(StubServer s, Req r) {
		String name = r.param("username");
		JsonObject u = name == null ? null : s.user(name);
		if (u == null || !u.get("_Password").getAsString().equals(r.param("password"))) {
			return obj("Res", -1);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("Res", 1);
		u.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> reply.add(e.getKey(), e.getValue().deepCopy()));
		reply.addProperty("InviSucc", invite(s, u, r.param("inviCode")));
		return reply;
	}

	/** The invite code is the inviter's UserId: 0 none given, 1 taken, -1 no such user, 2 invited before. */
	private static int invite(StubServer s, JsonObject u, String code) {
		if (code == null || code.isEmpty()) {
			return 0;
		}
		if (u.has("_InvitedBy")) {
			return 2;
		}
		for (JsonObject o : s.users()) {
			if (o != u && info(o).get("UserId").getAsString().equals(code)) {
				u.addProperty("_InvitedBy", info(o).get("UserCode").getAsString());
				return 1;
			}
		}
		return -1;
	}
}
