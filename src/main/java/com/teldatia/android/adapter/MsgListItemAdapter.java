/*
 * Binds a list of Message objects to rows inflated from msg_list_item, showing each sender's
 * avatar, nickname and time, then either a status icon or the comment text, and either the forum
 * post image or its text. The constructor configures the shared ImageLoader singleton and builds
 * one set of display options that both image loads in getView reuse. getView recycles rows through
 * a ViewHolder kept in the view tag, so every branch that hides one widget also sets the
 * visibility of its counterpart, because a recycled row keeps whatever state the previous message
 * left on it.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.Message;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 
 * 类描述：消息列表适配器
 * 包名：com.teldatia.android.adapter
 * 类名：MsgListItemAdapter
 */
public class MsgListItemAdapter extends BaseAdapter{
	
	/**  初始化参数  **/
	private LayoutInflater mLayoutInflater;
    /**
     * Shared Universal Image Loader singleton; it loads both the avatar and the post image
     * asynchronously into the row's views.
     */
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions; //异步加载图片参数设置
	private Context mContext;
	/**
	 * Held by reference, so getCount and getView see whatever the caller has put in the list when
	 * the list view next asks for rows.
	 */
	private List<Message> messages; //消息列表数据
	
	//构造函数，初始化参数
	public MsgListItemAdapter(Context context, List<Message> messages) {
		super();
		this.mLayoutInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
        // The loader needs a configuration before displayImage is called in getView, so it is set
        // up here, with the library defaults, on every construction.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // One options object, with ic_default_loading as its placeholder, serves both image loads.
        mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		mContext = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// The row count is the list size; a null list would throw here.
		return messages.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed position rather than the Message, so callers wanting the message must
		// index the list themselves.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder; 
		
		// A null convertView means no row is available for recycling, so a new one is inflated and
		// its child views are looked up once.
		if(convertView==null){
			
			viewHolder = new ViewHolder();
			
			// 生成item视图
			convertView = mLayoutInflater.inflate(R.layout.msg_list_item, parent, false);
			viewHolder.civ_user_img = (CircleImageView)convertView.findViewById(R.id.civ_user_img); //用户图像
			viewHolder.tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name); //用户呢称
			viewHolder.iv_user_msg = (ImageView)convertView.findViewById(R.id.iv_user_msg); //用户消息状态图片
			viewHolder.tv_user_msg = (TextView)convertView.findViewById(R.id.tv_user_msg); //用户消息内容
			viewHolder.tv_forum_msg = (TextView)convertView.findViewById(R.id.tv_forum_msg); //讨论区消息内容
			viewHolder.iv_forum_img = (ImageView)convertView.findViewById(R.id.iv_forum_img); //讨论区消息图片
			viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);//消息时间
			
			// Storing the holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		
		}else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//获取当前消息对象
		Message message = messages.get(position);
		
		// 用户图像
		mImageLoader.displayImage(message.getUserImage(), viewHolder.civ_user_img, mOptions);
		
		// 用户呢称
		viewHolder.tv_user_name.setText(message.getNickName());
		
		// 用户消息状态(是否赞)
		viewHolder.tv_time.setText(message.getTime()); //赋值时间
		// Either flag shows the icon in place of the text, and adoption wins. A message with
		// isPraise 1 and isAdopted 1 gets icon_iv_adopted; isPraise 1 with isAdopted 0 gets
		// icon_iv_msg.
		if(message.getIsPraise()==1||message.getIsAdopted()==1){ //点赞或者采纳

			//显示消息状态图片
			viewHolder.iv_user_msg.setVisibility(View.VISIBLE); 
			// The text view is only hidden, not cleared, so it still holds the previous message's
			// contents until the else branch sets it again.
			viewHolder.tv_user_msg.setVisibility(View.GONE); 
			
			//判断用户是否被采纳
			if(message.getIsAdopted()==1){ //被采纳
				
				//设置用户状态图片
				viewHolder.iv_user_msg.setBackgroundResource(R.drawable.icon_iv_adopted);
			}else{ //用户被点赞
				
				//设置用户状态图片
				viewHolder.iv_user_msg.setBackgroundResource(R.drawable.icon_iv_msg);
			}
			
		}else { //未点赞也未采纳
			
			//不显示消息状态图片
			viewHolder.iv_user_msg.setVisibility(View.GONE);
			
			//显示评论内容
			viewHolder.tv_user_msg.setText(message.getContents());
			// The text is made visible again because a recycled row may have hidden it in the
			// branch above.
			viewHolder.tv_user_msg.setVisibility(View.VISIBLE);
		}
		
		// 讨论区消息图片和内容
		if(TextUtils.isEmpty(message.getPostImage())){ //没有图片
			
			viewHolder.iv_forum_img.setVisibility(View.GONE); //不显示图片
			viewHolder.tv_forum_msg.setVisibility(View.VISIBLE); //显示文字内容
			viewHolder.tv_forum_msg.setText(message.getPostContents());
			
		}else { //含有图片
			
			viewHolder.iv_forum_img.setVisibility(View.VISIBLE); //显示图片
			// The image is requested only when a non-empty address exists, and the text view is
			// hidden so just one of the two shows.
			mImageLoader.displayImage(message.getPostImage(), viewHolder.iv_forum_img, mOptions);
			viewHolder.tv_forum_msg.setVisibility(View.GONE); //不显示文字内容
		}
		
		return convertView;
	}
	
	/**
	 * 列表控件对象
	 */
	static class ViewHolder{
		
		/**
		 * Filled once when the row is inflated and reused on every later bind of that row.
		 */
		CircleImageView civ_user_img; //用户图像
		TextView tv_user_name; //用户呢称
		ImageView iv_user_msg; //用户消息状态图片
		TextView tv_user_msg; //用户消息内容
		TextView tv_forum_msg; //讨论区消息内容
		ImageView iv_forum_img; //讨论区消息图片
		TextView tv_time;//消息时间
	}

}
