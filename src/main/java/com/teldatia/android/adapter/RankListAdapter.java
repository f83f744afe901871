/*
 * Draws leaderboard rows of ScoreItemEntity. The first three list positions get a medal image in
 * place of a number, and later rows show the entry's rank string; every row also shows the name,
 * points, store name and an avatar loaded through ImageLoader with ic_default_head as the
 * placeholder. Medals follow list position, not the rank value, so the first three entries get
 * medals whatever their rank strings say. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.ScoreItemEntity;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：排行榜排名适配器
 * 包名：com.teldatia.android.adapter
 * 类名：RankListAdapter
 */
public class RankListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ScoreItemEntity> listStr = new ArrayList<ScoreItemEntity>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions; // 异步加载图片参数设置

	// 初始化适配器所需的参数
	public RankListAdapter(Context mContext, List<ScoreItemEntity> listStr) {

		this.mContext = mContext;
		this.listStr = listStr;
		mImageLoader = ImageLoader.getInstance();
		// Unlike the other list adapters, this one uses the default head drawable as its
		// placeholder, so avatars still loading look like blank heads.
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_head);
		
	}

	// 获取数据列表大小
	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView, which index the list directly, are
		// not reached.
		return listStr != null ? listStr.size() : 0;
	}

	// 获取单个对象
	@Override
	public Object getItem(int position) {

		// Returns the entry itself, not its position.
		return listStr.get(position);
	}

	// 获取单个对象Id
	@Override
	public long getItemId(int position) {

		return position;
	}

	// 复写getView方法，将自定义的数据对象适配到控件上实现显示视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ScoreItemEntity hbean = listStr.get(position);
		ViewHolder holder;

		if (convertView == null) { 
			// 初始化适配器和视图对象
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_ranklist, null);
			holder.ranklist_num = (TextView) convertView
					.findViewById(R.id.item_ranklist_tv_num);
			holder.ranklist_icon = (RoundImageView) convertView
					.findViewById(R.id.item_ranklist_iv_icon);
			holder.ranklist_name = (TextView) convertView
					.findViewById(R.id.item_ranklist_tv_name);
			holder.ranklist_jifen = (TextView) convertView
					.findViewById(R.id.item_ranklist_tv_jifen);
			
			holder.ranklist_img = (ImageView) convertView.findViewById(R.id.item_ranklist_tv_img);
			
			 holder.ranklist_storeName = (TextView) convertView
             .findViewById(R.id.item_ranklist_tv_storeName);
			convertView.setTag(holder); // 保存holder对象
		} else { 
			//  从convertView中取出之前保存的holder对象
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar view's tag holds the bean bound to it and is replaced on every rebind.
		holder.ranklist_icon.setTag(hbean); // 将当前的bean对象临时存储到视图的Tag中

		String rank = hbean.getRank();
		int i=0;
        // Positions 0, 1 and 2 clear the number text so that a recycled later row does not leave
        // its rank under the medal; position 5, for example, shows its rank string and hides the
        // medal.
        if (position==0) { //第一名
        	holder.ranklist_num.setText("");
        	holder.ranklist_img.setBackgroundResource(R.drawable.ic_rank_first);
        	holder.ranklist_img.setVisibility(View.VISIBLE);
		}else if (position==1) {//第二名
			holder.ranklist_num.setText("");
			holder.ranklist_img.setBackgroundResource(R.drawable.ic_rank_second);
			holder.ranklist_img.setVisibility(View.VISIBLE);
		}else if (position==2) {//第三名
			holder.ranklist_num.setText("");
			holder.ranklist_img.setBackgroundResource(R.drawable.ic_rank_third);
			holder.ranklist_img.setVisibility(View.VISIBLE);
		}else{//第四名以后
			i = position + 1;
			holder.ranklist_num.setText(rank);
			holder.ranklist_num.setBackgroundResource(Color.parseColor("#00000000"));
			holder.ranklist_img.setVisibility(View.GONE);
		}
		holder.ranklist_name.setText(hbean.getRealName() );
		// Prefixing "" makes the points a String, so setText never reads them as a resource id.
		holder.ranklist_jifen.setText( "" + hbean.getIntegral());
		holder.ranklist_storeName.setText(hbean.getStoreName());

		String imageUrls = hbean.getHeaderImage();
		 // Loads asynchronously into the round avatar view using the ic_default_head options.
		 mImageLoader.displayImage(imageUrls, holder.ranklist_icon, mOptions);

		return convertView;
	}

	// 视图持有者，用来避免重复使用findViewById方法，减少内存消耗
	class ViewHolder {

		public RoundImageView ranklist_icon;
		public ImageView ranklist_img;
		public TextView ranklist_num, ranklist_name,
				ranklist_jifen,ranklist_storeName;
		
	}
}
