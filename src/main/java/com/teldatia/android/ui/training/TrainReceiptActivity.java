/*
 * Shows one training class and the current applicant's details, and lets the user fill in and post
 * a receipt: arrival and return dates, phone, trip number, a remark and up to six choice
 * attributes that the server defines per class. onCreate binds the views, then initDate fills them
 * from the intent extras, builds the date picker and requests the attribute definitions. Both
 * network callbacks send the raw response body to handleUiMessage. That method reveals the
 * attribute rows the server names, fills their option lists and builds one popup per list.
 * Clicking a row records the slot in num or mType; the later popup or date callback uses it to
 * decide which field and id to fill. Submit validates the form, serializes it to JSON and posts
 * it; on success it opens the receipt details screen and closes this one.
 */
package com.teldatia.android.ui.training;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.ApplyUserPO;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.entity.ValuePO;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.training.timedialog.OnDateSetListener;
import com.teldatia.android.ui.training.timedialog.TimePickerDialog;
import com.teldatia.android.ui.training.timedialog.Type;
import com.teldatia.android.util.DateTimeUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.TimeUtil;
import com.teldatia.android.widget.ListPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This one instance is the listener for view clicks, date picks, popup item picks and popup cancel
 * clicks; each registration passes `this`.
 */
public class TrainReceiptActivity extends BaseFragmentActivity implements
		View.OnClickListener,OnDateSetListener, ListPopWindow.OnPopItemClickListener,ListPopWindow.OnBottomTextviewClickListener {
	/**
	 * Codes sent to handleUiMessage. Both request callbacks send MSG_UI_FAILED on error, and
	 * otherwise the success code for their own request.
	 */
	protected static final int MSG_UI_FAILED = 0;
	protected static final int MSG_UI_RECEIPT_SUCCESS = 1;
	protected static final int MSG_UI_ATTRIBUTES_SUCCESS = 2;

	private Context context;
	private TextView  iv_back;
	private TextView tv_title,train_trainApplyNum,train_dealerTrainLimit,train_details,train_className,train_quarterNames,train_placeDate,train_personTimes,train_placeTime,
					receipt_placeName,receipt_username,receipt_byHotel,receipt_byHouse,receipt_arrivalTime,receipt_returnTime,
						receipt_sure,receipt_back,receipt_byHotel_title,receipt_byHouse_title,train_tv_classPlace,train_tv_className_classes;
	private EditText receipt_phone,receipt_trainNum,receipt_depict;
	private RelativeLayout receipt_rl_byHotel,receipt_rl_byHouse,receipt_rl_arrivalTime,receipt_rl_returnTime,
						receipt_rl_attribute1,receipt_rl_attribute2,receipt_rl_attribute3,receipt_rl_attribute4;
	/**
	 * Selects which date field the next picker result fills: 1 is arrival, 2 is return, and 0
	 * (before any date row is clicked) fills nothing.
	 */
	private int mType = 0;
	private LinearLayout receipt_ll_byHotel,receipt_ll_byHouse,receipt_ll_attribute1,receipt_ll_attribute2,
						receipt_ll_attribute3,receipt_ll_attribute4;
	private TrainClassPo mTClassPo;
	private TimePickerDialog mDialogAll;
	private ApplyUserPO mApplyUserPO;
	/**
	 * The layout root that every popup is shown against. It is also handed to each ListPopWindow.
	 */
	private View view;
	private String createBy;
	//属性解析
	private List<ValuePO> attributeList1 = new ArrayList<ValuePO>();
	/**
	 * List N holds the options for server attribute N and backs popWindowN. Lists 1 and 2 feed the
	 * hotel and house rows, and lists 3 to 6 feed custom rows 1 to 4.
	 */
	private List<ValuePO> attributeList2 = new ArrayList<ValuePO>();
	private List<ValuePO> attributeList3 = new ArrayList<ValuePO>();
	private List<ValuePO> attributeList4 = new ArrayList<ValuePO>();
	private List<ValuePO> attributeList5 = new ArrayList<ValuePO>();
	private List<ValuePO> attributeList6 = new ArrayList<ValuePO>();
	private ListPopWindow popWindow1,popWindow2,popWindow3,popWindow4,popWindow5,popWindow6;
	/**
	 * The popup slot (1 to 6) that onClick opened last. onPopItemClick reads it to know which
	 * list, label and id to update.
	 */
	private int num = 1;
	private TextView receipt_attribute_name1,receipt_attribute_value1,receipt_attribute_name2,receipt_attribute_value2,
					 receipt_attribute_name3,receipt_attribute_value3,receipt_attribute_name4,receipt_attribute_value4;
	/**
	 * The value id the user picked for each attribute slot. An empty string means nothing has been
	 * picked, and IfNeedWrite treats that as missing when the slot's row is visible.
	 */
	private String receipt_attribute_id1 = "",receipt_attribute_id2 = "",receipt_attribute_id3 = "",
					receipt_attribute_id4 = "",receipt_attribute_id5 = "",receipt_attribute_id6 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initUI must run before initDate, because initDate writes into the views and reads
		// preferences through the context that initUI assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_receipt);
		StringUtil.applyKitKatTranslucency(this);
		initUI();
		initDate();
	}

	private void initUI() {
		// Set here because initDate and both request methods read shared preferences through this
		// field.
		context = this;
		view = findViewById(R.id.train_ll_view);
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		train_className = (TextView) findViewById(R.id.train_tv_className);
		train_quarterNames= (TextView) findViewById(R.id.train_tv_quarterNames);
		train_placeDate= (TextView) findViewById(R.id.train_tv_placeDate);
		train_personTimes= (TextView) findViewById(R.id.train_tv_personTimes);
		train_placeTime= (TextView) findViewById(R.id.train_tv_placeTime);
		train_details= (TextView) findViewById(R.id.train_tv_details);
		train_dealerTrainLimit= (TextView) findViewById(R.id.train_tv_dealerTrainLimit);//培训时长
		train_tv_classPlace= (TextView) findViewById(R.id.train_tv_classPlace);//培训地点
		train_trainApplyNum= (TextView) findViewById(R.id.train_tv_trainApplyNum);//报名人数
		
		
		
		receipt_placeName= (TextView) findViewById(R.id.receipt_tv_placeName);
		receipt_username= (TextView) findViewById(R.id.receipt_tv_username);
		receipt_byHotel= (TextView) findViewById(R.id.receipt_tv_byHotel);
		receipt_byHouse= (TextView) findViewById(R.id.receipt_tv_byHouse);
		receipt_arrivalTime= (TextView) findViewById(R.id.receipt_tv_arrivalTime);
		receipt_returnTime= (TextView) findViewById(R.id.receipt_tv_returnTime);
		receipt_phone= (EditText) findViewById(R.id.receipt_et_phone);
		receipt_trainNum= (EditText) findViewById(R.id.receipt_et_trainNum);
		receipt_depict= (EditText) findViewById(R.id.receipt_et_depict);
		receipt_sure= (TextView) findViewById(R.id.receipt_tv_sure);
		receipt_back= (TextView) findViewById(R.id.receipt_tv_back);
		train_tv_className_classes = (TextView) findViewById(R.id.train_tv_className_classes);
		
		/*显示隐藏选项*/
		receipt_rl_byHotel = (RelativeLayout) findViewById(R.id.receipt_rl_byHotel);
		receipt_rl_byHouse = (RelativeLayout) findViewById(R.id.receipt_rl_byHouse);
		receipt_rl_arrivalTime = (RelativeLayout) findViewById(R.id.receipt_rl_arrivalTime);
		receipt_rl_returnTime = (RelativeLayout) findViewById(R.id.receipt_rl_returnTime);
		receipt_ll_byHotel = (LinearLayout) findViewById(R.id.receipt_ll_byHotel);
		receipt_byHotel_title = (TextView) findViewById(R.id.receipt_byHotel_title);
		receipt_ll_byHouse = (LinearLayout) findViewById(R.id.receipt_ll_byHouse);
		receipt_byHouse_title = (TextView) findViewById(R.id.receipt_byHouse_title);
		receipt_ll_attribute1 = (LinearLayout) findViewById(R.id.receipt_ll_attribute1);
		receipt_attribute_name1 = (TextView) findViewById(R.id.receipt_attribute_name1);
		receipt_rl_attribute1 = (RelativeLayout) findViewById(R.id.receipt_rl_attribute1);
		receipt_attribute_value1 = (TextView) findViewById(R.id.receipt_attribute_value1);
		receipt_ll_attribute2 = (LinearLayout) findViewById(R.id.receipt_ll_attribute2);
		receipt_attribute_name2 = (TextView) findViewById(R.id.receipt_attribute_name2);
		receipt_rl_attribute2 = (RelativeLayout) findViewById(R.id.receipt_rl_attribute2);
		receipt_attribute_value2 = (TextView) findViewById(R.id.receipt_attribute_value2);
		receipt_ll_attribute3 = (LinearLayout) findViewById(R.id.receipt_ll_attribute3);
		receipt_attribute_name3 = (TextView) findViewById(R.id.receipt_attribute_name3);
		receipt_rl_attribute3 = (RelativeLayout) findViewById(R.id.receipt_rl_attribute3);
		receipt_attribute_value3 = (TextView) findViewById(R.id.receipt_attribute_value3);
		receipt_ll_attribute4 = (LinearLayout) findViewById(R.id.receipt_ll_attribute4);
		receipt_attribute_name4 = (TextView) findViewById(R.id.receipt_attribute_name4);
		receipt_rl_attribute4 = (RelativeLayout) findViewById(R.id.receipt_rl_attribute4);
		receipt_attribute_value4 = (TextView) findViewById(R.id.receipt_attribute_value4);
		
		
		receipt_rl_byHotel.setOnClickListener(this);
		receipt_rl_byHouse.setOnClickListener(this);
		receipt_rl_arrivalTime.setOnClickListener(this);
		receipt_rl_returnTime.setOnClickListener(this);
		receipt_sure.setOnClickListener(this);
		receipt_back.setOnClickListener(this);
		train_details.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		receipt_rl_attribute1.setOnClickListener(this);
		receipt_rl_attribute2.setOnClickListener(this);
		receipt_rl_attribute3.setOnClickListener(this);
		receipt_rl_attribute4.setOnClickListener(this);
	}
	
	private void initDate() {
		tv_title.setText("培训回执");
		// Both extras must be present. Their getters are called below with no null check, so a
		// missing extra throws during onCreate.
		mTClassPo = (TrainClassPo) getIntent().getSerializableExtra("items");
		mApplyUserPO = (ApplyUserPO) getIntent().getSerializableExtra("applyItem");
		// The creator id comes from shared preferences, with "" as the default. It is sent with
		// the attribute request and stored in the posted receipt.
		createBy = DefaultShared.getStringValue(context, "YongYouId", "");
		train_className.setText(mTClassPo.getClassName());
		train_quarterNames.setText(mTClassPo.getQuarterNames());
		train_tv_className_classes.setText(mTClassPo.getCourseName());
		train_tv_classPlace.setText(mTClassPo.getPlaceName());
		// Shows the long result of TimeUtil.getMistiming for the class's begin and end dates,
		// converted to decimal text.
		train_placeDate.setText(Long.toString(TimeUtil.getMistiming(mTClassPo.getBeginDate(), mTClassPo.getEndDate())));
		train_personTimes.setText(mTClassPo.getPersonTimes());
		train_placeTime.setText(mTClassPo.getBeginDate()+"至"+mTClassPo.getEndDate());
		receipt_username.setText(mApplyUserPO.getUserNmae());
		receipt_placeName.setText(mApplyUserPO.getPlaceName());
		receipt_phone.setText(mApplyUserPO.getUserPhone());
		train_dealerTrainLimit.setText(mTClassPo.getDealerTrainLimit());
		train_trainApplyNum.setText(mTClassPo.getTrainApplyNum());
		// The picker is built before any row can be clicked to show it. The attribute request
		// comes last because its response drives which optional rows appear.
		showTimeDialog();
		getReceiptAttributes(mApplyUserPO.getClassId()); 
	}
	
	private void showTimeDialog() {
		// The 50L keeps the product in long arithmetic: 50 × 365 × 24 × 3600 × 1000 =
		// 1,576,800,000,000 ms. The picker therefore spans about fifty years, ignoring leap days,
		// on each side of now.
		long fiftyYears = 50L * 365 * 1000 * 60 * 60 * 24L;
		mDialogAll = new TimePickerDialog.Builder()
				.setCallBack(this)
				.setCancelStringId("取消")
				.setSureStringId("确定")
				.setTitleStringId("时钟")
				.setYearText("年")
				.setMonthText("月")
				.setDayText("日")
				.setType(Type.YEAR_MONTH_DAY)
				.setCyclic(false)
				.setMinMillseconds(System.currentTimeMillis() - fiftyYears)
				.setMaxMillseconds(System.currentTimeMillis() + fiftyYears)
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.common_blue_background))
				.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.common_blue_background))
				.setWheelItemTextSize(12).build();
	}
	 /**
     * 创建底部popwindow
     */
    public void setUIPow(){
		// Called only once the attribute response has been parsed, so each list already holds its
		// options when its popup is built. Every popup gets "取消" as its bottom text and this
		// activity for both callbacks.
		popWindow1 = new ListPopWindow(TrainReceiptActivity.this, this,this, view, attributeList1,"取消", "");
		popWindow2 = new ListPopWindow(TrainReceiptActivity.this, this,this, view, attributeList2,"取消", "");
		popWindow3 = new ListPopWindow(TrainReceiptActivity.this, this,this, view, attributeList3,"取消", "");
		popWindow4 = new ListPopWindow(TrainReceiptActivity.this, this,this, view, attributeList4,"取消", "");
		popWindow5 = new ListPopWindow(TrainReceiptActivity.this, this,this, view, attributeList5,"取消", "");
		popWindow6 = new ListPopWindow(TrainReceiptActivity.this, this,this, view, attributeList6,"取消", "");
    }

	/**
	 * 获取回执属性
	 */
	private void getReceiptAttributes(String classid) {
		
		// The dialog is created once and reused. Its message is set only when it is created here,
		// so a dialog made earlier keeps its first text.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(TrainReceiptActivity.this);
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")
						+ Config.GETRECEIPTATTRIBUTES,
				NetAccessor.getReceiptAttributes(classid,createBy),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// HttpErrorHelper.isApplyRequestError alone decides the branch. Either way
						// the raw body goes to handleUiMessage, which parses it as JSON.
						if (HttpErrorHelper.isApplyRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_FAILED;
							msg.obj = data;
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_ATTRIBUTES_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	// 提交回执
		private void postSubClassReceipt(String json) {
			// The json argument is the serialized form map built in onClick. It is wrapped by
			// NetAccessor.StudyJDPost and posted to the receipt endpoint.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(TrainReceiptActivity.this);
				mLoadingDialog.setMessage("提交中...");
			}
			mLoadingDialog.show();
			AsyncHttpTask.post(DefaultShared.getStringValue(context,
					"WebAPIURL", "") + Config.GETSUBCLASSRECEIPT,
					NetAccessor.StudyJDPost(json),
					new HttpHandler<String>("", String.class) {
						@Override
						public void onFinish(String data, HttpError error) {
							if (HttpErrorHelper.isApplyRequestError(data, error)) {
								Message msg = new Message();
								msg.what = MSG_UI_FAILED;
								msg.obj = data;
								handleUiMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = MSG_UI_RECEIPT_SUCCESS;
								msg.obj = data;
								handleUiMessage(msg);
							}
						}
					}, false, false, true);

		}

	@Override
	protected void handleUiMessage(Message msg) {

		// Runs for every message code, so the loading dialog closes whether the request succeeded
		// or failed.
		if (null != mLoadingDialog) {
			mLoadingDialog.dismiss();
		}
		
		switch (msg.what) {
		case MSG_UI_FAILED:
			try {
				// A null body gets a generic toast. A body without "Message" throws, and the catch
				// shows the same toast.
				if (null != msg.obj) {
					// The body is parsed as a JSON object and its "Message" is shown. Submit is
					// then disabled, so a failed load or post blocks further submissions from this
					// screen. If parsing throws, only the toast appears and submit stays enabled.
					JSONObject json = new JSONObject(msg.obj.toString());
					if (null != json) {
						String msgStr = json.getString("Message");

						showToast(msgStr);
						receipt_sure.setEnabled(false);
					}
				} else {
					showToast("获取失败");
					receipt_sure.setEnabled(false);
				}
				
			}catch (Exception e) {
				e.printStackTrace();
				showToast("获取失败");
			}
			break;
		case MSG_UI_RECEIPT_SUCCESS:
			try {
				if (null != msg.obj) {
					JSONObject json = new JSONObject(msg.obj.toString());

					String msgStr = json.getString("Message");
					showToast(msgStr);
					// "Data" is read as text and parsed as a JSON array; the receiptId is taken
					// from its first element. An empty array or a missing key throws, the
					// exception is only printed, and the user stays on the form.
					String dates = json.getString("Data");
					JSONArray jsonArray = new JSONArray(dates);
					JSONObject object = jsonArray.getJSONObject(0);
					String receiptId = object.getString("receiptId");
					
					Intent intent = new Intent(TrainReceiptActivity.this,ReceiptDetailsActivity.class);
					intent.putExtra("receiptId", receiptId);
					startActivity(intent);
					// Finishing here means pressing back on the details screen does not return to
					// this filled-in form.
					finish();
				} else {
					showToast("获取失败");
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case MSG_UI_ATTRIBUTES_SUCCESS:
			try {
				if (null != msg.obj) {
					// The response holds a single object in the Data array. Each attribute_nameN
					// key decides whether slot N is shown, and the matching attribute_valueN array
					// supplies its options.
					Gson gson = new Gson();
					JSONObject jsons = new JSONObject(msg.obj.toString());

					String msgStr = jsons.getString("Message");
					showToast(msgStr);
					String dates = jsons.getString("Data");
					JSONArray jsonArray = new JSONArray(dates);
					JSONObject attributeList = jsonArray.getJSONObject(0);
					// getString throws if the key is absent. The catch then skips every later slot
					// and setUIPow, so no popups are built for this response.
					String attribute_name1 = attributeList.getString("attribute_name1");
					// An empty name keeps the row hidden and its list empty. A non-empty name such
					// as "Hotel" shows the row titled "Hotel：" and converts each array element to
					// a ValuePO with Gson.
					if(!StringUtil.isEmpty(attribute_name1)){
						receipt_ll_byHotel.setVisibility(View.VISIBLE);
						receipt_byHotel_title.setText(attribute_name1+"：");
						JSONArray attribute_value1 = attributeList.getJSONArray("attribute_value1");
						for (int i = 0; i < attribute_value1.length(); i++) {
	    					ValuePO valuePO1 = gson.fromJson(attribute_value1.get(i).toString(), ValuePO.class);
	    					attributeList1.add(valuePO1);
	    				}
					}
					String attribute_name2 = attributeList.getString("attribute_name2");
					if(!StringUtil.isEmpty(attribute_name2)){
						receipt_ll_byHouse.setVisibility(View.VISIBLE);
						receipt_byHouse_title.setText(attribute_name2+"：");
						JSONArray attribute_value2 = attributeList.getJSONArray("attribute_value2");
						for (int i = 0; i < attribute_value2.length(); i++) {
							ValuePO valuePO2 = gson.fromJson(attribute_value2.get(i).toString(), ValuePO.class);
							attributeList2.add(valuePO2);
						}
					}
					// Slot numbers are offset from the custom row numbers: server attribute 3
					// fills custom row 1, attribute 4 fills row 2, and so on up to 6 filling row
					// 4.
					String attribute_name3 = attributeList.getString("attribute_name3");
					if(!StringUtil.isEmpty(attribute_name3)){
						receipt_ll_attribute1.setVisibility(View.VISIBLE);
						receipt_attribute_name1.setText(attribute_name3+"：");
						JSONArray attribute_value3 = attributeList.getJSONArray("attribute_value3");
						for (int i = 0; i < attribute_value3.length(); i++) {
	    					ValuePO valuePO3 = gson.fromJson(attribute_value3.get(i).toString(), ValuePO.class);
	    					attributeList3.add(valuePO3);
	    				}
					}
					String attribute_name4 = attributeList.getString("attribute_name4");
					if(!StringUtil.isEmpty(attribute_name4)){
						receipt_ll_attribute2.setVisibility(View.VISIBLE);
						receipt_attribute_name2.setText(attribute_name4+"：");
						JSONArray attribute_value4 = attributeList.getJSONArray("attribute_value4");
						for (int i = 0; i < attribute_value4.length(); i++) {
							ValuePO valuePO4 = gson.fromJson(attribute_value4.get(i).toString(), ValuePO.class);
							attributeList4.add(valuePO4);
						}
					}
					String attribute_name5 = attributeList.getString("attribute_name5");
					if(!StringUtil.isEmpty(attribute_name5)){
						receipt_ll_attribute3.setVisibility(View.VISIBLE);
						receipt_attribute_name3.setText(attribute_name5+"：");
						JSONArray attribute_value5 = attributeList.getJSONArray("attribute_value5");
						for (int i = 0; i < attribute_value5.length(); i++) {
	    					ValuePO valuePO5 = gson.fromJson(attribute_value5.get(i).toString(), ValuePO.class);
	    					attributeList5.add(valuePO5);
	    				}
					}
					String attribute_name6 = attributeList.getString("attribute_name6");
					if(!StringUtil.isEmpty(attribute_name6)){
						receipt_ll_attribute4.setVisibility(View.VISIBLE);
						receipt_attribute_name4.setText(attribute_name6+"：");
						JSONArray attribute_value6 = attributeList.getJSONArray("attribute_value6");
						for (int i = 0; i < attribute_value6.length(); i++) {
							ValuePO valuePO6 = gson.fromJson(attribute_value6.get(i).toString(), ValuePO.class);
							attributeList6.add(valuePO6);
						}
					}
					// The popups are built only after all six slots have been read, so each one
					// wraps a list that is already filled.
					setUIPow();
				} 
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.train_tv_details://查看详情
			Intent it = new Intent();
			it.putExtra("train", mTClassPo);
			it.setClass(TrainReceiptActivity.this,ClassDetailInfoActivity.class);
	    	startActivity(it);
			break;
		case R.id.receipt_rl_arrivalTime://到达时间
			// mType is assigned after show(), which is still before onDateSet, because the date is
			// picked in a later user interaction.
			mDialogAll.show(getSupportFragmentManager(), "all");
			mType = 1;
			break;
			/*弹出列表*/
		case R.id.receipt_rl_byHotel://投宿酒店
			// num must be set before the popup opens, because onPopItemClick uses it to route the
			// chosen position.
			num = 1;
			popWindow1.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
			break;
		case R.id.receipt_rl_byHouse://住宅地址
			num = 2;
			popWindow2.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
			break;
		case R.id.receipt_rl_attribute1://自定义属性1
			num = 3;
			popWindow3.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
			break;
		case R.id.receipt_rl_attribute2://自定义属性2
			num = 4;
			popWindow4.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
			break;
		case R.id.receipt_rl_attribute3://自定义属性3
			num = 5;
			popWindow5.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
			break;
		case R.id.receipt_rl_attribute4://自定义属性4
			num = 6;
			popWindow6.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
			break;
		case R.id.receipt_rl_returnTime://返回时间
			mDialogAll.show(getSupportFragmentManager(), "all");
			mType = 2;
			break;
		case R.id.receipt_tv_sure://提交
			// Captured before validation and used only in the final completeness test below.
			String arriveDate = receipt_arrivalTime.getText().toString();
			String backDate = receipt_returnTime.getText().toString();
			String mobileNo = receipt_phone.getText().toString();
			String trainNum = receipt_trainNum.getText().toString();
			// checkInput shows a toast for the first missing or invalid field and returns false,
			// and then nothing is sent.
			if (checkInput()) {
				// Keys and values are sent as they are. The ATTRIBUTE_ValueN entries carry the
				// picked ids, with "" for slots left unpicked.
				Hashtable<String, Object> p = new Hashtable<String, Object>(2);
				p.put("classId", mApplyUserPO.getClassId());// 获取当前班级id
				p.put("userId", mApplyUserPO.getUserid());// 用户id
				p.put("applyId", mApplyUserPO.getApplyId());// 报名id
				p.put("arriveDate", receipt_arrivalTime.getText().toString());// 到达时间
				p.put("backDate", receipt_returnTime.getText().toString());// 返回时间
				p.put("createBy", createBy);// 创建人
				p.put("trainNum", receipt_trainNum.getText().toString());// 航班/车次
				p.put("mobileNo", receipt_phone.getText().toString());// 电话号码
				p.put("Remark", receipt_depict.getText().toString());// 描述
				p.put("ATTRIBUTE_Value1", receipt_attribute_id1);// 投宿酒店
				p.put("ATTRIBUTE_Value2", receipt_attribute_id2);// 住宅地址
				p.put("ATTRIBUTE_Value3", receipt_attribute_id3);// 属性1
				p.put("ATTRIBUTE_Value4", receipt_attribute_id4);// 属性2
				p.put("ATTRIBUTE_Value5", receipt_attribute_id5);// 属性3
				p.put("ATTRIBUTE_Value6", receipt_attribute_id6);// 属性4

				Gson gson = new Gson();
				// Gson writes the map as one JSON object whose fields are the keys above.
				String result = gson.toJson(p);
				
				// Each visible attribute row must have a picked id, and the four text fields must
				// be non-empty. If any test fails, a single generic toast appears instead of the
				// post.
				if(
						IfNeedWrite(receipt_ll_byHotel,receipt_attribute_id1) && IfNeedWrite(receipt_ll_byHouse,receipt_attribute_id2)
						&& IfNeedWrite(receipt_ll_attribute1,receipt_attribute_id3) && IfNeedWrite(receipt_ll_attribute2,receipt_attribute_id4)
						&& IfNeedWrite(receipt_ll_attribute3,receipt_attribute_id5) && IfNeedWrite(receipt_ll_attribute4,receipt_attribute_id6)
							
						&& !TextUtils.isEmpty(arriveDate) && !TextUtils.isEmpty(backDate) && !TextUtils.isEmpty(mobileNo) && !TextUtils.isEmpty(trainNum)){
					postSubClassReceipt(result);
				}else {
					showToast("请将必要信息填写完整！");
				}
				
			}
			break;
		case R.id.receipt_tv_back:
			finish();
			break;
		}
	}
	private boolean IfNeedWrite(LinearLayout layout, String content){
		// A hidden row never blocks submission. For example, a hidden hotel row with id "" returns
		// true, while a visible one with id "" returns false.
		if(layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(content)){
			return false;
		}
		return true;
	}

	/** 校验输入 */
	private boolean checkInput() {
		boolean f = false;
		String arriveDate = receipt_arrivalTime.getText().toString();
		String backDate = receipt_returnTime.getText().toString();
		String mobileNo = receipt_phone.getText().toString();
		String trainNum = receipt_trainNum.getText().toString();
		// The checks run in this order and only the first failure is reported. For example, an
		// empty arrival date hides any problem with the phone number.
		if (StringUtil.isEmpty(arriveDate)) {
			showToast("请选择到达时间！");
		} else if (StringUtil.isEmpty(backDate)) {
			showToast("请选择返回时间！");
		} else if (StringUtil.isEmpty(mobileNo)) {
			showToast("请输入电话号码！");
		} else if (!isMobile(mobileNo)) {
			showToast("请输入正确的电话号码！");
		} else if (StringUtil.isEmpty(trainNum)) {
			showToast("请输入航班/车次！");
		} else {
			f = true;
		}
		return f;
	}

	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// matches() needs the whole string to fit: a 1 followed by exactly ten digits.
		// "12345678901" passes, while "1234567890" (ten digits) or "+12345678901" fail.
		p = Pattern.compile("1[0-9]{10}"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// The picked instant is first formatted as text, and DateTimeUtil.getTimeDs turns that
		// text into what is displayed and later posted.
		String text = getDateToString(millseconds);
		String newTime = DateTimeUtil.getTimeDs(text);
		// With mType still 0 the result is dropped. That cannot happen from this screen's rows,
		// because both date rows set mType.
		if(mType == 1){
			receipt_arrivalTime.setText(newTime);
		}else if(mType == 2){
			receipt_returnTime.setText(newTime);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getDateToString(long time) {
		// A new formatter is built on each call. It uses the default time zone and outputs the
		// pattern yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(time);
		return sf.format(d);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onBottomClick() {
		// All six popups are dismissed, so there is no need to track which one is open. This
		// requires setUIPow to have built them.
		popWindow1.dismiss();
		popWindow2.dismiss();
		popWindow3.dismiss();
		popWindow4.dismiss();
		popWindow5.dismiss();
		popWindow6.dismiss();
	}

	@Override
	public void onPopItemClick(View view, int position) {
		// position indexes the list that belongs to the open popup. The shown name goes to that
		// row's label, and the id goes to the matching receipt_attribute_idN for submission.
		if (num == 1) {
			ValuePO label = attributeList1.get(position);
			receipt_byHotel.setText(label.getValueName());
			receipt_attribute_id1 = label.getValueId();
		}else if (num == 2) {
			ValuePO labe2 = attributeList2.get(position);
			receipt_byHouse.setText(labe2.getValueName());
			receipt_attribute_id2 = labe2.getValueId();
		}else if (num == 3) {
			ValuePO labe3 = attributeList3.get(position);
			receipt_attribute_value1.setText(labe3.getValueName());
			receipt_attribute_id3 = labe3.getValueId();
		}else if (num == 4) {
			ValuePO labe4 = attributeList4.get(position);
			receipt_attribute_value2.setText(labe4.getValueName());
			receipt_attribute_id4 = labe4.getValueId();
		}else if (num == 5) {
			ValuePO labe5 = attributeList5.get(position);
			receipt_attribute_value3.setText(labe5.getValueName());
			receipt_attribute_id5 = labe5.getValueId();
		}else if (num == 6) {
			ValuePO labe6 = attributeList6.get(position);
			receipt_attribute_value4.setText(labe6.getValueName());
			receipt_attribute_id6 = labe6.getValueId();
		}
		// All six popups are closed after a pick, the same way as in onBottomClick, so whichever
		// one was open goes away.
		popWindow1.dismiss();
		popWindow2.dismiss();
		popWindow3.dismiss();
		popWindow4.dismiss();
		popWindow5.dismiss();
		popWindow6.dismiss();
	}
}
