/*
 * Lists point-change records for one integral type, given in the "IntegralType" intent extra, and
 * pages through them with pull-to-refresh. pageNo and pageSize (10) are shared state: a pull-down
 * resets pageNo to 0 and reloads, and a pull-up increments it and requests the next page. The
 * refresh listener posts messages through sendUiMessage, while the HTTP callback in
 * getMessageCenter calls handleUiMessage directly with either a failure code or the raw body. The
 * type passed to getMessageCenter decides whether the parsed page replaces ingList or is appended
 * to it. setAdapter creates the adapter once over ingList and later only notifies it, so ingList
 * is changed in place and never reassigned.
 */
package com.teldatia.android.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teldatia.android.R;
import com.teldatia.android.adapter.RankChangeAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.IngList;
import com.teldatia.android.entity.RankEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.ILoadingLayout;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 排行榜积分变更信息
 */
public class RankChangeActivity extends BaseFragmentActivity{
	private TextView back;
	private TextView tv_title;
	Context context;
	/**
	 * Used both as the title prefix and as a request parameter for every page.
	 */
	private String integralType;
	private ListView listView;
	private RankChangeAdapter rankChangeAdapter;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled rather than replaced.
	 */
	private List<IngList> ingList = new ArrayList<IngList>();
	private PullToRefreshListView mPullRefreshListView;
	private LoadMoreFtView mFootview;
	private LoadingDialog mLoadingDialog;
	/**
	 * The first request uses page 0; every request sends pageSize 10 with the current pageNo.
	 */
	private int pageNo=0;
	private int pageSize=10;
	List<String> data;
	public RelativeLayout relative;
	// 页面请求
	private static final int MSG_UI_LOAD_FAILED = 0x01;
	private static final int MSG_UI_LOAD_SUCCESS = 0x02;
	private static final int MSG_UI_REFRESH_SUCCESS = 0x03;
	private static final int MSG_UI_LOADMORE_SUCCESS = 0x04;
	/**
	 * Marks a successful pull-up response, unlike MSG_UI_LOADMORE_SUCCESS, which marks the pull-up
	 * itself and starts the request.
	 */
	private static final int MSG_UI_LOADMORE_ONE=0x05;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_rank_change_listview);
		StringUtil.applyKitKatTranslucency(this);
		ActivityCollector.addActivity(this);
		context = this;
		integralType=getIntent().getStringExtra("IntegralType");
		// init must run first because initIndicator and initData both use the mPullRefreshListView
		// it finds.
		init();
		initIndicator();
		initData();
		// The first load passes MSG_UI_LOAD_SUCCESS as its type, so its response replaces the
		// list.
		getMessageCenter(MSG_UI_LOAD_SUCCESS);
		
	}

	private void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common_pull_listview);
		back = (TextView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(integralType+"积分");
		back.setOnClickListener(this);
		// BOTH enables pull-down for refresh and pull-up for loading the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		// The footer starts hidden; it is shown with status 1 during a pull-up, then set to status
		// 3 and hidden when that load ends.
		listView.addFooterView(mFootview);
	}

	private void initData() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only posts a message; the request itself is started from
						// handleUiMessage.
						Message msg = new Message();
						msg.what = MSG_UI_REFRESH_SUCCESS;
						sendUiMessage(msg);
						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						Message msg = new Message();
						msg.what = MSG_UI_LOADMORE_SUCCESS;
						sendUiMessage(msg);
						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
					}
				});
	}
	/**
	 * For example, type MSG_UI_LOADMORE_SUCCESS with pageNo 2 requests page 2 and turns a
	 * non-empty body into MSG_UI_LOADMORE_ONE, which appends it.
	 */
	private void getMessageCenter(final int type) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(context);
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		}
		 final String userName = DefaultShared.getStringValue(
				 context, "UserCode", "");
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context, "WebAPIURL", "")
						+ Config.GETLINGTYPELOGSFORUSER,
				NetAccessor.getRankChange(userName, integralType, pageNo, pageSize),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// Null and empty bodies both count as failure. The failure case dismisses
						// the dialog and, for a pull-up, rolls pageNo back and hides the footer.
						if (TextUtils.isEmpty(data)) {
							Message msg = new Message();
							msg.what = MSG_UI_LOAD_FAILED;
							msg.obj = "网络连接失败！";
							msg.arg1 = type;
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							// Any type other than MSG_UI_LOAD_SUCCESS is treated as a load-more
							// and appended.
							if (type==MSG_UI_LOAD_SUCCESS) {
								msg.what = MSG_UI_LOAD_SUCCESS;
							} else {
								msg.what = MSG_UI_LOADMORE_ONE;
							}
							msg.obj = data;
							handleUiMessage(msg);
						}
					}
				}, false, false, true);

	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Dismissed for every message, including the refresh and load-more triggers that start a
		// new request.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_LOAD_FAILED:
			// A failed first load or pull-down leaves pageNo and the list unchanged.
			if (msg.arg1 == MSG_UI_LOADMORE_SUCCESS) {
				pageNo--;
				mFootview.setStatus(3);
				mFootview.setVisibility(View.GONE);
			}
			break;
		case MSG_UI_LOAD_SUCCESS:
			Gson gson = new Gson();
			RankEntity rankChangeEntity = null;
			// Parse errors are swallowed and then treated the same way as a response without data.
			try {
				rankChangeEntity = gson.fromJson(msg.obj.toString(),RankEntity.class);
			} catch (JsonParseException e) {
			}
			if (rankChangeEntity == null || rankChangeEntity.getData() == null) {
				mPullRefreshListView.onRefreshComplete();
				break;
			}
			// Clearing and refilling keeps the adapter's list object; for example, 25 shown rows
			// become the 10 rows of page 0.
			ingList.clear();
			ingList.addAll(rankChangeEntity.getData().getIngList());
			setAdapter();
			mPullRefreshListView.onRefreshComplete();
			break;
		case MSG_UI_REFRESH_SUCCESS:
			// A pull-down goes back to page 0 and reuses the initial-load path, so the response
			// replaces the list.
			pageNo=0;
			getMessageCenter(MSG_UI_LOAD_SUCCESS);
			// Called right after the request is issued, so the pull indicator closes before the
			// data arrives; the success branches call it again.
			mPullRefreshListView.onRefreshComplete();
		
			break;
		case MSG_UI_LOADMORE_SUCCESS:
			// Incremented before the request and rolled back if it fails, so the next pull-up
			// asks for the same page again.
			pageNo++;
			getMessageCenter(MSG_UI_LOADMORE_SUCCESS);
			mPullRefreshListView.onRefreshComplete();
			
			break;
		case MSG_UI_LOADMORE_ONE:
			Gson gson1 = new Gson();
			RankEntity rankChangeEntity1 = null;
			try {
				rankChangeEntity1 = gson1.fromJson(msg.obj.toString(),RankEntity.class);
			} catch (JsonParseException e) {
			}
			// A page that cannot be parsed or has no data moves pageNo back, for example from 3 to
			// 2, so the next pull-up asks for page 3 again.
			if (rankChangeEntity1 == null || rankChangeEntity1.getData() == null) {
				pageNo--;
				mPullRefreshListView.onRefreshComplete();
				mFootview.setStatus(3);
				mFootview.setVisibility(View.GONE);
				break;
			}
			// Rows are appended after the existing ones; for example, 10 shown rows plus a full
			// page become 20.
			ingList.addAll(rankChangeEntity1.getData().getIngList());
			setAdapter();
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(3);
			mFootview.setVisibility(View.GONE);
			
			break;
		}
	}

	private void setAdapter() {
		// The adapter is created and attached on the first data only; later calls just notify it
		// of the changed ingList.
		if (rankChangeAdapter == null) {
			rankChangeAdapter = new RankChangeAdapter(this, ingList);
			listView.setAdapter(rankChangeAdapter);
		} else {
			rankChangeAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back finishes this screen and returns to whatever started it.
			finish();
			break;
		}
	}
	
	
	/**
	 * 设置指标器
	 */
	private void initIndicator() {

		// The boolean pair selects the start (pull-down header) loading layout here and the end
		// (pull-up footer) layout below.
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，尚未到刷新时的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("有本事别放手...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉刷新");// 刚下拉时，尚未到刷新时的提示
		endLabels.setRefreshingLabel("正在刷新...");// 刷新时
		endLabels.setReleaseLabel("有本事别放手...");// 下来达到一定距离时，显示的提示
	}
}
