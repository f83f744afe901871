/*
 * Shows the screen where a player waits to be matched for a PK quiz, and drives the socket
 * exchange for it through broadcasts. An open-connection broadcast sends CANPLAY once, guarded by
 * isEnd. A CANPLAY reply with Result 1 sends the LIN request built by getData. An ONL reply fills
 * userList, starts the rotating avatar gallery and, once a session id is assigned, sends
 * GETPKUSER. A PK reply hands the opponent and questions to PkAloneActivity. The Back key can send
 * GAMEEND, and endGrame makes only that self-requested GAMEEND reply close the screen.
 */
package com.teldatia.android.ui.pk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.Login;
import com.teldatia.android.entity.PkUserInfo;
import com.teldatia.android.entity.Questions;
import com.teldatia.android.entity.RequestSocketEntity;
import com.teldatia.android.entity.TopicSocketEntity;
import com.teldatia.android.entity.UserInfo;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.view.RoundImageView;
import com.teldatia.android.view.SizingGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 准备匹配界面
 * 
 * a. 获取本地保存的该用户的基本信息，再次组装个pkmodeUser结构体，并编译成json字符串
 * b. 发送组装好的信息到服务器，并获取服务的返回信息
 * c. 如果返回码标示该用户PK次数已达到上线20次，则退出socket连接
 * d. 如果返回码为1，发送LIN请求信息
 */
public class PersonalMatchedActivity extends BaseSocketActivity{
	public final static int PORT = 8080;
	private static final String TAG = PersonalMatchedActivity.class
			.getSimpleName();
	// 父Context
	Context context;

	
	private SizingGallery mGalleryItem;
	//pk用户列表
	private List<PkUserInfo>userList = new ArrayList<PkUserInfo>();
	//pk题目的列表
	private List<Questions> arrayList = new ArrayList<Questions>();
	//拿到的服务器返回来pk用户
	private PkUserInfo PKUser;
	//自己的用户
	private PkUserInfo FromUser;
	//用户自己的头像
	private RoundImageView user_headpic;
	//对手的头像
	private RoundImageView rival_headpic;
	//自己用户名
	private TextView user_name;
	//对手的用户名
	private TextView rival_name;
	//提示信息
	private TextView rival_hint;
	// UIL加载图片工具类
	private ImageLoader mImageLoader;
	// DisplayImageOptions
	private DisplayImageOptions mOptions;
	//获取屏幕的宽度
	private int width;
	//轮换定时器
	private Timer timer;

	/**
	 * True until the first open-connection broadcast is handled, so CANPLAY goes out at most once
	 * even if the broadcast repeats.
	 */
	private boolean isEnd = true;
	
	/**
	 * Set only when this screen sends GAMEEND from the exit dialog, so a GAMEEND reply closes the
	 * screen only after the user asked to leave.
	 */
	private boolean endGrame = false;

	public static String ACTION_PKMSG_ERROR = "action.pkmsg.error";

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives socket events only
	 * while the activity exists.
	 */
	private UpdateBroadcastReceiver mReceiver;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_activity_personnel_matched);
		context = this;
		// initView must run first because initDate writes into user_name and uses mImageLoader,
		// both set there.
		initView();
		initDate();
		// 注册监听广播
		registerBroadcast();
	}

	/**
	 * 初始化View
	 */
	private void initView(){
		user_headpic = (RoundImageView) findViewById(R.id.pk_iv_user_headpic);
		rival_headpic = (RoundImageView) findViewById(R.id.pk_iv_rival_headpic);
		user_name = (TextView) findViewById(R.id.pk_tv_user_name);
		rival_name = (TextView) findViewById(R.id.pk_tv_rival_name);
		rival_hint = (TextView) findViewById(R.id.pk_tv_rival_hint);
		
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance(
				R.drawable.ic_default_loading);
	}

	/**
	 * 初始化轮换ITEM
	 */
	private void setupViews() {
		//获取当前设备的宽带
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The adapter sizes each avatar from this value, for example 1080 px wide gives 135 px
		// cells and side padding.
		width = metric.widthPixels;

		mGalleryItem = (SizingGallery) findViewById(R.id.pk_sg_gallery);

		// The adapter captures userList.size() when it is built, so this must run after userList
		// has been replaced by the ONL list.
		ImageAdapter adapter = new ImageAdapter(this);
		//设置Adapter
		mGalleryItem.setAdapter(adapter);
		//设置gallery的起始位置为1073741823
		mGalleryItem.setSelection(1073741823);
		//设置如何获取选择行控件
		mGalleryItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the huge virtual position to a real user: with 3 users, 1073741823 % 3 = 0,
				// so the first avatar shown is userList[0].
				PkUserInfo pkuser = userList.get(position % userList.size());
				String imageUrls = pkuser.getImg();
				mImageLoader.displayImage(imageUrls, rival_headpic, mOptions);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Starts the one-second auto-scroll that advances the selection and so refreshes the
		// opponent avatar.
		getTimer();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 新建定时器
	 */
	private void getTimer(){
		// Cancels any earlier timer so that repeated ONL replies, each calling setupViews, do not
		// stack several scrolling timers.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		//开启计时器，向前轮换
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// TimerTask runs off the UI thread, so it posts message 1 to mHandler rather than
				// touching the gallery directly.
				mHandler.sendEmptyMessage(1);
			}
		}, 1000, 1000);
	}
	
    /**
     * 注册监听广播
     * 
     * @return void
     */
	private void registerBroadcast() {
		mReceiver = new UpdateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
	    filter.addAction(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
	    filter.addAction(BroadcastAction.ACTION_PKMSG_OPEN_SUCCESS);
	    filter.addAction(BroadcastAction.ACTION_PKMSG_ERROR_SUCCESS);
		registerReceiver(mReceiver, filter);
	}

	/**
	 * 初始化信息
	 * @return void
	 */
    private void initDate(){
    	// The login response saved under "loginDate" is reparsed here and again in getData to
    	// obtain the user's profile.
    	String date = DefaultShared.getStringValue(getApplication(), "loginDate", "");
    	Login entity = HttpParseHelper.getInstance().parseLoginMsg(date);
    	UserInfo userEnitity = entity.getUserInfo();
    	//初始化用户名
    	user_name.setText(userEnitity.getNikeName());
    	//初始化用户头像
    	String imageUrls = DefaultShared.getStringValue(getApplication(), "FirstloginImage", "");
		mImageLoader.displayImage(imageUrls, user_headpic, mOptions);
    }
	
    /**
     * 组装LIN发送的信息
     * @return String
     */
	public String getData() {
		String date = DefaultShared.getStringValue(getApplication(),
				"loginDate", "");
		Login entity = HttpParseHelper.getInstance().parseLoginMsg(date);
		UserInfo userEnitity = entity.getUserInfo();
		PkUserInfo userinfo = new PkUserInfo();
		userinfo.setSysId(0);
		userinfo.setUserId(userEnitity.getUserId());
		userinfo.setUserCode(userEnitity.getUserCode());
		userinfo.setNickName(userEnitity.getNikeName());
		userinfo.setPostCode(userEnitity.getPostCode());
		userinfo.setPostId(userEnitity.getPostId());
		userinfo.setPostLevelCode(userEnitity.getPostLevelCode());
		userinfo.setImg(userEnitity.getHeadImage());
		userinfo.setScore(0);
		// -1 marks that no session is assigned yet; the ONL handler only sends GETPKUSER once the
		// server returns a different value.
		userinfo.setSessionID(-1);
		RequestSocketEntity rEntity = new RequestSocketEntity();
		rEntity.setCmd("LIN");
		rEntity.setFromUser(userinfo);
		rEntity.setLINType("1");
		Gson json = new Gson();
		return json.toJson(rEntity);
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	 /**
     * 处理一些特殊按钮
     */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event){
		boolean result = false;
		// Only the first Back event is handled, so holding the key does not open a stack of
		// dialogs; returning true keeps the default Back from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog("你确定要退出！");
			//消费掉
			result = true;
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	};
	
	/**
	 * 点击返回键，弹出提示用户对话框，如果选择是则返回上一页面，否则则相反
	 * @param msg 提示语
	 * @return void
	 */
	private void showExitDialog(String msg) {
		try {
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle("系统提示")
					.setMessage(msg)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// 开启等待进度条
									mLoadingDialog = new LoadingDialog(PersonalMatchedActivity.this);
									mLoadingDialog.setMessage("退出PK中...");
									mLoadingDialog.show();
									RequestSocketEntity rEntity = new RequestSocketEntity();
									// Once an opponent is known, the game is ended on the server
									// with GAMEEND and the screen waits for the GAMEEND reply to
									// close; before matching, it disconnects and closes at once.
									if (PKUser != null) {
										rEntity.setCmd("GAMEEND");
										rEntity.setFromUser(FromUser);
										Gson gson = new Gson();
										String msg = gson.toJson(rEntity);
										if (mConnection.isConnected()) {
											//更改状态
											endGrame = true;
											mConnection.sendTextMessage(msg);
										} else {
											mConnection.disconnect();
											finish();
										}
									}
									else{
										mConnection.disconnect();
										finish();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			dialog.show();
			// Called after show, this leaves the two buttons as the only way to close the dialog.
			dialog.setCancelable(false);
		} catch (Exception e) {
			// Any failure while building or showing the dialog is only logged, so the screen stays
			// open.
			LogUtilSDcard.e(TAG, "报错: " + e);
		}
	}

	private class ImageAdapter extends BaseAdapter {
		private int count;
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
			count = userList.size();
		}

		@Override
		public int getCount() {
			// Reporting Integer.MAX_VALUE items makes the gallery appear endless; getView folds
			// positions back with the modulo.
			return Integer.MAX_VALUE;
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
			// count is the list size captured in the constructor and is never zero here, since
			// setupViews runs only when ONL returns at least one user.
			int i = position % count;
			RoundImageView imageView;
			// A new view is configured only when none is recycled; a recycled view keeps its size
			// and padding and just gets a new image.
			if (convertView == null) {
				imageView = new RoundImageView(mContext);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						width / 8, width / 8));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(width/8, 18, width/8, 18);
			} else {
				imageView = (RoundImageView) convertView;
			}

			PkUserInfo pkuser = userList.get(i);
			String imageUrls = pkuser.getImg();

			mImageLoader.displayImage(imageUrls, imageView,mOptions);
			return imageView;
		}
	}
	

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//滚动
			case 1:
				// Each tick moves the selection one step forward, which fires onItemSelected and
				// shows that user's avatar as the opponent.
				mGalleryItem.setSelection(mGalleryItem.getSelectedItemPosition()+1);
				break;
			// A message with what 2 shows the connection-failure dialog.
			case 2:
				showExitDialog("网络不给力，连接失败！");
				break;
			default:
				break;
			}
		}
	};
	
	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtilSDcard.e(TAG, "准备页面---"+intent.getAction());
			if (intent.getAction().equals(
					BroadcastAction.ACTION_PKMSG_OPEN_SUCCESS)){
				//防止重复发送“CANPLAY”
				if (isEnd) {
					// On a dropped connection the failure dialog is shown instead, and isEnd is
					// still cleared below, so CANPLAY is not retried.
					if (mConnection.isConnected()) {
						LogUtilSDcard.e("发送信息", "CANPLAY msg="+getDates());
						mConnection.sendTextMessage(getDates());
					}
					else{
						//连接不上
						showExitDialog("网络不给力，连接失败！");
					}
					isEnd = false;
					
				}
			}else if(intent.getAction().equals(
					BroadcastAction.ACTION_PKMSG_ERROR_SUCCESS)){
				showExitDialog("网络不给力，连接失败！");
			} else if (intent.getAction().equals(
					BroadcastAction.ACTION_PK_GETMSG_SUCCESS)) {
				try {
					String payload = intent.getExtras().getString("msg");
					JSONObject json = new JSONObject(payload);
					String type = json.getString("Cmd");
					Gson gson = new Gson();
					if (type.equals("CANPLAY")) {
						// Result 1 allows play and sends LIN; any other value is treated as the
						// monthly limit of 20 PK games, ending the connection and screen.
						if (json.getInt("Result") == 1) {
							LogUtilSDcard.e("发送信息", "lin msg="+getData());
							mConnection.sendTextMessage(getData());
						} else {
							showToast("本月PK已达到最高20次");
							mConnection.disconnect();
							finish();
						}
					} else if (type.equals("ONL")) {
						//解析返回数据
						RequestSocketEntity entity = gson.fromJson(payload,
								RequestSocketEntity.class);
						//获取匹配用户列表
						List<PkUserInfo> onlUsers = entity.getONLUsers();
						// An empty online list leaves the old list and gallery as they are, which
						// also keeps the adapter's modulo divisor above zero.
						if (onlUsers.size() > 0) {
							userList = onlUsers;
							//开始轮换头像
							setupViews();
						}
						// The server's copy of this user carries the assigned session id, and
						// later GETPKUSER and GAMEEND requests reuse this object.
						FromUser = entity.getFromUser();
						int sessionID = FromUser.getSessionID();
						
						// The session id is saved under "SessionId" even when it is -1.
						DefaultShared.putIntValue(getApplication(),
								"SessionId", sessionID);
						
						//如果Sessionid不是-1 开始匹配用户
						if (sessionID != -1) {
							RequestSocketEntity rEntity = new RequestSocketEntity();
							rEntity.setCmd("GETPKUSER");
							rEntity.setFromUser(FromUser);
							String msg = gson.toJson(rEntity);
							LogUtilSDcard.e("发送信息", "msg="+msg);
							mConnection.sendTextMessage(msg);
							rival_hint.setText("系统匹配中...");
						}
					} else if (type.equals("PK")) {
						LogUtilSDcard.e("json", "msg="+payload);
						TopicSocketEntity entity = gson.fromJson(payload,
								TopicSocketEntity.class);
						//解析题目
						arrayList = entity.getListExamQuestion();
						PKUser = entity.getPKUser();
						rival_name.setText(PKUser.getNickName());
						mImageLoader.displayImage(PKUser.getImg(), rival_headpic, mOptions);
						rival_hint.setText("匹配成功");
						RequestSocketEntity rEntity = new RequestSocketEntity();
						rEntity.setFromUser(FromUser);
						rEntity.setPKUser(PKUser);
						rEntity.setListExamQuestion(arrayList);
						String msg = gson.toJson(rEntity);
						Intent it = new Intent(PersonalMatchedActivity.this, PkAloneActivity.class);
						LogUtilSDcard.e("json", "msg="+msg);
						it.putExtra("json", msg);
						startActivity(it);
						// Closing this screen after starting the game keeps Back in the game from
						// returning to the matching screen.
						finish();
					}else if (type.equals("GAMEEND")) {
						// A GAMEEND that this screen did not request is ignored.
						if (endGrame) {
							mConnection.disconnect();
							finish();
						}
	
					}
				} catch (Exception e) {
					showExitDialog("网络不给力，连接失败！");
					LogUtilSDcard.e(TAG, "报错: " + e);
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (timer != null) {
			timer.cancel();
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

}
