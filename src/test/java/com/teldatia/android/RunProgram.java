package com.teldatia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.teldatia.android.ui.home.LaunchActivity;
import com.teldatia.android.ui.home.LoginActivity;
import com.teldatia.android.util.DefaultShared;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program (not a test; its name keeps it out of the test run): the stand-in server, Config pointed at it
 * (AppTest), the launcher screen, then each screen it opens, logging in on the login form as a seed user does,
 * until no new screen comes for a few seconds. Saves target/program.png and prints the text on the screen.
 * Run: {@code mvn -B test -Dtest=RunProgram} (-Drun.user, -Drun.password pick another seed user).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunProgram extends AppTest {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = start(LaunchActivity.class);
		while (true) {
			if (screen instanceof LoginActivity) {
				Activity login = screen;
				waitFor("server addresses", () -> server.apiUrl().equals(DefaultShared.getStringValue(login, "WebAPIURL", "")));
				type(login, R.id.loginName, System.getProperty("run.user", "ZHANGSAN"));
				type(login, R.id.loginPwd, System.getProperty("run.password", "123456"));
				click(login, R.id.btnLogin);
			}
			if (!opensAnother(screen, 4000)) {
				break;
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			System.out.println("screen: " + next.getComponent().getShortClassName());
			screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
		View v = screen.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		File png = new File("target", "program.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("settled on " + screen.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath()
				+ "\n--- visible text ---\n" + shown(screen));
	}

	/** Runs the main looper until the screen asks for another one (true) or the time passes quietly (false). */
	private static boolean opensAnother(Activity screen, long quietMs) {
		long end = System.currentTimeMillis() + quietMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			if (shadowOf(screen).peekNextStartedActivity() != null) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}
}
