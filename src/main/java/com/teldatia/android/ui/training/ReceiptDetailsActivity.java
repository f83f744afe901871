/*
 * Shows the details of one training receipt. onCreate binds the views, reads the receipt id from
 * the intent extras and the user id from shared preferences, then requests the receipt detail
 * while a loading dialog shows. The HTTP callback wraps the response body in a Message tagged as
 * failure or success and passes it to handleUiMessage. That method dismisses the dialog, then
 * either toasts the server's message or parses the Data array into userPo and fills the views
 * through getRefreshUI.
 */
package com.teldatia.android.ui.training;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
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
import com.teldatia.android.util.DateTimeUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回执明细
 * 
 */
public class ReceiptDetailsActivity extends BaseFragmentActivity {
	/**
	 * Values for Message.what that choose the branch in handleUiMessage; the request callback sets
	 * one of them.
	 */
	protected static final int MSG_UI_FAILED = 0;
	protected static final int MSG_UI_RECEIPT_SUCCESS = 1;

	/**
	 * Text views filled from userPo by getRefreshUI; the six numbered name/value pairs hold
	 * optional extra attributes of the receipt.
	 */
	private TextView iv_back, tv_title, receipt_className, receipt_courseName,
			receipt_placeName, receipt_managerName, receipt_managerPhone,
			receipt_hotelName, receipt_hotelAddress, receipt_trainDate,
			receipt_trainNum, receipt_remark, receipt_attribute_name1,
			receipt_attribute_value1,receipt_attribute_name2,receipt_attribute_value2,
			receipt_attribute_name3,receipt_attribute_value3,receipt_attribute_name4,
			receipt_attribute_value4,receipt_attribute_name5,receipt_attribute_value5,
			receipt_attribute_name6,receipt_attribute_value6,receipt_userNmae,
			receipt_userPhone;
	/**
	 * Row containers for the six optional attributes; getRefreshUI makes a row visible only when
	 * its attribute name is non-empty.
	 */
	private LinearLayout receipt_ll_attribute1,receipt_ll_attribute2,receipt_ll_attribute4,
			receipt_ll_attribute3,receipt_ll_attribute5,receipt_ll_attribute6;

	/**
	 * Set to this in initUI, and read by initDate and getReceiptDate for shared preference
	 * lookups, so initUI must run before them.
	 */
	private Context context;

	/**
	 * receiptId comes from the intent extras and userId from preferences; getReceiptDate sends
	 * both as request parameters.
	 */
	private String receiptId, userId;
	/**
	 * Null until a success response with a non-empty Data array has been parsed; holds the last
	 * element of that array.
	 */
	private TrainClassPo userPo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_receipt_details);
		StringUtil.applyKitKatTranslucency(this);
		// Order matters: initDate writes tv_title and reads context, both set here, and
		// getReceiptDate needs the ids that initDate loads.
		initUI();
		initDate();
		getReceiptDate();
	}

	private void initUI() {
		context = this;

		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		receipt_className = (TextView) findViewById(R.id.receipt_tv_className);
		receipt_courseName = (TextView) findViewById(R.id.receipt_tv_courseName);
		receipt_placeName = (TextView) findViewById(R.id.receipt_tv_placeName);
		receipt_userNmae = (TextView) findViewById(R.id.receipt_tv_userNmae);
		receipt_userPhone = (TextView) findViewById(R.id.receipt_tv_userPhone);
		receipt_managerName = (TextView) findViewById(R.id.receipt_tv_managerName);
		receipt_managerPhone = (TextView) findViewById(R.id.receipt_tv_managerPhone);
		receipt_hotelName = (TextView) findViewById(R.id.receipt_tv_hotelName);
		receipt_hotelAddress = (TextView) findViewById(R.id.receipt_tv_hotelAddress);
		receipt_trainDate = (TextView) findViewById(R.id.receipt_tv_trainDate);
		receipt_remark = (TextView) findViewById(R.id.receipt_tv_remark);
		receipt_trainNum = (TextView) findViewById(R.id.receipt_tv_trainNum1);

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

		// The activity itself handles the click; onClick matches the iv_back id and finishes.
		iv_back.setOnClickListener(this);

	}

	private void initDate() {
		tv_title.setText("回执明细");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			receiptId = extras.getString("receiptId");
			// A missing key becomes an empty string, but when the intent has no extras at all
			// receiptId stays null.
			if (receiptId == null) {
				receiptId = "";
			}
		}
		// Falls back to an empty string when no user id has been stored.
		userId = DefaultShared.getStringValue(context, "YongYouId", "");
	}

	private void getRefreshUI() {
		// Guards the case where no receipt has been parsed yet, so nothing is written to the
		// views.
		if (userPo != null) {
			receipt_className.setText(userPo.getClassName());
			receipt_courseName.setText(userPo.getCourseName());
			receipt_placeName.setText(userPo.getPlaceName());
			receipt_userNmae.setText(userPo.getUserNmae());
			receipt_userPhone.setText(userPo.getUserPhone());
			receipt_managerName.setText(userPo.getManagerName());
			receipt_managerPhone.setText(userPo.getManagerPhone());
			receipt_hotelName.setText(userPo.getHotelName());
			receipt_hotelAddress.setText(userPo.getHotelAddress());
			// The period shows as two formatted dates joined by a dash, begin first, for example
			// begin and end formatted as A and B give "A-B".
			receipt_trainDate.setText(DateTimeUtil.getTimeDs(userPo
					.getBeginDate())
					+ "-"
					+ DateTimeUtil.getTimeDs(userPo.getEndDate()));
			receipt_trainNum.setText(userPo.getTrainNum());
			receipt_remark.setText(userPo.getRemark());

			// Each attribute slot gets a full-width colon after its name; an empty name leaves
			// that row as the layout defines it, and nothing here hides a row once it is shown.
			String attribute_name1 = userPo.getAttribute_name1();
			if (!StringUtil.isEmpty(attribute_name1)) {
				receipt_attribute_name1.setText(attribute_name1 + "：");
				receipt_attribute_value1.setText(userPo.getAttribute_value1());
				receipt_ll_attribute1.setVisibility(View.VISIBLE);
			}
			String attribute_name2 = userPo.getAttribute_name2();
			if (!StringUtil.isEmpty(attribute_name2)) {
				receipt_attribute_name2.setText(attribute_name2 + "：");
				receipt_attribute_value2.setText(userPo.getAttribute_value2());
				receipt_ll_attribute2.setVisibility(View.VISIBLE);
			}
			String attribute_name3 = userPo.getAttribute_name3();
			if (!StringUtil.isEmpty(attribute_name3)) {
				receipt_attribute_name3.setText(attribute_name3 + "：");
				receipt_attribute_value3.setText(userPo.getAttribute_value3());
				receipt_ll_attribute3.setVisibility(View.VISIBLE);
			}
			String attribute_name4 = userPo.getAttribute_name4();
			if (!StringUtil.isEmpty(attribute_name4)) {
				receipt_attribute_name4.setText(attribute_name4 + "：");
				receipt_attribute_value4.setText(userPo.getAttribute_value4());
				receipt_ll_attribute4.setVisibility(View.VISIBLE);
			}
			String attribute_name5 = userPo.getAttribute_name5();
			if (!StringUtil.isEmpty(attribute_name5)) {
				receipt_attribute_name5.setText(attribute_name5 + "：");
				receipt_attribute_value5.setText(userPo.getAttribute_value5());
				receipt_ll_attribute5.setVisibility(View.VISIBLE);
			}
			String attribute_name6 = userPo.getAttribute_name6();
			if (!StringUtil.isEmpty(attribute_name6)) {
				receipt_attribute_name6.setText(attribute_name6 + "：");
				receipt_attribute_value6.setText(userPo.getAttribute_value6());
				receipt_ll_attribute6.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 回执明细
	 */
	private void getReceiptDate() {
		// The dialog field comes from the base activity; it is created once and reused on later
		// calls.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();

		// The URL is the stored WebAPIURL base plus the detail path; with no stored base it is the
		// path alone.
		String reqName = DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETRECEIPTDETAIL;

		AsyncHttpTask.get(reqName, NetAccessor
				.getReceiptDetail(userId, receiptId),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// HttpErrorHelper decides failure versus success; both branches carry the
						// raw body as msg.obj.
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
		// The dialog is dismissed before either branch, so it closes on failure as well as
		// success.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_FAILED:
			try {
				if (msg.obj != null) {
					// A failure shows the server's own Message text. A null body shows the generic
					// toast, and so does a body that is not JSON or has no Message.
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json != null) {
						String msgStr = json.getString("Message");
						showToast(msgStr);
					}
				} else {
					showToast("获取失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取失败");
			}
			break;
		case MSG_UI_RECEIPT_SUCCESS:
			try {
				// A null body on the success path does nothing, and no toast is shown.
				if (msg.obj != null) {
					Gson gson = new Gson();
					JSONObject jsons = new JSONObject(msg.obj.toString());
					// The server's Message is toasted even on success; if the key is absent
					// getString throws, and the catch below skips the view update entirely.
					String msgStr = jsons.getString("Message");
					showToast(msgStr);
					String dates = jsons.getString("Data");
					// Data is read as a string and reparsed as a JSON array; an empty string skips
					// the refresh.
					if (!StringUtil.isEmpty(dates)) {
						JSONArray jsonArray = new JSONArray(dates);
						// Each element is converted to TrainClassPo with Gson and overwrites
						// userPo, so with two elements only the second is shown; an empty array
						// leaves userPo unchanged before the refresh.
						for (int i = 0; i < jsonArray.length(); i++) {
							String userStr = jsonArray.getJSONObject(i)
									.toString();
							userPo = gson.fromJson(userStr,
									TrainClassPo.class);
						}
						getRefreshUI();
					}
				} 
			} catch (Exception e) {
				// Parse failures here are only printed, with no toast, so the views keep whatever
				// they showed before.
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control closes this screen.
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
