/*
 * Shows one training class passed in through the Intent and lets the user write and submit a
 * reason for declining it. On creation the header fields are filled from the TrainClassPo, and any
 * earlier rejection remark is requested at once; if found, it is placed in the reason box. Both
 * network requests share one lazily built loading dialog and report back to handleUiMessage with a
 * message code. That method closes the loading dialog and then acts on the code. A successful
 * submit opens a dialog whose close icon ends this screen.
 */
package com.teldatia.android.ui.training;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainApplyRejectActivity extends BaseFragmentActivity{
	private TextView iv_back;// 返回键
	private TextView tv_title;// 标题

	private TextView tv_className;
	private TextView tv_courseName;
	private TextView tv_face_job;
	private TextView tv_status;
	private TextView tv_training_place;
	private TextView tv_training_time;
	private TextView tv_registration_end_time;
	private TextView tv_online_num;
	private TextView train_tv_details;
	private EditText et_reason;
	private TextView tv_feedback_submit;
	
	/**
	 * Codes routed to handleUiMessage: FAILED is used by both requests on error, SUCCESS only
	 * after a submit, and REJECT after loading the stored remark.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	protected static final int MSG_UI_GET_REJECT = 3;
	
	private Context context;
	
    /**
     * Read from the "train" extra. init and both requests dereference it, so the Intent must carry
     * it.
     */
    private TrainClassPo train;
    /**
     * Kept as a field so the close listener created in showDialog can dismiss it.
     */
    private Dialog dialog ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_notice_feedback);
		ActivityCollector.addActivity(TrainApplyRejectActivity.this);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		train = (TrainClassPo) getIntent().getSerializableExtra("train");   // 获取Intent对象中的数据
		init();
		// Runs after init because a REJECT reply writes into et_reason, which init looks up.
		getClassReject();
	}
	private void init(){
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_className = (TextView) findViewById(R.id.tv_className);
		tv_courseName = (TextView) findViewById(R.id.tv_courseName);
		tv_face_job = (TextView) findViewById(R.id.tv_face_job);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_training_place = (TextView) findViewById(R.id.tv_training_place);
		tv_training_time = (TextView) findViewById(R.id.tv_training_time);
		tv_registration_end_time = (TextView) findViewById(R.id.tv_registration_end_time);
		tv_online_num = (TextView) findViewById(R.id.tv_online_num);
		train_tv_details = (TextView) findViewById(R.id.train_tv_details);
		et_reason = (EditText) findViewById(R.id.et_reason);
		tv_feedback_submit = (TextView) findViewById(R.id.tv_feedback_submit);
		iv_back.setOnClickListener(this);
		tv_title.setText("培训通知反馈");
		train_tv_details.setOnClickListener(this);
		tv_feedback_submit.setOnClickListener(this);
		
		tv_className.setText(train.getClassName());
		tv_courseName.setText(train.getCourseName());
		tv_face_job.setText(train.getQuarterNames());
		// Codes 1 to 6 map to labels, and any other value leaves the layout's text in place. A
		// null status throws here.
		String status = train.getStatus().toString();
		if(status.equals("1")){
			tv_status.setText("报名中");
		}else if(status.equals("2")){
			tv_status.setText("审批中");
		}else if(status.equals("3")){
			tv_status.setText("回执中");
		}else if(status.equals("4")){
			tv_status.setText("已审批");
		}else if(status.equals("5")){
			tv_status.setText("无效");
		}else if(status.equals("6")){
			tv_status.setText("已取消");
		}
		tv_training_place.setText(train.getPlaceName());
		// Both dates are shown as received, joined by 到 with no reformatting.
		tv_training_time.setText(train.getBeginDate() + "到" + train.getEndDate());
		tv_registration_end_time.setText(train.getDeadline());
		tv_online_num.setText(train.getDealerTrainLimit());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();  //返回
			break;
		case R.id.train_tv_details:
			// Hands the same class object on to the detail screen under the same "train" key.
			Intent intent = new Intent();  
			intent.putExtra("train",train);
	        intent.setClass(this,ClassDetailInfoActivity.class);  
	        startActivity(intent);  
			break;
		case R.id.tv_feedback_submit:
			// Only an exactly empty box is refused, so text made only of spaces still gets
			// submitted.
			if(et_reason.getText().toString().equals("")){
				ToastUtil.showShortToast(context, "提交反馈信息不能为空");
			}else{
				doSubmit(et_reason.getText().toString());
			}
			break;
		}
	}
	
	public void  showDialog(Context ctn){
		try {
            View view = LayoutInflater.from(ctn).inflate(  
                    R.layout.dialog_train_feedback, null);  
            ImageView colse =(ImageView) view.findViewById(R.id.iv_train_feedback_colse);
	        dialog = new Dialog(this, R.style.dialog);  
	        dialog.setContentView(view);  
	        dialog.show(); 
	        // Closing the dialog also finishes the activity, so after a successful submit the user
	        // cannot return to this form.
	        colse.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
		} catch (Exception e) {
			// A failure is only printed, and the form stays open with no dialog.
			e.printStackTrace();
		} 
	}
	
	private void getClassReject() {
		// Created once and reused by both requests; handleUiMessage dismisses it on every reply.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();
		String classid = train.getClassId();
		// Missing preferences fall back to empty strings, which are still sent.
		String UserId = DefaultShared.getStringValue(context, "YongYouId", "");
		String storeCode = DefaultShared.getStringValue(context, "StoreCode", "");
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")	+ Config.GETCLASSREJECT,
				NetAccessor.getClassReject(UserId, classid, storeCode),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// The raw body goes with FAILED so the server's own message can be shown.
						if (HttpErrorHelper.isApplyRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = data;
							handleUiMessage(msg);
							return;
						}
						Message msg = new Message();
						msg.what = MSG_UI_GET_REJECT;
						msg.obj = data;
						handleUiMessage(msg);
					}
				}, false, false, true);
	}
		
	private void doSubmit(String content) {
		if(mLoadingDialog==null){
			mLoadingDialog = new LoadingDialog(this) ;
			mLoadingDialog.setMessage("加载中...") ;		
		}	
		mLoadingDialog.show() ;
		String classid = train.getClassId();
		String UserId = DefaultShared.getStringValue(context, "YongYouId", "");
		// The submit sends the class id, the reason text and the user id, but not the store code
		// used by the lookup.
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETTRAINAPPLYREJECT,
				NetAccessor.getTrainApplyReject(classid, content, UserId),
				new HttpHandler<String>("",String.class){
					@Override
					public void onFinish(String data, HttpError error) {
						if(HttpErrorHelper.isApplyRequestError(data,error)){
							Message msg = new Message() ;	
							msg.what = MSG_UI_GET_FAILED ;		
							msg.obj = data ;			
							handleUiMessage(msg) ;	
							
						    return ;
						}
						Message msg = new Message() ;	
						msg.what = MSG_UI_GET_SUCCESS ;		
						msg.obj = data ;			
						handleUiMessage(msg) ;	
					}	
				},false,false,true) ;
		
		
	}
	@Override
	protected void handleUiMessage(Message msg) {
		 // 取消网络提交动画...
        if(mLoadingDialog!=null){
	         mLoadingDialog.dismiss() ;
        }
		// The dismiss above runs before the switch, so the spinner clears whatever the outcome.
		switch (msg.what) {
		case MSG_UI_GET_SUCCESS:
			showDialog(context);
			break;
		case MSG_UI_GET_FAILED:
			try{
			if(msg.obj!=null){
				JSONObject json = new JSONObject(msg.obj.toString()) ;	
				if(json!=null){
					// If the body is not JSON or has no "Message", the exception is caught and
					// logged, and a generic failure toast appears.
					String msgStr = json.getString("Message") ;
					showToast(msgStr);
				}
			}else{
				showToast("获取失败");
			}
			}catch(Exception e){
				e.printStackTrace();
				showToast("获取失败");
			}
			
			break;
		case MSG_UI_GET_REJECT:
			try{
				// The server's Message toast shows first. "Data" holds JSON array text, and only
				// the first element's REJECT_REMARK is used. An empty array or a missing field
				// throws, which is only printed, so the box keeps its current text.
				if(msg.obj!=null){
					JSONObject json = new JSONObject(msg.obj.toString());
					String msgStr = json.getString("Message") ;
					showToast(msgStr);
					String dates = json.getString("Data");
					JSONArray array = new JSONArray(dates);
					JSONObject date = array.getJSONObject(0);
					String remark = date.getString("REJECT_REMARK");
					et_reason.setText(remark);
				}else{
					// Unlike FAILED, a parse failure in this branch shows no toast.
					showToast("获取失败");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	 }	
}
