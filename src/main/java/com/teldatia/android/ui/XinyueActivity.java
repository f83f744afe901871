/*
 * Shows one page image at a time from the second item of the first course in the brand-story
 * response, lets the user swipe between pages, and on Done posts study progress and opens the
 * brand-story screen. onCreate restores the saved page position when a previous load stored
 * "isRead" as false, then runs QueryTask. Each swipe changes num and runs QueryTask again, which
 * refetches the whole response, shows page num, saves the position and fills courseItem and
 * courseJd. Done copies num into courseItem and sends courseJd through CourseJdTask.
 */
package com.teldatia.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.BrandStoryEntity;
import com.teldatia.android.entity.CourseJd;
import com.teldatia.android.entity.Items;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.GestureListener;
import com.teldatia.android.util.IntentUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XinyueActivity extends Activity implements
		View.OnClickListener {

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ImageView xinyueImage;
	private TextView imageNum;
	/**
	 * Moves in step with num on every swipe and is saved under "xinyueTextNum", but it is never
	 * displayed.
	 */
	private int nowImageNum = 1;
	private TextView Done;
	/**
	 * Page number counted from 1. QueryTask reads file num - 1, so page 1 is list index 0.
	 */
	private int num = 0;
	/**
	 * Set from the file count on each successful load. It stays 0 before the first load, so left
	 * swipes cannot advance until a load has finished.
	 */
	private int pageCount = 0;
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	/**
	 * Saved under "isRead" after each load. Once it is false, later launches restore the stored
	 * page numbers in onCreate.
	 */
	private boolean isRead = true;
	Items courseItem = new Items();
	List<Items> listItems = new ArrayList<Items>();
	Context context;
	CourseJd courseJd = new CourseJd();
	boolean isXinyue = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinyuefuwu);
		context = this;
		ActivityCollector.addActivity(this);

		// 使用ImageLoaderConfiguration实例初始化ImageLoader
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, and init runs on every onCreate.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);
		xinyueImage = (ImageView) findViewById(R.id.xinyueImage);
		imageNum = (TextView) findViewById(R.id.ImageNum);
		Done = (TextView) findViewById(R.id.Done);
		Done.setOnClickListener(this);
		xinyueImage.setLongClickable(true);
		xinyueImage.setOnTouchListener(new MyGestureListener(this));

		// "isRead" defaults to true, so on a first run nothing is restored and num stays 0 until
		// QueryTask applies the server's use time.
		boolean flag = DefaultShared.getBooleanValue(context, "isRead", true);
		if (!flag) {
			num = DefaultShared.getIntValue(context, "xinyueImageNum", 404);
			nowImageNum = DefaultShared
					.getIntValue(context, "xinyueTextNum", 404);
		}
		new QueryTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Done:
			// The reported use time is the current page number, so Done on page 3 of 10 sends 3.
			int courseUseTime = num;
			courseItem.setUseTime(courseUseTime);
			// courseItem is one shared instance, so repeated taps on Done do not add it to the
			// list again.
			if (!listItems.contains(courseItem)) {
				listItems.add(courseItem);
			}
			courseJd.setItems(listItems);
			courseJd.setCourseType(1);
			new CourseJdTask().execute();
			// CourseJdTask runs in the background, and the next screen opens without waiting for
			// its response.
			IntentUtil.startActivity(XinyueActivity.this, brandStoryActivity.class);
			break;
		default:
			break;
		}
	}

	private class QueryTask extends AsyncTask<Void, Void, BrandStoryEntity> {
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			BrandStoryEntity brandStory = NetAccessor.brandStory(context,
					DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStory;
		}

		@Override
		protected void onPostExecute(BrandStoryEntity brandStory) {
			// An exception anywhere in this chain is caught and printed, for example a null
			// response, short lists or num outside the file list. Every step after the failing one
			// is then skipped.
			try {
				int size = brandStory.getCourse().get(0).getItem().get(1)
						.getCFile().size();
				pageCount = size;
				int xinyueUseTime = brandStory.getCourse().get(0).getItem().get(1).getUseTime();
				// isXinyue is true only until the first successful load. So the server's use time
				// sets num once when no page is saved, and later swipes keep the local num.
				if(isXinyue && DefaultShared.getBooleanValue(context, "isRead", true)){
					num = xinyueUseTime;
				}
				// Label such as "3 of 10" for num 3 and ten files.
				imageNum.setText(num + " of " + size + "");
				String imagePath = brandStory.getCourse().get(0).getItem()
						.get(1).getCFile().get(num - 1).getFilePath();
				mImageLoader.displayImage(imagePath, xinyueImage, mOptions);

				isRead = false;
				DefaultShared.putIntValue(context, "xinyueImageNum", num);
				DefaultShared.putIntValue(context, "xinyueTextNum",
						nowImageNum);
				DefaultShared.putIntValue(context, "xinyueSize", size);
				DefaultShared.putBooleanValue(context, "isRead", isRead);
				int courseID = brandStory.getCourse().get(0).getCourseId();
				int courseItemID = brandStory.getCourse().get(0).getItem()
						.get(1).getItemID();
				int FileID = brandStory.getCourse().get(0).getItem().get(1)
						.getCFile().get(num - 1).getFileID();
				// The file ID is the page currently shown, so Done reports the last displayed
				// page.
				courseItem.setFileId(FileID);
				courseJd.setCourseId(courseID);
				courseJd.setUserCode(DefaultShared.getStringValue(context,
						"UserCode", ""));
				courseJd.setCourseItemId(courseItemID);
				isXinyue=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class CourseJdTask extends
			AsyncTask<Void, Void, BrandStoryEntity> {
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			Gson gson = new Gson();
			// Serialized when the task runs, so the JSON carries the IDs from the latest QueryTask
			// and the items list built by Done.
			String result = gson.toJson(courseJd);
			BrandStoryEntity courseJd = NetAccessor.StudyJDPost(context, result);
			return courseJd;
		}

		@Override
		protected void onPostExecute(BrandStoryEntity courseJd) {
		}
	}

	/**
	 * Downloads a URL on a background thread and decodes it to a Bitmap, closing the stream in
	 * finally. Any failure returns null, which onPostExecute passes on to the ImageView.
	 */
	public class DownLoadImage extends AsyncTask<String, Void, Bitmap> {

		ImageView imageView = null;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap tmpBitmap = null;
			try {
				InputStream is = new URL(url).openStream();
				try {
					tmpBitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return tmpBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}
	}

	private class MyGestureListener extends GestureListener {
		public MyGestureListener(Context context) {
			super(context);
		}

		public boolean left() {
			// At the last page only the base handling runs. Otherwise both counters move forward
			// and the page is reloaded.
			if (num >= pageCount) {
				return super.left();
			}
			num += 1;
			nowImageNum += 1;
			new QueryTask().execute();
			Log.e("test", "向左滑");
			return super.left();
		}

		public boolean right() {
			// At page 1 or below only the base handling runs. Otherwise both counters move back
			// and the page is reloaded.
			if (num <= 1) {
				return super.right();
			}
			num -= 1;
			nowImageNum -= 1;
			new QueryTask().execute();
			Log.e("test", "向右滑");
			return super.right();
		}
	}
}
