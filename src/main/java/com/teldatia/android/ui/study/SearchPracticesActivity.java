/*
 * Runs a keyword search over study practice items and shows the matches in a list that loads more
 * pages on pull-up. A query comes either from the "serch" intent extra, which is fetched at once
 * in onCreate, or from the keyboard's Enter or search key. getDateList sends the query with the
 * stored user code, page and page size. Its callback hands the reply to handleUiMessage, which
 * parses it with parseSearchList, replaces or extends allList and advances page. Tapping a row
 * opens StudyPractcieWebViewActivity with that item's fields and its locally stored counters.
 */
package com.teldatia.android.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.StudyPracticeTypeListAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Study;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.ClearEditText;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchPracticesActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Message codes passed from the request callback to handleUiMessage. A failure carries a text
	 * in obj and a success carries the raw reply body.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;

	private LoadingDialog mLoadingDialog;
	private TextView back, title;
	/**搜索的内容**/
	private ClearEditText et_serch;
	/**存放所有的item**/
	private List<Study> allList = new ArrayList<Study>();

	private PullToRefreshListView rlv_common_pull_listview;
	private ListView mListView;
	private StudyPracticeTypeListAdapter mAdapter;

	/**
	 * Next page to request, counted from 1. A new query resets it to 1 and each non-empty page
	 * adds one, so handleUiMessage also uses page 1 to tell a fresh search from a load-more.
	 */
	private int page = 1;
	/**
	 * Items asked for per request. handleUiMessage stops paging only when a page comes back empty,
	 * not when it holds fewer items than this.
	 */
	private int pageSize = 6;
	private LoadMoreFtView mFootview;

	private Context context;
	private String Stringtitle;

	/**
	 * Query sent with every request. Load-more reuses the last submitted value, not whatever is in
	 * the search box now.
	 */
	private String contStr = "";

	/**
	 * The dialog is built once and reused, so later calls only show it again.
	 */
	public void ShowDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(context);
			mLoadingDialog.setMessage("获取中...");
		}
		mLoadingDialog.show();
	}

	public void CloseDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_study_search);
		StringUtil.applyKitKatTranslucency(this);
		context = SearchPracticesActivity.this;
		Stringtitle = getIntent().getStringExtra("title");
		init();
		initData();

		// Searches at once only when the intent supplied a non-empty query; otherwise the list
		// stays empty until the user submits text.
		if (!TextUtils.isEmpty(contStr)) {
			page = 1;
			getDateList(true);
		}
	}

	private void init() {
		back = (TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		et_serch = (ClearEditText) findViewById(R.id.practice_et_serch);
		rlv_common_pull_listview = (PullToRefreshListView) findViewById(R.id.rlv_common_pull_listview);
		// Only pulling up from the end is enabled, which starts load-more. A search that runs out
		// of results switches this to DISABLED, and a new search turns it back on.
		rlv_common_pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView = rlv_common_pull_listview.getRefreshableView();
		mListView.setDivider(context.getResources().getDrawable(
				R.color.study_blue));
		mListView.setDividerHeight(10);
		mListView.setOnItemClickListener(this);
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		// The footer is added but kept hidden; it is visible only while a load-more request runs.
		mListView.addFooterView(mFootview);
		back.setOnClickListener(this);
		title.setText(Stringtitle);
	}

	private void initData() {
		// Replaces the title that init took from the "title" extra.
		title.setText("搜索");
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("serch") != null) {
			contStr = getIntent().getExtras().getString("serch");
		}
		et_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME_NULL covers the Enter key and IME_ACTION_SEARCH covers the keyboard's search
				// key, which comes without a KeyEvent.
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					contStr = et_serch.getText().toString();
					// Empty input is ignored and leaves the current results and page as they are.
					if (!TextUtils.isEmpty(contStr)) {
						rlv_common_pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						page = 1;
						getDateList(true);
					}
					return false;
				}
				return false;
			}
		});

		et_serch.setOnSearchClickListener(new ClearEditText.OnSearchClickListener() {
			@Override
			public void onSearchClick(View view) {

			}
		});

		rlv_common_pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Load-more runs without the loading dialog and shows the footer in status
						// 1 instead. page already holds the next page because handleUiMessage
						// advanced it.
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						getDateList(false);
					}

				});

	}

	private void getDateList(final boolean show) {
		if (show) {
			ShowDialog();
		}
		// The user code comes from shared preferences and is an empty string when none is stored.
		String userCode = DefaultShared.getStringValue(context, "UserCode", "");
		AsyncHttpTask.get(DefaultShared.getStringValue(context,
				"WebAPIURL", "") + Config.SEARCH,
				NetAccessor.getStudySearchList(contStr, userCode, page,
						pageSize), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e(Config.SEARCH, Config.SEARCH + ":data="
								+ data);

						Message msg = Message.obtain();
						// Only a null body counts as failure here. An empty or unparseable body
						// takes the success path, where parseSearchList yields no items and the
						// "no data" branch runs.
						if (data == null) {
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "加载失败";
						} else {
							msg.what = MSG_UI_GET_SUCCESS;
							msg.obj = data;
						}
						// The message is handled directly in this callback rather than posted.
						handleUiMessage(msg);
					}

				}, false, false, true);

	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Closing first removes the dialog on every outcome. For load-more pages, which never show
		// it, CloseDialog finds nothing showing.
		CloseDialog();
		switch (msg.what) {
		case MSG_UI_GET_FAILED:
			if (page == 1) {
				showToast("没有检索到数据");
			} else {
				showToast("没有更多数据");
			}
			// After a failure pulling is disabled, so the user must submit the search again to
			// retry.
			rlv_common_pull_listview.setMode(PullToRefreshBase.Mode.DISABLED);
			rlv_common_pull_listview.onRefreshComplete();
			mFootview.setVisibility(View.GONE);
			break;
		case MSG_UI_GET_SUCCESS:
			List<Study> studyList = parseSearchList(msg.obj.toString());
			if (studyList.size() > 0) {
				// Page 1 replaces the earlier results and later pages append. allList stays the
				// same list object the adapter was built on, so setAdapter only needs to notify
				// it.
				if (page == 1) {
					allList.clear();
					allList.addAll(studyList);
					setAdapter();
				} else {
					allList.addAll(studyList);
					setAdapter();
				}
				// Example: the first search loads page 1 and leaves page at 2, so the next pull-up
				// asks for page 2.
				page++;
			} else {
				if (page == 1) {
					showToast("没有检索到数据");
				} else {
					showToast("没有更多数据");
				}
				// An empty page ends paging for this query and leaves page unchanged.
				rlv_common_pull_listview.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			if (rlv_common_pull_listview.isRefreshing()) {
				rlv_common_pull_listview.onRefreshComplete();
			}
			// The footer is set to status 3 and hidden whether or not items arrived.
			mFootview.setStatus(3);
			mFootview.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the adapter over allList on first use and afterwards only tells it that allList
	 * changed.
	 */
	public void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new StudyPracticeTypeListAdapter(this, allList);
			rlv_common_pull_listview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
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
		// List positions are one ahead of allList indexes, so position - 1 is used throughout. An
		// index at or past allList's size, such as a footer tap, does nothing. Example: with 6
		// items, position 7 gives index 6, which is not below 6, so the method returns.
		if (position - 1 >= allList.size()) {
			return;
		}
		// Like and collect counts come from shared preferences under the item ID followed by
		// "GOODNUM" or "COLLECTNUM", and are 0 when nothing is stored.
		int GOODNUM = DefaultShared.getIntValue(context, allList
				.get(position - 1).getID()
				+ "GOODNUM", 0);
		int COLLECTNUM = DefaultShared.getIntValue(context, allList
				.get(position - 1).getID()
				+ "COLLECTNUM", 0);

		Intent intent = new Intent();
		intent.putExtra("title", allList.get(position - 1).getTitle() + "");
		intent.putExtra("subTitle", allList.get(position - 1).getSubTitle()
				+ "");
		intent.putExtra("time", allList.get(position - 1).getAddTime() + "");
		// Both "tarUrl" and "contents" carry the item's contents.
		intent.putExtra("tarUrl", allList.get(position - 1).getContents());
		intent.putExtra("contents", allList.get(position - 1).getContents());
		intent.putExtra("collectNum", COLLECTNUM);
		intent.putExtra("goodNum", GOODNUM);
		intent.putExtra("position", position - 1);
		intent.putExtra("ID", allList.get(position - 1).getID());
		intent.putExtra("isCollect", allList.get(position - 1).getIsFavorites());
		intent.putExtra("isGood", allList.get(position - 1).getIsLike());
		intent.setClass(this, StudyPractcieWebViewActivity.class);
		startActivity(intent);
	}

	// 搜索结果数据解析
	public List<Study> parseSearchList(String result) {
		// Converts each element of the reply's "Search" array into a Study with Gson, and an empty
		// input gives an empty list. Any exception is swallowed, including the one from a missing
		// "Search" array, for which optJSONArray returns null. In that case the items parsed
		// before the exception are returned.
		List<Study> resultlist = new ArrayList<Study>();
		if (!StringUtil.isEmpty(result)) {
			JSONObject jsonObj;
			Study aritcle;
			JSONArray SearchArray;
			try {
				jsonObj = new JSONObject(result);
				SearchArray = jsonObj.optJSONArray("Search");
				Gson gson = new Gson();
				for (int i = 0; i < SearchArray.length(); i++) {
					aritcle = gson.fromJson(SearchArray.get(i).toString(),
							Study.class);
					resultlist.add(aritcle);
				}

			} catch (Exception e) {

			}
		}
		return resultlist;
	}

}
