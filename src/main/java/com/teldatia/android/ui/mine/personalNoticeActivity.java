/*
 * Shows the user's notices as a paged pull-to-refresh list and opens a detail screen for a tapped
 * notice. On creation it sends two read-message broadcasts, builds the list, then loads page 1
 * with a loading dialog. Pull-down and pull-up each post a message code. handleUiMessage handles
 * that code by adjusting the shared page counter and calling getDate. getDate's callback posts a
 * result code back to handleUiMessage, which parses the JSON into pageList: the first page
 * replaces the rows and later pages are appended. pageList is the single list behind the adapter,
 * so it is only ever changed in place.
 */
package com.teldatia.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.NoticeOfMyAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.ActivityBroad;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Notices;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.mainDetailNewsActivity;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.ui.training.TrainInformActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class personalNoticeActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private TextView iv_back, tv_title;

	private PullToRefreshListView listView;
	private ListView mListView;
	private NoticeOfMyAdapter adapter;
	private LoadMoreFtView mFootview;
	
	private LoadingDialog mLoadingDialog;

	/**
	 * The first three codes start or finish a paging step, and the last two carry the network
	 * result. GET_SUCCESS also serves as the request type that means "replace the rows"; any other
	 * type passed to getDate makes a good response append instead.
	 */
	private static final int MSG_UI_REFRESH_SUCCESS = 3;
	private static final int MSG_UI_LOADMORE_SUCCESS = 4;
	private static final int MSG_UI_LOADMORE_ONE = 5;
	private static final int MSG_UI_GET_FAILED = 1004;
	private static final int MSG_UI_GET_SUCCESS = 1005;

	/**
	 * The adapter is built once around this instance, so it must be cleared and refilled rather
	 * than reassigned, or the list would stop showing new data.
	 */
	private List<Notices> pageList = new ArrayList<Notices>();

	/**
	 * The next page to request, starting at 1. Pull-down resets it to 1. Pull-up raises it before
	 * the request and lowers it again when the request fails or returns no rows.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * This stays 0, so a tapped row maps to pageList index position - 1.
	 */
	private int pagePosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_notice);
		_initView();
	}

	//标记消息已读并加载通知列表
	private void _initView() {
		mContext = this;
		ActivityCollector.addActivity(this);

		StringUtil.applyKitKatTranslucency(this);

		// Both read-message broadcasts go out on every open, before the notice request is even
		// made.
		mContext.sendBroadcast(new Intent(BroadcastAction.ACTUION_READ_MSG));
		mContext.sendBroadcast(new Intent(BroadcastAction.ACTUION_MAINREAD_MSG));
		
		initUI();
		initDate();
	}

	//初始化控件
	private void initUI() {
		mContext = this;
	
		iv_back = (TextView) this.findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);

		iv_back.setOnClickListener(this);

		page = 1;
		
		String service = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(service);
		View layout = inflater.inflate(R.layout.personal_center, null);
		View mian_layout = inflater.inflate(R.layout.activity_main, null);
		
		
		ImageView img = (ImageView) layout.findViewById(R.id.news_notice);
		img.setBackgroundResource(0);
		img.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.clandar_right));
		
		ImageView main_img = (ImageView) mian_layout.findViewById(R.id.head_news);
		main_img.setBackgroundResource(0);

		listView = (PullToRefreshListView) this
				.findViewById(R.id.rlv_common_pull_listview);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = listView.getRefreshableView();
		
		mListView.setDivider(mContext.getResources().getDrawable(R.color.study_blue));	
		mListView.setDividerHeight(10);
		mListView.setOnItemClickListener(this);
		// The footer starts hidden and is shown only while a pull-up load runs; both the load-more
		// success and failure paths hide it again.
		mFootview = new LoadMoreFtView(mContext);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// No request is made here; the posted code makes handleUiMessage reset page to 1
				// and fetch without a dialog.
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The footer is shown first; the posted code then makes handleUiMessage increment
				// page and fetch that page.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);

				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});

	}

	//初始化数据
	private void initDate() {
		tv_title.setText("通知公告");
		getDate(MSG_UI_GET_SUCCESS, true);
	}

	/**
	 * The dialog is created on first use and reused after that, because CloseDialog only dismisses
	 * it.
	 */
	private void ShowDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(mContext);
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		} else {
			mLoadingDialog.show();
		}
	}

	private void CloseDialog() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing() == true) {
				mLoadingDialog.dismiss();
			}
		}

	}

	//访问后台获取数据
	public void getDate(final int type, boolean showDialog) {
		// Only the first load passes true; refresh and load-more show progress in the pull header
		// and footer instead.
		if (showDialog == true) {
			ShowDialog();
		}
		// The user code and base URL come from stored preferences with empty-string defaults. The
		// request URL is the base plus the GETNOTICE path, and the query is built from page,
		// pageSize and the user code.
		String usercode = DefaultShared.getStringValue(mContext,
				"UserCode", "");
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext,
				"WebAPIURL", "")
				+ Config.GETNOTICE, NetAccessor.getNews(page, pageSize,
				usercode), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
			
				LogUtilSDcard.e("Config.GETNOTICE",
						"Config.GETNOTICE:data=" + data);
				// A null body counts as failure. For a load-more the counter is rolled back, so if
				// page went from 2 to 3 and failed, it returns to 2 and the next pull-up asks for
				// 3 again.
				if (data == null) {
					if (type == MSG_UI_LOADMORE_SUCCESS) {
						page = page - 1;
					}
					Message msg = new Message();
					msg.what = MSG_UI_GET_FAILED;
					msg.obj = "获取失败";
					personalNoticeActivity.this.sendUiMessage(msg);
				} else {
					Message msg = new Message();
					// The type passed in decides between replace and append, not anything in the
					// response.
					if (type == MSG_UI_GET_SUCCESS) {
						msg.what = MSG_UI_GET_SUCCESS;
					} else {
						msg.what = MSG_UI_LOADMORE_ONE;
					}
					msg.obj = data;
					personalNoticeActivity.this.sendUiMessage(msg);
				}

			}
		}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// This runs for every code, including the two that only start a request; when no dialog is
		// showing it does nothing.
		CloseDialog();
		switch (msg.what) {
		case MSG_UI_REFRESH_SUCCESS:
			page = 1;
			getDate(MSG_UI_GET_SUCCESS, false);
			break;
		case MSG_UI_LOADMORE_SUCCESS:
			page++;
			getDate(MSG_UI_LOADMORE_SUCCESS, false);
			break;
		case MSG_UI_LOADMORE_ONE:
			Gson gs = new Gson();
			ActivityBroad act = gs.fromJson(msg.obj.toString(),
					ActivityBroad.class);
			// Rows are appended before the size check. An empty page adds nothing and steps page
			// back, so if page 3 returns no rows, page drops to 2 and the next pull-up asks for 3
			// again.
			pageList.addAll(act.getNotices());

			if (act.getNotices().size() == 0) {
				page--;
			}
			
			getAdapter();
			mFootview.setVisibility(View.GONE);
			listView.onRefreshComplete();
			break;
		case MSG_UI_GET_FAILED:
			// On failure the rows already loaded are kept; only the toast, the footer and the pull
			// header change.
			showToast(msg.obj.toString());
			mFootview.setVisibility(View.GONE);
			listView.onRefreshComplete();
			break;
		case MSG_UI_GET_SUCCESS:
			String jsonString = msg.obj.toString();
			Gson gson = new Gson();
			ActivityBroad actBroad = gson.fromJson(jsonString,
					ActivityBroad.class);			
			
			// Clearing and refilling in place keeps the adapter's reference valid. For example, a
			// refresh after three loaded pages drops back to the rows of page 1 alone.
			pageList.clear();
			pageList.addAll(actBroad.getNotices());
			getAdapter();		
			listView.onRefreshComplete();
			break;

		}
	}

	//适配数据
	public void getAdapter() {
		// The first call creates the adapter over pageList; later calls only notify it, because it
		// already holds the same list.
		if (adapter == null) {
			adapter = new NoticeOfMyAdapter(mContext, pageList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back button and the hardware back key both open the personal centre explicitly
			// and finish this screen, rather than relying on the back stack.
			startActivity(new Intent(this, personalCenterActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down of a held key, so holding back
		// does not start the activity again and again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			startActivity(new Intent(this, personalCenterActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//FeedBack和Notice打开详情页，其它打开培训通知
		if (position - pagePosition - 1 >= pageList.size()) {
			return;
		}
		// The module string is compared case-sensitively, and FeedBack and Notice both pass the
		// notice content as the url extra.
		if(pageList.get(position-pagePosition-1).getModule().equals("FeedBack")){
			Intent intent = new Intent();
			intent.putExtra("url", pageList.get(position-pagePosition-1).getContent());
			intent.setClass(mContext, mainDetailNewsActivity.class);
			startActivity(intent);
		}
		
		else if(pageList.get(position-pagePosition-1).getModule().equals("Notice")){
			Intent intent = new Intent();
			intent.putExtra("url", pageList.get(position-pagePosition-1).getContent());
			intent.setClass(mContext, mainDetailNewsActivity.class);
			startActivity(intent);
			}
		else{
			// Any other module value, including an unrecognised one, opens the training notice
			// with the module id as receiptId.
			Intent intent = new Intent();
			intent.putExtra("receiptId", pageList.get(position-pagePosition-1).getModuleId());
			intent.setClass(mContext, TrainInformActivity.class);
			startActivity(intent);
			}

	}

}
