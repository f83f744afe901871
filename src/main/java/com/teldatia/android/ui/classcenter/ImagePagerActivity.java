/*
 * Shows the image files of one course item as swipeable pages and, when the user leaves, reports
 * how far they got. onCreate reads the item from the intent, initData loads that item's image
 * paths from the local course database, and the pager adapter loads each page while the page
 * listener records the furthest page reached in imagePosition. The back button and back key both
 * call CourseJD, which posts progress as JSON; handleUiMessage then offers a retry dialog on
 * failure, or writes progress into three local tables and closes the screen on success. If the
 * start position equals the page count, leaving closes the screen without posting.
 */
package com.teldatia.android.ui.classcenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.CourseJd;
import com.teldatia.android.entity.Items;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.entity.item;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件：学习界面
 */
@SuppressLint("NewApi")
public class ImagePagerActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener{
	private static final String STATE_POSITION = "STATE_POSITION";
	private DisplayImageOptions options;
	private static final String TAG = ImagePagerActivity.class
	.getCanonicalName();
	private Context context;
	
	/**
	 * Start position from the intent extra "postion"; it is used both as a label number and as a
	 * pager index, and it feeds the sorts calculation after a successful post.
	 */
	private int pagerPosition;
	private TextView title,currentPositon;
	private PicViewPager pager;
	private String[] imageUrls;
	private String FilePath;
	private int FileID;
	private int ItemID;
	private int CourseId;
	/**
	 * Item use time taken from item.getUseTime() in CourseJD and compared against imagePosition.
	 */
	private int itemStudyTimeCounts;//item被学习的次数（学习时间）
	private int studytimecounts;
	/**
	 * Highest 1-based page number selected so far; 0 means onPageSelected never ran, e.g. the user
	 * never swiped.
	 */
	private int imagePosition;
	/**
	 * Course-wide study count read in initData; the submitted increment is added to it on success.
	 */
	private int courseStudyTimeCounts;
	private int fileType;
	private int  FileType;
	/**
	 * Pages newly counted by this visit, computed in CourseJD and added to the course total after
	 * a successful post.
	 */
	private int userAddStudyTime;
	private int sorts;
	private int fileID;
	private int courseId;
	private item item;
	private cFile cFile;
	private CourseJd courseJd=new CourseJd();
	private List<Items> listItems=new ArrayList<Items>();
	private List<cFile> listCFiles=new ArrayList<cFile>();
	private LoadingDialog load;
	private Handler handler;
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;
	private ArrayList<String> imageList;
	/**
	 * Cleared when the screen opens on the page after the last one, so leaving then skips the
	 * post.
	 */
	private boolean if_update_record=true;
	private TextView back ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.course_image_pager);
		StringUtil.applyKitKatTranslucency(this);//用tint来实现沉浸式状态栏
		context=this;
		Bundle bundle = getIntent().getExtras();
		// The "item" extra must be present: courseId and ItemID are read from it straight away.
		item=(item) getIntent().getSerializableExtra("item");
		courseId=item.getCourseId();
		ItemID=item.getItemID();
		// Defaults to 1 when the extra is missing.
		pagerPosition = bundle.getInt("postion", 1);
		back=(TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		currentPositon=(TextView) findViewById(R.id.currentPositon);
		// initData must run before the label code below, which reads imageUrls.length.
		initData();//从数据库中获取数据
		// Replaces the item's file list with the rows just loaded, so CourseJD and handleUiMessage
		// index into the same list as the pager.
		item.setCFile(listCFiles);
		// Example with 5 images: position 0 shows "1/5", position 2 shows "2/5", and position 5 or
		// more shows "1/5".
		if(pagerPosition==0){
			currentPositon.setText((pagerPosition+1)+"/"+imageUrls.length);
		}else if(pagerPosition<imageUrls.length){
			currentPositon.setText(pagerPosition+"/"+imageUrls.length);
		}else{
			currentPositon.setText("1/"+imageUrls.length);
		}
		if(pagerPosition==imageUrls.length){
			//表示将最后一个元素的内容看完了，下次进来的时候默认显示第一个，不需要重新提交任何记录
			if_update_record=false;
		}
		title.setText(bundle.getString("title"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//已看完最后一张时不再提交学习记录，直接返回
				if(if_update_record){
					CourseJD();
				}else{
					finish();
				}
			}
		});
		// A restored position is applied only after the label and if_update_record are set, so it
		// changes only the initial page and the later sorts calculation.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		// Images are cached on disk, decoded as RGB_565 at the exact view size, and fade in over
		// 300 ms; an empty URI or a failed load shows the default loading drawable.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_default_loading)
		.showImageOnFail(R.drawable.ic_default_loading)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		pager = (PicViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				setCurrentView(arg0);
				// Keeps the maximum 1-based page reached, so swiping back does not lower it: after
				// visiting pages 0, 3 and then 1, imagePosition stays 4.
				if(imagePosition<arg0+1){
					imagePosition=arg0+1;
				}
				currentPositon.setText((arg0+1)+"/"+imageUrls.length);
				LogUtilSDcard.e("position","imagePosition="+(arg0+1)+"aa");
				LogUtilSDcard.e("position","currentPositon="+currentPositon.getText().toString()+"bb");
			}
		});
		pager.setOnTouchListener(this);
		pager.setOnClickListener(this);
		// A position equal to the page count opens the first page; any other value is used
		// directly as the pager index.
		if (pagerPosition==imageUrls.length) {
			pager.setCurrentItem(0);
		}else{
			pager.setCurrentItem(pagerPosition);
		}
	}
	/**
	 * Reads every row of ELN_T_CourseFile in ascending Sorts order and keeps those whose ItemId
	 * matches this item. After the loop, fields such as FileID, FilePath and FileType hold the
	 * values of the last row read. The database is chosen by the stored UserCode, with "Course"
	 * used when none is stored.
	 */
	private void initData() {
		String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
		CourseDbHelper dbHelper=new CourseDbHelper(context, userCode);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("ELN_T_CourseFile", null, null, null, null,null, "Sorts ASC");
		while(cursor.moveToNext()){
			FileID = cursor.getInt(cursor.getColumnIndex("FileID"));
			String FileTitle = cursor.getString(cursor.getColumnIndex("FileTitle"));
			FilePath = cursor.getString(cursor.getColumnIndex("FilePath"));
			int ItemId = cursor.getInt(cursor.getColumnIndex("ItemId"));
			CourseId = cursor.getInt(cursor.getColumnIndex("CourseId"));
			int TimeCounts = cursor.getInt(cursor.getColumnIndex("TimeCounts"));
			studytimecounts=cursor.getInt(cursor.getColumnIndex("StudyTimeCounts"));
			int SpecialFile = cursor.getInt(cursor.getColumnIndex("SpecialFile"));
			FileType = cursor.getInt(cursor.getColumnIndex("FileType"));
			int Sorts = cursor.getInt(cursor.getColumnIndex("Sorts"));
			cFile=new cFile(FileID, FileTitle, FilePath, Sorts, ItemId, TimeCounts, studytimecounts, CourseId, FileType, SpecialFile);
			if(ItemID==ItemId){
				listCFiles.add(cFile);
			}
		}
		cursor.close();
		// Scans ELN_T_Course until it finds this course and takes its StudyTimeCounts; if no row
		// matches, the count stays 0.
		Cursor cursor2 = db.query("ELN_T_Course", null, null, null, null, null, null);
		while(cursor2.moveToNext()){
			int cId=cursor2.getInt(cursor2.getColumnIndex("CourseId"));
			if(cId==courseId){
				courseStudyTimeCounts=cursor2.getInt(cursor2.getColumnIndex("StudyTimeCounts"));
				break;
			}
		}
		cursor2.close();
		dbHelper.close();
		imageList=new ArrayList<String>();
		// Only files whose CourseId equals the intent item's course become pages, and they keep
		// the Sorts order of the query.
		for (int i = 0; i < listCFiles.size(); i++) {
			if(listCFiles.get(i).getCourseId()==courseId){
				String path = listCFiles.get(i).getFilePath();
				imageList.add(path);
			}
		}
		imageUrls=imageList.toArray(new String[imageList.size()]);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Called from onPageSelected; it moves the pager only when pos differs from the current item,
	 * so it does not re-select a page that is already showing.
	 */
	public void setCurrentView(int pos) {
		if (pos != pager.getCurrentItem()) {
			pager.setCurrentItem(pos);
		}
		if (getActionBar() != null) {
			String url = imageUrls[pos];
			// The action bar title is the part after the last slash, e.g. "img/p3.jpg" becomes
			// "p3.jpg".
			String pageTitle = url.substring(url.lastIndexOf("/") + 1);
			getActionBar().setTitle(pageTitle);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle out) {
		// Stores only the current page index, which onCreate reads back under STATE_POSITION.
		out.putInt(STATE_POSITION, pager.getCurrentItem());
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG,"onTouch:"+event.toString());
		event.getPointerCount();
		// Returning false leaves the touch unconsumed, so the pager still handles swipes itself.
		return false;
	}
	/**
	 * Toggles the action bar; it is reached through onClick from both the pager and each page's
	 * image view.
	 */
	public void onOneClick(View vw){
		if (getActionBar() != null) {
			if (getActionBar().isShowing()) {
				getActionBar().hide();
			} else {
				getActionBar().show();
			}
		}
	}

	@Override
	public void onClick(View vw) {
		onOneClick(vw);
	}
	/*-----------图片滑动，更改覆盖率值----------------------------*/
	private void CourseJD() {//提交学习进度
		try {
			if(load==null){
				load = new LoadingDialog(context);
				load.setMessage("正在提交...");
				load.show();
			}else{
				load.setMessage("正在提交...");
				load.show();
			}
			courseJd.setUserCode(DefaultShared.getStringValue(context, "UserCode", ""));
			if(imagePosition==0){//说明第一次打开就没有往后滑动
				ItemID=item.getCFile().get(imagePosition).getItemID();
				fileType=item.getCFile().get(imagePosition).getFileType();
				fileID = item.getCFile().get(imagePosition).getFileID();
			}else{
				ItemID=item.getCFile().get(imagePosition-1).getItemID();
				fileType=item.getCFile().get(imagePosition-1).getFileType();
				fileID = item.getCFile().get(imagePosition-1).getFileID();
			}
			itemStudyTimeCounts=item.getUseTime();
			if(imagePosition>=itemStudyTimeCounts){
				if(imagePosition==0){
					//如果是第一张图片，表示用户也浏览了一张图片
					imagePosition=1;
					userAddStudyTime=1;
				}
				userAddStudyTime=imagePosition-itemStudyTimeCounts;
				courseJd.setUseTime(imagePosition);
			}else{
				courseJd.setUseTime(itemStudyTimeCounts);
				userAddStudyTime=0;
			}
			courseJd.setCourseId(courseId);
			courseJd.setCourseItemId(ItemID);
			courseJd.setFileType(fileType);
			courseJd.setFileId(fileID);
			Gson gson = new Gson();
			String result =gson.toJson(courseJd);
			System.out.println(result);
			// The endpoint is the stored WebAPIURL with Config.READHISTORY appended; the callback
			// wraps its outcome in a Message and passes it to handleUiMessage directly, without
			// the handler.
			AsyncHttpTask.post(DefaultShared.getStringValue(context, "WebAPIURL", "")+Config.READHISTORY,NetAccessor.StudyJDPost(result),
					new HttpHandler<String>("",String.class) {
				@Override
				public void onFinish(String data,HttpError error) {
					LogUtilSDcard.e("url", Config.READHISTORY+":data="+data);
					if(error!=null){
						Message msg = new Message();
						msg.what = MSG_UI_REQUEST_FAILED;
						msg.obj = "失败！";
						handleUiMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = MSG_UI_REQUEST_SUCCESS;
						msg.obj = data;
						handleUiMessage(msg);
					}
				}
			}, false, false, true);
		} catch (Exception e) {
			e.printStackTrace();
			if (load != null) {
				load.dismiss();
			}
			finish();
		}
	}
	/**
	 * The dialog cannot be dismissed by cancelling, so the user must choose either to retry, which
	 * runs CourseJD again, or to confirm, which closes the screen.
	 */
	private void showExitDialog() {
		try {
			Dialog dialog = new AlertDialog.Builder(context)
			.setTitle("系统提示")
			.setMessage("网络繁忙，提交失败...")
			.setNegativeButton("重新提交",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					CourseJD();
				}
			})
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					finish();
				}
			}).create();
			dialog.show();
			dialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * On success, the last page reached determines sorts. If imagePosition is above the item's use
	 * time and the user moved at least one page past the start, sorts equals imagePosition: start
	 * 1 and imagePosition 4 give 1 + (4 - 1) = 4. If imagePosition is above the use time but that
	 * condition fails, sorts keeps the file's own Sorts value. Otherwise sorts is the use time.
	 * The three table updates then run in order, followed by finish.
	 */
	protected void handleUiMessage(Message msg) {
		if (load != null) {
			load.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_REQUEST_FAILED:
			showExitDialog();
			break;
		case MSG_UI_REQUEST_SUCCESS:
			ToastUtil.showShortToast(getApplicationContext(), "提交成功");
			if(imagePosition==0){//说明第一次打开就没有往后滑动
				sorts=item.getCFile().get(imagePosition).getSorts();
				ItemID=item.getCFile().get(imagePosition).getItemID();
				fileType=item.getCFile().get(imagePosition).getFileType();
				fileID = item.getCFile().get(imagePosition).getFileID();
			}else{
				sorts=item.getCFile().get(imagePosition-1).getSorts();
				ItemID=item.getCFile().get(imagePosition-1).getItemID();
				fileType=item.getCFile().get(imagePosition-1).getFileType();
				fileID = item.getCFile().get(imagePosition-1).getFileID();
			}
			if(imagePosition>itemStudyTimeCounts){
				if(imagePosition-1-pagerPosition>=0){//表示用户打开图片集后是向后滑动的
					sorts=pagerPosition+(imagePosition-pagerPosition);
				}
			}else{
				if(imagePosition==0){
					sorts=1;
				}
				sorts=itemStudyTimeCounts;
			}
			ChangeMainActivity.if_class_center_data_change=true;//告知课程中心数据发生了变化
			updateCourseFileJd(sorts,ItemID,fileType);
			updateCourseItemJd(sorts,ItemID,courseId);//记入当前第几个item
			// Course total after this visit: a stored 10 plus an increment of 3 writes 13.
			int postionStudyTimeCounts=courseStudyTimeCounts+userAddStudyTime;
			updateCourseJd(postionStudyTimeCounts,courseId);//记入完成进度
			finish();
			break;
		}
	}
	/**
	 * Builds each page from the course_item_pager_image layout. Swipe state reaches the pager
	 * through setOnMovingListener, and taps reach the activity's onClick.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private String[] images;
		private LayoutInflater inflater;
		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public int getCount() {
			return images.length;
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.course_item_pager_image, view, false);
			MatrixImageView imageView = (MatrixImageView) imageLayout
			.findViewById(R.id.image);
			imageView.setOnMovingListener(pager);
			imageView.setOnClickListener(ImagePagerActivity.this);
			final ProgressBar spinner = (ProgressBar) imageLayout
			.findViewById(R.id.loading);
			// The spinner stays visible until the image either loads or fails.
			imageLoader.displayImage(images[position], imageView, options,
					new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is identified by the layout view that instantiateItem returns.
			return view.equals(object);
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			// Returns null, so the adapter keeps no state of its own across saves.
			return null;
		}
		@Override
		public void startUpdate(View container) {
		}
	}
	//---覆盖onKeyDown()，在onKeyDown()方法中来捕获用户按下返回键的事件，然后在这里处理自己的逻辑。
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean result; 
		// Only the first back-key event is handled, repeats are ignored, and the event is consumed
		// so the default finish does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { 
			//已看完最后一张时不再提交学习记录，直接返回
			if(if_update_record){
				CourseJD();
			}else{
				finish();
			}
			result = true; 
		} else { 
			result = super.onKeyDown(keyCode, event); 
		} 
		return result; 
	}
	//更新CourseFile表中的学习进度
	private void updateCourseFileJd(int StudyTimeCounts,int ItemID,int FileType) {
		String userCode = DefaultShared.getStringValue(context, "UserCode","Course");
		CourseDbHelper dbHelper=new CourseDbHelper(context,userCode);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] bindArgs={String.valueOf(StudyTimeCounts),String.valueOf(ItemID),String.valueOf(FileType)};
		String sql="UPDATE ELN_T_CourseFile SET studytimecounts=1 where sorts<=? and itemid=? and filetype=?";
		db.execSQL(sql, bindArgs);
		dbHelper.close();
	}
	//更新ELN_T_CourseItem表中的学习进度（记入当前第几个Item）
	private void updateCourseItemJd(int StudyTimeCounts,int ItemId,int CourseId) {
		String userCode = DefaultShared.getStringValue(context, "UserCode","Course");
		CourseDbHelper dbHelper=new CourseDbHelper(context,userCode);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] bindArgs={String.valueOf(StudyTimeCounts),String.valueOf(ItemId),String.valueOf(CourseId)};
		String sql="UPDATE ELN_T_CourseItem SET studytimecounts=? where itemid=? and CourseId=?";
		db.execSQL(sql, bindArgs);
		dbHelper.close();
	}
	//更新Course表中的学习进度（记入完成进度）
	private void updateCourseJd(int StudyTimeCounts,int CourseId) {
		String userCode = DefaultShared.getStringValue(context, "UserCode","Course");
		CourseDbHelper dbHelper=new CourseDbHelper(context,userCode);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] bindArgs={String.valueOf(StudyTimeCounts),String.valueOf(CourseId)};
		String sql="UPDATE ELN_T_Course SET StudyTimeCounts=? where CourseId=?";
		db.execSQL(sql, bindArgs);
		dbHelper.close();
	}
}
