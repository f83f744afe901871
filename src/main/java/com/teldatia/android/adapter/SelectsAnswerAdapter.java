/*
 * Shows the answer options of an exam question, each labelled with a letter from A. to J. followed
 * by its title, next to an icon for whether it is selected. Question types "0" and "2" use
 * single-choice icons and "1" uses multi-choice ones. setQType must be called before the first
 * getView, because a null type makes QType.equals throw. The selection state comes from each
 * ExamSelects' isSelect, so a change to it shows up only once the list is redrawn.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.ExamQuestion;

import java.util.ArrayList;

public class SelectsAnswerAdapter extends BaseAdapter{
	
	/**
	 * Ten labels; options past the tenth all reuse "J.", so the twelfth option, position 11, shows
	 * "J." too.
	 */
	private String[] answer = new String[]{"A.","B.","C.","D.","E.","F.","G.","H.","I.","J."};
	private Context mContext;

	private LayoutInflater mLayoutInflater;
	private ArrayList<ExamQuestion.ExamSelects> Selects;
	private String QType;
	
	public String getQType() {
		return QType;
	}

	public void setQType(String qType) {
		QType = qType;
	}


	public SelectsAnswerAdapter (Context context,ArrayList<ExamQuestion.ExamSelects> Selects) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.Selects = Selects;
	}
	
	@Override
	public int getCount() {
		return Selects.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers must read options from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.selects_answer_item, null);
			holder.selectImg = (ImageView)convertView.findViewById(R.id.selectImg);
			holder.selectTxt = (TextView)convertView.findViewById(R.id.selectTxt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ExamQuestion.ExamSelects sl = Selects.get(position);
		// The clamp comes after the option is read, so sl still belongs to the real position and
		// only the label index is capped.
		if(position>=answer.length){
			position = answer.length-1;
		}
		holder.selectTxt.setText(answer[position]+sl.getSelTitle());
		// Any type other than "0", "1" or "2" leaves the icon untouched, keeping whatever a
		// recycled row last showed.
		if(QType.equals("0")||QType.equals("2")){
			if(sl.isSelect()){
				holder.selectImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_single_select_true));
			}else{
				holder.selectImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_single_select_false));
			}
		}else if(QType.equals("1")){
			if(sl.isSelect()){
				holder.selectImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_multi_select_true));
			}else{
				holder.selectImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_multi_select_false));
			}
		}
		
		return convertView;
	}
	
	class ViewHolder{
		public ImageView selectImg;
		public TextView selectTxt;
	}

}
