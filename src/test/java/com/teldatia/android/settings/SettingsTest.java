/*
 * Checks the personal centre, profile edits, platform binding, settings and feedback as a
 * logged-in user, comparing the UI, its toasts and DefaultShared values with the user record on
 * the test server. Image flows go through answer(), which plays the external picker, camera or
 * crop app: it takes the activity's pending request for a result, writes a JPEG wherever that
 * request asks for output, and returns RESULT_OK. Tests that need external storage call sdCard()
 * first, while headImageNeedsAnSdCard marks storage as removed instead. Native graphics mode makes
 * Bitmap compression produce real image bytes that can be uploaded and read back.
 */
package com.teldatia.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldatia.android.AppTest;
import com.teldatia.android.R;
import com.teldatia.android.entity.SdcardConfig;
import com.teldatia.android.ui.home.LoginActivity;
import com.teldatia.android.ui.mine.BindingPlatformActivity;
import com.teldatia.android.ui.settings.ChangeJieKouActivity;
import com.teldatia.android.ui.settings.PersonalEmailActivity;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.ui.settings.personalFeedBackActivity;
import com.teldatia.android.ui.settings.personalSettingsActivity;
import com.teldatia.android.ui.settings.settingsActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.stub.StubServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/** Personal centre, nickname, e-mail, platform binding, settings and feedback against the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

	/** The latest toast's text, also of the black toasts (a custom view) that the screens show. */
	private JsonObject user(String code) {
		// The server's record for a user code; tests read it after an action to confirm that the
		// change reached the server.
		return server.user(code);
	}

	private static String info(JsonObject u, String key) {
		// Reads one field of the user's info object as text, so numeric flags such as QQ compare
		// as "0".
		return StubServer.info(u).get(key).getAsString();
	}

	/**
	 * Answers the activity's next intent for a result as the picker, camera or crop app would: writes a picture
	 * where it asks for its output, then returns RESULT_OK with the data. Returns that intent.
	 */
	private static Intent answer(Activity a, Intent data) throws IOException {
		// The activity must already have started a request for a result; if there is none, asked()
		// returns null and the next line throws.
		Intent asked = asked(a);
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A request without EXTRA_OUTPUT gets no file written, and the result then carries only
		// the data passed in.
		if (out != null) {
			try (FileOutputStream o = new FileOutputStream(out.getPath())) {
				// A blank 40×40 bitmap at quality 90 gives a small but valid JPEG file at the path
				// the app chose.
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
		}
		// Delivers the result for exactly the intent that was asked, so the activity receives the
		// request code it used.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
		return asked;
	}

	/** The next intent started for a result (plain starts skipped); null if none. */
	private static Intent asked(Activity a) {
		// Consumes started intents in order and skips those with a negative request code, which
		// mark plain starts; skipped intents are not put back.
		for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
			if (i.requestCode >= 0) return i.intent;
		}
		return null;
	}

	private static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The image flows need both a mounted state and an existing photo folder to write into.
		new File(SdcardConfig.PHOTO_FOLDER).mkdirs();
	}

	@Test
	public void personalCentreShowsProfileAndPointsAndUploadsNewHead() throws Exception {
		login();
		sdCard();
		personalCenterActivity a = start(personalCenterActivity.class);
		waitFor("points", () -> shown(a).contains("可用积分：400"));
		assertTrue(shown(a).contains("店名：上海浦东店"));
		click(a, R.id.mine_iv_headImage);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// Choosing the album first leads to a pick, and the picked content URI is returned as the
		// result data; the activity then asks for a crop.
		Intent pick = answer(a, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Intent crop = answer(a, new Intent());
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Waits until the stored head URL no longer ends in /head.png, that is, until the upload's
		// reply has replaced the earlier value.
		waitFor("new head", () -> !DefaultShared.getStringValue(context(), "FirstloginImage", "").endsWith("/head.png"));
		String head = DefaultShared.getStringValue(context(), "FirstloginImage", "");
		assertEquals(head, info(user("ZHANGSAN"), "HeadImage"));
		byte[] served = new URL(head).openStream().readAllBytes();
		// JPEG data starts with the bytes FF D8, so this shows that the server returns the
		// uploaded JPEG.
		assertEquals(0xd8, served[1] & 0xff);
	}

	@Test
	public void headImageNeedsAnSdCard() throws IOException {
		login();
		// Storage is marked removed; choosing the camera must stop with a toast and must not ask
		// any app for a result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		personalCenterActivity a = start(personalCenterActivity.class);
		click(a, R.id.mine_iv_headImage);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		assertEquals("手机没有sd卡，请您先检查一下", toast());
		assertNull(asked(a));
	}

	@Test
	public void nicknameIsChangedOnTheServer() {
		login();
		personalSettingsActivity a = start(personalSettingsActivity.class);
		click(a, R.id.btn_send);
		// An empty nickname is refused locally, before any request is made.
		assertEquals("昵称不能为空！", toast());
		type(a, R.id.mine_et_compile, "张小三");
		click(a, R.id.btn_send);
		waitFor("saved", a::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("张小三", DefaultShared.getStringValue(context(), "UserName", ""));
		// The new nickname is kept in two places, the local UserName value and the server's
		// NikeName field.
		assertEquals("张小三", info(user("ZHANGSAN"), "NikeName"));
	}

	@Test
	public void emailIsChangedWithTheChosenDomain() {
		login();
		PersonalEmailActivity a = start(PersonalEmailActivity.class);
		click(a, R.id.mine_commit_btn);
		assertEquals("邮箱不能为空！", toast());
		// An address containing a space is sent and refused, so the wait is for the failure toast.
		type(a, R.id.mine_user_et_email, "zhang san");
		click(a, R.id.mine_commit_btn);
		waitFor("refused", () -> "修改失败！".equals(toast()));
		click(a, R.id.email_bt_dropdown);
		android.widget.PopupWindow domains = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(domains.isShowing());
		((android.widget.ListView) domains.getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		type(a, R.id.mine_user_et_email, "zhangsan");
		click(a, R.id.mine_commit_btn);
		waitFor("saved", () -> "修改成功".equals(toast()));
		assertEquals("zhangsan@dealer.company.example", ((TextView) a.findViewById(R.id.mine_tv_email)).getText().toString());
		assertEquals("zhangsan@dealer.company.example", user("ZHANGSAN").get("_Email").getAsString());
	}

	@Test
	public void platformBindingRefusedByTheSignInAndUnbindStored() {
		// Marks WeChat as bound on the server before login, so the screen opens with that switch
		// on.
		StubServer.info(user("ZHANGSAN")).addProperty("WeiXin", 1);
		login();
		BindingPlatformActivity a = start(BindingPlatformActivity.class);
		CompoundButton qq = a.findViewById(R.id.mine_sb_bind_qq), wx = a.findViewById(R.id.mine_sb_bind_wx);
		assertFalse(qq.isChecked());
		assertTrue(wx.isChecked());
		qq.performClick();
		// Binding QQ needs a platform sign-in, which fails in this test run, so QQ stays "0" on
		// the server.
		waitFor("refusal", () -> "onAuthFail".equals(toast()));
		assertEquals("0", info(user("ZHANGSAN"), "QQ"));
		wx.performClick();
		waitFor("unbound", () -> "成功".equals(toast()));
		assertEquals("0", info(user("ZHANGSAN"), "WeiXin"));
		a.finish();
		// A freshly started screen reads the binding from stored state, so the unbind must still
		// show after a restart.
		assertFalse(((CompoundButton) start(BindingPlatformActivity.class).findViewById(R.id.mine_sb_bind_wx)).isChecked());
	}

	@Test
	public void clearCacheEmptiesTheFolder() throws IOException {
		login();
		File dir = new File(Environment.getExternalStorageDirectory(), "elearning");
		dir.mkdirs();
		// A 2048-byte file makes the cache size 2048 / 1024 = 2.00 KB, as shown below.
		new FileOutputStream(new File(dir, "a.zip")).write(new byte[2048]);
		settingsActivity a = start(settingsActivity.class);
		// ZHANGSAN does not see the server address entry; LISI does in
		// serverAddressChangeIsOfferedToManagersOnly.
		assertEquals(android.view.View.GONE, a.findViewById(R.id.mine_setting_changeJiekou).getVisibility());
		assertEquals("2.00KB", ((TextView) a.findViewById(R.id.mine_setting_m)).getText().toString());
		click(a, R.id.mine_setting_clear);
		// Clearing the cache removes the folder itself, not only its files, and the size then
		// reads 0B.
		assertFalse(dir.exists());
		assertEquals("0B", ((TextView) a.findViewById(R.id.mine_setting_m)).getText().toString());
	}

	@Test
	public void updateCheckFindsTheServersVersionAndDownloads() {
		login();
		settingsActivity a = start(settingsActivity.class);
		click(a, R.id.mine_setting_update);
		waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The update dialog shows the server's change notes and version number.
		assertTrue(((TextView) d.findViewById(R.id.tv_update_content)).getText().toString().contains("车模兑换"));
		assertTrue(((TextView) d.findViewById(R.id.tv_update_version)).getText().toString().contains("3.7"));
		d.findViewById(R.id.tv_update).performClick();
		// Tapping update downloads the package and then starts an install; the wait covers the
		// download.
		waitFor("install", () -> shadowOf(a.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points to the downloaded package file, which must be non-empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void serverAddressChangeIsOfferedToManagersOnly() {
		login("LISI", "654321");
		settingsActivity s = start(settingsActivity.class);
		click(s, R.id.mine_setting_changeJiekou);
		ChangeJieKouActivity a = follow(s, ChangeJieKouActivity.class);
		// A valid address is the server's base URL plus its test path; /nowhere is a path the
		// server does not answer.
		String test = server.baseUrl() + StubServer.ELNGET_TEST;
		type(a, R.id.jiekou_et_content, server.baseUrl() + "/nowhere");
		click(a, R.id.tv_qiandao);
		waitFor("failure", () -> "切换失败".equals(toast()));
		// A failed switch leaves GETURL at the bootstrap address.
		assertEquals(server.bootstrapUrl(), DefaultShared.getStringValue(context(), "GETURL", ""));
		type(a, R.id.jiekou_et_content, test);
		click(a, R.id.tv_qiandao);
		waitFor("switched", () -> "切换成功".equals(toast()));
		assertEquals(test, DefaultShared.getStringValue(context(), "GETURL", ""));
		// A successful switch stores the new GETURL and the API address returned from it.
		assertEquals(server.apiUrl(), DefaultShared.getStringValue(context(), "WebAPIURL", ""));
	}

	@Test
	public void logoutDropsTheUsersCourseDbAndReturnsToTheLoginForm() {
		login();
		File db = context().getDatabasePath("ZHANGSAN.db");
		// Login created a course database named after the user code; logout must delete it.
		assertTrue(db.exists());
		// Sets the flag to false first, so the assertion below proves that logout set it.
		DefaultShared.putBooleanValue(context(), "isLogOut", false);
		settingsActivity a = start(settingsActivity.class);
		click(a, R.id.mine_setting_exit);
		assertFalse(db.exists());
		assertTrue(DefaultShared.getBooleanValue(context(), "isLogOut", false));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is opened with the bootstrap address as its url extra.
		assertEquals(server.bootstrapUrl(), next.getStringExtra("url"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackWithPictureIsStored() throws Exception {
		login();
		sdCard();
		personalFeedBackActivity a = start(personalFeedBackActivity.class);
		click(a, R.id.feedback_iv_add_pic);
		// Passes null data; the pick request targets external images, and one thumbnail appears
		// after the result.
		Intent pick = answer(a, null);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.feedback_ll_pic)).getChildCount());
		type(a, R.id.feedback_et_content, "希望增加离线下载");
		type(a, R.id.feedback_et_phone, "13800000000");
		click(a, R.id.feedback_btn_submit);
		waitFor("sent", a::isFinishing);
		assertEquals("感谢您的支持，我们会尽快回复您！", toast());
		// The first stored feedback entry carries the text, the phone and an image URL that the
		// server can serve.
		JsonObject f = user("ZHANGSAN").getAsJsonArray("_Feedback").get(0).getAsJsonObject();
		assertEquals("希望增加离线下载", f.get("Question").getAsString());
		assertEquals("13800000000", f.get("Telephone").getAsString());
		assertNotNull(new URL(f.getAsJsonArray("Images").get(0).getAsString()).openStream().readAllBytes());
	}

	@Test
	public void feedbackChecksItsFields() {
		login();
		personalFeedBackActivity a = start(personalFeedBackActivity.class);
		// Each case is content, phone and expected toast; 201 characters exceed the 200-character
		// limit by one.
		String[][] cases = {{"", "13800000000", "请先填写内容！"}, {"内容", "", "手机号码不能为空！"},
				{"内容", "1380000", "请输入正确的手机号码！"}, {"长".repeat(201), "13800000000", "你的输入已经超过200个字符"}};
		for (String[] c : cases) {
			type(a, R.id.feedback_et_content, c[0]);
			type(a, R.id.feedback_et_phone, c[1]);
			// Submits through tv_qiandao; the other feedback test submits through
			// feedback_btn_submit.
			click(a, R.id.tv_qiandao);
			assertEquals(c[2], toast());
		}
		// None of the four cases may have reached the server.
		assertFalse(user("ZHANGSAN").has("_Feedback"));
	}
}
