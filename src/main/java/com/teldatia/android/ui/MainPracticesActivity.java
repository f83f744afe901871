/*
 * Shows the practices layout only; the overridden click handler does nothing.
 */
package com.teldatia.android.ui;

import android.os.Bundle;
import android.view.View;

import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.R;

public class MainPracticesActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_practices);
	}

	@Override
	public void onClick(View arg0) {
	}	
}
