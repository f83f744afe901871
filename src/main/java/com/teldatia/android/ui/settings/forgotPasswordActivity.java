/*
 * Forgot-password screen: both its back button and its resend button start LoginActivity and close
 * this screen, and the resend button also shows a toast saying the password was sent by mail. It
 * registers itself with ActivityCollector on creation.
 */
package com.teldatia.android.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.LoginActivity;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastUtil;

/**
 * 忘记密码页面
 */
public class forgotPasswordActivity extends Activity implements View.OnClickListener{
	/** 重发邮件按钮 */
	private TextView forgotPw;
	/**返回按钮*/
	private TextView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		forgotPw =(TextView) findViewById(R.id.forgotPw);
		back=(TextView) findViewById(R.id.header_left);
		forgotPw.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.header_left:
			// Starts the login screen explicitly rather than relying on the back stack.
			IntentUtil.startActivity(this, LoginActivity.class);
			finish();
			break;
		
	      // Only navigation and a toast happen here; without a break this case falls into default,
	      // which just breaks.
	      case R.id.forgotPw:
	    	//跳转到登录页
	    	IntentUtil.startActivity(this, LoginActivity.class);
	    	//提示框
	    	ToastUtil.showShortToast(forgotPasswordActivity.this,"密码已发送到邮箱，请注意查收");
	        this.finish();
	    default:
	    	break;
		  }
	}
}
