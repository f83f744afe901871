/*
 * Displays one training notice (receipt) for the signed-in user. onCreate looks up the views,
 * takes the receipt id from the Intent extras and the user id from preferences, then requests the
 * receipt detail. initUI must run before initDate, because initDate reads preferences through the
 * context that initUI sets. The reply reaches handleUiMessage, which dismisses the loading dialog,
 * converts the Data array into a TrainClassPo with Gson and calls getRefreshUI to fill the labels.
 * The on-screen back control and the hardware back key both open personalNoticeActivity and close
 * this screen.
 */
package com.teldatia.android.ui.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.mine.personalNoticeActivity;
import com.teldatia.android.util.DateTimeUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainInformActivity extends BaseFragmentActivity{
	private TextView iv_back;// 返回键
	private TextView tv_title;// 标题
	
	private TextView train_name;
	private TextView receipt_className;
	private TextView receipt_courseName;
	private TextView receipt_placeName;
	private TextView receipt_station;
	private TextView receipt_placeDate;
	private TextView receipt_personTimes;
	private TextView receipt_isExam;
	private TextView receipt_managerName;
	private TextView receipt_managerPhone;
	private TextView receipt_hotelName;
	private TextView receipt_hotelAddress;
	private TextView receipt_trainDate;
	private TextView receipt_remark;
	private TextView receipt_trainNum;
	private TextView receipt_arriveDate;
	private TextView receipt_backDate;
	
	/**
	 * Six optional name/value rows. getRefreshUI only ever makes a row visible, and only when its
	 * name is non-empty.
	 */
	private TextView receipt_attribute_name1;
	private TextView receipt_attribute_name2;
	private TextView receipt_attribute_name3;
	private TextView receipt_attribute_name4;
	private TextView receipt_attribute_name5;
	private TextView receipt_attribute_name6;
	
	private TextView receipt_attribute_value1;
	private TextView receipt_attribute_value2;
	private TextView receipt_attribute_value3;
	private TextView receipt_attribute_value4;
	private TextView receipt_attribute_value5;
	private TextView receipt_attribute_value6;
	
	private LinearLayout receipt_ll_attribute1;
	private LinearLayout receipt_ll_attribute2;
	private LinearLayout receipt_ll_attribute3;
	private LinearLayout receipt_ll_attribute4;
	private LinearLayout receipt_ll_attribute5;
	private LinearLayout receipt_ll_attribute6;
	
	/**
	 * Codes passed to handleUiMessage: FAILED for a request error, RECEIPT_SUCCESS for a usable
	 * reply.
	 */
	protected static final int MSG_UI_FAILED = 0;
	protected static final int MSG_UI_RECEIPT_SUCCESS = 1;
	
	private Context context;
    /**
     * Taken from the "receiptId" extra and sent with userId in the detail request.
     */
    private String receiptId;
    private String userId;
    /**
     * Filled from the reply. It stays null until data arrives, and getRefreshUI does nothing while
     * it is null.
     */
    private TrainClassPo userPo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_inform);
		StringUtil.applyKitKatTranslucency(this);
		getIntent().getStringExtra("id");
		initUI();
		// Must follow initUI, since the preference read below needs the context set there.
		initDate();
		getReceiptDate();
	}
	/**
	 * 
	 * 功能描述：所有控件初始化
	 */
	private void initUI() {
		context = this;
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		train_name = (TextView) findViewById(R.id.train_tv_name);
		receipt_className = (TextView) findViewById(R.id.receipt_tv_className);
		receipt_courseName = (TextView) findViewById(R.id.receipt_tv_courseName);
		receipt_placeName = (TextView) findViewById(R.id.receipt_tv_placeName);
		receipt_station = (TextView) findViewById(R.id.receipt_tv_station);
		receipt_placeDate = (TextView) findViewById(R.id.receipt_tv_placeDate);
		receipt_personTimes = (TextView) findViewById(R.id.receipt_tv_personTimes);
		receipt_isExam = (TextView) findViewById(R.id.receipt_tv_isExam);
		receipt_managerName = (TextView) findViewById(R.id.receipt_tv_managerName);
		receipt_managerPhone = (TextView) findViewById(R.id.receipt_tv_managerPhone);
		receipt_hotelName = (TextView) findViewById(R.id.receipt_tv_hotelName);
		receipt_hotelAddress = (TextView) findViewById(R.id.receipt_tv_hotelAddress);
		receipt_trainDate = (TextView) findViewById(R.id.receipt_tv_trainDate);
		receipt_remark = (TextView) findViewById(R.id.receipt_tv_remark);
		receipt_trainNum = (TextView) findViewById(R.id.receipt_tv_trainNum1);
		receipt_arriveDate = (TextView) findViewById(R.id.receipt_tv_arriveDate);
		receipt_backDate = (TextView) findViewById(R.id.receipt_tv_backDate);
		
		
		receipt_attribute_name1 = (TextView) findViewById(R.id.receipt_attribute_name1);
		receipt_attribute_name2 = (TextView) findViewById(R.id.receipt_attribute_name2);
		receipt_attribute_name3 = (TextView) findViewById(R.id.receipt_attribute_name3);
		receipt_attribute_name4 = (TextView) findViewById(R.id.receipt_attribute_name4);
		receipt_attribute_name5 = (TextView) findViewById(R.id.receipt_attribute_name5);
		receipt_attribute_name6 = (TextView) findViewById(R.id.receipt_attribute_name6);
		
		receipt_attribute_value1 = (TextView) findViewById(R.id.receipt_attribute_value1);
		receipt_attribute_value2 = (TextView) findViewById(R.id.receipt_attribute_value2);
		receipt_attribute_value3 = (TextView) findViewById(R.id.receipt_attribute_value3);
		receipt_attribute_value4 = (TextView) findViewById(R.id.receipt_attribute_value4);
		receipt_attribute_value5 = (TextView) findViewById(R.id.receipt_attribute_value5);
		receipt_attribute_value6 = (TextView) findViewById(R.id.receipt_attribute_value6);
		
		receipt_ll_attribute1 = (LinearLayout) findViewById(R.id.receipt_ll_attribute1);
		receipt_ll_attribute2 = (LinearLayout) findViewById(R.id.receipt_ll_attribute2);
		receipt_ll_attribute3 = (LinearLayout) findViewById(R.id.receipt_ll_attribute3);
		receipt_ll_attribute4 = (LinearLayout) findViewById(R.id.receipt_ll_attribute4);
		receipt_ll_attribute5 = (LinearLayout) findViewById(R.id.receipt_ll_attribute5);
		receipt_ll_attribute6 = (LinearLayout) findViewById(R.id.receipt_ll_attribute6);
		
		iv_back.setOnClickListener(this);

	}
	
	private void initDate(){
		tv_title.setText("培训通知");
		// getExtras() is dereferenced directly, so the Intent must carry extras.
		receiptId = getIntent().getExtras().getString("receiptId");
		userId = DefaultShared.getStringValue(context, "YongYouId", "");
	}
	
	private void getRefreshUI(){
		if(userPo!=null){
			receipt_className.setText(userPo.getClassName());
			receipt_courseName.setText(userPo.getCourseName());
			receipt_placeName.setText(userPo.getPlaceName());
			train_name.setVisibility(View.VISIBLE);
			// The greeting wraps the user's name, for example a name N becomes 尊敬的N学员：.
			train_name.setText("尊敬的" + userPo.getUserNmae() + "学员：");
			receipt_managerName.setText(userPo.getManagerName());
			receipt_managerPhone.setText(userPo.getManagerPhone());
			receipt_hotelName.setText(userPo.getHotelName());
			receipt_hotelAddress.setText(userPo.getHotelAddress());
			// Each date passes through DateTimeUtil.getTimeDs, and the two results are joined with
			// "-".
			receipt_trainDate.setText(DateTimeUtil.getTimeDs(userPo.getBeginDate())+"-"+DateTimeUtil.getTimeDs(userPo.getEndDate()));
			receipt_trainNum.setText(userPo.getTrainNum());
			receipt_remark.setText(userPo.getRemark());
			receipt_placeDate.setText(userPo.getDays());
			String attribute_name1 = userPo.getAttribute_name1();
			// Only the exact value "10011001" shows 是; anything else, including empty or null,
			// shows 否.
			if("10011001".equals(userPo.getIsExam())){
				receipt_isExam.setText("是");
			}else{
				receipt_isExam.setText("否");
			}
			receipt_arriveDate.setText(userPo.getArriveDate());
			receipt_backDate.setText(userPo.getBackDate());
			// If the name is empty or null, the row keeps whatever visibility the layout gave it.
			// A shown row's label gets a full-width colon appended, so the name "Size" reads
			// "Size：". The value is set even if it is empty.
			if(!StringUtil.isEmpty(attribute_name1)){
				receipt_attribute_name1.setText(attribute_name1 + "：");
				receipt_attribute_value1.setText(userPo.getAttribute_value1());
				receipt_ll_attribute1.setVisibility(View.VISIBLE);
			}
			String attribute_name2 = userPo.getAttribute_name2();
			if(!StringUtil.isEmpty(attribute_name2)){
				receipt_attribute_name2.setText(attribute_name2 + "：");
				receipt_attribute_value2.setText(userPo.getAttribute_value2());
				receipt_ll_attribute2.setVisibility(View.VISIBLE);
			}
			String attribute_name3 = userPo.getAttribute_name3();
			if(!StringUtil.isEmpty(attribute_name3)){
				receipt_attribute_name3.setText(attribute_name3 + "：");
				receipt_attribute_value3.setText(userPo.getAttribute_value3());
				receipt_ll_attribute3.setVisibility(View.VISIBLE);
			}
			String attribute_name4 = userPo.getAttribute_name4();
			if(!StringUtil.isEmpty(attribute_name4)){
				receipt_attribute_name4.setText(attribute_name4 + "：");
				receipt_attribute_value4.setText(userPo.getAttribute_value4());
				receipt_ll_attribute4.setVisibility(View.VISIBLE);
			}
			String attribute_name5 = userPo.getAttribute_name5();
			if(!StringUtil.isEmpty(attribute_name5)){
				receipt_attribute_name5.setText(attribute_name5 + "：");
				receipt_attribute_value5.setText(userPo.getAttribute_value5());
				receipt_ll_attribute5.setVisibility(View.VISIBLE);
			}
			String attribute_name6 = userPo.getAttribute_name6();
			if(!StringUtil.isEmpty(attribute_name6)){
				receipt_attribute_name6.setText(attribute_name6 + "：");
				receipt_attribute_value6.setText(userPo.getAttribute_value6());
				receipt_ll_attribute6.setVisibility(View.VISIBLE);
			}
		}
	}
	      
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Opens the notice list as a new screen instead of only returning, then closes this
			// one.
			startActivity(new Intent(this, personalNoticeActivity.class));
			finish();
			break;
		}
	}
	
	private void  getReceiptDate(){
		// Created once and dismissed in handleUiMessage when the reply arrives.
		if(mLoadingDialog==null){
			mLoadingDialog = new LoadingDialog(this) ;
			mLoadingDialog.setMessage("加载中...") ;		
		}	
		mLoadingDialog.show() ;
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETRECEIPTDETAIL,
				NetAccessor.getReceiptDetail(userId,receiptId),
				new HttpHandler<String>("",String.class){
					@Override
					public void onFinish(String data, HttpError error) {
						// The raw body goes with FAILED so the server's "Message" can be shown.
						if(HttpErrorHelper.isApplyRequestError(data,error)){
							Message msg = new Message() ;	
							msg.what = MSG_UI_FAILED;		
							msg.obj = data ;			
							handleUiMessage(msg) ;	
							
						    return ;
						}
						Message msg = new Message() ;	
						msg.what = MSG_UI_RECEIPT_SUCCESS ;		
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
	       switch (msg.what ) {
		   case MSG_UI_FAILED:
			   try{
				   // A body that is not JSON or lacks "Message" throws and falls through to the
				   // generic toast. A null body also gets the generic toast.
				   if(msg.obj!=null){
					    JSONObject json = new JSONObject(msg.obj.toString()) ;	
					    if(json!=null){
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
		  case MSG_UI_RECEIPT_SUCCESS:
			   try{
				   if(msg.obj!=null){
					   Gson gson = new Gson() ;
		               JSONObject jsons = new JSONObject(msg.obj.toString()) ;
		                // The server's Message is shown even on success. A missing field throws,
		                // which is only printed, so nothing is rendered.
		                String msgStr = jsons.getString("Message") ;
		                showToast(msgStr);
		                //获取Data数据
			   		    String dates = jsons.getString("Data");
			   		    // An empty Data string skips parsing and rendering entirely.
			   		    if(!StringUtil.isEmpty(dates)){
			   		    	JSONArray jsonArray = new JSONArray(dates);
				   		    // Each element overwrites userPo, so with several elements only the
				   		    // last one is displayed. An empty array leaves userPo as it was.
				   		    for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								String userStr = obj.toString();
								userPo = gson.fromJson(userStr,TrainClassPo.class) ;
							}
				   		   
				   		   // Called once after the loop, with whatever userPo now holds.
				   		   getRefreshUI();
				   		}   		    
				 }
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			break;
		default:
			break;
	   }
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts, not the repeats from holding the key, so the list is
		// launched once. Returning true stops the default back handling from also running.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, personalNoticeActivity.class));
			finish();
			return true;
		}
		// Any other key keeps the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
