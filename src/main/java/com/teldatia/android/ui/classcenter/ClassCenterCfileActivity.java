/*
 * Lists the files of one course item from the local course database. A tap opens a file in
 * HistoryPlayerActivity, and a file that is not yet on disk can be sent to DownloadFileActivity.
 * onCreate reads the item from the intent and fills lists from ELN_T_CourseFile through getData,
 * which attaches the list to the item and binds it through getAadter. Each resume after the first
 * reloads the list, so rows changed while another screen was on top are shown. The adapter calls
 * back into click with the row position in the view's tag, and CheckFile decides between the
 * "already downloaded" toast and the download screen.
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
import com.teldatia.android.adapter.CourseFileAdapter;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.db.CFileDao;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.entity.item;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习/课程浏览 ——> 课程播放页面
 */
public class ClassCenterCfileActivity   extends Activity implements View.OnClickListener,CourseFileAdapter.Callback {
	private ListView bestMenThreeList;
	private CourseFileAdapter threeOfMyAdapter;
	public LoadingDialog progressDialog;
	private CFileDao cFileDao;
	/**
	 * Shown by the adapter and attached to item, so getData clears and refills it in place.
	 */
	private List<cFile> lists = new ArrayList<cFile>();
	/**
	 * Stays false until the first onResume, which would otherwise reload what onCreate has just
	 * read.
	 */
	private boolean is_refresh = false;
	private int itemId;
	/**
	 * Holds the FilePath of the last matching row in getData; expressitemClick passes this one
	 * value for every position.
	 */
	private String FilePath;
	private TextView back;
	Context context;
	private item item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestmen_layout);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		// The intent must carry an item under "item"; getItemID throws otherwise.
		item = (item) getIntent().getSerializableExtra("item");
		itemId = item.getItemID();
		back = (TextView) findViewById(R.id.iv_back);
		bestMenThreeList = (ListView) findViewById(R.id.courseItemListView);
		bestMenThreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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
		// FileDownloader releases its download service here if no download task is running.
		FileDownloader.getImpl().unBindServiceIfIdle();
		if (is_refresh) {
			getData();
		} else {
			is_refresh = true;
		}
	}

	/**
	 * Builds the adapter once around lists, with this activity as its Callback; later calls only
	 * notify it.
	 */
	public void getAadter() {
		if (threeOfMyAdapter == null) {
			threeOfMyAdapter = new CourseFileAdapter(context,
					lists, this);
			bestMenThreeList.setAdapter(threeOfMyAdapter);
		} else {
			threeOfMyAdapter.notifyDataSetChanged();
		}
	}
	
	private void getData() {
		lists.clear();
			// Uses the same per-user database as the course-item screen: the stored UserCode, or
			// "Course" if none is saved.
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
			cursor.close();
			db.close();
			// The item then carries these files into the player and download screens started from
			// here.
			item.setCFile(lists);
			getAadter();
	}
	public void expressitemClick(int postion) {
			Bundle bundle = new Bundle();  
			bundle.putString("FilePath", FilePath);
			// The player gets the tapped position as "cfilePosition" along with the whole item.
			bundle.putInt("cfilePosition", postion);
			bundle.putSerializable("item", item);
			IntentUtil.startActivity(ClassCenterCfileActivity.this,HistoryPlayerActivity.class,bundle);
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
		// The adapter must tag each row's button with its position as an Integer, or this cast
		// fails.
		int fileid = 	lists.get((Integer) v.getTag()).getFileID();
		int filetype = 	lists.get((Integer) v.getTag()).getFileType();
		// Example: file 42 of type 1 counts as downloaded when <external files
		// dir>/Video/video_42.mp4 exists.
		if (CheckFile(fileid,filetype)) {
			Toast.makeText(context, "已下载",1).show();

		} else {
			Intent intent = new Intent();
			// FileType is always 1 here, whatever the row's own type is.
			intent.putExtra("FileType",1);
			intent.putExtra("cfilePosition", (Integer) v.getTag());
			intent.putExtra("item", item);
			intent.setClass(context, DownloadFileActivity.class);
			startActivity(intent);
		}
		
	}
	
	
	/**
	 * 判断课程是否已经下载
	 */
	public boolean isDownLoad(int fileid) {
		// Returns true only when external storage is mounted, Movies holds video_<fileid>.mp4 in
		// any letter case and cFileDao.queryFile confirms the id. A missing Movies folder makes
		// listFiles return null, which lands in the catch and returns false.
		boolean isDown = false;
		try {
			// Appending "/Movies" and comparing with "mounted/Movies" amounts to testing for the
			// "mounted" storage state.
			String sDStateString = Environment.getExternalStorageState()
					+ "/Movies";
			String newString = "video_" + fileid + ".mp4";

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
		// Checks only that the path exists. Type 1 maps to Video/video_<id>.mp4 and type 2 to
		// H5/h5_<id> under the app's external files dir. A null external files dir throws into the
		// catch and gives false.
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
