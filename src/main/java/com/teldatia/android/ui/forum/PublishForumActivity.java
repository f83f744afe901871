/*
 * Builds a post from the content, title and reward fields, with either picked images or one
 * recorded video. It then uploads the attachments one FileUpload request at a time. refresh keeps
 * the views consistent: the image grid shows only while there is no video, and the record button
 * only while there are neither video nor images. After each successful reply, the returned ArtID
 * is put into params and the next file is sent. Once the queue is empty, the video folder is
 * deleted, the broadcast named by the "refrsh" extra is sent and the screen closes.
 */
package com.teldatia.android.ui.forum;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.dialog.GetPicDialog;
import com.teldatia.android.dialog.IForumListener;
import com.teldatia.android.entity.Config;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖：内容、标签（逗号分隔）、悬赏积分，附图片或一段录制的视频。
 * 经 FileUpload 分段提交到 PUBLISHURL：第一次 ArtID=0 建帖（带第一个文件），其余文件带回复的 ArtID 逐个追加。
 * 成功后发出 "refrsh" 指定的广播刷新对应列表。
 */
public class PublishForumActivity extends BaseFragmentActivity implements View.OnClickListener, IForumListener,
		FileUpload.UploadListener {
	/**
	 * Request codes that onActivityResult uses to tell which screen returned.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int TAKE_VIDEO = 1;
	private static final int PLAY_VIDEO = 2;
	private EditText forum_title, forum_et_context, et_reward;
	private GridView forum_gv_list;
	private View forum_iv_video_play, forum_fv_playVideo;
	private final List<ImageItem> images = new ArrayList<ImageItem>();
	private String videoPath;
	/**
	 * Queue of attachment paths still waiting to upload. send fills it, and each successful reply
	 * takes the next path from its head.
	 */
	private List<String> files;
	/**
	 * One map shared by every request of a single publish; only ArtID is changed between requests.
	 */
	private Map<String, String> params;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// The extra last cell is the add-picture button. For example, 3 images give 4 cells,
			// and position 3 is the button.
			return images.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
			ImageView pic = (ImageView) v.findViewById(R.id.iv_pic);
			View del = v.findViewById(R.id.iv_delet_pic);
			boolean add = position == images.size();
			del.setVisibility(add ? View.GONE : View.VISIBLE);
			// The position is stored as the tag so that onClick knows which image to remove.
			del.setTag(position);
			del.setOnClickListener(PublishForumActivity.this);
			// Cancels any pending load on a recycled view, so that an earlier image cannot land in
			// this cell.
			ImageLoader.getInstance().cancelDisplayTask(pic);
			if (add)
				pic.setImageResource(R.drawable.icon_forum_add_pic);
			else
				ImageLoader.getInstance().displayImage("file://" + images.get(position).imagePath, pic);
			return v;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_publish);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		forum_title = (EditText) findViewById(R.id.forum_title);
		forum_et_context = (EditText) findViewById(R.id.forum_et_context);
		et_reward = (EditText) findViewById(R.id.et_reward);
		forum_gv_list = (GridView) findViewById(R.id.forum_gv_list);
		forum_iv_video_play = findViewById(R.id.forum_iv_video_play);
		forum_fv_playVideo = findViewById(R.id.forum_fv_playVideo);
		for (int id : new int[]{R.id.iv_back, R.id.btn_send, R.id.forum_iv_video_play, R.id.forum_video_play})
			findViewById(id).setOnClickListener(this);
		forum_gv_list.setAdapter(adapter);
		forum_gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the trailing add cell opens the picture dialog; tapping an image cell does
				// nothing.
				if (position == images.size())
					new GetPicDialog(PublishForumActivity.this, PublishForumActivity.this).show();
			}
		});
		refresh();
	}

	/** 图片与视频二选一 */
	private void refresh() {
		adapter.notifyDataSetChanged();
		forum_gv_list.setVisibility(videoPath == null ? View.VISIBLE : View.GONE);
		forum_iv_video_play.setVisibility(videoPath == null && images.isEmpty() ? View.VISIBLE : View.GONE);
		forum_fv_playVideo.setVisibility(videoPath != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void forumClick(int id) {
		if (id == R.id.tv_getpic)
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PICTURE && data != null && data.getData() != null) {
			// The picked content Uri is turned into a file path through the DATA column; the grid
			// and the upload both use that path.
			Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(0);
				images.add(item);
			}
			if (cursor != null)
				cursor.close();
		} else if (requestCode == TAKE_VIDEO && resultCode == TAKE_VIDEO) {
			videoPath = data.getStringExtra("result");
		} else if (requestCode == PLAY_VIDEO && !new File(videoPath).exists()) {
			videoPath = null;
		}
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_delet_pic:
				// The cast to int selects remove(int index) instead of remove(Object).
				images.remove((int) (Integer) v.getTag());
				refresh();
				break;
			case R.id.forum_iv_video_play:
				startActivityForResult(new Intent(this, RecoderViewActivity.class), TAKE_VIDEO);
				break;
			case R.id.forum_video_play:
				startActivityForResult(new Intent(this, ForumMediaActivity.class).putExtra("url", videoPath).putExtra("type", 2), PLAY_VIDEO);
				break;
			case R.id.btn_send:
				send();
				break;
		}
	}

	private void send() {
		String content = forum_et_context.getText().toString().trim();
		if (content.length() == 0) {
			showToast("内容不能为空");
			return;
		}
		String reward = et_reward.getText().toString().trim();
		params = new HashMap<String, String>();
		// Each value from getPublishedProblem is stored in its string form. An empty reward field
		// is sent as 0.
		for (Map.Entry<String, Object> e : NetAccessor.getPublishedProblem(0, DefaultShared.getStringValue(this, "UserName", ""),
				DefaultShared.getIntValue(this, "UserId", 404), content,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), reward.length() == 0 ? 0 : Integer.parseInt(reward),
				0, DefaultShared.getStringValue(this, "Area", ""), 0, 0, 0, 0, 0, forum_title.getText().toString().trim(), "",
				DefaultShared.getStringValue(this, "FirstloginImage", ""), 0).entrySet())
			params.put(e.getKey(), String.valueOf(e.getValue()));
		files = new ArrayList<String>();
		// The video is queued ahead of the images, so it travels with the first request.
		if (videoPath != null)
			files.add(videoPath);
		for (ImageItem item : images)
			files.add(item.imagePath);
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this, false);
			mLoadingDialog.setMessage("发布中...");
		}
		mLoadingDialog.show();
		// With no attachments, an empty path is passed, so the post is still sent in exactly one
		// request.
		upload(files.isEmpty() ? "" : files.remove(0));
	}

	private void upload(String file) {
		new FileUpload(this, file, DefaultShared.getStringValue(this, "WebAPIURL", "") + Config.PUBLISHURL, params, this).execute();
	}

	@Override
	public void onUploadEnd(boolean success, String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Any reply without Succ "1", or one that is not JSON, falls through to closing the
			// dialog and the failure toast.
			if ("1".equals(json.optString("Succ"))) {
				if (!files.isEmpty()) {
					// The ArtID from the reply links the next attachment to the same post.
					params.put("ArtID", json.getString("ArtID"));
					upload(files.remove(0));
					return;
				}
				mLoadingDialog.dismiss();
				// The recording is kept only until it has been uploaded.
				if (videoPath != null)
					FileUtils.deleteVideoDir();
				showToast("发布成功");
				sendBroadcast(new Intent(getIntent().getStringExtra("refrsh")));
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLoadingDialog.dismiss();
		showToast("发布失败");
	}
}
