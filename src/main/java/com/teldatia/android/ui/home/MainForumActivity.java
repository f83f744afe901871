/*
 * Shows the forum layout with the translucent status bar applied; it holds no state, and its
 * onClick ignores every click.
 */
package com.teldatia.android.ui.home;

import android.os.Bundle;
import android.view.View;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.util.StringUtil;

public class MainForumActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_forum);
		StringUtil.applyKitKatTranslucency(this);
	}

	@Override
	public void onClick(View view) {

	}

}
