/*
 * Shows a monthly sign-in calendar grid. `onCreate` records today's date, binds the views, builds
 * the grid adapter and requests the user's sign-in list. The response arrives via `sendUiMessage`
 * at `handleUiMessage`, which stores the dates and rebuilds the adapter. Prev/next buttons shift
 * `jumpMonth` and rebuild the adapter, and tapping the month title returns to today. `jumpMonth`
 * and `jumpYear` are static, so they outlive an instance until `CalendarSchedule` resets them.
 */
package com.teldatia.android.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.R;
import com.teldatia.android.adapter.CalendarScheduleGridViewAdapter;
import com.teldatia.android.changedHeadImage.cropimage.MyGridView;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.JsonEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarMainActivity  extends BaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Message codes that `handleUiMessage` switches on.
	 */
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;
	private TextView topText;
	private MyGridView gridView;
	private TextView iv_back,tv_title;
	/**
	 * Today's year, month and day, parsed from `currentDate` and passed to the adapter as the base
	 * date.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * The displayed month, kept in step with `jumpMonth` by the prev/next methods.
	 */
	private int schedule_year = 0;
	private int schedule_month = 0;
	private int schedule_day = 0;
	/**
	 * 相对当前月份的偏移：0为当前月，-1上一个月，1下一个月
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private CalendarScheduleGridViewAdapter calV;
	private String currentDate = "";
	private LinearLayout btn_prev_month,btn_next_month;
	private Handler mHandler;
	/**
	 * Empty until a successful response replaces it, so the first grid shows no sign-in dates.
	 */
	private List<String> timeList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity_calendar);
		// Order matters: `initDate` needs `year_c` from `CalendarSchedule` and the views bound by
		// `initUI`.
		CalendarSchedule();
		initUI();
		initDate();
	}

	private void initDate()
	{
		tv_title.setText("签到");
		mHandler=new Handler();
		getAdapter();
		gridViewOnItemClick();
		addTextToTopTextView(topText);
		getDateForDB();
	}

	private void getAdapter()
	{
		// A fresh adapter is built on every call from the current `timeList`, the offsets and the
		// base date; any selection held by the previous adapter is not passed on.
		calV = new CalendarScheduleGridViewAdapter(timeList,this,getResources(), jumpMonth, 
				jumpYear,year_c, month_c, day_c);
		gridView.setAdapter(calV);
		calV.notifyDataSetChanged();
		addTextToTopTextView(topText);
	}

	private void initUI()
	{
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		topText = (TextView) findViewById(R.id.tv_month);
		btn_prev_month=(LinearLayout)findViewById(R.id.btn_prev_month);
		btn_next_month=(LinearLayout)findViewById(R.id.btn_next_month);
		gridView = (MyGridView) findViewById(R.id.calendar_schedule_gridview);
		
		topText.setOnClickListener(this);
		btn_prev_month.setOnClickListener(this);
		btn_next_month.setOnClickListener(this); 
		iv_back.setOnClickListener(this);
	}

	public void CalendarSchedule()
	{
		jumpMonth=0;
		jumpYear=0;
		Date date = new Date();
		// The pattern has no zero padding: for March 7 the month and day parts split out as "3"
		// and "7".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");   
		currentDate=sdf.format(date);  
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		
		schedule_year=year_c;
		schedule_month=month_c;
		schedule_day=day_c;
	}

	/**
	 * 在标题上显示当前的年月
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		// Reads the shown year and month from `calV`, so `getAdapter` must already have run; the
		// title reads like "<year>年<month>月" plus a tab.
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTextColor(getResources().getColor(R.color.calendar_select_title_text));
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void gridViewOnItemClick()
	{
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// A tap is accepted when `position` lies between `startPosition`−7 and
				// `endPosition`−7. For example, with start 3 and end 33, positions 0 through 26
				// pass and 27 is ignored.
				if (startPosition <= position  + 7 && position <= endPosition- 7 ) {
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// The selection is stored in this adapter instance until `getAdapter` replaces
					// it.
					calV.setSeclection(position);
					calV.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void jumpToToday() {
		jumpMonth=0;
		jumpYear=0;
		// The listener reads `calV` when a tap happens, so it follows whichever adapter is
		// current.
		gridViewOnItemClick();
		// Reuses `currentDate` captured in `onCreate`, so "today" stays the day the activity was
		// created.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		schedule_year = year_c;
		schedule_month=month_c;
		schedule_day=day_c;
		getAdapter();
	}
	private void jumpPrevMonth() {
		gridViewOnItemClick();
		jumpMonth--;
		// The year is adjusted before the month because it tests the old month. For example, month
		// 1 of year Y becomes month 12 of year Y−1.
		schedule_year = (schedule_month)==1?schedule_year-1:schedule_year;
		schedule_month =(schedule_month)==1?12:schedule_month-1;
		getAdapter();
	}
	private void jumpNextMounth() {
		gridViewOnItemClick();
		jumpMonth++;
		// Mirror of the previous-month step: month 12 of year Y becomes month 1 of year Y+1.
		schedule_year = (schedule_month)==12?schedule_year+1:schedule_year;
		schedule_month =(schedule_month)==12?1:schedule_month+1;
		getAdapter();
	}
	 
	/**
	 * 请求签到列表数据
	 * */
	private void getDateForDB(){
		if(mLoadingDialog==null){
			mLoadingDialog = new LoadingDialog(CalendarMainActivity.this);
		}
		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();
		// The user code defaults to "" when nothing is stored.
		String userCode = DefaultShared.getStringValue(getApplication(), "UserCode", ""); 
		AsyncHttpTask.get(Config.GETSIGNINLIST, NetAccessor.getSigninList(userCode), new HttpHandler<String>("", String.class)
		{
			@Override
			public void onFinish(String data, HttpError error)
			{
				// Every request error, whatever its cause, is shown to the user as the same
				// network prompt.
				if (HttpErrorHelper.isRequestError(data, error))
				{
					Message msg = new Message();
					msg.what =MSG_UI_REQUEST_FAILED;
					msg.obj = "请连接网络！";
					sendUiMessage(msg);
					return;
				}else{
					Message msg = new Message();
					msg.what =MSG_UI_REQUEST_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false,true);
	}
	
	@Override
	protected void handleUiMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_UI_REQUEST_FAILED:// 加载失败
			if(mLoadingDialog!=null){
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REQUEST_SUCCESS:// 加载成功
			if(mLoadingDialog!=null){
				mLoadingDialog.dismiss();
			}
			// If `Res` is not 1, the old `timeList` is kept, but the adapter is still rebuilt.
			JsonEntity entity = HttpParseHelper.getInstance().getSigninList(msg.obj.toString());
			if(entity.getRes()==1){
				// Replaces the list reference; the following `getAdapter` passes the new list into
				// a new adapter.
				timeList = entity.getSinginDates();
			}
			getAdapter();
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// Tapping the month title (`tv_month`) jumps back to the current month.
		switch (v.getId())
        {
            case R.id.iv_back:
                 finish();
                 break;
            case R.id.btn_prev_month:
            	jumpPrevMonth();
            	break;
            case R.id.tv_month:
            	jumpToToday();
            	break;
            case R.id.btn_next_month:
            	jumpNextMounth();
            	break;
        }
	}
}
