// A stand-in for the JPush SDK (cn.jpush.android.api): no push service and no network. The calls do
// nothing, the registration id is a stable local one; the action and extra names are those the SDK
// broadcasts to the app's receiver, so a test can deliver a push by sending such an intent.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
	}

	/** Made once per install and kept in the stand-in's own preferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
		String id = prefs.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString("registrationId", id).commit();
		}
		return id;
	}
}
