/*
 * Lets the user change their nickname and sends it to the server with a GET request built from the
 * stored user code and the new name. The send button checks that the field is not empty, keeps the
 * name in mSentName and starts the request. The callback posts a success or failure message with
 * sendUiMessage. handleUiMessage dismisses the loading dialog, parses the reply, and when Res is
 * "1" it stores mSentName under UserName and closes the screen.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import org.json.JSONObject;

public class personalSettingsActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView back;
	private TextView title;
	private Button  send;
	private EditText compile;
	/**
	 * Message codes set in the request callback and matched in handleUiMessage.
	 */
	private  static  final int MSG_UI_REQUEST_FAILED = 1;
	private  static  final int MSG_UI_REQUEST_SUCCEED =  2;
	public static final int MSG_UI_NIKE_NAME = 3;
	Context context;
	/**
	 * Holds the name from the most recent send; handleUiMessage stores this value, so the field's
	 * later edits do not affect what is saved.
	 */
	private String mSentName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_compile_name);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		
		this.initUI();
	
		
	}
//初始化控件
	private void initUI() {
	     back = (TextView)findViewById(R.id.iv_back);
	     title = (TextView)findViewById(R.id.tv_title);
	     send = (Button)findViewById(R.id.btn_send);
	     compile = (EditText)findViewById(R.id.mine_et_compile);
	    
	    back.setOnClickListener(this);
	    title.setText("昵称");
	    send.setOnClickListener(this);
		send.setVisibility(View.VISIBLE);
		send.setText("完成");
	}
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send:
			String compileName = compile.getText().toString();
			// Only emptiness is checked, through StringUtil.isEmpty; no length or format rule
			// applies here.
			if(StringUtil.isEmpty(compileName)){
				showToast("昵称不能为空！");
				return ;
			}
			updatenikename(compileName);
			break;
		}
	}

	/*
	 * 修改存入昵称到服务器
	 */
	private void updatenikename(final String s){
		mSentName = s;
		
		// The dialog is created only when the field is null. On later calls the existing
		// dialog is reused and shown again.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中... ...");
        }
		mLoadingDialog.show();
		
		// The user code is read from the UserCode preference and defaults to empty.
		String userCode = DefaultShared.getStringValue(getApplication(), "UserCode", "");
		// The URL is the WebAPIURL preference plus Config.UPDATENIKENAME;
		// NetAccessor.updatenikename builds the query from the user code and the new name.
		AsyncHttpTask.get(DefaultShared.getStringValue(context,"WebAPIURL",
				"")+Config.UPDATENIKENAME, NetAccessor.updatenikename(userCode,s), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (data == null) {
					Message msg = new Message();
					msg.what = MSG_UI_REQUEST_FAILED;
					msg.obj = "修改失败！";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_REQUEST_SUCCEED;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	
	}
	@Override
	protected void handleUiMessage(Message msg) {
		switch(msg.what){
		case MSG_UI_REQUEST_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REQUEST_SUCCEED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			JSONObject jsonObject;
			try {
				// Any exception here, including a body that is not JSON or a missing Res field,
				// falls to the catch and shows the failure toast.
				jsonObject = new JSONObject(msg.obj.toString());

				if (jsonObject != null) {
					if (jsonObject.getString("Res").equals("1")) {
						showToast("修改成功");
						// The saved nickname is the value that was sent.
						DefaultShared.putStringValue(this, "UserName",mSentName);
						finish();
					} else {
						showToast("修改失败");
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				showToast("修改失败");
			}
			
			break;
		}
	}
}
