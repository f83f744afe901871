/*
 * Renders forum comments as one styled text line each, with the commenter's nickname coloured. A
 * comment whose replyID differs from its parentID reads: nickname, a bold coloured reply label,
 * the replied-to nickname, a colon and the content. Other comments read nickname, colon, content.
 * The text passes through ToDBC before spans are applied; ToDBC keeps its length, so offsets
 * computed beforehand stay valid. The adopted marker is shown or hidden per item.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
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
import com.teldatia.android.task.IAdapterClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 留言评论Adpater
 * 
 */
public class CommentListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<ForumEnitity> list = new ArrayList<ForumEnitity>();
	/**
	 * Starts as an empty entity; the four-argument constructor replaces it with the article's own
	 * entity.
	 */
	private ForumEnitity enitity = new ForumEnitity();
	private int parentId;
	private String parentN;
	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(
			IAdapterClickListener b) {
		mIAdapterClickListener = b;
	}

	/**
	 * Leaves mContext null and list empty, so getCount reports 0.
	 */
	public CommentListAdapter() {
	}

	public CommentListAdapter(Context mContext, Aritcle aritcle,
			int parentID, String parentName) {
		this.mContext = mContext;
		this.list = aritcle.getListReplay();
		this.enitity = aritcle.getArticle();

		this.parentId = parentID;
		this.parentN = parentName;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_forum_comment, null);

			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_isadopt = (ImageView) convertView
					.findViewById(R.id.iv_isadopt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).isIsAdopt()){
			holder.iv_isadopt.setVisibility(View.VISIBLE);
		}
		else
			holder.iv_isadopt.setVisibility(View.INVISIBLE);

		if (!list.isEmpty()) {
			if (list.get(position).getReplyID() != list.get(position)
					.getParentID()) {
				// 判断是否需要 ：回复字样
				HashMap<String, String> params = new HashMap<>();
				// Maps artID to nickname across the whole list. When artIDs repeat, the later
				// entry wins. If replyID matches no artID, the replied nickname is left empty.
				for (int i = 0; i < list.size(); i++) {
					params.put(list.get(i).getArtID() + "", list.get(i)
							.getNickName());
				}
				// Keys are string forms of the ids, so the lookup converts replyID the same way.
				String replyID = list.get(position).getReplyID() + "";
				String ByComment = params.get(replyID);// 被回复者的昵称
				if (ByComment == null)
					ByComment = "";
				Spanned text = Html.fromHtml(list.get(position).getNickName()
						+ " " + "<font color=#63a8eb><b>回复</b></font>" + " "
						+ ByComment + ":" + list.get(position).getContent());
				// Measures the "回复" label after HTML parsing and adds the two spaces around it, as
				// the full text is built. The second span then starts right after it.
				Spanned lenth = Html
						.fromHtml("<font color=#63a8eb><b>回复</b></font>");
				// Example: the parsed label has length 2, so huifuSize is 4. For nickname "Ann",
				// ByComment "Bob" and content "hi", the text is "Ann 回复 Bob:hi". The first span is
				// 0..3, "Ann". The second is 7..11, covering "Bob:" including the colon.
				int huifuSize = lenth.length() + 2;
				int nickNameLen = list.get(position).getNickName().length();

				// 标记
				Spannable spannableString = new SpannableString(
						ToDBC(text.toString()));
				// 改变颜色，传入颜色的值
				spannableString.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.forum_blue)), 0, nickNameLen, // 回复自己昵称的
						// 开始，结束
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableString.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.forum_blue)), nickNameLen
								+ huifuSize, nickNameLen + huifuSize
								+ ByComment.length() + 1,// 回复的人，+1是 多个冒号；
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_content.setText(spannableString);
			} else {
				// In this branch, only the nickname is coloured; the colon and content keep the
				// default colour.
				String content = list.get(position).getNickName() + ":"
						+ list.get(position).getContent();
				// 标记
				Spannable spannableString = new SpannableString(ToDBC(content));
				// 改变颜色，传入颜色的值
				spannableString.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.forum_blue)), 0, list.get(
								position).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_content.setText(spannableString);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
		ImageView iv_isadopt;
	}

	/**
	 * 全角转换为半角
	 * 
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
