/*
 * Lists a chapter's course files, showing each title and whether the video is already on the
 * device. Each time a row is bound it checks for the file in the app's external files directory,
 * so the label changes as soon as a download lands or is deleted.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.cFile;

import java.io.File;
import java.util.List;

/**
 * 章节下的课程文件：文件名与是否已下载
 */
public class CourseDownloadAdapter extends BaseAdapter {

	/**
	 * Kept only so isDownLoad can reach the application's external files directory.
	 */
	private Context context;
	private LayoutInflater mLayoutInflater;
	private List<cFile> mDataList;

	public CourseDownloadAdapter(Context context, List<cFile> list) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its two TextViews looked up once and stored in the tag. A recycled row
		// reuses them.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.local_media_name, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.local_tv_name);
			holder.down = (TextView) convertView.findViewById(R.id.local_tv_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		cFile bean = mDataList.get(position);
		holder.name.setText(bean.getFileTitle());
		// The file check runs on every bind, so a notifyDataSetChanged is enough to refresh the
		// labels.
		holder.down.setText(isDownLoad(bean.getFileID()) ? "已下载" : "未下载");
		return convertView;
	}

	// 与 classCollectionActivity.CheckMP4 同一路径：<外部文件目录>/Video/video_<id>.mp4
	private boolean isDownLoad(int fileId) {
		// getExternalFilesDir returns null when shared storage is unavailable, and the file then
		// counts as not downloaded.
		File dir = context.getApplicationContext().getExternalFilesDir(null);
		return dir != null && new File(dir, "Video/video_" + fileId + ".mp4").exists();
	}

	class ViewHolder {
		TextView name, down;
	}
}
