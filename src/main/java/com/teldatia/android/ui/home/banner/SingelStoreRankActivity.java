/*
 * Shows the store ranking as a single list for the store code kept in preferences. onCreate finds
 * the views, sets the title bar and starts getData before it builds the popup menu that links to
 * three other ranking screens. getData shows a loading dialog and requests the ranking, and the
 * response is routed into handleUiMessage as a failure or success message. On success the body is
 * parsed into a SingleStoreRankEntity, its rank time is shown if present, and its rank data is set
 * on the ListView through a SingleStoreRankAdapter. The back text and the hardware back key both
 * start personalCenterActivity.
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
import com.teldatia.android.adapter.SingleStoreRankAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.SingleStoreRankEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.mine.JifenRankingActivity;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.util.Hashtable;

/**
 * 销售店排行活动界面
 */
public class SingelStoreRankActivity extends BaseFragmentActivity{
	
	private Context context;
	
	private TextView iv_back,tv_title,tv_qiandao,rank_time_txt;
	
	private ListView lv_single_rank;
	
	private PopupMenu popup;
	
	private SingleStoreRankAdapter adapter;
	
	/**
	 * Message codes read only by handleUiMessage below.
	 */
	private static final int MSG_UI_LOAD_FAILED=1;
	
	private static final int MSG_UI_LOAD_SUCCESS=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_store_list);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		context=this;
		lv_single_rank=(ListView) findViewById(R.id.lv_single_rank);
		iv_back = (TextView) findViewById(R.id.iv_back);// 返回键
		tv_title = (TextView) findViewById(R.id.tv_title);// 标签
		tv_qiandao=(TextView) findViewById(R.id.tv_qiandao);
		rank_time_txt=(TextView) findViewById(R.id.rank_time_txt);
		iv_back.setOnClickListener(this);
		tv_title.setText("销售店积分排名");
		tv_qiandao.setText("更多");
		tv_qiandao.setVisibility(View.VISIBLE);
		tv_qiandao.setOnClickListener(this);
		// The request starts before the popup exists; that is fine only because the popup is used
		// from onClick and not from the response path.
		getData();
		
		popup = new PopupMenu(context, tv_qiandao);
		Menu menu=popup.getMenu();
		// Item ids 1 to 3 are matched in the listener below; item 2 leads to the weekly role
		// ranking, which in turn links back here.
		menu.add(Menu.NONE, 1, 0, "历史积分排行");  
		menu.add(Menu.NONE, 2, 1, "岗位周排行");  
		menu.add(Menu.NONE, 3, 2, "全员参与奖");
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case 1:// 历史积分排行
					IntentUtil.startActivityFromMain(SingelStoreRankActivity.this, JifenRankingActivity.class);
					break;
				case 2:
					IntentUtil.startActivityFromMain(SingelStoreRankActivity.this, PostIngWeekRankActivity.class);
					break;
				case 3:
					IntentUtil.startActivityFromMain(SingelStoreRankActivity.this, StoreAllJoinAwardActivity.class);
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		
		
	}
	
	/**
	 * 销售店积分排名
	 */
	private void getData(){
		// The dialog is created and shown only when none exists yet; mLoadingDialog is inherited
		// from BaseFragmentActivity.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(context);
			mLoadingDialog.setMessage("加载中... ...");
			mLoadingDialog.show();
		}
		// The stored store code, empty if unset, is sent under the parameter key "StoreCode".
		String storeCode = DefaultShared.getStringValue(context, "StoreCode", "");
		Hashtable<String, Object> params=new Hashtable<String, Object>();
		params.put("StoreCode", storeCode);
		// The URL is the stored base address followed by the Config path for the store ranking.
		AsyncHttpTask.get(DefaultShared
				.getStringValue(context, "WebAPIURL", "")
				+ Config.GETWEEKSTOREINGRANKOFSTORECODE, params, new HttpHandler<String>("",String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// An empty or null body is the only failure signal checked. The error argument is
				// not read, and failure closes the dialog and shows the failure message.
				if (TextUtils.isEmpty(data)) {
					Message msg = new Message();
					msg.what = MSG_UI_LOAD_FAILED;
					msg.obj = "网络连接失败";
					// handleUiMessage is called directly here, not sent through a Handler, so it
					// runs on the thread that calls onFinish.
					handleUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_LOAD_SUCCESS;
					msg.obj = data;
					handleUiMessage(msg);
				}
			}
		},false,false,true);
	}
	
	 @Override
	    protected void handleUiMessage(Message msg) {
	        switch (msg.what) {
	        case MSG_UI_LOAD_FAILED:
	        	if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
	        	// msg.obj is the failure text set in onFinish, so toString does not meet a null
	        	// here.
	        	showToast(msg.obj.toString());
	        	break;
	        case MSG_UI_LOAD_SUCCESS:
	        	if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
	        	Gson gson =new Gson();
	        	// A body that does not parse, or that has no data object or no rank list, is shown
	        	// as having no data.
	        	SingleStoreRankEntity entity;
	        	try {
	        		entity=gson.fromJson(msg.obj.toString(), SingleStoreRankEntity.class);
	        	} catch (JsonParseException e) {
	        		entity = null;
	        	}
	        	// Each level is checked before it is used: a body such as {"data":{}} parses, but
	        	// with no rank list it ends in the no-data toast.
	        	if (entity == null || entity.getData() == null || entity.getData().getRankData() == null) {
	        		showToast("暂无数据");
	        		break;
	        	}
	        	// The rank time is shown only when it is non-empty; otherwise the view keeps its
	        	// visibility from the layout.
	        	if(!TextUtils.isEmpty(entity.getData().getRankTime())){
	        		rank_time_txt.setVisibility(View.VISIBLE);
	                rank_time_txt.setText(entity.getData().getRankTime());
	            }
	        	// A new adapter replaces any earlier one, holding the rank list of this response.
	        	adapter = new SingleStoreRankAdapter(context,entity.getData().getRankData());
				lv_single_rank.setAdapter(adapter);
	            break;
	        }
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Going back starts the personal center screen rather than finishing this one,
			// matching onKeyDown.
			startActivity(new Intent(this,personalCenterActivity.class));
			break;
		case R.id.tv_qiandao:
			popup.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 监听手机的返回键，回到个人中心界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled and consumed; repeats, and any other
		// key, go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(this, personalCenterActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
