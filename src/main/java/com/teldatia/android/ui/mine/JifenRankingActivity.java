/*
 * Shows the user's historical points ranking: on creation it sets up the title bar and a popup
 * menu, then fetches the ranking over HTTP using the stored user code and API base URL. The
 * network callback does no view work; it puts either a failure text or the raw response body into
 * a Message and hands it to sendUiMessage. handleUiMessage then parses the JSON with Gson, shows
 * the rank time and rebuilds the list adapter. Back, from either the title button or the hardware
 * key, starts the personal center screen instead of finishing this one.
 */
package com.teldatia.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.pelrito.youtui_template.YtTemplate;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.RankListAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.HistoryScoreRankEntity;
import com.teldatia.android.entity.ScoreItemEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.home.banner.PostIngWeekRankActivity;
import com.teldatia.android.ui.home.banner.SingelStoreRankActivity;
import com.teldatia.android.ui.home.banner.StoreAllJoinAwardActivity;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class JifenRankingActivity extends BaseFragmentActivity {
	private TextView title;
	private TextView back;
	private TextView more;
	private ListView rank_list;
	Context context;
	private PopupMenu popup;
	private RankListAdapter rankAdapter;
	private TextView rank_time_txt;
	/**
	 * Replaced as a whole by the parsed rank data on each successful response; getAdapter then
	 * builds a fresh adapter over the new list.
	 */
	private List<ScoreItemEntity> RankList = new ArrayList<ScoreItemEntity>();
	/**
	 * Message codes passed from the HTTP callback to handleUiMessage; the failure code carries
	 * toast text in obj, and the ranking code carries the raw JSON body.
	 */
	private static final int MSG_UI_REQUEST_FAILED = 0x01;
	private static final int MSG_UI_JIFEN_RANKING = 0x02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_jifen_ranking);
		YtTemplate.init(this);
		StringUtil.applyKitKatTranslucency(this);
		// Must be set before initUI, because initUI builds the PopupMenu from this context.
		context = this;
		initUI();
		// Runs after initUI because it uses the title and more views that initUI looks up.
		initDate();
		getIntegralRanking();
	}

	private void initDate() {
		title.setText("历史积分排行");
		more.setText("更多");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
	}

	private void initUI() {
		back = (TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_qiandao);
		rank_time_txt = (TextView) findViewById(R.id.rank_time_txt);
		more.setOnClickListener(this);
		rank_list = (ListView) findViewById(R.id.mine_lv_rank_list);
		back.setOnClickListener(this);
		// The popup is anchored to the "more" view; item ids 1 to 3 match the switch in the
		// listener below, and the order values 0 to 2 fix the display order.
		popup = new PopupMenu(context, more);
		Menu menu = popup.getMenu();
		menu.add(Menu.NONE, 1, 0, "岗位周排行");
		menu.add(Menu.NONE, 2, 1, "销售店积分排行");
		menu.add(Menu.NONE, 3, 2, "全员参与奖");
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case 1:
					IntentUtil.startActivityFromMain(
							JifenRankingActivity.this,
							PostIngWeekRankActivity.class);
					break;
				case 2:
					IntentUtil.startActivityFromMain(
							JifenRankingActivity.this,
							SingelStoreRankActivity.class);
					break;
				case 3:
					IntentUtil.startActivityFromMain(
							JifenRankingActivity.this,
							StoreAllJoinAwardActivity.class);
					break;
				}
				// Returns true for every item, including ids the switch does not list, so each
				// click counts as handled.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Starts personalCenterActivity instead of calling finish(); the hardware back key
			// below does the same.
			startActivity(new Intent(JifenRankingActivity.this,
					personalCenterActivity.class));
			break;
		case R.id.tv_qiandao:
			popup.show();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back event (repeat count 0) is consumed, so holding the key starts the
		// screen once; repeats and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(JifenRankingActivity.this,
					personalCenterActivity.class));
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void getAdapter() {
		// A new adapter is made on every call over the current RankList, because handleUiMessage
		// assigns a new list object rather than filling the old one.
		rankAdapter = new RankListAdapter(this, RankList);
		rank_list.setAdapter(rankAdapter);
		rank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		rankAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取历史积分排行
	 */
	private void getIntegralRanking() {
		// The dialog is created and shown only while mLoadingDialog is null; handleUiMessage
		// dismisses it on both outcomes.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中... ...");
			mLoadingDialog.show();
		}
		String userCode = DefaultShared.getStringValue(getApplication(),
				"UserCode", "");
		// The logged URL appends the user code as a query string for diagnosis; the real request
		// below passes its parameters separately through NetAccessor.getSigninList.
		LogUtilSDcard.e(
				"url",
				"url="
						+ DefaultShared.getStringValue(context, "WebAPIURL", "")
						+ Config.GETHISINGRANK + "?usercode=" + userCode);
		// The request URL is the WebAPIURL preference plus Config.GETHISINGRANK; the user code
		// comes from the "UserCode" preference and is an empty string if unset.
		AsyncHttpTask
				.get(DefaultShared.getStringValue(context, "WebAPIURL", "")
						+ Config.GETHISINGRANK,
						NetAccessor.getSigninList(userCode),
						new HttpHandler<String>("", String.class) {
							@Override
							public void onFinish(String data, HttpError error) {
								// Only a null body counts as failure here; an empty body is
								// forwarded, Gson returns null for it, and the resulting exception
								// is caught in handleUiMessage.
								if (data == null) {
									Message msg = new Message();
									msg.what = MSG_UI_REQUEST_FAILED;
									msg.obj = "获取失败！";
									sendUiMessage(msg);
								} else {
									LogUtilSDcard.e("url", "data=" + data);
									Message msg = new Message();
									msg.what = MSG_UI_JIFEN_RANKING;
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
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_JIFEN_RANKING:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// Any parse or null-data exception is caught here, so the list stays as it was and a
			// failure toast appears.
			try {
				String result = msg.obj.toString();
				Gson gson = new Gson();
				HistoryScoreRankEntity entity = gson.fromJson(result,
						HistoryScoreRankEntity.class);
				// The rank-time label is set and made visible only when the time is non-empty;
				// otherwise it keeps its layout visibility.
				if (!TextUtils.isEmpty(entity.getData().getRankTime())) {
					rank_time_txt.setVisibility(View.VISIBLE);
					rank_time_txt.setText(entity.getData().getRankTime());
				}
				RankList = entity.getData().getRankData();
				getAdapter();
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取失败！");
			}

			break;
		}

	}
}
