/*
 * Shows a personal center screen: the signed-in user's name, store, post, avatar and available
 * points, plus links to the other screens. It also lets the user replace the avatar by picking or
 * shooting a photo, cropping it and uploading it. onCreate binds the views first, then fills them
 * from saved preferences, then builds the share data and the share template in that order, then
 * requests the point balance. Replies from the network callbacks are posted as messages and
 * handled on the UI thread in handleUiMessage. A broadcast receiver keeps the notice icon in step
 * with new or read messages until onDestroy unregisters it.
 */
package com.teldatia.android.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrito.youtui_template.YtTemplate;
import cn.pelrito.ytcore.YtCore;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;
import cn.pelrito.ytcore.util.HttpUtils;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.dialog.SelectPhotoDialog;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Jifen;
import com.teldatia.android.entity.Login;
import com.teldatia.android.entity.SdcardConfig;
import com.teldatia.android.entity.UserInfo;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.ui.home.MainJiFenShopActivity;
import com.teldatia.android.ui.home.banner.PostIngWeekRankActivity;
import com.teldatia.android.ui.mine.GrpIntegralDetailActivity;
import com.teldatia.android.ui.mine.personalNoticeActivity;
import com.teldatia.android.ui.study.StudyPracticeMyCollectActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.ImageUtil;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.SDCardUtil;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class personalCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Image address placed into the share data by initShareData.
	 */
	private static final String IMAGEURL = "http://static.example/ELNSWF/app/log.png";
	/**
	 * Self reference set in initUI; initShareData and the upload code use it as the Context, so
	 * they must run after initUI.
	 */
	private personalCenterActivity content;

	private RelativeLayout mine_rl_my_collect, mine_rl_my_fourm,
			mine_rl_feedback, mine_rl_jifen, mine_rl_jifen_guize,
			mine_rl_collect, mine_rl_recommend, mine_rl_share, mine_rl_notice;
	private RoundImageView headImage;
	private ImageView news_notice;
	private LinearLayout mine_ll_experience, mine_ll_question, mine_topbg;

	private TextView tv_qiandao, tv_title, iv_back, mine_name, mine_jifen,
			mine_today_rank, mine_jifen_store, mine_storeCode, mine_postName,
			mine_storeName;

	/** 拍照 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 1002;
	/** 本地相册 */
	private static final int REQUEST_CODE_PIC = 1001;
	/**
	 * Request code for the crop step; both the gallery and camera paths end here, and its result
	 * is read back from mSdcardTempFile.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO_CROP = 1003;
	/** 自定义Dialog类 */
	private SelectPhotoDialog mSelectPhotoDialog;
	/** Sd卡的头像路径 */
	private File mSdcardTempFile;

	/**
	 * Cropped avatar decoded in onActivityResult and encoded by updateHead for upload.
	 */
	private Bitmap mCurBitmap;
	/** 加载头像 */
	private ImageLoader mImageLoader;
	/** 头像显示选项 */
	private DisplayImageOptions mOptions;
	/**
	 * Failure code shared by the avatar upload and the points request; msg.obj carries the toast
	 * text.
	 */
	private static final int MSG_UI_REQUEST_FAILED = 1004;
	/**
	 * Avatar upload success; msg.obj is the raw JSON reply.
	 */
	private static final int MSG_UI_REQUEST_SUCCESS = 1005;
	/**
	 * Points request success; msg.obj is the raw JSON reply.
	 */
	private static final int MSG_UI_JIFEN_SUCCESS = 1006;
	private PerBroadcastReceiver mReceiver;

	private ShareData shareData;
	private YtTemplate template;
	/**
	 * Passed to the share template both when it is built and on each show.
	 */
	private boolean usePointSys = true;
	/**
	 * Initialized true and not changed in this class, so onPreShare keeps the share popup open.
	 */
	private boolean isShowSharePop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the temp avatar path saved in onSaveInstanceState, so a crop result that
		// arrives after the activity is recreated still finds its output file.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			mSdcardTempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.personal_center);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		YtCore.init(this);
		// initUI must come before initDate, which writes into the views it looks up.
		initUI();
		initDate();
		// Share data must exist before initTemplate hands it to the template.
		initShareData();
		initTemplate();
		// Its loading dialog stays open until handleUiMessage dismisses it.
		getJifenDate();
		registerBroadcast();
	}

	private void initTemplate() {
		// The listener field is initialized when the instance is constructed, so it is already set
		// when addListeners runs.
		template = new YtTemplate(this, 1, usePointSys);
		template.setShareData(shareData);
		template.addListeners(listener);
	}

	private void registerBroadcast() {
		mReceiver = new PerBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastAction.ACTUION_RECEIVER_MSG);
		filter.addAction(BroadcastAction.ACTUION_READ_MSG);
		registerReceiver(mReceiver, filter);
	}

	private class PerBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Receiving a message only switches the icon; the "perRed" flag read in initUI is not
			// set true here.
			if (intent.getAction().equals(BroadcastAction.ACTUION_RECEIVER_MSG)) {
				news_notice.setBackgroundResource(R.drawable.mine_ic_xin);
			} else if (intent.getAction().equals(BroadcastAction.ACTUION_READ_MSG)) {
				news_notice.setBackgroundResource(R.drawable.calendar_right);
				// Clears the flag so a later initUI shows the plain icon too.
				DefaultShared.putBooleanValue(context, "perRed", false);
			}
		}
	}

	private void initUI() {
		content = this;
		news_notice = (ImageView) findViewById(R.id.news_notice);
		// Chooses the notice icon from the stored flag: true shows the new-message image, absent
		// or false shows the plain one.
		boolean flag = DefaultShared.getBooleanValue(content, "perRed", false);
		if (flag) {
			news_notice.setBackgroundResource(R.drawable.mine_ic_xin);
		} else {
			news_notice.setBackgroundResource(R.drawable.calendar_right);
		}
		
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_qiandao = (TextView) findViewById(R.id.tv_qiandao);

		headImage = (RoundImageView) findViewById(R.id.mine_iv_headImage);
		mine_name = (TextView) findViewById(R.id.mine_tv_name);
		mine_jifen = (TextView) findViewById(R.id.mine_tv_jifen);
		mine_today_rank = (TextView) findViewById(R.id.mine_tv_today_rank);
		mine_jifen_store = (TextView) findViewById(R.id.mine_tv_jifen_store);
		mine_rl_my_collect = (RelativeLayout) findViewById(R.id.mine_rl_my_collect);
		mine_rl_my_fourm = (RelativeLayout) findViewById(R.id.mine_rl_my_fourm);
		mine_rl_feedback = (RelativeLayout) findViewById(R.id.mine_rl_feedback);
		mine_rl_jifen = (RelativeLayout) findViewById(R.id.mine_rl_jifen);
		mine_rl_jifen_guize = (RelativeLayout) findViewById(R.id.mine_rl_jifen_guize);
		mine_rl_collect = (RelativeLayout) findViewById(R.id.mine_rl_collect);
		mine_rl_recommend = (RelativeLayout) findViewById(R.id.mine_rl_recommend);
		mine_rl_share = (RelativeLayout) findViewById(R.id.mine_rl_share);
		mine_rl_notice = (RelativeLayout) findViewById(R.id.mine_rl_notice);
		mine_ll_experience = (LinearLayout) findViewById(R.id.mine_ll_experience);
		mine_ll_question = (LinearLayout) findViewById(R.id.mine_ll_question);
		mine_storeCode = (TextView) findViewById(R.id.mine_tv_storeCode);
		mine_postName = (TextView) findViewById(R.id.mine_tv_postName);
		mine_storeName = (TextView) findViewById(R.id.mine_tv_storeName);

		mine_topbg = (LinearLayout) findViewById(R.id.mine_iv_topbg);
		
		iv_back.setOnClickListener(this);
		headImage.setOnClickListener(this);
		mine_rl_jifen.setOnClickListener(this);
		mine_rl_jifen_guize.setOnClickListener(this);
		mine_rl_collect.setOnClickListener(this);
		mine_rl_recommend.setOnClickListener(this);
		mine_rl_share.setOnClickListener(this);
		mine_today_rank.setOnClickListener(this);
		mine_jifen_store.setOnClickListener(this);
		tv_qiandao.setOnClickListener(this);
		mine_ll_experience.setOnClickListener(this);
		mine_ll_question.setOnClickListener(this);
		mine_rl_notice.setOnClickListener(this);
		mine_rl_my_collect.setOnClickListener(this);
		mine_rl_my_fourm.setOnClickListener(this);
		mine_rl_feedback.setOnClickListener(this);
		
		// Reused as the settings button; initDate sets its text.
		tv_qiandao.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs on create and again on every resume, so the avatar and user details reflect any change
	 * saved while away, such as a new avatar address stored after an upload.
	 */
	private void initDate() {
		tv_title.setText("个人中心");
		tv_qiandao.setText("设置");
		mImageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		mImageLoader.init(config);
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		// Avatar address written by handleUiMessage after a successful upload; empty when none is
		// stored.
		String urlhtp = DefaultShared.getStringValue(getApplicationContext(), "FirstloginImage", "");
		
		/** 登录用户信息 */
		String date = DefaultShared.getStringValue(getApplication(),
				"loginDate", "");
		// Rebuilds the login reply saved as "loginDate" to read the store and post fields.
		Login entity = HttpParseHelper.getInstance().parseLoginMsg(date);
		UserInfo userEnitity = entity.getUserInfo();
		mImageLoader.displayImage(urlhtp, headImage, mOptions);
		mine_name.setText(DefaultShared.getStringValue(
				getApplicationContext(), "UserName", ""));
		mine_storeCode.setText("店代码：" + userEnitity.getStoreCode());
		mine_storeName.setText("店名：" + userEnitity.getStoreName());
		// The post line is left unchanged when the post name is empty.
		if (!StringUtil.isEmpty(userEnitity.getPostName())) {
			mine_postName.setText("岗位：" + userEnitity.getPostName());
		}
		mine_topbg.setBackgroundDrawable(new BitmapDrawable(ImageUtil.readBitMap(content, R.drawable.mine_background)));
	}
	@Override
	protected void onResume() {
		super.onResume();
		initDate();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mSdcardTempFile != null) {
			outState.putString("tempFile", mSdcardTempFile.getPath());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; held-key repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Back opens the main screen instead of closing this one, and returning true consumes
			// the event.
			startActivity(new Intent(this,ChangeMainActivity.class));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			startActivity(new Intent(this,ChangeMainActivity.class));
			break;
		case R.id.tv_qiandao:
			IntentUtil.startActivity(this, settingsActivity.class);
			break;
		case R.id.mine_rl_jifen: 
			IntentUtil.startActivity(this, GrpIntegralDetailActivity.class);
			break;
		case R.id.mine_iv_headImage:
			sheHeadImage();
			break;
		case R.id.mine_tv_today_rank:
			IntentUtil.startActivity(this, PostIngWeekRankActivity.class);
			break;
		case R.id.mine_tv_jifen_store:
			IntentUtil.startActivity(this, MainJiFenShopActivity.class);
			break;
		case R.id.mine_rl_jifen_guize:
			IntentUtil.startActivity(this, JifenRewardGuiZeActivity.class);
			break;
		case R.id.mine_rl_collect:
			IntentUtil.startActivity(this,classCourseDownActivity.class);
			break;
		case R.id.mine_rl_my_collect:
			IntentUtil.startActivity(this,StudyPracticeMyCollectActivity.class);
			break;
		case R.id.mine_rl_my_fourm:
			// No screen here yet; only a toast is shown.
			showToast("敬请期待");
			break;
		case R.id.mine_rl_recommend:
			IntentUtil.startActivity(this,RecommendActivity.class);
			break;
		case R.id.mine_rl_notice:
			IntentUtil.startActivity(this, personalNoticeActivity.class);
			break;
		case R.id.mine_rl_feedback:
			IntentUtil.startActivity(this, personalFeedBackActivity.class);
			break;
		case R.id.mine_rl_share:
			// Type 1 matches the type the template was built with in initTemplate.
			showTemplate(1);
			break;

		default:
			break;
			
		}
	}
	private void showTemplate(int type) {
			template.setTemplateType(type);
			template.setHasAct(usePointSys);
			template.show();
			
		}
		private void initShareData() {
			// The user id serves as the invite code in both the share text and the share link.
			int userId = DefaultShared.getIntValue(content,"UserId", 404);
			// The publish time is today's date in year-month-day form.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = sDateFormat.format(new java.util.Date());
			shareData = new ShareData();
			shareData.setAppShare(false);
			shareData.setDescription("掌上e学堂 一参与，就获益");
			shareData.setTitle("掌上e学堂 一参与，就获益");
			shareData.setText("示例公司掌上e学堂震撼来袭  ，邀请码："+userId);
			shareData.setImage(1, IMAGEURL);
			shareData.setPublishTime(date);
			shareData.setTargetId(String.valueOf(100));
			shareData.setTargetUrl("http://static.example/h5/index.html?inviCode="+userId);
		}
	
		//更换头像
		
		private void sheHeadImage() {
			// The dialog is built once and reused; its handler decides where each new temp file
			// goes.
			if (mSelectPhotoDialog == null) {
				mSelectPhotoDialog = new SelectPhotoDialog(this,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.tv_photo:// 图库选取
							// Without an SD card no temp file is made and nothing is launched.
							if (!SDCardUtil.hasSDCard()) {
								showToast("手机没有sd卡，请您先检查一下");
								break;
							}
							// A new empty file named from the thread's CPU time in milliseconds;
							// it becomes the crop output once the picked image returns.
							mSdcardTempFile = getFile(SdcardConfig.PHOTO_FOLDER
									+ SystemClock.currentThreadTimeMillis()+ ".jpg");
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							startActivityForResult(intent, REQUEST_CODE_PIC);
							break;
						case R.id.tv_camera:// 拍照
							if (!SDCardUtil.hasSDCard()) {
								showToast("手机没有sd卡，请您先检查一下");
								break;
							}
							Intent cameraintent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full photo into this file through
							// EXTRA_OUTPUT, and the crop then reads from it.
							mSdcardTempFile = getFile(SdcardConfig.PHOTO_FOLDER
									+ SystemClock.currentThreadTimeMillis()
									+ SDCardUtil.getPhotoFileName());
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mSdcardTempFile));
							startActivityForResult(cameraintent,
									REQUEST_CODE_TAKE_PHOTO);
							break;
						default:
							break;
						}
					}
				});
			}
			mSelectPhotoDialog.show();
		}
		/**
		 * Creates an empty file at the path if none exists; a failed create is only printed and
		 * the File is still returned.
		 */
		private File getFile(String path) {
			File f = new File(path);
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return f;
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Gallery pick: the chosen image is cropped into the temp file; resultCode is not
			// checked, only that data came back.
			if (requestCode == REQUEST_CODE_PIC && data != null) {
				Uri origUri = data.getData();
				startPhotoZoom(origUri, Uri.fromFile(mSdcardTempFile));
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO
					&& resultCode == RESULT_OK) {
				// Camera shot: the photo in the temp file is cropped back into the same file.
				startPhotoZoom(Uri.fromFile(mSdcardTempFile),
						Uri.fromFile(mSdcardTempFile));
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO_CROP
					&& resultCode == RESULT_OK) {
				// Crop done: the result is read from the temp file, since the crop was told not to
				// return its data in the intent.
				Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(mSdcardTempFile));
				try {
					mCurBitmap = bitmap;
					// A file that cannot be opened or decoded gives null, and nothing is uploaded.
					if (mCurBitmap != null) {
						updateHead();
					}
				} catch (Exception e) {
					showToast("上传头像失败");
				}
			}
		}

		/**
		 * Returns null when the stream cannot be opened or the bytes do not decode to an image;
		 * the stream is closed in every case.
		 */
		public Bitmap decodeUriAsBitmap(Uri uri) {
			Bitmap bitmap = null;
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		private void startPhotoZoom(Uri uri, Uri cutImgUri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");

			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 3);
			// Equal aspect values make the crop frame square.
			intent.putExtra("aspectY", 3);

			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 300);
			// The crop result is scaled to 300 by 300 pixels.
			intent.putExtra("outputY", 300);
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true);
			// With return-data false the image is written to the EXTRA_OUTPUT file instead of
			// being carried in the result intent.
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cutImgUri);

			startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_CROP);
		}

		private void updateHead() {
			// Reuses the dialog possibly created by getJifenDate; its message is only set when
			// created here.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.setMessage("上传中...");
			}
			mLoadingDialog.show();

			if (mCurBitmap != null) {
				// The bitmap is sent as a Base64 string in the post body together with the user
				// code.
				String base64ImageArray = SDCardUtil.bitmapToBase64(mCurBitmap);
				final String userCode = DefaultShared.getStringValue(content, "UserCode", "");
				String size = "123";
				String urls = DefaultShared.getStringValue(content, "WebAPIURL","") + Config.UPLOADUSERIMG;
				AsyncHttpTask.post(urls, NetAccessor.postImage(userCode,
						base64ImageArray, size),new HttpHandler<String>("", String.class) {
							@Override
							public void onFinish(String data, HttpError error) {
								// Only a null reply counts as a failure here; any non-null text
								// goes to the success branch to be parsed.
								if (data == null) {
									Message msg = new Message();
									msg.what = MSG_UI_REQUEST_FAILED;
									msg.obj = "上传头像失败";
									sendUiMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = MSG_UI_REQUEST_SUCCESS;
									msg.obj = data;
									sendUiMessage(msg);
								}
							}
							
						}, false, false, true);
			} else {
				showToast("上传失败");
			}
		}
		
		private void getJifenDate() {
			// The dialog is shown only when it is first created here.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.setMessage("加载中...");
				mLoadingDialog.show();
			}
			String userCode = DefaultShared.getStringValue(getApplication(),"UserCode", "");
			String urls = DefaultShared.getStringValue(content, "WebAPIURL","") + Config.GETINTEGRAL;
			AsyncHttpTask.get(urls, NetAccessor
					.getSigninList(userCode),new HttpHandler<String>("", String.class) {
						@Override
						public void onFinish(String data, HttpError error) {
							// Request and server errors both become the shared failure message
							// with their own text.
							if (HttpErrorHelper.isRequestError(data, error)) {
								Message msg = new Message();
								msg.what = MSG_UI_REQUEST_FAILED;
								msg.obj = "获取积分失败！";
								sendUiMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = MSG_UI_JIFEN_SUCCESS;
								msg.obj = data;
								sendUiMessage(msg);
							}
						}
						
					}, false, false, true);
		}
		
		@Override
		protected void handleUiMessage(Message msg) {
			switch (msg.what) {
			case MSG_UI_REQUEST_FAILED:
				// Either request can fail, so the dialog is dismissed here whichever one was
				// running.
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			case MSG_UI_REQUEST_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				try {
					String headImg = msg.obj.toString();
					JSONObject jb = new JSONObject(headImg);
					// getString throws when "HeaderImage" is absent. That exception is
					// printed, and a failure toast is shown.
					String urls = jb.getString("HeaderImage");
					if (urls != null) {
						// The new address is stored so initDate shows it on later resumes.
						DefaultShared.putStringValue(content, "FirstloginImage", urls);
						mImageLoader.displayImage(urls, headImage, mOptions);
					} else {
						showToast("上传头像失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("上传头像失败！");
				}
				break;
			case MSG_UI_JIFEN_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				try {
					String result = msg.obj.toString();
					Gson gson = new Gson();
					// Parse errors, and a null info object when reading the points, are caught
					// below and only printed, leaving the points text unchanged.
					Jifen jifenEntity = gson.fromJson(result, Jifen.class);
					if (jifenEntity != null) {
						mine_jifen.setText("可用积分："+jifenEntity.getInfo().getIntegral());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		YtShareListener listener = new YtShareListener() {

			@Override
			public void onSuccess(YtPlatform platform, String msg) {
				// The share image path is deleted after a successful share.
				HttpUtils.deleteImage(shareData.getImagePath());
			}

			@Override
			public void onPreShare(YtPlatform platform) {
				// When the popup should not stay, the template is dismissed before sharing starts.
				if (!isShowSharePop) {
					YtTemplate.dismiss();
				}
			}

			@Override
			public void onError(YtPlatform platform, String error) {
			}

			@Override
			public void onCancel(YtPlatform platform) {
				// A cancelled share also deletes the share image path.
				HttpUtils.deleteImage(shareData.getImagePath());
			}
		};

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the share template before the receiver registered in onCreate is removed.
			YtTemplate.release(this);
			if(mReceiver != null) {
				this.unregisterReceiver(mReceiver);
			}
		}
}
