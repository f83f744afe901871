/*
 * Runs a timed, after-class multiple-choice test for one course, shows its result, and hands the
 * result to ClassPracticeResultActivity. getData fetches the question list, and handleUiMessage
 * parses it on the UI thread and calls SetQuestion for index 0, which also starts a per-question
 * countdown and a whole-test countdown. Option taps go through onItemClick, and exam_btn confirms
 * the answer, scores it and moves to the next question. The last answer, an expired question timer
 * on the last question, or the end of the test timer fills pracPostAnswer, which PostPracAnswer
 * posts as JSON. isCanSubmit keeps those three paths from posting more than once.
 */
package com.teldatia.android.ui.classcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.SelectsAnswerAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.ExamAnswer;
import com.teldatia.android.entity.ExamQuestion;
import com.teldatia.android.entity.ExamResultEntity;
import com.teldatia.android.entity.PracPostAnswer;
import com.teldatia.android.entity.PracQuestionEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.CircleProgressView;
import com.teldatia.android.view.MyListView;
import com.teldatia.android.widget.countdownview.CountdownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 *课后测试界面
 */
public class ClassPracticeActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;

	private TextView back;

	private TextView title;
	
	private ProgressBar exam_progressbar;

	private TextView exam_question_num;

	private TextView exam_type_score;

	private TextView exam_title;

	private ImageView exam_titleImage;

	private TextView exam_btn;

	private ImageView confirm_img_view;

	private MyListView selects_listview;

	private SelectsAnswerAdapter selectsAnswerAdapter;

	private ExamQuestion examQuestion;

	private ExamAnswer examAnswer;

	/**
	 * Working copy of the current question's options, refilled by SetQuestion. The adapter is
	 * built once on this same list, so it must be cleared and refilled, never replaced.
	 */
	private ArrayList<ExamQuestion.ExamSelects> Selects = new ArrayList<ExamQuestion.ExamSelects>();

	private CountdownView current_count_down_view;

	private CountdownView total_count_down_view;

	/**
	 * Zero-based index of the shown question. After the last answer is confirmed it is pushed to
	 * total_question_num, and onClick reads that value as "already submitted".
	 */
	private int current_question_num = 0;

	private int total_question_num = 0;

	/**
	 * Time limit in seconds of the current question, parsed from its TimerInteral. The time spent
	 * is this limit minus the countdown's getSecond().
	 */
	private int current_time_count = 0;
	
	/**
	 * Count of confirmed answers whose key equals QAnswer. Wrong count is derived as
	 * total_question_num minus this.
	 */
	private int right_num = 0;

	/**
	 * Message codes handled in handleUiMessage: load result (0/1), advance to the next question
	 * (3), submit (4) and post result (5/6).
	 */
	private static final int MSG_UI_FAILED = 0;
	private static final int MSG_UI_SUCCESS = 1;
	private static final int MSG_UI_NEXT_QUESTION = 3;
	private static final int MSG_UI_SUBMIT = 4;
	private static final int MSG_POST_FAILED = 5;
	private static final int MSG_POST_SUCCESS = 6;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	public LoadingDialog progressDialog;
	
	/**
	 * Single submission body, filled in by whichever end-of-test path runs and serialized by Gson.
	 */
	private PracPostAnswer pracPostAnswer = new PracPostAnswer();
	private PracQuestionEntity.PracQuestionDataEntity pracQuestionDataEntity;

	/**
	 * One ExamAnswer per answered or timed-out question, in question order. Its size lets onClick
	 * tell whether the last question is already recorded.
	 */
	private List<ExamAnswer> examAnswerList = new ArrayList<ExamAnswer>();
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Course id from the launching Intent, 0 when absent. It is sent with the question request and
	 * passed on to the result screen.
	 */
	private int courseid = 0;
	
	/**
	 * Question type of the current question: "0" single choice, "1" multiple choice, "2"
	 * true/false, as the labels in SetQuestion show.
	 */
	private String QType;

	/**
	 * True while at least one option is selected. exam_btn ignores taps while it is false.
	 */
	private boolean isSelect = false;
	/**
	 * Guards against a second post. Each submit path checks it and clears it after calling
	 * PostPracAnswer. Only a tap after the last question sets it back to true.
	 */
	private boolean isCanSubmit = true;
	/**
	 * Cleared once an answer is confirmed or the test time runs out, so option taps stop changing
	 * the selection. SetQuestion sets it again.
	 */
	private boolean isCanSelect = true;
	/**
	 * Circular timer that runs on its own thread, started in initUI and stopped in onDestroy and
	 * whenever a question ends.
	 */
	private CircleProgressView progressView = null;

	/**
	 * Layout must be set before initUI looks up views, and initUI must run before initData,
	 * because getData's callback uses the views and timers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_practice_act);
		initUI();
		initData();
	}

	
	/**
	 * 控件初始化
	 */
	private void initUI() {
		context = this;
		StringUtil.applyKitKatTranslucency(ClassPracticeActivity.this);
		// Registers this screen with ActivityCollector.
		ActivityCollector.addActivity(this);
		
		exam_progressbar = (ProgressBar) findViewById(R.id.exam_progressbar);
		back = (TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		exam_question_num=(TextView)findViewById(R.id.exam_question_num);
		exam_type_score=(TextView)findViewById(R.id.exam_type_score);
		exam_title=(TextView)findViewById(R.id.exam_title);
		exam_titleImage=(ImageView)findViewById(R.id.exam_titleImage);

		exam_btn=(TextView)findViewById(R.id.exam_btn);
		exam_btn.setText("确定");
		exam_btn.setOnClickListener(this);
		confirm_img_view=(ImageView)findViewById(R.id.confirm_img_view);
		selects_listview=(MyListView)findViewById(R.id.selects_listview);
		selects_listview.setOnItemClickListener(this);

		back.setOnClickListener(this);

		
		current_count_down_view=(CountdownView)findViewById(R.id.current_count_down_view);
		// When a question's own time runs out, the question is recorded with an empty answer,
		// which can never match QAnswer, so right_num is not increased.
		current_count_down_view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

			@Override
			public void onEnd(CountdownView cv) {
				String key = "";
				examAnswer = null;
				examAnswer = new ExamAnswer();
				examAnswer.setAnswerValue(key);
				examAnswer.setQid(examQuestion.getQID());
				LogUtilSDcard.e("time", "time2="+(current_time_count - current_count_down_view.getSecond()));
				// Time spent, e.g. a 30 s question whose countdown reports 12 seconds left is
				// stored as "18".
				examAnswer.setTimerInteral(""+(current_time_count - current_count_down_view.getSecond()));
				examAnswerList.add(examAnswer);
				// On the last question the whole test is finalized here, because no "next" step
				// exists.
				if(current_question_num == total_question_num - 1)
				{
					total_count_down_view.stop();
					pracPostAnswer.setCourseId(pracQuestionDataEntity.getCourseId());
					String userCode = DefaultShared.getStringValue(context,"UserCode", "");
					String storeCode=DefaultShared.getStringValue(context,"StoreCode", "");
					pracPostAnswer.setUserCode(userCode);
					pracPostAnswer.setStoreCode(storeCode);
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间         
					String stopTime = formatter.format(curDate);
					pracPostAnswer.setEnding(stopTime);
					
					// Elapsed seconds from the configured minutes. For TotalTime "10" with 450000
					// ms remaining: (600000 − 450000) / 1000 + 1 = 151.
					long totaltime = (Integer.parseInt(pracQuestionDataEntity.getTotalTime()) * 60 * 1000 - total_count_down_view.getRemainTime()) / 1000 + 1;
					LogUtilSDcard.e("time", "totaltime2="+(totaltime));
					pracPostAnswer.setTotalTime(""+totaltime);
					pracPostAnswer.setSubmitNum(""+total_question_num);
					pracPostAnswer.setCRightNum(""+right_num);
					pracPostAnswer.setCWrongNum(""+(total_question_num - right_num));
					pracPostAnswer.setAnswers(examAnswerList);
					pracPostAnswer.setDeviceType("Android");
					if(isCanSubmit)
					{
						Gson gson = new Gson();
						String result = gson.toJson(pracPostAnswer);
						LogUtilSDcard.e("Answer", "result="+result);
						PostPracAnswer(result);
						isCanSubmit = false;
					}
				}
				// Not the last question, so it moves straight on. SetQuestion restarts the
				// per-question countdown.
				if(current_question_num < total_question_num - 1)
				{
					current_question_num++;
					SetQuestion(false);
				}
			}
		});
		
		total_count_down_view=(CountdownView)findViewById(R.id.total_count_down_view);
		// When the whole-test countdown ends, the answers collected so far are submitted.
		// Questions never reached are missing from examAnswerList but still counted as wrong
		// through total_question_num − right_num.
		total_count_down_view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

			@Override
			public void onEnd(CountdownView cv) {
				// Blocks further option taps while the post is in flight.
				isCanSelect = false;
				current_count_down_view.stop();
				progressView.setStop(true);
				pracPostAnswer.setCourseId(pracQuestionDataEntity.getCourseId());
				String userCode = DefaultShared.getStringValue(context,"UserCode", "");
				String storeCode=DefaultShared.getStringValue(context,"StoreCode", "");
				pracPostAnswer.setUserCode(userCode);
				pracPostAnswer.setStoreCode(storeCode);
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间         
				String stopTime = formatter.format(curDate);
				pracPostAnswer.setEnding(stopTime);
				
				long totaltime = (Integer.parseInt(pracQuestionDataEntity.getTotalTime()) * 60 * 1000 - total_count_down_view.getRemainTime()) / 1000 + 1;
				LogUtilSDcard.e("time", "totaltime2="+(totaltime));
				pracPostAnswer.setTotalTime(""+totaltime);
				pracPostAnswer.setSubmitNum(""+total_question_num);
				pracPostAnswer.setCRightNum(""+right_num);
				pracPostAnswer.setCWrongNum(""+(total_question_num - right_num));
				pracPostAnswer.setAnswers(examAnswerList);
				pracPostAnswer.setDeviceType("Android");
				if(isCanSubmit)
				{
					Gson gson = new Gson();
					String result = gson.toJson(pracPostAnswer);
					LogUtilSDcard.e("Answer", "result="+result);
					PostPracAnswer(result);
					isCanSubmit = false;
				}
			}
		});
		
		// The circle view is started on a background thread. SetQuestion later gives it a count
		// and setStop halts it.
		progressView = (CircleProgressView)findViewById(R.id.circleProgressView);
		
		//启动线程
		new Thread(progressView).start();

	}


	/**
	 * Toggles the tapped option and recomputes isSelect. The button background only shows whether
	 * confirming is possible, while the isSelect flag is what onClick checks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		isSelect = false;
		if(isCanSelect)
		{
			Selects.get(position).setSelect(!Selects.get(position).isSelect());
			// Single-choice and true/false questions allow one selection, so choosing an option
			// clears every other one. Deselecting leaves the rest untouched.
			if((QType.equals("0") || QType.equals("2")) && Selects.get(position).isSelect())
			{
				for (int i = 0; i < Selects.size(); i++) {
					if(i != position)
					{
						Selects.get(i).setSelect(false);
					}
				}
			}
			// Any selected option makes the answer confirmable. Deselecting the only choice turns
			// it off again.
			for (int i = 0; i < Selects.size(); i++) {
				if(Selects.get(i).isSelect())
				{
					isSelect = true;
					break;
				}
			}
			LogUtilSDcard.e("isSelect", "isSelect="+isSelect);
			if(isSelect)
			{
				exam_btn.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_true));
			}
			else
			{
				exam_btn.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_false));
			}
			// Redraws the options so the new selection state shows.
			setAdapter();
		}
	}
	
	/**
	 * 适配器
	 */
	private void setAdapter() {
		// The adapter is bound to the shared Selects list once. Later calls only update the type
		// and refresh.
		if(selectsAnswerAdapter==null)
		{
			selectsAnswerAdapter = new SelectsAnswerAdapter(context, Selects);
			selectsAnswerAdapter.setQType(QType);
			selects_listview.setAdapter(selectsAnswerAdapter);
		}
		else
		{
			selectsAnswerAdapter.setQType(QType);
			selectsAnswerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton and must be initialized before SetQuestion calls
		// displayImage.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);

		title.setText("课后测试");
		courseid = getIntent().getIntExtra("courseid", 0);
		getData();

	}

	/**
	 * Posts the serialized answers and routes the outcome back as MSG_POST_FAILED or
	 * MSG_POST_SUCCESS. The loading dialog is shared with getData and is dismissed by
	 * handleUiMessage.
	 */
	public void PostPracAnswer(String result) {

		if(progressDialog==null){
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();

		LogUtilSDcard.e("url", "url="+(DefaultShared.getStringValue(context,"WebAPIURL", "")+Config.SUBMITCOURSEPRACANSWER+"?result="+result));
		// The JSON is sent as the single form field "postjson".
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("postjson", result);
		AsyncHttpTask.post(DefaultShared.getStringValue(context,"WebAPIURL", "")+Config.SUBMITCOURSEPRACANSWER,
				params, new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", Config.SUBMITCOURSEPRACANSWER+":data="+data);
						if (!HttpErrorHelper.isRequestSuccess(data, error)) {
							Message msg = Message.obtain();
							msg.what = MSG_POST_FAILED;
							msg.obj = "加载失败";
							sendUiMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.what = MSG_POST_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				},false, false, true);
	}
	/**
	 * 请求网络数据
	 */
	public void getData() {

		// Loads the question list for courseid and the stored user code, then hands the raw
		// response to handleUiMessage as MSG_UI_SUCCESS or MSG_UI_FAILED.
		if(progressDialog==null){
			progressDialog = new LoadingDialog(context, false);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
		
		// Falls back to "Course" when no UserCode is stored.
		String usercode=DefaultShared.getStringValue(context,"UserCode", "Course");

		LogUtilSDcard.e("url", "url="+(DefaultShared.getStringValue(context,"WebAPIURL", "")+Config.GETPRACQUESLISTOFCOURSE+"?courseid="+courseid+"&usercode="+usercode));

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("usercode", usercode);
		params.put("courseid", courseid);
		AsyncHttpTask.get(DefaultShared.getStringValue(context,"WebAPIURL", "")+Config.GETPRACQUESLISTOFCOURSE,
				params, new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url","data="+data);
						if (!HttpErrorHelper.isRequestSuccess(data, error)) {
							Message msg = Message.obtain();
							msg.what = MSG_UI_FAILED;
							msg.obj = "加载失败";
							sendUiMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.what = MSG_UI_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				},false, false, true);
	}

	/**
	 * Stops the circle-progress thread so it does not outlive the screen. The countdown views are
	 * not stopped here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressView.setStop(true);
		progressView.setDestroy(false);
		
		progressView = null;
	}

	/**
	 * Runs on the UI thread for every message sent by the network callbacks and onClick.
	 */
	@Override
	public void handleUiMessage(Message msg) {
		// Any message ends the loading dialog, including the delayed advance and submit messages.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_FAILED:
			showToast("加载失败");
			break;
		case MSG_UI_SUCCESS:
			// A malformed response or a null data field throws here, and the exception is caught
			// and shown as a load failure.
			try {
				if(msg.obj != null)
				{
					String jsonString=msg.obj.toString();
					Gson gson = new Gson();   
					PracQuestionEntity pracQuestionEntity=gson.fromJson(jsonString, PracQuestionEntity.class);  
					pracQuestionDataEntity=pracQuestionEntity.getData();
					total_question_num = pracQuestionDataEntity.getQuestions().size();
					// With no questions the test never starts. The break leaves the switch, so no
					// timers run and SetQuestion is not called.
					if(total_question_num < 1) {
						Toast.makeText(context,"试题列表为空",Toast.LENGTH_SHORT).show();
						break;
					}
					exam_progressbar.setMax(total_question_num);
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间         
					String startTime = formatter.format(curDate);
					pracPostAnswer.setStartTime(startTime);
					// The first question starts both countdowns.
					SetQuestion(true);
				}
			} catch (Exception e) {
				LogUtilSDcard.e("Exception", "Exception="+e.getMessage());
				showToast("加载失败");
			}
			break;
		// Sent 2 s after a confirm. A tap on "下一题" removes it first so the question does not
		// advance twice.
		case MSG_UI_NEXT_QUESTION:
			current_question_num++;
			SetQuestion(false);
			break;
		// Posts only once. The button is re-enabled so a later tap can retry after a failed post.
		case MSG_UI_SUBMIT:
			if(isCanSubmit)
			{
				Gson gson = new Gson();
				String result = gson.toJson(pracPostAnswer);
				LogUtilSDcard.e("Answer", "result="+result);
				PostPracAnswer(result);
				isCanSubmit = false;
			}
			exam_btn.setEnabled(true);
			break;
		// Re-enabling the button lets the user tap again, which takes the current_question_num ==
		// total_question_num path in onClick and resubmits.
		case MSG_POST_FAILED:
			showToast("提交失败");
			exam_btn.setEnabled(true);
			break;
		// Opens the result screen with the parsed result data and closes this one. Nothing is
		// shown when the body is null.
		case MSG_POST_SUCCESS:
			if(msg.obj != null)
			{
				String jsonString=msg.obj.toString();
				Gson gson = new Gson();   
				ExamResultEntity examResultEntity=gson.fromJson(jsonString, ExamResultEntity.class);
				Intent intent = new Intent();
				intent.putExtra("courseid", courseid);
				intent.putExtra("ExamResult", examResultEntity.getData());
				intent.setClass(context, ClassPracticeResultActivity.class);
				startActivity(intent);
				finish();
			}
		default:
			break;
		}
	}

	/**
	 * Resets the per-question state and fills the views for the question at current_question_num.
	 * When isFirst is true it also starts the whole-test countdown. Callers must keep the index
	 * below the question count.
	 */
	private void SetQuestion(boolean isFirst)
	{

		confirm_img_view.setVisibility(View.GONE);
		// A new question starts with nothing selected and options unlocked, and the button goes
		// back to its confirm state.
		isSelect = false;
		isCanSelect = true;
		exam_btn.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_false));
		exam_btn.setText("确定");

		// Index 2 of 5 shows "3/5" and progress 3.
		examQuestion = pracQuestionDataEntity.getQuestions().get(current_question_num);
		exam_progressbar.setProgress(current_question_num + 1);
		exam_question_num.setText((current_question_num + 1) + "/" + total_question_num);//当前题号/总题目数
	

		exam_title.setText(examQuestion.getQTitle());
		Selects.clear();
		Selects.addAll(examQuestion.getSelects());
		QType = examQuestion.getQType();
		String str="";
		if(QType.equals("0"))
		{
			str += "单选题";
		}
		else if(QType.equals("1"))
		{
			str += "多选题";
		}
		else if(QType.equals("2"))
		{
			str += "判断题";
		}

		str += ("\t\t"+ examQuestion.getScore() + "分");
		exam_type_score.setText(str);//题型  分值

		if(TextUtils.isEmpty(examQuestion.getImagePath()))
		{
			exam_titleImage.setVisibility(View.GONE);
		}
		else
		{
			exam_titleImage.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(examQuestion.getImagePath(), exam_titleImage, mOptions);
		}
		
		// The per-question limit must parse as an integer, or NumberFormatException is thrown from
		// here.
		current_time_count = Integer.parseInt(examQuestion.getTimerInteral());
		progressView.setProgress(100);
	    progressView.setCount(Integer.parseInt(examQuestion.getTimerInteral()));
	    
		// Both countdowns get an extra 1000 ms, e.g. a 30 s question runs for 31000 ms. This
		// presumably keeps the display from ending one second early.
		if(isFirst) {
			total_count_down_view.start(Integer.parseInt(pracQuestionDataEntity.getTotalTime()) * 60 * 1000 + 1000);
			current_count_down_view.SetIsFormat(false);
			current_count_down_view.start(current_time_count * 1000 + 1000);
		} else {
			current_count_down_view.start(current_time_count * 1000 + 1000);
		}

		setAdapter();

		LogUtilSDcard.e("current_question_num", "current_question_num1="+current_question_num);
		LogUtilSDcard.e("current_question_num", "current_question_num2="+current_question_num);
		exam_btn.setEnabled(true);
	}

	/**
	 * exam_btn has two labels. "确定" records and scores the current answer, then "下一题" advances.
	 * After the last confirm the index equals the question count and a further tap resubmits.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.exam_btn:
			
			// Taps with no option selected do nothing.
			if (isSelect) {
				LogUtilSDcard.e("current_question_num", "current_question_num0="+current_question_num);
				if(current_question_num < total_question_num)
				{
					if(exam_btn.getText().toString().equals("确定")) {
						exam_btn.setEnabled(false);
						isCanSelect = false;
						current_count_down_view.stop();
						progressView.setStop(true);
						
						if(current_question_num < total_question_num - 1)
						{
							exam_btn.setText("下一题");
						}
						
						String key = "";
						// Builds the answer key by joining the selected values in list order. For
						// a multiple-choice question with "A" and "C" selected, key is "AC", and
						// it must match QAnswer exactly, order included.
						if (current_question_num < total_question_num - 1) {
							for (int i = 0; i < Selects.size(); i++) {
								if (Selects.get(i).isSelect()) {
									key += Selects.get(i).getSelValue();
								}
							}
							
							examAnswer = null;
							examAnswer = new ExamAnswer();
							examAnswer.setAnswerValue(key);
							examAnswer.setQid(examQuestion.getQID());
							LogUtilSDcard.e("time", "time1="+(current_time_count - current_count_down_view.getSecond()));
							examAnswer.setTimerInteral(""+(current_time_count - current_count_down_view.getSecond()));
							examAnswerList.add(examAnswer);
	
							LogUtilSDcard.e("key", "key="+key);
							LogUtilSDcard.e("answer", "answer="+examQuestion.getQAnswer());
							
						} else if (current_question_num == total_question_num - 1 && examAnswerList.size() < total_question_num) {
							// Last question: recorded only if it is not already in the list, since
							// a confirm and its own timeout could both try to record it.
							for (int i = 0; i < Selects.size(); i++) {
								if (Selects.get(i).isSelect()) {
									key += Selects.get(i).getSelValue();
								}
							}
							
							examAnswer = null;
							examAnswer = new ExamAnswer();
							examAnswer.setAnswerValue(key);
							examAnswer.setQid(examQuestion.getQID());
							LogUtilSDcard.e("time", "time1="+(current_time_count - current_count_down_view.getSecond()));
							examAnswer.setTimerInteral(""+(current_time_count - current_count_down_view.getSecond()));
							examAnswerList.add(examAnswer);
							
							LogUtilSDcard.e("key", "key="+key);
							LogUtilSDcard.e("answer", "answer="+examQuestion.getQAnswer());
						}
						confirm_img_view.setVisibility(View.VISIBLE);
						// A key that was not built in this tap stays "", which counts as wrong.
						if (key.equals(examQuestion.getQAnswer())) {
							right_num++;
							confirm_img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.exam_success));
						} else {
							confirm_img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.exam_fail));
						}
						// Only non-final questions advance automatically after 2 s. The last one
						// goes to the submit block below instead.
						if(current_question_num < total_question_num - 1)
						{
							Message msg = Message.obtain();
							msg.what = MSG_UI_NEXT_QUESTION;
							sendUiMessageDelayed(msg, 2000);
						}
						exam_btn.setEnabled(true);
					} else if(exam_btn.getText().toString().equals("下一题")) {
						// Cancels the pending automatic advance before moving on, so it is not
						// applied on top of this one.
						exam_btn.setEnabled(false);
						removeUiMessage(MSG_UI_NEXT_QUESTION);
						current_question_num++;
						SetQuestion(false);
					}
				}
				else if(current_question_num == total_question_num)
				{
					// The index equals the question count only after the final submit block ran,
					// so this re-arms isCanSubmit and sends the post again.
					LogUtilSDcard.e("current_question_num", "current_question_num0="+current_question_num+",total_question_num="+total_question_num);
					isCanSubmit = true;
					Message msg = Message.obtain();
					msg.what = MSG_UI_SUBMIT;
					sendUiMessage(msg);
				}
				
				//最后一题
				if(current_question_num == total_question_num - 1 && !isCanSelect)
				{
					// After the last answer is confirmed, isCanSelect is false. The index is moved
					// past the end, everything is stopped, and the same submission body as the
					// timeout paths is built.
					exam_btn.setEnabled(false);
					current_question_num++;
					current_count_down_view.stop();
					progressView.setStop(true);
					total_count_down_view.stop();
					pracPostAnswer.setCourseId(pracQuestionDataEntity.getCourseId());
					String userCode = DefaultShared.getStringValue(context,"UserCode", "");
					String storeCode=DefaultShared.getStringValue(context,"StoreCode", "");
					pracPostAnswer.setUserCode(userCode);
					pracPostAnswer.setStoreCode(storeCode);
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间         
					String stopTime = formatter.format(curDate);
					pracPostAnswer.setEnding(stopTime);
					
					long totaltime = (Integer.parseInt(pracQuestionDataEntity.getTotalTime()) * 60 * 1000 - total_count_down_view.getRemainTime()) / 1000 + 1;
					LogUtilSDcard.e("time", "totaltime2="+(totaltime));
					pracPostAnswer.setTotalTime(""+totaltime);
					pracPostAnswer.setSubmitNum(""+total_question_num);
					pracPostAnswer.setCRightNum(""+right_num);
					pracPostAnswer.setCWrongNum(""+(total_question_num - right_num));
					pracPostAnswer.setAnswers(examAnswerList);
					pracPostAnswer.setDeviceType("Android");
					Message msg = Message.obtain();
					msg.what = MSG_UI_SUBMIT;
					// Submission is delayed 1 s, giving the right/wrong mark time to show before
					// the post and the result screen.
					sendUiMessageDelayed(msg, 1000);
				}
			}
			break;
		default:
			break;
		}
	}
}
