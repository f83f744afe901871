/*
 * Shows the study-practice screen as four swipeable tabs whose contents come from one network
 * request. onCreate reads the "Classify" extra (defaulting to "CommonCase"), wires the views in
 * init, then getStudyType shows a loading dialog and issues an HTTP GET. The request callback
 * wraps the outcome in a Message tagged MSG_UI_GET_FAILED or MSG_UI_GET_SUCCESS, and
 * handleUiMessage acts on those codes. On success it parses the JSON into data, builds
 * MyPagerAdapter and selects the tab that classify names. A later intent delivered to onNewIntent
 * re-selects the tab without reloading.
 */
package com.teldatia.android.ui.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.StudyTypeEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.forum.personalForumActivity;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MainPracticesFragment extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Message codes that connect the HTTP callback in getStudyType to the cases in
	 * handleUiMessage, so each pair must stay distinct.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	private ViewPager study_practice_viewpager;
	private ImageView iv_add;
	private TextView back;
	private Context context;
	private TextView tv_title;
	private TextView study_iv;
	private com.teldatia.android.view.PagerSlidingTabStrip tabs;
	private ArrayList<Fragment> fragments = null;
	private MyPagerAdapter adapter;
	private LoadingDialog mLoadingDialog;
	/**
	 * Parsed category lists shared by all four tabs; it is assigned before the adapter is created,
	 * and every page reads it through getItem.
	 */
	private StudyTypeEntity.StudyTypeItemEntity data;
	/**
	 * Tab selector; the mapping is CommonCase to 0, ImproveActivity to 1, GoodExm to 2 and
	 * MainOfSchool to 3, and any other value leaves the pager on its current page.
	 */
	private String classify;
	/**
	 * The order matters here: init must run before getStudyType, because the success path uses the
	 * pager, the tabs and the fragments list that init creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_practices);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is saved into DefaultShared under "height" and "width" so other code can
		// read it without a Display.
		DefaultShared.putIntValue(context,"height", dm.heightPixels);
		DefaultShared.putIntValue(context,"width", dm.widthPixels);
		if(getIntent()!=null){
			classify = getIntent().getStringExtra("Classify");
		}
		LogUtilSDcard.e("Classify", "Classify1="+classify);
		// A missing or empty extra falls back to the first tab, which also keeps the equals calls
		// in handleUiMessage off a null classify.
		if(TextUtils.isEmpty(classify)){
			classify = "CommonCase";
		}
		init();
		getStudyType();
	}
	/**
	 * Handles the activity being reused with a new intent: it switches tabs in place and does not
	 * send another request.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so that getIntent below returns the new intent and not the one the
		// activity started with.
		setIntent(intent);
		if(getIntent()!=null){
			classify = getIntent().getStringExtra("Classify");
			LogUtilSDcard.e("Classify", "classify2="+classify);
			// An empty value resets classify but does not move the pager, so the tab currently
			// shown stays selected.
			if(TextUtils.isEmpty(classify)){
				classify = "CommonCase";
			}else if(classify.equals("CommonCase")){
				study_practice_viewpager.setCurrentItem(0);
			}else if(classify.equals("ImproveActivity")){
				study_practice_viewpager.setCurrentItem(1);
			}else if(classify.equals("GoodExm")){
				study_practice_viewpager.setCurrentItem(2);
			}else if(classify.equals("MainOfSchool")){
				study_practice_viewpager.setCurrentItem(3);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Tab text sizes are derived from screen density, in pixels, and truncated by the int cast.
	 * For example, a density of 1.5 gives 22 for normal text (from 22.5) and 24 for selected text.
	 */
	private void init() {
		study_iv = (TextView) findViewById(R.id.study_iv);
		back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setBackgroundResource(R.drawable.forum_search);
		study_practice_viewpager = (ViewPager) findViewById(R.id.study_practice_viewpager);
		iv_add.setOnClickListener(this);
		back.setOnClickListener(this);
		study_iv.setOnClickListener(this);
		tv_title.setText("学习实践");
		fragments = new ArrayList<Fragment>();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		LogUtilSDcard.e("ScreenUtil", "width="+ScreenUtil.getScreenWidth(context));
		float mres = context.getApplicationContext().getResources().getDisplayMetrics().density;
		int mTextSize = (int) (15 * mres);
		int mSelectTextSize = (int) (16 * mres);
		tabs.setTextSize(mTextSize);
		tabs.setTextColor(Color.parseColor("#ffffff"));
		tabs.setSelectTextSize(mSelectTextSize);
		tabs.setSelectTextColor(Color.parseColor("#63a8eb"));
	}
	/**
	 * Each of the three header controls starts another activity; this one is not finished, so it
	 * stays on the back stack.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back://返回
			intent = new Intent(context,ChangeMainActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_add://搜索
			intent = new Intent(context,SearchPracticesActivity.class);
            startActivity(intent);
			break;
		case R.id.study_iv://跳到个人论坛
			// The stored user id is passed on to the personal forum, with 0 when none has been
			// saved.
			int UserId = DefaultShared.getIntValue(context, "UserId", 0);
			intent=new Intent();
			intent.putExtra("UserId", UserId);
			intent.setClass(this, personalForumActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	/**
	 * Replaces the default Back behaviour so that Back leads to ChangeMainActivity instead of
	 * simply closing this screen.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press, with a repeat count of 0, is consumed by returning true;
                // auto-repeat events from a held key go to the superclass.
                if (event.getRepeatCount() == 0) {
                    // 第一次按的时候判断
                	Intent intent = new Intent(context,ChangeMainActivity.class);
    				startActivity(intent);
                    ret = true;
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
	/**
	 * The titles array fixes the page count at 4, and its order must match the index mapping for
	 * classify and the type constants in PracticeItemFragment.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		private final String[] titles = { "常见案例","竞赛/改善活动","好事例孵化器","养护学堂"};
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		@Override
		public int getCount() {
			return titles.length;
		}
		/**
		 * Each page is a new PracticeItemFragment built from its position and the shared data, so
		 * data must be set before the pager asks for items.
		 */
		@Override
		public Fragment getItem(int position) {
			return PracticeItemFragment.newInstance(position,data);
		}
	}
	/**
	 * 请求学习实践类别数据
	 */
	private void getStudyType() {
		// The dialog is dismissed in handleUiMessage on both the failure and success paths.
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();
		LogUtilSDcard.e("url", "url="+DefaultShared.getStringValue(context, "WebAPIURL", "")+Config.GETSTUDYTYPELISTDATA);
		// The full URL is the base address stored under "WebAPIURL" followed by the endpoint path
		// from Config.
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "")+Config.GETSTUDYTYPELISTDATA,
				NetAccessor.getStudyType(), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", "data="+data);
						// Any result that HttpErrorHelper does not accept is reported with a fixed
						// message, and the response body is discarded.
						if (!HttpErrorHelper.isRequestSuccess(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "网络连接失败！";
							sendUiMessage(msg);
							return;
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false , true);
	}
	
	/**
	 * Success builds the pager only at this point, so no tab exists until the request completes;
	 * on failure the screen stays without pages.
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		StudyTypeEntity studyTypeEntity = null;
		Gson gson = new Gson();
		switch (msg.what) {
		case MSG_UI_GET_FAILED://请求失败
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_GET_SUCCESS://成功
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// The raw JSON string from the callback is mapped onto StudyTypeEntity, and its data
			// payload holds the four category lists.
			studyTypeEntity = gson.fromJson(msg.obj.toString(), StudyTypeEntity.class);
			data = studyTypeEntity.getData();
			for(int i=0;i<4;i++){
				fragments.add(new PracticeItemFragment());
			}
			// A limit of 4 keeps every page alive once created, so switching tabs does not rebuild
			// a page's grid.
			study_practice_viewpager.setOffscreenPageLimit(4);
			adapter = new MyPagerAdapter(getSupportFragmentManager());
			study_practice_viewpager.setAdapter(adapter);
			// The strip is bound only after the pager has its adapter, so it can take the four
			// titles from it.
			tabs.setViewPager(study_practice_viewpager);
            // classify is never null here, because onCreate replaced a missing value with
            // "CommonCase".
            if(classify.equals("CommonCase")){
            	study_practice_viewpager.setCurrentItem(0);
            }else if(classify.equals("ImproveActivity")){
            	study_practice_viewpager.setCurrentItem(1);
            }else if(classify.equals("GoodExm")){
            	study_practice_viewpager.setCurrentItem(2);
            }else if(classify.equals("MainOfSchool")){
            	study_practice_viewpager.setCurrentItem(3);
            }
			break;
		default:
			break;
		}
	}
}
