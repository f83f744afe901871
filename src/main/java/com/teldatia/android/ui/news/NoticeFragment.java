/*
 * Shows a paged list of SilkBag items from Config.GETSILKBAGS, with pull-down refresh and pull-up
 * loading. A gesture posts a message to the fragment's own UI handler, which sets page and calls
 * getDate. The HTTP callback posts the reply back, and handleUiMessage replaces newsList on type 2
 * or appends to it otherwise. page is reset to 1 on refresh, raised before each load-more request,
 * and lowered when that request fails or yields no items. Tapping a row opens detailNewsActivity.
 */
package com.teldatia.android.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.SilkBagAdapter;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.SilkBag;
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

public class NoticeFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Codes 3 and 4 are posted by gestures and start a request; 1, 2 and 5 carry the outcome of a
	 * reply.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	private static final int MSG_UI_REFRESH_SUCCESS=3;
	private static final int MSG_UI_LOADMORE_SUCCESS=4;
	private static final int MSG_UI_LOADMORE_ONE=5;
	
	private Context mContext;
	private PullToRefreshListView listView;
	private SilkBagAdapter adapter;
	/**
	 * Changed only in place, never reassigned, because the adapter receives this object once and
	 * later calls only notify it.
	 */
	private List<SilkBag> newsList = new ArrayList<SilkBag>();
	private ListView mListView;
	// 分页
    private int page = 1;
    private int pageSize = 10;
  	/**
  	 * Stays 0, so a clicked row's index into newsList is its position minus one.
  	 */
  	private int pagePosition = 0; 
  	private LoadingDialog	mLoadingDialog;
  	private LoadMoreFtView 	mFootview;
  	
  	public static NoticeFragment newInstance() {
  		return new NoticeFragment();
	}
  	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_news_listview,null);
		mContext=getActivity().getApplicationContext();
		StringUtil.applyKitKatTranslucency(getActivity());
		listView=(PullToRefreshListView) view.findViewById(R.id.rlv_common_pull_listview);
		// 开启上拉下拉
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView=listView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		
		/* 添加脚布局*/
        mFootview = new LoadMoreFtView(mContext);
        mFootview.setText("");
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
	
		// 上拉下拉刷新的监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is reset to 1 in handleUiMessage, not here.
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The reply hides the footer again, a page and a failure alike.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);
			}
		});
		// First load as type 2, the only call that shows the loading dialog.
		getDate(2, true);
		return view;
	}
	
	/**
	 * The first reply creates and attaches the adapter; later replies only notify it after
	 * newsList has changed.
	 */
	public void getAdapter()
	{
		if(adapter==null)
		{
			adapter=new SilkBagAdapter(mContext,newsList);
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
	 LogUtilSDcard.e("url","url="+DefaultShared.getStringValue(mContext, "WebAPIURL", "")+Config.GETSILKBAGS+"?&&page="+page+"&&pageSize="+pageSize);
	 // Unlike the news list, no user code is sent; only page and pageSize go through
	 // NetAccessor.getSilkBags.
	 AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "")+Config.GETSILKBAGS, NetAccessor.getSilkBags(page, pageSize), new HttpHandler<String>("", String.class) {
		
		@Override
		public void onFinish(String data, HttpError error) {
			LogUtilSDcard.e("url",Config.GETSILKBAGS+":data="+data);
			if (data == null) {
				// Gives back the increment made for load-more: a failed pull-up from page 2 to 3
				// leaves page at 2.
				if (type == MSG_UI_LOADMORE_SUCCESS) page = page - 1;
				Message msg = new Message();
				msg.what = MSG_UI_GET_FAILED;
				msg.obj = "加载失败";
				sendUiMessage(msg);
			} else {
				Message msg = new Message();
				// Type 2 covers the first load and refresh and replaces the list; other types
				// append.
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
		// Dismissed on every message, gesture codes included, so the first-load dialog never stays
		// over a later request.
		if(mLoadingDialog!=null)
			mLoadingDialog.dismiss();
		switch (msg.what)
		{
			case MSG_UI_GET_FAILED:
			{
				showToast(msg.obj.toString());
				// A failed reply hides the footer here; a successful load-more hides it in its own
				// case.
				mFootview.setVisibility(View.GONE);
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
				List<SilkBag> t = parseSearchList(msg.obj.toString());
				// No items means the end was reached, so page drops back and the next pull-up
				// retries the same page.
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
	
	public List<SilkBag> parseSearchList(String result)
	{
		List<SilkBag> resultlist = new ArrayList<SilkBag>();
		if(!StringUtil.isEmpty(result)) {
			try {
				JSONObject allJson = new JSONObject(result);
				// Items sit under the Data key; a missing key or bad element ends in the catch
				// with the items parsed so far.
				JSONArray searchArray = allJson.optJSONArray("Data");
				Gson gson = new Gson();
				for (int i = 0; i < searchArray.length(); i++) {
					SilkBag aritcle = gson.fromJson(searchArray.get(i).toString(), SilkBag.class);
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
		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent=new Intent();
		int index = position-pagePosition-1;
		// Position 0 and rows past the data, such as the footer, are skipped.
		if (index < 0 || index >= newsList.size()) return;
		// The link URL is sent under the same tarUrl key the news list uses.
		intent.putExtra("tarUrl", newsList.get(index).getLinkUrl());
		intent.putExtra("title", newsList.get(index).getTitle());
		intent.setClass(mContext, detailNewsActivity.class);
		startActivity(intent);
	}
}
