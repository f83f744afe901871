/*
 * Shows one forum post with its images or video thumbnail, tags, likers and replies, and lets the
 * viewer like it, reply, delete their own post or adopt a reply on a rewarded post. onCreate binds
 * the views and then requests the post detail. handleUiMessage parses the response into aritcle,
 * and setData draws the whole screen from it. Each action (adopt, delete, comment, praise) shows
 * the loading dialog and sends a request to the WebAPIURL preference plus a Config path. Its
 * result is turned into an android.os.Message that handleUiMessage handles. The click handlers
 * read aritcle, which is only set once the detail request succeeds.
 */
package com.teldatia.android.ui.forum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.CommentDetailAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.dialog.CommentDialog;
import com.teldatia.android.dialog.CustomDialog;
import com.teldatia.android.dialog.ForumDialog;
import com.teldatia.android.dialog.IForumListener;
import com.teldatia.android.entity.Aritcle;
import com.teldatia.android.entity.ArticleFile;
import com.teldatia.android.entity.BackCommentEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.ForumDetailEntity;
import com.teldatia.android.entity.ForumEnitity;
import com.teldatia.android.entity.Message;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.task.ICommentListener;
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
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches on view ID for the five views that initView registers: title, avatar, delete,
 * like area and comment area.
 */
public class ForumDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Context mContext;
	private LinearLayout ll_container;

	private TextView tv_title;
	private TextView hot_tv_reward;// 悬赏
	private TextView hot_tv_accept;// 采纳

	private RoundImageView iv_user;
	private TextView tv_name;
	private TextView tv_time;
	private TextView hot_tv_delete;
	private TextView tv_comment_num;
	private TextView tv_praise_num;
	private TextView tv_content;
	private LinearLayout tv_label;
	private LinearLayout ll_pic;
	private ImageView iv_attention;
	private LinearLayout hot_ll_comment;

	private LinearLayout hot_ll_attention;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private DisplayImageOptions ImgOptions;

	private int imgWidth;

	private MyListView hot_lv_revertlist;
	private CommentDetailAdapter commentDetailAdapter;
	private Message message;
	private Aritcle aritcle;
	private RelativeLayout hot_rl_video;// 视频区域
	private TextView hot_tv_linkurl;// 连接地址
	private TextView hot_tv_url_title;// 地址标题
	private ImageView hot_iv_video_play;

	private int replyID = 0; // 要回复文章ID
	private int parentID = 0;// 上一个文章ID
	/**
	 * Current user's ID from the UserId preference, or 404 when unset. It is compared with post
	 * and reply owners to decide whether delete is shown and whether tapping a reply offers
	 * adoption.
	 */
	private int userID = 0;

	private ImageView iv_like;
	private LinearLayout ll_view;
	private ExpandableTextView expand_text_view;
	private View view_view;
	private LinearLayout ll_list_view;
	/**
	 * Likers' names joined with commas for expand_text_view; rebuilt from empty on every setData
	 * call.
	 */
	private String clkGood;
	/**
	 * Taken from aritcle.getClkGoodUsers() in setData; the like success handler appends the viewer
	 * to it before redrawing.
	 */
	private List<String> clkGoodUsers;
	/**
	 * Position of the reply last chosen through the adopt dialog; the adopt success handler marks
	 * that entry of the reply list as adopted.
	 */
	private int mpos;

	/**
	 * msg.what codes, each selecting one success or failure branch in handleUiMessage; the values
	 * only need to be distinct.
	 */
	private static final int MSG_UI_GOOD_SUCCESS = 1;
	private static final int MSG_UI_GOOD_FAILED = 2;
	private static final int MSG_UI_COMMENT_SUCCESS = 3;
	private static final int MSG_UI_COMMENT_FAILED = 4;
	private static final int MSG_UI_DELETE_SUCCESS = 5;
	private static final int MSG_UI_DELETE_FAILED = 6;
	private static final int MSG_UI_ADOPT_FAILED = 7;
	private static final int MSG_UI_ADOPT_SUCCESS = 8;
	private static final int MSG_UI_GET_FAILED = 9;
	private static final int MSG_UI_GET_SUCCESS = 16;

	/**
	 * Lazily creates mLoadingDialog and reuses it afterwards; a null or empty msg falls back to
	 * the default loading text.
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

	/**
	 * Dismisses only when the dialog is showing, so handleUiMessage can call it for every message
	 * without checking which request opened it.
	 */
	private void CloseDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_detail);
		StringUtil.applyKitKatTranslucency(this);
		// initView must run before initData, because initData starts the detail request whose
		// result reaches setData, which fills the views looked up here.
		initView();
		initData();
	}

	/**
	 * Looks up every view that setData fills, and registers this activity as click listener for
	 * the title, comment area, delete text, avatar and like area; their IDs are the cases in
	 * onClick.
	 */
	private void initView() {
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		hot_tv_reward = (TextView) findViewById(R.id.hot_tv_reward);
		hot_tv_accept = (TextView) findViewById(R.id.hot_tv_accept);
		expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);
		iv_like = (ImageView) findViewById(R.id.iv_like);
		ll_view = (LinearLayout) findViewById(R.id.ll_view);
		hot_ll_comment = (LinearLayout) findViewById(R.id.hot_ll_comment);
		hot_ll_comment.setOnClickListener(this);
		view_view = findViewById(R.id.view);
		ll_list_view = (LinearLayout) findViewById(R.id.ll_list_view);

		hot_tv_delete = (TextView) findViewById(R.id.hot_tv_delete);
		hot_tv_delete.setOnClickListener(this);

		iv_user = (RoundImageView) findViewById(R.id.hot_iv_head);
		iv_user.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.hot_tv_name2);
		tv_time = (TextView) findViewById(R.id.hot_tv_time);

		tv_comment_num = (TextView) findViewById(R.id.hot_tv_comment);
		tv_praise_num = (TextView) findViewById(R.id.hot_tv_attention);
		tv_content = (TextView) findViewById(R.id.hot_tv_content);

		ll_pic = (LinearLayout) findViewById(R.id.hot_ll_pic);

		tv_label = (LinearLayout) findViewById(R.id.hot_ll_tag);

		iv_attention = (ImageView) findViewById(R.id.hot_iv_attention);
		hot_ll_attention = (LinearLayout) findViewById(R.id.hot_ll_attention);
		hot_ll_attention.setOnClickListener(this);

		hot_lv_revertlist = (MyListView) findViewById(R.id.hot_lv_revertlist);
		hot_iv_video_play = (ImageView) findViewById(R.id.hot_iv_video_play);
		hot_rl_video = (RelativeLayout) findViewById(R.id.hot_rl_video);

		hot_tv_linkurl = (TextView) findViewById(R.id.hot_tv_linkurl);
		hot_tv_url_title = (TextView) findViewById(R.id.hot_tv_url_title);
	}

	private void initData() {
		// mContext is set first because the preference reads, image options and ShowDialog below
		// all use it.
		mContext = this;
		userID = DefaultShared.getIntValue(mContext, "UserId", 404);
		/** 宽度和高度一样 */
		imgWidth = ScreenUtil.dip2px(mContext, 75);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_head);
		ImgOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.forum_default_img);

		// The starting intent must carry a Message under "Message"; its artId selects the post to
		// load.
		message = (Message) getIntent().getSerializableExtra("Message");
		GetArtDetail(message.getArtId());
	}

	/**
	 * Redraws the screen from aritcle. It runs after the first load and again after a like or
	 * comment succeeds, so ll_pic and tv_label are emptied before being refilled, and every
	 * visibility is set on each pass.
	 */
	private void setData() {
		// A reward of 5 shows as "悬赏5分"; INVISIBLE rather than GONE keeps the space in the layout.
		if (aritcle.getArticle().getReward() > 0) {
			hot_tv_reward.setVisibility(View.VISIBLE);
			hot_tv_reward
					.setText("悬赏" + aritcle.getArticle().getReward() + "分");
		} else {
			hot_tv_reward.setVisibility(View.INVISIBLE);
		}

		if (aritcle.getArticle().isIsAdopt()) {
			hot_tv_accept.setVisibility(View.VISIBLE);
		} else {
			hot_tv_accept.setVisibility(View.INVISIBLE);
		}

		// Tapping a reply sets parentID to the post and replyID to that reply. The adopt dialog
		// opens only when the viewer owns the post, did not write that reply, the post has a
		// reward and nothing is adopted yet; otherwise the comment dialog opens directly.
		hot_lv_revertlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						parentID = aritcle.getArticle().getArtID();
						replyID = aritcle.getListReplay().get(position).getArtID();
						if (userID == aritcle.getArticle().getUserID()
								&& userID != aritcle.getListReplay().get(position).getUserID()
								&& aritcle.getArticle().getReward() > 0
								&& !aritcle.getArticle().isIsAdopt()) {
							mpos=position;
							ShowForumDialog();
						} else {
							CommentMsg();
						}
					}
				});
		// File type 1 lays out image thumbnails, 0 hides both media areas, and any other value
		// shows the video area with the first file's thumbnail.
		if (aritcle.getArticle().getFileType() == 1) { // 1表示是图片
			hot_rl_video.setVisibility(View.GONE);
			ll_pic.removeAllViews();
			if (aritcle.getArticle().getArticleFile() != null) {
				ll_pic.setVisibility(View.VISIBLE);
				final List<ArticleFile> temp = aritcle.getArticle().getArticleFile();
				if (temp.size() == 1){
					imgWidth = 600;
				}
				// Images are placed three per row: indexes 0, 3 and 6 each create a new horizontal
				// row stored in the field linear, and every image is added to the current row. For
				// example, five images give rows [0,1,2] and [3,4].
				for (int i = 0; i < temp.size(); i++) {
					int margin = ScreenUtil.dip2px(mContext, 2);
					final int arg = i;
					ImageView ivs = new ImageView(mContext);
					// Tapping an image opens ImagePagerActivity with the post's whole file list
					// plus the tapped file's path.
					ivs.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ImagePagerActivity.class);
							intent.putExtra("url",
									(Serializable) temp);
							intent.putExtra("path",
									temp.get(arg).getFilePath());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
					LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(imgWidth, imgWidth);
					ivs.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageLoader.displayImage(temp.get(arg).getFilePath(),ivs, ImgOptions);
					// The first image in a row gets no left margin, so each row starts flush with
					// the container.
					if (i == 0 || i == 3 || i == 6) {
						params_img.setMargins(0, margin, margin, margin);
					} else {
						params_img.setMargins(margin, margin, margin, margin);
					}
					if (i == 0 || i == 3 || i == 6) {
						linear = new LinearLayout(mContext);
						linear.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ll_pic.addView(linear, params);
					}
					linear.addView(ivs, params_img);
				}
			}
		} else if (aritcle.getArticle().getFileType() == 0) {
			ll_pic.setVisibility(View.GONE);
			hot_rl_video.setVisibility(View.GONE);
		} else {
			// The thumbnail is loaded only when the first article file has one; the video area is
			// shown either way.
			if (aritcle.getArticle().getArticleFile() != null
					&& aritcle.getArticle().getArticleFile().get(0).getThumbnail() != null)
				mImageLoader.displayImage(
						aritcle.getArticle().getArticleFile().get(0).getThumbnail(),
						hot_iv_video_play, ImgOptions);
			ll_pic.setVisibility(View.GONE);
			hot_rl_video.setVisibility(View.VISIBLE);
		}

		tv_name.setText(aritcle.getArticle().getNickName());

		tv_time.setText(aritcle.getArticle().getCreateTime());
		// Concatenating with "" turns the count into a String, since setText(int) would treat the
		// number as a resource ID.
		tv_comment_num.setText("" + aritcle.getArticle().getReplyNum());
		tv_praise_num.setText("" + aritcle.getArticle().getClkGoodNum());
		setContentStyle(tv_content, aritcle.getArticle().getContent(),
				aritcle.getArticle().getModule());

		// Only the post's author sees the delete action.
		if (userID == aritcle.getArticle().getUserID()) {
			hot_tv_delete.setVisibility(View.VISIBLE);
		} else {
			hot_tv_delete.setVisibility(View.GONE);
		}

		// tag is used twice: as the text of hot_tv_url_title and, split on commas, as the label
		// chips below.
		String tag = aritcle.getArticle().getTag();
		String linkUrl = aritcle.getArticle().getLinkUrl();
		if (StringUtil.isEmpty(linkUrl)) {
			hot_tv_linkurl.setVisibility(View.GONE);
		} else {
			hot_tv_linkurl.setText(linkUrl);
			hot_tv_linkurl.setVisibility(View.VISIBLE);
		}
		if (tag.equals("")) {
			hot_tv_url_title.setVisibility(View.GONE);
		} else {
			hot_tv_url_title.setText(tag);
			hot_tv_url_title.setVisibility(View.VISIBLE);
		}

		tv_label.removeAllViews();
		if (!StringUtil.isEmpty(tag)) {
			// Each comma-separated piece becomes one gray chip with a 15px right margin; "a,b"
			// gives two chips.
			String[] temp = tag.split(",");

			for (int i = 0; i < temp.length; i++) {
				TextView iv = new TextView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param.leftMargin = 0;
				param.rightMargin = 15;
				iv.setLayoutParams(param);
				iv.setText("" + temp[i]);
				iv.setTextColor(mContext.getResources().getColor(
						R.color.common_gray));
				iv.setBackgroundResource(R.drawable.btn_forum_corner_normal);

				tv_label.addView(iv);
			}
		}
		mImageLoader.displayImage(aritcle.getArticle().getHeadImgUrl(), iv_user,
				mOptions);

		// isLike 1 means the viewer has already liked the post; the like click checks the same
		// field.
		if (aritcle.getArticle().getIsLike() == 1) {
			iv_attention.setBackgroundResource(R.drawable.icon_forum_praise_true);
		} else {
			iv_attention.setBackgroundResource(R.drawable.icon_forum_praise_false);
		}

		// The liker area is hidden entirely when the like count is zero.
		if (aritcle.getArticle().getClkGoodNum() == 0) {
			ll_view.setVisibility(View.GONE);
			iv_like.setVisibility(View.GONE);
			expand_text_view.setVisibility(View.GONE);
		} else {
			ll_view.setVisibility(View.VISIBLE);
			iv_like.setVisibility(View.VISIBLE);
			expand_text_view.setVisibility(View.VISIBLE);
		}

		// Likers ["A","B","C"] become "A,B,C": every name except the last is followed by a comma.
		clkGood = "";
		clkGoodUsers = aritcle.getClkGoodUsers();
		if (clkGoodUsers != null) {
			for (int i = 0; i < clkGoodUsers.size(); i++) {
				if (i != (clkGoodUsers.size() - 1)) {
					clkGood += clkGoodUsers.get(i) + ",";
				} else {
					clkGood += clkGoodUsers.get(i);
				}
			}
			expand_text_view.setText(clkGood);
		}
		ShowLine();

		// The detail background is drawn when there are replies or likes; with neither, the list
		// area has no background.
		if (aritcle.getListReplay().size() > 0 || aritcle.getArticle().getClkGoodNum() != 0) {
			ll_list_view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.detail));
		} else {
			ll_list_view.setBackground(null);
		}
		if (aritcle.getListReplay().size() > 0) {
			setAdapter();
			hot_lv_revertlist.setVisibility(View.VISIBLE);
		} else {
			hot_lv_revertlist.setBackground(null);
			hot_lv_revertlist.setVisibility(View.GONE);
		}
	}

	private LinearLayout linear;

	/**
	 * The separator between likers and replies shows only when both a non-empty liker list and at
	 * least one reply exist.
	 */
	private void ShowLine() {
		if (clkGoodUsers != null && clkGoodUsers.size() > 0 && aritcle.getListReplay().size() > 0) {
			view_view.setVisibility(View.VISIBLE);
		} else {
			view_view.setVisibility(View.GONE);
		}
	}

	/**
	 * The adapter is built once from aritcle and the first reply's ID and nickname; the local
	 * parentID shadows the field and leaves it unchanged. Later calls only call
	 * notifyDataSetChanged on the existing adapter.
	 */
	private void setAdapter() {
		if (commentDetailAdapter == null) {
			int parentID = aritcle.getListReplay().get(0).getArtID();
			String parentName = aritcle.getListReplay().get(0).getNickName();
			commentDetailAdapter = new CommentDetailAdapter(mContext,
					aritcle, parentID, parentName);
			hot_lv_revertlist.setAdapter(commentDetailAdapter);
		} else {
			commentDetailAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_title:
			finish();
			break;
		// The avatar opens ForumMsgListActivity without extras.
		case R.id.hot_iv_head:
			mContext.startActivity(new Intent(mContext,
					ForumMsgListActivity.class));
			break;
		case R.id.hot_tv_delete:
			DeleteMsg();
			break;

		case R.id.hot_ll_attention: // 点赞
			// A like request is sent only while isLike is 0; otherwise the viewer is told they
			// already liked the post.
			if (aritcle.getArticle().getIsLike() == 0) {
				int artID = aritcle.getArticle().getArtID();
				praise(userID, artID);
			} else {
				showToast("已经点过赞");
			}
			break;

		case R.id.hot_ll_comment: // 回复一级
			// A top-level reply targets the post itself, so replyID and parentID both become the
			// post's ID before the dialog opens.
			replyID = parentID = aritcle.getArticle().getArtID();
			CommentMsg();
			break;
		}
	}

	/**
	 * Asks for confirmation first; only the positive button sends the delete request for the
	 * current post.
	 */
	private void DeleteMsg() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage("确定删除本条帖子？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				int artID = aritcle.getArticle().getArtID();
				delete(userID, artID);
			}
		});

		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	/**
	 * "Answer" opens the comment dialog with the replyID and parentID set by the item click, and
	 * "accept" adopts the reply identified by replyID.
	 */
	private void ShowForumDialog() {
		new ForumDialog(mContext, new IForumListener() {

			@Override
			public void forumClick(int id) {
				switch (id) {
				case R.id.tv_answer:
					CommentMsg();
					break;
				case R.id.tv_accept: // 采纳
					adopt(replyID);
					break;
				}
			}
		}).show();
	}

	/**
	 * replyID and parentID are read from the fields when send is pressed, so they hold whatever
	 * the last click set. Content that StringUtil.isEmpty rejects, or that is longer than 140
	 * characters, is refused with a toast and not sent.
	 */
	private void CommentMsg() {
		new CommentDialog(mContext, new ICommentListener() {
			@Override
			public void commentClick(int id, String content) {
				switch (id) {
				case R.id.forum_tv_send:
					if (StringUtil.isEmpty(content)) {
						showToast("请输入空字符以外的字符");
					} else if (content.length() > 140) {
						showToast("不能超过140个字！");
					} else {
						comment(content, replyID, parentID);
					}
					break;
				}
			}
		}).show();
	}

	/**
	 * Success needs both a non-null body and no error; anything else becomes MSG_UI_GET_FAILED
	 * with the network error text.
	 */
	private void GetArtDetail(int ArtID) {
		ShowDialog("加载中...");
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("userId", userID);
		params.put("ArtID", ArtID);
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "")+ Config.GETARTDETAIL, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				LogUtilSDcard.e("url", Config.ADOPT + ":data=" + data);
				if (data != null && error == null) {
					android.os.Message msg = new android.os.Message();
					msg.what = MSG_UI_GET_SUCCESS;
					msg.obj = data;
					handleUiMessage(msg);
				} else {
					android.os.Message msg = new android.os.Message();
					msg.what = MSG_UI_GET_FAILED;
					msg.obj = "网络异常";
					handleUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Reads UserId from preferences again with the same 404 default as userID. Only a null body
	 * counts as failure; any body goes to the success branch, which checks its "Success" flag.
	 */
	private void adopt(int ArtID) {
		ShowDialog("采纳中...");
		int userId = DefaultShared.getIntValue(mContext, "UserId", 404);
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("userId", userId);
		params.put("ArtID", ArtID);
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "")+ Config.ADOPT, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				LogUtilSDcard.e("url", Config.ADOPT + ":data=" + data);
				if (data == null) {
					android.os.Message msg = new android.os.Message();
					msg.what = MSG_UI_ADOPT_FAILED;
					msg.obj = "网络异常";
					handleUiMessage(msg);
				} else {
					android.os.Message msg = new android.os.Message();
					msg.what = MSG_UI_ADOPT_SUCCESS;
					msg.obj = data;
					handleUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Parameters come from NetAccessor.getRemove. A null body, or isRequestErrorSucc returning
	 * true, goes to the failure branch; everything else counts as deleted.
	 */
	private void delete(int UserId, int ArtId) {
		ShowDialog("删帖中...");
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "")
				+ Config.REMOVE, NetAccessor.getRemove(UserId, ArtId),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", Config.REMOVE + ":data=" + data);
						if (data == null || HttpErrorHelper.isRequestErrorSucc(data, error)) {
							android.os.Message msg = new android.os.Message();
							msg.what = MSG_UI_DELETE_FAILED;
							msg.obj = "删除失败";
							sendUiMessage(msg);
						} else {
							android.os.Message msg = new android.os.Message();
							msg.what = MSG_UI_DELETE_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * Unlike the other actions this is a POST, with parameters built by
	 * NetAccessor.getReplyNewParm from the post, user, reply target and text.
	 */
	private void comment(String content, int replyID, int parentID) {
		ShowDialog("评论中...");
		AsyncHttpTask.post(DefaultShared.getStringValue(mContext, "WebAPIURL", "")
				+ Config.REPLYNEW, NetAccessor.getReplyNewParm(parentID,
				userID, replyID, content), new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				LogUtilSDcard.e("url", Config.REPLYNEW + ":data=" + data);
				if (data == null) {
					android.os.Message msg = new android.os.Message();
					msg.what = MSG_UI_COMMENT_FAILED;
					msg.obj = "评论失败";
					sendUiMessage(msg);
				} else {
					android.os.Message msg = new android.os.Message();
					msg.what = MSG_UI_COMMENT_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * When isRequestErrorSucc returns true the body goes to MSG_UI_GOOD_FAILED, whose handler
	 * shows its "message" field; otherwise the success handler checks "Succ".
	 */
	private void praise(int userID, int artID) {
		ShowDialog("点赞中...");
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "")+ Config.LIKENEW, NetAccessor.getLikeNewParm(userID, artID),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", "Config.LIKENEW:data=" + data);
						if (HttpErrorHelper.isRequestErrorSucc(data, error)) {
							android.os.Message msg = new android.os.Message();
							msg.what = MSG_UI_GOOD_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							android.os.Message msg = new android.os.Message();
							msg.what = MSG_UI_GOOD_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(android.os.Message msg) {
		// The loading dialog is closed before any branch, so every result, success or failure,
		// ends the spinner.
		CloseDialog();
		JSONObject json;
		switch (msg.what) {
		case MSG_UI_GET_SUCCESS:
			try {
				Gson gson = new Gson();
				// The body is parsed with Gson; a parse failure or a missing field drops to the
				// catch and shows "加载失败".
				ForumDetailEntity forumDetailEntity = gson.fromJson(msg.obj.toString(), ForumDetailEntity.class);
				if (forumDetailEntity.isSuccess()) {
					ll_container.setVisibility(View.VISIBLE);
					aritcle = forumDetailEntity.getData();
					setData();
				} else {
					showToast(forumDetailEntity.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("加载失败");
			}
			break;
		case MSG_UI_GET_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_GOOD_SUCCESS: // 点赞成功
			try {
				JSONObject json1 = new JSONObject(msg.obj.toString());
				String status = json1.getString("Succ");
				if (status.equals("1")) {
					// The broadcast lets other screens refresh their forum lists after this
					// change.
					mContext.sendBroadcast(new Intent(BroadcastAction.FORUM_REFRESH_SUCCESS));
					showToast("点赞成功");
					// The like is applied to aritcle locally (flag set, count plus one) and
					// redrawn, instead of reloading the post.
					aritcle.getArticle().setIsLike(1);
					aritcle.getArticle().setClkGoodNum(aritcle.getArticle().getClkGoodNum() + 1);
					// The liker is the viewer, named as the lists name likers: storeCode_realName.
					if (clkGoodUsers != null)
						clkGoodUsers.add(DefaultShared.getStringValue(mContext, "StoreCode", "") + "_"
								+ DefaultShared.getStringValue(mContext, "RealName", ""));
					setData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MSG_UI_GOOD_FAILED:
			try {
				JSONObject json1 = new JSONObject(msg.obj.toString());
				// A failure body is expected to be JSON with a "message" field; otherwise the
				// exception is only logged.
				String status = json1.getString("message");
				showToast(status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case MSG_UI_COMMENT_SUCCESS: // 评论成功
			try {
				Gson gson = new Gson();
				BackCommentEntity backCom = gson.fromJson(msg.obj.toString(), BackCommentEntity.class);
				// On "Succ" equal to "1", the returned reply is appended to the reply list, the
				// reply count is raised by one, and setData redraws, which also refreshes the
				// adapter.
				if (backCom.getSucc().equals("1")) {
					mContext.sendBroadcast(new Intent(BroadcastAction.FORUM_REFRESH_SUCCESS));
					aritcle.getListReplay().add(backCom.getArtInfo());
					aritcle.getArticle().setReplyNum(aritcle.getArticle().getReplyNum() + 1);
					setData();
					showToast("评论成功");
				} else {
					showToast("评论失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("评论失败");
			}
			break;
		case MSG_UI_COMMENT_FAILED: // 评论失败
			showToast("请检查网络状态");
			break;
		case MSG_UI_DELETE_SUCCESS: // 删除成功
			mContext.sendBroadcast(new Intent(BroadcastAction.FORUM_REFRESH_SUCCESS));
			showToast("删除成功");
			// The screen closes after a successful delete, because the post no longer exists.
			finish();
			break;
		case MSG_UI_DELETE_FAILED: // 删除失败
			showToast("请检查网络状态");
			break;

		case MSG_UI_ADOPT_FAILED: // 采纳
			ToastBlack.showText(mContext, msg.obj.toString(), false);
			break;
		case MSG_UI_ADOPT_SUCCESS: // 采纳
			try {
				json = new JSONObject(msg.obj.toString());
				if (json != null) {
					// A true "Success" marks both the post and the reply at mpos as adopted; false
					// shows the server's "Message" text.
					boolean status = json.getBoolean("Success");
					if (status) {
						hot_tv_accept.setVisibility(View.VISIBLE);
						aritcle.getArticle().setIsAdopt(true);
						aritcle.getListReplay().get(mpos).setIsAdopt(true);
						setAdapter();
					} else {
						String messge = json.getString("Message");
						showToast(messge);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("采纳失败");
			}
			break;
		}
	}

	/**
	 * For module "1", the span runs from the first '#' to stop, which is capped at the string's
	 * length. For "#ab#": start 0, end 3, stop = min(5, 4) = 4, so the whole text is blue and
	 * underlined and no black span is added.
	 */
	private void setContentStyle(TextView tv, String str, String module) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		int start = str.indexOf("#");

		if (module.equals("1") && start > -1) {
			int end = str.indexOf("#", (start + 1));
			// Without a second '#', the text is shown without styling.
			if (end < 0) {
				tv.setText(str);
				return;
			}
			int stop = Math.min(end + 2, str.length());
			// #话题# 显示为蓝色
			style.setSpan(new ForegroundColorSpan(Color.BLUE), start, stop, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new UnderlineSpan(), start, stop, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);// 下划线
			if (stop < str.length())
				style.setSpan(new ForegroundColorSpan(Color.BLACK), stop, str.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style);
		} else {
			tv.setText(str);
		}
	}

	/**
	 * Adds nothing beyond the superclass teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
