/*
 * Shows a paged news list with pull-down refresh and pull-up loading. A pull gesture posts a
 * message to the fragment's own UI handler, which adjusts page and calls getDate. The HTTP reply
 * posts a second message, which either replaces newsList (refresh) or appends to it (load more).
 * page is shared by both paths: it is reset to 1 on refresh, raised before a load-more request,
 * and lowered again when that request fails or returns no items.
 */
package com.teldatia.android.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.MyAdapter;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.News;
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
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreNewsFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Codes routed through sendUiMessage to handleUiMessage; codes 3 and 4 come from gestures and
	 * start a request, while 1, 2 and 5 carry a reply.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	private static final int MSG_UI_REFRESH_SUCCESS=3;
	private static final int MSG_UI_LOADMORE_SUCCESS=4;
	private static final int MSG_UI_LOADMORE_ONE=5;
	
	private Context mContext;
	private PullToRefreshListView listView;
	private MyAdapter adapter;
	/**
	 * Only ever edited in place with clear and addAll, never reassigned, because getAdapter passes
	 * this object once and afterwards only signals a change.
	 */
	private List<News> newsList = new ArrayList<News>();
	private ListView mListView;
	// 分页
    private int page = 1;
    private int pageSize = 10;
  	/**
  	 * Subtracted, together with one, from a clicked row's position; it stays 0, so row 1 maps to
  	 * newsList index 0.
  	 */
  	private int pagePosition = 0; 
  	private LoadingDialog	mLoadingDialog;
  	private LoadMoreFtView 	mFootview;
  	
  	public static MoreNewsFragment newInstance() {
		return new MoreNewsFragment();
	}
  	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_news_listview,null);
		StringUtil.applyKitKatTranslucency(getActivity());
		mContext=getActivity().getApplicationContext();
		listView=(PullToRefreshListView) view.findViewById(R.id.rlv_common_pull_listview);
		
		// 开启上拉下拉
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView=listView.getRefreshableView();
		//设置listView分割线
		mListView.setDivider(mContext.getResources().getDrawable(R.color.study_blue));
		mListView.setDividerHeight(10);
		mListView.setOnItemClickListener(this);
		
		/* 添加脚布局*/
        mFootview = new LoadMoreFtView(mContext);
        mFootview.setText("");
        // Hidden until a pull-up starts; every reply sets it to status 3 and hides it again.
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
	
		// 上拉下拉刷新的监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh itself happens in handleUiMessage, which resets page to 1 before
				// requesting.
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// page is not raised here; handleUiMessage adds one first, so from page 3 the
				// request asks for page 4.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});
		// First load: type 2 makes the reply replace the list, and only this call shows the
		// loading dialog.
		getDate(2, true);
		return view;
	}
	
	/**
	 * Creates and attaches the adapter on the first reply; later calls only notify it, since the
	 * items were already changed in newsList.
	 */
	public void getAdapter()
	{
		if(adapter==null)
		{
			adapter=new MyAdapter(mContext,newsList);
			//添加并且显示
			listView.setAdapter(adapter);
		}else
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	
	private void ShowDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity());
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		} else {
			mLoadingDialog.show();
		}
	}

	private void CloseDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
  /**
   * @description 获取推荐列表的数据，默认第一页
   */
  public void getDate(final int type,boolean indialog){
	 if(indialog) ShowDialog();
	 String usercode = DefaultShared.getStringValue(mContext, "UserCode", "");
	 LogUtilSDcard.e("url","url="+DefaultShared.getStringValue(mContext, "WebAPIURL", "")+Config.GETNEWSV2+"?userCode="+usercode+"&&page="+page+"&&pageSize="+pageSize);
	 // The page field is read at call time; the base URL is the stored WebAPIURL setting joined
	 // with Config.GETNEWSV2.
	 AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "")+Config.GETNEWSV2, NetAccessor.getNews(page, pageSize,usercode), new HttpHandler<String>("", String.class) {
		
		@Override
		public void onFinish(String data, HttpError error) {
			LogUtilSDcard.e("url",Config.GETNEWSV2+":data="+data);
			// The footer is reset on every reply, success or failure, before the outcome is
			// posted.
			mFootview.setStatus(3);
			mFootview.setVisibility(View.GONE);
			if (data == null) {
				// Undoes the increment made for a load-more request, so a failed pull-up from page
				// 3 to 4 leaves page at 3 for the next try.
				if (type == MSG_UI_LOADMORE_SUCCESS) page = page - 1;
				Message msg = new Message();
				msg.what = MSG_UI_GET_FAILED;
				msg.obj = "加载失败";
				sendUiMessage(msg);
			} else {
				Message msg = new Message();
				// Type 2 (first load or refresh) replaces the list; any other type appends.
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
	@Override
	protected void handleUiMessage(Message msg)
	{
		// Runs for every message, the gesture codes included, so a shown dialog is closed before a
		// follow-up request that shows none.
		CloseDialog();
		switch (msg.what)
		{
			case MSG_UI_GET_FAILED:
			{
				showToast(msg.obj.toString());
				listView.onRefreshComplete();
				break;
			}
			case MSG_UI_GET_SUCCESS:
			{
				newsList.clear();
				newsList.addAll(parseSearchList(msg.obj.toString()));
				getAdapter();
				listView.onRefreshComplete();
				break;
			}
			case MSG_UI_REFRESH_SUCCESS:
			{
				page=1;
				getDate(2,false);
				break;
			}
			case MSG_UI_LOADMORE_SUCCESS:
			{
				page = page + 1;
				getDate(MSG_UI_LOADMORE_SUCCESS, false);
				break;
			}
			case MSG_UI_LOADMORE_ONE:
			{
				List<News> t = parseSearchList(msg.obj.toString());
				// An empty page means no more items, so page goes back by one and the next pull-up
				// asks for the same page again.
				if (t.size() > 0) {
					newsList.addAll(t);
				} else {
					page--;
				}
				getAdapter();
				listView.onRefreshComplete();
		        mFootview.setStatus(3);
		        mFootview.setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}
	}
	
	public List<News> parseSearchList(String result)
	{
		List<News> resultlist = new ArrayList<News>();
		if(!StringUtil.isEmpty(result)) {
			try {
				JSONObject allJson = new JSONObject(result);
				// If the news key is missing, optJSONArray gives null, the length call throws into
				// the catch, and an empty list is returned; a bad element stops the loop with the
				// items parsed so far.
				JSONArray searchArray = allJson.optJSONArray("news");
				Gson gson = new Gson();
				for (int i = 0; i < searchArray.length(); i++) {
					News aritcle = gson.fromJson(searchArray.get(i).toString(), News.class);
					resultlist.add(aritcle);
				}
			} catch (Exception e) {
			}
		}
		return resultlist;
	}
	@Override
	public void onClick(View v) {
		// No view ids are handled; every click falls to default.
		switch (v.getId()) {
		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions at or past the end of the data, such as the footer row, open nothing.
		if (position - pagePosition - 1 >= newsList.size()) {
			return;
		}
		Intent intent=new Intent();
		intent.putExtra("tarUrl", newsList.get(position-pagePosition-1).getTargetUrl());
		intent.putExtra("title", newsList.get(position-pagePosition-1).getTitle());
		intent.setClass(mContext, detailNewsActivity.class);
		startActivity(intent);
	}
}
