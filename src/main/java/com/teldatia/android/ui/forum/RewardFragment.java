/*
 * Shows a paged, pull-to-refresh list of forum articles taken from the server's reward list, and
 * lets the user like, comment on, delete or play each entry. Every network callback wraps its
 * result in a Message and passes it to sendUiMessage. handleUiMessage then updates the shared
 * newsList, page and artID and redraws the adapter. A pull-down or a refresh broadcast resets page
 * to 1 and artID to 0 and reloads the whole list. A pull-up increments page and appends only
 * articles whose IDs are not already shown. Like, comment and delete results carry the article ID
 * in arg1, so each result finds its row by ID.
 */
package com.teldatia.android.ui.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.ForumAdapter;
import com.teldatia.android.app.BaseFragment;
import com.teldatia.android.dialog.CommentDialog;
import com.teldatia.android.dialog.CustomDialog;
import com.teldatia.android.dialog.ForumDialog;
import com.teldatia.android.dialog.IForumListener;
import com.teldatia.android.entity.AllForumEntity;
import com.teldatia.android.entity.Aritcle;
import com.teldatia.android.entity.BackCommentEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.ForumEnitity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.task.IAdapterClickListener;
import com.teldatia.android.task.ICommentListener;
import com.teldatia.android.task.IRefreshListener;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastBlack;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, IAdapterClickListener, IRefreshListener {
	private Context mContext;
	private PullToRefreshListView listView;
	/**
	 * Rows shown by the adapter. A full load clears and refills this list, a load-more appends to
	 * it, and a delete removes a row from it.
	 */
	private List<Aritcle> newsList = new ArrayList<Aritcle>();
	private ForumAdapter adapter;
	/**
	 * One-based page number sent with each list request. It goes up before a load-more request and
	 * back down if that request fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int mOperatePos = 0;
	/**
	 * Taken from the first entry of the new-articles list after a full load and sent with later
	 * list requests. A full refresh sets it back to 0.
	 */
	private int artID = 0;
	private int userID = 0;
	private LoadMoreFtView mFootview;
	private LoadingDialog mLoadingDialog;
	private UpdateBroadcastReceiver mReceiver;
	private ArrayList<String> clkGoodUsers;
	private ListView mListView;
	/**
	 * The what codes of the UI messages. GET_SUCCESS and LOADMORE_SUCCESS are also passed to
	 * getDate as the request type, which picks the reply code and is echoed in arg1 on failure.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	private static final int MSG_UI_REFRESH_SUCCESS = 3;
	private static final int MSG_UI_LOADMORE_SUCCESS = 4;
	private static final int MSG_UI_LOADMORE_ONE = 5;
	private static final int MSG_UI_COMMENT_SUCCESS = 7;
	private static final int MSG_UI_GOOD_FAILED = 8;
	private static final int MSG_UI_GOOD_SUCCESS = 9;
	private static final int MSG_UI_DELETE_SUCCESS = 17;

	public static RewardFragment newInstance() {
		return new RewardFragment();
	}

	/**
	 * Builds the loading dialog on first use and reuses it afterwards. A null or empty message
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

	private void CloseDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Opens the prefs-stored user ID with the fallback given, hides the footer view until a
		// pull-up needs it, then starts the first full load and registers the refresh receiver.
		View view = inflater
				.inflate(R.layout.activity_hot_listview, null);
		mContext = getActivity();
		userID = DefaultShared.getIntValue(mContext, "UserId", 404);

		StringUtil.applyKitKatTranslucency(getActivity());
		listView = (PullToRefreshListView) view
				.findViewById(R.id.rlv_common_pull_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = listView.getRefreshableView();

		mListView.setOnItemClickListener(this);
		mFootview = new LoadMoreFtView(mContext);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		// Neither callback calls the server directly. Each posts a message, so pull-down and
		// pull-up use the same handleUiMessage paths as the broadcast and the failure handling.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);
			}
		});
		getDate(MSG_UI_GET_SUCCESS);
		RegisterBroadcast();
		return view;
	}

	/**
	 * Makes a new adapter over newsList on every full load, so the adapter always sees the list
	 * that was just refilled.
	 */
	public void getAdapter() {
		adapter = new ForumAdapter(mContext, newsList);
		adapter.setIAdapterClickListener(this);
		adapter.setRefresh(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setRefresh(int num) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Either of the two forum refresh actions starts the same full reload as a pull-down.
	 */
	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					BroadcastAction.REWARD_FORUM_REFRESH_SUCCESS)
					|| intent.getAction().equals(BroadcastAction.FORUM_REFRESH_SUCCESS)) {// 刷新
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
			}
		}

	}

	private void RegisterBroadcast() {
		// The guard stops a second registration if the view is created again while the receiver is
		// still registered. onDestroy clears the field, so a later call registers again.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new UpdateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastAction.REWARD_FORUM_REFRESH_SUCCESS);
		filter.addAction(BroadcastAction.FORUM_REFRESH_SUCCESS);
		mContext.registerReceiver(mReceiver, filter);
	}

	private void UnregisterBroadcast() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * When the error helper returns true for the reply, the handler gets GOOD_FAILED and shows the
	 * server's message. Any other reply goes to GOOD_SUCCESS, with artID in arg1 so the liked row
	 * is found by ID.
	 */
	private void praise(int userID, final int artID) {
		ShowDialog("加载中...");
		AsyncHttpTask.get(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.LIKENEW,
				NetAccessor.getLikeNewParm(userID, artID),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", "url=");
						if (HttpErrorHelper.isRequestErrorSucc(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GOOD_FAILED;
							msg.obj = data;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GOOD_SUCCESS;
							msg.obj = data;
							msg.arg1 = artID;
							sendUiMessage(msg);

						}
					}

				}, false, false, true);
	}

	/**
	 * The progress dialog opens only when the list is empty, so a reload over existing rows shows
	 * only the pull indicator. A null reply is sent as GET_FAILED with arg1 set to type. Otherwise
	 * type picks a full replace (GET_SUCCESS) or an append (LOADMORE_ONE).
	 */
	public void getDate(final int type) {
		if (newsList.size() == 0) {
			ShowDialog("加载中...");
		}
		AsyncHttpTask.get(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.GETFORUMLIST,
				NetAccessor.getHotListRequestParm(3, page, pageSize, userID,
						artID), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.arg1 = type;
							msg.obj = "加载失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							if (type == MSG_UI_GET_SUCCESS) {
								msg.what = MSG_UI_GET_SUCCESS;
							} else {
								msg.what = MSG_UI_LOADMORE_ONE;
							}
							msg.obj = data;
							sendUiMessage(msg);
						}

					}

				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Every message closes the progress dialog first, whatever request opened it.
		CloseDialog();
		Gson gson = new Gson();
		switch (msg.what) {
		case MSG_UI_GET_FAILED:
			try {
				showToast(msg.obj.toString());
				// Only a failed load-more undoes its page increment. Delete and comment failures
				// leave arg1 at 0, so page is not touched.
				if (msg.arg1 == MSG_UI_LOADMORE_SUCCESS) {
					page--;
					mFootview.setStatus(3);
					mFootview.setVisibility(View.GONE);
				}
				listView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MSG_UI_DELETE_SUCCESS:
			// Only a delete response that the error helper accepts arrives here, and the row whose
			// artID was sent is removed.
			int delPos = ForumAdapter.findArticlePos(newsList, msg.arg1);
			if (delPos >= 0) {
				newsList.remove(delPos);
				adapter.notifyDataSetChanged();
			}
			showToast("删除成功");
			break;
		case MSG_UI_GET_SUCCESS:// 刷新成功
			// The list is cleared before parsing. If the JSON cannot be parsed, the screen is left
			// empty and only the refresh indicator is stopped.
			newsList.clear();
			try {
				AllForumEntity aritcle = gson.fromJson(msg.obj.toString(),
						AllForumEntity.class);
				List<Aritcle> alist = aritcle.getListArtNew();
				if (alist.size() > 0) {
					Aritcle aritcleItem = alist.get(0);
					artID = aritcleItem.getArticle().getArtID();
				}
				newsList.addAll(aritcle.getListArtRewards());
				getAdapter();
				listView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
			}
			break;
		case MSG_UI_REFRESH_SUCCESS:// 下拉刷新
			// Pull-up is turned back on here because a short page earlier switched the list to
			// PULL_FROM_START.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			artID = 0;
			page = 1;
			getDate(MSG_UI_GET_SUCCESS);
			break;
		case MSG_UI_LOADMORE_SUCCESS:// 上拉加载
			page++;
			getDate(MSG_UI_LOADMORE_SUCCESS);
			break;
		case MSG_UI_LOADMORE_ONE:
			try {
				AllForumEntity aritcleUp = gson.fromJson(msg.obj.toString(),
						AllForumEntity.class);
				// Fewer rows than pageSize means the server has no more pages. For example, 7 rows
				// against 10 switches the list to pull-down only and shows the no-more toast. The
				// 7 rows are still appended.
				if (aritcleUp.getListArtRewards().size() < pageSize) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					showToast("没有更多");
				}
				newsList.addAll(delectRepeatDate(newsList,
						aritcleUp.getListArtRewards()));
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				mFootview.setStatus(3);
				mFootview.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				listView.onRefreshComplete();
				mFootview.setStatus(3);
				mFootview.setVisibility(View.GONE);
			}
			break;
		case MSG_UI_COMMENT_SUCCESS:
			try {
				BackCommentEntity backCom = gson.fromJson(msg.obj.toString(),
						BackCommentEntity.class);
				// The like, comment and delete result handlers find their article in newsList by
				// the artID sent with the request, not by mOperatePos, so a later tap or reload
				// does not move the result to another row.
				int pos = ForumAdapter.findArticlePos(newsList, msg.arg1);
				// The reply count goes up by one, and the reply returned by the server is added to
				// a copy of the row's reply list. A reply whose Succ is not "1" changes nothing
				// and shows no toast.
				if (backCom.getSucc().equals("1") && pos >= 0) {
					ForumEnitity enitity = newsList.get(pos)
							.getArticle();
					enitity.setReplyNum(enitity.getReplyNum() + 1);
					Aritcle aritcle = newsList.get(pos);
					aritcle.setArticle(enitity);
					List<ForumEnitity> list = new ArrayList<ForumEnitity>();
					list.addAll(newsList.get(pos).getListReplay());
					list.add(backCom.getArtInfo());
					aritcle.setListReplay(list);
					newsList.set(pos, aritcle);
					adapter.notifyDataSetChanged();
					showToast("评论成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MSG_UI_GOOD_FAILED:
			try {
				// getString throws when the message field is missing. The catch swallows it, so no
				// toast appears in that case.
				JSONObject json = new JSONObject(msg.obj.toString());
				String status = json.getString("message");
				showToast(status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case MSG_UI_GOOD_SUCCESS:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// Setting IsLike to 1 makes the next tap on this row's like button show the
				// already-liked toast rather than send another request.
				String status = json.getString("Succ");
				int pos = ForumAdapter.findArticlePos(newsList, msg.arg1);
				if (status.equals("1") && pos >= 0) {
					ForumEnitity enitity = newsList.get(pos)
							.getArticle();
					enitity.setClkGoodNum(enitity.getClkGoodNum() + 1);
					enitity.setIsLike(1);
					Aritcle aritcle = newsList.get(pos);
					aritcle.setArticle(enitity);
					newsList.set(pos, aritcle);
					adapter.notifyDataSetChanged();

					String username = DefaultShared.getStringValue(mContext,
							"RealName", "");
					String storeCode = DefaultShared.getStringValue(mContext,
							"StoreCode", "");
					clkGoodUsers = aritcle.getClkGoodUsers();
					// The liker is added as storeCode_username, read from prefs with an empty
					// default, and only when the row already has a like-user list.
					if (clkGoodUsers != null && storeCode != null
							&& username != null) {
						clkGoodUsers.add(storeCode + "_" + username);
						aritcle.setClkGoodUsers(clkGoodUsers);
					}
					adapter.notifyDataSetChanged();
					showToast("点赞成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the entries of newList whose article ID does not appear in mDataList. For example,
	 * existing IDs {5, 6} and new IDs {6, 7} give [7]. Entries inside newList are not compared
	 * with each other. If an exception is thrown, the entries kept so far are returned.
	 */
	public List<Aritcle> delectRepeatDate(List<Aritcle> mDataList,
			List<Aritcle> newList) {
		List<Aritcle> resultlist = new ArrayList<Aritcle>();
		try {
			for (int i = 0; i < newList.size(); i++) {
				boolean duplicate = false;
				int artID = newList.get(i).getArticle().getArtID();
				for (Aritcle item : mDataList) {
					if (artID == item.getArticle().getArtID()) {
						duplicate = true;
					}
				}
				if (!duplicate) {
					resultlist.add(newList.get(i));
				}
			}
		} catch (Exception e) {
		}
		return resultlist;
	}

	/**
	 * Reads the listArtHot array and turns each item's Article object into a ForumEnitity. An
	 * empty result gives an empty list. A missing array or a bad item ends the loop, and the
	 * entries parsed so far are returned.
	 */
	public List<ForumEnitity> parseHotList(String result) {
		List<ForumEnitity> resultlist = new ArrayList<ForumEnitity>();
		if (StringUtil.isEmpty(result))
			return resultlist;
		try {
			JSONObject json = new JSONObject(result);
			JSONArray listArtHot = json.optJSONArray("listArtHot");
			Gson gson = new Gson();

			for (int i = 0; i < listArtHot.length(); i++) {

				ForumEnitity aritcle = gson.fromJson(listArtHot.optJSONObject(
						i).get("Article").toString(), ForumEnitity.class);
				resultlist.add(aritcle);
			}

		} catch (Exception e) {
		}
		return resultlist;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Text that is empty, or longer than 140 characters, is refused with a toast before any dialog
	 * or request. The article ID is read from newsList when Send is pressed, not when the dialog
	 * opens.
	 */
	private void CommentMsg(final int position) {
		CommentDialog comment = new CommentDialog(mContext,
				new ICommentListener() {

					@Override
					public void commentClick(int id, String content) {
						switch (id) {
						case R.id.forum_tv_send:
							if (StringUtil.isEmpty(content)) {
								showToast("请输入空字符以外的字符");
								return;
							} else if (content.length() > 140) {
								showToast("不能超过140个字！");
								return;
							}
							ShowDialog("评论中...");
							int replyID = newsList.get(position).getArticle()
									.getArtID();
							comment(content, position, replyID);
							break;
						default:
							break;
						}
					}
				});
		comment.show();

	}

	/**
	 * The answer option opens the same comment dialog as the comment button. The accept option
	 * only shows a toast.
	 */
	private void ShowForumDialog(final int position) {
		new ForumDialog(mContext, new IForumListener() {
			@Override
			public void forumClick(int id) {
				switch (id) {
				case R.id.tv_answer:// 回答
					CommentMsg(position);
					break;
				case R.id.tv_accept:// 采纳
					ToastBlack.showText(mContext, "点击了采纳", false);
					break;
				default:
					break;
				}
			}
		}).show();
	}

	@Override
	public void adapterClick(View v, int id, final int position) {
		// mOperatePos records the tapped row, but the result handlers find their row by article ID
		// instead.
		mOperatePos = position;
		switch (v.getId()) {
		case R.id.hot_rl_video:// 播放视频
			// Plays the first attached file of the article, passing type 1 and the file path to
			// ForumMediaActivity.
			String url = newsList.get(position).getArticle().getArticleFile()
					.get(0).getFilePath();
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("url", url);
			intent.setClass(mContext, ForumMediaActivity.class);
			startActivity(intent);
			break;
		case R.id.hot_iv_comment:// 写评论
			CommentMsg(position);
			break;
		case R.id.hot_iv_attention:// 点赞
			int artID = newsList.get(position).getArticle().getArtID();
			if (newsList.get(position).getArticle().getIsLike() == 0) {
				praise(userID, artID);
			} else {
				showToast("已经点过赞");
			}
			break;
		case R.id.hot_tv_delete:// 删除
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setMessage("确定删除本条帖子？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The article ID is read when the user confirms, so the request names
							// the row at that position at that moment.
							int artId = newsList.get(position).getArticle()
									.getArtID();
							delete(userID, artId);
							ShowDialog("删除中...");
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * A null reply, or a reply the error helper flags, becomes GET_FAILED with a toast. Otherwise
	 * DELETE_SUCCESS carries ArtId in arg1 so the row is removed by ID.
	 */
	private void delete(int UserId, final int ArtId) {
		AsyncHttpTask.get(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.REMOVE,
				NetAccessor.getRemove(UserId, ArtId), new HttpHandler<String>(
						"", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null || HttpErrorHelper.isRequestErrorSucc(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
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

	private void comment(String content, int position, final int replyID) {
		// RecomArtId and replyID both hold the article ID of the row at position. replyID is
		// echoed in arg1 so the success handler can find that article again.
		int RecomArtId = newsList.get(position).getArticle().getArtID();
		AsyncHttpTask.post(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.REPLYNEW,
				NetAccessor.getReplyNewParm(replyID, userID, RecomArtId,
						content), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", Config.REPLYNEW + ":data="
								+ data);
						// Only a null reply counts as a failure here. Any other reply is parsed in
						// the COMMENT_SUCCESS handler, which checks its Succ field.
						if (data == null) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "评论失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_COMMENT_SUCCESS;
							msg.obj = data;
							msg.arg1 = replyID;
							sendUiMessage(msg);

						}
					}

				}, false, false, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered on the activity context, so it is removed here to stop
		// refreshes reaching a destroyed fragment.
		UnregisterBroadcast();
	}
}
