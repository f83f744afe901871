/*
 * Shows the stored files of one course chapter and opens a chosen one in the local media player.
 * onCreate builds the views first, then initDate reads the chapter id and title from the intent,
 * loads the chapter's file records through CFileDao into cflist, and binds them to a
 * CourseDownloadAdapter. A click prefers a downloaded copy under the app's external files
 * directory over the stored path. The remaining public methods are helpers over the shared Movies
 * folder: listing it, matching a file by name, cutting the last path segment and formatting a
 * size.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.adapter.CourseDownloadAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.db.CFileDao;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.ui.classcenter.playLocalMediaActivity;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程收藏：列出章节下的本地文件
 */
public class classCollectionActivity extends BaseFragmentActivity implements View.OnClickListener{

	/** 列表 */
	private ListView lv = null;
	
	/** 返回按钮 */
	private TextView back;
	
	/**
	 * Chapter whose files are listed; stays 0 when the intent has no extras, so the query then
	 * runs for id 0.
	 */
	private int itemId = 0;
	private TextView tv_title;
	private Context context;
	private CourseDownloadAdapter adapter;
	
	/**
	 * Replaced by the query result in getSQLList; the adapter and the click handler both read this
	 * field, so it keeps its empty initial list if the query throws.
	 */
	private List<cFile> cflist = new ArrayList<cFile>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_media);

		// initUI must run first because initDate writes into tv_title and lv.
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

		// Cleared here and filled by initDate only when the intent carries extras.
		tv_title.setText("");
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// 设置默认保存路径
		String MOVIES_PATH = Environment.getExternalStorageDirectory() + "/Movies/";
		// mkdir creates only the last directory level and its result is not checked.
		File imgFile = new File(MOVIES_PATH);
		if (!imgFile.exists()) {
			imgFile.mkdir();
			System.out.println("创建成功");
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 when the key is absent.
			itemId = getIntent().getExtras().getInt("itemId");
			String itemTitle = getIntent().getExtras().getString("itemTitle");
			tv_title.setText(itemTitle);
		}

		// Must run before the adapter is built, since it swaps in a new list object that the
		// adapter then receives.
		getSQLList();

		adapter = new CourseDownloadAdapter(this,cflist);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filePath = cflist.get(position).getFilePath();
				int fileid = cflist.get(position).getFileID();
				// A local download named after the file id, e.g. video_12.mp4 for id 12, wins over
				// the path stored in the database.
				if (CheckMP4(fileid)) {
					filePath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
							+ "/Video/video_" + fileid + ".mp4";
				}
				Intent intent = new Intent();
				intent.putExtra("meidaFile", filePath);
				intent.putExtra("cFile", cflist.get(position));
				intent.setClass(context, playLocalMediaActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns true only when Video/video_<fileid>.mp4 exists under the app's external files
	 * directory; any exception, such as getExternalFilesDir returning null when storage is
	 * unavailable, yields false.
	 */
	public boolean CheckMP4(int fileid) {
		boolean isDown = false;
		try {
			String localpath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Video/";
			String filename = localpath + "video_" + fileid + ".mp4";
			File f = new File(filename);
			if (f.exists()) {
				isDown = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDown;
	}

	public void getSQLList() {
		try {
			CFileDao cFile = new CFileDao(this);
			// On failure the previous cflist is kept.
			cflist = cFile.queryitemFile(itemId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns one map per entry of the Movies folder with keys fileName and filePath, an empty
	 * list when storage is not mounted, and null when anything throws, such as listFiles returning
	 * null.
	 */
	public List<Map<String, Object>> getList() {
		List<Map<String, Object>> list = null;

		try {
			list = new ArrayList<Map<String, Object>>();
			String status = Environment.getExternalStorageState();

			// Appending the same suffix to both sides leaves this an equality test of the state
			// against MEDIA_MOUNTED.
			if ((status + "/Movies").equals(Environment.MEDIA_MOUNTED + "/Movies")) {
				String SDFile = Environment.getExternalStorageDirectory().toString() + "/Movies";
				File sdPath = new File(SDFile);

				if (sdPath.listFiles().length > 0) {
					for (File file : sdPath.listFiles()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("fileName", file.getName());
						// The value is a File object, so readers call toString on it.
						map.put("filePath", file.getAbsoluteFile());
						list.add(map);
					}
				} else {
					showToast("该目录下暂无下载课程");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Returns the full path of the last Movies entry whose final segment equals fileTitle, or the
	 * given path when none matches; for title a.mp4 and entry /x/Movies/a.mp4 the result is
	 * /x/Movies/a.mp4.
	 */
	public String decideListDate(String path, String fileTitle) {
		String newPath = path;
		List<Map<String, Object>> oldList = getList();
		for (int i = 0; i < oldList.size(); i++) {

			String filepath = oldList.get(i).get("filePath").toString();
			LogUtilSDcard.e("file", "filepath2=" + filepath);
			String onePath = getLastStr(filepath);
			LogUtilSDcard.e("file", "filename=" + onePath);
			if (onePath.equals(fileTitle)) {
				newPath = filepath;
			}
		}

		return newPath;
	}

	/**
	 * 获取路径的最后一级名称
	 */
	public String getLastStr(String url) {
		// With no slash the index is -1 and the whole string is copied; for /a/b.mp4 the index is
		// 2, so 5 chars from offset 3 give b.mp4.
		int index = url.lastIndexOf("/");
		char[] ch = url.toCharArray();
		return String.copyValueOf(ch, index + 1, ch.length - index - 1);
	}

	/**
	 * Returns null when the file does not exist; otherwise scales by powers of 1024 with two
	 * decimals, e.g. 1536 bytes gives 1.50KB.
	 */
	public String getFileSize(File path) throws IOException {
		String returnSize = null;
		if (path.exists()) {
			DecimalFormat df = new DecimalFormat("#.00");
			long fileSize = 0;
			FileInputStream fis = null;
			fis = new java.io.FileInputStream(path);
			// The count from available() is taken as the file's size.
			fileSize = fis.available();
			fis.close();

			if (fileSize < 1024) {
				returnSize = fileSize + "B";
			} else if (fileSize < 1048576) {
				returnSize = df.format(fileSize / 1024.0) + "KB";
			} else if (fileSize < 1073741824) {
				returnSize = df.format(fileSize / 1048576.0) + "MB";
			} else {
				returnSize = df.format(fileSize / 1073741824.0) + "GB";
			}
		}

		return returnSize;

	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
