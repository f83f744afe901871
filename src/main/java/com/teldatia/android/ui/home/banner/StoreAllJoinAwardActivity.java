/*
 * Shows the store-wide participation award ranking. onCreate wires the views and the popup menu,
 * then getData requests the ranking from the saved API base URL. The response callback turns the
 * body into a message code. handleUiMessage then either toasts the failure or parses the body with
 * Gson into AllJoinAwardEntity, shows the optional rank time and hands the rank list to
 * StoreJoinAwardAdapter. The 更多 label opens a popup that starts one of three other ranking
 * screens, and back navigation goes to the personal centre screen.
 */
package com.teldatia.android.ui.home.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teldatia.android.R;
import com.teldatia.android.adapter.StoreJoinAwardAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.AllJoinAwardEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.mine.JifenRankingActivity;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

/**
 * 全员参与奖
 */
public class StoreAllJoinAwardActivity extends BaseFragmentActivity {
	private Context context;
	private TextView iv_back;
	private TextView tv_title;
	private TextView tv_qiandao;
	private TextView rank_time_txt;
	/**
	 * Message codes read by handleUiMessage: 1 means a failed or empty response, 2 means a body to
	 * parse.
	 */
	private static final int MSG_UI_LOAD_FAILED = 1;
	private static final int MSG_UI_LOAD_SUCCESS = 2;
	private ListView lv_store_join_award;
	private StoreJoinAwardAdapter adapter;
	private PopupMenu popup;
	private AllJoinAwardEntity allJoinAwardEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_join_award);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		init();
		getData();
	}

	private void init() {
		lv_store_join_award = (ListView) findViewById(R.id.lv_store_join_award);
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_qiandao = (TextView) findViewById(R.id.tv_qiandao);
		rank_time_txt = (TextView) findViewById(R.id.rank_time_txt);
		iv_back.setOnClickListener(this);
		tv_title.setText("全员参与奖");
		tv_qiandao.setText("更多");
		tv_qiandao.setVisibility(View.VISIBLE);
		tv_qiandao.setOnClickListener(this);
		// The popup is anchored to the 更多 label and is shown only from onClick. The item ids 1 to
		// 3 added here must match the cases in the click switch, and the fourth argument sets
		// their order from top to bottom.
		popup = new PopupMenu(context, tv_qiandao);
		Menu menu = popup.getMenu();
		menu.add(0, 1, 0, "历史积分排行");
		menu.add(0, 2, 1, "岗位周排行");
		menu.add(0, 3, 2, "销售店积分排名");
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case 1:
						//历史排行
						IntentUtil.startActivityFromMain(
								StoreAllJoinAwardActivity.this,
								JifenRankingActivity.class);
						break;
					case 2:
						//岗位周排行
						IntentUtil.startActivityFromMain(
								StoreAllJoinAwardActivity.this,
								PostIngWeekRankActivity.class);
						break;
					case 3:
						//销售店积分排名
						IntentUtil.startActivityFromMain(
								StoreAllJoinAwardActivity.this,
								SingelStoreRankActivity.class);
						break;
				}
				// Returning true marks every click as consumed, including ids outside 1 to 3.
				return true;
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The dialog is created and shown only when none exists yet. handleUiMessage dismisses it
		// on either outcome.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(context);
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		}

		// The address is the base URL saved under WebAPIURL, which is empty if never saved,
		// followed by the endpoint path.
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETSTOREJOINAWARD,
				NetAccessor.getStoreJoinAward(),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// isEmpty treats both a null body and an empty body as failure, and the
						// error argument is not read. Example: a null body yields code 1 and the
						// 网络连接失败 toast.
						if (TextUtils.isEmpty(data)) {
							Message msg = new Message();
							msg.what = MSG_UI_LOAD_FAILED;
							msg.obj = "网络连接失败";
							// The message goes straight to handleUiMessage instead of being
							// queued.
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_LOAD_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_UI_LOAD_FAILED:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			case MSG_UI_LOAD_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Gson gson = new Gson();
				// A body that does not parse, or that has no data object or no rank list, is
				// shown as having no data.
				try {
					allJoinAwardEntity = gson.fromJson(msg.obj.toString(), AllJoinAwardEntity.class);
				} catch (JsonParseException e) {
					allJoinAwardEntity = null;
				}
				if (allJoinAwardEntity == null || allJoinAwardEntity.getData() == null
						|| allJoinAwardEntity.getData().getRankData() == null) {
					showToast("暂无数据");
					break;
				}
				// The period label stays hidden unless the server sends a non-empty rank time.
				// Once shown, it is never hidden again.
				if (!TextUtils.isEmpty(allJoinAwardEntity.getData().getRankTime())) {
					rank_time_txt.setVisibility(View.VISIBLE);
					rank_time_txt.setText(allJoinAwardEntity.getData().getRankTime());
				}
				// An empty list still gets an adapter below, so the toast appears next to an empty
				// list instead of stopping the update.
				if (allJoinAwardEntity.getData().getRankData().size() < 1) {
					showToast("暂无数据");
				}
				adapter = new StoreJoinAwardAdapter(context, allJoinAwardEntity.getData().getRankData());
				lv_store_join_award.setAdapter(adapter);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				Intent intent = new Intent(this, personalCenterActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_qiandao:
				popup.show();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press is handled. The back key and the back label both open
		// the personal centre screen instead of finishing this one, and returning true stops the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, personalCenterActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
