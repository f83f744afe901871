/*
 * Lists the files of one H5 course item from the local course database. A tap opens a file in
 * PlayH5Activity, and a file that is not yet on disk can be sent to DownloadFileActivity. onCreate
 * reads the item from the intent, and getData fills lists from ELN_T_CourseFile for that item id,
 * attaches them to the item and binds them through getAadter. Every onResume after the first
 * reloads the list. The adapter's click callback passes the row position in the view tag, and
 * CheckFile chooses between the "already downloaded" toast and the download screen.
 */
package com.teldatia.android.ui.classcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.android.R;
import com.teldatia.android.adapter.CourseH5Adapter;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.db.CFileDao;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.entity.item;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  课程浏览 ——> H5课程播放页面
 */
public class ClassCenterH5Activity   extends Activity implements View.OnClickListener,CourseH5Adapter.Callback {
	private ListView h5_list_view;
	private CourseH5Adapter courseH5Adapter;
	public LoadingDialog progressDialog;
	private CFileDao cFileDao;
	/**
	 * Shared by the adapter and the item, so it is refilled in place and never replaced.
	 */
	private List<cFile> lists = new ArrayList<cFile>();
	/**
	 * Skips the reload on the first onResume because onCreate has just loaded the list.
	 */
	private boolean is_refresh = false;
	private int itemId;
	private String FilePath;
	private TextView back;
	Context context;
	private item item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_center_h5);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		// Requires an item extra under "item"; getItemID throws otherwise.
		item = (item) getIntent().getSerializableExtra("item");
		itemId = item.getItemID();
		back = (TextView) findViewById(R.id.iv_back);
		h5_list_view = (ListView) findViewById(R.id.h5_list_view);
		h5_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				expressitemClick(position);
			}
		});
		back.setOnClickListener(this);
		cFileDao = new CFileDao(context);
		getData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (is_refresh) {
			getData();
		} else {
			is_refresh = true;
		}
	}

	/**
	 * Creates the adapter once with this activity as Callback; later calls only tell it that lists
	 * was refilled.
	 */
	public void getAadter() {
		if (courseH5Adapter == null){
			courseH5Adapter = new CourseH5Adapter(context, lists,this);
			h5_list_view.setAdapter(courseH5Adapter);
		} else {
			courseH5Adapter.notifyDataSetChanged();
		}
	}
	
	private void getData() {
		lists.clear();
			// Opens the per-user course database, keyed by the stored UserCode, or "Course" when
			// none is saved.
			String userCode = DefaultShared.getStringValue(context, "UserCode","Course");
			CourseDbHelper helper = new CourseDbHelper(context,userCode);
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = db.query("ELN_T_CourseFile", null, null, null, null,
					null, "Sorts asc");
			while (cursor.moveToNext()) {
				int ItemId = cursor.getInt(cursor.getColumnIndex("ItemId"));
				if (ItemId == itemId) {
					int FileID = cursor.getInt(cursor.getColumnIndex("FileID"));
					String FileTitle = cursor.getString(cursor.getColumnIndex("FileTitle"));
					FilePath = cursor.getString(cursor.getColumnIndex("FilePath"));
					int CourseId = cursor.getInt(cursor.getColumnIndex("CourseId"));
					int TimeCounts = cursor.getInt(cursor.getColumnIndex("TimeCounts"));
					int studytimecounts = cursor.getInt(cursor.getColumnIndex("StudyTimeCounts"));
					int SpecialFile = cursor.getInt(cursor.getColumnIndex("SpecialFile"));
					int FileType = cursor.getInt(cursor.getColumnIndex("FileType"));
					int Sorts = cursor.getInt(cursor.getColumnIndex("Sorts"));
					cFile cFile = new cFile(FileID, FileTitle, FilePath, Sorts, ItemId, TimeCounts, studytimecounts, CourseId, FileType, SpecialFile);
					lists.add(cFile);
				}
			}
			// The item then carries these files into PlayH5Activity and DownloadFileActivity.
			item.setCFile(lists);
			cursor.close();
			// Closing the helper also closes the database it opened.
			helper.close();
			getAadter();
	}
	public void expressitemClick(int postion) {
			Bundle bundle = new Bundle();  
			// Only the tapped position and the item are passed; unlike the course-file screen, no
			// FilePath is sent.
			bundle.putInt("cfilePosition", postion);
			bundle.putSerializable("item", item);
			IntentUtil.startActivity(ClassCenterH5Activity.this,PlayH5Activity.class,bundle);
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

	/**
	 * 点击返回键关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void click(View v) {
		// The tag must be the row position as an Integer, set by the adapter.
		int fileid = 	lists.get((Integer) v.getTag()).getFileID();
		int filetype = 	lists.get((Integer) v.getTag()).getFileType();
		// Example: file 7 of type 2 counts as downloaded when <external files dir>/H5/h5_7 exists,
		// whether as a file or a folder.
		if (CheckFile(fileid,filetype)) {
			Toast.makeText(context, "已下载",1).show();

		} else {
			Intent intent = new Intent();
			// FileType is always 2 here, whatever the row's own type is.
			intent.putExtra("FileType",2);
			intent.putExtra("cfilePosition", (Integer) v.getTag());
			intent.putExtra("item", item);
			intent.setClass(context, DownloadFileActivity.class);
			startActivity(intent);
		}
		
	}
	
	
	/**
	 * 判断课程是否已经下载
	 */
	public boolean isDownLoad(String name, int fileid) {
		// Returns true only if storage is mounted, Movies holds name + ".mp4" in any letter case
		// and cFileDao.queryFile accepts fileid. A missing Movies folder makes listFiles return
		// null, which is caught, so the result is false.
		boolean isDown = false;
		try {
			String sDStateString = Environment.getExternalStorageState()
					+ "/Movies";
			String newString = name + ".mp4";

			// With "/Movies" appended to both sides, this comparison tests for the "mounted"
			// storage state.
			if (sDStateString.equals("mounted/Movies")) {
				// 外部存储的 Movies 目录
				String SDFile = Environment.getExternalStorageDirectory()
						.toString() + "/Movies";
				File sdPath = new File(SDFile);
				if (sdPath.listFiles().length > 0) {
					for (File file : sdPath.listFiles()) {
						if (newString.equalsIgnoreCase(file.getName())
								&& cFileDao.queryFile(fileid)) {
							isDown = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDown;
	}
	
	//验证文件是否已经下载完毕
	public  boolean CheckFile(int fileid,int filetype)
	{
		// Checks only that the file exists. A null external files dir throws into the catch and
		// yields false.
		boolean isDown = false;
		try {
			String filename = "";
			if(filetype == 1){
				filename = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Video/video_" + fileid+".mp4";
			}
			else if(filetype == 2){
				filename = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/H5/h5_" + fileid;
			}

			File f = new File(filename);
			if(f.exists()){
				isDown = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isDown;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
