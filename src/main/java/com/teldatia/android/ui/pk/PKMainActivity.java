/*
 * Older arena menu screen that binds a back button and two image buttons. Clicks either finish the
 * screen or open PersonalPracMulvActivity or PersonalMatchedActivity through IntentUtil; no other
 * state is kept.
 */
package com.teldatia.android.ui.pk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.StringUtil;

public class PKMainActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView iv_back;
	private ImageView personalPac;
	private ImageView pkduijue;
	private TextView back;
	private TextView tv_title;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_activity_main);
		context = this;
		// Runs after setContentView so the translucency helper acts on the inflated window.
		StringUtil.applyKitKatTranslucency(this);
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		personalPac = (ImageView) findViewById(R.id.personalPac);
		pkduijue =(ImageView) findViewById(R.id.pkduijue);

		personalPac.setOnClickListener(this);
		pkduijue.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_title.setText("竞技场");
	}


	@Override
	public void onClick(View v) {
		// Ids other than the three bound views match no case and are ignored.
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			this.finish();
			break;
		case R.id.personalPac:// 个人练习
			IntentUtil.startActivity(this, PersonalPracMulvActivity.class);
			break;
		case R.id.pkduijue:// 人机对决
			IntentUtil.startActivity(this, PersonalMatchedActivity.class);
			break;
		}
	}
}
