/*
 * Binds forum posts into list rows and carries out the comment and adopt actions that start from
 * those rows. getView fills each recycled row from one Aritcle: author, time and counts, content
 * text, an image grid or a video thumbnail, tag chips, the names of users who liked the post, and
 * a nested reply list. Taps on comment, like, video and delete go to an IAdapterClickListener with
 * the row position. A tap on a reply opens a dialog whose request runs through AsyncHttpTask and
 * ends in handleUiMessage, which edits mDataList. The row and reply indexes are stored in
 * mOperatePos, mOperate and mpos before each request and read when its result arrives, so only one
 * comment or adopt should be pending at a time.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.dialog.CommentDialog;
import com.teldatia.android.dialog.ForumDialog;
import com.teldatia.android.dialog.IForumListener;
import com.teldatia.android.entity.Aritcle;
import com.teldatia.android.entity.ArticleFile;
import com.teldatia.android.entity.BackCommentEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.ForumEnitity;
import com.teldatia.android.entity.JumpInfoEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.IAdapterClickListener;
import com.teldatia.android.task.ICommentListener;
import com.teldatia.android.task.IRefreshListener;
import com.teldatia.android.ui.forum.ImagePagerActivity;
import com.teldatia.android.ui.forum.personalForumActivity;
import com.teldatia.android.ui.study.StudyPractcieWebViewActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastBlack;
import com.teldatia.android.view.ExpandableTextView;
import com.teldatia.android.view.MyListView;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter over the list given to the constructor. The list is stored by reference, so the caller's
 * list and the adapter's rows are the same objects, and the caller must call notifyDataSetChanged
 * after changing it.
 */
@SuppressWarnings("deprecation")
public class ForumAdapter extends BaseAdapter {

	/**
	 * Every row reads from this list, and handleUiMessage edits its entries in place after a
	 * successful comment or adopt.
	 */
	private List<Aritcle> mDataList;
	/**
	 * Outcome codes carried from the network callbacks into handleUiMessage; the four values only
	 * need to differ from each other.
	 */
	private static final int MSG_UI_COMMENT_FAILED = 6;
	private static final int MSG_UI_COMMENT_SUCCESS = 7;
	private static final int MSG_UI_ADOPT_FAILED = 8;
	private static final int MSG_UI_ADOPT_SUCCESS = 9;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * 60dp square thumbnail layout with a 5dp right margin, built once in the constructor.
	 */
	private LinearLayout.LayoutParams mLp;
	/**
	 * Row index of the post that the pending comment or adopt belongs to; set before the request
	 * and read in handleUiMessage.
	 */
	private int mOperatePos;
	/**
	 * The horizontal row currently being filled while getView builds an image grid; it is replaced
	 * at image indexes 0, 3 and 6.
	 */
	private LinearLayout linear;
	private DisplayImageOptions mOptions ;
	private DisplayImageOptions ImgOptions ;
	/**
	 * Side length in pixels for each thumbnail; getView sets it for every image post before
	 * building its grid.
	 */
	private int imgWidth;// 图片的宽度
	/**
	 * Index of the reply tapped in the nested list; comment() uses it to pick the replyID to send.
	 */
	private int mOperate;
	private IAdapterClickListener mIAdapterClickListener;
	private IRefreshListener iRefreshListener;
	private LoadingDialog mLoadingDialog;
	/**
	 * Index of the reply being adopted, so a successful adopt can mark that reply.
	 */
	private int mpos;
	/**
	 * Names of the users who liked the row being bound; overwritten on every getView call.
	 */
	private List<String> clkGoodUsers;
	/**
	 * Taken from the reply most recently commented on and passed to every CommentListAdapter built
	 * afterwards; they stay 404 and null until a comment is sent.
	 */
	private int parentID=404;
	private String parentName=null;
	/**
	 * Kept for the adapter's lifetime and passed with the row position to
	 * ExpandableTextView.setText, so one map serves every row.
	 */
	private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public ForumAdapter(Context context, List<Aritcle> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDataList = list;
		// Sizes are converted from dp so thumbnails have the same physical size on any screen
		// density.
		this.mLp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 60),
				ScreenUtil.dip2px(context, 60));
		this.mLp.rightMargin = ScreenUtil.dip2px(context, 5);
		this.mImageLoader = ImageLoader.getInstance();
		// Two option sets with different placeholders: one for avatars and one for post images.
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_head);
		ImgOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.forum_default_img);
		// Starting thumbnail width of 75dp; getView replaces it per post depending on how many
		// images the post has.
		imgWidth = ScreenUtil.dip2px(context, 75);

	}
	
	/**
	 * Creates the loading dialog once and reuses it; a null or empty message falls back to the
	 * default loading text.
	 */
	private void ShowDialog(String msg) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(mContext);
		}
		if (!TextUtils.isEmpty(msg)) {
			mLoadingDialog.setMessage(msg);
		} else {
			mLoadingDialog.setMessage("加载中...");
		}
		mLoadingDialog.show();
	}
	private void CloseDialog() {
		// Checks isShowing so every result path can call this even when no dialog was opened.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/***
	 * 设置Adapter点击事件监听
	 * 
	 * @param listener
	 */
	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mIAdapterClickListener = listener;
	}

	public void setRefresh(IRefreshListener rlistener) {
		iRefreshListener = rlistener;
	}

	@Override
	public int getCount() {
		// Row count comes straight from the shared list, so it changes as soon as the caller's
		// list changes.
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the article; the article has to be read
		// from mDataList by that index.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Standard holder pattern: a row is inflated and its child views are looked up only once,
		// then cached in the tag for reuse.
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.item_fragment_hot_page, parent, false);
			holder = new ViewHolder();
			holder.expand_text_view=(ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
			holder.iv_like=(ImageView) convertView.findViewById(R.id.iv_like);
			holder.ll_view=(LinearLayout) convertView.findViewById(R.id.ll_view);
			holder.view_view=convertView.findViewById(R.id.view);
			holder.ll_list_view=(LinearLayout) convertView.findViewById(R.id.ll_list_view);
			
			holder.hot_tv_delete=(TextView)convertView.findViewById(R.id.hot_tv_delete);
			holder.iv_user = (RoundImageView) convertView
					.findViewById(R.id.hot_iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.hot_tv_name2);
			holder.tv_time = (TextView) convertView.findViewById(R.id.hot_tv_time);
			holder.tv_comment_num = (TextView) convertView.findViewById(R.id.hot_tv_comment);
			holder.tv_praise_num = (TextView) convertView.findViewById(R.id.hot_tv_attention);
			holder.tv_content = (TextView) convertView.findViewById(R.id.hot_tv_content);
			holder.ll_container = (LinearLayout) convertView
					.findViewById(R.id.ll_container);
			holder.ll_pic = (LinearLayout) convertView
					.findViewById(R.id.hot_ll_pic);
			holder.tv_label = (LinearLayout) convertView.findViewById(R.id.hot_ll_tag);
			holder.iv_attention=(ImageView) convertView.findViewById(R.id.hot_iv_attention);
			holder.iv_comment=(ImageView) convertView.findViewById(R.id.hot_iv_comment);
			holder.tv_reward=(TextView) convertView.findViewById(R.id.hot_tv_reward);
			holder.hot_lv_revertlist=(MyListView) convertView.findViewById(R.id.hot_lv_revertlist);
			holder.hot_iv_video_play=(ImageView) convertView.findViewById(R.id.hot_iv_video_play);
			holder.hot_rl_video=(RelativeLayout) convertView.findViewById(R.id.hot_rl_video);
			holder.hot_tv_linkurl=(TextView) convertView.findViewById(R.id.hot_tv_linkurl);
			holder.hot_tv_url_title=(TextView) convertView.findViewById(R.id.hot_tv_url_title);
			holder.hot_tv_accept=(TextView) convertView.findViewById(R.id.hot_tv_accept);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Rows are recycled, so every branch below must set each view's visibility and content or
		// a previous post's state would show through.
		final Aritcle enitity = mDataList.get(position);
		// A reward above zero shows a reward label with the points, for example reward 5 shows the
		// label with 5 in it.
		if (enitity.getArticle().getReward() > 0) {
			holder.tv_reward.setVisibility(View.VISIBLE);
			holder.tv_reward.setText("悬赏" + enitity.getArticle().getReward()+"分");
		} else {
			// INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
			// between rewarded and plain posts.
			holder.tv_reward.setVisibility(View.INVISIBLE);
		}
		
		if (enitity.getArticle().isIsAdopt()) {
			holder.hot_tv_accept.setVisibility(View.VISIBLE);
		} else {
			holder.hot_tv_accept.setVisibility(View.INVISIBLE);
		}
		
		// Refreshed for each bind because the field is shared by all rows.
		clkGoodUsers=enitity.getClkGoodUsers();
		

		// 文件类型
		if (enitity.getArticle().getFileType() == 1) {
			// fileType 1 means an image grid, 0 means no media, and any other value is treated as
			// a video.
			holder.hot_rl_video.setVisibility(View.GONE);
			// 图片
			holder.ll_pic.removeAllViews();
			// ll_pic was emptied just above because a recycled row may still hold the previous
			// post's thumbnails.
			if (enitity.getArticle().getArticleFile() != null) {
				holder.ll_pic.setVisibility(View.VISIBLE);
				final List<ArticleFile> temp = enitity.getArticle().getArticleFile();
				// One image is shown large at 600px square; two or more use 75dp squares so three
				// fit on a line.
				if (temp.size() == 1) {
					imgWidth = 600;
				} else {
					imgWidth = ScreenUtil.dip2px(mContext,75);
				}

				for (int i = 0; i < temp.size(); i++) {
					final int margin = ScreenUtil.dip2px(mContext,2);
					// A final copy of the loop index so the click listener opens the image that
					// was tapped.
					final int arg = i;
					ImageView ivs = new ImageView(mContext);
					ivs.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ImagePagerActivity.class);

							// The whole file list and the tapped path are both passed, so the
							// pager can show every image and start at the one clicked.
							intent.putExtra("url", (Serializable) temp);
							intent.putExtra("path", temp.get(arg)
									.getFilePath());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);

						}
					});
					LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(
							imgWidth, imgWidth);
					ivs.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageLoader.displayImage(temp.get(arg).getFilePath(),
							ivs, ImgOptions);
					// The image that opens a line gets no left margin so the grid lines up with
					// the left edge; for example index 4 sits mid-line and gets 2dp on all sides.
					if (i == 0 || i == 3 || i == 6) {
						params_img.setMargins(0, margin, margin, margin);
					} else {
						params_img.setMargins(margin, margin, margin, margin);

					}

					// 每三张图片占一行，第一张、第四张、第七张图片开始新的一行
					if (i == 0 || i == 3 || i == 6) {
						// Each new line is added to ll_pic right away, and the images that follow
						// go into it through the shared linear field.
						linear = new LinearLayout(mContext);
						linear.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// 图片布局文件添加子控件
						holder.ll_pic.addView(linear, params);
					}

					// 添加图片至相应布局文件
					linear.addView(ivs, params_img);
				}

			}
		} else if (enitity.getArticle().getFileType() == 0) {
			// Posts without media hide both the image grid and the video area.
			holder.ll_pic.setVisibility(View.GONE);
			holder.hot_rl_video.setVisibility(View.GONE);
		} else {

			// 视频缩略图
			if (enitity.getArticle().getArticleFile() != null) {
				// Only the first file's thumbnail is used for the video preview, and it is loaded
				// only when that thumbnail is not null.
				if (enitity.getArticle().getArticleFile().get(0)
						.getThumbnail() != null) {
					mImageLoader.displayImage(enitity.getArticle()
							.getArticleFile().get(0).getThumbnail(),
							holder.hot_iv_video_play, ImgOptions);
				}
			}
			holder.ll_pic.setVisibility(View.GONE);
			holder.hot_rl_video.setVisibility(View.VISIBLE);

		}

		// 名称
		holder.tv_name.setText(enitity.getArticle().getNickName());
		// 时间
		holder.tv_time.setText(enitity.getArticle().getCreateTime());

		// 评论数
		holder.tv_comment_num
				.setText(enitity.getArticle().getReplyNum() + "");
		// 支持数
		holder.tv_praise_num
				.setText(enitity.getArticle().getClkGoodNum() + "");
		// 文本内容(增加题库的问题情况解析)
		setContentStyle(holder.tv_content, enitity.getArticle().getContent(),enitity.getArticle().getModule());
		//学习模块的帖子点击内容跳转
		if(enitity.getArticle().getModule().equals("1")){
			// Posts from module "1" open the linked study article when their text is tapped.
			holder.tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetStudyJumpInfo(enitity.getArticle().getModuleId());	
				}
			});
		}else{
			// The listener is cleared for other posts so a recycled row does not keep a study-jump
			// listener from an earlier post.
			holder.tv_content.setOnClickListener(null);
		}
		//删除帖子
		if(DefaultShared.getIntValue(mContext, "UserId", 0)==enitity.getArticle().getUserID()){
			// Delete is offered only when the stored UserId, default 0, equals the post author's
			// id.
			holder.hot_tv_delete.setVisibility(View.VISIBLE);
		}else{
			holder.hot_tv_delete.setVisibility(View.GONE);
		}
		String tag=enitity.getArticle().getTag();
		String linkUrl=enitity.getArticle().getLinkUrl();
		//url链接
		if(StringUtil.isEmpty(linkUrl)){
			// The link line is hidden when the post has no URL.
			holder.hot_tv_linkurl.setVisibility(View.GONE);
		}else{
			holder.hot_tv_linkurl.setText(linkUrl);
			holder.hot_tv_linkurl.setVisibility(View.VISIBLE);
		}
		//标签
		if(tag.equals("")){
			// An empty tag hides the title line.
			holder.hot_tv_url_title.setVisibility(View.GONE);
		}else{
			holder.hot_tv_url_title.setText(tag);
			holder.hot_tv_url_title.setVisibility(View.VISIBLE);
		}
		
		// Tag chips are rebuilt from the comma-separated tag string; for example "java,android"
		// gives two gray chips, each with a 15px right margin.
		holder.tv_label.removeAllViews();
		if(!StringUtil.isEmpty(tag)){
			String[] temp = tag.split(",");
			for (int i = 0; i < temp.length; i++) {
				TextView iv = new TextView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param.leftMargin = 0;
				param.rightMargin = 15;
				iv.setLayoutParams(param);
				iv.setText(temp[i] + "");
				iv.setTextColor(mContext.getResources().getColor(
						R.color.common_gray));
				iv.setBackgroundResource(R.drawable.btn_forum_corner_normal);
				holder.tv_label.addView(iv);

			}
		}
		// 获取用户头像图片
		mImageLoader.displayImage(enitity.getArticle().getHeadImgUrl(),
				holder.iv_user, mOptions);
		// An isLike value of 1 shows the filled praise icon; any other value shows the empty one.
		if (enitity.getArticle().getIsLike() == 1) {
			holder.iv_attention
					.setBackgroundResource(R.drawable.icon_forum_praise_true);
		} else {
			holder.iv_attention
					.setBackgroundResource(R.drawable.icon_forum_praise_false);
		}
		holder.iv_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The author id is read from the list when the avatar is clicked, using the row
				// position captured at bind time.
				ForumEnitity enitity = mDataList.get(position).getArticle();
				int UserId = enitity.getUserID();
				Intent intent=new Intent(mContext, personalForumActivity.class);
				intent.putExtra("UserId", UserId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		// 评论
		holder.iv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Comment, like, video and delete taps all pass the view id and row position to
				// one listener, which tells them apart by id; without a listener these taps do
				// nothing.
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v, v.getId(), position);
				}

			}
		});
		// 赞
		holder.iv_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v, v.getId(), position);
				}
			}
		});
		// 视频
		holder.hot_rl_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v,v.getId(), position);
				}

			}
		});
		//删除
		holder.hot_tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v,v.getId(), position);
				}

			}
		});
		// The reply area background is drawn only when the post has replies or at least one like.
		if(mDataList.get(position).getListReplay().size()<=0&&enitity.getArticle().getClkGoodNum()==0){
			holder.ll_list_view.setBackground(null);
		}else{
			holder.ll_list_view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.detail));
		}
		
		if(enitity.getArticle().getClkGoodNum()==0){
			Log.e("Article", enitity.getArticle().getClkGoodNum()+"");
			// With zero likes the like icon, the liker names and their container are all hidden.
			holder.ll_view.setVisibility(View.GONE);
			holder.iv_like.setVisibility(View.GONE);
			holder.expand_text_view.setVisibility(View.GONE);
		}else{
			Log.e("Article", enitity.getArticle().getClkGoodNum()+"");
			holder.ll_view.setVisibility(View.VISIBLE);
			holder.iv_like.setVisibility(View.VISIBLE);
			holder.expand_text_view.setVisibility(View.VISIBLE);
		}
		
		// Joins the liker names with commas and no trailing comma; for example ["Ann","Bo"] gives
		// "Ann,Bo". When the list is null, setText is skipped.
		String clkGood="";
		if(clkGoodUsers!=null){
			for (int i = 0; i < clkGoodUsers.size(); i++) {
				if(i!=clkGoodUsers.size()-1){
					clkGood=clkGood+clkGoodUsers.get(i)+",";
				}else{
					clkGood=clkGood+clkGoodUsers.get(i);
				}
			}
			holder.expand_text_view.setText(clkGood,mCollapsedStatus,position);
		}
		
		
		if(mDataList.get(position).getListReplay().size()>0){
			holder.hot_lv_revertlist.setVisibility(View.VISIBLE);
			// A new nested adapter is built on every bind and picks up the current parentID and
			// parentName.
			holder.hot_lv_revertlist.setAdapter(new CommentListAdapter(mContext,enitity,parentID,parentName));
		}else{
			holder.hot_lv_revertlist.setVisibility(View.GONE);
		}
		
		// The divider between likes and replies shows only when both are present.
		if(mDataList.get(position).getListReplay().size()>0&&clkGoodUsers!=null&&clkGoodUsers.size()>0){
			holder.view_view.setVisibility(View.VISIBLE);
		}else{
			holder.view_view.setVisibility(View.GONE);
		}
		holder.hot_lv_revertlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {

				// The tapped reply index is saved before any dialog opens because comment() reads
				// it later.
				mOperate = pos;
				//本人的悬赏帖未采纳时可采纳他人的回复，否则回复评论
				int userID=DefaultShared.getIntValue(mContext, "UserId", 404);
				// The adopt-or-answer dialog appears only when the viewer wrote the post, the
				// reply is from someone else, the post has a reward and no reply has been adopted
				// yet; every other tap opens the plain comment dialog.
				if(userID==enitity.getArticle().getUserID()&&userID!=enitity.getListReplay().get(pos).getUserID()&&enitity.getArticle().getReward()>0&&!enitity.getArticle().isIsAdopt()){
					ShowForumDialog(position,pos);
				}else{
					CommentMsg(position, pos);
				}

			}
		});

		return convertView;
	}

	/**
	 * The row of the article with this artID in the list, or -1 when it is no longer there.
	 */
	public static int findArticlePos(List<Aritcle> list, int artId) {
		// Linear scan that returns the first match; rows whose article is null are skipped rather
		// than causing a failure.
		for (int i = 0; i < list.size(); i++) {
			ForumEnitity item = list.get(i).getArticle();
			if (item != null && item.getArtID() == artId) {
				return i;
			}
		}
		return -1;
	}

	/***
	 * 设置内容风格
	 * @param tv
	 * @param str
	 * @param module
	 */
	private void setContentStyle(TextView tv,String str,String module){
		// For module "1" the text from the first '#' to two characters past the next '#' is shown
		// blue and underlined, and the rest is black. For example "#Q1# text" gives start 0 and
		// end 3, so the span covers 0 to 5, which is "#Q1# ".
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		int start = str.indexOf("#");
		//设置这段文字之间蓝色
        if(module.equals("1")&&start>-1){
        	int end = str.indexOf("#", start+1); 
        	// Without a closing '#' there is nothing to highlight, so the plain text is shown.
        	if (end < 0) {
        		tv.setText(str);
        		return;
        	}
        	// Clamps end so that end+2 stays within the string; for example "#a#" has length 3 and
        	// end 2, so end becomes 1 and the span covers 0 to 3.
        	if (end + 2 > str.length()) end = str.length() - 2;
			style.setSpan(new ForegroundColorSpan(Color.BLUE),start, end+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			/**下划线*/
			style.setSpan(new UnderlineSpan(), start, end+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.BLACK),end+2,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tv.setText(style);
        }else{
         tv.setText(str);
        }
       
	}
	
	/***
	 * 回答/采纳对话框
	 * 
	 * @param position
	 * @param pos
	 */
	private void ShowForumDialog(final int position, final int pos) {
		// Answer opens the comment dialog for the same reply. Accept records the row and reply
		// indexes before adopt() is called, so the result handler knows what to mark.
		new ForumDialog(mContext, new IForumListener() {
			@Override
			public void forumClick(int id) {
				switch (id) {
				case R.id.tv_answer:// 回答
					CommentMsg(position,pos);
					break;
				case R.id.tv_accept:// 采纳
					mOperatePos = position;
					mpos=pos;
					adopt(mDataList.get(position).getListReplay()
							.get(pos).getArtID());
					break;
				}
			}
		}).show();
	}

	
	/***
	 * 评论对话框
	 * 
	 * @param position
	 * @param pos
	 */
	private void CommentMsg(final int position, final int pos) {
		// Empty input and input longer than 140 characters are rejected with a toast, and nothing
		// is sent.
		new CommentDialog(mContext, new ICommentListener() {

			@Override
			public void commentClick(int id, String content) {
				switch (id) {

				case R.id.forum_tv_send:// 评论(增加空判断)
					if (StringUtil.isEmpty(content)) {
						ToastBlack.showText(mContext, "请输入空字符以外的字符", false);
					} else {
						if (content.length() > 140) {
							ToastBlack.showText(mContext,
									"不能超过140个字！", false);
							return;
						}
						ShowDialog("评论中...");
						// The reply's id and nickname are stored in the fields so the nested reply
						// adapters built afterwards receive them.
						parentID=mDataList.get(position).getListReplay().get(pos).getArtID();
						parentName=mDataList.get(position).getListReplay().get(pos).getNickName();
						// The post's own ArtID is passed as comment()'s parentID parameter, which
						// hides the field of the same name inside that method.
						int parent=mDataList.get(position).getArticle().getArtID();
						comment(content, position, parent);
					}
					break;
				}
			}
		}).show();
	}
	/***
	 * 跳转至学习文章界面
	 * @param id
	 */
	private void GetStudyJumpInfo(String id) {
		// Sends a GET with the module id and the stored UserCode. On success it parses the reply
		// into JumpInfoEntity and opens the study page with its fields as extras.
		ShowDialog("跳转中...");
		String userCode=DefaultShared.getStringValue(mContext,"UserCode", "");
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("id", id);
		params.put("usercode", userCode);
		LogUtilSDcard.e("url","url="+DefaultShared.getStringValue(mContext, "WebAPIURL", "")+ Config.GETSTUDYJUMPINFO+"?usercode="+userCode+"&&id="+id);
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "") + Config.GETSTUDYJUMPINFO, params,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// The dialog is closed first so that every outcome, success or failure,
						// dismisses it.
						CloseDialog();
						LogUtilSDcard.e("url","data="+data);
						if (HttpErrorHelper.isRequestSuccess(data, error)) {
							Gson gson = new Gson();
							JumpInfoEntity jumpInfoEntity=gson.fromJson(data, JumpInfoEntity.class);
							Intent intent = new Intent(mContext,StudyPractcieWebViewActivity.class);
							intent.putExtra("tarUrl", jumpInfoEntity.getData().getTarUrl());
							intent.putExtra("ID", jumpInfoEntity.getData().getID());
							intent.putExtra("title", jumpInfoEntity.getData().getTitle());
							intent.putExtra("TypeId", jumpInfoEntity.getData().getTypeId());
							intent.putExtra("TypeName", jumpInfoEntity.getData().getTypeName());
							// collectNum and goodNum arrive as strings and are parsed to int
							// before being passed on.
							intent.putExtra("collectNum",Integer.parseInt(jumpInfoEntity.getData().getCollectNum()));
							intent.putExtra("goodNum",Integer.parseInt(jumpInfoEntity.getData().getGoodNum()));
							intent.putExtra("Classify",  jumpInfoEntity.getData().getClassify());
							intent.putExtra("isCollect",  jumpInfoEntity .getData().getIsFavorites());
							intent.putExtra("isGood",  jumpInfoEntity.getData().getIsLike());
							intent.putExtra("ViewNumber",  jumpInfoEntity.getData().getViewNumber());
							mContext.startActivity(intent);
					}	
				}
	    }, false, false, true);
	}

	/***
	 * 采纳
	 * 
	 * @param ArtID
	 */
	private void adopt(final int ArtID) {
		// Sends the current user's id and the reply's ArtID. A null response counts as a network
		// failure, and any other response is passed on for parsing.
		ShowDialog("采纳中...");
		int userId=DefaultShared.getIntValue(mContext, "UserId", 404);
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("userId", userId);// 当前账户的id号
		params.put("ArtID", ArtID);// 跟帖的id号
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext,
				"WebAPIURL", "") + Config.ADOPT, params,
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url",Config.ADOPT + ":data="+data);
						if (data == null) {
							// The Message is only a carrier: it is passed directly to
							// handleUiMessage on the callback's thread and never posted to a
							// Handler.
							Message msg = new Message();
							msg.what = MSG_UI_ADOPT_FAILED;
							msg.obj = "网络异常";
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_ADOPT_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}

					}

				}, false, false, true);

	}

	/**
	 * 评论
	 * 
	 * @param content
	 */
	private void comment(final String content, final int position, final int parentID) {
		// The row is recorded for handleUiMessage, and replyID comes from the reply index saved in
		// mOperate when the reply was tapped.
		mOperatePos = position;
		int replyID = mDataList.get(position).getListReplay().get(mOperate)
				.getArtID();
		int UserID=DefaultShared.getIntValue(mContext, "UserId", 404);
		// The request body is built by NetAccessor from the post id, the user id, the reply id and
		// the text.
		AsyncHttpTask.post(DefaultShared.getStringValue(mContext,"WebAPIURL", "") + Config.REPLYNEW,
				NetAccessor.getReplyNewParm(parentID , UserID	, replyID, content ),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url",Config.REPLYNEW + ":data="+data);
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_COMMENT_FAILED;
							msg.obj = "评论失败";
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_COMMENT_SUCCESS;
							msg.obj = data;
							handleUiMessage(msg);
						}
					}

				}, false, false, true);
	}

	/**
	 * Closes the loading dialog first, then handles the result by message code.
	 */
	protected void handleUiMessage(Message msg) {
		CloseDialog();
		Gson gson=new Gson();
		switch (msg.what) {
		case MSG_UI_COMMENT_FAILED:
			ToastBlack.showText(mContext, msg.obj.toString(), false);
			break;
		case MSG_UI_COMMENT_SUCCESS:
			try {
				// The comment response must carry succ equal to "1" and an ArtInfo reply object.
				BackCommentEntity backCom=gson.fromJson(msg.obj.toString(), BackCommentEntity.class);
				// Parsing errors are caught and reported with a failure toast.
				if (backCom.getSucc().equals("1")) {
					// 更新帖子数据
					
					ForumEnitity enitity = mDataList.get(mOperatePos).getArticle();
					// The reply count is increased by one, and a new reply list is built from the
					// old replies with the returned reply appended, then set back on the article
					// at mOperatePos.
					enitity.setReplyNum(enitity.getReplyNum()+1);
					Aritcle aritcle=mDataList.get(mOperatePos);
					aritcle.setArticle(enitity);
					List<ForumEnitity> list=new ArrayList<ForumEnitity>();
					list.addAll(mDataList.get(mOperatePos).getListReplay());
					list.add(backCom.getArtInfo());
					aritcle.setListReplay(list);
					mDataList.set(mOperatePos, aritcle);
					
					// The redraw and the success toast happen only through iRefreshListener; this
					// path does not call notifyDataSetChanged itself.
					if(iRefreshListener!=null){
						iRefreshListener.setRefresh(1);
						ToastBlack.showText(mContext, "评论成功", false);
					}
				} else {
					ToastBlack.showText(mContext, "评论失败", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastBlack.showText(mContext, "评论失败", false);
			}
			break;
		case MSG_UI_ADOPT_FAILED:
			ToastBlack.showText(mContext, msg.obj.toString(), false);
			break;
		case MSG_UI_ADOPT_SUCCESS:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json != null) {
					// The adopt response is JSON with a Success boolean; when it is false, the
					// server's Message text is shown instead. A parse error ends in the
					// adopt-failed toast.
					boolean status = json.getBoolean("Success");
					if (status) {
						// 采纳成功，更改数据
						mDataList.get(mOperatePos).getArticle()
								.setIsAdopt(true);
						mDataList.get(mOperatePos).getListReplay()
								.get(mpos).setIsAdopt(true);
						// 刷新跟帖信息
						notifyDataSetChanged();
					} else {
						String messge = json.getString("Message");
						ToastBlack.showText(mContext, messge, false);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastBlack.showText(mContext, "采纳失败", false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds one row's child views; it is created once per inflated row and stored as that row's
	 * tag.
	 */
	public class ViewHolder {
		private RoundImageView iv_user;
		private TextView tv_name, tv_time, tv_comment_num, tv_praise_num,
				tv_content;
		private LinearLayout ll_container, ll_pic, tv_label;
		private ImageView iv_comment, iv_attention,hot_iv_video_play,iv_like;
		private TextView tv_reward,hot_tv_linkurl,hot_tv_url_title,hot_tv_accept,hot_tv_delete;
		private MyListView hot_lv_revertlist;
		private RelativeLayout hot_rl_video;
		private ExpandableTextView expand_text_view;
		private LinearLayout ll_list_view,ll_view;
		private View view_view;
		
	}
}
