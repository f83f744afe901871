/*
 * Renders course rows from a Course list, showing the image, name, date, a time-progress bar,
 * reward points and like and view counts, and lets the user like a course once. Like state and
 * counts live in a map supplied by the caller and shared with it, keyed by course id plus a
 * one-letter suffix. getView stores 0 for any missing key so that later reads can unbox safely.
 * Tapping the like count of an unliked course increments the count in the map, marks the course as
 * liked and redraws the list. It then sets a static flag on ChangeMainActivity and sends the like
 * request through PriaseCourse, which reads the courseId field set just before the call.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Course;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 课程中心列表Adapter
 */
public class ClassCenterAdapter extends BaseAdapter {
	private List<Course> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Id of the course most recently liked. The click handler writes it immediately before calling
	 * PriaseCourse, which reads it instead of taking a parameter.
	 */
	private int courseId;
	// 键为课程Id加后缀: "p" 是否已点赞, "g" 点赞数, "c" 查看数
	Map<String, Integer> map;

	public ClassCenterAdapter(Context context, List<Course> list,
			Map<String, Integer> Gmap) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// Initializes the shared ImageLoader singleton with a default configuration built from
		// this context before any displayImage call in getView.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);
		mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
		// Gmap is kept by reference, so counts changed here are visible to the caller, and changes
		// the caller makes are visible here.
		map = Gmap;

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
			convertView = mLayoutInflater
					.inflate(R.layout.class_center_layout, null);
			holder.firstImage = (ImageView) convertView
					.findViewById(R.id.firstImage);
			holder.Title = (TextView) convertView.findViewById(R.id.firstText);
			holder.firstChapterJD = (TextView) convertView
					.findViewById(R.id.firstJD);
			holder.firstChapterJD_pb_progressbar = (ProgressBar) convertView
					.findViewById(R.id.firstJD_pb_progressbar);
			holder.zan = (TextView) convertView.findViewById(R.id.zan);
			holder.kan = (TextView) convertView.findViewById(R.id.kan);
			holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
			holder.reward_points = (TextView) convertView
					.findViewById(R.id.reward_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Course bean = mDataList.get(position);
		mImageLoader.displayImage(bean.getImagePath(), holder.firstImage,
				mOptions);
		holder.Title.setText(bean.getCourseName());
		// Keeps only the first 10 characters of the add time. A value shorter than 10 characters
		// makes substring throw StringIndexOutOfBoundsException.
		String addtime = bean.getAddtime().substring(0, 10);
		holder.addtime.setText(addtime);
		// Shows used time over total time; for example, 3 of 10 gives "3/10". The bar uses the
		// same two numbers as its progress and max.
		holder.firstChapterJD.setText(bean.getUseTime() + "/"
				+ bean.getTimeCounts());
		holder.firstChapterJD_pb_progressbar.setMax(bean.getTimeCounts());
		holder.firstChapterJD_pb_progressbar.setProgress(bean.getUseTime());
		holder.reward_points.setText("" + bean.getMark());

		// Seeding "p" with 0 keeps the comparisons below and in the click handler from unboxing
		// null. 0 means not liked and 1 means liked; any other value leaves whatever icon a
		// recycled view already had.
		if (map.get(bean.getCourseId() + "p") == null) {
			map.put(bean.getCourseId() + "p", 0);
		}
		if (map.get(bean.getCourseId() + "p") == 0) {

			Drawable leftDrawable = mContext.getResources().getDrawable(
					R.drawable.zan);
			// setCompoundDrawables draws with the bounds already set on the drawable, so the
			// bounds are set to its minimum size first.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			holder.zan.setCompoundDrawables(leftDrawable, null, null, null);

		} else if (map.get(bean.getCourseId() + "p") == 1) {
			Drawable leftDrawable = mContext.getResources().getDrawable(
					R.drawable.zanred);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			holder.zan.setCompoundDrawables(leftDrawable, null, null, null);
		}

		String zannum;
		String kannum;
		// A missing count is stored as 0 and shown as "0", so the increment in the click handler
		// can always unbox it.
		if (map.get(bean.getCourseId() + "g") == null) {
			map.put(bean.getCourseId() + "g", 0);
			zannum = "0";
		} else {
			zannum = "" + String.valueOf(map.get(bean.getCourseId() + "g"));
		}
		if (map.get(bean.getCourseId() + "c") == null) {
			map.put(bean.getCourseId() + "c", 0);
			kannum = "0";
		} else {
			kannum = "" + String.valueOf(map.get(bean.getCourseId() + "c"));
		}

		holder.zan.setText(zannum);
		holder.kan.setText(kannum);

		// A new listener is attached on each bind and captures this row's bean, so a recycled view
		// always acts on the course it currently shows.
		holder.zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an unliked course reacts. For example, "g" goes from 4 to 5 and "p" from 0
				// to 1; after that, further taps do nothing.
				if (map.get(bean.getCourseId() + "p") == 0) {
					map.put(bean.getCourseId() + "g",
							map.get(bean.getCourseId() + "g") + 1);
					map.put(bean.getCourseId() + "p", 1);
					// notifyDataSetChanged only schedules a redraw, so the text and icon of the
					// tapped view are also updated directly to show the change at once.
					notifyDataSetChanged();
					TextView t = (TextView) v;
					t.setText(map.get(bean.getCourseId() + "g") + "");

					Drawable leftDrawable = mContext.getResources()
							.getDrawable(R.drawable.zanred);
					leftDrawable.setBounds(0, 0,
							leftDrawable.getMinimumWidth(),
							leftDrawable.getMinimumHeight());
					t.setCompoundDrawables(leftDrawable, null, null, null);
					courseId = bean.getCourseId();
					ChangeMainActivity.if_class_center_goodnum_change = true;
					PriaseCourse();

				}
			}
		});

		return convertView;
	}

	/**
	 * Sends the like request as a GET to the base URL stored under WebAPIURL plus
	 * Config.GOODORVIEWCOURSE. It sends flag 2, the stored user code and the stored version, which
	 * defaults to "3.6". It relies on courseId having been set first.
	 */
	private void PriaseCourse() {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("CourseId", courseId);
		params.put("usercode",
				DefaultShared.getStringValue(mContext, "UserCode", ""));
		params.put("flag", 2);
		params.put("version",
				DefaultShared.getStringValue(mContext, "VersionName", "3.6"));
		params.put("device", "android");

		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL",
				"") + Config.GOODORVIEWCOURSE, params, null, false, false, true);
	}

	public class ViewHolder {
		public ImageView firstImage;
		public TextView Title;
		public TextView firstChapterJD;
		public ProgressBar firstChapterJD_pb_progressbar;
		public TextView zan;
		public TextView kan;
		public TextView addtime;
		public TextView reward_points; // 悬赏学习币数
	}
}
