/*
 * Lets the user change the e-mail address bound to their account: they type the part before the @
 * and pick a domain suffix from a drop-down, and the two are joined and sent to the web API.
 * onCreate wires the views, shows the stored address kept in DefaultShared under "email", and
 * builds the suffix popup. The submit button checks for an empty entry and then calls
 * updateUserEmail. The HTTP callback only packs its result into a Message for sendUiMessage.
 * handleUiMessage dismisses the loading dialog, parses the JSON reply, and on success saves the
 * submitted address and shows it again. mSubmittedEmail carries the sent address from the request
 * to that handler.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.AbstractSpinerAdapter;
import com.teldatia.android.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class PersonalEmailActivity extends BaseFragmentActivity implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * Message codes passed from the HTTP callback to handleUiMessage; the failed one carries toast
	 * text in obj, the succeeded one carries the raw response body.
	 */
	private final static int MSG_UI_REQUEST_FAILED = 1;
	private final static int MSG_UI_REQUEST_SUCCEED = 2;
	private TextView back;
	private TextView mine_tv_email;
	private EditText mine_user_et_email;
	private TextView mine_dafault_tv_email;
	private Button mine_commit_btn;
	private ImageButton email_bt_dropdown;
	private RelativeLayout ll_lowwarn;
	/**
	 * Suffix choices shown in the popup; setEmailPostfix fills it, and onItemClick indexes it by
	 * the position it receives.
	 */
	private List<String> emailList = new ArrayList<String>();
	Context context;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Full address sent by the latest submit, kept so the success handler stores exactly what was
	 * sent.
	 */
	private String mSubmittedEmail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_compile_email);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		// initUI must run first because initData writes into mine_tv_email; the popup is built
		// last, and a drop-down click needs it.
		initUI();
		initData();
		setEmailPostfix();
	}

	private void setEmailPostfix() {
		String[] emailPostfix = { "@dealer.company.example", "@company.example"};
		for (int i = 0; i < emailPostfix.length; i++) {
			emailList.add(emailPostfix[i]);
		}
		// The popup reports selections back to this activity through onItemClick.
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(emailList, 0);
		mSpinerPopWindow.setItemListener(this);
	}
	
	private void initUI() {
		back = (TextView) findViewById(R.id.iv_back);
		mine_tv_email = (TextView) findViewById(R.id.mine_tv_email);
		mine_user_et_email = (EditText) findViewById(R.id.mine_user_et_email);
		mine_commit_btn = (Button) findViewById(R.id.mine_commit_btn);
		mine_dafault_tv_email = (TextView) findViewById(R.id.mine_dafault_tv_email);
		email_bt_dropdown = (ImageButton) findViewById(R.id.email_bt_dropdown);
		ll_lowwarn = (RelativeLayout) findViewById(R.id.ll_lowwarn);
		ll_lowwarn.setOnClickListener(this);
		email_bt_dropdown.setOnClickListener(this);
		// The default suffix matches the second popup entry, so a submit without opening the popup
		// uses it.
		mine_dafault_tv_email.setText("@company.example");
		back.setOnClickListener(this);
		mine_commit_btn.setOnClickListener(this);
	}

	private void initData() {
		// Falls back to an empty string when nothing is stored under "email".
		mine_tv_email.setText(DefaultShared.getStringValue(getApplicationContext(), "email", ""));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The suffix row and its arrow button both open the same popup.
		case R.id.ll_lowwarn:
			showEmailPostfixWindow();
			break;
		case R.id.email_bt_dropdown:
			showEmailPostfixWindow();
			break;
		case R.id.mine_commit_btn:
			String email = mine_user_et_email.getText().toString();
			// Only emptiness is checked here; any non-empty entry goes straight to
			// updateUserEmail.
			if (StringUtil.isEmpty(email)) {
				showToast("邮箱不能为空！");
			} else {
				updateUserEmail(email);
			}
			break;
		default:
			break;
		}

	}

	
	private void showEmailPostfixWindow() {
		// The popup is sized to the row's width at click time, once layout has given the row a
		// real width, so it lines up under the row.
		mSpinerPopWindow.setWidth(ll_lowwarn.getWidth());
		mSpinerPopWindow.showAsDropDown(ll_lowwarn);
	}
	
	/**
	 * 修改用户邮箱
	 * @param email
	 */
	private void updateUserEmail(String email) {
		// The dialog is created only when the field is still null, and shown on every submit.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中... ...");
		}
		mLoadingDialog.show();
		
		String userCode = DefaultShared.getStringValue(getApplication(), "UserCode", "");
		// The endpoint is the stored WebAPIURL base plus Config.UPDATEUSEREMAIL; that base and the
		// user code both come from DefaultShared.
		String url = DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.UPDATEUSEREMAIL;
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("usercode", userCode);
		mSubmittedEmail = email+mine_dafault_tv_email.getText().toString();
		params.put("email", mSubmittedEmail);
		AsyncHttpTask.get(url, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				System.out.println(data);
				// HttpErrorHelper judges failure from both the body and the error; both branches
				// only post a Message, so all view work happens in handleUiMessage.
				if (HttpErrorHelper.isApplyRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_REQUEST_FAILED;
					msg.obj = "修改失败！";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_REQUEST_SUCCEED;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);

	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_REQUEST_FAILED:
			// The null check covers a message that arrives when the dialog was never created.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());

			break;
		case MSG_UI_REQUEST_SUCCEED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			try {
				// The body must be a JSON object with a string "Data"; a missing key throws and
				// lands in the catch.
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json != null) {
					// Success means "Data" is the string "1"; any other value shows a failure
					// toast. A parse error shows the failure toast too.
					if (json.getString("Data").equals("1")) {
						showToast("修改成功");
						// This stores the address that was sent, whatever the views show now.
						DefaultShared.putStringValue(this, "email", mSubmittedEmail);
						// Reads the saved value back so the current-address label shows the new
						// address.
						initData();
					} else {
						showToast("修改失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("修改失败");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(int pos) {
		selectEmailDomain(pos);
	}
	
	private void selectEmailDomain(int pos) {
		// A position outside the list is ignored and leaves the current suffix unchanged.
		if (pos >= 0 && pos < emailList.size()) {
			String value = emailList.get(pos);
			mine_dafault_tv_email.setText(value);
		}
	}

}
