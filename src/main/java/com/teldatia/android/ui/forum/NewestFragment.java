/*
 * Shows a pull-to-refresh list of forum articles, fetched page by page from a web API whose base
 * URL is read from DefaultShared under "WebAPIURL". Each network callback packs its result into a
 * Message and posts it with sendUiMessage, and handleUiMessage dispatches on msg.what to change
 * newsList and notify the adapter. A pull-down or a matching broadcast resets page and artID and
 * reloads the whole list, while a pull-up raises page and appends only articles not already shown.
 * Like, comment and delete results find their article again by the artID sent with the request.
 * The receiver is registered in onCreateView and unregistered in onDestroy.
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
import com.teldatia.android.entity.AllForumEntity;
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
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.task.IAdapterClickListener;
import com.teldatia.android.task.ICommentListener;
import com.teldatia.android.task.IRefreshListener;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.widget.LoadMoreFtView;
import com.teldatia.android.widget.PullToRefreshBase;
import com.teldatia.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewestFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, IAdapterClickListener, IRefreshListener {
	private PullToRefreshListView listView;
	private ForumAdapter adapter;
	private Context mContext;
	/**
	 * Backs the ForumAdapter. It is changed only in handleUiMessage, so every adapter refresh
	 * follows a change made there.
	 */
	private List<Aritcle> newsList = new ArrayList<Aritcle>();

	private LoadingDialog mLoadingDialog;// 加载对话框
	private UpdateBroadcastReceiver mReceiver;
	private LoadMoreFtView mFootview;
	/**
	 * One-based page number sent with each list request. It is reset to 1 on refresh, raised
	 * before a load-more, and lowered again when that load-more fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int mOperatePos = 0;
	/**
	 * Holds the ID of the first article from the last full load, or 0 after a refresh request, and
	 * is sent with every list request.
	 */
	private int artID = 0;
	/**
	 * Read once with a default of 404 and used for list, like and delete requests.
	 */
	private int userID = 0;
	private ListView mListView;
	private ArrayList<String> clkGoodUsers;

	/**
	 * These are the msg.what values that the network callbacks and the pull listeners send to
	 * handleUiMessage. MSG_UI_GET_FAILED is shared by list, comment and delete failures.
	 */
	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	private static final int MSG_UI_REFRESH_SUCCESS = 3;
	private static final int MSG_UI_LOADMORE_SUCCESS = 4;
	private static final int MSG_UI_LOADMORE_ONE = 5;
	private static final int MSG_UI_COMMENT_SUCCESS = 7;

	private static final int MSG_UI_GOOD_FAILED = 8;
	private static final int MSG_UI_GOOD_SUCCESS = 9;

	// 删除
	private static final int MSG_UI_DELETE_SUCCESS = 17;

	public static NewestFragment newInstance() {
		return new NewestFragment();
	}

	/**
	 * Creates the dialog lazily on first use; a null or empty msg falls back to the default
	 * loading text.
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
		View view = inflater.inflate(R.layout.activity_hot_listview, null);
		mContext = getActivity();
		// A missing UserId yields 404, the same default that comment() uses when it reads the ID
		// again.
		userID = DefaultShared.getIntValue(mContext, "UserId", 404);
		StringUtil.applyKitKatTranslucency(getActivity());
		listView = (PullToRefreshListView) (view
				.findViewById(R.id.rlv_common_pull_listview));
		// BOTH enables pull-down and pull-up. A short load-more page narrows this to
		// PULL_FROM_START, and a refresh sets it back to BOTH.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = listView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		// The footer stays hidden until a pull-up, and every load-more result or failure hides it
		// again.
		mFootview = new LoadMoreFtView(mContext);
		mFootview.setText("");
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull-down only posts a message, so the reset of page and artID happens in
				// handleUiMessage before getDate(2).
				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The footer is shown with status 1 before page is raised. Both load-more outcomes
				// set it back to status 3 and hide it.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				Message msg = new Message();
				msg.what = MSG_UI_LOADMORE_SUCCESS;
				sendUiMessage(msg);
			}
		});
		// MSG_UI_GET_SUCCESS equals 2, so the first load takes the full-replace path in getDate.
		getDate(MSG_UI_GET_SUCCESS);
		RegisterBroadcast();

		return view;
	}

	/**
	 * Builds a new ForumAdapter over the shared newsList on every full load and wires this
	 * fragment in as its click and refresh listener.
	 */
	public void getAdapter() {
		adapter = new ForumAdapter(mContext, newsList);
		adapter.setIAdapterClickListener(this);
		adapter.setRefresh(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The num argument is ignored; the call only redraws the rows from newsList.
	 */
	@Override
	public void setRefresh(int num) {
		adapter.notifyDataSetChanged();
	}

	private void RegisterBroadcast() {
		// Dropping any earlier receiver first keeps a recreated view from registering a second one
		// on the same context.
		UnregisterBroadcast();
		mReceiver = new UpdateBroadcastReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BroadcastAction.NEWEST_FORUM_REFRESH_SUCCESS);
		myIntentFilter.addAction(BroadcastAction.FORUM_REFRESH_SUCCESS);

		mContext.registerReceiver(mReceiver, myIntentFilter);
	}

	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions trigger the same full reload as a pull-down.
			if (intent.getAction().equals(
					BroadcastAction.NEWEST_FORUM_REFRESH_SUCCESS)
					|| intent.getAction().equals(
							BroadcastAction.FORUM_REFRESH_SUCCESS)) {

				Message msg = new Message();
				msg.what = MSG_UI_REFRESH_SUCCESS;
				sendUiMessage(msg);
			}
		}

	}

	private void UnregisterBroadcast() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Sends a like request for artID and passes artID on in arg1, so the handler can find the
	 * article even if the list has changed since.
	 */
	private void praise(int userID, final int artID) {

		ShowDialog("加载中...");
		LogUtilSDcard.e("url", "url="
				+ DefaultShared.getStringValue(mContext, "WebAPIURL", "")
				+ Config.LIKENEW + "?userID=" + userID + "&&ArtID=" + artID);
		AsyncHttpTask.get(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.LIKENEW,
				NetAccessor.getLikeNewParm(userID,
						artID), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", "url=");
						// When HttpErrorHelper.isRequestErrorSucc returns true, the raw body goes
						// to MSG_UI_GOOD_FAILED, which shows its "message" field. Any other result
						// goes to MSG_UI_GOOD_SUCCESS, which checks "Succ".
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
	 * type 2 replaces the list; any other value appends. The loading dialog appears only while the
	 * list is empty, so later loads rely on the pull indicator instead.
	 */
	public void getDate(final int type) {
		if (newsList.size() == 0) {
			ShowDialog("加载中...");
		}
		AsyncHttpTask.get(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.GETFORUMLIST,
				NetAccessor.getHotListRequestParm(1, page, pageSize, userID,
						artID), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (data == null) {

							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "加载失败";
							// arg1 = 1 makes the failure handler undo the page++ of a load-more.
							// For example, a failed fetch of page 3 returns page to 2.
							if (type != 2) {
								msg.arg1 = 1;
							}
							sendUiMessage(msg);

						} else {

							Message msg = new Message();
							if (type == 2) {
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

	/**
	 * Runs for every message posted by the callbacks and listeners, and it is the only place where
	 * newsList and the adapter are changed.
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		// Every message closes the loading dialog, including the refresh and load-more triggers
		// that only start a new request.
		CloseDialog();

		Gson gson = new Gson();
		switch (msg.what) {
		case MSG_UI_GET_FAILED:
			try {
				showToast(msg.obj.toString());
				listView.onRefreshComplete();
				// Only a failed non-full list load sets arg1 to 1. Comment and delete failures
				// leave it 0, so page is not touched.
				if (msg.arg1 == 1) {
					page--;
					mFootview.setStatus(3);
					mFootview.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case MSG_UI_GET_SUCCESS:
			// The list is cleared before parsing. If parsing throws, it stays empty and the
			// adapter is told in the catch.
			newsList.clear();
			try {
				AllForumEntity aritcle = gson.fromJson(msg.obj.toString(),
						AllForumEntity.class);
				List<Aritcle> alist = aritcle.getListArtNew();
				// The first article's ID is kept in the artID field and sent with later load-more
				// requests until the next refresh resets it.
				if (alist.size() > 0) {
					Aritcle aritcleItem = alist.get(0);
					artID = aritcleItem.getArticle().getArtID();
				}

				newsList.addAll(aritcle.getListArtNew());

				// A new adapter is built and set on each full load instead of reusing the old one.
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

		case MSG_UI_REFRESH_SUCCESS:

			// This undoes the PULL_FROM_START set after a short page, so pull-up works again after
			// a refresh.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			artID = 0;
			page = 1;
			getDate(2);
			break;

		case MSG_UI_LOADMORE_SUCCESS:
			// page is raised before the request and lowered again in MSG_UI_GET_FAILED if the
			// request fails.
			page++;
			getDate(4);
			break;

		case MSG_UI_LOADMORE_ONE:
			try {
				AllForumEntity aritcleUp = gson.fromJson(msg.obj.toString(),
						AllForumEntity.class);
				// The check uses the raw page size before duplicates are removed. For example, 7
				// items with pageSize 10 turn off pull-up and show the "no more" toast.
				if (aritcleUp.getListArtNew().size() < pageSize) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					showToast("没有更多");
				}

				// Only articles whose ID is not already listed are appended. For example, listed
				// IDs 5,4,3 and fetched IDs 3,2,1 add 2 and 1.
				newsList.addAll(delectRepeatDate(newsList,
						aritcleUp.getListArtNew()));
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
				int pos = ForumAdapter.findArticlePos(newsList, msg.arg1);
				// The reply count and reply list change only when Succ is "1" and the article is
				// still listed; any other result shows nothing.
				if (backCom.getSucc().equals("1") && pos >= 0) {
					ForumEnitity enitity = newsList.get(pos)
							.getArticle();
					enitity.setReplyNum(enitity.getReplyNum() + 1);
					Aritcle aritcle = newsList.get(pos);
					aritcle.setArticle(enitity);
					List<ForumEnitity> list = new ArrayList<ForumEnitity>();
					// The replies are copied into a new list, the returned reply is appended, and
					// the copy is set back on the article.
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
				String status = json.getString("Succ");
				int pos = ForumAdapter.findArticlePos(newsList, msg.arg1);
				if (status.equals("1") && pos >= 0) {
					ForumEnitity enitity = newsList.get(pos)
							.getArticle();
					enitity.setClkGoodNum(enitity.getClkGoodNum() + 1);
					// Setting isLike to 1 makes later taps on this article's like button show the
					// already-liked toast instead of sending another request.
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
					if (clkGoodUsers != null && storeCode != null
							&& username != null) {
						// The local user is recorded as storeCode + "_" + realName, and only if
						// the article already has a liker list.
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

		case MSG_UI_DELETE_SUCCESS:
			// Removes by the artID sent with the request, not by mOperatePos.
			int delPos = ForumAdapter.findArticlePos(newsList, msg.arg1);
			if (delPos >= 0) {
				newsList.remove(delPos);
				adapter.notifyDataSetChanged();
			}
			showToast("删除成功");

			break;

		}
	}

	// 去除List中的重复数据
	public List<Aritcle> delectRepeatDate(List<Aritcle> mDataList,
			List<Aritcle> newList) {
		// Checks each new item against every item in mDataList by ID, which costs O(n·m).
		// Duplicates inside newList itself are all kept. If an exception occurs, the items
		// gathered so far are returned.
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

	public List<ForumEnitity> parseHotList(String result) {
		// Reads the "listArtHot" array and parses each element's "Article" object. A missing array
		// or a bad element ends the loop, and the articles parsed so far are returned.
		List<ForumEnitity> resultlist = new ArrayList<ForumEnitity>();
		if (!StringUtil.isEmpty(result)) {
			try {
				JSONArray listArtHot = new JSONObject(result)
						.optJSONArray("listArtHot");
				Gson gson = new Gson();
				for (int i = 0; i < listArtHot.length(); i++) {
					ForumEnitity aritcle = gson.fromJson(listArtHot
							.optJSONObject(i).get("Article").toString(),
							ForumEnitity.class);
					resultlist.add(aritcle);
				}
			} catch (Exception e) {

			}
		}

		return resultlist;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * The position is captured when the dialog opens, and the article at that position is read
	 * again when Send is pressed.
	 */
	private void CommentMsg(final int position) {

		CommentDialog dialg = new CommentDialog(mContext,
				new ICommentListener() {

					@Override
					public void commentClick(int id, String content) {
						switch (id) {
						case R.id.forum_tv_send:
							// Content that is empty or longer than 140 characters is rejected with
							// a toast, and no request is made.
							if (StringUtil.isEmpty(content)) {
								showToast("请输入空字符以外的字符");
							} else if (content.length() > 140) {
								showToast("不能超过140个字！");
							} else {
								ShowDialog("评论中...");
								comment(
										content,
										position,
										newsList.get(position).getArticle()
												.getArtID());

							}
							break;

						default:
							break;
						}

					}
				});
		dialg.show();

	}

	/**
	 * position is the row index in newsList that the adapter reports.
	 */
	@Override
	public void adapterClick(View v, int id, final int position) {

		// Every adapter click overwrites mOperatePos. Like, comment and delete results find their
		// article by the artID sent with the request instead.
		mOperatePos = position;

		switch (v.getId()) {
		case R.id.hot_iv_attention:
			// This local shadows the artID paging field, which this click leaves unchanged.
			int artID = newsList.get(position).getArticle().getArtID();
			if (newsList.get(position).getArticle().getIsLike() == 0) {
				praise(userID, artID);
			} else {
				showToast("已经点过赞");
			}

			break;
		case R.id.hot_rl_video:
			// Opens the first attached file and assumes the article has at least one ArticleFile.
			String url = ((ArticleFile) newsList.get(position).getArticle()
					.getArticleFile().get(0)).getFilePath();
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("url", url);
			intent.setClass(mContext, ForumMediaActivity.class);
			startActivity(intent);
			break;
		case R.id.hot_iv_comment:
			CommentMsg(position);
			break;
		case R.id.hot_tv_delete:
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setMessage("确定删除本条帖子？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The article ID is read when the user confirms, not when the delete
							// button is tapped.
							int artId = newsList.get(position).getArticle()
									.getArtID();
							delete(userID, artId);
							ShowDialog("删除中...");
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

			break;

		}

	}

	/**
	 * A failed request reuses the shared failure message. On success, ArtId is sent in arg1 so the
	 * handler removes that article by ID.
	 */
	private void delete(int UserId, final int ArtId) {
		AsyncHttpTask.get(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.REMOVE,
				NetAccessor.getRemove(UserId, ArtId),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// A null body or a refused delete reuses MSG_UI_GET_FAILED, which shows
						// msg.obj.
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

	private void comment(final String content, final int position,
			final int parentID) {
		// On the path from CommentMsg, replyID and parentID are the same article's ID. parentID
		// goes in arg1 so the reply lands on the right row.
		int replyID = newsList.get(position).getArticle().getArtID();
		int UserID = DefaultShared.getIntValue(mContext, "UserId", 404);

		AsyncHttpTask.post(
				DefaultShared.getStringValue(mContext, "WebAPIURL", "")
						+ Config.REPLYNEW,
				NetAccessor.getReplyNewParm(parentID, UserID, replyID, content),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						LogUtilSDcard.e("url", Config.REPLYNEW + ":data="
								+ data);
						// Only a null body counts as a failure here. Any other body is parsed, and
						// its Succ field decides whether the row is updated.
						if (data == null) {

							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "评论失败";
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

	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in onCreateView, so the activity context
		// stops delivering refresh broadcasts to this fragment.
		super.onDestroy();
		UnregisterBroadcast();
	}

}
