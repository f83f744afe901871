/*
 * A course-center screen with three tabs, each fetching course data for the stored user code and
 * showing one course's items in brandStoryListView. onCreate sets up the image loader, binds the
 * views through init and loads the brand-story tab first. A tab tap starts that tab's query task
 * and sets the chosen tab's text to 16 and the other two to 12. The other click ids open another
 * activity and finish this one. The three query tasks share one progressDialog field, creating it
 * on first use. DownLoadImage fetches a bitmap from a URL in the background and puts it into a
 * given ImageView.
 */
package com.teldatia.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.android.R;
import com.teldatia.android.adapter.ClassCenterOfMyAdapter;
import com.teldatia.android.entity.BrandStoryEntity;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.URL;

@SuppressLint("ResourceAsColor")
public class ClassCenterActivity extends Activity implements View.OnClickListener {
	private ListView brandStoryListView, newMenListView ,bestMenListView;
	Bitmap img = null;
	/**
	 * Set to false and stored under "isReadXinyue" when the second entry is opened.
	 */
	private boolean isReadXinyue = true;
	private TextView brandStory, newMen, bestMen, back;
	private LinearLayout other , best;
	private ViewGroup vg;
	Context context;
	private RelativeLayout bs;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	public LoadingDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_center_layout);
		context = this;
		ActivityCollector.addActivity(this);
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		init();
		new QueryTask().execute();
	}

	/**
	 * Binds the views and sets the starting state: the brand-story tab is selected at size 16, the
	 * "other" block is shown and the "bestmen" block is hidden.
	 */
	public void init() {

		brandStoryListView = (ListView) findViewById(R.id.brandStoryListView);
		newMenListView = (ListView) findViewById(R.id.newmenListView);
		bestMenListView = (ListView) findViewById(R.id.bestMenListView);
		
		brandStory = (TextView) findViewById(R.id.brandSt);
		newMen = (TextView) findViewById(R.id.newMen);
		bestMen = (TextView) findViewById(R.id.bestMen);
		back = (TextView) findViewById(R.id.header_left);
		

		other = (LinearLayout) findViewById(R.id.other);
		best = (LinearLayout) findViewById(R.id.bestmen);
		brandStory.setTextSize(16);
		brandStory.setOnClickListener(this);
		newMen.setOnClickListener(this);
		bestMen.setOnClickListener(this);
		back.setOnClickListener(this);
		best.setVisibility(View.GONE);
		other.setVisibility(View.VISIBLE);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		// Tab ids reload the list in place and resize the tab labels, while entry ids start
		// another screen and finish this one so it is not kept on the back stack.
		switch (v.getId()) {
		case R.id.header_left:
			IntentUtil.startActivity(this, MainActivity.class);
			this.finish();
			break;
		case R.id.bestfirst:
			IntentUtil.startActivity(this, bestMenActivity.class);
			this.finish();
			break;
		case R.id.bestsecond:
			IntentUtil.startActivity(this, peizhiBestMenActivity.class);
			this.finish();
			break;
		case R.id.first:
			IntentUtil.startActivity(this, HistoryPlayerActivity.class);
			this.finish();
			break;
		case R.id.second:
			IntentUtil.startActivity(this, XinyueActivity.class);
			// The flag is stored before finish so it is saved while the activity still runs.
			isReadXinyue = false;
			DefaultShared.putBooleanValue(context,"isReadXinyue",isReadXinyue);
			this.finish();
			break;
		case R.id.third:
			IntentUtil.startActivity(this, CarSafeActivity.class);
			this.finish();
			break;
		case R.id.newMen:
			// The list is not cleared while the task runs, so the old items stay on screen until
			// its onPostExecute replaces the adapter.
			new QueryTasknewMen().execute();
			brandStory.setTextSize(12);
			bestMen.setTextSize(12);
			newMen.setTextSize(16);
			break;
		case R.id.brandSt:
			new QueryTask().execute();
			brandStory.setTextSize(16);
			newMen.setTextSize(12);
			bestMen.setTextSize(12);
			break;
		case R.id.bestMen:
			newMen.setTextSize(12);
			brandStory.setTextSize(12);
			bestMen.setTextSize(16);
			new QueryTaskBestMen().execute();
			break;
		case R.id.newfirst:
			IntentUtil.startActivity(this, newMenActivity.class);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Downloads one image from the first URL passed to execute and sets it on the ImageView given
	 * to the constructor.
	 */
	public class DownLoadImage extends AsyncTask<String, Void, Bitmap> {
		ImageView imageView = null;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only urls[0] is read; any further URLs passed in are ignored.
			String url = urls[0];
			Bitmap tmpBitmap = null;

			InputStream in = null;
			try {
				// 下载网络资源为InputStream对象
				in = new URL(url).openStream();
				// 将in中的数据解码成位图
				tmpBitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally so it is released whether decoding worked or
				// not; a failure on close is only logged.
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return tmpBitmap;
		
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}
	}
	
	/**
	 * Loads the brand-story tab: the first course of the brandStory response becomes the list's
	 * adapter.
	 */
	private class QueryTask extends AsyncTask<Void, Void, BrandStoryEntity> {
		
		@Override
		protected void onPreExecute() {
			// The dialog is shared by all three tasks, so it is created once and its message reset
			// on each load.
			if(!isFinishing()){
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(context);
				}
				progressDialog.setMessage("加载中...");
				progressDialog.show();
			}
		}
		
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			BrandStoryEntity brandStoryEntity = NetAccessor.brandStory(context,DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStoryEntity;
		}
		
		@Override
		protected void onPostExecute(BrandStoryEntity brandStoryEntity) {
			// A null entity means the request failed and gets the network toast; a non-null one
			// with no first course throws and gets the load-failed toast.
			if(brandStoryEntity != null)
			{
			try {
				brandStoryEntity.getCourse().get(0).getItem();
				brandStoryListView.setAdapter(new ClassCenterOfMyAdapter(context, brandStoryEntity.getCourse().get(0)
						.getItem()));
			} catch (Exception e) {
				Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			}else{
				Toast.makeText(context, "请检查网络",Toast.LENGTH_LONG).show();
			}
			// The dialog is closed on every path; dismiss is wrapped so an exception thrown while
			// closing does not escape onPostExecute.
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Loads the third tab from the bestMen request, showing the items of course index 2 in the
	 * same brandStoryListView.
	 */
	private class QueryTaskBestMen extends AsyncTask<Void, Void, BrandStoryEntity> {
		
		@Override
		protected void onPreExecute() {
			if(!isFinishing()){
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(context);
				}
				progressDialog.setMessage("加载中...");
				progressDialog.show();
			}
		}
		
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			BrandStoryEntity brandStoryEntity = NetAccessor.bestMen(context,DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStoryEntity;
		}
		
		@Override
		protected void onPostExecute(BrandStoryEntity brandStoryEntity) {
			if(brandStoryEntity != null)
			{
			try {
				// A response with fewer than three courses throws here and ends in the network
				// toast.
				brandStoryListView.setAdapter(new ClassCenterOfMyAdapter(context, brandStoryEntity.getCourse().get(2)
						.getItem()));
			} catch (Exception e) {
				Toast.makeText(context, "请检查网络",Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			}else{
				Toast.makeText(context, "请检查网络",Toast.LENGTH_LONG).show();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Loads the second tab from the newMen request, showing the items of course index 1 in
	 * brandStoryListView.
	 */
	private class QueryTasknewMen extends AsyncTask<Void, Void, BrandStoryEntity> {
		
		@Override
		protected void onPreExecute() {
			if(!isFinishing()){
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(context);
				}
				progressDialog.setMessage("加载中...");
				progressDialog.show();
			}
		}
		
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			BrandStoryEntity brandStoryEntity = NetAccessor.newMen(context,DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStoryEntity;
		}
		
		@Override
		protected void onPostExecute(BrandStoryEntity brandStoryEntity) {
			if(brandStoryEntity != null)
			{
			try {
				// A response with fewer than two courses throws here and ends in the network
				// toast; in every case the dialog is then closed below.
				brandStoryListView.setAdapter(new ClassCenterOfMyAdapter(context, brandStoryEntity.getCourse().get(1)
						.getItem()));
			} catch (Exception e) {
				Toast.makeText(context, "请检查网络",Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			}else{
				Toast.makeText(context, "请检查网络",Toast.LENGTH_LONG).show();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
