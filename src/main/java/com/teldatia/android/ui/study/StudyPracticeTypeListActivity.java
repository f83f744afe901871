/*
 * Shows a paged, pull-to-refresh list of study items for the typeId, title and Classify values
 * passed in the launching intent, and opens a web view activity for a tapped item. Both pull
 * gestures only post a message. handleUiMessage then adjusts the shared page counter and calls
 * getDateList, whose network callback posts either a failure or the raw JSON body back as another
 * message. A first-page result replaces list, a load-more result is appended to it, and setAdapter
 * pushes the change to the view. Leaving by the back button or the back key restarts
 * MainPracticesFragment with the Classify value instead of only finishing.
 */
package com.teldatia.android.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.StudyPracticeTypeListAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Study;
import com.teldatia.android.entity.StudyListEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshBase.Mode;
import com.teldatia.android.widget.PullToRefreshBase.OnRefreshListener2;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StudyPracticeTypeListActivity extends BaseFragmentActivity implements OnItemClickListener {

	private PullToRefreshListView rlv_common_pull_listview;
	private ListView mListView;
	private Context context;
	private LoadMoreFtView mFootview;
	private StudyPracticeTypeListAdapter mAdapter;
	private LoadingDialog mLoadingDialog;
	/**
	 * Backing list shared with the adapter; it is only ever cleared or appended to in place, so
	 * the adapter created in setAdapter keeps seeing the current contents.
	 */
	List<Study> list;
	/**
	 * 1-based page index sent with each request; reset to 1 on pull-down, incremented before each
	 * load-more and decremented again when a request fails.
	 */
	private int page = 1;
	/**
	 * Also the threshold for detecting the last page: a load-more reply with fewer than this many
	 * items turns pull-up off.
	 */
	private int pageSize = 10;
	private int typeId=404;
	StudyListEntity studyListEntity;
	
	private TextView back, title;
	private String Stringtitle;
	private String classify;
	
	private static final int MSG_UI_GET_SUCCESS = 2;
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_REFRESH_SUCCESS = 3;
	private static final int MSG_UI_LOADMORE_SUCCESS = 4;
	/**
	 * Marks a successful reply to a load-more request; the callback in getDateList maps every type
	 * other than MSG_UI_GET_SUCCESS to this value.
	 */
	private static final int MSG_UI_LOADMORE_ONE = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_study_listview);
		StringUtil.applyKitKatTranslucency(this);
		context=this;
		list = new ArrayList<Study>();
		// Overwrites the field initializer; an intent without a typeId extra yields 0.
		typeId = getIntent().getIntExtra("typeId", 0);
		Stringtitle=getIntent().getStringExtra("title");
		classify=getIntent().getStringExtra("Classify");
		init();
		initData();
		// The first load uses page 1 and the replace-list path.
		getDateList(MSG_UI_GET_SUCCESS);
	}
	private void init() {
		back = (TextView) findViewById(R.id.iv_back);
		title=(TextView) findViewById(R.id.tv_title);
		rlv_common_pull_listview = (PullToRefreshListView) findViewById(R.id.rlv_common_pull_listview);
		// BOTH enables pull-down refresh and pull-up load-more; pull-up is switched off later when
		// a short page arrives.
		rlv_common_pull_listview.setMode(Mode.BOTH);
		mListView = rlv_common_pull_listview.getRefreshableView();
		mListView.setDivider(context.getResources().getDrawable(R.color.study_blue));
		mListView.setDividerHeight(10);
		mListView.setOnItemClickListener(this);
		// The footer stays hidden until a pull-up starts.
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		back.setOnClickListener(this);
		title.setText(Stringtitle);
	}
	private void initData() {
		rlv_common_pull_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The footer becomes visible with status 1 while the next page loads;
				// handleUiMessage hides it again on both success and failure.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});
	}

	private void getDateList(final int type) {
		// The dialog is created and shown only on the first request; later requests find the field
		// non-null and do not show it again, while every handled message dismisses it.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		}
		final String userCode=DefaultShared.getStringValue(context, "UserCode", "");
		LogUtilSDcard.e("url","url="+DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETSTUDYINFO+"?typeId="+
				typeId+"&&userCode="+userCode+"&&page="+page+"&&pageSize="+pageSize);
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETSTUDYINFO,
				NetAccessor.getStudyList(typeId, userCode, page, pageSize), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", Config.GETSTUDYINFO+":data="+data);
						// A null or empty body is treated as failure whatever the HttpError holds.
						if (data == null || data.trim().length() == 0) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "加载错误";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							// Only the first-page type keeps its own code; load-more requests come
							// back as MSG_UI_LOADMORE_ONE, so their items are appended instead of
							// replacing the list.
							if (type == MSG_UI_GET_SUCCESS) {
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

	@Override
	protected void handleUiMessage(Message msg) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_GET_FAILED:
			showToast(msg.obj.toString());
			// Undoes the increment made for a load-more, so the next pull asks for the same page
			// again; for example, a failed page 3 sets page back to 2. Page 1 never drops to 0.
			if (page > 1) page--;
			rlv_common_pull_listview.onRefreshComplete();
			mFootview.setVisibility(View.GONE);
			break;
		case MSG_UI_GET_SUCCESS:
			Gson gson=new Gson();
			studyListEntity=gson.fromJson(msg.obj.toString(), StudyListEntity.class);
			// Replacing rather than appending means a pull-down refresh discards all pages loaded
			// earlier.
			list.clear();
			list.addAll(studyListEntity.getStudy());
			setAdapter();
			rlv_common_pull_listview.onRefreshComplete();
			break;
		case MSG_UI_REFRESH_SUCCESS:
			// Re-enables pull-up in case an earlier short page switched the mode to
			// PULL_FROM_START.
			rlv_common_pull_listview.setMode(Mode.BOTH);
			page = 1;
			getDateList(MSG_UI_GET_SUCCESS);
			break;
		case MSG_UI_LOADMORE_SUCCESS:
			// The page is advanced before the request, and the failure branch rolls it back.
			page += 1;
			getDateList(MSG_UI_LOADMORE_SUCCESS);
			break;
			//上拉加载更多：只有请求结束后才能判断数据是否已加载完毕
		case MSG_UI_LOADMORE_ONE:
			Gson gs=new Gson();
			studyListEntity=gs.fromJson(msg.obj.toString(), StudyListEntity.class);
			// Example: with pageSize 10 and 7 items returned, 7 < 10, so pull-up is disabled and a
			// toast is shown, and the 7 items are still appended below. A full page of exactly 10
			// keeps pull-up enabled, so the next pull may return an empty page.
			if (studyListEntity.getStudy().size() < pageSize) {
				rlv_common_pull_listview.setMode(Mode.PULL_FROM_START);
				showToast("没有更多");
			}
			list.addAll(studyListEntity.getStudy());
			setAdapter();
			rlv_common_pull_listview.onRefreshComplete();
			mFootview.setStatus(3);
			mFootview.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void setAdapter() {
		// The first call creates the adapter over list; later calls only notify it, because list
		// is mutated in place rather than replaced.
		if (mAdapter == null) {
			mAdapter = new StudyPracticeTypeListAdapter(this, list);
			rlv_common_pull_listview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent intent=new Intent();
			intent.putExtra("Classify", classify);
			intent.setClass(context, MainPracticesFragment.class);
			startActivity(intent);
			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * The first press of the back key (repeat count 0) navigates the same way as the on-screen
	 * back button and consumes the event; repeats and other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      if (keyCode == KeyEvent.KEYCODE_BACK
	              && event.getRepeatCount() == 0) {
	    	  Intent intent=new Intent();
				intent.putExtra("Classify", classify);
				intent.setClass(context, MainPracticesFragment.class);
				startActivity(intent);
				this.finish();
	          return true;
	      } else {
	          return super.onKeyDown(keyCode, event);
	      }
	      
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	        //将数据分别传递到单文章界面
		if (position - 1 >= list.size()) {
			// Positions are offset by one from list indices, so a shifted index at or past the end
			// of the list has no item to open.
			return;
		}
		// Reads per-item counters stored under the item ID plus a suffix, with 404 as the result
		// when nothing is stored.
		int GOODNUM=DefaultShared.getIntValue(context,list.get(position-1).getID()+"GOODNUM", 404);
		int COLLECTNUM=DefaultShared.getIntValue(context,list.get(position-1).getID()+"COLLECTNUM", 404);
		 Intent intent=new Intent();
			intent.putExtra("title", list.get(position-1).getTitle());//点击打开文章的标题
			intent.putExtra("subTitle", list.get(position-1).getSubTitle());//点击打开文章的子标题
			 intent.putExtra("time", list.get(position-1).getAddTime());//文章时间
			 intent.putExtra("tarUrl", list.get(position-1).getContents());
			 intent.putExtra("collectNum", COLLECTNUM);
			 intent.putExtra("goodNum",GOODNUM);
			 // Passes the list index, not the raw adapter position.
			 intent.putExtra("position", position-1);
			 intent.putExtra("ID", list.get(position-1).getID());
			 intent.putExtra("isCollect",list.get(position-1).getIsFavorites());
			 intent.putExtra("isGood",list.get(position-1).getIsLike());
			 intent.putExtra("ViewNumber", list.get(position-1).getViewNumber());//浏览量
	        
	        intent.setClass(this, StudyPractcieWebViewActivity.class);
			startActivity(intent);
		  }
	}
