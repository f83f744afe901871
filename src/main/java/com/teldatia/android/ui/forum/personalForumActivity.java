/*
 * Shows one user's forum posts in a pull-to-refresh list loaded ten per page, and lets the viewer
 * like, comment on, delete or play a post. Network callbacks never touch views: each wraps its
 * reply in a Message for sendUiMessage, and handleUiMessage makes every list and adapter change.
 * Pull gestures take the same route: a refresh message resets pageNo and requests page 1, and a
 * load-more message advances pageNo and requests the next page. mDataList is the backing list
 * shared with ForumAdapter, and like, comment and delete results are matched back to it by article
 * id.
 */
package com.teldatia.android.ui.forum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.ForumAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.dialog.CommentDialog;
import com.teldatia.android.dialog.CustomDialog;
import com.teldatia.android.entity.Aritcle;
import com.teldatia.android.entity.ArticleFile;
import com.teldatia.android.entity.BackCommentEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.ForumEnitity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.IAdapterClickListener;
import com.teldatia.android.task.ICommentListener;
import com.teldatia.android.task.IRefreshListener;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.ILoadingLayout;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IAdapterClickListener so row buttons in ForumAdapter report to adapterClick, and
 * IRefreshListener so the adapter can ask for a redraw through setRefresh.
 */
public class personalForumActivity extends BaseFragmentActivity
		implements View.OnClickListener, IAdapterClickListener, IRefreshListener {
	private Context mContext; // 上下文
	private TextView back;
	private TextView title;
	private PullToRefreshListView mPullRefreshListView;
	private Gson gson = new Gson();
	private ForumAdapter mAdapter;
	private List<Aritcle> mDataList = new ArrayList<Aritcle>();
	private ListView mListView;
	private LoadMoreFtView mFootview;
	/**
	 * Codes carried in Message.what; REFRESH_SUCCESS and LOADMORE_SUCCESS ask the handler to start
	 * a load, while REQUEST_SUCCESS and LOADMORE_ONE carry a fetched page that replaces or extends
	 * the list.
	 */
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;
	private static final int MSG_UI_REFRESH_SUCCESS = 3;
	private static final int MSG_UI_LOADMORE_SUCCESS = 4;
	private static final int MSG_UI_LOADMORE_ONE = 5;
	private static final int MSG_UI_PRAISE_SUCCESS = 7;
	private static final int MSG_UI_COMMENT_FAILED = 8;
	private static final int MSG_UI_COMMENT_SUCCESS = 9;
	private static final int MSG_UI_DELETE_SUCCESS = 17;

	private static final String TAG = "personalForumActivity";
	/**
	 * Id of the user whose posts are listed, read once from the launching intent and sent with
	 * every page request.
	 */
	private int UserId;
	/**
	 * Page index sent with each list request, starting at 1; a returned page shorter than pageSize
	 * is treated as the end of the list.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int mOperatePos = 0;

	/**
	 * Creates the loading dialog on first use and reuses it afterwards; an empty or null message
	 * falls back to the default loading text.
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
	 * Does nothing when the dialog was never created or is already hidden, so handleUiMessage can
	 * call it for every message.
	 */
	private void CloseDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_activity_personal);
		StringUtil.applyKitKatTranslucency(this);
		// initView must run first: it finds the views and sets mContext, and initData and its
		// first request use both.
		initView();
		initData();

		// 设置刷新
		initIndicator();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		back = (TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);

		back.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common_pull_listview);
		// BOTH allows pull-down refresh and pull-up load-more; a short page later narrows this to
		// PULL_FROM_START.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mPullRefreshListView.getRefreshableView();

		mListView.setDivider(null);
		// Footer shown only while a further page is loading; it is hidden again when that page
		// arrives or the request fails.
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		mContext = this;
	}

	private void initData() {

		title.setText("个人论坛列表");

		// The listed user's id comes from the "UserId" extra of the launching intent.
		UserId = getIntent().getExtras().getInt("UserId");

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				Message msg = new Message();
				// The listener only posts a message; the request itself is started from
				// handleUiMessage.
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);

			}
		});
		// The first load shows the loading dialog and, on success, replaces the list and builds
		// the adapter.
		getDateList(MSG_UI_REQUEST_SUCCESS, true);

	}

	/**
	 * Builds a new ForumAdapter over mDataList on every full reload and registers this activity
	 * for clicks and refreshes; page appends reuse the existing adapter.
	 */
	public void setAdapter() {
		mAdapter = new ForumAdapter(this, mDataList);
		mAdapter.setIAdapterClickListener(this);
		mPullRefreshListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mAdapter.setRefresh(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		// Only the first back-key event finishes the activity; repeats from a held key and all
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}


	/**
	 * Requests page pageNo for UserId; type picks how the reply is used and is copied into arg1 on
	 * failure, so a failed load-more can undo its page step.
	 */
	private void getDateList(final int type, boolean show) {

		if (show) {
			ShowDialog("加载中...");
		}
		// The base address comes from the "WebAPIURL" shared preference, empty when unset.
		AsyncHttpTask.get((DefaultShared.getStringValue(mContext, "WebAPIURL", "")) + Config.GETUSERLIST,
				NetAccessor.getPersonalList(UserId, pageNo, pageSize), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_FAILED;
							msg.obj = "加载失败";
							msg.arg1 = type;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							// MSG_UI_REQUEST_SUCCESS replaces the list, and any other type appends a
							// page.
							if (type == MSG_UI_REQUEST_SUCCESS) {
								msg.what = MSG_UI_REQUEST_SUCCESS;
							} else {
								msg.what = MSG_UI_LOADMORE_ONE;
							}
							msg.obj = data;
							// Successful pages are delivered one second late; failures are
							// delivered at once.
							sendUiMessageDelayed(msg, 1000);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Every message closes the loading dialog first, including the ones that only start a
		// request.
		CloseDialog();
		switch (msg.what) {
		case MSG_UI_REQUEST_FAILED: // 加载失败
			showToast(msg.obj.toString());
			// Only a failed load-more carries MSG_UI_LOADMORE_ONE in arg1: pageNo advanced from 3
			// to 4 drops back to 3, so the next pull-up asks for page 4 again. Delete failures
			// leave arg1 at 0 and keep pageNo.
			if (msg.arg1 == MSG_UI_LOADMORE_ONE) {
				pageNo = pageNo - 1;
			}
			mPullRefreshListView.onRefreshComplete();
			mFootview.setVisibility(View.GONE);
			break;

		case MSG_UI_REQUEST_SUCCESS: // 刷新列表
			// Clearing and refilling keeps the same list object instead of replacing it.
			mDataList.clear();
			mDataList.addAll(parsePersonalList(msg.obj.toString()));
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			break;
		case MSG_UI_REFRESH_SUCCESS: // 下拉刷新
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			pageNo = 1;
			getDateList(MSG_UI_REQUEST_SUCCESS, false);
			break;
		case MSG_UI_LOADMORE_SUCCESS: // 上拉加载更多
			// pageNo advances before the request, steps back if that page fails to load, and goes
			// back to 1 on pull-down refresh.
			pageNo = pageNo + 1;
			getDateList(MSG_UI_LOADMORE_ONE, false);

			break;
		case MSG_UI_LOADMORE_ONE: // 加载一页
			mDataList.addAll(parsePersonalList(msg.obj.toString()));
			// A page shorter than pageSize, such as 7 posts against 10, is taken as the last one
			// and turns off pull-up until a pull-down refresh sets BOTH again.
			if (parsePersonalList(msg.obj.toString()).size() < pageSize) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			mPullRefreshListView.onRefreshComplete();

			mAdapter.notifyDataSetChanged();

			mFootview.setStatus(3);
			mFootview.setVisibility(View.GONE);

			break;
		case MSG_UI_PRAISE_SUCCESS: // 点赞
			try {
				String succ = new JSONObject(msg.obj.toString()).getString("Succ");
				int pos = ForumAdapter.findArticlePos(mDataList, msg.arg1);
				// Only a "Succ" of "1" for a post still in the list raises its like count by one
				// and marks it liked; parse errors are printed and otherwise ignored.
				if (succ.equals("1") && pos >= 0) {
					ForumEnitity enitity = mDataList.get(pos).getArticle();
					enitity.setClkGoodNum(enitity.getClkGoodNum() + 1);
					enitity.setIsLike(1);
					Aritcle aritcle = mDataList.get(pos);
					aritcle.setArticle(enitity);
					mDataList.set(pos, aritcle);
					notifyDataSetChanged();
					showToast("点赞成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MSG_UI_COMMENT_FAILED: // 评论失败
			// A null body shows a generic failure toast; otherwise the server's JSON "message"
			// field is shown, which is also how praise errors reach the user.
			if (msg.obj == null) {
				showToast("请求失败");
			} else {
				try {
					String result = msg.obj.toString();
					JSONObject json = new JSONObject(result);
					if (json != null) {
						String message = json.getString("message");
						showToast(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case MSG_UI_COMMENT_SUCCESS: // 评论成功
			try {
				BackCommentEntity backCom = gson.fromJson(msg.obj.toString(), BackCommentEntity.class);
				// Only a "Succ" of "1" counts; the post is looked up by the parent id from arg1,
				// and if it has left the list only the toast remains.
				if (backCom.getSucc().equals("1")) {

					showToast("评论成功");

					int pos = ForumAdapter.findArticlePos(mDataList, msg.arg1);
					if (pos < 0) {
						break;
					}
					ForumEnitity enitity = mDataList.get(pos).getArticle();
					enitity.setReplyNum(enitity.getReplyNum() + 1);
					Aritcle aritcle = mDataList.get(pos);
					aritcle.setArticle(enitity);

					// The reply list is copied, the returned ArtInfo is appended, and the copy is
					// set back on the post together with a reply count raised by one.
					List<ForumEnitity> list = new ArrayList<ForumEnitity>();
					list.addAll(mDataList.get(pos).getListReplay());
					list.add(backCom.getArtInfo());
					aritcle.setListReplay(list);

					mDataList.set(pos, aritcle);
					notifyDataSetChanged();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case MSG_UI_DELETE_SUCCESS: // 删除成功
			// A response that is not an error removes the row whose artID was sent.
			int delPos = ForumAdapter.findArticlePos(mDataList, msg.arg1);
			if (delPos >= 0) {
				mDataList.remove(delPos);
				mAdapter.notifyDataSetChanged();
			}
			// The toast appears even when the post is no longer in the list.
			showToast("删除成功");

			break;
		default:
			break;
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the "listArtMy" array and maps each element to an Aritcle with Gson; input that
	 * StringUtil.isEmpty reports empty gives an empty list.
	 */
	public List<Aritcle> parsePersonalList(String result) {
		List<Aritcle> resultlist = new ArrayList<Aritcle>();
		if (!StringUtil.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray listArtHot = jsonObj.optJSONArray("listArtMy");
				Gson gson = new Gson();
				// If "listArtMy" is absent, optJSONArray gives null and the loop throws; the
				// silent catch then returns whatever was parsed before the exception, possibly
				// nothing.
				for (int i = 0; i < listArtHot.length(); i++) {
					JSONObject obj = listArtHot.optJSONObject(i);
					Aritcle aritcle = gson.fromJson(listArtHot.get(i).toString(), Aritcle.class);
					resultlist.add(aritcle);
				}

			} catch (Exception e) {
			}
		}
		return resultlist;
	}

	@Override
	public void adapterClick(View v, final int id, final int position) {
		// Praise, comment and delete results find their row by the artID sent with the request,
		// so they land on the row whose request finished, not the one clicked most recently.
		mOperatePos = position;
		switch (id) {
		case R.id.hot_tv_delete: // 删除

			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setMessage("确定删除本条帖子？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// The stored "UserId" preference is used, with 404 when none is stored.
					int UserID = DefaultShared.getIntValue(mContext, "UserId", 404);

					// The article id is read when the user confirms, from the row at the clicked
					// position.
					int artId = mDataList.get(position).getArticle().getArtID();
					ShowDialog("删除中...");
					delete(UserID, artId);

				}

			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builder.create().show();

			break;

		case R.id.hot_iv_attention: // 点赞
			int userID = DefaultShared.getIntValue(mContext, "UserId", 404);
			int artID = mDataList.get(position).getArticle().getArtID();
			// Only a post not yet liked (IsLike 0) sends a request; one already liked just shows a
			// toast.
			if (mDataList.get(position).getArticle().getIsLike() == 0) {
				praise(userID, artID);
			} else {
				showToast("已经点过赞");
			}
			break;
		case R.id.hot_iv_comment: // 评论
			CommentMsg(position);
			break;
		case R.id.hot_rl_video: // 播放

			// Plays the first file attached to the post, passing its path to ForumMediaActivity as
			// the "url" extra.
			String url = ((ArticleFile) mDataList.get(position).getArticle().getArticleFile().get(0)).getFilePath();
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.setClass(personalForumActivity.this, ForumMediaActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}

	}

	private void CommentMsg(final int position) {

		new CommentDialog(mContext, new ICommentListener() {

			@Override
			public void commentClick(int id, String content) {
				switch (id) {
				case R.id.forum_tv_send:
					// Text must be non-empty and at most 140 characters, so a 141-character reply
					// is refused before any dialog or request.
					if (StringUtil.isEmpty(content)) {
						showToast("请输入空字符以外的字符");
					} else if (content.length() > 140) {
						showToast("不能超过140个字！");
					} else {
						ShowDialog("评论中...");
						int parentID = mDataList.get(position).getArticle().getArtID();
						comment(content, position, parentID);
					}
					break;
				default:
					break;
				}
			}
		}).show();
	}

	@Override
	public void setRefresh(int num) {
		notifyDataSetChanged();
	}

	/**
	 * When HttpErrorHelper.isRequestErrorSucc returns true, the body goes to the comment-failure
	 * branch, which shows its "message"; any other reply goes to the praise branch with artID in
	 * arg1.
	 */
	private void praise(final int userID, final int artID) {
		ShowDialog("点赞中...");
		AsyncHttpTask.get((DefaultShared.getStringValue(mContext, "WebAPIURL", "")) + Config.LIKENEW,
				NetAccessor.getLikeNewParm(userID, artID), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestErrorSucc(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_COMMENT_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_PRAISE_SUCCESS;
							msg.obj = data;
							msg.arg1 = artID;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * Sends a reply whose parent and reply ids are both the artID of the post at position, with
	 * the stored user id defaulting to 0; parentID rides in arg1 so the result updates that post
	 * even if rows have moved.
	 */
	private void comment(String content, int position, final int parentID) {
		int replyID = mDataList.get(position).getArticle().getArtID();
		int UserID = DefaultShared.getIntValue(mContext, "UserId", 0);
		AsyncHttpTask.post((DefaultShared.getStringValue(mContext, "WebAPIURL", "")) + Config.REPLYNEW,
				NetAccessor.getReplyNewParm(parentID, UserID, replyID, content),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_COMMENT_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_COMMENT_SUCCESS;
							msg.obj = data;
							msg.arg1 = parentID;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * A null body or a true isRequestErrorSucc becomes a generic delete-failed toast through
	 * MSG_UI_REQUEST_FAILED; otherwise ArtId returns in arg1 so the matching row is removed.
	 */
	private void delete(int UserId, final int ArtId) {
		AsyncHttpTask.get((DefaultShared.getStringValue(mContext, "WebAPIURL", "")) + Config.REMOVE,
				NetAccessor.getRemove(UserId, ArtId), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null || HttpErrorHelper.isRequestErrorSucc(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_FAILED;
							msg.obj = "删除失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_DELETE_SUCCESS;
							msg.obj = data;
							msg.arg1 = ArtId;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * Sets the prompts for the top pull-down indicator and the bottom pull-up indicator, each with
	 * pull, refreshing and release labels.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("有本事别放手...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("正在刷新...");// 刷新时
		endLabels.setReleaseLabel("有本事别放手...");// 下来达到一定距离时，显示的提示
	}
	
}
