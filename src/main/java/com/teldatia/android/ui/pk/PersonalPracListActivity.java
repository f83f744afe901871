/*
 * Lists the user's exams and, when a row is tapped, fetches that exam's result and opens
 * PersonalExamResultActivity with it. onCreate starts getExamList. Both network callbacks post a
 * Message through sendUiMessage, and handleUiMessage then either rebinds the list through
 * getAdapter or builds the result Intent. The list field is shared by the parsed response, the
 * adapter and the row-click callback, which reads items by position. One loading dialog is reused
 * by both requests.
 */
package com.teldatia.android.ui.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.PersonalPracListAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.ExamResultEntity;
import com.teldatia.android.entity.PersonalPracListEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PersonalPracListActivity extends BaseFragmentActivity implements PersonalPracListAdapter.OnClickCallBack{

	private TextView back;
	private TextView title;
	private Context context;
	private PersonalPracListAdapter adapter;

	private ListView  personal_listview;

	public LoadingDialog progressDialog;
	private List<PersonalPracListEntity.PersonalPracListItemEntity> list = new ArrayList<PersonalPracListEntity.PersonalPracListItemEntity>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_practice_list_act_new);
		context  = this;
		StringUtil.applyKitKatTranslucency(this);
		personal_listview  = (ListView) findViewById(R.id.personalPacMulv);

		title = (TextView) findViewById(R.id.tv_title);
		title.setText("个人考试");
		back = (TextView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		getExamList();

	}

	/**
	 * Creates and binds the adapter on the first call, passing the list held at that moment. Later
	 * calls only notify the existing adapter.
	 */
	public void getAdapter() {
		if(adapter == null){
			adapter = new PersonalPracListAdapter(context, list);
			personal_listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}

	}

	//网络数据
	public void  getExamList(){
		// The dialog is created lazily and shared with getExamResult; handleUiMessage dismisses it
		// for every message.
		if(progressDialog == null ) {
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage("加载中...");
		}
		String userCode = DefaultShared.getStringValue(context, "UserCode","");
		LogUtilSDcard.e("url","url="+DefaultShared.getStringValue(context, "WebAPIURL",  "")+ Config.GETEXAMLIST+"?usercode="+userCode);
		progressDialog.show();
		// The full URL is the stored WebAPIURL preference plus the Config path. The callback
		// touches no views; it only posts a message, so all parsing and binding happen in
		// handleUiMessage.
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL",  "") + Config.GETEXAMLIST, NetAccessor.mainJdImage(userCode), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				LogUtilSDcard.e("url","data="+data);
				// A response that HttpErrorHelper rejects maps to MSG_UI_FAILED. The text placed
				// in obj is not read, because handleUiMessage shows its own toast.
				if(!HttpErrorHelper.isRequestSuccess(data, error)){
					Message msg = new Message();
					msg.what = MSG_UI_FAILED;
					msg.obj = "加载失败";
					sendUiMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = MSG_UI_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		},false,false,true);
	}

	/**
	 * Codes 0 and 1 belong to the exam-list request; codes 2 and 3 belong to the result request.
	 */
	private static final int MSG_UI_FAILED = 0;
	private static final int MSG_UI_SUCCESS = 1;
	private static final int MSG_GET_RESULT_FAILED = 2;
	private static final int MSG_GET_RESULT_SUCCESS = 3;
	@Override
	public void handleUiMessage(Message msg) {
		// Dismissing before the switch means every outcome hides the loading dialog, including the
		// early return in the result branch.
		if(progressDialog != null) progressDialog.dismiss();
		switch(msg.what){
			case MSG_UI_FAILED:
				showToast("加载失败");
				break;
			case MSG_UI_SUCCESS:
				// A null obj skips parsing but still reaches getAdapter, which binds whatever list
				// is currently held.
				if(msg.obj != null){
					String jsonString=msg.obj.toString();
					Gson gson=new Gson();
					PersonalPracListEntity personalPracListEntity = gson.fromJson(jsonString, PersonalPracListEntity.class);
					list = personalPracListEntity.getData();
				}
				getAdapter();
				break;
			case MSG_GET_RESULT_FAILED: {
				showToast("您暂时还没有考试成绩");
				break;
			}
			case MSG_GET_RESULT_SUCCESS: {
				// Parsing and Intent building sit inside a try block. Any exception is only
				// logged, so the user gets no toast and stays on the list.
				try {
					if(msg.obj != null){
						String jsonString=msg.obj.toString();
						Gson gson=new Gson();
						ExamResultEntity examResultEntity = gson.fromJson(jsonString, ExamResultEntity.class);
						Intent intent = new Intent();
						// A response whose data is null gets the same no-result toast as a failed
						// request.
						if(examResultEntity.getData()==null){
							showToast("您暂时还没有考试成绩");
							return;
						}
						intent.putExtra("ExamResult", examResultEntity.getData());
						intent.putExtra("From",1);
						intent.setClass(context, PersonalExamResultActivity.class);
						startActivity(intent);
						// Finishing removes the list from the back stack, so leaving the result
						// screen does not return here.
						finish();
					}
				} catch (Exception e) {
					LogUtilSDcard.e("Exception", "Exception:error=" + e.getMessage());
				}
				break;
			}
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

	/**
	 * Adapter callback. It reads the item at position from the current list and requests that
	 * exam's result only when the exam id is non-empty; otherwise the tap does nothing.
	 */
	@Override
	public void onClick(int position) {
		final String examid = list.get(position).getExamId();
		if (!TextUtils.isEmpty(examid)){
			getExamResult(examid);
		}
	}

	/**
	 * Sends examid and usercode as parameters. The outcome comes back to handleUiMessage as
	 * MSG_GET_RESULT_FAILED or MSG_GET_RESULT_SUCCESS.
	 */
	public void getExamResult(String examid){
		if(progressDialog == null ) {
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
		String userCode = DefaultShared.getStringValue(context, "UserCode","");
		Hashtable<String,Object> params=new Hashtable<String,Object>();
		params.put("examid", examid);
		params.put("usercode", userCode);
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "")+Config.GETEXAMRESULT,
				params, new HttpHandler<String>("",String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", "Config.GETEXAMRESULT=" + data);
						if (!HttpErrorHelper.isRequestSuccess(data, error)) {
							Message msg = new Message();
							msg.what = MSG_GET_RESULT_FAILED;
							msg.obj = "加载失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_GET_RESULT_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
}
