/*
 * Android screen that searches training classes by start month, course name and status, and lists
 * the results. onCreate binds the views, builds the month picker and the status dropdown, then
 * runs a first query with whatever text the filter views hold. getDateList reads the three filter
 * views, maps the status label to server codes and sends an asynchronous GET. Its callback passes
 * a Message to handleUiMessage, which parses the "Data" array into the shared list and refreshes
 * the adapter. Row buttons report back through adapterClick, which looks up the clicked class by
 * position in that same list.
 */
package com.teldatia.android.ui.training;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.ClassSearchAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.dialog.PopDialog;
import com.teldatia.android.entity.ClassSearchEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.task.IAdapterClickListener;
import com.teldatia.android.ui.training.timedialog.OnDateSetListener;
import com.teldatia.android.ui.training.timedialog.TimePickerDialog;
import com.teldatia.android.ui.training.timedialog.Type;
import com.teldatia.android.util.DateTimeUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastBlack;
import com.teldatia.android.util.ToastUtil;
import com.teldatia.android.view.AbstractSpinerAdapter;
import com.teldatia.android.view.EditTextWithAddInterFace;
import com.teldatia.android.view.EditTextWithDate;
import com.teldatia.android.view.SpinerPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassSearchActivity extends BaseFragmentActivity implements EditTextWithAddInterFace, AdapterView.OnItemSelectedListener, IAdapterClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener, OnDateSetListener {
	private Context context;
	private ClassSearchAdapter adapter;
	ClassSearchEntity classEntiry;
	private TextView tvStatus, iv_back, tv_title, no_result_tip;
	private ListView listView;
	// 时间
	private RelativeLayout receipt_rl_arrivalTime;
	private TextView receipt_tv_arrivalTime;
	private EditTextWithDate startTime;
	private TimePickerDialog mDialogAll;
	private LoadingDialog mLoadingDialog;
	/**
	 * Filled in place by handleUiMessage and never reassigned; the adapter is built on this
	 * object, and adapterClick indexes it with the row position it receives.
	 */
	private List<TrainClassPo> list = new ArrayList<TrainClassPo>();
	/**
	 * Only tell apart the two branches in handleUiMessage; the values have no other meaning.
	 */
	private static final int MSG_UI_GET_SUCCESS = 2, MSG_UI_GET_FAILED = 1;
	TrainClassPo train;

	/**
	 * Status labels offered in the dropdown; the chosen one is copied into tvStatus and later read
	 * back by getDateList.
	 */
	private List<String> nameList = new ArrayList<String>();
	private ImageButton mBtnDropDown;
	private RelativeLayout ll_lowwarn;
	private LinearLayout ll_class_search;
	private EditText className;
	private SpinerPopWindow mSpinerPopWindow;
	private ArrayAdapter<String> arr_adapter;
	private List<String> data_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_class_search);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		this.context = this;

		// init must run before getDateList, which reads the views it binds; it also builds
		// mDialogAll, which the time row's click handler shows.
		init();
		data();
		setupViews();

		getDateList();
	}

	/**
	 * 初始化ViewUI
	 */
	private void setupViews() {
		// Appends to nameList, so this relies on being called only once, from onCreate.
		String[] statusNames = getResources().getStringArray(R.array.hero_name);
		for (int i = 0; i < statusNames.length; i++) {
			nameList.add(statusNames[i]);
		}
		
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
	}

	private void init() {
		receipt_tv_arrivalTime = (TextView) findViewById(R.id.receipt_tv_arrivalTime);
		receipt_rl_arrivalTime = (RelativeLayout) findViewById(R.id.receipt_rl_arrivalTime);
		ll_lowwarn = (RelativeLayout) findViewById(R.id.ll_lowwarn);
		tvStatus = (TextView) findViewById(R.id.tv_value);
		mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(this);
		iv_back = (TextView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.lv_search_result);
		ll_class_search = (LinearLayout) findViewById(R.id.ll_class_search);
		className = (EditText) findViewById(R.id.et_class_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		no_result_tip = (TextView) findViewById(R.id.no_result_tip);
		ll_class_search.setOnClickListener(this);
		ll_lowwarn.setOnClickListener(this);
		receipt_rl_arrivalTime.setOnClickListener(this);
		tv_title.setText("班次查询");
		iv_back.setOnClickListener(this);

		// The picker is built once here and reused on every tap of the time row.
		this.showTimeDialog();
	}

	private void data() {
	}

	/**
	 * Offers two labels that getDateList does not map, so a query after choosing either sends an
	 * empty status.
	 */
	private void setClass() {
		PopDialog mHotelDialog = new PopDialog(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_photo:
					tvStatus.setText("已发布");
					break;
				case R.id.tv_camera:
					tvStatus.setText("已审批");
					break;
				}
			}
		}, "已发布", "已审批");

		mHotelDialog.setText();
		mHotelDialog.show();
	}

	/**
	 * 适配器
	 */
	private void setAdapter() {
		// The first call creates the adapter and attaches it to the ListView; later calls only
		// notify it, as the list object stays the same.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ClassSearchAdapter(this, list);
			adapter.setIAdapterClickListener(this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		}
	}

	private void getDateList() {
		// Created lazily and reused; handleUiMessage dismisses it whatever the result.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();
		// Holds the text set by onDateSet, or the layout's initial text if no month was picked.
		String startTime = this.receipt_tv_arrivalTime.getText().toString();
		String courseName = this.className.getText().toString();
		String classStatus = this.tvStatus.getText().toString();
		// The status filter is read back from the label shown in tvStatus and mapped to the codes
		// the server expects; some labels cover two codes, such as "2,4". Any text not matched
		// here, including the layout's initial text, sends an empty status.
		if(classStatus.equals("报名中")){
			classStatus="1";
		}else if(classStatus.equals("已过期")){
			classStatus="2,4";
		}else if(classStatus.equals("回执中")){
			classStatus="3";
		}else if(classStatus.equals("已取消")){
			classStatus="5,6";
		}else{
			classStatus="";
		}
		// Read from shared preferences with an empty default, so the request still goes out with a
		// blank user id.
		String UserId = DefaultShared.getStringValue(context,
				"YongYouId", "");
		// Logs a readable form of the request; the parameters actually sent are the ones built by
		// NetAccessor.getTrainClassList.
		LogUtilSDcard.e("classlist",
				"url=" + DefaultShared.getStringValue(context, "WebAPIURL", "")
						+ Config.GETTRAINCLASSLIST + "?"
						+ "startTime=" + startTime
						+ "&&courseName=" + courseName
						+ "&&UserId=" + UserId
						+ "&&classStatus=" + classStatus
				);
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETTRAINCLASSLIST, NetAccessor
				.getTrainClassList(startTime, courseName,
						UserId,classStatus),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("classlist",
								"data=" + data);
						// On failure a fixed error text is passed on; on success the raw response
						// string is handed over for parsing.
						if (HttpErrorHelper.isApplyRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "网络请求失败";
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Dismissed before the switch so the dialog closes for every message kind, including ones
		// that fall to default.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		switch (msg.what) {
		case MSG_UI_GET_SUCCESS:
			try {
				if (msg.obj != null) {
					Gson gson = new Gson();
					JSONObject jso = new JSONObject(msg.obj.toString());
					String dates = jso.getString("Data");
					// Cleared before parsing so results from an earlier search never mix with new
					// ones.
					list.clear();
					if (!StringUtil.isEmpty(dates)) {
						// Example: "Data" holding an array of two objects gives two list rows and
						// hides the tip; an empty array leaves the list empty and shows the tip.
						JSONArray jsonArray = new JSONArray(dates);
						for (int i = 0; i < jsonArray.length(); i++) {
							String userStr = jsonArray.getJSONObject(i)
									.toString();
							// Each element is turned back into a JSON string and decoded by Gson
							// into one TrainClassPo.
							TrainClassPo train = gson.fromJson(userStr,
									TrainClassPo.class);
							list.add(train);
						}
						if (list.size() < 1) {
							no_result_tip.setVisibility(View.VISIBLE);
						} else {
							no_result_tip.setVisibility(View.GONE);
						}
						setAdapter();

					} else {
						// When StringUtil.isEmpty reports "Data" empty, the adapter is still
						// refreshed so the rows from the previous search disappear.
						no_result_tip.setVisibility(View.VISIBLE);
						setAdapter();
					}
					// If "Data" is absent, getString throws and the catch below empties the list
					// and shows the tip, without a toast.
					if (dates.equals("")) {
						ToastUtil.showShortToast(context, "暂无数据");
					}
				} else {
					no_result_tip.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse error midway would otherwise leave a partly filled list on screen.
				list.clear();
				no_result_tip.setVisibility(View.VISIBLE);
				setAdapter();
			}

			break;
		case MSG_UI_GET_FAILED:

			if (msg.obj.toString() != null) {
				// The failure path always carries the fixed text set in onFinish, which is shown
				// as a toast.
				showToast(msg.obj.toString());
			} else {
				no_result_tip.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void addButtonListener() {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		ToastBlack.showText(context, "点击了:" + data_list.get(position), false);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		// The status row and the dropdown button open the same popup; the search row reruns the
		// query with the current filter text.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.ll_lowwarn:

			showSpinWindow();

			break;
		case R.id.receipt_rl_arrivalTime:
			mDialogAll.show(getSupportFragmentManager(), "all");
			break;
		case R.id.bt_dropdown:
			showSpinWindow();
			break;
		case R.id.ll_class_search:

			getDateList();

			break;
		}

	}

	private void showTimeDialog() {
		// 年月
		long tenYears = 1576800000000L;
		// Shows only year and month, with the current time preselected and the range set to the
		// current time plus or minus tenYears; the chosen value arrives in onDateSet.
		mDialogAll = new TimePickerDialog.Builder().setCallBack(this).setCancelStringId("取消").setSureStringId("确定")
				.setTitleStringId("时间").setYearText("年").setMonthText("月").setType(Type.YEAR_MONTH)
				.setCyclic(false).setMinMillseconds(System.currentTimeMillis() - tenYears)
				.setMaxMillseconds(System.currentTimeMillis() + tenYears).setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.common_blue_background))
				.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.common_blue_background))
				.setWheelItemTextSize(16).build();

	}

	/**
	 * ListView按钮点击的回调方法
	 */
	@Override
	public void adapterClick(View v, int id, int position) {
		// Branches on the clicked view's id; the id argument is not used, and position indexes
		// list as last filled by handleUiMessage.
		switch (v.getId()) {
		case R.id.tv_no_part: {
			Intent intent = new Intent();
			// The reject and detail screens receive the class under the extra "train", while the
			// apply screen below gets it under "items" in a Bundle.
			intent.putExtra("train", list.get(position));
			intent.setClass(ClassSearchActivity.this,
					TrainApplyRejectActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.tv_application:

			TrainClassPo items = list.get(position);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("items", items);
			IntentUtil.startActivity(this, TrainApplyActivity.class, mBundle);
			break;
		case R.id.tv_detail:
			Intent it = new Intent();
			it.putExtra("train", list.get(position));
			it.setClass(ClassSearchActivity.this,
					ClassDetailInfoActivity.class);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示联动条件popupwindow
	 */
	private void showSpinWindow() {
		// Width is taken at click time, after layout, so the popup matches the status row it drops
		// below.
		mSpinerPopWindow.setWidth(ll_lowwarn.getWidth());
		mSpinerPopWindow.showAsDropDown(ll_lowwarn);
	}

	@Override
	public void onItemClick(int pos) {
		selectStatus(pos);
	}

	/**
	 * 将选中的班次状态显示出来
	 */
	private void selectStatus(int pos) {
		// Positions outside the label list are ignored, e.g. -1 leaves the current label
		// unchanged.
		if ((pos >= 0) && (pos < nameList.size())) {
			String value = nameList.get(pos);
			tvStatus.setText(value);

		}
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// Picking a month only updates the label; the search runs when the search row is tapped.
		String text = getDateToString(millseconds);
		String newTime = DateTimeUtil.getTimeDs(text);
		this.receipt_tv_arrivalTime.setText(newTime);
	}

	@SuppressLint("SimpleDateFormat")
	public String getDateToString(long time) {
		// A new formatter is made on each call, using the device's default time zone and locale.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(new Date(time));
	}

}
