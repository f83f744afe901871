/*
 * Displays the fields of a training class object received as the serializable "train" extra,
 * filling each text view in init and translating the status code string into a label. The
 * right-hand header button is shown only when the stored PostName equals one fixed value. Tapping
 * that button starts TrainMessageActivity with the same object, while the back button only
 * finishes the activity.
 */
package com.teldatia.android.ui.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;

public class ClassDetailInfoActivity extends BaseFragmentActivity {

	private TrainClassPo train;
	private TextView tv_title, tv_className, tv_courseName, tv_quarterNames, tv_status, tv_placeName, tv_beginDate,
			tv_endDate, tv_managerName, tv_managerPhone, tv_personTimes, tv_dealerTrainLimit, tv_deadline, tv_receiptLine,
			tv_planCost, tv_hotelName, tv_hotelAddress, tv_remark;
	private TextView iv_back, iv_right;
	private Context context;
	private static final int MSG_UI_GET_SUCCESS = 2;
	private static final int MSG_UI_GET_FAILED = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_class_detail);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		context=this;
		// init reads train directly, so this screen needs the launching intent to supply this
		// extra.
		train = (TrainClassPo) getIntent().getSerializableExtra("train");
		init();
	}

	private void init() {
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_className = (TextView) findViewById(R.id.tv_className);
		tv_courseName = (TextView) findViewById(R.id.tv_courseName);
		tv_quarterNames = (TextView) findViewById(R.id.tv_quarterNames);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_placeName = (TextView) findViewById(R.id.tv_placeName);
		tv_beginDate = (TextView) findViewById(R.id.tv_beginDate);
		tv_endDate = (TextView) findViewById(R.id.tv_endDate);
		tv_managerName = (TextView) findViewById(R.id.tv_managerName);
		tv_managerPhone = (TextView) findViewById(R.id.tv_managerPhone);
		tv_personTimes = (TextView) findViewById(R.id.tv_personTimes);
		tv_dealerTrainLimit = (TextView) findViewById(R.id.tv_dealerTrainLimit);
		tv_deadline = (TextView) findViewById(R.id.tv_deadline);
		tv_receiptLine = (TextView) findViewById(R.id.tv_receiptLine);
		tv_planCost = (TextView) findViewById(R.id.tv_planCost);
		tv_hotelName = (TextView) findViewById(R.id.tv_hotelName);
		tv_hotelAddress = (TextView) findViewById(R.id.tv_hotelAddress);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		iv_right=(TextView) findViewById(R.id.iv_right);
		iv_right.setText("报名结果");
		
		iv_back.setOnClickListener(this);
		tv_title.setText("班次信息");
		iv_right.setOnClickListener(this);
		// This visibility is provisional; the PostName check at the end of init decides the final
		// state.
		iv_right.setVisibility(View.VISIBLE);
		
		tv_className.setText(train.getClassName());
		tv_courseName.setText(train.getCourseName());
		tv_quarterNames.setText(train.getQuarterNames());
		// Codes "1" to "5" each get their own label; any other string, including an empty one,
		// falls through to the cancelled label in the final else.
		if (train.getStatus().equals("1")) {
			tv_status.setText("报名中");
		} else if (train.getStatus().equals("2")) {
			tv_status.setText("审批中");
		} else if (train.getStatus().equals("3")) {
			tv_status.setText("回执中");
		} else if (train.getStatus().equals("4")) {
			tv_status.setText("已审批");
		} else if (train.getStatus().equals("5")) {
			tv_status.setText("无效");
		} else {
			tv_status.setText("已取消");
		}
		tv_placeName.setText(train.getPlaceName());
		tv_beginDate.setText(train.getBeginDate());
		tv_endDate.setText(train.getEndDate());
		tv_managerName.setText(train.getManagerName());
		tv_managerPhone.setText(train.getManagerPhone());
		tv_personTimes.setText(train.getPersonTimes());
		tv_dealerTrainLimit.setText(train.getDealerTrainLimit());
		tv_deadline.setText(train.getDeadline());
		tv_receiptLine.setText(train.getReceiptLine());
		tv_planCost.setText(train.getPlanCost());
		tv_hotelName.setText(train.getHotelName());
		tv_hotelAddress.setText(train.getHotelAddress());
		tv_remark.setText(train.getRemark());
		// Only a stored PostName equal to this exact string shows the results button; a missing
		// value defaults to the empty string and hides it.
		if(DefaultShared.getStringValue(context, "PostName", "").equals("服务经理")){
			iv_right.setVisibility(View.VISIBLE);
		}else{
			iv_right.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Finishes without starting another screen, unlike the study list screen, which
			// restarts its parent before finishing.
			this.finish();
			break;
		case R.id.iv_right:
			Intent it=new Intent();
			// Forwards the same deserialized object, so the next screen receives every field shown
			// here.
			it.putExtra("train", train);
			it.setClass(this, TrainMessageActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

}
