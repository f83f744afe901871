/*
 * Base activity that opens a WebSocket in `onCreate` and sends a login request once the handler
 * reports the connection open. It then turns each incoming text message into a broadcast chosen by
 * the message's `Cmd` field. The handler, `onDestroy` and subclasses share `mConnection` and the
 * `mDestroyed` flag. `onClose` reconnects until `onDestroy` has set the flag and disconnected. The
 * class also offers toast, soft-keyboard and fade-transition helpers.
 */
package com.teldatia.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import com.teldatia.android.util.ToastUtil;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import org.json.JSONObject;

public abstract class BaseSocketActivity extends FragmentActivity implements View.OnClickListener {
	
	protected static final String TAG = "BaseSocketActivity";

	/**
	 * 加载数据进度提示框
	 */
	protected LoadingDialog mLoadingDialog;
	/**
	 * A new connection is made for each activity instance; it is public, so code outside this
	 * class can send on it.
	 */
	public  WebSocketConnection mConnection = new WebSocketConnection();
	/**
	 * Written only in `onDestroy` and read in `onClose` to end the reconnect loop.
	 */
	private boolean mDestroyed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses that call `super.onCreate` first start the connection before their own setup
		// runs.
		open_websocket();
	}
	
	
	private void open_websocket() {
		try {
			// A `WebSocketException` from `connect` is only logged below; nothing here retries the
			// connect call itself.
			mConnection.connect(Config.SOCKET_URL, new WebSocketConnectionHandler() {
				// Shared across messages, so it is reset to null at the start of each message; a
				// `Cmd` with no mapping then broadcasts nothing.
				private Intent intent;
				
				@Override
				public void onOpen() {
					/**
					 * webSocket连接成功后向服务器发送登录消息
					 */
					Log.d(TAG, "Status: 已经连接---- ");
					// The login JSON from `getDate` is sent each time the handler reports an open.
					mConnection.sendTextMessage(getDate());
				}
				
				@Override
				public void onTextMessage(String result) {
					/**
					 * 服务器端返回数据，按Cmd类型转发为广播
					 */
					Log.d(TAG, "返回数据: " + result);
					
					try {
						intent = null;
						// Non-JSON text or a missing `Cmd` key throws here; the catch below logs
						// it and no broadcast is sent.
						JSONObject object = new JSONObject(result);
						String Cmd = object.getString("Cmd");
						// Case-sensitive mapping: ONL, PK, MSG and PKReady go to the GETMSG
						// action; PKBegin, SCORE, SCOREPK, QUITGAME and GAMEEND go to the
						// GETANSWER action. STATUS, GAMEWIN, OUT and any other value send nothing.
						// The raw JSON travels in the "msg" extra.
						if(Cmd.equals("ONL")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
							intent.putExtra("msg", result);
						}else if(Cmd.equals("PK")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
							intent.putExtra("msg", result);
						}else if(Cmd.equals("MSG")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
							intent.putExtra("msg", result);
						}else if(Cmd.equals("PKReady")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
							intent.putExtra("msg", result);
						}else if(Cmd.equals("PKBegin")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETANSWER_SUCCESS);
							intent.putExtra("msg", result);
						}else if(Cmd.equals("SCORE")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETANSWER_SUCCESS);
							intent.putExtra("msg", result);
						}
						else if(Cmd.equals("SCOREPK")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETANSWER_SUCCESS);
							intent.putExtra("msg", result);
						}
						else if(Cmd.equals("STATUS")){
							// 不处理
						}
						else if(Cmd.equals("GAMEWIN")){
							// 不处理
						}
						else if(Cmd.equals("QUITGAME")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETANSWER_SUCCESS);
							intent.putExtra("msg", result);
						}
						else if(Cmd.equals("GAMEEND")){
							intent = new Intent(BroadcastAction.ACTION_PK_GETANSWER_SUCCESS);
							intent.putExtra("msg", result);
						}
						else if(Cmd.equals("OUT")){
							// 不处理
						}
						if (intent != null) {
							sendBroadcast(intent);
						}
					} catch (Exception e) {
						Log.d(TAG, "错误: " + result);
					}
					
				}
				
				@Override
				public void onClose(int code, String reason) {
					Log.d(TAG, "连接关闭--");
					// Any close, whatever its code or reason, triggers a reconnect until the activity is destroyed.
					if (!mDestroyed) {
						mConnection.reconnect();
					}
				}
			});
		} catch (WebSocketException e) {
			Log.d(TAG, e.toString());
		}
	}
	
	
	/**
	 * 封装登录请求体
	 * */
	public String getDate(){
		// The stored login string defaults to "". The parsed result and its `UserInfo` are used
		// without null checks, so a usable login must already be saved before the socket opens.
		String date = DefaultShared.getStringValue(getApplication(), "loginDate", "");//获取登录信息
		 Login entity = HttpParseHelper.getInstance().parseLoginMsg(date);
		 UserInfo userEnitity = entity.getUserInfo();
		PkUserInfo userinfo = new PkUserInfo();
		// `sysId`, score and `sessionID` are fixed values (0, 0, -1) rather than values taken from
		// the stored login.
		userinfo.setSysId(0);
		userinfo.setUserId(userEnitity.getUserId());
		userinfo.setUserCode(userEnitity.getUserCode());
		userinfo.setNickName(userEnitity.getNikeName());
		userinfo.setPostCode(userEnitity.getPostCode());
		userinfo.setPostId(userEnitity.getPostId());
		userinfo.setPostLevelCode(userEnitity.getPostLevelCode());
		userinfo.setScore(0);
		userinfo.setSessionID(-1);
		
		RequestSocketEntity rEntity = new RequestSocketEntity();
		// A "LIN" command with `LINType` "1", serialized by Gson from the entity's fields.
		rEntity.setCmd("LIN");
		rEntity.setFromUser(userinfo);
		rEntity.setLINType("1");
		
		Gson json = new Gson();
		
		return json.toJson(rEntity);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the flag before `disconnect` means an `onClose` caused by this disconnect does
		// not start a reconnect.
		mDestroyed = true;
		mConnection.disconnect();
		// Removes this activity from `FragmentActivityManager`'s list of activities.
		FragmentActivityManager.getActivityManager().popActivity(this);
	}

	/**
	 * 显示自定义Toast
	 * 
	 */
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
	 * 软件盘弹出设置
	 */
	public void showSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 获取软键盘
		m.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); // 弹出软键盘
	}

	/**
	 * 软件盘隐藏设置
	 */
	public void hideSoftInput(Context context) {
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); // 获取软键盘
		// When no view has focus, the keyboard is left as it is.
		if (getCurrentFocus() != null)
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
	}

	/**
	 * 跳转动画
	 * 
	 */
	public void startAnimationActivity(Intent it) {
		startActivity(it);
		// The fade pair is applied right after `startActivity`, so it replaces the default
		// transition.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	/**
	 * 跳转动画
	 * 
	 */
	public void startAnimationActivityForResult(Intent it,int requestCode) {
		startActivityForResult(it,requestCode);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * 结束动画
	 * 
	 */
	public void finishAnimationActivity() {
		finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
}
