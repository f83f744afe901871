/*
 * Collects a feedback text, a contact mobile number and at most one gallery image cropped to a
 * square, and posts them to the server. Tapping the add-picture view starts a pick whose temp file
 * path survives activity recreation through the saved instance state. onActivityResult decodes
 * that file, records it in mImageIds and mImageMap, and initPicView rebuilds the thumbnail row.
 * Submitting runs checkInput, shows the loading dialog, and then calls submit, which
 * base64-encodes the images and posts them. The network callback sends a message through
 * sendUiMessage, whose code handleUiMessage switches on to dismiss the dialog and close the screen
 * when the JSON field Res is "1".
 */
package com.teldatia.android.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.SdcardConfig;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.SDCardUtil;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  意见反馈页面
 */
public class personalFeedBackActivity extends BaseFragmentActivity {

	private static String TAG = personalFeedBackActivity.class.getSimpleName();
	/**
	 * Message codes set in the request callback and switched on in handleUiMessage; a failure
	 * message carries fixed toast text, and a success message carries the raw response body.
	 */
	private static final int MSG_UI_COMPLAIN_FAILED = 1;
	private static final int MSG_UI_COMPLAIN_SUCCESS = 2;
	/**
	 * Request code checked in onActivityResult to recognise the result of the image pick.
	 */
	private static final int REQUEST_CODE_PIC = 1005;
	private LinearLayout view;
	private TextView btn_send;
	private TextView iv_back;
	private EditText feedback_content;
	private EditText feedback_phone;
	private LinearLayout feedback_ll_pic;
	private ImageView feedback_add_pic;
	private Button feedback_submit;
	private Gson gson = new Gson();
	private Context mContext;
	/**
	 * Absolute paths of attached images, in display order; the list index of each path becomes the
	 * id of its delete button in initPicView.
	 */
	private ArrayList<String> mImageIds;
	/**
	 * Keyed by the same paths as mImageIds; entries are added and removed together with the list
	 * so both stay in step.
	 */
	private HashMap<String, Bitmap> mImageMap;	// 缓存图片
	private File mSdcardTempFile; // 选择图片后临时文件
	private LayoutInflater mLayoutInflater;
	private TextView tv_title;
	private TextView tv_back;
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending temp file path written by onSaveInstanceState, so a pick result
		// that arrives after the activity is recreated can still be read from the same file.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			mSdcardTempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.personal_feedback_problem);
		StringUtil.applyKitKatTranslucency(this);
		mContext = this;
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Set only once a pick has started; onCreate reads the same key back.
		if (mSdcardTempFile != null) {
			outState.putString("tempFile", mSdcardTempFile.getPath());
		}
	}

	/**
	 * UI initialize
	 */
	private void initView() {

		iv_back = (TextView)findViewById(R.id.iv_back);

		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("");
		// The header's right-hand text view is a second submit control; onClick handles its id
		// exactly like feedback_btn_submit.
		btn_send = (TextView)findViewById(R.id.tv_qiandao);
		btn_send.setOnClickListener(this);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("发表");
		// tv_back is bound to the same view as iv_back, so the back control shows this label and
		// also closes the screen.
		tv_back = (TextView)findViewById(R.id.iv_back);
		tv_back.setText("设置");

		feedback_content = (EditText)findViewById(R.id.feedback_et_content);
		feedback_phone = (EditText)findViewById(R.id.feedback_et_phone);
		feedback_ll_pic = (LinearLayout)findViewById(R.id.feedback_ll_pic);
		feedback_add_pic = (ImageView)findViewById(R.id.feedback_iv_add_pic);
		feedback_submit = (Button)findViewById(R.id.feedback_btn_submit);
		feedback_add_pic.setOnClickListener(this);
		feedback_submit.setOnClickListener(this);
		iv_back.setOnClickListener(this);


		feedback_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence temp, int arg1, int arg2,
					int arg3) {

				// This only warns and does not trim the text; checkInput is what rejects content
				// over 200 characters at submit time.
				if (temp.length() > 200) {

					showToast("你的输入已经超过200个字");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});


		mLayoutInflater = LayoutInflater.from(this);
		// Both collections are created only while still null, so any attachments already held are
		// kept.
		if (mImageIds == null) {
			mImageIds = new ArrayList<String>();
		}
		if (mImageMap == null) {
			// The capacity is only a hint; the one-image limit is enforced in onClick.
			mImageMap = new HashMap<String, Bitmap>(3);
		}
	}

	/**
	 * 检查输入
	 */
	private boolean checkInput() {
		// Checks run in a fixed order and stop at the first failure, each with its own toast:
		// empty content, empty phone, a phone that fails StringUtil.isMobileNO, then content
		// longer than 200. For example, 201 characters with a valid number fails only at the last
		// check.
		String content = feedback_content.getText().toString();
		String phone = feedback_phone.getText().toString();
		
		if (StringUtil.isEmpty(content)) {
			showToast("请先填写内容！");
			return false;
		}

		if (StringUtil.isEmpty(phone)) {
			showToast("手机号码不能为空！");
			return false;
		}
		if(!StringUtil.isMobileNO(phone)){

			showToast("请输入正确的手机号码！");
			return false;
		}
		if(content.length() > 200){

			showToast("你的输入已经超过200个字符");
			return false;
		}
		return true;
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.feedback_btn_submit:
			case R.id.tv_qiandao:
				// 检查输入
				if (!checkInput()) {
					return;
				} else {
					// The dialog is created once and reused; handleUiMessage dismisses it for both
					// success and failure.
					if (mLoadingDialog == null) {
						mLoadingDialog = new LoadingDialog(this);
	                }

					mLoadingDialog.setMessage("提交中...");
					mLoadingDialog.show();
					submit();
				}
				break;
			// 添加图片
			case R.id.feedback_iv_add_pic:
				// 如果sd卡不存在
				if (!SDCardUtil.hasSDCard()) {
					showToast("手机没有sd卡，请您先检查一下");
				}  else if(mImageIds.size() >= 1) {
					showToast("最多只能添加一张图片");
				}  else {
					// The temp name is SdcardConfig.PHOTO_FOLDER plus the current thread CPU time
					// in milliseconds. It is passed as EXTRA_OUTPUT, and onActivityResult decodes
					// the image back from this same path.
					mSdcardTempFile = new File(SdcardConfig.PHOTO_FOLDER + SystemClock.currentThreadTimeMillis() + ".jpg");
					Intent intent = new Intent(Intent.ACTION_PICK);
	                intent.setDataAndType(
	                		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                		"image/*");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mSdcardTempFile));
					// The crop extras ask for a 1:1 crop of 300 dp per side, converted to pixels
					// by ScreenUtil.dip2px.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", ScreenUtil.dip2px(mContext, 300));
					intent.putExtra("outputY", ScreenUtil.dip2px(mContext, 300));
					super.startAnimationActivityForResult(intent, REQUEST_CODE_PIC);
				}
				break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so the attachment list stays unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_PIC:
					// This relies on mSdcardTempFile still being set, which onCreate restores
					// after recreation.
					Bitmap bmp = BitmapFactory.decodeFile(mSdcardTempFile.getAbsolutePath());
					mImageIds.add(mSdcardTempFile.getAbsolutePath());
					mImageMap.put(mSdcardTempFile.getAbsolutePath(), bmp);
					initPicView();
					break;
			}
		}
	}

	private void initPicView() {
		// The whole row is rebuilt on each call, so the index ids given to the delete buttons
		// always match current list positions.
		feedback_ll_pic.removeAllViews();
		for (int i = 0; i < mImageIds.size(); i++) {
			// The add button hides while any image exists and is shown again below once the list
			// is empty.
			if (mImageIds.size() > 0) {
				feedback_add_pic.setVisibility(View.GONE);
			}
			View view = mLayoutInflater.inflate(R.layout.layout_report_image, null);
			ImageView ivPic = (ImageView)view.findViewById(R.id.iv_image);
			ImageView iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
			// The delete view's id is overwritten with its list index; DeleteImageClickListener
			// reads it back as the position to remove.
			iv_delete.setId(i);
			iv_delete.setOnClickListener(new DeleteImageClickListener());
			ivPic.setImageBitmap(mImageMap.get(mImageIds.get(i)));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ScreenUtil.dip2px(mContext, 60), ScreenUtil.dip2px(mContext, 60));
			lp.rightMargin = ScreenUtil.dip2px(mContext, 10);
			feedback_ll_pic.addView(view, lp);
		}
		if (mImageIds.size() == 0) {
			feedback_add_pic.setVisibility(View.VISIBLE);
		}
	}


	public class DeleteImageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Looks up the path at that index to drop the map entry first, then removes the list
			// entry and redraws, which renumbers the remaining delete ids.
			int position = v.getId();
			String imageId = mImageIds.get(position);
			mImageMap.remove(imageId);
			mImageIds.remove(position);
			initPicView();
		}
	}



	/**
	 * 提交投诉
	 */
	private void submit() {

		String Content = feedback_content.getText().toString();
		String phone = feedback_phone.getText().toString();
		// The user code comes from the UserCode preference. Several images would be joined with
		// commas and no trailing comma, giving "A,B" for two, but the add limit keeps this to one.
		String username = DefaultShared.getStringValue(this,"UserCode", "");
		String ImgBase64 = "";
		if (mImageIds.size() > 0) {
			Bitmap bitmap;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mImageIds.size(); i++) {
				bitmap = mImageMap.get(mImageIds.get(i));
				if (i == mImageIds.size() - 1) {
					sb.append(SDCardUtil.bitmapToBase64(bitmap));
				} else {
					sb.append(SDCardUtil.bitmapToBase64(bitmap)).append(",");
				}
			}
			ImgBase64 = sb.toString();
		}

		// 执行投诉请求
		AsyncHttpTask.post(DefaultShared.getStringValue(mContext, "WebAPIURL", "") + Config.SUBMITFEEDBACCK,
				NetAccessor.getSubmitFeedBackParm(username, Content, ImgBase64, phone),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_COMPLAIN_FAILED;
							msg.obj = "失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_COMPLAIN_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		
		switch (msg.what) {
		// 提交投诉成功
		case MSG_UI_COMPLAIN_SUCCESS:
			// The dialog is dismissed before parsing, so it also closes when the body is not valid
			// JSON.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String Res = json.getString("Res");
				// Only Res equal to "1" shows the thanks toast and closes the screen; getString
				// throws JSONException when Res is missing, which the catch turns into a failure
				// toast.
				if (Res.equals("1")) {
					showToast("感谢您的支持，我们会尽快回复您！");
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("失败");
			}
			break;
		// 提交投诉失败
		case MSG_UI_COMPLAIN_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// Here msg.obj is the fixed failure text set in onFinish.
			showToast(msg.obj.toString());
			break;
		}
	}
}
