/*
 * Lists course files with a title, a download icon and a finished marker. The icon's image depends
 * on whether a file exists at a path under the app's external files directory, built from the
 * file's type and id. The finished marker appears once use time reaches the time count. Taps on
 * the icon go to the Callback passed in the constructor, and the row position sits in the icon's
 * tag. isDownLoad is a separate check that matches the public Movies directory plus a CFileDao
 * record.
 */
package com.teldatia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.db.CFileDao;
import com.teldatia.android.entity.cFile;

import java.io.File;
import java.util.List;

public class CourseFileAdapter extends BaseAdapter implements OnClickListener {
	private List<cFile> mDataList;
	Context context;
	/**
	 * Built from the constructor's context; only isDownLoad uses it.
	 */
	private CFileDao cFileDao;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private LayoutInflater mLayoutInflater;
	private Callback mCallback;

	public CourseFileAdapter(Context context, List<cFile> list,
			Callback callback) {
		setContext(context);
		mLayoutInflater = LayoutInflater.from(context);
		this.mDataList = list;
		mCallback = callback;
		cFileDao = new CFileDao(context);

	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.bestmen_three_item, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.iv_finished = (ImageView) convertView
					.findViewById(R.id.iv_finished);
			holder.iv_download = (ImageView) convertView
					.findViewById(R.id.iv_download);
			// Attached once, when the row is created; the adapter's onClick handles taps for every
			// row.
			holder.iv_download.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Retagged on every bind because a recycled icon may belong to another position. A
		// callback can read the position back with v.getTag() as an Integer.
		holder.iv_download.setTag(position);
		cFile bean = mDataList.get(position);
		// getFileTitle must be non-null, since trim is called on it.
		holder.tv_title.setText(bean.getFileTitle().trim());
		if (CheckFile(bean.getFileID(), bean.getFileType())) {
			holder.iv_download.setBackgroundResource(R.drawable.ic_already_down);
		} else {
			holder.iv_download.setBackgroundResource(R.drawable.ic_download);
		}

		// Example: useTime 30 with timeCounts 30 shows the marker, and 29 hides it.
		if (bean.getUseTime() >= bean.getTimeCounts()) {
			holder.iv_finished.setVisibility(View.VISIBLE);
		} else {
			holder.iv_finished.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Adding "/Movies" to both the state and MEDIA_MOUNTED makes the check the same as testing for
	 * mounted storage. The method returns true when a file named title plus ".mp4" matches
	 * case-insensitively and the DAO holds fileid. Any exception, including a null from listFiles,
	 * is caught and gives false.
	 */
	public boolean isDownLoad(String title, int fileid) {
		boolean isdown = false;
		try {
			String state = Environment.getExternalStorageState();
			state = state + "/Movies";
			String fileName = title;
			fileName = fileName + ".mp4";
			if (state.equals(Environment.MEDIA_MOUNTED + "/Movies")) {// 如果状态相符
				String filePath = Environment.getExternalStorageDirectory()
						.toString();
				filePath += "/Movies";
				File path = new File(filePath);
				if (path.listFiles().length > 0) {
					for (File file : path.listFiles()) {
						if (fileName.equalsIgnoreCase(file.getName())) {
							if (cFileDao.queryFile(fileid)) {
								isdown = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isdown;
	}

	/**
	 * 判断文件是否已下载
	 * 
	 * @param fileID
	 * @param fileType
	 * @return
	 */
	public boolean CheckFile(int fileID, int fileType) {
		String filePath = "";
		boolean isdown = false;
		try {
			if (fileType == 1) {
				// 视频
				filePath = context.getApplicationContext()
						.getExternalFilesDir(null).getAbsolutePath();
				filePath += "/Video/video_"+fileID+".mp4";

			} else if (fileType == 2) {
				filePath = context.getApplicationContext()
						.getExternalFilesDir(null).getAbsolutePath();
				filePath += "/H5/h5_"+fileID;
			}

			File f = new File(filePath);
			if (f.exists()) {
				isdown = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isdown;
	}

	public interface Callback {
		public void click(View v);
	}

	@Override
	public void onClick(View v) {
		// mCallback must be non-null by the time a tap arrives; the constructor stores whatever it
		// is given.
		mCallback.click(v);
	}

	class ViewHolder {
		public TextView tv_title;
		public ImageView iv_finished;
		public ImageView iv_download;
	}

}
