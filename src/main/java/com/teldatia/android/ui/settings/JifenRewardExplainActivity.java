/*
 * Shows a fixed reward explanation screen: initUI binds the back button and title and sets the
 * title text, and a back tap finishes the activity.
 */
package com.teldatia.android.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.util.StringUtil;

public class JifenRewardExplainActivity extends BaseFragmentActivity {
	private TextView back;
	private TextView title;
	private TextView reward; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_reward_explain);
		StringUtil.applyKitKatTranslucency(this);
		initUI();
	}
	
	
	private void initUI() {
		back = (TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		reward = (TextView) findViewById(R.id.main_tv_reward);
		
		title.setText("兑奖说明");
		
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
