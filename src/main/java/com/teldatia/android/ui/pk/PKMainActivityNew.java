/*
 * Arena menu with three entries: practice opens PersonalPracMulvActivity, exam opens
 * PersonalPracListActivity, and PK opens PersonalMatchedActivity only when the stored "CanPK" flag
 * allows it. Views are looked up first, then listeners and the title are set, and every click goes
 * through one switch.
 */
package com.teldatia.android.ui.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastBlack;

/**
 *  考试主界面
 */
public class PKMainActivityNew extends BaseFragmentActivity  implements View.OnClickListener{

	private TextView iv_back; // 返回
	private TextView tv_title; // title
	private View line; // 灰色分隔线

	private ImageView user_prac_img; // 在线练习
	private ImageView user_pk_img; // 人人PK
	private ImageView user_exam_img; // 在线考试

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_activity_main_new);
		mContext = this;
		StringUtil.applyKitKatTranslucency(this);

		// initView must run before addListener, because addListener dereferences the views it
		// looks up.
		initView();
		
		addListener();
	}

	/**
	 *  初始化view
	 */
	private void initView() {

		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		line = findViewById(R.id.line);
		// The shared title bar's separator line is hidden on this screen.
		line.setVisibility(View.GONE); // 隐藏分割线

		// 三个考试按钮
		user_prac_img = (ImageView) findViewById(R.id.user_prac_img);
		user_pk_img = (ImageView) findViewById(R.id.user_pk_img);
		user_exam_img = (ImageView) findViewById(R.id.user_exam_img);
	}


	/**
	 *  添加控件事件
	 */
	private void addListener() {

		user_prac_img.setOnClickListener(this);
		user_pk_img.setOnClickListener(this);
		user_exam_img.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		tv_title.setText("竞技场");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			this.finish();
			break;

		case R.id.user_prac_img: // 在线练习
			Intent user_prac_intent = new Intent(mContext, PersonalPracMulvActivity.class);
			startActivity(user_prac_intent);
			break;

		case R.id.user_pk_img: // 人人PK
			
			// The flag is read twice. A stored value that is neither 1 nor 0 matches neither
			// branch: CanPK = 2 gives no navigation and no toast.
			if(DefaultShared.getIntValue(mContext, "CanPK", 0)==1) {
				//返回值为0时不可以进行pk，为1时可以进行PK，默认为0
				Intent user_pk_intent = new Intent(mContext, PersonalMatchedActivity.class);
				startActivity(user_pk_intent);
			} else if(DefaultShared.getIntValue(mContext, "CanPK", 0)==0) {
				// The refusal text comes from the stored "CanNotPKMessage", falling back to the
				// built-in string when none is stored.
				ToastBlack.showText(mContext, DefaultShared.getStringValue(mContext, "CanNotPKMessage", "当前版本不能PK"), false);
			}
			break;

		case R.id.user_exam_img: // 在线考试
			
			Intent user_exam_intent = new Intent(mContext, PersonalPracListActivity.class);
			startActivity(user_exam_intent);
			break;

		}
	}
}
