/*
 * Runs a timed practice quiz: it fetches the questions for a paper id from the web API, shows them
 * one at a time with up to four options, collects one Answers per question and posts them all as
 * one PostAnswer JSON body. onCreate builds the views, then starts a running chronometer and a
 * 30-second per-question countdown, records the start time and requests the questions; the reply
 * is parsed in handleUiMessage, and getWanswersDate shows each question. Option taps mark choices
 * through choseAnswerByQtype. Each click on the next button, or each countdown expiry, stores the
 * current answer and either advances or, on the last question, submits through UpdateTextTask. The
 * fields i, num, answ, answersList, isPost and repost carry this state between the click handler,
 * the timer and the task.
 */
package com.teldatia.android.ui.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Answers;
import com.teldatia.android.entity.BackAnswer;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.PostAnswer;
import com.teldatia.android.entity.Questions;
import com.teldatia.android.entity.Root;
import com.teldatia.android.entity.selects;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.HttpUtils;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonalPracActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView title, selectOne, selectTwo, selectThree, selectFour,
			typetext;
	private RelativeLayout relOne, relTwo, relThree, relFour;
	private ImageView imageOne, imageTwo, imageThree, imageFour, titleImage,
			selectImgOne, selectImgTwo, selectImgThree, selectImgFour;
	private Button nextQuestion;
	private TextView timeCountDown;
	private TextView back;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Chronometer timer;
	private Context context;
	/**
	 * These three lists hold the option text views, option images and option rows in the same
	 * order, so index k in each refers to option k of the current question's Selects list.
	 */
	public ArrayList<ImageView> selectImgs = new ArrayList<ImageView>();
	public ArrayList<TextView> selects = new ArrayList<TextView>();
	public ArrayList<RelativeLayout> relayouts = new ArrayList<RelativeLayout>();
	/**
	 * Index of the next question to take from dateList; getWanswersDate increments it each time it
	 * shows a question.
	 */
	private int i = 0;
	/**
	 * One-based number of the question on screen, shown in the title and compared with the
	 * question count to switch the button label to "完成"; the advance paths increment it before
	 * calling getWanswersDate.
	 */
	private int num = 1;
	protected static final int MSG_UI_FAILED = 0;
	protected static final int MSG_UI_SUCCESS = 1;
	protected static final int MSG_UI_POST_SUCCESS = 3;
	/**
	 * Stays null until a successful reply is parsed; TimeCount.onFinish checks it because the
	 * countdown starts before the questions arrive.
	 */
	private List<Questions> dateList;
	private List<selects> Selects;
	private TimeCount time;// 倒计时时间
	/**
	 * Seconds elapsed on the current question's countdown, updated on every tick and copied into
	 * the answer on each option tap.
	 */
	private int timerInteral = 0;
	private List<Answers> answersList = new ArrayList<Answers>();
	/**
	 * Answer being built for the current question; it is replaced with a new object after each
	 * next click and each countdown expiry, so every list entry is a separate object.
	 */
	private Answers answ = new Answers();
	private PostAnswer post = new PostAnswer();
	/**
	 * True until the final submission starts; after that, the next button only resends, and only
	 * when repost is set.
	 */
	private boolean isPost = true;
	public LoadingDialog progressDialog;
	private int qType,Qid;
	private int paperid;
	private TextView tv_title;
	/**
	 * Set by UpdateTextTask when a submission returns null, so that a later next click sends the
	 * same body again.
	 */
	private boolean repost = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalpract);
		// initUI must run first because initDate uses tv_title and context, which initUI assigns.
		initUI();
		initDate();
	}

	/** 初始化UI */
	private void initUI() {
		// On API levels above 9 this replaces the main thread's StrictMode policy with one that
		// permits everything, so no thread-policy check applies to work done on the UI thread.
		if(android.os.Build.VERSION.SDK_INT>9){
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy .Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		context = this;
		StringUtil.applyKitKatTranslucency(this);
		ActivityCollector.addActivity(this);
		title = (TextView) this.findViewById(R.id.title);
		selectOne = (TextView) this.findViewById(R.id.selectOne);
		selectTwo = (TextView) this.findViewById(R.id.selectTwo);
		selectThree = (TextView) this.findViewById(R.id.selectThree);
		selectFour = (TextView) this.findViewById(R.id.selectFour);
		typetext = (TextView) this.findViewById(R.id.typetext);
		relOne = (RelativeLayout) this.findViewById(R.id.relOne);
		relTwo = (RelativeLayout) this.findViewById(R.id.relTwo);
		relThree = (RelativeLayout) this.findViewById(R.id.relThree);
		relFour = (RelativeLayout) this.findViewById(R.id.relFour);
		imageOne = (ImageView) this.findViewById(R.id.imageOne);
		imageTwo = (ImageView) this.findViewById(R.id.imageTwo);
		imageThree = (ImageView) this.findViewById(R.id.imageThree);
		imageFour = (ImageView) this.findViewById(R.id.imageFour);
		titleImage = (ImageView) this.findViewById(R.id.titleImage);
		// 每个选项的ImageView控件
		selectImgOne = (ImageView) this.findViewById(R.id.selectImgOne);
		selectImgTwo = (ImageView) this.findViewById(R.id.selectImgTwo);
		selectImgThree = (ImageView) this.findViewById(R.id.selectImgThree);
		selectImgFour = (ImageView) this.findViewById(R.id.selectImgFour);
		nextQuestion = (Button) this.findViewById(R.id.nextQuestion);
		timeCountDown = (TextView) this.findViewById(R.id.timeCountDown);
		back = (TextView) this.findViewById(R.id.iv_back);
		tv_title=(TextView) this.findViewById(R.id.tv_title);
		// 注册点击监听器
		relOne.setOnClickListener(this);
		relTwo.setOnClickListener(this);
		relThree.setOnClickListener(this);
		relFour.setOnClickListener(this);
		nextQuestion.setOnClickListener(this);
		back.setOnClickListener(this);
		// 将每个Ti 选项的控件放到ArrayList集合中，方便后面操作
		selects.add(selectOne);
		selects.add(selectTwo);
		selects.add(selectThree);
		selects.add(selectFour);
		// 将每个选中的ImagView 放到集合中
		selectImgs.add(selectImgOne);
		selectImgs.add(selectImgTwo);
		selectImgs.add(selectImgThree);
		selectImgs.add(selectImgFour);
		// 将各选项的布局放到集合中
		relayouts.add(relOne);
		relayouts.add(relTwo);
		relayouts.add(relThree);
		relayouts.add(relFour);

	}

	/** 获取数据 */
	private void initDate() {
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 显示默认图片
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		// The paper id defaults to 0 when the intent has no extra; it is sent with the question
		// request and in the submitted body.
		paperid = getIntent().getIntExtra("paperid", 0);
		tv_title.setText("个人练习");
		timer = (Chronometer) findViewById(R.id.chronometer);
		registerForContextMenu(timer);
		// The chronometer counts total elapsed time from now; its text is later stored under
		// "time" and passed to the result screen.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
		// 30 seconds per question with one-second ticks; each advance cancels it and starts it
		// again.
		time = new TimeCount(30000, 1000);
		time.start();
		// The same formatted start time goes into preferences, where getSecond later reads it to
		// compute the total time, and into the submission body.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String startTime = formatter.format(curDate);
		DefaultShared.putStringValue(context, "startTime", startTime);
		post.setStartTime(startTime);
		getPersonalDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the countdown keeps onFinish from running after the activity is gone.
		time.cancel();
	}

	/** 获取个人练习考试题 */
	public void getPersonalDate() {
		// One dialog is created and kept in the field; UpdateTextTask reuses it and sets its own
		// message only when the field is still null.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
	LogUtilSDcard.e("url", "url="+DefaultShared.getStringValue(context,
			"WebAPIURL", "")+Config.GETPRACQUESTION+"?paperid="+paperid);
		// The GET reply reaches sendUiMessage as MSG_UI_FAILED when data is null; otherwise it
		// arrives as MSG_UI_SUCCESS carrying the raw JSON string.
		AsyncHttpTask.get(
				DefaultShared.getStringValue(context,
						"WebAPIURL", "") + Config.GETPRACQUESTION,
				NetAccessor.getPerParams(paperid),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", "data="+data);
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_FAILED;
							msg.obj = "加载失败";
							PersonalPracActivity.this.sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_SUCCESS;
							msg.obj = data;
							PersonalPracActivity.this.sendUiMessage(msg);
						}
					}
				}, false, false, true);

	}

	@Override
	public void handleUiMessage(Message msg) {
		// The dialog is dismissed for every message type before the switch.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_FAILED:
			this.showToast("加载失败");
			break;
		case MSG_UI_SUCCESS:
			String jsonString = null;
			// The JSON is parsed into Root, and its question list becomes dateList;
			// getWanswersDate then shows question one, since i is still 0.
			if (msg.obj != null) {
				jsonString = msg.obj.toString();
				Gson gson = new Gson();
				Root root = gson.fromJson(jsonString, Root.class);
				dateList = root.getQuestions();
			}
			getWanswersDate();
			break;

		}
	}

	/** 恢复原始默认的界面 */
	public void getRestoreUI() {
		// Resets every option to hidden and unmarked and hides the next button; setQuestionList
		// then makes visible only as many rows as the question has options.
		imageOne.setVisibility(View.INVISIBLE);
		imageTwo.setVisibility(View.INVISIBLE);
		imageThree.setVisibility(View.INVISIBLE);
		imageFour.setVisibility(View.INVISIBLE);

		relOne.setBackgroundResource(R.color.select_default);
		relTwo.setBackgroundResource(R.color.select_default);
		relThree.setBackgroundResource(R.color.select_default);
		relFour.setBackgroundResource(R.color.select_default);

		selectImgOne.setVisibility(View.GONE);
		selectImgTwo.setVisibility(View.GONE);
		selectImgThree.setVisibility(View.GONE);
		selectImgFour.setVisibility(View.GONE);

		relOne.setVisibility(View.GONE);
		relTwo.setVisibility(View.GONE);
		relThree.setVisibility(View.GONE);
		relFour.setVisibility(View.GONE);
		nextQuestion.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * 设置问卷题目
	 */
	public void setQuestionList(Questions questions, int allNum) {
		// The title image is loaded only for a non-empty path; the advance paths clear and hide it
		// before the next question is shown.
		if (!"".equals(questions.getImagePath())) {
			titleImage.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(questions.getImagePath(), titleImage,
					mOptions);// 由ImageLoader加载图片
		}
		Qid =questions.getQID();
		// Each option k shows row k and its image, when a path is given, and sets its text. Only
		// four rows exist, so the loop relies on a question having at most four options.
		for (int i = 0; i < questions.getSelects().size(); i++) {
			relayouts.get(i).setVisibility(View.VISIBLE);
			if (!"".equals(questions.getSelects().get(i).getImagePath())) {
				selectImgs.get(i).setVisibility(View.VISIBLE);
				mImageLoader.displayImage(questions.getSelects().get(i)
						.getImagePath(), selectImgs.get(i), mOptions);// 由ImageLoader加载图片
			}
			selects.get(i).setText(questions.getSelects().get(i).getSelTitle());

		}
		// With 5 questions, num reaches 5 on the last one and the label becomes "完成"; onClick and
		// TimeCount.onFinish choose submit or advance by comparing this label.
		if (num == allNum) {
			nextQuestion.setText("完成");
		}
	}

	/** 进行答案判断拼接 */
	public void getWanswersDate() {
		// Clearing first keeps marks and rows from the previous question from carrying over.
		getRestoreUI();
		int allNum = dateList.size();// 获取总题目数
		// The count is stored for the result screen, which receives it as listSize.
		DefaultShared.putIntValue(context, "allNum", allNum);
		// Once i reaches the count, nothing new is shown and the screen stays in its reset state.
		if (i < allNum) {
			Questions questions = dateList.get(i);
			Selects = questions.getSelects();
			i++;
			try {
				title.setText(num + "/" + allNum + "." + questions.getQTitle());

				// qType is stored for choseAnswerByQtype. A type other than 0, 1 or 2 leaves every
				// option hidden and keeps the previous qType.
				if (questions.getQType() == 0) {
					qType = 0;
					typetext.setText("单选");
					setQuestionList(questions, allNum);
				} else if (questions.getQType() == 1) {
					qType = 1;
					typetext.setText("多选");
					setQuestionList(questions, allNum);
				} else if (questions.getQType() == 2) {
					qType = 2;
					typetext.setText("判断");
					setQuestionList(questions, allNum);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		String key = "";
		String typeName = "";
		switch (v.getId()) {
		// Both timers are stopped before finishing so the countdown cannot fire on a closing
		// screen.
		case R.id.iv_back:
			timer.stop();
			time.cancel();
			finish();
			break;
		case R.id.relOne:
			// 获取选项值
			if (Selects.size() > 0) {
				key = Selects.get(0).getSelValue();
			}
			// 传知更改答案对象属性
			answ.setAnswerValue(key);
			answ.setQid(Qid);
			answ.setTimerInteral(timerInteral);
			choseAnswerByQtype(qType, imageOne);
			break;
		case R.id.relTwo:
			// 获取选项值
			if (Selects.size() > 1) {
				key = Selects.get(1).getSelValue();
			}
			// 传知更改答案对象属性
			answ.setAnswerValue(key);
			answ.setQid(Qid);
			answ.setTimerInteral(timerInteral);
			choseAnswerByQtype(qType, imageTwo);
			break;
		case R.id.relThree:
			// 获取选项值
			if (Selects.size() > 2) {
				key = Selects.get(2).getSelValue();
			}
			// 传知更改答案对象属性
			answ.setAnswerValue(key);
			answ.setQid(Qid);
			answ.setTimerInteral(timerInteral);
			choseAnswerByQtype(qType, imageThree);
			break;
		case R.id.relFour:
			// 获取选项值
			if (Selects.size() > 3) {
				key = Selects.get(3).getSelValue();
			}
			answ.setAnswerValue(key);
			answ.setQid(Qid);
			answ.setTimerInteral(timerInteral);
			choseAnswerByQtype(qType, imageFour);
			break;

		case R.id.nextQuestion:
			if (isPost) {
				// Builds the answer from every marked option in order one to four; marks on
				// options one and three with values "A" and "C" give "AC".
				if (imageOne.getVisibility() == View.VISIBLE
						&& Selects.size() > 0) {
					typeName += Selects.get(0).getSelValue();
				}
				if (imageTwo.getVisibility() == View.VISIBLE
						&& Selects.size() > 1) {
					typeName += Selects.get(1).getSelValue();
				}
				if (imageThree.getVisibility() == View.VISIBLE
						&& Selects.size() > 2) {
					typeName += Selects.get(2).getSelValue();
				}
				if (imageFour.getVisibility() == View.VISIBLE
						&& Selects.size() > 3) {
					typeName += Selects.get(3).getSelValue();
				}

				answ.setAnswerValue(typeName);
				// The button label, set in setQuestionList, decides between submitting and
				// advancing.
				if (nextQuestion.getText().equals("完成")) {
					// The last answer is added before serializing, so the list holds one entry per
					// question shown.
					answersList.add(answ);
					Gson gson = new Gson();
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
																			// 结束时间
					String stopTime = formatter1.format(curDate1);
					DefaultShared.putStringValue(context, "stopTime", stopTime);
					String UseTime = (String) timer.getText();
					DefaultShared.putStringValue(context, "time", UseTime);
					String userCode = DefaultShared.getStringValue(context,
							"UserCode", "");
					DefaultShared.putLongValue(context, "start",
							System.currentTimeMillis());
					// Total time is the whole seconds from the stored start time to now.
					long stime = getSecond(DefaultShared.getStringValue(context,
							"startTime", ""));
					time.cancel();
					timer.stop();
					post.setTotalTime((int) stime);
					post.setUserCode(userCode);
					post.setEnding(stopTime);
					post.setAnswers(answersList);
					post.setPaperId(paperid);
					// 获得对象JSON体
					String result = gson.toJson(post);
					LogUtilSDcard.e("Answer", "result="+result);
					// Cleared before the task runs, so any further click goes to the resend branch
					// instead of building a second submission.
					isPost = false;
					UpdateTextTask uptextTask = new UpdateTextTask(context,
							result);
					uptextTask.execute();
				} else {
					// num is increased before getWanswersDate so the new title and the
					// last-question check use the new number; the countdown then restarts for the
					// new question.
					num++;
					answersList.add(answ);
					titleImage.setImageBitmap(null);
					titleImage.setVisibility(View.GONE);
					nextQuestion.setVisibility(View.INVISIBLE);
					getWanswersDate();
					time.cancel();
					time.start();
				}

			} else {
				// Resends the same PostAnswer once for each failed attempt, because repost is
				// cleared before sending.
				if (repost) {
					repost = false;
					Gson gson = new Gson();
					// 获得对象JSON体
					String result = gson.toJson(post);
					UpdateTextTask uptextTask = new UpdateTextTask(context,
							result);
					uptextTask.execute();
				}

			}
			// A fresh answer object follows every next click, including the resend branch.
			answ = new Answers();
			break;
		}
	}

	/** 判断下一题按钮是否显示 */
	public void ifShowNextBtn() {
		// The next button is visible only while at least one option is marked.
		if (imageOne.getVisibility() == View.INVISIBLE
				&& imageTwo.getVisibility() == View.INVISIBLE
				&& imageThree.getVisibility() == View.INVISIBLE
				&& imageFour.getVisibility() == View.INVISIBLE) {
			nextQuestion.setVisibility(View.INVISIBLE);
		} else {
			nextQuestion.setVisibility(View.VISIBLE);
		}
	}

	/** 根据不同的题型（qType）选择答案 */
	public void choseAnswerByQtype(int qType, ImageView img) {
		// The tapped option toggles its mark and background. In single choice (0) and true/false
		// (2) every other option is cleared, so at most one stays marked; multiple choice (1)
		// leaves the others. Example: with qType 0, option two marked and a tap on option four,
		// four becomes marked and two is cleared.
		if (img.equals(imageOne)) {
			if (imageOne.getVisibility() == View.INVISIBLE) {
				imageOne.setVisibility(View.VISIBLE);
				relOne.setBackgroundResource(R.color.blueTitle);
			} else {
				imageOne.setVisibility(View.INVISIBLE);
				relOne.setBackgroundResource(R.color.select_default);
			}
		} else {
			if (qType == 0 || qType == 2) {
				imageOne.setVisibility(View.INVISIBLE);
				relOne.setBackgroundResource(R.color.select_default);
			}
		}

		if (img.equals(imageTwo)) {
			if (imageTwo.getVisibility() == View.INVISIBLE) {
				imageTwo.setVisibility(View.VISIBLE);
				relTwo.setBackgroundResource(R.color.blueTitle);
			} else {
				imageTwo.setVisibility(View.INVISIBLE);
				relTwo.setBackgroundResource(R.color.select_default);
			}
		} else {
			if (qType == 0 || qType == 2) {
				imageTwo.setVisibility(View.INVISIBLE);
				relTwo.setBackgroundResource(R.color.select_default);
			}
		}

		if (img.equals(imageThree)) {
			if (imageThree.getVisibility() == View.INVISIBLE) {
				imageThree.setVisibility(View.VISIBLE);
				relThree.setBackgroundResource(R.color.blueTitle);
			} else {
				imageThree.setVisibility(View.INVISIBLE);
				relThree.setBackgroundResource(R.color.select_default);
			}
		} else {
			if (qType == 0 || qType == 2) {
				imageThree.setVisibility(View.INVISIBLE);
				relThree.setBackgroundResource(R.color.select_default);
			}
		}

		if (img.equals(imageFour)) {
			if (imageFour.getVisibility() == View.INVISIBLE) {
				imageFour.setVisibility(View.VISIBLE);
				relFour.setBackgroundResource(R.color.blueTitle);
			} else {
				imageFour.setVisibility(View.INVISIBLE);
				relFour.setBackgroundResource(R.color.select_default);
			}
		} else {
			if (qType == 0 || qType == 2) {
				imageFour.setVisibility(View.INVISIBLE);
				relFour.setBackgroundResource(R.color.select_default);
			}
		}
		ifShowNextBtn();
	}

	/**
	 * 倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// No questions have loaded yet, so the countdown starts over for the first question.
			if (dateList == null) {
				time.start();
				return;
			}
			// On expiry this mirrors the next button, except that answ holds only what option taps
			// set: the value of the last tapped option, or an empty Answers if none was tapped.
			if (isPost) {
				if (nextQuestion.getText().equals("完成")) {
					answersList.add(answ);
					Gson gson = new Gson();
					SimpleDateFormat formatter1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					long currentTimeMillis = System.currentTimeMillis();
					Date curDate1 = new Date(currentTimeMillis);// 获取当前时间
					String stopTime = formatter1.format(curDate1);
					DefaultShared.putStringValue(context, "stopTime", stopTime);
					String UseTime = (String) timer.getText();
					DefaultShared.putStringValue(context, "time", UseTime);
					DefaultShared.getIntValue(context, "allNum", 0);
					String userCode = DefaultShared.getStringValue(context,
							"UserCode", "");
					DefaultShared.putLongValue(context, "start",
							System.currentTimeMillis());
					long stime = getSecond(DefaultShared.getStringValue(context,
							"startTime", ""));
					PersonalPracActivity.this.time.cancel();
					PersonalPracActivity.this.timer.stop();
					post.setTotalTime((int) stime);
					post.setUserCode(userCode);
					post.setEnding(stopTime);
					post.setAnswers(answersList);
					post.setPaperId(paperid);
					// 获得对象JSON体
					String result = gson.toJson(post);
					LogUtilSDcard.e("url","answer="+result);
					UpdateTextTask uptextTask = new UpdateTextTask(context,
							result);
					uptextTask.execute();
					// The finish button is disabled while the submission runs; UpdateTextTask
					// enables it again if the post fails.
					isPost = false;
					nextQuestion.setEnabled(false);// 结束计时，禁用完成按钮
				} else {
					// The object added here is the answer for the question just left, because answ
					// is replaced only after this branch.
					num++;
					titleImage.setImageBitmap(null);
					titleImage.setVisibility(View.GONE);
					nextQuestion.setVisibility(View.INVISIBLE);
					getWanswersDate();
					time.cancel();
					time.start();
					answersList.add(answ);
				}
			}
			answ = new Answers();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// With 12000 ms left, the label shows 12 seconds and timerInteral becomes 18.
			timeCountDown.setText(millisUntilFinished / (1000) + "秒");
			timerInteral = 30 - (int) (millisUntilFinished / 1000);
		}

	}

	/**
	 * Posts the serialized answers off the UI thread and then opens the result screen or arms a
	 * resend.
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, String> {// 异步
		private Context context;
		private String reulst;

		UpdateTextTask(Context context, String str) {
			this.context = context;
			this.reulst = str;
		}

		@Override
		protected void onPreExecute() {
			// 任务启动，显示提交中对话框
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(context);
				progressDialog.setMessage("提交中...");
			}
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// 提交答案，失败时返回null
			String strDate = null;
			try {
				strDate = HttpUtils.doPost(DefaultShared.getStringValue(
						context, "WebAPIURL", "")
						+ Config.POSTANSWER, NetAccessor.getPostAnswer(reulst));
			} catch (Exception e) {

			}
			return strDate;
		}

		@Override
		protected void onPostExecute(String strDate) {
			// 程序执行完毕，在这里更新UI
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// On success the BackAnswer fields, the question count and the chronometer text go to
			// PersonalPracResultActivity and this screen finishes. On failure the button is
			// enabled again and repost is set so the next click resends.
			if (strDate != null) {
				int listSize = DefaultShared.getIntValue(context, "allNum", 0);
				Gson gson = new Gson();
				BackAnswer backAnwer = gson.fromJson(strDate, BackAnswer.class);
				Intent intent = new Intent();
				intent.putExtra("listSize", listSize);
				intent.putExtra("time", timer.getText());
				intent.putExtra("score", backAnwer.getScore());
				intent.putExtra("rightNum", backAnwer.getRightNum());
				intent.putExtra("submitNum", backAnwer.getSubmitNum());
				intent.putExtra("wrongNum", backAnwer.getWrongNum());
				intent.putExtra("result", backAnwer.getResult());
				intent.putExtra("integral", backAnwer.getIntegral());
				intent.putExtra("message", backAnwer.getMessage());
				intent.setClass(context, PersonalPracResultActivity.class);
				startActivity(intent);
				finish();
			} else {
				nextQuestion.setEnabled(true);
				repost = true;

			}
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static long getSecond(String time) {
		long seconds = 0;
		Date now = new Date(System.currentTimeMillis());
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = formatter.parse(time);
			seconds = (now.getTime() - date.getTime()) / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return seconds;
	}
}
