package com.teldatia.android.pk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.android.AppTest;
import com.teldatia.android.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Helpers of the PK/practice/exam tests. */
abstract class PkAreaTest extends AppTest {
	/** Lets simulated time pass on the main looper (countdowns, delayed messages). */
	static void pass(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The text of the latest toast, plain or the app's black one. */
	static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		View v = t.getView() == null ? null : t.getView().findViewById(R.id.message);
		return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The texts of every dialog shown so far. */
	static String dialogText() {
		StringBuilder sb = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) sb.append(texts(d.getWindow().getDecorView()));
		return sb.toString();
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Row pos of the screen's list as the adapter builds it, once the list has n rows. */
	static View row(Activity a, int listId, int n, int pos) {
		ListView lv = a.findViewById(listId);
		waitFor(n + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
