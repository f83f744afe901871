/*
 * Validates a new password, its confirmation and an e-mail address entered on one screen; when all
 * pass, it opens ChangeMainActivity and closes itself. The checks run in a fixed order inside
 * onClick, and the first one that fails shows a short toast and returns, so each tap shows at most
 * one message. The static pattern helpers hold the format rules.
 */
package com.teldatia.android.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class changePassWordActivity extends Activity implements View.OnClickListener {
	private TextView sure;
	private EditText newpassword;
	private EditText newpwagain;
	private EditText emailEdit;// 邮箱

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		sure = (TextView) findViewById(R.id.header_right);
		newpassword = (EditText) findViewById(R.id.newpasswordText);
		newpwagain = (EditText) findViewById(R.id.newpasswordagainText);
		emailEdit = (EditText) findViewById(R.id.outlooktext);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
			// Inputs are trimmed first, so surrounding spaces neither count toward the password
			// length nor break the e-mail match.
			String newpw = newpassword.getText().toString().trim();
			String newpwAgain = newpwagain.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			if (TextUtils.isEmpty(newpw)) {
				ToastUtil.showShortToast(this, "请输入密码");
				return;
			}
			if(!isPasswrod(newpw)){
				ToastUtil.showShortToast(this, "请输入6—12位密码");
				return;
			}
			if (TextUtils.isEmpty(newpwAgain)) {
				ToastUtil.showShortToast(this, "请再次输入密码确认");
				return;
			}
			// The comparison is case sensitive, so "abc123" and "ABC123" do not match.
			if (!newpw.equals(newpwAgain)) {
				ToastUtil.showShortToast(this, "两次密码输入不一致");
				return;
			}
			if (TextUtils.isEmpty(email)) {
				ToastUtil.showShortToast(this, "请绑定邮箱");
				return;
			}
			if(!isEmail(email)){
				ToastUtil.showShortToast(this, "邮箱格式错误");
				return;
			}
			if (!TextUtils.isEmpty(newpw) && !TextUtils.isEmpty(newpwAgain)
					&& !TextUtils.isEmpty(email)) {
				IntentUtil.startActivity(this, ChangeMainActivity.class);
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 验证手机格式：11位数字，以1开头
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 验证邮箱格式
	 * @param email
	 */
	public static boolean isEmail(String email) {
		String emailPattern = "[a-zA-Z0-9]([a-zA-Z0-9._-]{0,16}[a-zA-Z0-9])?@[a-zA-Z0-9]+([.-][a-zA-Z0-9]+)*\\.[a-zA-Z0-9]+";
		return Pattern.matches(emailPattern, email);
	}

	/**
	 * 验证密码格式：6-12位字母或数字
	 * @param password
	 */
	public static boolean isPasswrod(String password) {
		// Letters and digits only, 6 to 12 long: "abc123" passes, while "abc12" and "abc_123"
		// fail.
		String passwordPattern = "^[0-9A-Za-z]{6,12}$";
		return Pattern.matches(passwordPattern, password);
	}
}
