/*
 * Shows an article's replies as rows with avatar, nickname, time, an adopted marker and message
 * text. When a reply's replyID equals its parentID, the message is plain content. Otherwise it is
 * prefixed with the reply label and the replied-to nickname in a separate colour, found by
 * matching replyID against the artID of the other replies. Avatars load through the image loader's
 * shared instance, which the constructor initializes.
 */
package com.teldatia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.Aritcle;
import com.teldatia.android.entity.ForumEnitity;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<ForumEnitity> list = new ArrayList<ForumEnitity>();

	static class ViewHolder {
		TextView tv_user_name, tv_user_msg, tv_time;
		CircleImageView civ_user_img;
		ImageView iv_isadopt;
	}

	/**
	 * Shared loader instance, initialized in the constructor before any displayImage call.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;

	public CommentDetailAdapter(Context mContext, Aritcle aritcle,
			int parentID, String parentName) {
		// ImageLoader初始化配置
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);

		this.mContext = mContext;
		// aritcle must be non-null. Its reply list is kept by reference, so getCount and getView
		// follow later changes to it.
		this.list = aritcle.getListReplay();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row to it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_comment_detail, parent, false);

			holder.iv_isadopt = (ImageView) convertView
					.findViewById(R.id.iv_isadopt);
			holder.civ_user_img = (CircleImageView) convertView
					.findViewById(R.id.civ_user_img);
			holder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tv_user_msg = (TextView) convertView
					.findViewById(R.id.tv_user_msg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ForumEnitity forumEnitity = list.get(position);
		// Both branches set visibility, because a recycled row may still show the previous item's
		// marker.
		if (forumEnitity.isIsAdopt())
			holder.iv_isadopt.setVisibility(View.VISIBLE);
		else
			holder.iv_isadopt.setVisibility(View.GONE);

		holder.tv_time.setText(forumEnitity.getCreateTime());
		mImageLoader.displayImage(forumEnitity.getHeadImgUrl(),
				holder.civ_user_img, mOptions);
		holder.tv_user_name.setText(forumEnitity.getNickName());

		// A reply whose replyID differs from its parentID is shown as a reply to another user.
		if (forumEnitity.getReplyID() == forumEnitity.getParentID()) {
			holder.tv_user_msg.setText(forumEnitity.getContent());
		} else {
			String nickname = getReplyNickName(list, list.get(position)
					.getReplyID());
			// Example: nickname "Bob" gives text starting with the two-character label, then "Bob"
			// at indexes 2 to 4, so the span 2..5 covers exactly the name. With no match, nickname
			// is "" and the span is 2..2.
			String str = "回复" + nickname + "：" + forumEnitity.getContent();
			SpannableString sbs = new SpannableString(str);
			sbs.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.forum_name)), 2, 2 + nickname.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_user_msg.setText(sbs);
		}

		return convertView;
	}

	/**
	 * Linear scan that returns the first reply whose artID equals replyID. It returns "" rather
	 * than null when none matches, so the caller can take its length safely.
	 */
	private String getReplyNickName(List<ForumEnitity> list, int replyID) {
		String nickname = "";
		for (int i = 0; i < list.size(); i++) {
			if (replyID == list.get(i).getArtID()) {
				nickname = list.get(i).getNickName();
				break;
			}
		}
		return nickname;
	}
}
