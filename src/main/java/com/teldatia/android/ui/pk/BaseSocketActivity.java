/*
 * Abstract base for PK screens that keeps one static WebSocket connection shared by every instance
 * and opens it on create when it is not already connected. Socket events are turned into app-wide
 * broadcasts: one on open, one per text message carrying the payload under "msg", and one on
 * close. Any listener learns of server traffic only through these broadcasts. getDates builds the
 * JSON "CANPLAY" request from the stored login data. The remaining methods are helpers for the
 * keyboard, toasts and fade transitions.
 */
package com.teldatia.android.ui.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.teldatia.android.app.FragmentActivityManager;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Login;
import com.teldatia.android.entity.PkUserInfo;
import com.teldatia.android.entity.RequestSocketEntity;
import com.teldatia.android.entity.UserInfo;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ToastUtil;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

public abstract class BaseSocketActivity extends FragmentActivity implements View.OnClickListener {
	protected final static String			TAG			= BaseSocketActivity.class.getSimpleName();
	/**
	 * Static, so the connection belongs to the process rather than to one activity; onDestroy does
	 * not close it, and later screens reuse it.
	 */
	public static WebSocketConnection mConnection = new WebSocketConnection();

	Context	context;
	
	protected LoadingDialog	mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context= this;
		// The field is set at declaration, so this branch runs only if something has assigned null
		// to it since.
		if(mConnection == null){
			mConnection = new WebSocketConnection();	
		}
		
		// This guard stops a second connect on a live connection when another PK screen is created
		// on top.
		if(!mConnection.isConnected()){
			open_websocket();
		}

	}
	public void open_websocket(){
		try {
			// The server address comes from DefaultShared under "PKServer", falling back to
			// Config.PKServer. The anonymous handler captures this activity, so its broadcasts go
			// out through whichever activity opened the connection.
			mConnection.connect(DefaultShared.getStringValue(context, "PKServer", Config.PKServer), new WebSocketConnectionHandler() 
			{
				private Intent intent;

				@Override
				public void onOpen() {
					LogUtilSDcard.e(TAG, "Status: 已经连接"+"---- " + DefaultShared.getStringValue(context, "PKServer", Config.PKServer));
					Intent intent = new Intent(BroadcastAction.ACTION_PKMSG_OPEN_SUCCESS);
					sendBroadcast(intent);
					
				}
				@Override
				public void onTextMessage(String payload) {
					LogUtilSDcard.e(TAG,"Status: 返回数据: " + payload);
					// Each message replaces the handler's single intent field, so the intent from
					// an earlier message is not kept.
					intent = new Intent(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
					intent.putExtra("msg", payload);
					sendBroadcast(intent);
				}	
				@Override
				public void onClose(int code, String reason) {
					LogUtilSDcard.e(TAG,"Status: 连接关闭--");
					// Only the fact of closing is broadcast; the code and reason arguments are not
					// forwarded.
					Intent intent = new Intent(BroadcastAction.ACTION_PKMSG_ERROR_SUCCESS);
					sendBroadcast(intent);
				}
			});
		} catch (WebSocketException e) {

			// A failed connect is only logged, and no broadcast is sent, so listeners receive no
			// open or close event.
			LogUtilSDcard.e(TAG,e.toString());
		}
	}

	/**
	 * Reads the stored login JSON "loginDate" (empty by default) and copies the user fields into a
	 * PkUserInfo with sysId 0, score 0 and sessionID -1. It wraps that user in a "CANPLAY" request
	 * and returns it as Gson JSON; the caller must send it.
	 */
	public String getDates() {

		String date = DefaultShared.getStringValue(getApplication(),"loginDate", "");

		Login Enitity = HttpParseHelper.getInstance().parseLoginMsg(date);
		UserInfo userEnitity = Enitity.getUserInfo();


		PkUserInfo userinfo = new PkUserInfo();
		//  后台保存的用户id，取0
		userinfo.setSysId(0);
		//  参赛用户id
		userinfo.setUserId(userEnitity.getUserId());
		// 用户编码
		userinfo.setUserCode(userEnitity.getUserCode());
		//  用户昵称
		userinfo.setNickName(userEnitity.getNikeName());
		// 岗位编码
		userinfo.setPostCode(userEnitity.getPostCode());
		//  岗位ID
		userinfo.setPostId(userEnitity.getPostId());
		//  岗位级别编码
		userinfo.setPostLevelCode(userEnitity.getPostLevelCode());
		//  参赛用户积分
		userinfo.setScore(0);
		//  连接会话ID
		userinfo.setSessionID(-1);


		RequestSocketEntity rEntity = new RequestSocketEntity();
		//  请求命令
		rEntity.setCmd("CANPLAY");
		//  参赛用户信息
		rEntity.setFromUser(userinfo);

		Gson json = new Gson();
		//  转成json格式数据
		return json.toJson(rEntity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the FragmentActivityManager stack when it is destroyed.
		FragmentActivityManager.getActivityManager().popActivity(this);
	}

	public void showToast(String msg) {
		ToastUtil.showLongToast(getApplication(), msg);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 打开键盘
	 */
	public void showSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the current state, so a call made while the keyboard is already
		// showing can hide it instead.
		inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftInput(Context context) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		// The service comes from the passed context, but the window token comes from this
		// activity's focused view; with nothing focused, nothing is hidden.
		if (this.getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 有转场动画的activity跳转
	 * 
	 * @param it
	 */
	public void startAnimationActivity(Intent it) {
		startActivity(it);
		// overridePendingTransition must follow startActivity or finish to replace the default
		// animation with the fade.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 有转场动画的activity跳转,并回传结果码
	 * 
	 * @param it
	 */
	public void startAnimationActivityForResult(Intent it, int requestCode) {
		startActivityForResult(it, requestCode);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 有转场动画的关闭activity
	 */
	public void finishAnimationActivity() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
