/*
 * Runs a two-player timed quiz match against a WebSocket server. The match data (question list,
 * local user, rival) comes as JSON in the launching intent's "json" extra; each question is shown
 * with up to four option tiles and its own countdown, and the answer goes out as a SUBMIT command.
 * Server replies arrive as broadcasts handled by UpdateBroadcastReceiver: SCORE and SCOREPK mark
 * the local player and the rival as finished, PKBegin shows the next question, and TIP opens the
 * result screen. Worker threads and timers never touch views; they post message codes to handler,
 * which runs on the main thread. A round runs PKReady, then PKBegin, then answers, then both
 * finished flags, then the next PKReady, with watchdogs (getReadyEnd, endTime, getTimeEnd) that
 * raise a network dialog when the server stays silent.
 */
package com.teldatia.android.ui.pk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Login;
import com.teldatia.android.entity.PkUserInfo;
import com.teldatia.android.entity.Questions;
import com.teldatia.android.entity.RequestSocketEntity;
import com.teldatia.android.entity.UserInfo;
import com.teldatia.android.entity.selects;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.RoundImageView;
import com.teldatia.android.view.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PkAloneActivity extends BaseSocketActivity implements View.OnClickListener {
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private static final String TAG = PkAloneActivity.class.getSimpleName();

	private TextView selectOne, selectTwo, selectThree, selectFour,
			topic_title, topic_typetext, user_name, rival_name, user_jifen,
			rival_jifen;
	private RelativeLayout relOne, relTwo, relThree, relFour;

	private ImageView selectImgOne, selectImgTwo, selectImgThree,
			selectImgFour, topic_titleImage;

	private Context context;

	/**
	 * Holds the answered questions sent in each SUBMIT; nextQuestion clears it, so it carries only
	 * the current question.
	 */
	private List<Questions> answersList = new ArrayList<Questions>();

	/**
	 * Full question list from the intent; field i indexes into it, and its size is both score
	 * bars' maximum and the animation length.
	 */
	private List<Questions> arrayList = new ArrayList<Questions>();
	private List<selects> selectList = new ArrayList<selects>();
	/**
	 * Question on screen; a tile click stores the chosen option value in it, and a timeout or a
	 * rival-first SCOREPK stores an empty answer.
	 */
	private Questions questions;

	private LinearLayout ll_content;

	private RoundImageView user_headpic, rival_headpic;

	private RoundProgressBar pb_countdown;

	private ProgressBar pb_left, pb_right;

	private TimeDownCount time;

	private Gson gson = new Gson();
	/**
	 * Set when our SCORE arrives for the current question, so a later SCOREPK does not submit an
	 * empty answer for us.
	 */
	private boolean isFrom = false;

	private MediaPlayer alarmMusic;
	private UpdateBroadcastReceiver mReceiver;
	private AlertDialog endDialog;

	private PkUserInfo PKUser;
	private PkUserInfo FromUser;

	/**
	 * Correct-answer counts reported by the server for the local player and the rival; the score
	 * bars and score texts show these.
	 */
	private int userAnswerNum = 0;
	private int rivalAnswerNum = 0;

	/**
	 * Step counters for the left and right score-bar sweep animations; each climbs to maxCounter
	 * and then falls back to zero.
	 */
	private int intLeftCounter = 0;

	private int intReftCounter = 0;

	/**
	 * Peak of the sweep animation, set to the question count when an animation starts.
	 */
	private int maxCounter = 0;

	/**
	 * pbFinis means the server confirmed our answer for this round; qianFinis means the rival's
	 * was confirmed. Both must be true before the next PKReady goes out.
	 */
	private boolean pbFinis = false;
	private boolean qianFinis = false;

	/**
	 * Guards submitAnswer so only one SUBMIT is sent per question; it is set only once the message
	 * is actually sent, and nextQuestion resets it.
	 */
	private boolean submit_answer = false;

	/**
	 * The leading zeros make these octal literals, but 01 to 07 equal 1 to 7, so all seven codes
	 * stay distinct.
	 */
	private static final int MSG_UI_ONE = 01;
	private static final int MSG_UI_TWO = 02;
	private static final int MSG_UI_THREE = 03;
	private static final int MSG_UI_FOUR = 04;
	private static final int MSG_UI_FIVE = 05;
	private static final int MSG_UI_SIX = 06;
	private static final int MSG_UI_SERVER = 07;

	/**
	 * Wait timer started after our submit. It is set to null after every cancel because a
	 * cancelled java.util.Timer throws IllegalStateException on a new schedule.
	 */
	private Timer endTimes;

	// 倒计时计时器
	private int endTimeCount = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_activity_personalpact);
		// initUI must run first because it binds the views and sets context. initData then needs
		// the image loader ready before getTopicData displays avatars, and startAlarmMusic reads
		// context.
		initUI();
		initData();
		startAlarmMusic();
		registerBroadcast();
	}

	private void initUI() {
		// Kept for startAlarmMusic, the loading dialog and reConnectPK, which read the stored
		// server address through it.
		context = PkAloneActivity.this;

		selectOne = (TextView) this.findViewById(R.id.pk_tv_selectOne);
		selectTwo = (TextView) this.findViewById(R.id.pk_tv_selectTwo);
		selectThree = (TextView) this.findViewById(R.id.pk_tv_selectThree);
		selectFour = (TextView) this.findViewById(R.id.pk_tv_selectFour);

		selectImgOne = (ImageView) this.findViewById(R.id.pk_tv_selectImgOne);
		selectImgTwo = (ImageView) this.findViewById(R.id.pk_tv_selectImgTwo);
		selectImgThree = (ImageView) this
				.findViewById(R.id.pk_tv_selectImgThree);
		selectImgFour = (ImageView) this.findViewById(R.id.pk_tv_selectImgFour);

		relOne = (RelativeLayout) this.findViewById(R.id.pk_rl_relOne);
		relTwo = (RelativeLayout) this.findViewById(R.id.pk_rl_relTwo);
		relThree = (RelativeLayout) this.findViewById(R.id.pk_rl_relThree);
		relFour = (RelativeLayout) this.findViewById(R.id.pk_rl_relFour);

		topic_title = (TextView) this.findViewById(R.id.pk_tv_title);
		topic_typetext = (TextView) this.findViewById(R.id.pk_tv_typetext);
		topic_titleImage = (ImageView) this
				.findViewById(R.id.pk_iv_titleImage);

		user_headpic = (RoundImageView) this
				.findViewById(R.id.pk_iv_user_headpic);
		rival_headpic = (RoundImageView) this
				.findViewById(R.id.pk_iv_rival_headpic);

		user_name = (TextView) this.findViewById(R.id.pk_tv_user_name);
		rival_name = (TextView) this.findViewById(R.id.pk_tv_rival_name);

		user_jifen = (TextView) this.findViewById(R.id.pk_tv_user_jifen);
		rival_jifen = (TextView) this.findViewById(R.id.pk_tv_rival_jifen);

		pb_countdown = (RoundProgressBar) this
				.findViewById(R.id.pk_pb_countdown);

		pb_left = (ProgressBar) this.findViewById(R.id.pk_pb_left1);
		pb_right = (ProgressBar) this.findViewById(R.id.pk_pb_right1);

		ll_content = (LinearLayout) this.findViewById(R.id.pk_ll_content);

		// Only the four option tiles get this activity as their click listener.
		relOne.setOnClickListener(this);
		relTwo.setOnClickListener(this);
		relThree.setOnClickListener(this);
		relFour.setOnClickListener(this);

	}

	// 定时器
	class TimeDownCount extends CountDownTimer {

		/**
		 * Per-question countdown. Each tick redraws the round progress bar, and on finish it
		 * submits an empty answer unless an answer was already sent.
		 */
		public TimeDownCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast binds before the division, so the result is the whole seconds left, e.g.
			// 25400 ms gives 25. The bar is always scaled to 30, whatever the question's own
			// interval is.
			int Dtime = (int) millisUntilFinished / 1000;
			pb_countdown.setProgress(Dtime, 30);

			// Options stay locked until 23 or fewer seconds remain: with a 30 second question that
			// is about 7 seconds in, and with a timer of 23 seconds or less they unlock on the
			// first tick.
			if (Dtime <= 23) {
				setOptionsEnabled(true);
			}

		}

		@Override
		public void onFinish() {
			pb_countdown.setProgress(0, 30);
			time.cancel();

			// Timeout path: an empty answer is submitted, and submitAnswer's flag drops it if this
			// round was already submitted.
			questions.setUserAnswer("");
			submitAnswer();
		}
	}

	// 倒计时定时器
	public void endTime() {
		// Reuses the current Timer when one exists. Each second the timer thread lowers the shared
		// counter from 15; at zero it posts MSG_UI_SIX to judge who failed to finish, then resets
		// to 15, so it fires every 15 seconds until cancelled. nextQuestion also resets the
		// counter.
		if (endTimes == null) {
			endTimes = new Timer();
		}
		endTimes.schedule(new TimerTask() {

			@Override
			public void run() {
				endTimeCount--;
				LogUtilSDcard.e(TAG, "倒计时数---" + endTimeCount);

				if (endTimeCount == 0) {
					handler.sendEmptyMessage(MSG_UI_SIX);
					endTimeCount = 15;
				}

			}
		}, 1000, 1000);
	}

	// 准备15倒计时
	private boolean isReady = false;

	/**
	 * Watchdog for PKReady: it checks isReady after each one-second sleep, and nextQuestion sets
	 * isReady to true, which stops it. If it is still false after the 15th check, it posts
	 * MSG_UI_SERVER, which only reacts when the socket is down.
	 */
	public void getReadyEnd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int j = 0; j < 15; j++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					LogUtilSDcard.e(TAG, "---准备---" + j + "--状态--" + isReady);
					if (isReady) {
						break;
					} else {
						if (j == 14) {
							LogUtilSDcard.e(TAG, "---准备3434--" + j);
							handler.sendEmptyMessage(MSG_UI_SERVER);
							break;
						}
					}
				}

			}
		}).start();
	}
	/**
	 * Set when TIP arrives, ending the getTimeEnd wait.
	 */
	private boolean isGetWin = false;
	/**
	 * Started when the server sends GAMEWIN. It waits up to 10 seconds for TIP and then posts the
	 * same connection check as getReadyEnd.
	 */
	public void getTimeEnd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int j = 0; j < 10; j++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					if (isGetWin) {
						break;
					} else {
						LogUtilSDcard.e(TAG, "---getWin---" + j);
						if (j == 9) {
							LogUtilSDcard.e(TAG, "----getWin-3434--" + j);
							handler.sendEmptyMessage(MSG_UI_SERVER);
							break;
						}
					}
				}

			}
		}).start();
	}

	/**
	 * Sweeps a score bar up and back down before it shows the real score. num 1 animates the left
	 * (local) bar; any other value animates the right (rival) bar. maxCounter is set on the
	 * caller's thread before the worker starts posting one message per question after a 200 ms
	 * pause.
	 */
	public void startAnimation(final int num) {
		maxCounter = arrayList.size();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// With 5 questions this posts five increment messages, drawing 0 to 4; when the
				// counter reaches 5, the handler starts endAnimation.
				for (int i = 0; i < maxCounter; i++) {

					if (num == 1) {
						handler.sendEmptyMessage(MSG_UI_ONE);
					} else {
						handler.sendEmptyMessage(MSG_UI_THREE);
					}
				}
			}
		}).start();
	}

	/**
	 * Posts maxCounter decrement messages for the chosen bar, e.g. 5, 4, 3, 2, 1 for five
	 * questions, after which the handler sets the real score.
	 */
	public void endAnimation(final int num) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for (int i = maxCounter; i > 0; i--) {
					if (num == 1) {
						handler.sendEmptyMessage(MSG_UI_TWO);
					} else {
						handler.sendEmptyMessage(MSG_UI_FOUR);
					}
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UI_ONE:
				// Post-increment draws the old value and then advances the counter, so the
				// comparison sees the new count.
				pb_left.setProgress(intLeftCounter++);
				if (intLeftCounter == maxCounter) {
					endAnimation(1);
				}
				break;
			case MSG_UI_TWO:
				pb_left.setProgress(intLeftCounter--);
				if (intLeftCounter == 0) {
					intLeftCounter = 0;
					// Once the sweep is back at zero, the bar and the text show the
					// server-reported count instead of the animation value.
					pb_left.setProgress(userAnswerNum);
					user_jifen.setText("" + userAnswerNum);

				}
				break;

			case MSG_UI_THREE:
				pb_right.setProgress(intReftCounter++);
				if (intReftCounter == maxCounter) {
					endAnimation(2);
				}
				break;

			case MSG_UI_FOUR:
				pb_right.setProgress(intReftCounter--);
				if (intReftCounter == 0) {
					intReftCounter = 0;
					// At the end of the rival sweep both bars are set to the real counts, but only
					// the rival's score text is updated here.
					pb_left.setProgress(userAnswerNum);
					pb_right.setProgress(rivalAnswerNum);
					rival_jifen.setText("" + rivalAnswerNum);
				}
				break;
			// Posted after each SCORE and SCOREPK. Only the message that finds both flags true
			// stops the wait timer and sends the next PKReady, and stopReady keeps that to once
			// per round until nextQuestion resets it.
			case MSG_UI_FIVE:
				LogUtilSDcard.e(TAG, "我的状态---" + pbFinis + "---他的状态---"
						+ qianFinis);
				if (pbFinis && qianFinis) {
					if (endTimes != null) {
						endTimes.cancel();
						endTimes = null;
					}
					if (stopReady) {
						PKReady();
						stopReady = false;
					}
				}
				break;
			// The wait timer ran out. If we finished but the rival did not, a GAMEWIN claim is
			// sent. If we did not finish, whatever the rival's state, the network dialog is shown.
			// If both finished, nothing happens.
			case MSG_UI_SIX:
				LogUtilSDcard.e(TAG, "倒计时结果==========" + "我的状态---" + pbFinis
						+ "---他的状态---" + qianFinis);
				if (!pbFinis || !qianFinis) {
					if (!qianFinis) {
						if (pbFinis) {
							RequestSocketEntity rEntity = new RequestSocketEntity();
							rEntity.setCmd("GAMEWIN");
							rEntity.setFromUser(FromUser);
							rEntity.setPKUser(PKUser);
							String msgs = gson.toJson(rEntity);
							if (mConnection.isConnected()) {
								LogUtilSDcard.e("发送信息", "msg1=" + msgs);
								mConnection.sendTextMessage(msgs);
							}
							
							if (endTimes != null) {
								endTimes.cancel();
								endTimes = null;
							}
						} else {
							
							if (endTimes != null) {
								endTimes.cancel();
								endTimes = null;
							}
							showDialog("网络异常，退出PK");
						}
					} else {
						if (!pbFinis) {
							if (endTimes != null) {
								endTimes.cancel();
								endTimes = null;
							}
							showDialog("网络异常，退出PK");
						}
					}

				}
				break;

			// A watchdog expiry is ignored while the socket is still connected; the exit dialog
			// appears only when a connection object exists and is disconnected.
			case MSG_UI_SERVER:
				if (mConnection != null && !mConnection.isConnected()) {
					showDialog("网络异常，退出PK");
				}
				break;

			default:
				break;
			}
		}
	};

	private void initData() {
		mImageLoader = ImageLoader.getInstance();
		// The loader is initialized before getTopicData runs, because getUserDate and addJsonDate
		// call displayImage on it.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);
		getTopicData();
	}

	private void registerBroadcast() {
		mReceiver = new UpdateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// Both actions are handled by UpdateBroadcastReceiver, and onDestroy unregisters it.
		filter.addAction(BroadcastAction.ACTION_PK_GETMSG_SUCCESS);
		filter.addAction(BroadcastAction.ACTION_PKMSG_ERROR_SUCCESS);
		registerReceiver(mReceiver, filter);
	}

	private void startAlarmMusic() {
		// Loops as background music until finish stops and releases the player.
		alarmMusic = MediaPlayer.create(context, R.raw.pk003); // 读入音频文件
		alarmMusic.setLooping(true); // 循环
		alarmMusic.start(); // 播放开始
	}

	@Override
	public void finish() {
		// Teardown: stops the music, disconnects and drops the socket, dismisses the end dialog,
		// and cancels both the wait timer and the question countdown.
		super.finish();
		if (alarmMusic != null) {
			alarmMusic.stop();
			alarmMusic.release();
			alarmMusic = null;
		}
		mConnection.disconnect();
		mConnection = null;
		if (endDialog != null) {
			endDialog.dismiss();
		}
		if (endTimes != null) {
			endTimes.cancel();
			endTimes = null;
		}
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * Shows a non-cancelable dialog whose only button closes the activity; any exception while
	 * building or showing it is caught and printed.
	 */
	public void showDialog(String msg) {
		try {
			endDialog = new AlertDialog.Builder(PkAloneActivity.this)
					.setTitle("系统提示")
					.setMessage(msg)
					.setNegativeButton("退出游戏",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									finish();
								}
							}).create();
			endDialog.show();
			endDialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 接受传过来的信息，并添加到集合中
	private void getTopicData() {
		// The players and the list must be read before getUserDate, which reads PKUser and the
		// list size. addJsonDate then shows question 0 with its timer, and PKReady tells the
		// server we are ready.
		String data = getIntent().getExtras().getString("json");
		RequestSocketEntity perQue = gson.fromJson(data,
				RequestSocketEntity.class);
		arrayList = perQue.getListExamQuestion();
		PKUser = perQue.getPKUser();
		FromUser = perQue.getFromUser();
		getUserDate();
		addJsonDate();
		PKReady();

	}

	// 获得个人用户信息
	public void getUserDate() {

		// The local user's nickname comes from stored login JSON and the avatar from a stored URL;
		// the rival's name and avatar come from PKUser in the intent data.
		String date = DefaultShared.getStringValue(getApplication(),
				"loginDate", "");
		Login entity = HttpParseHelper.getInstance().parseLoginMsg(date);
		UserInfo userEnitity = entity.getUserInfo();
		user_name.setText(userEnitity.getNikeName());
		String imageUrls = DefaultShared.getStringValue(getApplication(),
				"FirstloginImage", "");
		mImageLoader.displayImage(imageUrls, user_headpic, mOptions);

		LogUtilSDcard.e("json", "img=" + PKUser.getImg());

		mImageLoader.displayImage(PKUser.getImg(), rival_headpic, mOptions);

		rival_name.setText(PKUser.getNickName());

		// Both bars are scaled to the question count, so a count of 3 out of 5 questions fills
		// three fifths.
		pb_left.setMax(arrayList.size());
		pb_right.setMax(arrayList.size());

		user_jifen.setText("" + userAnswerNum);
		rival_jifen.setText("" + rivalAnswerNum);

	}

	// 添加json数据
	private int titleNum = 0;

	/**
	 * Shows the question at index i: it locks and resets the tiles, starts that question's
	 * countdown, and numbers the title from 1 (index 0 shows "1: "). When i is past the end, only
	 * the reset happens.
	 */
	public void addJsonDate() {
		setOptionsEnabled(false);
		ChangeOptionUI(0);
		if (i < arrayList.size()) {

			questions = arrayList.get(i);
			selectList = questions.getSelects();
			titleNum = i + 1;
			topic_title.setText(titleNum + ": " + questions.getQTitle());
			String imgPath = questions.getImagePath();
			getTimeProgressBar(questions.getTimerInteral());
			if (imgPath != null && !imgPath.equals("")) {
				// Replaces the shared display options, so every later image load, including option
				// images, uses this placeholder.
				mOptions = DisplayImageOptionsFactory
						.getInstance(R.drawable.icon_stub);
				mImageLoader.displayImage(questions.getImagePath(),
						topic_titleImage, mOptions);
				topic_titleImage.setVisibility(View.VISIBLE);
			} else {
				topic_titleImage.setVisibility(View.GONE);
			}

			// QType 0 is single choice, 1 multiple choice and 2 true/false; any other value keeps
			// the previous label and is laid out like true/false.
			QType = questions.getQType();
			try {
				if (QType == 0) {
					topic_typetext.setText("单选");
				} else if (QType == 1) {
					topic_typetext.setText("多选");
				} else if (QType == 2) {
					topic_typetext.setText("判断");
				}
				// selectItem indexes into the option list, so too few options (e.g. under two for
				// true/false) throws, and this catch leaves the screen partly filled instead of
				// crashing.
				selectItem(selectList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 结束游戏
	public void endGame() {
		// Sends GAMEEND only when connected; the TIP handling calls it before opening the result
		// screen.
		LogUtilSDcard.e(TAG, "结束游戏-----1----------------------");
		RequestSocketEntity rEntity = new RequestSocketEntity();
		rEntity.setCmd("GAMEEND");
		rEntity.setFromUser(FromUser);
		rEntity.setPKUser(PKUser);
		String msg = gson.toJson(rEntity);
		if (mConnection.isConnected()) {
			LogUtilSDcard.e("发送信息", "msg=" + msg);
			mConnection.sendTextMessage(msg);
		}
	}

	// 设置选项顺序
	private int QType = 0;// 0单选 1多选 2判断

	/**
	 * Guards the result screen so TIP opens it only once.
	 */
	private boolean isResult = true;

	/**
	 * Fills up to four option tiles from the list and hides the unused ones. ChangeOptionUI(0) has
	 * already shown all four tiles and hidden every option image, so an image appears only when
	 * that option has a non-empty path.
	 */
	public void selectItem(List<selects> List1) {
		relThree.setVisibility(View.VISIBLE);
		relFour.setVisibility(View.VISIBLE);
		if (QType == 0 || QType == 1) {
			int number = List1.size();
			if (number == 1) {
				String imgPath0 = List1.get(0).getImagePath();
				if (!StringUtil.isEmpty(imgPath0)) {
					mImageLoader.displayImage(imgPath0, selectImgOne, mOptions);
					selectImgOne.setVisibility(View.VISIBLE);
				}
				selectOne.setText(List1.get(0).getSelTitle());

				relTwo.setVisibility(View.GONE);
				relThree.setVisibility(View.GONE);
				relFour.setVisibility(View.GONE);
			} else if (number == 2) {
				String imgPath0 = List1.get(0).getImagePath();
				if (!StringUtil.isEmpty(imgPath0)) {
					mImageLoader.displayImage(imgPath0, selectImgOne, mOptions);
					selectImgOne.setVisibility(View.VISIBLE);
				}
				selectOne.setText(List1.get(0).getSelTitle());

				String imgPath1 = List1.get(1).getImagePath();
				if (!StringUtil.isEmpty(imgPath1)) {
					mImageLoader.displayImage(imgPath1, selectImgTwo, mOptions);
					selectImgTwo.setVisibility(View.VISIBLE);
				}
				selectTwo.setText(List1.get(1).getSelTitle());

				relThree.setVisibility(View.GONE);
				relFour.setVisibility(View.GONE);
			} else if (number == 3) {
				String imgPath0 = List1.get(0).getImagePath();
				if (!StringUtil.isEmpty(imgPath0)) {
					mImageLoader.displayImage(imgPath0, selectImgOne, mOptions);
					selectImgOne.setVisibility(View.VISIBLE);
				}
				selectOne.setText(List1.get(0).getSelTitle());

				String imgPath1 = List1.get(1).getImagePath();
				if (!StringUtil.isEmpty(imgPath1)) {
					mImageLoader.displayImage(imgPath1, selectImgTwo, mOptions);
					selectImgTwo.setVisibility(View.VISIBLE);
				}
				selectTwo.setText(List1.get(1).getSelTitle());

				String imgPath2 = List1.get(2).getImagePath();
				if (!StringUtil.isEmpty(imgPath2)) {
					mImageLoader.displayImage(imgPath2, selectImgThree,
							mOptions);
					selectImgThree.setVisibility(View.VISIBLE);
				}
				selectThree.setText(List1.get(2).getSelTitle());

				relFour.setVisibility(View.GONE);
			} else if (number >= 4) {
				String imgPath0 = List1.get(0).getImagePath();
				if (!StringUtil.isEmpty(imgPath0)) {
					selectImgOne.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(imgPath0, selectImgOne, mOptions);
				}
				selectOne.setText(List1.get(0).getSelTitle());

				String imgPath1 = List1.get(1).getImagePath();
				if (!StringUtil.isEmpty(imgPath1)) {
					selectImgTwo.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(imgPath1, selectImgTwo, mOptions);
				}
				selectTwo.setText(List1.get(1).getSelTitle());

				String imgPath2 = List1.get(2).getImagePath();
				if (!StringUtil.isEmpty(imgPath2)) {
					selectImgThree.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(imgPath2, selectImgThree,
							mOptions);
				}
				selectThree.setText(List1.get(2).getSelTitle());

				String imgPath3 = List1.get(3).getImagePath();
				if (!StringUtil.isEmpty(imgPath3)) {
					selectImgFour.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(imgPath3, selectImgFour, mOptions);
				}
				selectFour.setText(List1.get(3).getSelTitle());
			}

		} else {
			// The true/false layout reads the selectList field, which addJsonDate set to the same
			// list, and always shows exactly two tiles.
			String imgPath0 = selectList.get(0).getImagePath();
			if (!StringUtil.isEmpty(imgPath0)) {
				mImageLoader.displayImage(imgPath0, selectImgOne, mOptions);
				selectImgOne.setVisibility(View.VISIBLE);
			}

			String imgPath1 = selectList.get(1).getImagePath();
			if (!StringUtil.isEmpty(imgPath1)) {
				mImageLoader.displayImage(imgPath1, selectImgTwo, mOptions);
				selectImgTwo.setVisibility(View.VISIBLE);
			}

			selectOne.setText(selectList.get(0).getSelTitle());
			selectTwo.setText(selectList.get(1).getSelTitle());

			relThree.setVisibility(View.GONE);
			relFour.setVisibility(View.GONE);
		}

		ll_content.setVisibility(View.VISIBLE);
	}

	// 得到时间提示progressbar
	public void getTimeProgressBar(int timerInteral) {
		// Seconds become milliseconds with one tick per second, e.g. an interval of 30 gives 30000
		// ms. The old countdown was cancelled by ChangeOptionUI before this reference is replaced.
		time = new TimeDownCount(timerInteral * 1000, 1000);
		time.start();
	}

	/**
	 * Index of the next question to show: addJsonDate reads it and nextQuestion advances it after
	 * showing, so during play it is one past the question on screen.
	 */
	private int i = 0;

	// 换题目
	private int outNum = 0;
	/**
	 * Ensure endTime starts once per question and PKReady is sent once per round; nextQuestion
	 * resets both.
	 */
	private boolean stopEndTime = true;
	private boolean stopReady = true;

	/**
	 * Runs on PKBegin: it stops both timers, resets every per-round flag and the wait counter,
	 * shows the question at i, then advances i.
	 */
	public void nextQuestion() {
		if (time != null) {
			time.cancel();
		}
		if (endTimes != null) {
			endTimes.cancel();
			endTimes = null;
		}
		// Setting isReady stops the getReadyEnd watchdog started by the last PKReady.
		isReady = true;
		endTimeCount = 15;
		stopReady = true;
		stopEndTime = true;
		isFrom = false;
		pbFinis = false;
		qianFinis = false;
		submit_answer = false;
		answersList.clear();
		questions = new Questions();
		addJsonDate();
		// Trace: question 0 is first shown from getTopicData, and the first PKBegin shows it again
		// and moves i to 1. Each later PKBegin shows question i and increments it, so after the
		// last of n questions i equals n.
		i++;
	}

	// 准备开始信息
	public void PKReady() {
		try {
			setOptionsEnabled(false);
			// After the last question i equals the list size, so no PKReady is sent and the game
			// waits for the server's TIP.
			if (i < arrayList.size()) {
				RequestSocketEntity rEntity = new RequestSocketEntity();
				rEntity.setCmd("PKReady");
				rEntity.setFromUser(FromUser);
				rEntity.setPKUser(PKUser);
				String msg = gson.toJson(rEntity);
				if (mConnection.isConnected()) {
					LogUtilSDcard.e(TAG, "第几题---" + i + msg);
					mConnection.sendTextMessage(msg);
					isReady = false;
					getReadyEnd();
				} else {
					// When disconnected, mode 1 reconnects and resends PKReady once the socket
					// opens.
					reConnectPK(1);
				}
			}
		} catch (Exception e) {
			// If sending fails (for example, no connection object), the watchdog still starts, so
			// a dead link ends in the network dialog.
			isReady = false;
			getReadyEnd();
			LogUtilSDcard.e(TAG, e.toString());
		}

	}

	// 重连PK
	public void reConnectPK(final int num) {
		// Reconnects to the stored PKServer address, falling back to Config.PKServer. Mode 1
		// resends PKReady on open; any other mode calls submitAnswer again. On close, mode 1
		// restarts the ready watchdog and other modes post the connection check.
		try {
			LogUtilSDcard.e(TAG, "什么重连--" + num + "-----");
			mConnection.connect(
					DefaultShared.getStringValue(context, "PKServer",
							Config.PKServer), new WebSocketConnectionHandler() {
						@Override
						public void onOpen() {
							if (num == 1) {
								RequestSocketEntity rEntity = new RequestSocketEntity();
								rEntity.setCmd("PKReady");
								rEntity.setFromUser(FromUser);
								rEntity.setPKUser(PKUser);
								String msg = gson.toJson(rEntity);
								LogUtilSDcard.e("发送信息", "msg=" + msg);
								mConnection.sendTextMessage(msg);
							} else {
								submitAnswer();
							}
						}

						@Override
						public void onTextMessage(String payload) {
						}

						@Override
						public void onClose(int code, String reason) {
							if (num == 1) {
								getReadyEnd();
							} else {
								handler.sendEmptyMessage(MSG_UI_SERVER);
							}

						}
					});
		} catch (WebSocketException e) {
			LogUtilSDcard.e(TAG, e.toString());
		}
	}

	// 改变布局
	public void ChangeOptionUI(int num) {
		// The countdown is stopped for every value, so a tile click (1 to 4) or a rival-first
		// SCOREPK (5) prevents a later timeout submit. Only 0 also restores the default tile look.
		if (time != null) {
			time.cancel();
		}

		if (num == 0) {
			relThree.setVisibility(View.VISIBLE);
			relFour.setVisibility(View.VISIBLE);

			relOne.setBackgroundResource(R.drawable.pk_btn_corner);
			relTwo.setBackgroundResource(R.drawable.pk_btn_corner);
			relThree.setBackgroundResource(R.drawable.pk_btn_corner);
			relFour.setBackgroundResource(R.drawable.pk_btn_corner);

			selectOne.setTextColor(getResources().getColor(R.color.white));
			selectTwo.setTextColor(getResources().getColor(R.color.white));
			selectThree.setTextColor(getResources().getColor(R.color.white));
			selectFour.setTextColor(getResources().getColor(R.color.white));

			selectImgOne.setVisibility(View.GONE);
			selectImgTwo.setVisibility(View.GONE);
			selectImgThree.setVisibility(View.GONE);
			selectImgFour.setVisibility(View.GONE);

		}

	}

	// 提交选择项
	public void submitAnswer() {

		// The submitted flag lets a click, a timeout and a rival-first SCOREPK all call this
		// safely; only the first call in a round sends.
		if (!submit_answer) {
			try {
				String userTip = FromUser.getDayIngTip();
				String toTip = PKUser.getDayIngTip();
				// Empty tips are replaced with an empty string so the field is still serialized,
				// since Gson omits null fields by default.
				if (StringUtil.isEmpty(userTip)) {
					FromUser.setDayIngTip("");
				}

				if (StringUtil.isEmpty(toTip)) {
					PKUser.setDayIngTip("");
				}

				// Keeps the current question in the list once, even if a failed send leads to a
				// retry.
				if (!answersList.contains(questions)) {
					answersList.add(questions);
				}
				RequestSocketEntity rEntity = new RequestSocketEntity();
				rEntity.setCmd("SUBMIT");
				rEntity.setFromUser(FromUser);
				rEntity.setPKUser(PKUser);
				rEntity.setListExamQuestion(answersList);
				Gson json = new Gson();
				String msg = json.toJson(rEntity);
				LogUtilSDcard.e(TAG, "提交题目-----" + msg);
				// The flag is set only when the socket is connected. Otherwise reConnectPK(2)
				// calls back into this method from onOpen, and the unset flag lets it send then.
				if (mConnection.isConnected()) {
					submit_answer = true;
					mConnection.sendTextMessage(msg);
					// Starts the 15-second wait for the rival once per round, after our first
					// successful send.
					if (stopEndTime) {
						endTime();
						stopEndTime = false;
					}
					
				} else {
					reConnectPK(2);
				}


			} catch (Exception e) {
				e.printStackTrace();

			}
		}


	}

	// 设置View是否可以点击
	public void setOptionsEnabled(boolean enabled) {
		relOne.setEnabled(enabled);
		relTwo.setEnabled(enabled);
		relThree.setEnabled(enabled);
		relFour.setEnabled(enabled);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void showExitDialog() {
		try {
			Dialog dialog = new AlertDialog.Builder(PkAloneActivity.this)
					.setTitle("系统提示")
					.setMessage("您确定要退出pk游戏吗！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// The first confirm only creates the loading dialog; it is
									// shown on later confirms.
									if (mLoadingDialog == null) {
										mLoadingDialog = new LoadingDialog(
												context);
										mLoadingDialog.setMessage("退出中...");
									} else {
										mLoadingDialog.show();
									}

									// Marks the quit as our own, so the QUITGAME the server echoes
									// back ends the activity instead of sending a GAMEWIN claim.
									outNum = 1;
									RequestSocketEntity rEntity = new RequestSocketEntity();
									rEntity.setCmd("QUITGAME");
									rEntity.setFromUser(FromUser);
									rEntity.setPKUser(PKUser);
									String msg = gson.toJson(rEntity);
									if (mConnection.isConnected()) {
										LogUtilSDcard.e(TAG, "中途退出-----"
												+ msg);

										mConnection.sendTextMessage(msg);
									}
									finish();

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
			dialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes registerBroadcast; the end dialog is dismissed so it does not outlive the window.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (endDialog != null) {
			endDialog.dismiss();
		}

	}

	// ======广播返回数据实体

	private class UpdateBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Dispatches server messages relayed as broadcasts. The error action shows the network
		 * dialog; the message action carries the raw JSON under "msg", branched on its Cmd value,
		 * and any parse or handling error is only logged.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					BroadcastAction.ACTION_PKMSG_ERROR_SUCCESS)) {
				showDialog("网络异常，退出PK");
			} else if (intent.getAction().equals(
					BroadcastAction.ACTION_PK_GETMSG_SUCCESS)) {
				try {
					String payload = intent.getExtras().getString("msg");
					JSONObject jsonObj = new JSONObject(payload);
					String type = jsonObj.getString("Cmd");
					if (type.equals("SCORE")) {
						// SCORE reports our own answer: it stores our correct count, animates the
						// left bar when IsFirst is "1", and marks us finished.
						isFrom = true;
						RequestSocketEntity scoreEntity = gson.fromJson(
								payload, RequestSocketEntity.class);
						userAnswerNum = scoreEntity.getFromUser().getRightNum();
						if (scoreEntity.getIsFirst().equals("1")) {
							startAnimation(1);
						}
						LogUtilSDcard.e(TAG, "我先抢答，等对手答");
						pbFinis = true;

						handler.sendEmptyMessage(MSG_UI_FIVE);
					} else if (type.equals("SCOREPK")) {
						RequestSocketEntity ScorePKEntity = gson.fromJson(
								payload, RequestSocketEntity.class);
						// SCOREPK reports the rival's answer: it stores their count, animates the
						// right bar when IsFirst is "1", and locks the tiles.
						rivalAnswerNum = ScorePKEntity.getPKUser()
								.getRightNum();
						if (ScorePKEntity.getIsFirst().equals("1")) {
							startAnimation(2);
						}
						LogUtilSDcard.e(TAG, "对方先抢答，我发送空题 ");
						ChangeOptionUI(5);
						setOptionsEnabled(false);// 防止来回点击
						// When the rival answered before our SCORE arrived, an empty answer is
						// sent for us; submitAnswer ignores it if we had already submitted.
						if (!isFrom) {
							Gson json = new Gson();
							LogUtilSDcard.e("TANGZHI",
									"-题目--空答案----" + json.toJson(questions));
							questions.setUserAnswer("");
							submitAnswer();
						}
						qianFinis = true;
						handler.sendEmptyMessage(MSG_UI_FIVE);
					} else if (type.equals("PKBegin")) {
						LogUtilSDcard.e(TAG, "。。。。。。。。。 第" + i + "题");
						// The server started a round; nextQuestion shows question i.
						nextQuestion();
					} else if (type.equals("GAMEEND")) {
						LogUtilSDcard.e(TAG, "结束游戏---------------------------");
					} else if (type.equals("QUITGAME")) {

						LogUtilSDcard.e(TAG, "退出了-------------------状态--------"
								+ isOut);
						// outNum is 1 only after our own confirmed quit. Otherwise the rival left,
						// and a GAMEWIN claim is sent.
						if (outNum == 1) {
							isOut = false;
							finish();
						} else {
							RequestSocketEntity rEntity = new RequestSocketEntity();
							rEntity.setCmd("GAMEWIN");
							rEntity.setFromUser(FromUser);
							rEntity.setPKUser(PKUser);
							String msgs = gson.toJson(rEntity);
							if (mConnection.isConnected()) {
								LogUtilSDcard.e("发送信息", "msgs=" + msgs);
								mConnection.sendTextMessage(msgs);
							}
						}

					} else if (type.equals("TIP")) {
						LogUtilSDcard.e(TAG, "获得积分---------------------------");
						// Final result. It stops the getTimeEnd wait, and while isOut is still
						// true it sends GAMEEND and opens the result screen once, passing both
						// correct counts and the daily-limit fields from the message.
						isGetWin = true;
						if (isOut) {
							endGame();
							if (isResult) {
								isResult = false;
								RequestSocketEntity ResultEntity = gson
										.fromJson(payload,
												RequestSocketEntity.class);
								Intent it = new Intent(PkAloneActivity.this,
										PkPacResultActivity.class);
								it.putExtra("PKUser", gson.toJson(PKUser));
								it.putExtra("FromUserRightNum",
										ResultEntity.getFromUserRightNum());
								it.putExtra("PKUserRightNum",
										ResultEntity.getPKUserRightNum());
								it.putExtra("IsDayIngExceed", ResultEntity
										.getFromUser().isIsDayIngExceed());// 是否超过每日PK次数
								it.putExtra("DayIngExceedTip", ResultEntity
										.getFromUser().getDayIngTip());// 提示
								startAnimationActivity(it);
								finish();
							}

							isOut = false;
						}
					}else if (type.equals("GAMEWIN")){
						// The server reports the rival disconnected; getTimeEnd waits up to 10
						// seconds for TIP before checking the connection.
						showToast("对方已断线退出");
						getTimeEnd();
					}

				} catch (Exception e) {
					LogUtilSDcard.e(TAG, "报错: " + e);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Gson json = new Gson();
		LogUtilSDcard.e("TANGZHI", "-题目--点击----" + json.toJson(questions));
		// Tiles are locked first so a second tap cannot change the answer. Each tile sets the
		// option value at its index when the list is long enough; otherwise the stored answer is
		// left unchanged, and submitAnswer still runs.
		setOptionsEnabled(false);
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:

			// Stops the countdown before closing, so no empty submit fires after the click.
			time.cancel();
			finish();
			break;
		case R.id.pk_rl_relOne:
			if (selectList.size() > 0) {
				questions.setUserAnswer(selectList.get(0).getSelValue());
			}
			ChangeOptionUI(1);
			submitAnswer();
			break;
		case R.id.pk_rl_relTwo:
			if (selectList.size() > 1) {
				questions.setUserAnswer(selectList.get(1).getSelValue());
			}
			ChangeOptionUI(2);
			submitAnswer();
			break;
		case R.id.pk_rl_relThree:
			if (selectList.size() > 2) {
				questions.setUserAnswer(selectList.get(2).getSelValue());
			}
			ChangeOptionUI(3);
			submitAnswer();
			break;
		case R.id.pk_rl_relFour:
			if (selectList.size() > 3) {
				questions.setUserAnswer(selectList.get(3).getSelValue());
			}
			ChangeOptionUI(4);
			submitAnswer();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts true and is cleared after our own quit echo or after TIP has been handled, so a later
	 * TIP does not open the result screen.
	 */
	private boolean isOut = true;

}
