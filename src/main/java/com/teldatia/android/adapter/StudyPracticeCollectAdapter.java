/*
 * Lists favourite study items, each with a title, subtitle, time, a 16:9 cover image, and like and
 * favourite counts with toggle icons. Every bind writes the bean's two counts to DefaultShared
 * under keys built from the item ID. Tapping the like or favourite area reads that stored count,
 * changes it by one, and updates the bean, the row's views and the stored value. It then sends the
 * change with goodClick or collectClick. Both requests build their URL from the stored WebAPIURL
 * base plus a Config path, and pass the result to handleUiMessage, which takes no action for any
 * code.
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
import com.teldatia.android.entity.MyFavorites;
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

public class StudyPracticeCollectAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyFavorites> mDataList;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public StudyPracticeCollectAdapter(Context context, List<MyFavorites> list) {

		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// getView loads images through this shared loader, so the loader is initialised here with
		// the default configuration for this context before any row is bound.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
	}

	// 当前用户编码
	private String userCode;

	@Override
	public int getCount() {
		// Unlike the other adapters in this package, there is no null check, so the list passed in
		// must be non-null.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		userCode = DefaultShared.getStringValue(mContext, "UserCode", "");
		ViewHolder holder;
		final MyFavorites bean = mDataList.get(position);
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
		/* 控制 ImageView控件显示的宽高(16:9) */
		int width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 30);
		// Example: on a 1080 px wide screen where dip2px returns 90 for 30, the width is 990. The
		// height is 990 * 9 / 16 = 556 after integer division.
		int height = width * 9 / 16;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		holder.image.setLayoutParams(layoutParams);

		// Each bind sets new listeners, replacing those left from the row's previous item. Each
		// closure therefore captures the bean for the current position.
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((bean.getIsFavorites()) == 1) {
					// The key is the item ID followed by "mineCOLLECTNUM", so ID 7 gives
					// "7mineCOLLECTNUM". The same key is written at the end of this branch and on
					// every bind.
					int COLLECTNUM = DefaultShared.getIntValue(mContext, "" + bean.getID() + "mineCOLLECTNUM", 404);
					COLLECTNUM--;
					bean.setIsFavorites(0);// 取消收藏
					bean.setFavorites(COLLECTNUM);
					// v is ll_collect itself, so this lookup finds the count only if it sits
					// inside ll_collect; the icon lookup below works the same way.
					TextView textView = (TextView) v.findViewById(R.id.study_tv_collect);
					textView.setText(COLLECTNUM + "");
					// Passes -1 to withdraw the favourite. The bean, the views and the stored
					// count change before the reply arrives, and handleUiMessage does not undo
					// them if the request fails.
					collectClick(bean.getID(), userCode, -1);
					ImageView imageView = (ImageView) v.findViewById(R.id.study_iv_collect);
					imageView.setImageResource(R.drawable.collect);
					ToastBlack.showText(mContext, "已取消", false);
					System.out.println("已取消");
					DefaultShared.putIntValue(mContext, "" + bean.getID() + "mineCOLLECTNUM", COLLECTNUM);
				} else {
					// Example: a stored count of 5 becomes 6 and is shown as "6", and the request
					// carries 1.
					int COLLECTNUM = DefaultShared.getIntValue(mContext, "" + bean.getID() + "mineCOLLECTNUM", 404);
					COLLECTNUM++;
					bean.setIsFavorites(1);// 收藏
					bean.setFavorites(COLLECTNUM);
					TextView textView = (TextView) v.findViewById(R.id.study_tv_collect);
					textView.setText(COLLECTNUM + "");
					collectClick(bean.getID(), userCode, 1);
					ImageView imageView = (ImageView) v.findViewById(R.id.study_iv_collect);
					imageView.setImageResource(R.drawable.list_iscollect);

					ToastBlack.showText(mContext, "已收藏", false);
					System.out.println("已收藏");
					DefaultShared.putIntValue(mContext, "" + bean.getID() + "mineCOLLECTNUM", COLLECTNUM);
				}

			}
		});
		holder.ll_good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the favourite toggle. It uses the "mineGOODNUM" key, the like icons and
				// goodClick, and sends -1 to withdraw and 1 to add.
				if ((bean.getIsLike()) == 1) {

					int GOODNUM = DefaultShared.getIntValue(mContext, "" + bean.getID() + "mineGOODNUM", 404);
					GOODNUM--;
					bean.setIsLike(0);// 取消点赞
					bean.setLikeNumber(GOODNUM);
					goodClick(bean.getID(), userCode, -1);
					// v is ll_good, so study_iv_isgood and study_tv_isgood must sit inside that
					// layout for these lookups to find them.
					ImageView GoodImage = (ImageView) v.findViewById(R.id.study_iv_isgood);
					GoodImage.setImageResource(R.drawable.isgood);
					TextView textView = (TextView) v.findViewById(R.id.study_tv_isgood);
					textView.setText(GOODNUM + "");
					ToastBlack.showText(mContext, "已取消", false);
					System.out.println("已取消");
					DefaultShared.putIntValue(mContext, "" + bean.getID() + "mineGOODNUM", GOODNUM);
				} else {
					int GOODNUM = DefaultShared.getIntValue(mContext, "" + bean.getID() + "mineGOODNUM", 404);
					GOODNUM++;
					bean.setIsLike(1);
					bean.setLikeNumber(GOODNUM);

					goodClick(bean.getID(), userCode, 1);
					ImageView GoodImage = (ImageView) v.findViewById(R.id.study_iv_isgood);
					GoodImage.setImageResource(R.drawable.list_isgood);
					TextView textView = (TextView) v.findViewById(R.id.study_tv_isgood);
					textView.setText(GOODNUM + "");
					ToastBlack.showText(mContext, "已点赞", false);
					System.out.println("已点赞");
					DefaultShared.putIntValue(mContext, "" + bean.getID() + "mineGOODNUM", GOODNUM);

				}
			}
		});
		// Overwrites the stored counts with the bean's values on every bind. Clicks update the
		// bean's counts as well as the stored count and the flag, so the next bind of this row
		// shows the changed counts.
		DefaultShared.putIntValue(mContext, "" + bean.getID() + "mineGOODNUM", bean.getLikeNumber());
		DefaultShared.putIntValue(mContext, "" + bean.getID() + "mineCOLLECTNUM", bean.getFavorites());

		holder.title.setText(bean.getTitle());
		holder.content.setText(bean.getSubTitle());
		holder.time.setText(bean.getAddTime());
		holder.collentNum.setText(bean.getFavorites() + "");
		holder.isGoodNum.setText(bean.getLikeNumber() + "");
		// An empty picture list clears the image.
		mImageLoader.displayImage(bean.getPicList().isEmpty() ? null : bean.getPicList().get(0), holder.image, mOptions);

		// Both icons are set from the bean's flags on every bind, so a recycled row never keeps
		// the icon state of its previous item.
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

	public class ViewHolder {
		public TextView title;
		public TextView content;
		public TextView time;
		public TextView collentNum;
		public TextView isGoodNum;
		public ImageView image;
		public LinearLayout ll_good;
		public LinearLayout ll_collect;
		public ImageView study_iv_collect;
		public ImageView study_iv_isgood;
	}

	/**
	 * Codes 1 and 2 tag favourite request results, and codes 3 and 4 tag like request results.
	 * They are used only as msg.what values for handleUiMessage.
	 */
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;
	private static final int MSG_UI_GOOD_FAILED = 3;
	private static final int MSG_UI_GOOD_SUCCESS = 4;

	/** 点赞 */
	private void goodClick(int id, String userCode, int isLike) {
		// The URL is the stored WebAPIURL base with the Config path appended.
		String urlString = DefaultShared.getStringValue(mContext, "WebAPIURL", "") + Config.CLICKGOOD;
		AsyncHttpTask.get(urlString, NetAccessor.clickGood(id, userCode, isLike), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// TextUtils.isEmpty covers both null and "", so an empty reply counts as a failure
				// whether or not error is set.
				if (TextUtils.isEmpty(data)) {
					// The Message is built directly and passed to handleUiMessage on the thread
					// that runs onFinish; it is not posted through a Handler.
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

	/** 收藏接口 */
	private void collectClick(int id, String userCode, int favorites) {
		// Built the same way as in goodClick, with the favourites path appended to the stored
		// base.
		String urlString = DefaultShared.getStringValue(mContext, "WebAPIURL", "") + Config.FAVORITES;
		AsyncHttpTask.get(urlString, NetAccessor.clickCollect(id, userCode, favorites), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// Results are tagged with the MSG_UI_REQUEST_* codes, while goodClick uses
				// MSG_UI_GOOD_*.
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
	 * 处理请求结果消息，目前不做任何处理
	 */
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_REQUEST_SUCCESS:
			break;

		case MSG_UI_REQUEST_FAILED:
			break;
		case MSG_UI_GOOD_SUCCESS:
			break;
		case MSG_UI_GOOD_FAILED:
			break;

		}
	}
}
