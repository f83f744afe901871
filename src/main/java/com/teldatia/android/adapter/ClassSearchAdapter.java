/*
 * Binds training-class records to list rows showing name, status label, place, date range,
 * deadline, positions and a limit value. Each row's status code sets its label and whether its two
 * action buttons are enabled. Those buttons are shown only when the stored "PostName" preference
 * matches one fixed value. Clicks on the two buttons and the detail view go to the listener from
 * setIAdapterClickListener, with the tapped view, its id and the row position; with no listener
 * set, taps do nothing.
 */
package com.teldatia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.task.IAdapterClickListener;
import com.teldatia.android.util.DefaultShared;

import java.util.List;

public class ClassSearchAdapter extends BaseAdapter {
  private Context context;
  private List<TrainClassPo> list;
  private LayoutInflater inflater;
  private IAdapterClickListener mIAdapterClickListener;
  /**
   * The listener is read when a tap happens, not when a row is bound, so setting it after rows are
   * shown still takes effect.
   */
  public void setIAdapterClickListener(IAdapterClickListener b){
	  mIAdapterClickListener= b;
  }
  /**
   * The list is kept by reference and getCount reads its size on each call. The inflater is not
   * created here; getView builds it from the parent's context.
   */
  public ClassSearchAdapter(Context context,List<TrainClassPo> list){
	  this.context=context;
	  this.list=list;
  }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the record, so callers must index the list
		// themselves.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		public  TextView  tv_class_name,
		tv_registration_status,tv_training_place,
		tv_training_time,tv_registration_end_time,
		tv_face_job, tv_online_num,
		tv_no_part,tv_application,
		tv_detail;
	}
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  viewHolder  = null;
		// With no row to recycle, a new one is inflated and its views are cached; otherwise the
		// holder comes back from the tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.training_class_search_listview_item, null);
			viewHolder=new ViewHolder();
			viewHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			viewHolder.tv_registration_status =(TextView) convertView.findViewById(R.id.tv_registration_status);
			viewHolder.tv_training_place =(TextView) convertView.findViewById(R.id.tv_training_place);
			viewHolder.tv_training_time =(TextView) convertView.findViewById(R.id.tv_training_time);
			viewHolder.tv_registration_end_time =(TextView) convertView.findViewById(R.id.tv_registration_end_time);
		    viewHolder.tv_face_job =(TextView) convertView.findViewById(R.id.tv_face_job);
			viewHolder.tv_online_num=(TextView) convertView.findViewById(R.id.tv_online_num);
			viewHolder.tv_no_part =(TextView) convertView.findViewById(R.id.tv_no_part);
			viewHolder.tv_application =(TextView) convertView.findViewById(R.id.tv_application);
			viewHolder.tv_detail =(TextView) convertView.findViewById(R.id.tv_detail);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		    // position must be a valid index into list.
		    TrainClassPo bean=list.get(position);   
// 绑定对象
			viewHolder.tv_class_name.setText(bean.getClassName());
			// status must be non-null, since equals is called on it. Codes "1" and "3" enable both
			// buttons on the blue background, and "2", "4", "5" and "6" disable them on the other
			// drawable. Any other code leaves the label, backgrounds and enabled state as the
			// recycled row last had them.
			String status=bean.getStatus();
			if(status.equals("1")){//1:报名中
				viewHolder.tv_registration_status.setText("报名中");
				viewHolder.tv_application.setBackgroundResource(R.drawable.train_btn_blue);
				viewHolder.tv_application.setEnabled(true);
				viewHolder.tv_no_part.setBackgroundResource(R.drawable.train_btn_blue);
				viewHolder.tv_no_part.setEnabled(true);
			}
			else if(status.equals("2")){//2:已过期
				viewHolder.tv_registration_status.setText("已过期");
				viewHolder.tv_application.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_application.setEnabled(false);
				viewHolder.tv_no_part.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_no_part.setEnabled(false);
			}
			else if(status.equals("3")){//3:回执中
				viewHolder.tv_registration_status.setText("回执中");
				viewHolder.tv_application.setBackgroundResource(R.drawable.train_btn_blue);
				viewHolder.tv_application.setEnabled(true);
				viewHolder.tv_no_part.setBackgroundResource(R.drawable.train_btn_blue);
				viewHolder.tv_no_part.setEnabled(true);
			}
			else if(status.equals("4")){//4:已过期
				viewHolder.tv_registration_status.setText("已过期");
				viewHolder.tv_application.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_application.setEnabled(false);
				viewHolder.tv_no_part.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_no_part.setEnabled(false);
			}
			else if(status.equals("5")){//5:已取消
				viewHolder.tv_registration_status.setText("已取消");
				viewHolder.tv_application.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_application.setEnabled(false);
				viewHolder.tv_no_part.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_no_part.setEnabled(false);
			}
			else if(status.equals("6")){//6:已取消
				viewHolder.tv_registration_status.setText("已取消");
				viewHolder.tv_application.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_application.setEnabled(false);
				viewHolder.tv_no_part.setBackgroundResource(R.drawable.ic_bg_no_parte);
				viewHolder.tv_no_part.setEnabled(false);
			}
			viewHolder.tv_training_place.setText(bean.getPlaceName());
			// Builds the date range as begin date, the joining word, then end date, with no spaces
			// added.
			viewHolder.tv_training_time.setText(bean.getBeginDate()+"到" +bean.getEndDate());
			viewHolder.tv_registration_end_time.setText(bean.getDeadline());
		    viewHolder.tv_face_job.setText(bean.getQuarterNames());
			viewHolder.tv_online_num.setText(bean.getDealerTrainLimit());	
		// 只有服务经理才显示预报名、我要报名按钮
			if(!DefaultShared.getStringValue(context,"PostName","").equals("服务经理")){
			  viewHolder.tv_no_part.setVisibility(View.GONE);
			  viewHolder.tv_application.setVisibility(View.GONE);
			}else{
			    viewHolder.tv_no_part.setVisibility(View.VISIBLE);
			    viewHolder.tv_application.setVisibility(View.VISIBLE);

			}
			// Listeners are replaced on every bind, so the captured position always belongs to the
			// row now shown. Passing v.getId() lets one listener tell the three tapped views
			// apart.
			viewHolder.tv_no_part.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mIAdapterClickListener!=null){
						mIAdapterClickListener.adapterClick(v, v.getId(), position);
					}
					
					
				}
			}); 
			viewHolder.tv_application.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mIAdapterClickListener!=null){
						mIAdapterClickListener.adapterClick(v, v.getId(), position);
					}
				}
			});
			// The detail view is wired whatever the status or post, so it stays tappable on
			// disabled rows.
			viewHolder.tv_detail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mIAdapterClickListener!=null){
						mIAdapterClickListener.adapterClick(v, v.getId(), position);
					}
					
					
				}
			});
			return convertView;
		}
}
