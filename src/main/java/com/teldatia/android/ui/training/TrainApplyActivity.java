/*
 * Shows one training class passed in through the intent. From it the user can enrol staff in the
 * class, or open the receipt form for staff already enrolled. Two tabs share one ListView: mType 1
 * lists users not yet enrolled in multiple-choice mode, and mType 2 lists enrolled users in
 * single-choice mode. Switching tabs swaps the adapter and fires the matching GET request. Each
 * request posts its raw reply as a Message via sendUiMessage, and handleUiMessage parses the JSON
 * into UserPOList or ApplyUserPOList and rebuilds the adapter. Users ticked in the first tab
 * collect in UserPOSelectedList and are sent by the enrol button as one comma-joined id string.
 */
package com.teldatia.android.ui.training;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.ClassApplyAdapter;
import com.teldatia.android.adapter.TrainApplyAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.ApplyUserPO;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.entity.UserPO;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 培训报名详情
 */
public class TrainApplyActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Set to this in initUI and used for the shared-preference reads in initDate and the requests,
	 * so initUI must run first.
	 */
	private Context context;
	private String UserId;
	private String StoreCode;
	private TrainClassPo mTClassPo;
	/**
	 * Taken from mTClassPo in initDate and sent with all three requests.
	 */
	private String classID;	//培训班ID
	private TextView tv_title;
	private TextView iv_back;
	private TextView train_applyFor;	//立即报名
	private TextView train_writeReceipt;	//填写回执
	private TextView train_className;
	private TextView train_tv_className_classes;
	private TextView train_tv_classStatus;
	private TextView train_quarterNames;
	private TextView train_tv_classPlace;
	private TextView train_placeTime;	//时间
	private TextView train_details;	//详细信息
	private TextView train_dealerTrainLimit;
	private LinearLayout train_tab;	//选择按钮布局
	private TextView train_noApply;	//未报名
	private TextView train_alreadyApply;	//已报名
	private TextView train_whether_receipt;	//是否填写回执
	private ListView train_listview;	//列表
	private Dialog dialog;	//提示框
	private RelativeLayout train_topDepict;
	private RelativeLayout train_rl_applyFor;	
	private RelativeLayout train_rl_writeReceipt;
	
	/**
	 * Users not yet enrolled, filled from the MSG_UI_TRAIN_SUCCESS reply; index i here is list row
	 * i + 1 because of the header view.
	 */
	private List<UserPO> UserPOList = new ArrayList<UserPO>();
	private List<ApplyUserPO> ApplyUserPOList = new ArrayList<ApplyUserPO>();
	/**
	 * Entries of UserPOList ticked in the first tab, in tap order; the enrol button joins their
	 * user ids, and every new TrainApplyAdapter empties it.
	 */
	private List<UserPO> UserPOSelectedList = new ArrayList<UserPO>();
	private TrainApplyAdapter trainAdapter;
	private ClassApplyAdapter applyAdapter;
	/**
	 * Chooses which adapter onItemClick drives; the tab buttons and the dialog's confirm button
	 * set it before calling checkBoxUI.
	 */
	private int mType = 1;		//1未报名, 2已报名
	protected static final int MSG_UI_FAILED = 0;
	protected static final int MSG_UI_TRAIN_SUCCESS = 1;	//未报名
	protected static final int MSG_UI_APPLY_SUCCESS = 2;	//已报名
	protected static final int MSG_UI_ISAPPLY_SUCCESS = 3;
	/**
	 * No case in handleUiMessage handles this code, so a failed list load only dismisses the
	 * loading dialog, with no toast.
	 */
	protected static final int MSG_UI_GET_FAILED = 4;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_apply);
		/* 沉浸状态栏 */
		StringUtil.applyKitKatTranslucency(this);
		// Views must exist before initDate fills them, and classID must be read before
		// getTrainUserList sends it.
		initUI();
		initDate();
		//获取未报名用户数据
		getTrainUserList();
	}

	private void initUI() {
		context = this;
		iv_back = (TextView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		train_listview = (ListView) findViewById(R.id.train_lv_listview);
		
		//头部内容
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View head = mInflater.inflate(R.layout.activity_training_apply_top, null);
		// The header occupies list position 0, so every row position used below is shifted down by
		// one.
		train_listview.addHeaderView(head);
		
		LinearLayout train_ll_dateSize = (LinearLayout)findViewById(R.id.train_ll_dateSize);
		train_ll_dateSize.setVisibility(View.GONE);
		
		LinearLayout train_ll_userSize = (LinearLayout)findViewById(R.id.train_ll_userSize);
		train_ll_userSize.setVisibility(View.GONE);
		
		LinearLayout train_ll_enlistUser = (LinearLayout)findViewById(R.id.train_ll_enlistUser);
		train_ll_enlistUser.setVisibility(View.GONE);
		
		train_className = (TextView) findViewById(R.id.train_tv_className);
		train_tv_className_classes = (TextView) findViewById(R.id.train_tv_className_classes);
		train_quarterNames = (TextView) findViewById(R.id.train_tv_quarterNames);
		train_tv_classStatus = (TextView) findViewById(R.id.train_tv_classStatus);
		train_tv_classPlace = (TextView) findViewById(R.id.train_tv_classPlace);
		train_placeTime = (TextView) findViewById(R.id.train_tv_placeTime);
		train_details = (TextView) findViewById(R.id.train_tv_details);
		train_applyFor = (TextView) findViewById(R.id.train_tv_applyFor);
		train_dealerTrainLimit = (TextView) findViewById(R.id.train_tv_dealerTrainLimit);
		train_writeReceipt = (TextView) findViewById(R.id.train_tv_writeReceipt);
		train_noApply = (TextView) findViewById(R.id.train_tv_noApply);
		train_alreadyApply = (TextView) findViewById(R.id.train_tv_alreadyApply);
		train_whether_receipt = (TextView) findViewById(R.id.train_tv_whether_receipt);
		train_tab = (LinearLayout) findViewById(R.id.train_ll_tab);
		train_topDepict = (RelativeLayout) findViewById(R.id.train_rl_topDepict);
		train_rl_applyFor = (RelativeLayout) findViewById(R.id.train_rl_applyFor);
		train_rl_writeReceipt= (RelativeLayout) findViewById(R.id.train_rl_writeReceipt);
		
		train_details.setOnClickListener(this);
		train_applyFor.setOnClickListener(this);
		train_writeReceipt.setOnClickListener(this);
		train_noApply.setOnClickListener(this);
		train_alreadyApply.setOnClickListener(this);
		// Initial layout matches mType 1: the enrol button is shown and the receipt button is
		// hidden.
		train_tab.setVisibility(View.VISIBLE);
		train_topDepict.setVisibility(View.VISIBLE);
		train_rl_applyFor.setVisibility(View.VISIBLE);
		train_rl_writeReceipt.setVisibility(View.GONE);
		
	}

	private void initDate() {
		tv_title.setText("培训报名");
		// Both ids fall back to an empty string when the preference is absent, and are sent as-is.
		UserId = DefaultShared.getStringValue(context, "YongYouId", "");
		StoreCode = DefaultShared.getStringValue(context, "StoreCode", "");
		// The intent must carry a serializable TrainClassPo under "items"; without it the
		// getClassId call below throws.
		mTClassPo = (TrainClassPo) getIntent().getSerializableExtra("items");
		classID = mTClassPo.getClassId();
		train_className.setText(mTClassPo.getClassName());
		train_tv_className_classes.setText(mTClassPo.getCourseName());
		train_quarterNames.setText(mTClassPo.getQuarterNames());
		train_tv_classPlace.setText(mTClassPo.getPlaceName());
		
		// Status must be non-null. Status 1 shows only the enrol button, 2 and 3 show both
		// buttons, and 4 to 6 only set the label, leaving button visibility as laid out.
		String status = mTClassPo.getStatus();
		if(status.equals("1")){
			train_applyFor.setVisibility(View.VISIBLE);
			train_writeReceipt.setVisibility(View.INVISIBLE);
			train_tv_classStatus.setText("报名中");
		}else if(status.equals("2")){
			train_applyFor.setVisibility(View.VISIBLE);
			train_writeReceipt.setVisibility(View.VISIBLE);
			train_tv_classStatus.setText("已过期");
		}else if(status.equals("3")){
			train_applyFor.setVisibility(View.VISIBLE);
			train_writeReceipt.setVisibility(View.VISIBLE);
			train_tv_classStatus.setText("回执中");
		}else if(status.equals("4")){
			train_tv_classStatus.setText("已过期");
		}else if(status.equals("5")){
			train_tv_classStatus.setText("已取消");
		}else if(status.equals("6")){
			train_tv_classStatus.setText("已取消");
		}
		train_placeTime.setText(mTClassPo.getBeginDate()+"至"+mTClassPo.getEndDate());
		train_dealerTrainLimit.setText(mTClassPo.getDealerTrainLimit());
		
		//重新动态计算listview的高度
		setListViewHeight(train_listview);
		// Both adapters exist from here on, so onItemClick never sees a null adapter; the
		// applied-user adapter is set last and stays on screen until the first list reply calls
		// getAdapter.
		getAdapter();
		getApplyAdapter();
		train_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes the header offset; a tap on the header gives -1 and is ignored.
				position = position - 1;
				if(position>=0){
					if(mType == 1){	//未报名
						// Toggle: for example, tapping the second user row (position 1) when
						// unticked adds UserPOList.get(1) and marks it selected; tapping again
						// removes it and clears the flag.
						boolean isSelect = trainAdapter.getisSelectedAt(position);
						if(!isSelect){
							UserPOSelectedList.add(UserPOList.get(position));
						}else{
							UserPOSelectedList.remove(UserPOList.get(position));
						}
						trainAdapter.setItemisSelectedMap(position, !isSelect);
						trainAdapter.notifyDataSetChanged();
					}else{	//已报名
						// Single-choice mode; the checked row is read back later by the receipt
						// button through getCheckedItemPosition.
						applyAdapter.setCheckedAtPosition(position);
						applyAdapter.notifyDataSetChanged();
					}
					
				}
			}
	
		});
		
	}
	
	/**
	 * 获取已报名用户数据
	 */
	public void getApplyUserList() {
		// Empties the first tab's list and redraws it, so it shows nothing while the enrolled list
		// loads.
		UserPOList.clear();
		trainAdapter.notifyDataSetChanged();
		// One loading dialog is shared by all three requests; its text is set only when it is
		// first created here or in the other two methods.
		if(mLoadingDialog == null){
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();
		// The URL is the stored WebAPIURL followed by the endpoint constant, with the same class,
		// store and user parameters as the not-enrolled request.
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")+
				Config.GETAPPLYUSERLIST,
				NetAccessor.getTrainUserListParams(classID, StoreCode, UserId),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isApplyRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_APPLY_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	/**
	 * 获取未报名用户数据
	 */
	public void getTrainUserList() {
		// Empties the enrolled list before the not-enrolled users are fetched.
		ApplyUserPOList.clear();
		if(mLoadingDialog == null){
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")+
				Config.GETTRAINUSERLIST,
				NetAccessor.getTrainUserListParams(classID, StoreCode, UserId),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isApplyRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_TRAIN_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	/**
	 * 培训报名
	 */
	public void getTrainApply(String applyID) {
		if(mLoadingDialog == null){
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("报名中...");
		}
		mLoadingDialog.show();
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")+
				Config.GETTRAINAPPLY,
				NetAccessor.getTrainApplyParams(classID, applyID, UserId),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// A failed enrol reply goes to MSG_UI_FAILED, which toasts the server's
						// Message field.
						if (HttpErrorHelper.isApplyRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_ISAPPLY_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		// Runs for every message, including MSG_UI_GET_FAILED, so the loading dialog never stays
		// open after a reply.
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
		
		switch (msg.what) {
		case MSG_UI_FAILED:	//失败
			try{
				if(msg.obj!=null){
					JSONObject json = new JSONObject(msg.obj.toString());
					if(json!=null){
						// The toast shows the server's "Message" field. A reply without it throws,
						// and the catch below shows a generic failure toast.
						String msgStr=json.getString("Message");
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
		case MSG_UI_TRAIN_SUCCESS:		//未报名
			try{
				if(msg.obj!=null){
					// The list is cleared before parsing; if an element fails mid-array, the users
					// parsed so far stay, and the catch still rebuilds the adapter.
					UserPOList.clear();
					Gson gson = new Gson();
					JSONObject jsons = new JSONObject(msg.obj.toString());
					// The server's Message is shown on success too. The adapter is rebuilt even when
					// "Data" is empty, so the cleared list is shown.
					String msgStr=jsons.getString("Message");
					showToast(msgStr);
					String dates=jsons.getString("Data");
					if(!StringUtil.isEmpty(dates)){
						JSONArray jsonArray = new JSONArray(dates);
						for (int i = 0; i < jsonArray.length(); i++) {
							String userStr = jsonArray.getJSONObject(i).toString();
							UserPO userPo = gson.fromJson(userStr, UserPO.class);
							UserPOList.add(userPo);
						}
					}
					getAdapter();	//显示界面
				}
			}catch(Exception e){
				e.printStackTrace();
				getAdapter();
			}
			break;
		case MSG_UI_APPLY_SUCCESS:		//已报名
			try{
				if(msg.obj!=null){
					// The adapter is rebuilt only when Data is non-empty. Otherwise the list keeps
					// the first-tab adapter that checkBoxUI set, which getApplyUserList has
					// already emptied.
					ApplyUserPOList.clear();
					Gson gson = new Gson();
					JSONObject jsons = new JSONObject(msg.obj.toString());
					String msgStr=jsons.getString("Message");
					showToast(msgStr);
					String dates=jsons.getString("Data");
					if(!StringUtil.isEmpty(dates)){
						JSONArray jsonArray = new JSONArray(dates);
						for (int i = 0; i < jsonArray.length(); i++) {
							String userStr = jsonArray.getJSONObject(i).toString();
							ApplyUserPO userPo = gson.fromJson(userStr, ApplyUserPO.class);
							ApplyUserPOList.add(userPo);
						}
						getApplyAdapter();	//显示界面
					}
				}
			}catch(Exception e){
				// Unlike the not-enrolled case, a parse error here leaves the current adapter in
				// place.
				e.printStackTrace();
			}
			break;
		case MSG_UI_ISAPPLY_SUCCESS:	//是否报名成功
			try{
				if(msg.obj!=null){
					JSONObject jsons = new JSONObject(msg.obj.toString());
					// JSONObject.getString turns a boolean true into "true", so both a JSON
					// boolean and a string match; any other reply shows nothing.
					String msgSuc = jsons.getString("Success");
					if(msgSuc.equals("true")){
						showDialog();	//显示提示框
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
	
	/**
	 * 显示未报名
	 */
	public void getAdapter(){
		// Each call builds a new adapter, so the selection flags kept inside it start over, and so do the chosen users.
		UserPOSelectedList.clear();
		// The adapter gets the UserPOList object itself, so later clears and notifyDataSetChanged
		// calls act on what it shows.
		trainAdapter = new TrainApplyAdapter(this, UserPOList);
		train_listview.setAdapter(trainAdapter);
		trainAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示已报名
	 */
	public void getApplyAdapter(){
		applyAdapter = new ClassApplyAdapter(this, ApplyUserPOList);
		train_listview.setAdapter(applyAdapter);
		applyAdapter.notifyDataSetChanged();
	}
	
  /**
* 动态设置listview的高度
* @param listView
*/
	public void setListViewHeight(ListView listView) {  
		// Sums the measured height of every row built by the adapter, then adds one divider
		// between each pair of rows.
		ListAdapter listAdapter = listView.getAdapter();   
		if (listAdapter != null) {
			int totalHeight = 0;   
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);  // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
			}
		
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:	//返回
			finish();
			break;
		case R.id.train_tv_applyFor:	//立即报名
			// Builds the id string: with ids a and b, the loop yields "a,b," and the check below
			// trims it to "a,b"; a single id is appended without a comma.
			int nums = UserPOSelectedList.size();
			StringBuffer sb = new StringBuffer();
			if(nums>0){
				for(int i=0; i<nums; i++){
					String applyID = UserPOSelectedList.get(i).getUserId();
					if(nums<=1){
						sb.append(applyID);
					}else{
						sb.append(applyID+",");
					}
				}
				if(','==sb.charAt(sb.length() - 1)){
					sb = sb.deleteCharAt(sb.length() - 1);
				}
				//报名
				getTrainApply(sb.toString());
			}else{
				showToast("请选择学员");
			}
			
			break;
		case R.id.train_tv_writeReceipt:			//填写回执
			// The checked position includes the header row. The method returns -1 when nothing is
			// checked, so only values above 0 map to ApplyUserPOList index posion - 1.
			int posion = train_listview.getCheckedItemPosition();
			if(posion>0){
				ApplyUserPO applyUserPO = ApplyUserPOList.get(posion-1);
				// The receipt form opens only for a user with no receipt id, and gets both the
				// user and the class.
				String rId = applyUserPO.getRceiptId();
				if(StringUtil.isEmpty(rId)){
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("applyItem", applyUserPO);
					mBundle.putSerializable("items", mTClassPo);
					IntentUtil.startActivity(TrainApplyActivity.this,
							TrainReceiptActivity.class, mBundle);
				}else{
					showToast("该学员已填写回执");
				}
			}else{
				showToast("请选择学员");
			}
			
			break;
		
		case R.id.train_tv_details:	//详细信息
			Intent it = new Intent();
			// The class is passed under "train", not under the "items" key this activity reads.
			it.putExtra("train", mTClassPo);
			it.setClass(this, ClassDetailInfoActivity.class);
			startActivity(it);
			break;
		case R.id.train_tv_noApply:		//未报名
			// mType is set first because checkBoxUI reads it; the request then refills the list
			// that the new adapter shows.
			mType = 1;
			checkBoxUI();
			getTrainUserList();
			break;
		case R.id.train_tv_alreadyApply:	//已报名
			mType = 2;
			checkBoxUI();
			getApplyUserList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示提示框
	 */
	public void showDialog() {
		try{
			View diaView = View.inflate(this,R.layout.widget_dialog_trainshow, null);	
			ImageView delect = (ImageView) diaView.findViewById(R.id.train_dialog_delect);
			Button sure = (Button) diaView.findViewById(R.id.train_dialog_sure);
			TextView show_write_tip = (TextView) diaView.findViewById(R.id.show_write_tip);	//填写回执提示
			
			// The receipt hint is shown for status 3 and hidden for status 1; other statuses keep
			// the layout's own visibility.
			String status = mTClassPo.getStatus();
			if(status.equals("1")){
				show_write_tip.setVisibility(View.GONE);
			}else if(status.equals("3")){
				show_write_tip.setVisibility(View.VISIBLE);
			}
			
			delect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For status 3, confirming switches to the enrolled tab and reloads it so a
					// receipt can be filled next; for status 1 it only closes.
					String status = mTClassPo.getStatus();
					if(status.equals("1")){
						dialog.dismiss();
					}else if(status.equals("3")){
						mType = 2;
						checkBoxUI();
						getApplyUserList();
						dialog.dismiss();
					}
				}
			});
			
			// The listeners above read the dialog field only when clicked, so assigning it here,
			// before show, is enough.
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(diaView);
			// Outside taps do not close it; only the close icon or the confirm button does.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换UI
	 */
	public void checkBoxUI(){
		if(mType == 1){
			train_noApply.setTextColor(getResources().getColor(R.color.white));
			train_alreadyApply.setTextColor(getResources().getColor(R.color.train_hui));
			train_noApply.setBackgroundResource(R.drawable.ic_train_blue_zou);
			train_alreadyApply.setBackgroundResource(R.drawable.ic_train_white_you);
			// Multiple choice lets several not-enrolled users be ticked before one enrol request.
			train_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			train_rl_applyFor.setVisibility(View.VISIBLE);
			train_rl_writeReceipt.setVisibility(View.GONE);
			train_whether_receipt.setText("限制原因");
		}else{
			train_noApply.setTextColor(getResources().getColor(R.color.train_hui));
			train_alreadyApply.setTextColor(getResources().getColor(R.color.white));
			train_noApply.setBackgroundResource(R.drawable.ic_train_white_zou);
			train_alreadyApply.setBackgroundResource(R.drawable.ic_train_blue_you);
			train_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			train_rl_applyFor.setVisibility(View.GONE);
			train_rl_writeReceipt.setVisibility(View.VISIBLE);
			
			// Drops first-tab selections on leaving that tab; getAdapter below clears them again
			// as well.
			UserPOSelectedList.clear();
			train_whether_receipt.setText("是否填写回执");
		}
		// Always installs the first-tab adapter, even for mType 2; the enrolled adapter replaces
		// it once a reply with data arrives.
		getAdapter();
	}
	
}
