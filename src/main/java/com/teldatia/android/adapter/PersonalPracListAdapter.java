/*
 * Shows practice-exam entries with title, date range and remark, duration, question count, reward,
 * pass count and target post, plus an exam button whose label, background and enabled state come
 * from the entry's canExam, canRetake and passed flags and from whether the current time falls
 * within the exam dates. Tapping the button starts PersonalExamActivity with the exam id, and
 * tapping the grade view hands the row position to an OnClickCallBack. The constructor casts its
 * context to that callback, so the context passed in must implement OnClickCallBack. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.teldatia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.PersonalPracListEntity;
import com.teldatia.android.ui.pk.PersonalExamActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonalPracListAdapter extends BaseAdapter{
	
	private LayoutInflater mLayoutInflater;
	private List<PersonalPracListEntity.PersonalPracListItemEntity> mDataList;

	private Context context;
	private OnClickCallBack onClickCallBack;
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public PersonalPracListAdapter(Context context,List<PersonalPracListEntity.PersonalPracListItemEntity> list) {
		
		setContext(context);
		this.mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
		// The same context serves for inflation, drawables, starting the exam screen and grade
		// clicks; a context that does not implement OnClickCallBack fails here with
		// ClassCastException.
		onClickCallBack = (OnClickCallBack) context;
	}
	@Override
	public int getCount() {
		
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the parent's layout params are not applied to the row's
			// root.
			convertView = mLayoutInflater.inflate(R.layout.personal_prac_list_item, null);
			viewHolder.examTitle = (TextView)convertView.findViewById(R.id.examTitle);
			viewHolder.examButton = (TextView)convertView.findViewById(R.id.examButton);
			viewHolder.time_result=(TextView)convertView.findViewById(R.id.time_result);
			viewHolder.exam_time=(TextView)convertView.findViewById(R.id.exam_time);
			viewHolder.questions_num=(TextView)convertView.findViewById(R.id.questions_num);
			viewHolder.reward_points=(TextView)convertView.findViewById(R.id.reward_points);
			viewHolder.passer_number=(TextView)convertView.findViewById(R.id.passer_number);
			viewHolder.facing_posts=(TextView)convertView.findViewById(R.id.facing_posts);
			viewHolder.exam_grade=(TextView)convertView.findViewById(R.id.exam_grade);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//获取当前viewholder下的Bean对象
		final PersonalPracListEntity.PersonalPracListItemEntity bean = mDataList.get(position);
		
		//给各个视图赋值
			viewHolder.examTitle.setText(bean.getExamName());
			// The start and end dates share the first line and the remark goes on the second.
			viewHolder.time_result.setText(bean.getStartTime()+"-"+bean.getEndTime()+"\n"+bean.getRemark());
			viewHolder.exam_time.setText(bean.getTotalTime());
			viewHolder.questions_num.setText(bean.getTopicNum());
			viewHolder.reward_points.setText(bean.getAwardIng());
			viewHolder.passer_number.setText(bean.getPassNum());
			viewHolder.facing_posts.setText(bean.getFacePost());
			
			//判断时间是否在考试日期内
			boolean inTime = false;
			try {
				SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd");
				Date starttime = formart.parse(bean.getStartTime());
				Date endtime = formart.parse(bean.getEndTime());
				
				long currenttime = System.currentTimeMillis();
				// The window runs from midnight of the start date, in the default time zone, to
				// the end date's midnight plus 1000*60*60*24-1000 = 86,399,000 ms, which is
				// 23:59:59 on the end day, both bounds inclusive.
				if(currenttime>=starttime.getTime() && currenttime<=(endtime.getTime()+1000*60*60*24-1000)){
					inTime = true;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			//显示给定按钮状态
			if(bean.getCanExam()==1){//如果可以考试
				if(bean.getCanRetake()==1&&inTime){//如果能重考并且日期在考试日期内
					// Passed -1 labels the button "重考" and 0 or 1 label it "考试"; any other value
					// leaves the label the recycled row already had.
					if(bean.getPassed()==1||bean.getPassed()==0){
						viewHolder.examButton.setText("考试");
					}else if(bean.getPassed()==-1){
						viewHolder.examButton.setText("重考");
					}
					viewHolder.examButton.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_true));
					viewHolder.examButton.setEnabled(true);
				}else if(bean.getCanRetake()==0&&inTime){//如果不能重考但日期仍然在考试期内
					
					if(bean.getPassed()==0){//如果没考过
						viewHolder.examButton.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_true));
						viewHolder.examButton.setEnabled(true);
					}else if(bean.getPassed()==-1||bean.getPassed()==1){//如果考过
						// Any earlier result, -1 or 1, disables the button when retakes are off;
						// passed values outside -1, 0 and 1 leave the background and enabled state
						// as the row had them.
						viewHolder.examButton.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_false));
						viewHolder.examButton.setEnabled(false);
					}
					
					viewHolder.examButton.setText("考试");
				}else{
					viewHolder.examButton.setText("考试");
					viewHolder.examButton.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_false));
					viewHolder.examButton.setEnabled(false);
				}
			}else{//不能考试
				viewHolder.examButton.setText("考试");
				viewHolder.examButton.setBackground(context.getResources().getDrawable(R.drawable.personal_exam_round_corner_btn_false));
				viewHolder.examButton.setEnabled(false);
			}
			
			
			
			// The grade view shows for any result other than 0, so both 1 and -1 make it tappable.
			if(bean.getPassed()==0){
				viewHolder.exam_grade.setVisibility(View.GONE);
			}else{
				viewHolder.exam_grade.setVisibility(View.VISIBLE);
			}
			
			//跳转到考试页面
			viewHolder.examButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The exam id string is parsed at tap time; a non-numeric id throws
					// NumberFormatException when the button is tapped.
					intent.putExtra("examid", Integer.parseInt(bean.getExamId()));
					intent.setClass(context, PersonalExamActivity.class);
					context.startActivity(intent);
				}
			});
			
			viewHolder.exam_grade.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the position is passed on; the callback has to look the entry up in the
					// same list.
					PersonalPracListAdapter.this.onClickCallBack.onClick(position);
				}
			});
			

		return convertView;
	}
	
	/**
	 * Implemented by the context given to the constructor to handle taps on a row's grade view.
	 */
	public interface OnClickCallBack{
		public void onClick(int position);
	}
	
	
	private static class ViewHolder{
		
		private TextView examTitle;
		private TextView time_result;
		private TextView exam_time;
		private TextView questions_num;
		private TextView reward_points;
		private TextView passer_number;
		private TextView facing_posts;
		private TextView exam_grade;
		private TextView examButton;
	}
	
}
