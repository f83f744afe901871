/*
 * Binds Study items into list rows that show title, subtitle, time, like and favorite counts, the
 * first picture, and two tap toggles. Each bind copies the bean's like and favorite counts into
 * DefaultShared under the bean's ID plus "GOODNUM" or "COLLECTNUM". A tap reads that stored count,
 * moves it by one, and writes it back to the bean, the row and storage. The tap then sends a GET
 * through goodClick or collectClick with type 1 or -1. Each request's result is wrapped in a
 * Message and handed straight to handleUiMessage.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Study;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.ToastBlack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class StudyPracticeTypeListAdapter extends BaseAdapter{

	private Context mContext ;
	private DisplayImageOptions mOptions;
	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;
	private long mSumTime;
	private List<Study> mDataList;

	public StudyPracticeTypeListAdapter(Context context, List<Study> list) {
		mContext = context;

		mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this init runs again for every adapter
        // built, each time with the default configuration made from this context.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Options come from a factory keyed by the loading placeholder drawable, which is used
        // while a picture loads.
        mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
        mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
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

	/**
	 * Shared by every row's click listeners. They read this field at click time, so a tap uses the
	 * value from the most recent getView call, not from the bind of its own row.
	 */
	private String userCode;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reread on every bind, with an empty string when no user code is stored.
		userCode = DefaultShared.getStringValue(mContext, "UserCode", "");
		final Study bean = mDataList.get(position);
		ViewHolder holder;
		// A new row is inflated only when the list has no recycled view. The holder saves the
		// findViewById lookups on later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.fragment_study_listview_item, null);

			holder.ll_good = (LinearLayout) convertView.findViewById(R.id.ll_good);
			holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
			
			holder.title = (TextView) convertView.findViewById(R.id.study_tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.study_tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.study_tv_time);
			holder.collentNum = (TextView) convertView.findViewById(R.id.study_tv_collect);
			holder.isGoodNum = (TextView) convertView.findViewById(R.id.study_tv_isgood);
			holder.image = (ImageView) convertView.findViewById(R.id.study_iv_image);
			holder.study_iv_collect = (ImageView) convertView.findViewById(R.id.study_iv_collect);
			holder.study_iv_isgood = (ImageView) convertView.findViewById(R.id.study_iv_isgood);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The picture fills the screen width less 30dp at a 16:9 ratio. For example, with a 1080
		// px screen and density 3, distance is 90, sw is 990 and sh is 9*990/16 = 556 after
		// integer division.
		int sw = ScreenUtil.getScreenWidth(mContext);
		int distance = ScreenUtil.dip2px(mContext, 30);
		sw = sw - distance;
		int sh = 9*sw/16;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sw, sh);
		holder.image.setLayoutParams(params);
		
		// The listener is replaced on every bind, so a recycled row acts on the bean bound last,
		// not the one it first showed.
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An item already in favorites is removed, otherwise it is added. In both cases
				// the count starts from the stored copy written at bind time, not from the bean.
				if (bean.getIsFavorites() == 1) {
					int COLLECTNUM = DefaultShared.getIntValue(mContext, 
							bean.getID()+"COLLECTNUM", 404);
					COLLECTNUM--;
					bean.setIsFavorites(0);
					bean.setFavorites(COLLECTNUM);
					// v is the ll_collect layout, so this lookup and the icon lookup below only
					// find views nested inside that layout.
					TextView tv = (TextView) v.findViewById(R.id.study_tv_collect);
					tv.setText(COLLECTNUM+"");
					// The request type follows the new state: -1 when removing a favorite, 1 when
					// adding one.
					collectClick(bean.getID(), userCode, -1);
					ImageView study_iv_collect = (ImageView) v.findViewById(R.id.study_iv_collect);
					study_iv_collect.setImageResource(R.drawable.collect);
					ToastBlack.showText(mContext, "已取消", false);
					System.out.println("已取消");

					// The new count is saved so a second tap before the next bind continues from
					// it rather than from the bean's original value.
					DefaultShared.putIntValue(mContext, bean.getID()+"COLLECTNUM", COLLECTNUM);
				} else {
					int COLLECTNUM = DefaultShared.getIntValue(mContext, 
							bean.getID()+"COLLECTNUM", 404);
					COLLECTNUM++;
					bean.setIsFavorites(1);
					bean.setFavorites(COLLECTNUM);
					TextView tv = (TextView) v.findViewById(R.id.study_tv_collect);
					tv.setText(COLLECTNUM+"");
					collectClick(bean.getID(), userCode, 1);
					ImageView study_iv_collect = (ImageView) v.findViewById(R.id.study_iv_collect);
					study_iv_collect.setImageResource(R.drawable.list_iscollect);
					ToastBlack.showText(mContext, "已收藏", false);
					System.out.println("已收藏");

					DefaultShared.putIntValue(mContext, bean.getID()+"COLLECTNUM", COLLECTNUM);
				}
				
			}
		});
		
		// Mirrors the favorite toggle for likes, using the "GOODNUM" key, setIsLike and
		// setLikeNumber. Its count text and icon must sit inside ll_good to be found through v.
		holder.ll_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean.getIsLike() == 1) {
					int COLLECTNUM = DefaultShared.getIntValue(mContext, 
							bean.getID()+"GOODNUM", 404);
					COLLECTNUM--;
					bean.setIsLike(0);
					bean.setLikeNumber(COLLECTNUM);
					goodClick(bean.getID(), userCode, -1);
					ImageView study_iv_collect = (ImageView) v.findViewById(R.id.study_iv_isgood);
					study_iv_collect.setImageResource(R.drawable.isgood);
					TextView tv = (TextView) v.findViewById(R.id.study_tv_isgood);
					tv.setText(COLLECTNUM+"");
					ToastBlack.showText(mContext, "已取消", false);
					System.out.println("已取消");

					DefaultShared.putIntValue(mContext, bean.getID()+"GOODNUM", COLLECTNUM);
				} else {
					int COLLECTNUM = DefaultShared.getIntValue(mContext, 
							bean.getID()+"GOODNUM", 404);
					COLLECTNUM++;
					bean.setIsLike(1);
					bean.setLikeNumber(COLLECTNUM);
					goodClick(bean.getID(), userCode, 1);
					ImageView study_iv_collect = (ImageView) v.findViewById(R.id.study_iv_isgood);
					study_iv_collect.setImageResource(R.drawable.list_isgood);
					TextView tv = (TextView) v.findViewById(R.id.study_tv_isgood);
					tv.setText(COLLECTNUM+"");
					ToastBlack.showText(mContext, "已点赞", false);
					System.out.println("已点赞");

					DefaultShared.putIntValue(mContext, bean.getID()+"GOODNUM", COLLECTNUM);
				}
				
			}
		});

		// Each bind resets the stored counts to the bean's values. A click changes the bean's count
		// along with the stored copy and the isLike or isFavorites flag.
		DefaultShared.putIntValue(mContext, bean.getID()+"GOODNUM", bean.getLikeNumber());
		DefaultShared.putIntValue(mContext, bean.getID()+"COLLECTNUM", bean.getFavorites());
		// Text is set before the image, and an empty picture list clears the image. An
		// exception on an earlier line skips every later setText.
		try {
			holder.title.setText(bean.getTitle());
			holder.content.setText(bean.getSubTitle());
			holder.time.setText(bean.getAddTime());
			holder.collentNum.setText(bean.getFavorites()+"");
			holder.isGoodNum.setText(bean.getLikeNumber()+"");
			mImageLoader.displayImage(bean.getPicList().isEmpty() ? null : bean.getPicList().get(0), holder.image, mOptions);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		// The icons are set again on every bind because a recycled row still shows the previous
		// bean's state.
		if (bean.getIsLike() == 1) {
			holder.study_iv_isgood.setImageResource(R.drawable.list_isgood);
		} else {
			holder.study_iv_isgood.setImageResource(R.drawable.isgood);
		}
		
		if (bean.getIsFavorites() == 1) {
			holder.study_iv_collect.setImageResource(R.drawable.list_iscollect);
		} else {
			holder.study_iv_collect.setImageResource(R.drawable.collect);
		}

		return convertView;
	}

	/**
	 * Built once per inflated row and kept as the row's tag, so later binds reuse these view
	 * references.
	 */
	public class ViewHolder {
		public TextView title, content, time,collentNum, isGoodNum;
		public ImageView image;
		public ImageView study_iv_collect, study_iv_isgood;
		public LinearLayout ll_good, ll_collect;
	}
	
	
    
    
    /**
     * 点赞
     */
	private void goodClick(final int articleId, final String userCode, final int type) {
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "") + Config.CLICKGOOD,
      		  NetAccessor.clickGood(articleId, userCode, type), new HttpHandler<String>("", String.class) {
      		  @Override
      		    public void onFinish(String data, HttpError error) {
      			if (TextUtils.isEmpty(data)) { 
      		    	Message msg = new Message();
      		    	msg.what = MSG_UI_GOOD_FAILED;
      		    	msg.obj = "网络连接失败！";
        			handleUiMessage(msg);
      		    } else {
      		    	Message msg = new Message();
      		    	msg.what = MSG_UI_GOOD_SUCCESS;
      		    	msg.obj = data;
      		    	handleUiMessage(msg);
				}
      		  }
      		}, false, false, true);
	}
	
	/**
	 * 收藏
	 */
	private void collectClick(final int articleId, final String userCode, final int type) {
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "") + Config.FAVORITES,
      		  NetAccessor.clickCollect(articleId, userCode, type), new HttpHandler<String>("", String.class) {
      		  @Override
      		    public void onFinish(String data, HttpError error) {
      			if (TextUtils.isEmpty(data)) { 
      		    	Message msg = new Message();
      		    	msg.what = MSG_UI_REQUEST_FAILED;
      		    	msg.obj = "网络连接失败！";
        			handleUiMessage(msg);
      		    } else {
      		    	Message msg = new Message();
      		    	msg.what = MSG_UI_REQUEST_SUCCESS;
      		    	msg.obj = data;
      		    	handleUiMessage(msg);
				}
      		  }
      		}, false, false, true);
	}
	
    /**
     * Codes for Message.what: 1 and 2 for the favorite request, 3 and 4 for the like request.
     */
    private final static int MSG_UI_REQUEST_FAILED = 0x1;
	private final static int MSG_UI_REQUEST_SUCCESS = 0x2;
	private final static int MSG_UI_GOOD_FAILED = 0x3;
	private final static int MSG_UI_GOOD_SUCCESS = 0x4;
	/**
	 * Called directly from the request callbacks, not posted through a Handler, so it runs on
	 * whatever thread delivers onFinish.
	 */
	protected void handleUiMessage(Message msg) {
      	switch (msg.what) {
      		case MSG_UI_REQUEST_FAILED:
      			
					break;

			case MSG_UI_REQUEST_SUCCESS:
				break;
			case MSG_UI_GOOD_FAILED:
				
					break;

			case MSG_UI_GOOD_SUCCESS:
				break;
		}
	}
}
