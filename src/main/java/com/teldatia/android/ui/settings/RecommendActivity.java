/*
 * Shows a paged list of SilkBag items fetched from the web API: pulling down reloads the first
 * page and pulling up appends the next one. The pull gestures only post messages. handleUiMessage
 * turns them into a page change and a getDate call, and getDate's HTTP callback posts the result
 * back as a replace or append message, chosen by its type argument. newsList is the one list
 * shared by the adapter, the parser output and item clicks. page is the shared cursor that
 * load-more advances and a failed load-more rolls back.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.SilkBagAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.SilkBag;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.news.detailNewsActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * REFRESH_SUCCESS and LOADMORE_SUCCESS are posted by the pull listeners to start a request,
	 * while GET_SUCCESS and LOADMORE_ONE carry a fetched body to replace or append.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	private static final int MSG_UI_REFRESH_SUCCESS = 3;
	private static final int MSG_UI_LOADMORE_SUCCESS = 4;
	private static final int MSG_UI_LOADMORE_ONE = 5;
	private TextView iv_title,iv_back;
	private PullToRefreshListView listView;
	private ListView mListView;
	private Context mContext;
	private SilkBagAdapter adapter;
	private LoadingDialog mLoadingDialog;
	private List<SilkBag> newsList = new ArrayList<SilkBag>();
	private  LoadMoreFtView mFootview;
	/**
	 * Page number sent with each request, starting at 1, with pageSize items per page.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Offset subtracted from a clicked row position to index newsList; it stays 0 in this class.
	 */
	private int pagePosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_recommend);
		mContext = this;
		init();
		// Type 2 loads page 1 and replaces the list.
		getDate(2);
	}

	private void init() {
		iv_title = (TextView) findViewById(R.id.tv_title);
		iv_title.setText("最新推荐");
		iv_back=(TextView) findViewById(R.id.iv_back);
		StringUtil.applyKitKatTranslucency(this);
		listView = (PullToRefreshListView) findViewById(R.id.rlv_common_pull_listview);
		// BOTH enables pull-down refresh and pull-up load-more, both handled by the listener set
		// below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = listView.getRefreshableView();
		mListView.setDivider(mContext.getResources().getDrawable(
				R.color.study_blue));
		mListView.setDividerHeight(10);
		mListView.setOnItemClickListener(this);
		// The footer row stays hidden except while a load-more is in flight.
		mFootview = new LoadMoreFtView(mContext);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		iv_back.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Shows the footer in its loading state before the next page is requested.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);
			}
		});
	}

	public void getAdapter() {
		// Created on the first successful response and reused afterwards; it wraps newsList
		// itself, so a notify is enough after the list changes.
		if (adapter == null) {
			adapter = new SilkBagAdapter(mContext, newsList);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * type picks how the response is used: 2 replaces newsList and any other value appends to it;
	 * failure messages carry type in arg1 so the page cursor can be rolled back.
	 */
	public void getDate(final int type) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		} else {
			mLoadingDialog.show();
		}
		String url = DefaultShared.getStringValue(mContext, "WebAPIURL", "");
		AsyncHttpTask.get(url + Config.GETWEEKSILKBAGS,
				NetAccessor.getWeekSilkBags(page, pageSize),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// Only a null body is treated as failure; a body that is not valid JSON
						// reaches parseSearchList and yields no items.
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "加载失败";
							msg.arg1 = type;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							if (type == 2) {
								msg.what = MSG_UI_GET_SUCCESS;
							} else {
								msg.what = MSG_UI_LOADMORE_ONE;
							}
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	protected void handleUiMessage(Message msg) {
		// The dialog is dismissed for every message, including the trigger messages that show it
		// again at once through getDate.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_GET_FAILED:
			showToast(msg.obj.toString());
			// A failed load-more undoes its page++: if page 3 fails, the cursor returns to 2 and
			// the next pull asks for page 3 again.
			if (msg.arg1 != 2) {
				page--;
			}
			listView.onRefreshComplete();
			mFootview.setVisibility(View.GONE);
			break;
		case MSG_UI_GET_SUCCESS:
			newsList.clear();
			newsList.addAll(parseSearchList(msg.obj.toString()));
			// The adapter over newsList is built once and refreshed on each response.
			getAdapter();
			listView.onRefreshComplete();
			break;
		case MSG_UI_REFRESH_SUCCESS:
			// Refresh restarts the cursor at 1; the list is cleared only when the reply arrives.
			page = 1;
			getDate(2);
			break;
		case MSG_UI_LOADMORE_SUCCESS:
			page++;
			getDate(4);
			break;
		case MSG_UI_LOADMORE_ONE:
			// Appends without clearing, so the items of page 2 follow those of page 1.
			newsList.addAll(parseSearchList(msg.obj.toString()));
			getAdapter();
			listView.onRefreshComplete();
			mFootview.setStatus(3);
			mFootview.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public List<SilkBag> parseSearchList(String result) {
		List<SilkBag> resultlist = new ArrayList<SilkBag>();
		// An empty body yields an empty list; any parse failure, including a missing "Data" array,
		// is swallowed and returns the items parsed before it.
		if (!StringUtil.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray searchArray = jsonObject.optJSONArray("Data");
				// Each array element is turned back into a string and mapped by Gson onto SilkBag
				// fields.
				Gson gson = new Gson();
				for (int i = 0; i < searchArray.length(); i++) {
					SilkBag aritcle = gson.fromJson(
							searchArray.get(i).toString(), SilkBag.class);
					resultlist.add(aritcle);
				}
			} catch (Exception e) {
			}
		}
		return resultlist;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus pagePosition minus one gives the list index, so with pagePosition 0, row
		// 1 opens item 0; positions past the end, such as the footer row, are ignored.
		if (position - pagePosition - 1 >= newsList.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("tarUrl", newsList.get(position-pagePosition-1).getLinkUrl());
		intent.putExtra("title", newsList.get(position-pagePosition-1).getTitle());
		intent.setClass(mContext, detailNewsActivity.class);
		startActivity(intent);
	}
}
