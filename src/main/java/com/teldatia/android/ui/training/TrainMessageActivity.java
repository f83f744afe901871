/*
 * Loads one training class's sign-up and receipt list for the current store and shows it in a
 * ListView. onCreate reads the class from the "train" extra, shows a loading dialog and sends a
 * GET whose base URL and parameters come from preferences. The callback turns the outcome into a
 * Message for sendUiMessage. handleUiMessage closes the dialog, parses the "Data" array into
 * TrainClassPo rows and appends them to the list the adapter shares. It toasts on failure or when
 * no rows arrive.
 */
package com.teldatia.android.ui.training;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.TrainMessageAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 报名结果：本班次中本店人员的报名与回执情况
 */
public class TrainMessageActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int MSG_UI_GET_FAILED = 0;
	private static final int MSG_UI_GET_SUCCESS = 1;
	/**
	 * The adapter is given this same instance, so rows appear by appending here and calling
	 * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
	 */
	private List<TrainClassPo> list = new ArrayList<TrainClassPo>();
	private TrainMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_message);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		((TextView) findViewById(R.id.tv_title)).setText("报名结果");
		findViewById(R.id.iv_back).setOnClickListener(this);
		adapter = new TrainMessageAdapter(this, list);
		((ListView) findViewById(R.id.lv_training_message)).setAdapter(adapter);
		// Must hold a TrainClassPo; its getClassId is called below with no null check.
		TrainClassPo train = (TrainClassPo) getIntent().getSerializableExtra("train");
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();
		// The endpoint is the stored WebAPIURL plus the GETRECEIPTUSERLIST path; an unset URL
		// leaves only the path.
		AsyncHttpTask.get(DefaultShared.getStringValue(this, "WebAPIURL", "") + Config.GETRECEIPTUSERLIST,
				NetAccessor.getReceiptUserList(train.getClassId(), DefaultShared.getStringValue(this, "StoreCode", ""),
						DefaultShared.getStringValue(this, "YongYouId", "")),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						Message msg = new Message();
						// The raw response travels as obj in both cases; what tells
						// handleUiMessage which branch to take.
						msg.what = HttpErrorHelper.isApplyRequestError(data, error) ? MSG_UI_GET_FAILED : MSG_UI_GET_SUCCESS;
						msg.obj = data;
						sendUiMessage(msg);
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Dismissed first so the dialog closes on failure as well as on success.
		mLoadingDialog.dismiss();
		if (msg.what == MSG_UI_GET_FAILED) {
			showToast("网络请求失败");
			return;
		}
		try {
			String data = new JSONObject(msg.obj.toString()).getJSONArray("Data").toString();
			list.addAll(Arrays.asList(new Gson().fromJson(data, TrainClassPo[].class)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		if (list.isEmpty())
			showToast("暂无数据");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back)
			finish();
	}
}
