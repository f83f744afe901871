/*
 * Shows weekly rankings by role as six tabbed pages, one for each rank list. onCreate registers
 * the screen with ActivityCollector and calls init, which wires the title bar, a popup menu
 * linking to three other ranking screens, and an empty page listener. It then calls getData, which
 * shows a loading dialog and requests the ranking for the stored user code. The response is routed
 * into handleUiMessage as a failure or success message. On success the parsed data object is added
 * to list, and a MyPagerAdapter is attached whose pages are each created by
 * EveryPostIngRankFragment.newInstance with that same list. The back text and the hardware back
 * key both start personalCenterActivity.
 */
package com.teldatia.android.ui.home.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.PostIngDataEntity;
import com.teldatia.android.entity.PostIngWeekRankEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.mine.JifenRankingActivity;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 岗位周排行
 */
public class PostIngWeekRankActivity extends BaseFragmentActivity {
	
	private TextView iv_back, tv_title, tv_qiandao,rank_time_txt;
	
	private Context context;
	
	private PopupMenu popup;
	
	/**
	 * Message codes read only by handleUiMessage below.
	 */
	private static final int MSG_UI_LOAD_FAILED=1;
	
	private static final int MSG_UI_LOAD_SUCCESS=2;
	
	private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private EveryPostIngRankFragment everyPostIngRankFragment;
    private ArrayList<Fragment> fragments=null;
    
    /**
     * Receives the parsed data object on success; every page fragment reads its rank list from
     * element 0.
     */
    private List<PostIngDataEntity> list=new ArrayList<PostIngDataEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_rank);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		context=this;
		// init must come before getData, because the success path writes to rank_time_txt, pager
		// and tabs, which init finds.
		init();
		getData();
	}
	
	private void init(){
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		iv_back = (TextView) findViewById(R.id.iv_back);// 返回键
		tv_title = (TextView) findViewById(R.id.tv_title);// 标签
		tv_qiandao=(TextView) findViewById(R.id.tv_qiandao);
		rank_time_txt=(TextView) findViewById(R.id.rank_time_txt);
		pager=(ViewPager) findViewById(R.id.vp_post_rank);
		iv_back.setOnClickListener(this);
		tv_title.setText("岗位周排行");
		tv_qiandao.setText("更多");
		tv_qiandao.setVisibility(View.VISIBLE);
		tv_qiandao.setOnClickListener(this);
		// Anchored to the "more" text and shown from onClick; the three item ids added next are
		// the ones matched in the listener.
		popup = new PopupMenu(context, tv_qiandao);
		Menu menu=popup.getMenu();
		menu.add(Menu.NONE, 1, 0, "历史积分排行");  
		menu.add(Menu.NONE, 2, 1, "销售店积分排行");  
		menu.add(Menu.NONE, 3, 2, "全员参与奖");
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case 1:// 历史积分排行
					IntentUtil.startActivityFromMain(PostIngWeekRankActivity.this, JifenRankingActivity.class);
					break;
				case 2:
					IntentUtil.startActivityFromMain(PostIngWeekRankActivity.this, SingelStoreRankActivity.class);
					break;
				case 3:
					IntentUtil.startActivityFromMain(PostIngWeekRankActivity.this, StoreAllJoinAwardActivity.class);
					break;
				default:
					break;
				}
				// Returning true marks the menu click as handled.
				return true;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		fragments = new ArrayList<Fragment>();
	    tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
	}
	
	private void getData(){
		// The dialog is created and shown only when none exists yet; mLoadingDialog is inherited
		// from BaseFragmentActivity.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(context);
			mLoadingDialog.setMessage("加载中... ...");
			mLoadingDialog.show();
		}
		String userCode = DefaultShared.getStringValue(context, "UserCode", "");
		Hashtable<String, Object> params=new Hashtable<String, Object>();
		params.put("usercode", userCode);
		// The request URL is the stored base address followed by the Config path, with the stored
		// user code sent as "usercode"; an unset base gives just the path.
		AsyncHttpTask.get(DefaultShared
				.getStringValue(context, "WebAPIURL", "")
				+ Config.GETINGRANKOFPOSTBYUSERCODE, params, new HttpHandler<String>("",String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// An empty or null body is the only failure signal checked. The error argument is
				// not read, and failure closes the dialog and shows the failure text.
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
	        	// String.valueOf prints the failure text without calling a method on msg.obj.
	        	showToast(String.valueOf(msg.obj));
	        	break;
	        case MSG_UI_LOAD_SUCCESS:
	        	if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
	            Gson gson =new Gson();
	            // Logs the raw response body before it is parsed.
	            LogUtilSDcard.e("msg", "msg="+msg.obj.toString());
	            // A body that does not parse, or that has no data object, is shown as having no data.
	            PostIngWeekRankEntity entity;
	            try {
	            	entity=gson.fromJson(msg.obj.toString(), PostIngWeekRankEntity.class);
	            } catch (JsonParseException e) {
	            	entity = null;
	            }
	            if (entity == null || entity.getData() == null) {
	            	showToast("暂无数据");
	            	break;
	            }
	            // The rank time is shown only when it is non-empty; otherwise the view keeps its
	            // visibility from the layout.
	            if(!TextUtils.isEmpty(entity.getData().getRankTime())){
	            	rank_time_txt.setVisibility(View.VISIBLE);
	                rank_time_txt.setText(entity.getData().getRankTime());
	            }
	            
	            entity.getData().getRankTime();
	            // list gains one element per success; because getData runs once from onCreate,
	            // element 0 is this response's data.
	            list.add(entity.getData());
	            for(int i=0;i<5;i++){
	 				everyPostIngRankFragment=new EveryPostIngRankFragment();
	 				fragments.add(everyPostIngRankFragment);
	 			}
	 			
	 			// Converts 4 dp to pixels for the current screen, for example 8 px at a density of
	 			// 2.0.
	 			int pageMargin = (int) TypedValue.applyDimension(
	 			            TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
	 			                    .getDisplayMetrics());
	 			// The adapter is created only on success, so after a failure or an empty result
	 			// the pager has no pages.
	 			adapter = new MyPagerAdapter(getSupportFragmentManager());
	 			pager.setPageMargin(pageMargin);
	 			pager.setAdapter(adapter);
	             // The strip is bound after the adapter is set, so it can read the six page
	             // titles.
	             tabs.setViewPager(pager);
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
	 * Supplies six pages whose titles, by index, match the rank-list choice in
	 * EveryPostIngRankFragment.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
        private final String[] TITLES = {"SM", "SA", "PT", "GR", "B","P" };
        
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
        
        @Override
        public int getCount() {
            // Six pages, one for each title.
            return TITLES.length;
        }
        
        @Override
        public Fragment getItem(int position) {
        	// Each page gets a new fragment for its position, and all of them share the same list
        	// reference.
        	return EveryPostIngRankFragment.newInstance(position,list);
        	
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
