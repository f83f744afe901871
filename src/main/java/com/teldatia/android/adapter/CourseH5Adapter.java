/*
 * Binds a list of cFile course entries into rows that show a title, a downloaded-or-not icon and a
 * finished marker. For each row getView reuses an inflated view through ViewHolder, asks CheckFile
 * whether the file for that ID and type exists under the app's external files directory, and
 * compares used time against required time. Every download icon shares this adapter as its click
 * listener. The row position is stored in the icon's tag, so the Callback passed to the
 * constructor can tell which row was tapped.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.db.CFileDao;
import com.teldatia.android.entity.cFile;

import java.io.File;
import java.util.List;

public class CourseH5Adapter extends BaseAdapter implements
		View.OnClickListener {
	private LayoutInflater mLayoutInflater;
	private List<cFile> mDataList;
	private Callback mCallback;
	private Context context;
	private CFileDao cFileDao;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public CourseH5Adapter(Context context, List<cFile> list, Callback callback) {
		setContext(context);
		mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
		mCallback = callback;
		// The DAO is only used by isDownLoad, to confirm that a movie found on storage is also
		// recorded for its file ID.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.class_center_h5_item,
					null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_finished = (ImageView) convertView
					.findViewById(R.id.iv_finished);
			holder.iv_download = (ImageView) convertView
					.findViewById(R.id.iv_download);
			// The listener is attached once, when the row is inflated, and recycled rows keep it,
			// so only the tag below has to be refreshed on every bind.
			holder.iv_download.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled view still carries its old position, so the tag is rewritten on each bind;
		// the Callback reads it back from the clicked view.
		holder.iv_download.setTag(position);

		cFile bean = mDataList.get(position);
		holder.tv_title.setText(bean.getFileTitle().trim());
		if (CheckFile(bean.getFileID(),bean.getFileType())) {
			holder.iv_download.setBackgroundResource(R.drawable.ic_already_down);
		} else {
			holder.iv_download.setBackgroundResource(R.drawable.ic_download);
		}
		// The finished mark appears once used time reaches the target; for example, useTime 30
		// with timeCounts 30 shows it. INVISIBLE keeps the icon's space in the layout.
		if (bean.getUseTime() >= bean.getTimeCounts()) {
			holder.iv_finished.setVisibility(View.VISIBLE);
		}else {
			holder.iv_finished.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView tv_title;
		public ImageView iv_download;
		public ImageView iv_finished;
	}

	/**
	 * Returns true only when external storage is mounted, the Movies folder there holds a file
	 * named filename plus .mp4 (case ignored), and the DAO confirms fileid. Any exception, such as
	 * an unreadable folder, is printed and yields false.
	 */
	public boolean isDownLoad(String filename, int fileid) {
		boolean isDown = false;
		try {
			String sDStateString = Environment.getExternalStorageState()
					+ "/Movies";
			String newString = filename + ".mp4";
			if (sDStateString.equals("mounted/Movies")) {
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
	
	
	/**
	 * Builds the expected path under the app-specific external files directory: type 1 maps to
	 * Video/video_<id>.mp4 and type 2 to H5/h5_<id>. For example, id 7 with type 1 gives
	 * .../Video/video_7.mp4. Returns whether that path exists; an exception is printed and returns
	 * false.
	 */
	public boolean CheckFile(int fileid,int filetype) {  
		boolean isDown = false;
		try {
		String filename = "";
		if (filetype==1){
			filename = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/Video/video_"+fileid+".mp4";
		}else if (filetype==2){
			filename = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/H5/h5_"+fileid;
		}
		File f = new File(filename);
		if(f.exists())  
		{    
		isDown = true; 
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isDown;  
	}

	public interface Callback {
		public void click(View v);
	}

	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}
}
