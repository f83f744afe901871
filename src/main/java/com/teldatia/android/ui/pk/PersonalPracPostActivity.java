/*
 * Shows a screen titled with a post-category label. Back closes it, and tapping the txt view opens
 * PersonalPracLevelActivity, which in turn leads to PersonalPracMulvActivity. Clicks reach onClick
 * because the activity registers itself as the listener for both views.
 */
package com.teldatia.android.ui.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.util.StringUtil;

public class PersonalPracPostActivity extends BaseFragmentActivity {
	
	private TextView back;
	private TextView title;
	private TextView txt;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_prac_post_act);
		StringUtil.applyKitKatTranslucency(this);
		mContext  = this;
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("岗位分类");
		back = (TextView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		txt = (TextView)findViewById(R.id.txt);
		txt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view id other than the two registered here is ignored.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.txt:
			startActivity(new Intent(mContext, PersonalPracLevelActivity.class));
			break;
		}
	}

}
