/*
 * Builds the home screen from several sources and routes taps on it to other screens. Cached JSON
 * in the "MainData" preference fills the two news pages and four study tabs, a local course
 * database fills the course cards and three progress rows, and network calls fetch the banner
 * carousel, a report flag and a like-count cache. Network results and the course-file download
 * come back as Message codes that handleUiMessage acts on. Public static flags decide what
 * onResume reloads and whether the sign-in tap is armed. The call order in onCreate matters
 * because later steps use views and the image loader set up by earlier ones.
 */
package com.teldatia.android.ui.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.WelcomePagerAdapter;
import com.teldatia.android.app.BaseWorkerFragmentActivity;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.coursedb.CourseFileDao;
import com.teldatia.android.coursedb.FileDownLoadThread;
import com.teldatia.android.coursedb.Zip;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Course;
import com.teldatia.android.entity.CourseSchedule;
import com.teldatia.android.entity.IndexImage;
import com.teldatia.android.entity.MainData;
import com.teldatia.android.entity.MainEntiry;
import com.teldatia.android.entity.MainIndexImage;
import com.teldatia.android.entity.MainItems;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.classcenter.ClasCenterItemActivity;
import com.teldatia.android.ui.classcenter.MainClassFragment;
import com.teldatia.android.ui.forum.ForumMainActivity;
import com.teldatia.android.ui.home.banner.PostIngWeekRankActivity;
import com.teldatia.android.ui.home.banner.SingelStoreRankActivity;
import com.teldatia.android.ui.home.banner.StoreAllJoinAwardActivity;
import com.teldatia.android.ui.mine.JifenRankingActivity;
import com.teldatia.android.ui.news.MainNewsFragment;
import com.teldatia.android.ui.news.detailNewsActivity;
import com.teldatia.android.ui.pk.PKMainActivityNew;
import com.teldatia.android.ui.settings.personalCenterActivity;
import com.teldatia.android.ui.study.MainPracticesFragment;
import com.teldatia.android.ui.study.StudyPractcieWebViewActivity;
import com.teldatia.android.ui.training.ClassSearchActivity;
import com.teldatia.android.ui.training.TrainInformActivity;
import com.teldatia.android.util.DateUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.TimeUtil;
import com.teldatia.android.view.AutoHeightViewPager;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChangeMainActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_message;// 消息图标
	private TextView tv_infor_new, tv_infor_policy, tv_study_commoncase,
			tv_study_activity, tv_study_goodexm, tv_study_mainofschool;
	private TextView tv_information_message, tv_information_one,
			tv_information_two, tv_conversant_message,tv_course_one,tv_course_two,
			tv_conversant_one, tv_conversant_two,tv_brand_finfish,tv_brand_progress,
	         tv_novice_finfish,tv_novice_progress,tv_best_finfish,tv_best_progress;
	private ImageView iv_information_one, iv_information_two, iv_conversant_one,
			iv_conversant_two, iv_best_continue,iv_brand_story_continue,iv_novice_continue,iv_course_one
			,iv_course_two;
	private LinearLayout ll_information_one, ll_information_two,
			ll_conversant_one, ll_conversant_two;
	private RelativeLayout rl_information_more, rl_conversant_more,
			rl_course_more;
	private RelativeLayout ll_course_one,ll_course_two;
	private LinearLayout ll_information, ll_conversant;
	private RoundImageView main_pic;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private AutoHeightViewPager mViewPager;
	private TextView rb_pk;
	private TextView rb_train;
	private TextView rb_bbs;
	private TextView rb_shop;
	private WebView runWebView = null;
	private ArrayList<View> pageview;
	/**
	 * Like courseid and course below, this is overwritten for every row initCourse reads, so after
	 * a load it holds only the last row's value; the per-row values live in courseList.
	 */
	private int CourseType;
	
	/**
	 * Dismissed only in the MSG_UI_COURSE_SCHEDULE branch; the carousel branches dismiss the
	 * inherited mLoadingDialog instead.
	 */
	private LoadingDialog loadingDialog;
	private int courseid;

	private Course course;
	private FrameLayout qiandaoLayout;
	/**
	 * Static, so one value is shared by every instance of this activity; the sign-in click handler
	 * clears it and writes it to the "isQiandao" preference.
	 */
	public static boolean signInTapArmed = false;
	private ImageView main_remind;
	/**
	 * Set by downLoadCourseSchedule and read again when MSG_UI_UNZIP_SUCCESS arrives, so it names
	 * the most recently started download.
	 */
	private String fileName;
	/**
	 * Full target path of the download; DownLoadTask's run unzips this field, not its own filePath
	 * copy.
	 */
	private String courseFilePath;
	private ImageView show_notice, head_news;
	private LinearLayout ll_dot;
	private ViewPager mVpPic;
	private MainEntiry mainEntity;
	/**
	 * The six MainItems lists are filled once by getMainData, sorted by module name, and are only
	 * appended to, never cleared.
	 */
	private List<MainItems> informationItem = new ArrayList<MainItems>();
	private List<MainItems> conversantItem = new ArrayList<MainItems>();
	/**
	 * Cleared and refilled by initCourse; onClick reads its first two entries for the course
	 * cards.
	 */
	private List<Course> courseList = new ArrayList<Course>();
	private List<MainItems> commonCase = new ArrayList<MainItems>();
	private List<MainItems> improveActivity = new ArrayList<MainItems>();
	private List<MainItems> goodExm = new ArrayList<MainItems>();
	private List<MainItems> mainOfSchool = new ArrayList<MainItems>();
	/**
	 * Pages for the study pager in tab order; the list is created inside getMainData, and
	 * StudyPagerAdapter reads it.
	 */
	private ArrayList<View> study_pageview;
	private AutoHeightViewPager study_viewpager;
	private StudyPagerAdapter study_adapter;

	/**
	 * Message codes passed to handleUiMessage; each value selects one case there.
	 */
	private static final int MSG_UI_GETIMG_FAILED = 0x1;
	private static final int MSG_UI_GETIMG_SUCCESS = 0x2;
	private static final int MSG_UI_COURSE_SCHEDULE = 0x3;
	private static final int MSG_UI_GET_FAILED = 0x4;
	private static final int MSG_UI_GET_SUCCESS = 0x5;
	private static final int MSG_UI_UNZIP_SUCCESS = 0x6;
	private static final int MSG_UI_CHECK_MONTHLY_SUCCESS = 0x7;
	private static final int MSG_UI_CHECK_MONTHLY_FAILED = 0x8;
	private static final int MSG_UI_BROADCAST = 0x9;

	/**
	 * Carousel image views, one per banner, handed to WelcomePagerAdapter by initBroadcast.
	 */
	private List<View> mGuideViewList = new ArrayList<View>();
	/**
	 * Index of the dot currently drawn as selected; onPageSelected uses it to reset that dot
	 * before marking the new one.
	 */
	private int mCurPos = 0;
	/**
	 * Banner entries from the last successful carousel response; the auto-advance step takes the
	 * next page modulo its size.
	 */
	private List<IndexImage> mBroadList;
	/**
	 * Public static reload flags checked in onResume: onCreate sets both, and each is cleared
	 * after its reload runs.
	 */
	public static boolean if_class_center_data_change = false;
	public static boolean if_class_center_goodnum_change = false;
	private Context context;
	private Dialog dialog;
	/**
	 * Non-null only while registered; UnregisterBroadcast uses this to skip a second unregister.
	 */
	private UpdateBroadcastReceiver mReceiver;

	

	/**
	 * Reacts to three app broadcasts that update the header indicators; the filter built in
	 * RegisterBroadcast must list every action handled here, or that branch never runs.
	 */
	private class UpdateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastAction.ACTUION_MAINREAD_MSG)) {
				// Hiding the dot and saving "mainRed" as false keeps it hidden when initView reads
				// the flag on the next creation.
				head_news.setVisibility(View.GONE);
				DefaultShared.putBooleanValue(context, "mainRed", false);
			} else if (intent.getAction().equals(
					BroadcastAction.ACTUION_FEEDBACK_RECEIVER_MSG)) {
				// 接收到反馈消息红点提醒
				head_news.setBackgroundResource(R.drawable.red_points);
				// Unlike the read action, this does not save "mainRed", so the dot shows only
				// until the activity is created again.
				head_news.setVisibility(View.VISIBLE);
			}else if (intent.getAction().equals(
					BroadcastAction.RECEIVE_MESSAGE)) {
				//当接收新通知时
				getMessageNumber();
		  }
		}
	}

	/**
	 * Called from onCreate after init and initView, so head_news and iv_message are bound before
	 * any broadcast can touch them; paired with UnregisterBroadcast in onDestroy.
	 */
	private void RegisterBroadcast() {
		mReceiver = new UpdateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastAction.ACTUION_MAINREAD_MSG);
		filter.addAction(BroadcastAction.ACTUION_FEEDBACK_RECEIVER_MSG);
		filter.addAction(BroadcastAction.RECEIVE_MESSAGE);
		registerReceiver(mReceiver, filter);
	}

	private void UnregisterBroadcast() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Removing the registration here balances the registerReceiver call made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UnregisterBroadcast();
	}

	/**
	 * Callback for code that needs to see every raw touch on this activity; dispatchTouchEvent
	 * forwards each event to all registered listeners.
	 */
	public static interface MyTouchListener {
		public void onTouchEvent(MotionEvent event);
	}

	/**
	 * The call order is needed: init binds the views that initView, initViewData and the sign-in
	 * handler use, initDate creates mImageLoader and mOptions before getMainData draws images, and
	 * SwitchStudyTab(0) comes after getMainData so the study pager already has its adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_activity_main);
		// Setting both flags makes the first onResume load the course cards and the like-count
		// cache.
		if_class_center_data_change = true;
		if_class_center_goodnum_change = true;
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		init();
		initView();
		initViewData();
		initDate();
		getCarouselImg();// 获取首页轮播图
		pTime();
		RegisterBroadcast();
		getMainData();
		getMessageNumber();
		SwitchInforTab(0);
		SwitchStudyTab(0);
	}
	
	//*****************************首页数据相关*****************************
	private void getMainData() {
		    // Builds the news pages and study tabs from the JSON cached under "MainData", with no
		    // network call. Each module is matched by its exact name; unknown modules are ignored
		    // and a repeated module appends its items. Any exception is logged and swallowed,
		    // leaving whatever lists and views were filled before it.
		    try {
		    	String data=DefaultShared.getStringValue(context, "MainData", "");
		    	LogUtilSDcard.e("MainData", "MainData2="+data);
		    	if(data!=null){
		    		Gson gson = new Gson();
		    		mainEntity = gson.fromJson(data, MainEntiry.class);
		            for(int i=0;i<mainEntity.getData().size();i++){
		            	if(((MainData) mainEntity.getData().get(i)).getModule().equals("News")){
		            		 informationItem.addAll(((MainData) mainEntity.getData().get(i)).getItems());
		            	}else if(((MainData) mainEntity.getData().get(i)).getModule().equals("SilkBag")){
		            		 conversantItem.addAll(((MainData) mainEntity.getData().get(i)).getItems());
		            	}else if(((MainData) mainEntity.getData().get(i)).getModule().equals("CommonCase")){
		            		commonCase.addAll(((MainData) mainEntity.getData().get(i)).getItems());
		            	}else if(((MainData) mainEntity.getData().get(i)).getModule().equals("ImproveActivity")){
		            		improveActivity.addAll(((MainData) mainEntity.getData().get(i)).getItems());
		            	}else if(((MainData) mainEntity.getData().get(i)).getModule().equals("GoodExm")){
		            		goodExm.addAll(((MainData) mainEntity.getData().get(i)).getItems());
		            	}else if(((MainData) mainEntity.getData().get(i)).getModule().equals("MainOfSchool")){
		            		mainOfSchool.addAll(((MainData) mainEntity.getData().get(i)).getItems());
		            	}
		            }
		            // Only the first two items of each list are shown; an empty list hides the
		            // item block and shows the message view instead, sized by SetTextViewSize.
		            if(informationItem.size()>0){
		            	mImageLoader.displayImage(informationItem.get(0).getImgUrl(),
						iv_information_one, mOptions);
		            	tv_information_one.setText(informationItem.get(0).getTitle()+"");
		            	 if(informationItem.size()>1){
		            		 mImageLoader.displayImage(informationItem.get(1).getImgUrl(),
		 						iv_information_two, mOptions);
		 		            	tv_information_two.setText(informationItem.get(1).getTitle()+"");
		            	 }
		            }else{
		            	ll_information.setVisibility(View.GONE);
		            	SetTextViewSize(tv_information_message);
		            }
		            if(conversantItem.size()>0){
		            	 mImageLoader.displayImage(conversantItem.get(0).getImgUrl(),
		     					iv_conversant_one, mOptions);
		     			   tv_conversant_one.setText(conversantItem.get(0).getTitle()+"");
		     			   if(conversantItem.size()>1){
		     				   mImageLoader.displayImage(conversantItem.get(1).getImgUrl(),
		     	     					iv_conversant_two, mOptions);
		     	     			   tv_conversant_two.setText(conversantItem.get(1).getTitle()+"");
		     			   }
		            }else{
		            	ll_conversant.setVisibility(View.GONE);
		            	SetTextViewSize(tv_conversant_message);	
		            }
		            LayoutInflater inflater = getLayoutInflater();
		            study_pageview = new ArrayList<View>();
		            // SetStudyView adds exactly one page per call, either filled or an empty
		            // message, so the pages land in the order CommonCase, ImproveActivity,
		            // GoodExm, MainOfSchool, matching tab indexes 0 to 3 in SwitchStudyTab.
		            SetStudyView(commonCase,inflater,"CommonCase");
		            SetStudyView(improveActivity,inflater,"ImproveActivity");
		            SetStudyView(goodExm,inflater,"GoodExm");
		            SetStudyView(mainOfSchool,inflater,"MainOfSchool");
		            LogUtilSDcard.e("size","size="+study_pageview.size());
		                if(study_pageview.size()>0){
		                	// A limit of 4 keeps all four pages attached instead of letting the
		                	// pager destroy and re-create them through destroyItem and
		                	// instantiateItem.
		                	study_viewpager.setOffscreenPageLimit(4);
		                	study_adapter = new StudyPagerAdapter();  
		                	study_viewpager.setAdapter(study_adapter);
		                   }
		    	}
		        	
		} catch (Exception e) {
			    LogUtilSDcard.e("error", "error="+e.getMessage());
				e.printStackTrace();
		   }
	}
	/**
	 * Inflates one study page for a module and wires its clicks: entries open
	 * StudyPractcieWebViewActivity with the item's fields as extras, and the more link opens
	 * MainPracticesFragment with classify as "Classify". A null or empty list yields a page whose
	 * entry block is hidden and whose message view is shown.
	 */
	private void SetStudyView(final List<MainItems> list,LayoutInflater inflater,final String classify) {
		if(list!=null&&list.size()>0){
			View viewStudy = inflater.inflate(R.layout.fragment_study,null);
			// One Intent is shared by both entries and the "more" link and is reused on every
			// click. Each entry click clears its extras first, because AddIntentNum leaves a key
			// untouched when the new value is empty.
			final Intent intent = new Intent();
			if(list.size()>0){
				TextView tv=(TextView)viewStudy.findViewById(R.id.tv_study_one);
				tv.setText(list.get(0).getTitle()+"");
				ImageView iv=(ImageView)viewStudy.findViewById(R.id.iv_study_one);
				// Sizes the image to a half-width column with a 16:9 ratio before loading it.
				SetLinearLayoutSize(iv, 20);
				mImageLoader.displayImage(list.get(0).getImgUrl(),
						iv, mOptions);
				View layout=viewStudy.findViewById(R.id.ll_study_one);
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent.replaceExtras((Bundle) null);
						intent.putExtra("tarUrl", list.get(0).getTargetUrl());
						// ID and the counter and flag extras go in as int through AddIntentNum;
						// title, type and classify go in as strings.
						AddIntentNum(intent, "ID",list.get(0).getId());
						intent.putExtra("title", list.get(0).getTitle());
						intent.putExtra("TypeId", list.get(0).getTypeId());
						intent.putExtra("TypeName", list.get(0).getTypeName());
						AddIntentNum(intent, "collectNum", list.get(0).getFavorites());
						AddIntentNum(intent, "goodNum", list.get(0).getLikeNumber());
						intent.putExtra("Classify", list.get(0).getClassify());
						AddIntentNum(intent, "isCollect", list.get(0).getIsFavorites());
						AddIntentNum(intent, "isGood", list.get(0).getIsLike());
						AddIntentNum(intent, "ViewNumber", list.get(0).getViewNumber());
						intent.setClass(context, StudyPractcieWebViewActivity.class);
						startActivity(intent);
					}
				});
			}
			// The second entry is wired only when a second item exists; with one item the second
			// block stays as inflated and has no click handler.
			if(list.size()>1){
				TextView tv=(TextView)viewStudy.findViewById(R.id.tv_study_two);
				tv.setText(list.get(1).getTitle()+"");
				ImageView iv=(ImageView)viewStudy.findViewById(R.id.iv_study_two);
				SetLinearLayoutSize(iv, 20);
				mImageLoader.displayImage(list.get(1).getImgUrl(),
						iv, mOptions);
				View layout=viewStudy.findViewById(R.id.ll_study_two);
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent.replaceExtras((Bundle) null);
						intent.putExtra("tarUrl", list.get(1).getTargetUrl());
						AddIntentNum(intent, "ID",list.get(1).getId());
						intent.putExtra("title", list.get(1).getTitle());
						intent.putExtra("TypeId", list.get(1).getTypeId());
						intent.putExtra("TypeName", list.get(1).getTypeName());
						AddIntentNum(intent, "collectNum", list.get(1).getFavorites());
						AddIntentNum(intent, "goodNum", list.get(1).getLikeNumber());
						intent.putExtra("Classify", list.get(1).getClassify());
						AddIntentNum(intent, "isCollect", list.get(1).getIsFavorites());
						AddIntentNum(intent, "isGood", list.get(1).getIsLike());
						AddIntentNum(intent, "ViewNumber", list.get(1).getViewNumber());
						intent.setClass(context, StudyPractcieWebViewActivity.class);
						startActivity(intent);
					}
				});
			}
			View tv_study_more=viewStudy.findViewById(R.id.tv_study_more);
			tv_study_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("Classify", classify);
					intent.setClass(context, MainPracticesFragment.class);
					startActivity(intent);
				}
			});
			study_pageview.add(viewStudy);	
		}else{
			// Empty branch: it uses its own Intent, and the more link still opens the full list
			// even when nothing is cached for this module.
			View viewStudy = inflater.inflate(R.layout.fragment_study,null);
			final Intent intent=new Intent();
			viewStudy.findViewById(R.id.ll_study).setVisibility(View.GONE);
			TextView tv_message=(TextView) viewStudy.findViewById(R.id.tv_message);
			SetTextViewSize(tv_message);
			View tv_study_more=viewStudy.findViewById(R.id.tv_study_more);
			tv_study_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("Classify", classify);
					intent.setClass(context, MainPracticesFragment.class);
					startActivity(intent);
				}
			});
			study_pageview.add(viewStudy);	
		}
	}
	/**
	 * Puts name as an int extra under key, parsed with Integer.parseInt. A null or empty name adds
	 * nothing, so an earlier value under key stays; text such as "12a" or a number beyond int
	 * range makes parseInt throw NumberFormatException out of the click handler.
	 */
	private void AddIntentNum(Intent intent,String key,String name) {
		if(!TextUtils.isEmpty(name)){
			   intent.putExtra(key, Integer.parseInt(name));	
		}
	}
	/**
	 * Loads courses from the per-user course database, newest AddTime first, fills the two course
	 * cards, and sums scheduled and studied time per CourseType 1, 2 and 3 for the three progress
	 * rows. Rows with any other CourseType are listed but not counted.
	 */
	private void initCourse(){
		int BrandTimeCounts=0,BrandStudyTimeCounts=0,NewTimeCounts=0,NewStudyTimeCounts=0,BestTimeCounts=0,BestStudyTimeCounts=0;
		courseList.clear();
		// The database is per user: CourseDbHelper gets the stored UserCode, or "Course" when none
		// is stored.
		String userCode=DefaultShared.getStringValue(context,"UserCode","Course");
		boolean IsManger=DefaultShared.getBooleanValue(context, "IsManger", false);
		CourseDbHelper dbHelper = new CourseDbHelper(context,userCode);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Sorting by AddTime descending makes courseList entries 0 and 1, used by the cards and
		// onClick, the two most recently added courses.
		Cursor cursor=db.query("ELN_T_Course",null,null,null,null,null,"AddTime desc");
		int sorts = 0;
		int timeCounts = 0;
		int studyTimeCounts = 0;
		int mark = 0;
		int mustPractice = 0;
		String addTime;
		try{
			// Managers see every row; other users only rows whose IsCheck column is 1. Both loops
			// build the same Course and totals.
			if(IsManger){
				while (cursor.moveToNext()) {
					courseid = cursor.getInt(cursor.getColumnIndex("CourseId"));
					CourseType = cursor.getInt(cursor.getColumnIndex("CourseType"));
					timeCounts = cursor.getInt(cursor.getColumnIndex("TimeCounts"));
					studyTimeCounts = cursor.getInt(cursor.getColumnIndex("StudyTimeCounts"));
					sorts = cursor.getInt(cursor.getColumnIndex("Sorts"));
					String courseIntroduce = cursor.getString(cursor.getColumnIndex("DesCription"));
					String courseName = cursor.getString(cursor.getColumnIndex("CourseName"));
					String courseImagePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
					addTime = cursor.getString(cursor.getColumnIndex("AddTime"));
					mark = cursor.getInt(cursor.getColumnIndex("Mark"));
					mustPractice = cursor.getInt(cursor.getColumnIndex("MustPractice"));
					// AddTime keeps only the text before its first space. An empty or null value
					// becomes "". A value with no space is kept whole.
					if(TextUtils.isEmpty(addTime)){
						addTime = "";
					}else{
						addTime = addTime.indexOf(" ") < 0 ? addTime : addTime.substring(0, addTime.indexOf(" "));
					}
	
					course=new Course(courseid, courseName, courseImagePath,courseIntroduce, CourseType, sorts, timeCounts, studyTimeCounts, addTime,mark,mustPractice);
					courseList.add(course);
					// Example: two type-1 rows with TimeCounts 4 and 6 and StudyTimeCounts 4 and 1
					// give BrandTimeCounts 10 and BrandStudyTimeCounts 5.
					if(CourseType==1){
						BrandTimeCounts+=timeCounts;
						BrandStudyTimeCounts+=studyTimeCounts;
					}else if(CourseType==2){
						NewTimeCounts+=timeCounts;
						NewStudyTimeCounts+=studyTimeCounts;
					}else if(CourseType==3){
						BestTimeCounts+=timeCounts;
						BestStudyTimeCounts+=studyTimeCounts;
					}
				}
			}else{
				while (cursor.moveToNext()) {
					if(cursor.getInt(cursor.getColumnIndex("IsCheck")) == 1){
						courseid = cursor.getInt(cursor.getColumnIndex("CourseId"));
						CourseType = cursor.getInt(cursor.getColumnIndex("CourseType"));
						timeCounts = cursor.getInt(cursor.getColumnIndex("TimeCounts"));
						studyTimeCounts = cursor.getInt(cursor.getColumnIndex("StudyTimeCounts"));
						sorts = cursor.getInt(cursor.getColumnIndex("Sorts"));
						String courseIntroduce = cursor.getString(cursor.getColumnIndex("DesCription"));
						String courseName = cursor.getString(cursor.getColumnIndex("CourseName"));
						String courseImagePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
						addTime = cursor.getString(cursor.getColumnIndex("AddTime"));
						mark = cursor.getInt(cursor.getColumnIndex("Mark"));
						mustPractice = cursor.getInt(cursor.getColumnIndex("MustPractice"));
						if(TextUtils.isEmpty(addTime)){
							addTime = "";
						}else{
							addTime = addTime.indexOf(" ") < 0 ? addTime : addTime.substring(0, addTime.indexOf(" "));
						}
		
		
						course=new Course(courseid, courseName, courseImagePath,courseIntroduce, CourseType, sorts, timeCounts, studyTimeCounts, addTime,mark,mustPractice);
						courseList.add(course);
						if(CourseType==1){
							BrandTimeCounts+=timeCounts;
							BrandStudyTimeCounts+=studyTimeCounts;
						}else if(CourseType==2){
							NewTimeCounts+=timeCounts;
							NewStudyTimeCounts+=studyTimeCounts;
						}else if(CourseType==3){
							BestTimeCounts+=timeCounts;
							BestStudyTimeCounts+=studyTimeCounts;
						}
					}
				}
			}
		}catch(Exception e){
			LogUtilSDcard.e("error", "error="+e.getMessage());
			e.printStackTrace();
			// On failure the finally block still closes cursor, database and helper, and the
			// return leaves the cards and progress rows as they were.
			return;
		}finally{
			cursor.close();
			db.close();
			dbHelper.close();
		}
		// Cards are filled only for courses that exist; with fewer than two, the other card keeps
		// whatever it showed before.
		if(courseList.size()>0){
		LogUtilSDcard.e("coursename", "coursename0="+courseList.get(0).getCourseName());
		SetRelativeLayoutSize(iv_course_one, 20);
		mImageLoader.displayImage(courseList.get(0).getImagePath(), iv_course_one, mOptions);
		tv_course_one.setText(courseList.get(0).getCourseName());
		}
		if(courseList.size()>1){
		LogUtilSDcard.e("coursename", "coursename1="+courseList.get(1).getCourseName());
		SetRelativeLayoutSize(iv_course_two, 20);
		mImageLoader.displayImage(courseList.get(1).getImagePath(),iv_course_two, mOptions);
	    tv_course_two.setText(courseList.get(1).getCourseName());
		}
		// A group counts as finished when studied time reaches the total, and the shown studied
		// value is capped at the total. Example: total 10, studied 12 shows "已完成" and 10/10; total
		// 10, studied 5 shows "未完成" and 5/10; a group with no rows has 0 and 0, so it shows "已完成"
		// and 0/0.
		if(BrandTimeCounts<=BrandStudyTimeCounts){
			tv_brand_finfish.setText("已完成");
			SetBackGround(iv_brand_story_continue, R.drawable.ic_finish);
			if(BrandStudyTimeCounts>BrandTimeCounts)
				BrandStudyTimeCounts=BrandTimeCounts;
		}else{
			tv_brand_finfish.setText("未完成");
			SetBackGround(iv_brand_story_continue,R.drawable.ic_continue);
		}
		tv_brand_progress.setText(BrandStudyTimeCounts+"/"+BrandTimeCounts);
		if(NewTimeCounts<=NewStudyTimeCounts){
			tv_novice_finfish.setText("已完成");
			SetBackGround(iv_novice_continue,R.drawable.ic_finish);
			if(NewStudyTimeCounts>NewTimeCounts)
				NewStudyTimeCounts=NewTimeCounts;
		}else{
			tv_novice_finfish.setText("未完成");
			SetBackGround(iv_novice_continue,R.drawable.ic_continue);
		}
		tv_novice_progress.setText(NewStudyTimeCounts+"/"+NewTimeCounts);
		if(BestTimeCounts<=BestStudyTimeCounts){
			tv_best_finfish.setText("已完成");
			SetBackGround(iv_best_continue,R.drawable.ic_finish);
			if(BestStudyTimeCounts>BestTimeCounts)
				BestStudyTimeCounts=BestTimeCounts;
		}else{
			tv_best_finfish.setText("未完成");
			SetBackGround(iv_best_continue,R.drawable.ic_continue);
		}
		tv_best_progress.setText(BestStudyTimeCounts+"/"+BestTimeCounts);
	}
	
	//*****************************View相关*****************************
	private void SetLinearLayoutSize(ImageView img,int padding) {
		// Width is half the screen after subtracting padding dp, and height keeps 16:9 with
		// integer division. Example: a 1080 px screen with padding converting to 60 px gives width
		// (1080 - 60) / 2 = 510 and height 510 * 9 / 16 = 286.
		int width=(ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(context, padding))/2;
		int height=width*9/16;
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				width, height);
	    img.setLayoutParams(layoutParams);
	}
	/**
	 * Same sizing as SetLinearLayoutSize but with RelativeLayout params; initCourse uses it for
	 * the two course card images.
	 */
	private void SetRelativeLayoutSize(ImageView img,int padding) {
		int width=(ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(context, padding))/2;
		int height=width*9/16;
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				width, height);
	    img.setLayoutParams(layoutParams);
	}
	/**
	 * Gives an empty-state message the height of one image row plus 40 dp and makes it visible.
	 * Example: a 1080 px screen with 20 dp as 60 px and 40 dp as 120 px gives (1080 - 60) / 2 * 9
	 * / 16 + 120 = 286 + 120 = 406 px.
	 */
	private void SetTextViewSize(TextView txt) {
		int width=ScreenUtil.getScreenWidth(context);
		int height=(ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(context, 20))/2*9/16+ScreenUtil.dip2px(context, 40);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				width, height);
		txt.setLayoutParams(layoutParams);
		txt.setVisibility(View.VISIBLE);
	}
	/**
	 * getDrawable with a theme exists only from API 21, so older devices use the one-argument
	 * form; the NewApi suppression covers these version-dependent calls.
	 */
	@SuppressLint("NewApi") 
	private void SetBackGround(ImageView img,int src) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			img.setBackground(getResources().getDrawable(src, context.getTheme())); 
		}else{
			img.setBackground(getResources().getDrawable(src));
		}
	}
	/**
	 * Binds the activity views and click listeners, then builds the two-page news pager. The news
	 * item views sit in separately inflated layouts, so they are found through viewShouhou and
	 * viewConversant rather than the activity; this must run before getMainData, which writes into
	 * them.
	 */
	@SuppressLint("InflateParams")
	private void init() {
		tv_infor_new = (TextView) findViewById(R.id.tv_infor_new);
		tv_infor_new.setOnClickListener(this);
		tv_infor_policy = (TextView) findViewById(R.id.tv_infor_policy);
		tv_infor_policy.setOnClickListener(this);
		tv_study_commoncase = (TextView) findViewById(R.id.tv_study_commoncase);
		tv_study_commoncase.setOnClickListener(this);
		tv_study_activity = (TextView) findViewById(R.id.tv_study_activity);
		tv_study_activity.setOnClickListener(this);
		tv_study_goodexm = (TextView) findViewById(R.id.tv_study_goodexm);
		tv_study_goodexm.setOnClickListener(this);
		tv_study_mainofschool = (TextView) findViewById(R.id.tv_study_mainofschool);
		tv_study_mainofschool.setOnClickListener(this);
		iv_message=(ImageView) findViewById(R.id.iv_message);
		tv_brand_finfish=(TextView) findViewById(R.id.tv_brand_finfish);
		tv_brand_progress=(TextView) findViewById(R.id.tv_brand_progress);
		iv_brand_story_continue=(ImageView) findViewById(R.id.iv_brand_story_continue);
		iv_brand_story_continue.setOnClickListener(this);
		tv_novice_finfish=(TextView) findViewById(R.id.tv_novice_finfish);
		tv_novice_progress=(TextView) findViewById(R.id.tv_novice_progress);
		iv_novice_continue=(ImageView) findViewById(R.id.iv_novice_continue);
		iv_novice_continue.setOnClickListener(this);
		tv_best_finfish=(TextView) findViewById(R.id.tv_best_finfish);
		tv_best_progress=(TextView) findViewById(R.id.tv_best_progress);
		iv_best_continue=(ImageView) findViewById(R.id.iv_best_continue);
		iv_best_continue.setOnClickListener(this);
		iv_course_one=(ImageView) findViewById(R.id.iv_course_one);
		tv_course_one=(TextView) findViewById(R.id.tv_course_one);
		iv_course_two=(ImageView) findViewById(R.id.iv_course_two);
	    tv_course_two=(TextView) findViewById(R.id.tv_course_two);
	    rl_course_more=(RelativeLayout) findViewById(R.id.rl_course_more);
		ll_course_one=(RelativeLayout) findViewById(R.id.ll_course_one);
		ll_course_two=(RelativeLayout) findViewById(R.id.ll_course_two);
		ll_course_one.setOnClickListener(this);
		ll_course_two.setOnClickListener(this);
		rl_course_more.setOnClickListener(this);
		rb_pk = (TextView) findViewById(R.id.rb_pk);
		rb_train = (TextView) findViewById(R.id.rb_train);
		rb_bbs = (TextView) findViewById(R.id.rb_bbs);
		rb_shop = (TextView) findViewById(R.id.rb_shop);
		rb_pk.setOnClickListener(this);
		rb_train.setOnClickListener(this);
		rb_bbs.setOnClickListener(this);
		rb_shop.setOnClickListener(this);
		qiandaoLayout = (FrameLayout) findViewById(R.id.qiandaoLayout);
		runWebView = (WebView) findViewById(R.id.runWebView);
		main_pic = (RoundImageView) findViewById(R.id.loginImage);
		main_remind = (ImageView) findViewById(R.id.main_iv_remind);
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
		mVpPic = (ViewPager) findViewById(R.id.vp_pic);
		main_remind.setOnClickListener(this);
		mViewPager=(AutoHeightViewPager)findViewById(R.id.vp_news);
		study_viewpager=(AutoHeightViewPager)findViewById(R.id.study_viewpager);
		// Swiping keeps the tab labels in step with the page shown.
		study_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			@Override
			public void onPageSelected(int arg0) {
				SwitchStudyTab(arg0);
			}		
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		LayoutInflater inflater = getLayoutInflater();
		View viewShouhou = inflater.inflate(R.layout.fragment_shouhou,null);
		View viewConversant = inflater.inflate(R.layout.fragment_conversant,null);
		pageview = new ArrayList<View>();
		pageview.add(viewShouhou);
		pageview.add(viewConversant);
		// Fixed adapter over the two pre-inflated pages: index 0 is information, 1 is conversant,
		// matching SwitchInforTab. The same view objects are added and removed, so
		// isViewFromObject compares by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			@Override
			public int getCount() {
				return pageview.size();
			}
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager)container).removeView(pageview.get(position));
			}
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager)container).addView(pageview.get(position));
				return  pageview.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		
		tv_information_message=(TextView) viewShouhou.findViewById(R.id.tv_information_message);
		tv_information_one = (TextView) viewShouhou
				.findViewById(R.id.tv_information_one);
		tv_information_two = (TextView) viewShouhou
				.findViewById(R.id.tv_information_two);
		iv_information_one = (ImageView) viewShouhou
				.findViewById(R.id.iv_information_one);
		iv_information_two = (ImageView) viewShouhou
				.findViewById(R.id.iv_information_two);
		ll_information = (LinearLayout) viewShouhou
				.findViewById(R.id.ll_information);
		ll_information_one = (LinearLayout) viewShouhou
				.findViewById(R.id.ll_information_one);
		ll_information_two = (LinearLayout) viewShouhou
				.findViewById(R.id.ll_information_two);
		rl_information_more =(RelativeLayout) viewShouhou
				.findViewById(R.id.rl_information_more);
		ll_information_one.setOnClickListener(this);
		ll_information_two.setOnClickListener(this);
		rl_information_more.setOnClickListener(this);
		
		iv_conversant_one = (ImageView) viewConversant
				.findViewById(R.id.iv_conversant_one);
		iv_conversant_two = (ImageView) viewConversant
				.findViewById(R.id.iv_conversant_two);
		tv_conversant_message=(TextView) viewConversant
				.findViewById(R.id.tv_conversant_message);
		tv_conversant_one = (TextView) viewConversant
				.findViewById(R.id.tv_conversant_one);
		tv_conversant_two = (TextView) viewConversant
				.findViewById(R.id.tv_conversant_two);
		ll_conversant = (LinearLayout) viewConversant
				.findViewById(R.id.ll_conversant);
		ll_conversant_one = (LinearLayout) viewConversant
				.findViewById(R.id.ll_conversant_one);
		ll_conversant_two = (LinearLayout) viewConversant
				.findViewById(R.id.ll_conversant_two);
		rl_conversant_more =(RelativeLayout) viewConversant
				.findViewById(R.id.rl_conversant_more);
		ll_conversant_one.setOnClickListener(this);
		ll_conversant_two.setOnClickListener(this);
		rl_conversant_more.setOnClickListener(this);
		
		SetLinearLayoutSize(iv_information_one, 20);
		SetLinearLayoutSize(iv_information_two, 20);
		SetLinearLayoutSize(iv_conversant_one, 20);
		SetLinearLayoutSize(iv_conversant_two, 20);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			@Override
			public void onPageSelected(int arg0) {
				SwitchInforTab(arg0);
			}		
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * Each flag triggers its reload once and is then cleared; another reload happens only after
	 * something sets the public static flag to true again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (if_class_center_data_change) {
			initCourse();
			if_class_center_data_change = false;
		}
		if (if_class_center_goodnum_change) {
			getGoodClick();
			if_class_center_goodnum_change = false;
		}
	}
	
	/**
	 * Shows the unread icon only when the stored "MessageNumber" is above zero; a missing value
	 * counts as 0. The receiver runs this again when a new-message broadcast arrives.
	 */
	private void getMessageNumber() {
		long MessageNumber=DefaultShared.getLongValue(context, "MessageNumber", 0);
		if(MessageNumber>0){
			iv_message.setVisibility(View.VISIBLE);
		}else{
			iv_message.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Binds the header icons and sets their start state from preferences: the red dot from
	 * "mainRed", the first-run overlay from "isMengBang". It relies on qiandaoLayout, main_pic and
	 * main_remind already bound by init.
	 */
	private void initView() {
		head_news = (ImageView) this.findViewById(R.id.head_news);
		show_notice = (ImageView) this.findViewById(R.id.show_notice);
		show_notice.setOnClickListener(this);
		boolean mainRed = DefaultShared.getBooleanValue(context, "mainRed",
				false);
		if (mainRed) {
			head_news.setBackgroundResource(R.drawable.red_points);
			head_news.setVisibility(View.VISIBLE);
		} else {
			head_news.setVisibility(View.GONE);
		}
		qiandaoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// signInTapArmed is set in initDate, so the sign-in page opens only on the first tap after
				// the activity is created. Later taps do nothing.
				if (signInTapArmed) {
					IntentUtil.startActivity(ChangeMainActivity.this,
							CalendarMainActivity.class);
					signInTapArmed = false;
					DefaultShared.putBooleanValue(context, "isQiandao", signInTapArmed);// 记录是否签到，true:未签到，false:已签到

					// The stored time is what pTime compares with now on the next creation to hide
					// the sign-in banner for the rest of that day.
					long systemTime = System.currentTimeMillis();
					DefaultShared.putLongValue(context, "systemTime",
							systemTime);
					runWebView.setVisibility(View.GONE);
				}
			}
		});
		main_pic.setOnClickListener(this);
		// The overlay appears only while no "isMengBang" is stored: the flag is saved as soon as
		// it is shown, and tapping the overlay hides it through onClick.
		if (!DefaultShared.getBooleanValue(this, "isMengBang", false)) {
			Drawable drawable = getResources()
					.getDrawable(R.drawable.first_view);
			main_remind.setBackground(drawable);
			main_remind.setVisibility(View.VISIBLE);
			// 将标志位写入SharedPreferences
			DefaultShared.putBooleanValue(this, "isMengBang", true);
		} else {
			main_remind.setVisibility(View.GONE);
		}
	}

	/**
	 * Arms the sign-in tap, loads the animated banner into runWebView from an HTML string, and
	 * prepares the image loader and options used by every later displayImage call, then shows the
	 * stored "FirstloginImage" avatar.
	 */
	private void initDate() {
		signInTapArmed = true;
		// The HTML pulls a GIF from the app assets through a file URL.
		String bannerHtml = "<HTML><body bgcolor='#63a8eb'><div align=left><IMG src='file:///android_asset/in_text.gif'/></div></body></html>";
		runWebView.loadDataWithBaseURL(null, bannerHtml, "text/html", "UTF-8", null);

		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

		this.mOptions = DisplayImageOptionsFactory.getInstance(
				R.drawable.ic_default_loading);
		String imageUrls = DefaultShared.getStringValue(
				getApplication(), "FirstloginImage", "");
		mImageLoader.displayImage(imageUrls, this.main_pic, this.mOptions);
	}

	/**
	 * setCompoundDrawables draws each drawable at its bounds, so every icon gets explicit 49 x 40
	 * dp bounds first; without them the top icons would have empty bounds.
	 */
	private void initViewData() {
		Drawable pkIcon = getResources().getDrawable(R.drawable.selector_rb_pk);// drawableTop
		pkIcon.setBounds(0, 0, ScreenUtil.dip2px( context, 49), ScreenUtil.dip2px( context, 40));
		rb_pk.setCompoundDrawables(null, pkIcon, null, null);
		Drawable trainIcon = getResources().getDrawable(R.drawable.selector_rb_train);// drawableTop
		trainIcon.setBounds(0, 0, ScreenUtil.dip2px( context, 49), ScreenUtil.dip2px( context, 40));
		rb_train.setCompoundDrawables(null, trainIcon, null, null);
		Drawable forumIcon = getResources().getDrawable(R.drawable.selector_rb_forum);// drawableTop
		forumIcon.setBounds(0, 0, ScreenUtil.dip2px( context, 49), ScreenUtil.dip2px( context, 40));
		rb_bbs.setCompoundDrawables(null, forumIcon, null, null);
		Drawable shopIcon = getResources().getDrawable(R.drawable.selector_rb_shop);// drawableTop
		shopIcon.setBounds(0, 0, ScreenUtil.dip2px( context, 49), ScreenUtil.dip2px( context, 40));
		rb_shop.setCompoundDrawables(null, shopIcon, null, null);
	}
	/**
	 * Moves the study pager to index and restyles the four tab labels: the selected one white on a
	 * filled shape, the rest black, with left, middle and right corner shapes by position. An
	 * index outside 0 to 3 still moves the pager, which clamps it, but leaves the labels
	 * unchanged.
	 */
	public void SwitchStudyTab(int index){
		study_viewpager.setCurrentItem(index, true);
		if(index==0){
			tv_study_commoncase.setTextColor(getResources().getColor(R.color.white));
			tv_study_commoncase.setBackgroundResource(R.drawable.tab_round_corner_left_true);
			tv_study_activity.setTextColor(getResources().getColor(R.color.black));
			tv_study_activity.setBackgroundResource(R.drawable.tab_round_corner_middle_false);
			tv_study_goodexm.setTextColor(getResources().getColor(R.color.black));
			tv_study_goodexm.setBackgroundResource(R.drawable.tab_round_corner_middle_false);
			tv_study_mainofschool.setTextColor(getResources().getColor(R.color.black));
			tv_study_mainofschool.setBackgroundResource(R.drawable.tab_round_corner_right_false);
		}else if (index == 1) {
			tv_study_commoncase.setTextColor(getResources().getColor(R.color.black));
			tv_study_commoncase.setBackgroundResource(R.drawable.tab_round_corner_left_false);
			tv_study_activity.setTextColor(getResources().getColor(R.color.white));
			tv_study_activity.setBackgroundResource(R.drawable.tab_round_corner_middle_true);
			tv_study_goodexm.setTextColor(getResources().getColor(R.color.black));
			tv_study_goodexm.setBackgroundResource(R.drawable.tab_round_corner_middle_false);
			tv_study_mainofschool.setTextColor(getResources().getColor(R.color.black));
			tv_study_mainofschool.setBackgroundResource(R.drawable.tab_round_corner_right_false);
		}else if (index == 2) {
			tv_study_commoncase.setTextColor(getResources().getColor(R.color.black));
			tv_study_commoncase.setBackgroundResource(R.drawable.tab_round_corner_left_false);
			tv_study_activity.setTextColor(getResources().getColor(R.color.black));
			tv_study_activity.setBackgroundResource(R.drawable.tab_round_corner_middle_false);
			tv_study_goodexm.setTextColor(getResources().getColor(R.color.white));
			tv_study_goodexm.setBackgroundResource(R.drawable.tab_round_corner_middle_true);
			tv_study_mainofschool.setTextColor(getResources().getColor(R.color.black));
			tv_study_mainofschool.setBackgroundResource(R.drawable.tab_round_corner_right_false);
		}else if (index == 3) {
			tv_study_commoncase.setTextColor(getResources().getColor(R.color.black));
			tv_study_commoncase.setBackgroundResource(R.drawable.tab_round_corner_left_false);
			tv_study_activity.setTextColor(getResources().getColor(R.color.black));
			tv_study_activity.setBackgroundResource(R.drawable.tab_round_corner_middle_false);
			tv_study_goodexm.setTextColor(getResources().getColor(R.color.black));
			tv_study_goodexm.setBackgroundResource(R.drawable.tab_round_corner_middle_false);
			tv_study_mainofschool.setTextColor(getResources().getColor(R.color.white));
			tv_study_mainofschool.setBackgroundResource(R.drawable.tab_round_corner_right_true);
		}
	}
	/**
	 * Two-tab form of SwitchStudyTab for the news pager; index 0 is information, 1 conversant, and
	 * other values leave the labels as they are.
	 */
	public void SwitchInforTab(int index){
		mViewPager.setCurrentItem(index, true);
		if(index==0){
			tv_infor_new.setTextColor(getResources().getColor(R.color.white));
			tv_infor_new.setBackgroundResource(R.drawable.tab_round_corner_left_true);
			tv_infor_policy.setTextColor(getResources().getColor(R.color.black));
			tv_infor_policy.setBackgroundResource(R.drawable.tab_round_corner_right_false);
		}else if(index==1){
			tv_infor_new.setTextColor(getResources().getColor(R.color.black));
			tv_infor_new.setBackgroundResource(R.drawable.tab_round_corner_left_false);
			tv_infor_policy.setTextColor(getResources().getColor(R.color.white));
			tv_infor_policy.setBackgroundResource(R.drawable.tab_round_corner_right_true);
		}
	}
	/**
	 * Shows the report prompt; confirming calls ReadMonthReport before dismissing, while
	 * cancelling or touching outside only closes it. The dialog is kept in a field so the button
	 * handlers can dismiss it.
	 */
	public void showDialog() {
		try {
			View diaView = View.inflate(this, R.layout.widget_dialog_tipshow,
					null);
			// 点击确认
			Button btn_check = (Button) diaView.findViewById(R.id.btn_check);
			btn_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ReadMonthReport();
					dialog.dismiss();
				}
			});
			// 点击取消
			Button btn_later_check = (Button) diaView
					.findViewById(R.id.btn_later_check);
			btn_later_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog = new Dialog(this, R.style.mFullScreenDialog);
			dialog.setContentView(diaView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the user code, with parameters built by NetAccessor.mainJdImage, to the report-state
	 * endpoint; a reply HttpErrorHelper judges an error becomes MSG_UI_CHECK_MONTHLY_FAILED with a
	 * failure text, and anything else MSG_UI_CHECK_MONTHLY_SUCCESS, which hides the notice icon.
	 */
	public void ReadMonthReport() {
		String userCode = DefaultShared.getStringValue(context,
				"UserCode","");
		LogUtilSDcard.e(
				"url",
				"url="
						+ DefaultShared.getStringValue(
								context, "WebAPIURL", "")
						+ Config.GETUPDATEREPWATCHSTATE + "?usercode="
						+ userCode);
		AsyncHttpTask.get(DefaultShared.getStringValue(
				context, "WebAPIURL", "")
				+ Config.GETUPDATEREPWATCHSTATE, NetAccessor
				.mainJdImage(userCode),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isApplyRequestError(data, error)) {

							LogUtilSDcard.e("url", "data=" + data);
							Message msg = new Message();
							msg.what = MSG_UI_CHECK_MONTHLY_FAILED;
							msg.obj = "查收失败";
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_CHECK_MONTHLY_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}
					}
				}, false, false, true);

	}

	/**
	 * Single click handler for the views registered in init and initView; each click builds a
	 * fresh Intent. The "page" extra is 0 for information items, 1 for conversant items, matching
	 * the pager order, and 2 in banner clicks.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.main_iv_remind:
			main_remind.setVisibility(View.GONE);
			break;
      case R.id.loginImage:
			IntentUtil.startActivity(this, personalCenterActivity.class);
			break;
		case R.id.rb_pk:
			IntentUtil.startActivity(this, PKMainActivityNew.class);
			break;
		case R.id.rb_train:
			IntentUtil.startActivity(this, ClassSearchActivity.class);
			break;
		case R.id.rb_bbs:
			IntentUtil.startActivity(this, ForumMainActivity.class);
			break;
		case R.id.rb_shop:
			IntentUtil.startActivity(this, MainJiFenShopActivity.class);
			break;
		// The three progress buttons open MainClassFragment with index 0, 1 or 2, in the order of
		// the brand, novice and best rows.
		case R.id.iv_brand_story_continue:
			intent.putExtra("index", 0);
			intent.setClass(context, MainClassFragment.class);
			startActivity(intent);
			break;
		case R.id.iv_novice_continue:
			intent.putExtra("index", 1);
			intent.setClass(context, MainClassFragment.class);
			startActivity(intent);
			break;
		case R.id.iv_best_continue:
			intent.putExtra("index", 2);
			intent.setClass(context, MainClassFragment.class);
			startActivity(intent);
			break;
		// Course cards pass the Course object from courseList as the "Course" extra; the card
		// number matches the list index.
		case R.id.ll_course_one:
			intent.putExtra("Course", courseList.get(0));
			intent.setClass(context, ClasCenterItemActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_course_two:
			intent.putExtra("Course", courseList.get(1));
			intent.setClass(context, ClasCenterItemActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_course_more:
			intent.setClass(context, MainClassFragment.class);
			startActivity(intent);
			break;
		case R.id.tv_study_commoncase:
			SwitchStudyTab(0);
			break;
		case R.id.tv_study_activity:
			SwitchStudyTab(1);
			break;
		case R.id.tv_study_goodexm:
			SwitchStudyTab(2);
			break;
		case R.id.tv_study_mainofschool:
			SwitchStudyTab(3);
			break;
		case R.id.tv_infor_new:
			SwitchInforTab(0);
			break;
		case R.id.tv_infor_policy:
			SwitchInforTab(1);
			break;
		case R.id.show_notice:
			showDialog();
			break;
		case R.id.ll_conversant_one:
			// News items open only if the list holds that many entries, so a tap on an empty row
			// does nothing.
			if(conversantItem.size()>0){
			intent.putExtra("tarUrl", conversantItem.get(0).getTargetUrl());
			intent.putExtra("page", 1);
			intent.setClass(context, detailNewsActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.ll_conversant_two:
			if(conversantItem.size()>1){
			intent.putExtra("tarUrl", conversantItem.get(1).getTargetUrl());
			intent.putExtra("page", 1);
			intent.setClass(context, detailNewsActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.rl_conversant_more:
			intent.putExtra("page", 1);
			intent.setClass(context, MainNewsFragment.class);
			startActivity(intent);
			break;
		case R.id.ll_information_one:
			if(informationItem.size()>0){
			intent.putExtra("tarUrl", informationItem.get(0).getTargetUrl());
			intent.putExtra("page", 0);
			intent.setClass(context, detailNewsActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.ll_information_two:
			if(informationItem.size()>1){
			intent.putExtra("tarUrl", informationItem.get(1).getTargetUrl());
			intent.putExtra("page", 0);
			intent.setClass(context, detailNewsActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.rl_information_more:
			intent.putExtra("page", 0);
			intent.setClass(context, MainNewsFragment.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// ****************************判断签到时间相关*************************************

	private void pTime() {
		// Hides the sign-in banner when the "systemTime" saved by the last sign-in tap falls on
		// the same day as now, as judged by TimeUtil; when nothing was saved, the default 404 is
		// compared instead.
		long oldTime = DefaultShared.getLongValue(context, "systemTime", 404);
		boolean isQian = TimeUtil
				.isSameDayOfMillis(oldTime, System.currentTimeMillis());
		if (isQian) {
			runWebView.setVisibility(View.GONE);
		}
	}

	/**
	 * Pager adapter over study_pageview, set only after getMainData filled that list; like the
	 * news adapter it adds and removes the stored page views themselves.
	 */
	public class StudyPagerAdapter extends PagerAdapter{     
		   	@Override  
	        public int getCount() {  
	            return study_pageview.size();  
	        }  
	      
	        @Override  
	        public boolean isViewFromObject(View arg0, Object arg1) {  
	            return arg0 == arg1;  
	        }  
	      
	        @Override  
	        public void destroyItem(View container, int position, Object object) {  
	            ((ViewPager)container).removeView(study_pageview.get(position));     
	        }  
	      
	        @Override  
	        public Object instantiateItem(View container, int position) {  
	            ((ViewPager)container).addView(study_pageview.get(position));     
	            return study_pageview.get(position);  
	        }  
	    }  
	

	/**
	 * Builds one full-size image per banner plus a row of dots, binds them to the carousel and
	 * starts auto-advance. Each image carries its list index as its tag, which the click handler
	 * reads to pick the banner.
	 */
	private void initBroadcast() {
		LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 20),
				ScreenUtil.dip2px(context, 20));
		for (int i = 0; i < mBroadList.size(); i++) {
			int position = i;
			ImageView iv = new ImageView(getApplication());
			mImageLoader.displayImage(mBroadList.get(i).getImageUrl(), iv,
					mOptions);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setTag(position);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer pos = (Integer) v.getTag();
					String tarUrl = mBroadList.get(pos).getTargetUrl();
					mBroadList.get(pos).getTitle();
					String target = mBroadList.get(pos).getTarget();
					String receiptId = mBroadList.get(pos).getId();
					// Target picks the screen: "Train" opens the training notice with the banner
					// id, four rank targets open their ranking pages, "UserStatic" does nothing,
					// and any other target opens the banner URL in detailNewsActivity with page 2.
					// A null target does nothing.
					if (target != null) {
						if (target.equals("Train")) {
							Intent intent = new Intent();
							intent.putExtra("receiptId", receiptId);
							intent.setClass(ChangeMainActivity.this,
									TrainInformActivity.class);
							startActivity(intent);
						} else if (target.equals("Integral")) {// 跳转到积分排行
							IntentUtil.startActivityFromMain(
									ChangeMainActivity.this,
									JifenRankingActivity.class);
						} else if (target.equals("PostIngWeekRank")) {// 海报周排名
							IntentUtil.startActivityFromMain(
									ChangeMainActivity.this,
									PostIngWeekRankActivity.class);
						} else if (target.equals("StoreIngWeekRank")) {// 本周门店上下架排名
							IntentUtil.startActivityFromMain(
									ChangeMainActivity.this,
									SingelStoreRankActivity.class);
						} else if (target.equals("StoreAllJoinAward")) {// 门店参与活动排名
							IntentUtil.startActivityFromMain(
									ChangeMainActivity.this,
									StoreAllJoinAwardActivity.class);
						} else if (target.equals("UserStatic")) {
							// 数据统计
						} else {
							Intent intent = new Intent();
							intent.putExtra("tarUrl", tarUrl);
							intent.putExtra("page", 2);
							intent.setClass(ChangeMainActivity.this,
									detailNewsActivity.class);
							startActivity(intent);
						}
					}
				}
			});
			mGuideViewList.add(iv);
			ImageView dot = new ImageView(this.getApplicationContext());
			// The first dot starts selected, matching mCurPos's initial 0.
			if (i == 0) {
				dot.setImageResource(R.drawable.ic_welcome_cur_dot);
			} else {
				dot.setImageResource(R.drawable.ic_welcome_dot);
			}
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			ll_dot.addView(dot, dotLp);
		}
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(mGuideViewList);
		mVpPic.setAdapter(adapter);
		mVpPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resets the previously selected dot and highlights the new one; mCurPos must
				// track the page shown for this to clear the right dot.
				ImageView curDot = (ImageView) ll_dot.getChildAt(mCurPos);
				curDot.setImageResource(R.drawable.ic_welcome_dot);
				ImageView selDot = (ImageView) ll_dot.getChildAt(position);
				selDot.setImageResource(R.drawable.ic_welcome_cur_dot);
				mCurPos = position;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Auto-advance starts only with at least one banner, since the MSG_UI_BROADCAST step takes
		// the next index modulo the list size.
		if (mBroadList.size() > 0) {
			sendEmptyUiMessageDelayed(MSG_UI_BROADCAST, 3000);
		}

	}

	/**
	 * Records the schedule's SQL file name through CourseFileDao. A name ending in ".zip" has that
	 * text replaced by ".sql", so "a.zip" becomes "a.sql"; any other name inserts an empty string.
	 */
	private void updateCourseSchedule(String sqlFileName) {
		String updateSqlFileName = "";
		if (sqlFileName.endsWith(".zip")) {
			updateSqlFileName = sqlFileName.replace(".zip", ".sql");
		}
		CourseFileDao dao = new CourseFileDao(context);
		dao.insert(updateSqlFileName);
	}

	/**
	 * Starts a five-thread download of url into the Elearning folder on external storage. The file
	 * name is the last path segment after backslashes become slashes, so "dir\sub/c.zip" gives
	 * "c.zip"; with no separator the name stays empty. fileName and courseFilePath are kept for
	 * the unzip step.
	 */
	private void downLoadCourseSchedule(String url) {

		String path = Environment.getExternalStorageDirectory() + "/Elearning/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		String downLoadUrl = url;
		String[] temp = url.replaceAll("\\\\", "/").split("/");
		fileName = "";
		if (temp.length > 1) {
			fileName = temp[temp.length - 1];
		}
		int threadNum = 5;
		courseFilePath = path + fileName;
		DownLoadTask downLoadTask = new DownLoadTask(downLoadUrl, threadNum,
				courseFilePath);
		LogUtilSDcard.e("yyh", "下载地址：" + downLoadUrl);
		downLoadTask.start();
	}

	/**
	 * Background thread that splits one download across threadNum FileDownLoadThread workers,
	 * waits for all of them, and unzips the result when the byte count matches.
	 */
	class DownLoadTask extends Thread {

		private String downloadUrl;// 下载链接地址
		private int threadNum;// 开启的线程数
		private String filePath;// 保存文件路径地址
		private int blockSize;// 每一个线程的下载量

		public DownLoadTask(String downloadUrl, int threadNum, String fileptah) {
			this.downloadUrl = downloadUrl;
			this.threadNum = threadNum;
			this.filePath = fileptah;
		}

		@Override
		public void run() {
			// 根据线程数设置下载数
			FileDownLoadThread[] threads = new FileDownLoadThread[threadNum];
			try {
				URL url = new URL(downloadUrl);
				URLConnection conn = url.openConnection();
				int fileSize = conn.getContentLength();// 根据响应获取文件大小
				// Each worker gets fileSize / threadNum rounded up. Example: 1003 bytes over 5
				// threads gives 1003 / 5 + 1 = 201, so five blocks cover 1005 bytes; 1000 bytes
				// gives exactly 200. A length of zero or less, and URLConnection reports -1 when
				// the size is unknown, ends the task.
				if (fileSize > 0) {
					// 设置每个线程下载文件的大小
					blockSize = (fileSize % threadNum) == 0 ? fileSize
							/ threadNum : fileSize / threadNum + 1;
				} else {
					System.out.println("读取文件失败");
					LogUtilSDcard.e("yyh", "读取文件失败");
					return;
				}
				// 创建文件
				File file = new File(filePath);
				// 启动线程，分别下载各自范围的数据

				for (int i = 0; i < threads.length; i++) {
					// 设置每个线程的ID
					threads[i] = new FileDownLoadThread(url, file, blockSize,
							(i + 1));
					// Workers receive i + 1 as their last constructor argument, so numbering there
					// starts at 1, while the thread names start at 0.
					threads[i].setName("Thread:" + i);
					threads[i].start();
				}

				// 判断是否下载完成
				boolean isfinished = false;
				// Polls every worker in a loop with no pause until all report completion; the
				// total restarts from zero on each pass, so it ends as the sum of the final
				// lengths.
				int downloadedAllSize = 0;// 下载的总数
				while (!isfinished) { // 当所有线程没有完成下载
					isfinished = true;
					downloadedAllSize = 0;
					for (int i = 0; i < threads.length; i++) {
						downloadedAllSize += threads[i].getDownloadLength();// 累加下载大小
						if (!threads[i].isCompleted()) {
							isfinished = false;// 标志位赋值为false 未完成
						}
					}
				}

				// Unzipping happens only when the summed worker lengths equal the reported size;
				// otherwise the run ends without sending any message. The success message leads
				// handleUiMessage to record fileName.
				if (downloadedAllSize == fileSize) {

					Zip zip = new Zip(5 * 1024);
					zip.unZip(courseFilePath);
					Message msg = new Message();
					msg.what = MSG_UI_UNZIP_SUCCESS;
					msg.obj = "解压成功！";
					sendUiMessage(msg);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches like counts for the user and hands the reply to handleUiMessage; a null reply is
	 * MSG_UI_GET_FAILED, which does nothing, and any other reply is saved as-is under "GoodClick".
	 */
	public void getGoodClick() {
		String userCode = DefaultShared.getStringValue(context, "UserCode",
				"");
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("usercode", userCode);

		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETGOODCLICK, params,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {

						LogUtilSDcard.e("url", "data=" + data);
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "获取失败";
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}
					}
				}, false, false, true);

	}

	// *********************************获取广播数据***************************************
	private void getCarouselImg() {
		// Requests banner data for the user; a null or empty reply becomes MSG_UI_GETIMG_FAILED
		// with a connection-failure toast, and anything else is parsed in the
		// MSG_UI_GETIMG_SUCCESS case. The two log lines bracket the request with start and end
		// times.
		String userCode = DefaultShared.getStringValue(context, "UserCode",
				"");

		LogUtilSDcard.e("url", "url="
				+ DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETINDEXIMAGES + "?usercode=" + userCode);
		LogUtilSDcard.e(
				"getCarouselImg",
				"getCarouselImg:start="
						+ DateUtil
								.getDateTimeFromMillisecond(System
										.currentTimeMillis()));
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETINDEXIMAGES, NetAccessor.mainJdImage(userCode),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", Config.GETINDEXIMAGES + ":data="
								+ data);
						LogUtilSDcard.e(
								"getCarouselImg",
								"getCarouselImg:end="
										+ DateUtil
												.getDateTimeFromMillisecond(System
														.currentTimeMillis()));
						if (TextUtils.isEmpty(data)) {// 这里判断是否正确执行
							Message msg = new Message();
							msg.what = MSG_UI_GETIMG_FAILED;
							msg.obj = "网络连接失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GETIMG_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);

	}

	/**
	 * Dispatcher for the Message codes above, reached both through sendUiMessage and through
	 * direct calls from the HTTP callbacks.
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GETIMG_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_GETIMG_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			Gson gson = new Gson();
			MainIndexImage mainJdImage = gson.fromJson(msg.obj.toString(),
					MainIndexImage.class);
			mBroadList = mainJdImage.getData().getBannerData();
			// A report flag of "1" shows the notice icon that opens the confirmation dialog; any
			// other value hides it.
			if (mainJdImage.getData().getHaveReport().equals("1")) {
				show_notice.setVisibility(View.VISIBLE);
			} else {
				show_notice.setVisibility(View.GONE);
			}
			initBroadcast();

			break;
		case MSG_UI_COURSE_SCHEDULE:
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Gson courseGson = new Gson();
			CourseSchedule courseSchedule = courseGson.fromJson(msg.obj
					.toString(), CourseSchedule.class);
			// Only a success value of exactly "true" starts the download, using the text of the
			// data field as the URL.
			if (courseSchedule.getSuccess().equals("true")) {
				String courseUpdateUrl = courseSchedule.getData().toString();
				downLoadCourseSchedule(courseUpdateUrl);
			}
			break;

		case MSG_UI_GET_FAILED:
			break;
		case MSG_UI_GET_SUCCESS:
			String jsonString = msg.obj.toString();
			DefaultShared.putStringValue(context, "GoodClick", jsonString);
			break;
		case MSG_UI_UNZIP_SUCCESS:
			updateCourseSchedule(fileName);
			break;
		case MSG_UI_CHECK_MONTHLY_SUCCESS:
			show_notice.setVisibility(View.GONE);
			showToast("查收成功");
			break;
		case MSG_UI_CHECK_MONTHLY_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_BROADCAST:
			// The next tick is queued before advancing, so the carousel keeps moving every 3000
			// ms. Example: with 3 banners on page 2, (2 + 1) % 3 wraps to page 0.
			sendEmptyUiMessageDelayed(MSG_UI_BROADCAST, 3000);
			mVpPic.setCurrentItem((mVpPic.getCurrentItem() + 1)
					% mBroadList.size(), true);
			break;
		default:
			break;
		}
	}

	/**
	 * Listeners receive touches in registration order; the list allows the same listener to be
	 * added twice, and remove drops only its first occurrence.
	 */
	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

	public void registerMyTouchListener(MyTouchListener listener) {
		myTouchListeners.add(listener);
	}

	public void unRegisterMyTouchListener(MyTouchListener listener) {
		myTouchListeners.remove(listener);
	}

	/**
	 * Every touch goes to each listener before normal dispatch, and the listeners cannot change
	 * the result, which is always super's return value.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}
}
