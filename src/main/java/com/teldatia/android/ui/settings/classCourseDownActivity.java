/*
 * Lists the courses stored in the local CourseDao and opens a course's chapter download screen on
 * click. getSQLdDate scans the Movies folder and, for each file whose base name has no record in
 * CFileDao, asks the web API for its metadata. Each successful reply goes to handleUiMessage,
 * which parses the JSON Data object into a file, a chapter item and a course sharing one
 * timestamp, inserts them through the three DAOs, and reloads the list. The DAO fields are created
 * in initDate, so that must run before a scan or a reply is handled.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.classCourseDownAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.db.CFileDao;
import com.teldatia.android.db.CourseChapterDao;
import com.teldatia.android.db.CourseDao;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Course;
import com.teldatia.android.entity.GetUrlEntity;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.entity.item;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程下载：列出已下载的课程
 *
 */
public class classCourseDownActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	
	/** 列表 */
	private ListView lv = null;
	/** 返回按钮 */
	private TextView back;
	
	private TextView tv_title;
	private Context context;
	private classCourseDownAdapter adapter;
	/**
	 * Replaced wholesale by getList; the click handler reads whatever list is current.
	 */
	private List<Course> list = new ArrayList<Course>();

	private CFileDao cFile;
	private CourseChapterDao cChapter;
	private CourseDao cCourse;
	/**
	 * Set once per reply so the file, chapter and course records carry the same update time.
	 */
	private Timestamp ts;
	/**
	 * Only MSG_UI_WEB_SUCCESS is handled; other codes fall to the default branch.
	 */
	protected static final int MSG_UI_WEB_SUCCESS = 1;
	protected static final int MSG_UI_WEB_FAILED = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_media);

		// initUI must precede initDate, which fills lv through getList.
		this.initUI();
		this.initDate();

	}

	/**
	 * 初始化UI控件
	 */
	private void initUI() {
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		back = (TextView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listv);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_title.setText("课程下载");
	}
	/**
	 * 初始化数据
	 */
	private void initDate() {
		cFile = new CFileDao(context);
		cChapter = new CourseChapterDao(context);
		cCourse = new CourseDao(context);
		
		getList();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int courseId = list.get(position).getCourseId();
				String courseName =list.get(position).getCourseName();

				Intent intent = new Intent();
				intent.putExtra("courseId", courseId);
				intent.putExtra("courseName", courseName);
				intent.setClass(context, classChapterDownActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds a fresh adapter over the current list on each call, because getList replaces the list
	 * object rather than changing it.
	 */
	public void setAapter() {

		adapter = new classCourseDownAdapter(this,list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void getList() {
		try {

			CourseDao courseJdDao = new CourseDao(this);
			// A query failure skips setAapter, leaving the previous adapter and list in place.
			list = courseJdDao.queryAllCourse();
			setAapter();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getSQLdDate() {

		// mLoadingDialog is inherited; it is created once and reused on later scans.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();

		try {
			String status = Environment.getExternalStorageState();

			if ((status + "/Movies").equals(Environment.MEDIA_MOUNTED + "/Movies")) {
				String SDFile = Environment.getExternalStorageDirectory().toString() + "/Movies";
				File sdPath = new File(SDFile);
				if (sdPath.listFiles().length > 0) {

					File[] files = sdPath.listFiles();
					for (File file : files) {
						String filename = file.getName();
						// Keeps the text before the first dot, so lesson.part1.mp4 becomes lesson;
						// a name without a dot makes substring throw, and the catch below ends the
						// scan.
						String result = filename.substring(0, filename.indexOf("."));
						// Only names without a file record cause a request, one request per such
						// file.
						if (!cFile.queryFileName(result)) {
							getCourseDateList(result);
						}

					}
				}
			}
			// Dismissed once all requests are sent, before replies arrive; handleUiMessage
			// dismisses it again.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getCourseDateList(String name) {

		// The base URL comes from the WebAPIURL shared preference, empty when unset, with
		// Config.GETFILENAME appended.
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETFILENAME,
				NetAccessor.getFileName(name), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// A null reply is dropped, so the list is not reloaded for failed
						// requests.
						if (data != null) {
							Message msg = new Message();
							msg.what = MSG_UI_WEB_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}

					}
				}, false,false, true);

	}

	@Override
	protected void handleUiMessage(Message msg) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		switch (msg.what) {
		case MSG_UI_WEB_SUCCESS:
			try {
				if (msg.obj != null) {
					Gson gson = new Gson();
					GetUrlEntity e = gson.fromJson(msg.obj.toString(), GetUrlEntity.class);

					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// When Success is false nothing is inserted, but the list is still reloaded
					// below.
					if (jsonObject.getBoolean("Success")) {
						JSONObject resultJsonObject = jsonObject.getJSONObject("Data");
						// A missing key makes getInt or getString throw JSONException; the catch
						// then skips both the inserts and the reload.
						int CourseId = resultJsonObject.getInt("CourseId");
						int ItemId = resultJsonObject.getInt("Chapter_ItemId");
						int FileId = resultJsonObject.getInt("File_Id");
						String ImagePath = resultJsonObject.getString("ImagePath");
						String CourseName = resultJsonObject.getString("CourseName");
						String DesCription = resultJsonObject.getString("DesCription");
						String ItemName = resultJsonObject.getString("Chapter_Name");
						String ItemTitle = resultJsonObject.getString("Chapter_Title");
						String FileTitle = resultJsonObject.getString("File_Title");
						String FilePath = resultJsonObject.getString("File_Path");

						ts = new Timestamp(System.currentTimeMillis());
						cFile file = new cFile();
						file.setFileID(FileId);
						file.setFilePath(FilePath);
						file.setFileTitle(FileTitle);
						file.setItemID(ItemId);
						file.setCourseId(CourseId);
						file.setUpdateTime(ts);

						item items = new item();
						items.setItemID(ItemId);
						items.setItemName(ItemName);
						items.setItemTitle(ItemTitle);
						items.setCourseId(CourseId);
						items.setUpdateTime(ts);

						Course course = new Course();
						course.setCourseId(CourseId);
						course.setImagePath(ImagePath);
						course.setCourseName(CourseName);
						course.setDesCription(DesCription);
						course.setUpdateTime(ts);

						// The three records are linked only by the shared CourseId and ItemId
						// values.
						cFile.insertCourseJdData(file);
						cChapter.insertCourseJdData(items);
						cCourse.insertCourseJdData(course);
					}
					// Runs once per reply, rebuilding the adapter each time.
					getList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 按钮事件监听
	 */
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
}
