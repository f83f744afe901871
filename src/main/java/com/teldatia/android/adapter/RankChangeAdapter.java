/*
 * Lists changes to the user's points, each row showing the time, the remark and the signed amount,
 * coloured green for gains and zero and red for losses. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.IngList;

import java.util.List;

/**
 * 
 * 类描述：我的积分的变化列表
 * 包名：com.teldatia.android.adapter
 * 类名：RankChangeAdapter
 */
public class RankChangeAdapter extends BaseAdapter{
    
    private LayoutInflater inflater;
	
	private List<IngList> list;
	private Context context;
	/**
	 * 第二个参数是每条listview的内容
	 */

	public RankChangeAdapter(Context context, List<IngList> list) {
	    this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the IngList entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            /*初始化Adapter和控件视图*/
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.mine_rank_change_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.rank_change_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.rank_change_content);
            viewHolder.changeNumber = (TextView) convertView.findViewById(R.id.rank_change_number);
            /*将内容保存至ConvertView中*/
            convertView.setTag(viewHolder);
        } else { 
            /*从ConvertView中取出*/
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IngList bean = list.get(position);
        
        /*绘制视图*/
        viewHolder.time.setText(bean.getAddTime());
        // Adding "" turns a null remark into the text "null" instead of passing null to setText.
        viewHolder.content.setText(bean.getIntegralRemark() + "");

        // Zero counts as a gain: 0 shows "+0" and 5 shows "+5", both in green, while -3 converts
        // to "-3" on its own and is drawn in red.
        if(bean.getIntegral() >= 0){
        	viewHolder.changeNumber.setText("+" + bean.getIntegral());
        	// Green made from the channels 0x43, 0xA0 and 0x47.
        	viewHolder.changeNumber.setTextColor(Color.rgb(0x43, 0xA0, 0x47));
        }else {
        	// 负数自带减号
        	viewHolder.changeNumber.setText("" + bean.getIntegral());
        	viewHolder.changeNumber.setTextColor(Color.rgb(255, 0, 0));
        }
       
       
        return convertView;
    }
	
	static class ViewHolder {
		public TextView time;
		public TextView content;

		public TextView changeNumber;
	}

}
