/*
 * Shows a monthly sign-in calendar for the stored user and the user's total jifen. On creation it
 * fixes today's date, binds the views, builds the grid adapter for the current month offset and
 * starts two asynchronous GET requests, one for the sign-in dates and one for the points total.
 * The request callbacks only post Messages, which handleUiMessage sorts by their what code: it
 * dismisses the shared loading dialog, parses the reply and rebuilds the adapter. Month navigation
 * changes the jumpMonth/jumpYear offsets and the schedule_year/schedule_month pair, then recreates
 * the adapter from those offsets.
 */
package com.teldatia.android.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.CalendarScheduleGridViewAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.changedHeadImage.cropimage.MyGridView;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Jifen;
import com.teldatia.android.entity.JsonEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarMainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView iv_back, tv_title, topText;
	private LinearLayout btn_prev_month, btn_next_month;
	/**
	 * Static, so the offsets outlive any one activity instance; CalendarSchedule zeroes both on
	 * every onCreate before the first adapter reads them.
	 */
	private static int jumpMonth = 0; // 切换月份时增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 年份偏移,默认为0(即当前年)
	private TextView tv_qiandao;

	private MyGridView gridView;
	private CalendarScheduleGridViewAdapter calV;

	/**
	 * Message codes passed from the request callbacks to handleUiMessage; the failure code is
	 * shared by both requests and differs only in its text.
	 */
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;
	private static final int MSG_UI_JIFEN_SUCCESS = 3;
	private Context context;

	/**
	 * Today's date parsed from currentDate; every new adapter receives these together with the
	 * offsets.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * The displayed month in absolute terms, kept in step with jumpMonth and wrapped at year
	 * boundaries by the jump methods.
	 */
	private int schedule_year = 0, schedule_month = 0;
	private TextView jifen;

	/**
	 * Formatted with "yyyy-M-d", so month and day have no leading zeros, and split("-") yields
	 * exactly three integer strings.
	 */
	private String currentDate = "";
	/**
	 * Sign-in dates from the server; empty until the sign-in request succeeds, then replaced, not
	 * merged.
	 */
	private List<String> timeList = new ArrayList<String>();

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private RoundImageView headpic;
	private TextView username;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity_calendar);
		ChangeMainActivity.signInTapArmed = true;
		StringUtil.applyKitKatTranslucency(this);
		// Must run before initDate, because setAdapter passes year_c, month_c and day_c to the
		// adapter.
		CalendarSchedule();
		// Set before getJifenDate, since both requests read WebAPIURL through context and
		// handleUiMessage checks it before showing the points dialog.
		context = this;
		initUI();
		initDate();
		getJifenDate();
	}

	private void initDate() {
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);
		String urlhtp = DefaultShared.getStringValue(getApplicationContext(),
				"FirstloginImage", "");
		tv_title.setText("签到");
		mImageLoader.displayImage(urlhtp, headpic, mOptions);
		username.setText(DefaultShared.getStringValue(getApplicationContext(),
				"UserName", ""));
		// The grid is built first with an empty timeList; getDateForDB then refetches, and a
		// successful reply rebuilds the adapter with the returned dates.
		setAdapter();
		gridViewOnItemClick();
		addTextToTopTextView(topText);
		getDateForDB();
	}

	/**
	 * A new adapter is created on each call rather than updating the old one. The header text is
	 * then refreshed from the adapter's own showYear/showMonth, so it matches the month the
	 * adapter computed from the offsets.
	 */
	private void setAdapter() {
		calV = new CalendarScheduleGridViewAdapter(timeList, this,
				getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(topText);
		calV.notifyDataSetChanged();
	}

	// 初始化控件
	private void initUI() {
		tv_qiandao = (TextView) findViewById(R.id.tv_qiandao);
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		topText = (TextView) findViewById(R.id.tv_month);
		btn_prev_month = (LinearLayout) findViewById(R.id.btn_prev_month);
		btn_next_month = (LinearLayout) findViewById(R.id.btn_next_month);
		gridView = (MyGridView) findViewById(R.id.calendar_schedule_gridview);
		headpic = (RoundImageView) findViewById(R.id.calendar_iv_headpic);
		username = (TextView) findViewById(R.id.calendar_tv_username);
		jifen = (TextView) findViewById(R.id.calendar_tv_jifen);
		topText.setOnClickListener(this);
		btn_prev_month.setOnClickListener(this);
		btn_next_month.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	// 初始化当前日期
	public void CalendarSchedule() {
		jumpMonth = 0;
		jumpYear = 0;
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d",
				Locale.getDefault());
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		schedule_year = year_c;
		schedule_month = month_c;
	}

	// 在顶部显示当前年月
	public void addTextToTopTextView(TextView view) {
		// Needs calV to exist, so it is only called after setAdapter has created the adapter.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTextColor(getResources().getColor(R.color.calendar_select_title_text));
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void gridViewOnItemClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Accepts a tap only when position + 7 reaches startPosition and position is at
				// most endPosition - 7. With start 10 and end 40: position 3 passes (3 + 7 = 10),
				// 33 passes (33 <= 33), and 34 is ignored.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					calV.setSeclection(position);
					calV.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 返回当前月
	 */
	private void jumpToToday() {
		jumpMonth = 0;
		jumpYear = 0;
		gridViewOnItemClick();
		// Reparses currentDate, which was captured in CalendarSchedule, so "today" here is the
		// date the activity was created.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		schedule_year = year_c;
		schedule_month = month_c;
		setAdapter();
	}

	private void jumpPrevMonth() {
		gridViewOnItemClick();
		jumpMonth--;
		// Year is decided before the month changes, since it tests the old month: month 1 of year
		// Y becomes month 12 of year Y - 1.
		schedule_year = (schedule_month == 1) ? schedule_year - 1
				: schedule_year;
		schedule_month = (schedule_month == 1) ? 12 : schedule_month - 1;
		setAdapter();
	}

	private void jumpNextMounth() {
		gridViewOnItemClick();
		jumpMonth++;
		// Mirror of the previous-month step: month 12 of year Y becomes month 1 of year Y + 1.
		// jumpMonth grows without bound, one per tap.
		schedule_year = (schedule_month == 12) ? schedule_year + 1
				: schedule_year;
		schedule_month = (schedule_month == 12) ? 1 : schedule_month + 1;
		setAdapter();
	}

	// 根据接口获取积分
	private void getJifenDate() {
		// In onCreate getDateForDB runs first and creates the dialog, so on that path this block
		// is skipped and no second dialog is shown.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
		}
		String userCode = DefaultShared.getStringValue(getApplication(),
				"UserCode", "");
		// Sends the same parameters built by NetAccessor.getSigninList(userCode) as the sign-in
		// request, only to a different endpoint.
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETINTEGRAL, NetAccessor.getSigninList(userCode),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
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

	// 根据接口获取签到数据
	private void getDateForDB() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		// Unlike getJifenDate, this always sets the message and shows the dialog, reusing an
		// existing instance.
		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();
		String userCode = DefaultShared.getStringValue(getApplication(),
				"UserCode", "");
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "")
				+ Config.GETSIGNINLIST, NetAccessor.getSigninList(userCode),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", Config.GETSIGNINLIST + ":data="
								+ data);
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_FAILED;
							msg.obj = "请连接网络！";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_SUCCESS;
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
			// Both requests share one dialog, so whichever reply arrives first dismisses it,
			// whether it succeeded or failed.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REQUEST_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			JsonEntity entity = HttpParseHelper.getInstance().getSigninList(
					msg.obj.toString());
			// Only res == 1 updates the date list and message; todayIfAdd == 0 shows the points
			// dialog with addIntegral, and any other value shows the already-signed toast.
			if (entity.getRes() == 1) {
				timeList = entity.getSinginDates();
				tv_qiandao.setVisibility(View.VISIBLE);
				tv_qiandao.setText(entity.getMsg());
				if (entity.getTodayIfAdd() == 0) {
					if (context != null) {
						showDialog(context, entity.getAddIntegral());
					}
				} else {
					showToast("今日已签到");
				}
			}
			// Runs even when res is not 1, redrawing the grid with the previous timeList.
			setAdapter();
			break;
		case MSG_UI_JIFEN_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// Any parse failure, such as malformed JSON or a missing info object, is caught and
			// printed, and the jifen text keeps its old value.
			try {
				String result = msg.obj.toString();
				Gson gson = new Gson();
				Jifen jifenEntity = gson.fromJson(result, Jifen.class);
				if (jifenEntity != null) {
					jifen.setText("总积分：" + jifenEntity.getInfo().getTotalIntegral());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * 弹出获得积分的对话框
	 * 
	 * @param ctn
	 * @param content 获得的积分
	 */
	public void showDialog(Context ctn, int content) {
		try {
			View layout = LayoutInflater.from(ctn).inflate(
					R.layout.rank_toast_dialog_layout, null);
			ImageView colse = (ImageView) layout
					.findViewById(R.id.rank_toast_back);
			TextView rank_toast = (TextView) layout
					.findViewById(R.id.rank_toast_text);
			rank_toast.setText("您已收获" + content + "积分~");
			// Kept in a field so the close icon and onDestroy can both dismiss it. A later call
			// replaces the reference.
			dialog = new AlertDialog.Builder(ctn).setTitle("").setView(layout)
					.create();
			dialog.show();
			colse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null){
			dialog.dismiss();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_prev_month:
			jumpPrevMonth();
			break;
		// Tapping the month header returns to today's month.
		case R.id.tv_month:
			jumpToToday();
			break;
		case R.id.btn_next_month:
			jumpNextMounth();
			break;
		default:
			break;
		}
	}

}
