/*
 * Lets the user bind or unbind QQ, WeChat and Weibo accounts with three slide switches. Their
 * starting state comes from the login JSON saved in shared preferences. After that, each switch
 * change follows one path: turning a switch off sends an unbind request, and turning it on runs
 * that platform's authorization and then a bind request with the returned user id. A successful
 * request also rewrites the saved login JSON so the flags stay in step. pendingSwitch lets a
 * failed or cancelled authorization put the switch back without sending a request.
 */
package com.teldatia.android.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pelrito.youtui_template.YtTemplate;
import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthLogin;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.pelrito.ytcore.util.YtToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Login;
import com.teldatia.android.entity.UserInfo;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.SlideButton;

/**
 * 第三方平台绑定
 */
public class BindingPlatformActivity extends BaseFragmentActivity {
	private TextView back;
	private TextView title;
	private BindingPlatformActivity context;
	private SlideButton bind_qq;
	private SlideButton bind_wb;
	private SlideButton bind_wx;
	/**
	 * Bound flags read from the saved login data. 1 means the platform is bound; any other value
	 * leaves its switch off.
	 */
	private int user_qq=0;
	private int user_wx=0;
	private int user_wb=0;
	/**
	 * The switch most recently turned on, kept so that a failed or cancelled authorization can
	 * turn it back off.
	 */
	private CompoundButton pendingSwitch;
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_bind_platform);
		StringUtil.applyKitKatTranslucency(this);
		YtTemplate.init(this); // 参数为Activity
		initUI();
		initDate();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		back = (TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		context = this;
		bind_qq = (SlideButton) findViewById(R.id.mine_sb_bind_qq);
		bind_wx = (SlideButton) findViewById(R.id.mine_sb_bind_wx);
		bind_wb = (SlideButton) findViewById(R.id.mine_sb_bind_wb);
		// All switches start off, and initDate turns on the bound ones.
		bind_qq.setChecked(false);
		bind_wx.setChecked(false);
		bind_wb.setChecked(false);
		back.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		title.setText("平台绑定");
		String date = DefaultShared.getStringValue(getApplication(),
				"loginDate", "");
		// The saved login JSON is kept under the key loginDate. getBind rewrites the same key
		// after each successful change.
		Login entity = HttpParseHelper.getInstance().parseLoginMsg(date);
		UserInfo userEnitity = entity.getUserInfo();
		user_qq=userEnitity.getQQ();
		user_wx=userEnitity.getWeiXin();
		user_wb=userEnitity.getWeiBo();
		if (user_qq==1) {
			bind_qq.setChecked(true);
		}
		if (user_wx==1) {
			bind_wx.setChecked(true);
		}
		if (user_wb==1) {
			bind_wb.setChecked(true);
		}
		// Listeners are attached only after the initial setChecked calls, so restoring the saved
		// state sends no bind or unbind request.
		bind_qq.setOnCheckedChangeListener(listener);
		bind_wx.setOnCheckedChangeListener(listener);
		bind_wb.setOnCheckedChangeListener(listener);
	}

	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Turning a switch on does not bind at once. It starts that platform's authorization,
			// and authListener sends the bind request. Turning a switch off sends an unbind at
			// once, with an empty id.
			if (isChecked) pendingSwitch = buttonView;
			switch (buttonView.getId()) {
				case R.id.mine_sb_bind_qq:
					if (!isChecked) {
						getBind("QQ", "");
					} else {
						new AuthLogin().qqAuth(context, authListener);
					}
					break;
				case R.id.mine_sb_bind_wx:
					if (!isChecked) {
						getBind("WeiXin", "");
					} else {
						new AuthLogin().wechatAuth(context, authListener);
					}
					break;
				case R.id.mine_sb_bind_wb:
					if (!isChecked) {
						getBind("WeiBo", "");
					} else {
						new AuthLogin().sinaAuth(context, authListener);
					}
					break;
			}
		}
	};

	/**
	 * Receives the third-party authorization result. On success, the platform's user id (QQ
	 * openid, Weibo uid or WeChat openid) is bound under the matching type name. A null id sends
	 * nothing.
	 */
	AuthListener authListener = new AuthListener() {

		@Override
		public void onAuthSucess(AuthUserInfo authUserInfo) {
			if (authUserInfo.isQqPlatform()) {
				LogUtilSDcard.e("QQ", authUserInfo.getQqUserInfoResponse());
				LogUtilSDcard.e("QQ", authUserInfo.getQqOpenid());
				LogUtilSDcard.e("QQ", authUserInfo.getQqGender());
				LogUtilSDcard.e("QQ", authUserInfo.getQqImageUrl());
				LogUtilSDcard.e("QQ", authUserInfo.getQqNickName());
				if (authUserInfo.getQqOpenid()!=null) {
					getBind("QQ", authUserInfo.getQqOpenid());
				}

			} else if (authUserInfo.isSinaPlatform()) {
				LogUtilSDcard.e("Sina", authUserInfo.getSinaUserInfoResponse());
				LogUtilSDcard.e("Sina", authUserInfo.getSinaUid());
				LogUtilSDcard.e("Sina", authUserInfo.getSinaGender());
				LogUtilSDcard.e("Sina", authUserInfo.getSinaName());
				LogUtilSDcard.e("Sina", authUserInfo.getSinaProfileImageUrl());
				LogUtilSDcard.e("Sina", authUserInfo.getSinaScreenname());
				if (authUserInfo.getSinaUid()!=null) {
					getBind("WeiBo", authUserInfo.getSinaUid());
				}
			} else if (authUserInfo.isWechatPlatform()) {
				LogUtilSDcard.e("Wechat", authUserInfo.getWeChatUserInfoResponse());
				LogUtilSDcard.e("Wechat", authUserInfo.getWechatOpenId());
				LogUtilSDcard.e("Wechat", authUserInfo.getWechatCountry());
				LogUtilSDcard.e("Wechat", authUserInfo.getWechatImageUrl());
				LogUtilSDcard.e("Wechat", authUserInfo.getWechatLanguage());
				LogUtilSDcard.e("Wechat", authUserInfo.getWechatNickName());
				LogUtilSDcard.e("Wechat", authUserInfo.getWechatProvince());
				LogUtilSDcard.e("Wechat", authUserInfo.getWechatSex());
				if (authUserInfo.getWechatOpenId()!=null) {
					getBind("WeiXin", authUserInfo.getWechatOpenId());
				}
			}
		}

		@Override
		public void onAuthFail() {
			YtToast.showS(context, "onAuthFail");
			resetPendingSwitch();
		}

		@Override
		public void onAuthCancel() {
			YtToast.showS(context, "onAuthCancel");
			resetPendingSwitch();
		}

	};

	/**
	 * The listener is detached while unchecking so the change does not fire an unbind request for
	 * a platform that was never bound. Clearing pendingSwitch makes a second call do nothing.
	 */
	private void resetPendingSwitch() {
		if (pendingSwitch != null) {
			pendingSwitch.setOnCheckedChangeListener(null);
			pendingSwitch.setChecked(false);
			pendingSwitch.setOnCheckedChangeListener(listener);
			pendingSwitch = null;
		}
	}

	/**
	 * 绑定或解绑第三方平台
	 * 
	 * @param type 平台类型
	 * @param username 平台用户标识，为空表示解绑
	 */
	private void getBind(String type, String username) {
		String usercode = DefaultShared
				.getStringValue(context, "UserCode", "");
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")
						+ Config.UPDATEAGENTINFO,
				NetAccessor.getBindingPlatform(usercode, type, username),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// HttpErrorHelper judges failure from both the body and the error. On
						// failure only a toast is shown, and the switch keeps its new position.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_FAILED;
							msg.obj = "失败！";
							sendUiMessage(msg);
						} else {
							// The saved login data is updated too, so the next open restores the switch as it is now.
							JsonObject login = JsonParser.parseString(DefaultShared.getStringValue(context, "loginDate", "")).getAsJsonObject();
							// The type string doubles as the UserInfo key. Example:
							// getBind("WeiBo", "") stores WeiBo = 0, while any non-empty id stores
							// 1, matching the ==1 checks in initDate.
							login.getAsJsonObject("UserInfo").addProperty(type, username.isEmpty() ? 0 : 1);
							DefaultShared.putStringValue(context, "loginDate", login.toString());
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_UI_REQUEST_FAILED:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			case MSG_UI_REQUEST_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				showToast("成功");
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}
}
