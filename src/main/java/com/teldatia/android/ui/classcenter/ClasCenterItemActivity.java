/*
 * Shows one course's sub-items from the local per-user course database and sends each tap to a
 * viewer chosen by that item's file type. onCreate reads the Course from the intent, fills
 * itemList from ELN_T_CourseItem through initData, binds it with getAdapter and then sends a
 * view-count request through ViewCourse. initData also decides whether the practice button is
 * shown and whether it may open. Practice is allowed only when no item's TimeCounts exceeds its
 * StudyTimeCounts. onResume reloads only when the static
 * ChangeMainActivity.if_class_center_data_change flag is set. Both the back button and the back
 * key return to MainClassFragment with a tab index derived from courseType.
 */
package com.teldatia.android.ui.classcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.android.R;
import com.teldatia.android.adapter.CourseItemAdapter;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Course;
import com.teldatia.android.entity.item;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 课程子目录页界面
 */
public class ClasCenterItemActivity extends Activity implements View.OnClickListener {
	private TextView back;// 返回
	private TextView title;
	private TextView tv_class_practice;
	private ListView courseItemListView;
	private TextView DesCription;// 介绍
	private CourseItemAdapter courseItemAdapter;
	public LoadingDialog progressDialog;
	private Context mContext;
	/**
	 * The adapter is built once around this very list, so reloads must clear and refill it in
	 * place rather than assign a new list.
	 */
	private List<item> itemList = new ArrayList<item>();
	private int Courseid = 0;
	private String FileType;
	private int MustPractice = 0;
	private int courseType;
	private Course course;
	/**
	 * Reset to true on every initData call and cleared by any matching item whose TimeCounts
	 * exceeds its StudyTimeCounts.
	 */
	private boolean CanPrac; //是否可以打开课程练习（限定课程必须看完才能做练习）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestmen_layout);
		mContext = this;
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		// The launching intent must carry a Course under "Course"; without it the getCourseId call
		// below throws before the screen is built.
		course = (Course) getIntent().getSerializableExtra("Course");
		Courseid = course.getCourseId();
		MustPractice = course.getMustPractice();
		courseType = course.getCourseType();
		title = (TextView) findViewById(R.id.tv_title);
		back = (TextView) findViewById(R.id.iv_back);
		DesCription = (TextView) findViewById(R.id.DesCription);
		tv_class_practice=(TextView) findViewById(R.id.tv_class_practice);
		tv_class_practice.setOnClickListener(this);
		back.setOnClickListener(this);
		// The list view and tv_class_practice must be looked up before initData runs, because
		// initData sets the button's visibility and attaches the adapter to this list.
		courseItemListView = (ListView) findViewById(R.id.courseItemListView);
		// 读取本地课程目录
		initData();
		courseItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				expressitemClick(position);
			}
		});
		try {
			DesCription.setVisibility(View.VISIBLE);
			DesCription.setText(course.getDesCription());
			title.setText(course.getCourseName());
			// initData has already created the adapter, so this call only reaches
			// notifyDataSetChanged.
			getAdapter(mContext, itemList);
		} catch (Exception e) {
			// Duration 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(mContext, "加载失败", 1).show();
			e.printStackTrace();
		}
		ViewCourse();
		// This static flag on ChangeMainActivity is set every time the screen is created.
		ChangeMainActivity.if_class_center_goodnum_change=true;
	}

	/**
	 * 加载课程子目录及考试选项
	 */
	private void initData() {
		// Clearing first keeps rows from being duplicated when onResume reloads.
		itemList.clear();
		CanPrac=true;
			// The database is per user: the helper is opened with the stored UserCode, or "Course"
			// when none is saved.
			String userCode = DefaultShared.getStringValue(mContext, "UserCode","Course");
			CourseDbHelper helper = new CourseDbHelper(mContext,userCode);
			SQLiteDatabase db = helper.getWritableDatabase();
			// Reads the whole table in Sorts order and filters by CourseId in the loop below, so
			// itemList stays in ascending Sorts.
			Cursor cursor = db.query("ELN_T_CourseItem", null, null, null, null,
					null, "Sorts asc");
			while (cursor.moveToNext()) {
				int courseid = cursor.getInt(cursor.getColumnIndex("CourseId"));
				if (courseid == Courseid) {
					int ItemID = cursor.getInt(cursor.getColumnIndex("ItemID"));
					String ItemName = cursor.getString(cursor.getColumnIndex("ItemName"));
					String ItemTitle = cursor.getString(cursor.getColumnIndex("ItemTitle"));
					int itemSorts = cursor.getInt(cursor.getColumnIndex("Sorts"));
					int itemTimeCounts = cursor.getInt(cursor.getColumnIndex("TimeCounts"));
					// The field ends up holding the FileType of the last matching row; each item
					// also keeps its own copy, which expressitemClick uses.
					FileType = cursor.getString(cursor.getColumnIndex("FileType"));
					int itemStudyTimeCounts = cursor.getInt(cursor.getColumnIndex("StudyTimeCounts"));
					// Example: TimeCounts 600 with StudyTimeCounts 450 blocks practice, while 600
					// with 600 keeps it allowed. A course with no items leaves CanPrac true.
					if(itemTimeCounts>itemStudyTimeCounts)
					{
						CanPrac=false;
					}
					item item = new item(ItemID, ItemName, ItemTitle, itemSorts, itemTimeCounts, FileType,itemStudyTimeCounts,Courseid);
					itemList.add(item);
				}
			}
			cursor.close();
			db.close();
			// A MustPractice other than 0 or 1 leaves the button's visibility as it was.
			if (MustPractice == 0) {
				tv_class_practice.setVisibility(View.GONE);
			} else if (MustPractice == 1) {
				tv_class_practice.setVisibility(View.VISIBLE);
			}
			getAdapter(mContext, itemList);
	}
	/**
	 * 课程子目录适配器载入
	 */
	private void getAdapter(Context context,List<item> list) {
		// Creates the adapter on the first call only; later calls just signal that itemList
		// changed in place.
		if (courseItemAdapter == null) {
			courseItemAdapter = new CourseItemAdapter(context, list);
			courseItemListView.setAdapter(courseItemAdapter);
		}
		else {
			courseItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 查看完课程子目录后的回调方法
	 */
	protected void onResume() {
		super.onResume();
		// Without the flag, returning here keeps the study times and CanPrac value from the last
		// load; the flag is not cleared here.
		if(ChangeMainActivity.if_class_center_data_change){
			initData();
		}
	};

	/**
	 * Chooses the viewer from the item's FileType string: "1" opens ClassCenterCfileActivity, "2"
	 * ClassCenterH5Activity and "0" ImagePagerActivity, while any other value does nothing. A null
	 * FileType or an out-of-range position ends in the catch and is only logged.
	 */
	public void expressitemClick(int postion) {
		try {
			String FileType = itemList.get(postion).getFileType();//获取文件类型
			if(FileType.equals("1"))
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", itemList.get(postion));
				IntentUtil.startActivity(ClasCenterItemActivity.this, ClassCenterCfileActivity.class,bundle);
			}
			else if(FileType.equals("2"))
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", itemList.get(postion));
				IntentUtil.startActivity(ClasCenterItemActivity.this, ClassCenterH5Activity.class,bundle);
			}
			else if(FileType.equals("0"))
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("item",itemList.get(postion));
				// The "postion" key carries the item's getUseTime value, not its list position.
				bundle.putInt("postion", itemList.get(postion).getUseTime());
				bundle.putString("title", itemList.get(postion).getItemName());
				IntentUtil.startActivity(ClasCenterItemActivity.this, ImagePagerActivity.class,bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onClick(View v) {
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			// courseType 1, 2 and 3 map to index 0, 1 and 2; any other type starts
			// MainClassFragment with no index extra. onKeyDown uses the same mapping.
			if(courseType == 1){
				intent.putExtra("index", 0);
			}else if(courseType == 2){
				intent.putExtra("index", 1);
			}else if(courseType == 3){
				intent.putExtra("index", 2);
			}
			intent.setClass(mContext, MainClassFragment.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_class_practice:
			// CanPrac reflects the last initData, so a course finished elsewhere unlocks practice
			// only after a reload.
			if (CanPrac) {
				intent.putExtra("courseid", Courseid);
				intent.setClass(mContext,ClassPracticeActivity.class);
				startActivity(intent);
			}
			else{
				Toast.makeText(mContext,"请先看完课程", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	 
	 /**
	  * 点击返回键退出课程播放页面
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// A repeat count of 0 limits this to the first press, so holding the key does not
			// start MainClassFragment again and again.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent intent =new Intent();
				if(courseType == 1){
					intent.putExtra("index", 0);
				}else if(courseType == 2){
					intent.putExtra("index", 1);
				}else if(courseType == 3){
					intent.putExtra("index", 2);
				}
				intent.setClass(mContext, MainClassFragment.class);
				startActivity(intent);
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	/************************ 统计课程被观看的次数 *********************************************************************/
	
	private void ViewCourse()
	{
		Hashtable<String,Object> params = new Hashtable<String, Object>();
		params.put("CourseId", Courseid);
		// Here the UserCode default is an empty string, unlike the "Course" default used in
		// initData.
		params.put("usercode", DefaultShared.getStringValue(mContext, "UserCode", ""));//学号
		params.put("flag", 1);
		// Falls back to "3.6" when no VersionName is stored.
		params.put("version", DefaultShared.getStringValue(mContext,
				"VersionName", "3.6"));
		params.put("device", "android");
		// The endpoint is the stored WebAPIURL followed by Config.GOODORVIEWCOURSE; if no base is
		// stored, only the path remains.
		String url = DefaultShared.getStringValue(mContext, "WebAPIURL", "")
				+ Config.GOODORVIEWCOURSE;

		// This method does not read the result of the request.
		AsyncHttpTask.get(  url, params, null, false, false,true);
	}
}
