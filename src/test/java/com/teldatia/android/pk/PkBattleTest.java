package com.teldatia.android.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldatia.android.R;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.ui.pk.BaseSocketActivity;
import com.teldatia.android.ui.pk.PKMainActivityNew;
import com.teldatia.android.ui.pk.PersonalMatchedActivity;
import com.teldatia.android.ui.pk.PersonalPracListActivity;
import com.teldatia.android.ui.pk.PersonalPracMulvActivity;
import com.teldatia.android.ui.pk.PkAloneActivity;
import com.teldatia.android.ui.pk.PkPacResultActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The arena menu and PK battles against a second player that speaks the protocol from this test. */
public class PkBattleTest extends PkAreaTest {
	private Rival rival;

	/** The other player: logs in, waits to be paired, answers wrong as soon as the app has answered. */
	static final class Rival extends WebSocketClient {
		final List<JsonObject> got = new CopyOnWriteArrayList<>();
		private final String code;
		private JsonArray questions;
		private int round;

		Rival(String url, String code) throws Exception {
			super(new URI(url));
			this.code = code;
		}

		void cmd(String cmd, String... kv) {
			JsonObject m = new JsonObject();
			m.addProperty("Cmd", cmd);
			JsonObject u = new JsonObject();
			u.addProperty("userCode", code);
			u.addProperty("nickName", "阿五");
			m.add("FromUser", u);
			for (int i = 0; i < kv.length; i += 2) m.addProperty(kv[i], kv[i + 1]);
			send(m.toString());
		}

		@Override
		public void onOpen(ServerHandshake h) {
			cmd("CANPLAY");
		}

		@Override
		public void onMessage(String text) {
			JsonObject m = JsonParser.parseString(text).getAsJsonObject();
			got.add(m);
			switch (m.get("Cmd").getAsString()) {
				case "CANPLAY": cmd("LIN", "LINType", "1"); break;
				case "ONL": cmd("GETPKUSER"); break;
				case "PK": questions = m.getAsJsonArray("ListExamQuestion"); cmd("PKReady"); break;
				case "PKBegin": round++; break;
				case "SCORE": if (round < questions.size()) cmd("PKReady"); break;
				case "SCOREPK":
					JsonObject answer = questions.get(round - 1).getAsJsonObject().deepCopy();
					answer.addProperty("UserAnswer", "X");
					JsonObject m2 = new JsonObject();
					m2.addProperty("Cmd", "SUBMIT");
					JsonArray list = new JsonArray();
					list.add(answer);
					m2.add("ListExamQuestion", list);
					send(m2.toString());
					break;
				case "QUITGAME": cmd("GAMEWIN"); break;
				default: break;
			}
		}

		JsonObject last(String cmd) {
			for (int i = got.size() - 1; i >= 0; i--) if (got.get(i).get("Cmd").getAsString().equals(cmd)) return got.get(i);
			return null;
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}

	@Before
	public void playMusic() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void closeSockets() throws Exception {
		if (rival != null) rival.closeBlocking();
		if (BaseSocketActivity.mConnection != null) BaseSocketActivity.mConnection.disconnect();
		BaseSocketActivity.mConnection = null;
	}

	/** The number of PK messages of this command that reached the screens. */
	private static long received(String cmd) {
		return shadowOf((Application) context()).getBroadcastIntents().stream()
				.filter(i -> BroadcastAction.ACTION_PK_GETMSG_SUCCESS.equals(i.getAction()))
				.filter(i -> i.getStringExtra("msg").contains("\"Cmd\":\"" + cmd + "\"")).count();
	}

	/** The rival waits; the app's matching screen is paired with it and hands over to the game screen. */
	private PkAloneActivity battle() throws Exception {
		rival = new Rival(server.pkUrl(), "WANGWU");
		rival.connectBlocking();
		waitFor("rival online", () -> rival.last("ONL") != null);
		PKMainActivityNew menu = start(PKMainActivityNew.class);
		click(menu, R.id.user_pk_img);
		PersonalMatchedActivity m = follow(menu, PersonalMatchedActivity.class);
		assertEquals("小张", ((TextView) m.findViewById(R.id.pk_tv_user_name)).getText().toString());
		PkAloneActivity pk = await(m, PkAloneActivity.class);
		assertEquals("匹配成功", ((TextView) m.findViewById(R.id.pk_tv_rival_hint)).getText().toString());
		assertEquals("阿五", ((TextView) pk.findViewById(R.id.pk_tv_rival_name)).getText().toString());
		return pk;
	}

	/** Round n: waits for PKBegin, lets the 7 locked seconds pass and taps the option row. */
	private static void answer(PkAloneActivity pk, int n, int rowId, String title) {
		waitFor("PKBegin " + n, () -> received("PKBegin") == n);
		pass(7);
		assertEquals(n + ": " + title, ((TextView) pk.findViewById(R.id.pk_tv_title)).getText().toString());
		assertTrue(pk.findViewById(rowId).isEnabled());
		click(pk, rowId);
		waitFor("round " + n + " scored", () -> received("SCOREPK") == n);
	}

	@Test
	public void arenaOpensEachEntry() {
		login();
		PKMainActivityNew menu = start(PKMainActivityNew.class);
		assertTrue(shown(menu).contains("竞技场"));
		click(menu, R.id.user_prac_img);
		follow(menu, PersonalPracMulvActivity.class);
		click(menu, R.id.user_exam_img);
		follow(menu, PersonalPracListActivity.class);
		click(menu, R.id.user_pk_img);
		assertEquals(PersonalMatchedActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/** Login says this user may not PK: the menu shows the server's message; a user at the monthly limit is turned away. */
	@Test
	public void pkRefusedByLoginOrMonthlyLimit() {
		login("WANGWU", "888888");
		PKMainActivityNew menu = start(PKMainActivityNew.class);
		click(menu, R.id.user_pk_img);
		assertEquals("当前版本不能PK", lastToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
		login("LISI", "654321");
		PersonalMatchedActivity m = start(PersonalMatchedActivity.class);
		waitFor("refusal", m::isFinishing);
		assertEquals("本月PK已达到最高20次", lastToast());
	}

	/** Three rounds all won: the server scores each answer, the result screen shows the win and the points earned. */
	@Test
	public void battleWonOverThreeRounds() throws Exception {
		login();
		PkAloneActivity pk = battle();
		answer(pk, 1, R.id.pk_rl_relOne, "会员积分可以抵扣现金吗？");
		answer(pk, 2, R.id.pk_rl_relThree, "退货须在几天内办理？");
		answer(pk, 3, R.id.pk_rl_relOne, "陈列商品应标明价格。");
		PkPacResultActivity r = await(pk, PkPacResultActivity.class);
		assertEquals("你赢了", ((TextView) r.findViewById(R.id.pk_tv_score)).getText().toString());
		assertEquals("3", ((TextView) r.findViewById(R.id.pk_tv_user_jifen)).getText().toString());
		assertEquals("0", ((TextView) r.findViewById(R.id.pk_tv_rival_jifen)).getText().toString());
		assertTrue(dialogText(), dialogText().contains("本次PK获得10积分"));
		assertEquals(3, rival.last("TIP").get("PKUserRightNum").getAsInt());
		assertEquals(1, received("TIP"));
	}

	/** The rival quits in round 2 (QUITGAME), the app claims the win (GAMEWIN) and gets its result. */
	@Test
	public void rivalQuittingEndsTheGame() throws Exception {
		login();
		PkAloneActivity pk = battle();
		answer(pk, 1, R.id.pk_rl_relOne, "会员积分可以抵扣现金吗？");
		waitFor("PKBegin 2", () -> received("PKBegin") == 2);
		rival.cmd("QUITGAME");
		PkPacResultActivity r = await(pk, PkPacResultActivity.class);
		assertEquals(1, received("QUITGAME"));
		assertEquals("你赢了", ((TextView) r.findViewById(R.id.pk_tv_score)).getText().toString());
		assertTrue(dialogText(), dialogText().contains("本次PK获得6积分"));
	}

	/** The rival's socket drops mid-game: the server sends GAMEWIN and the result follows. */
	@Test
	public void rivalDroppingEndsTheGame() throws Exception {
		login();
		PkAloneActivity pk = battle();
		waitFor("PKBegin 1", () -> received("PKBegin") == 1);
		rival.closeBlocking();
		PkPacResultActivity r = await(pk, PkPacResultActivity.class);
		assertEquals("对方已断线退出", lastToast());
		assertEquals("平局", ((TextView) r.findViewById(R.id.pk_tv_score)).getText().toString());
	}

	/** The user quits by the back key: the app leaves and the rival is told, claims the win and gets its TIP. */
	@Test
	public void quittingHandsTheRivalTheGame() throws Exception {
		login();
		PkAloneActivity pk = battle();
		waitFor("PKBegin 1", () -> received("PKBegin") == 1);
		pk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("quit", pk::isFinishing);
		waitFor("rival's TIP", () -> rival.last("TIP") != null);
		assertTrue(rival.last("TIP").getAsJsonObject("FromUser").get("DayIngTip").getAsString().contains("本次PK获得4积分"));
		assertNull(shadowOf(pk).getNextStartedActivity());
	}
}
