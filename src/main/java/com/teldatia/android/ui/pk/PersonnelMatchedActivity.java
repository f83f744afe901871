/*
 * Shows the waiting screen for a head-to-head quiz, filling in the signed-in user's name and
 * avatar from stored login data and then reacting to socket messages delivered as broadcasts. An
 * "ONL" message saves the session id and, unless it is -1, asks the server for an opponent with a
 * "GETPKUSER" request. A "PK" message shows the opponent, packs both users and the question list
 * into JSON and opens PkAloneActivity. FromUser is set by the ONL step and reused by the PK step,
 * so a PK message is expected to follow an ONL one.
 */
package com.teldatia.android.ui.pk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.Login;
import com.teldatia.android.entity.PkUserInfo;
import com.teldatia.android.entity.Questions;
import com.teldatia.android.entity.RequestSocketEntity;
import com.teldatia.android.entity.TopicSocketEntity;
import com.teldatia.android.entity.UserInfo;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.ui.BaseSocketActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonnelMatchedActivity extends BaseSocketActivity {

	public static final int PORT = 8080;

	private static final String TAG = "PersonnelMatchedActivity";

	private RoundImageView user_headpic;

	private RoundImageView rival_headpic;

	private TextView user_name;

	private TextView rival_name;

	private TextView rival_hint;

	private RelativeLayout rl_left;

	private RelativeLayout rl_right;

	private ImageView iv_logo;

	private TranslateAnimation animationLeft;

	private Animation animationRight;

	private List<PkUserInfo> userList = new ArrayList<PkUserInfo>();

	/**
	 * Question list taken from the PK message and forwarded unchanged to the next screen.
	 */
	private List<Questions> arrayList = new ArrayList<Questions>();

	private DisplayImageOptions mOptions;

	private ImageLoader mImageLoader;

	/**
	 * Current user as reported in the ONL message; sent back in the GETPKUSER request and in the
	 * PK hand-off.
	 */
	private PkUserInfo FromUser;

	/**
	 * Opponent chosen by the server, set only when a PK message arrives.
	 */
	private PkUserInfo PKUser;

	private UpdateBroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_activity_personnel_matched);
		initView();
		// Must follow initView, because it writes into user_name and user_headpic bound there.
		initDate();
		// Registered after the views are bound, since the receiver writes into rival_name,
		// rival_hint and rival_headpic.
		registerBroadcast();
	}

	private void initView() {
		user_headpic = (RoundImageView) findViewById(R.id.pk_iv_user_headpic);
		rival_headpic = (RoundImageView) findViewById(R.id.pk_iv_rival_headpic);
		user_name = (TextView) findViewById(R.id.pk_tv_user_name);
		rival_name = (TextView) findViewById(R.id.pk_tv_rival_name);
		rival_hint = (TextView) findViewById(R.id.pk_tv_rival_hint);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
	}

	private void registerBroadcast() {
		mReceiver = new UpdateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
		// From API 33 the flag keeps broadcasts from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	private void initDate() {
		// The login response string saved under "loginDate" is parsed again here to get the
		// nickname and avatar URL.
		String date = DefaultShared.getStringValue(getApplication(), "loginDate", "");
		Login entity = HttpParseHelper.getInstance().parseLoginMsg(date);
		UserInfo userEnitity = entity.getUserInfo();
		user_name.setText(userEnitity.getNikeName());
		mImageLoader.displayImage(userEnitity.getHeadImage(), user_headpic, mOptions);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerBroadcast in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastAction.ACTION_PK_GETMSG_SUCCESS)) {
				try {
					String payload = intent.getExtras().getString("msg");
					JSONObject jobj = new JSONObject(payload);
					// The "Cmd" value decides which entity class the whole payload is parsed into;
					// any other command is ignored.
					String type = jobj.getString("Cmd");
					Gson gson = new Gson();
					if (type.equals("ONL")) {
						RequestSocketEntity entity = gson.fromJson(payload, RequestSocketEntity.class);
						userList = entity.getONLUsers();
						FromUser = entity.getFromUser();

						// The id is saved under "SessionId" even when it is -1, but -1 stops the
						// opponent request from being sent.
						int sessionID = FromUser.getSessionID();
						DefaultShared.putIntValue(PersonnelMatchedActivity.this.getApplication(), "SessionId",
								sessionID);
						if (sessionID != -1) {
							RequestSocketEntity rEntity = new RequestSocketEntity();
							rEntity.setCmd("GETPKUSER");
							rEntity.setFromUser(FromUser);
							String msg = gson.toJson(rEntity);
							PersonnelMatchedActivity.this.mConnection.sendTextMessage(msg);
							rival_hint.setText("系统匹配对手中,请稍等... ...");
						}
					} else if (type.equals("PK")) {
						TopicSocketEntity entity = gson.fromJson(payload, TopicSocketEntity.class);
						arrayList = entity.getListExamQuestion();
						PKUser = entity.getPKUser();
						rival_name.setText(PKUser.getNickName());
						mImageLoader.displayImage(PKUser.getImg(), rival_headpic, mOptions);
						rival_hint.setText("匹配成功");

						// A fresh request carries both users and the questions, so the next screen
						// gets everything as one JSON string in the "json" extra.
						RequestSocketEntity rEntity = new RequestSocketEntity();
						rEntity.setFromUser(FromUser);
						rEntity.setPKUser(PKUser);
						rEntity.setListExamQuestion(arrayList);
						String msg = gson.toJson(rEntity);
						Intent it = new Intent(PersonnelMatchedActivity.this, PkAloneActivity.class);
						it.putExtra("json", msg);
						startAnimationActivity(it);
						finishAnimationActivity();
					}
				} catch (Exception e) {
					// A bad payload or a missing "Cmd" key throws here; the message is only logged
					// and the screen stays as it was.
					Log.d(TAG, "报错: " + e);
				}
			}
		}
	}

}
