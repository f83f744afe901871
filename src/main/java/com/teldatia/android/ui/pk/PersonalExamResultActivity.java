/*
 * Shows one exam result received as the serializable extra "ExamResult": a pass or fail icon and
 * text, then the score, counts and time used. When the "From" extra is 0 or absent, it also pops a
 * full-screen dialog showing the points earned. The activity registers with ActivityCollector on
 * create and leaves it on destroy. Both back controls start PKMainActivityNew and finish this
 * screen.
 */
package com.teldatia.android.ui.pk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.ExamResultEntity;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.percent.PercentRelativeLayout;

/**
 * 考试结果
 */
public class PersonalExamResultActivity extends Activity implements View.OnClickListener {
	
	private TextView iv_back,tv_title;


	// 考试结果状态
	private ImageView iv_exam_result;
	private TextView tv_exam_result;
	// 考试结果信息
	private TextView tx_score;
	private TextView txt_all_num;
	private TextView txt_right_num;
	private TextView txt_wrong_num;
	private TextView txt_answer_time;
	// 返回
	private TextView back_pk;

	/**
	 * Set to 1 on pass and 2 on fail in onCreate, and passed on to pick the dialog background.
	 */
	private int type; // 返回结果类型
	private int from = 0; // 来源标记，为0时展示积分动画

	Context context;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_exam_result);

		context=this;
		StringUtil.applyKitKatTranslucency(this);
		ActivityCollector.addActivity(this);
		// Views must be looked up before the result fields are written into them below.
		initView();
		addListener();

		// The caller must supply this extra and a non-empty extras bundle, because both are used
		// without a null check.
		ExamResultEntity.ExamResultDataEntity examResultDataEntity = (ExamResultEntity.ExamResultDataEntity) getIntent().getSerializableExtra("ExamResult");
		// A default of 0 means the points dialog shows unless the caller passes a nonzero "From".
		from = getIntent().getExtras().getInt("From", 0);

		if (examResultDataEntity.isPassed()) {
			iv_exam_result.setImageResource(R.drawable.exam_result_pass);
			tv_exam_result.setText("棒棒哒!!!");
			type = 1;
		} else {
			iv_exam_result.setImageResource(R.drawable.exam_result_fail);
			tv_exam_result.setText("不要灰心~");
			type = 2;
		}
		tx_score.setText(examResultDataEntity.getScore());
		txt_all_num.setText(examResultDataEntity.getTotalNum());
		txt_right_num.setText(examResultDataEntity.getRightNum());
		txt_wrong_num.setText(examResultDataEntity.getWrongNum());
		txt_answer_time.setText(examResultDataEntity.getUseTime());

		if (from == 0) {

			// 积分动画界面
			showExamResultDialog(type, examResultDataEntity.getIntegral());
		}
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// 考试结果图标
		iv_exam_result = (ImageView) findViewById(R.id.iv_exam_result);
		// 文字提示
		tv_exam_result = (TextView) findViewById(R.id.tv_exam_result);

		// 结果信息
		tx_score = (TextView) findViewById(R.id.tx_score);
		txt_all_num = (TextView) findViewById(R.id.txt_all_num);
		txt_right_num = (TextView) findViewById(R.id.txt_right_num);
		txt_wrong_num = (TextView) findViewById(R.id.txt_wrong_num);
		txt_answer_time = (TextView) findViewById(R.id.txt_answer_time);

		back_pk = (TextView) findViewById(R.id.back_pk);
	}

	/**
	 * 添加控件事件
	 */
	private void addListener() {

		// 设置监听事件
		iv_back.setOnClickListener(this);
		back_pk.setOnClickListener(this);

		tv_title.setText("考试结果");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// This opens a fresh main menu instance instead of relying on the back stack, then
			// closes the result screen.
			startActivity(new Intent(PersonalExamResultActivity.this, PKMainActivityNew.class));
			
			finish();
			break;

		case R.id.back_pk:
			startActivity(new Intent(PersonalExamResultActivity.this, PKMainActivityNew.class));
			finish();
			break;

		
		}
	}

	/**
	 * 展示积分动画
	 * @param type
	 * @param integral
	 */
	public void showExamResultDialog(int type, String integral) {
		try {
			View view = View.inflate(PersonalExamResultActivity.this, R.layout.widget_dialog_exam_result_show_percent, null); // 引用对话框样式
			PercentRelativeLayout exam_layout=(PercentRelativeLayout) view.findViewById(R.id.exam_layout);
			// onCreate only ever passes 1 or 2; any other value would leave the layout's own
			// background in place.
			if(type==1)
				exam_layout.setBackgroundResource(R.drawable.exam_result_pass_pic_one);
			else if(type==2)
				exam_layout.setBackgroundResource(R.drawable.exam_result_fail_pic);
			TextView txt_integral= (TextView) view.findViewById(R.id.txt_integral);
			txt_integral.setText(integral);
			
			ImageView exam_close_btn = (ImageView) view.findViewById(R.id.exam_close_btn);
			exam_close_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				
					// The dialog field is assigned before show(), so it is set by the time this
					// click can fire.
					dialog.dismiss();
				}
			});
			dialog = new Dialog(context, R.style.mFullScreenDialog);
			dialog.setContentView(view);
			// Tapping outside the content closes the dialog as well as the close button.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
