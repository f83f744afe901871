/*
 * Shows the forum's essence articles in a pull-to-refresh list and lets the user open a video,
 * like, comment on or delete an article. Network callbacks never touch the views. They post
 * Message codes, and handleUiMessage then changes newsList, the paging fields and the adapter. A
 * pull-down, a pull-up or either refresh broadcast also goes through a message, so all paging
 * state changes in one place. Like, comment and delete replies carry the artID that was sent, and
 * the handler finds the matching row with ForumAdapter.findArticlePos. It does not rely on the row
 * position clicked.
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

/**
 * 精华
 */
public class EssenceFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener, IAdapterClickListener,IRefreshListener{
    private Context mContext;
    //初始化数据
    private List<Aritcle> newsList = new ArrayList<Aritcle>();
    private ListView mListView;
    private ForumAdapter adapter;
    //下拉刷新对象
    private PullToRefreshListView listView;
    //进度条圈圈
    private LoadingDialog mLoadingDialog;
    //加载更多脚布局
    private LoadMoreFtView mFootview;
    /**
     * Codes for msg.what, posted with sendUiMessage and dispatched in handleUiMessage.
     * MSG_UI_REFRESH_SUCCESS and MSG_UI_LOADMORE_SUCCESS are requests to start a load, not
     * results.
     */
    private static final int MSG_UI_GOOD_SUCCESS = 9;
    private static final int MSG_UI_COMMENT_SUCCESS = 7;
    private static final int MSG_UI_GET_FAILED = 1;
    private static final int MSG_UI_GET_SUCCESS = 2;
    private static final int MSG_UI_DELETE_FAILED = 16;
    private static final int MSG_UI_DELETE_SUCCESS = 17;
    private static final int MSG_UI_GOOD_FAILED = 8;
    private static final int MSG_UI_LOADMORE_SUCCESS = 4;
    private static final int MSG_UI_LOADMORE_ONE = 5;
    private static final int MSG_UI_REFRESH_SUCCESS = 3;
    //页面和分页条数
    private int page = 1;
    /**
     * A page of exactly this many items means more may follow. A shorter page turns off pull-up.
     */
    private int pageSize = 10;
    //记录最新的一条帖子
    private int artID = 0;

    /**
     * Every adapterClick sets this. The like, comment and delete response handlers find their
     * article by the artID sent with the request instead.
     */
    private int mOperatePos = 0;
    /**
     * Holds the like list of the last article liked here and is reused for each like.
     */
    private ArrayList<String> clkGoodUsers;
    /**
     * Read from preferences in onCreateView, with 404 when no "UserId" is stored. It is sent with
     * the list, like and delete requests.
     */
    private int userID = 0;
    public static EssenceFragment newInstance() {
        return new EssenceFragment();
    }
    /**
     * 显示对话框
     *
     * @param msg
     *            提示信息
     */
    private void ShowDialog(String msg) {
        // Creates the loading dialog lazily on the first call and reuses it after. An empty or
        // null msg falls back to the default text.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(mContext);
        if (!TextUtils.isEmpty(msg))
            mLoadingDialog.setMessage(msg);
        else
            mLoadingDialog.setMessage("加载中...");
        mLoadingDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void CloseDialog() {
        // Does nothing when no dialog exists or it is already hidden, so handleUiMessage can call
        // it for every message.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext must be set before the dialog, footer, preferences or receiver code below runs,
        // because all of them use it.
        View view = inflater.inflate(R.layout.activity_hot_listview, null);
        mContext = getActivity();
        userID=DefaultShared.getIntValue(mContext, "UserId", 404);
        StringUtil.applyKitKatTranslucency(getActivity());
        //初始化listview
        listView = (PullToRefreshListView) view.findViewById(R.id.rlv_common_pull_listview);
        // BOTH allows pull-down refresh and pull-up load-more. A short page later narrows this to
        // PULL_FROM_START, and a refresh sets BOTH again.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = listView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        // 初始化脚布局
        mFootview = new LoadMoreFtView(mContext);
        // The footer stays hidden until a pull-up. Status 1 is set while a page loads and status 3
        // once it ends.
        mFootview.setText("");
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reuses the same reset path as the refresh broadcasts instead of
                // calling getDate directly.
                Message msg = new Message();
                msg.what = MSG_UI_REFRESH_SUCCESS;
                sendUiMessage(msg);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page counter is not moved here. handleUiMessage increments it before
                // fetching, so all paging changes run in the handler.
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                Message msg = new Message();
                msg.what = MSG_UI_LOADMORE_SUCCESS;
                sendUiMessage(msg);
            }
        });

        //请求获取数据
        getDate(2);
        // The first getDate(2) is sent before the receiver is registered. A broadcast arriving
        // later simply triggers another full reload.
        RegisterBroadcast();
        return view;
    }
    private void RegisterBroadcast() {
        // Unregistering first keeps a second onCreateView from leaving two receivers registered.
        UnregisterBroadcast();
        mReceiver = new UpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.ESSENCE_FORUM_REFRESH_SUCCESS);
        filter.addAction(BroadcastAction.FORUM_REFRESH_SUCCESS);
        // This is registered on the activity context and undone in onDestroy. Either broadcast
        // triggers a full reload from the first page, as a pull-down does.
        mContext.registerReceiver(mReceiver, filter);
    }
    private UpdateBroadcastReceiver mReceiver;
    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to these two actions, so this check only repeats
            // it.
            if (intent.getAction().equals(BroadcastAction.ESSENCE_FORUM_REFRESH_SUCCESS)
                    ||intent.getAction().equals(BroadcastAction.FORUM_REFRESH_SUCCESS)) {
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
    public void getAdapter() {
        // Builds a new adapter over the shared newsList each time a full reload succeeds.
        // Load-more only notifies the existing adapter, so it needs a full reload to have run
        // first.
        adapter = new ForumAdapter(mContext, newsList);
        adapter.setIAdapterClickListener(this);
        adapter.setRefresh(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void setRefresh(int num) {
        // Callback from the adapter. The count is ignored, and the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }
    private void praise(int userID, int artID) {
        ShowDialog("加载中...");
        // Copied into a final local so the callback can return it in arg1. The success handler
        // then finds the row by this id even if the list moved meanwhile.
        final int likeArtID = artID;
        AsyncHttpTask.get(
                DefaultShared.getStringValue(mContext, "WebAPIURL",
                        "") + Config.LIKENEW,
                NetAccessor.getLikeNewParm(userID, artID),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // When isRequestErrorSucc returns true, the body goes to
                        // MSG_UI_GOOD_FAILED, which shows its "message" field. Any other result is
                        // parsed as a like reply.
                        if (HttpErrorHelper.isRequestErrorSucc(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GOOD_FAILED;
                            msg.obj = data;
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_GOOD_SUCCESS;
                            msg.obj = data;
                            msg.arg1 = likeArtID;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
    public void getDate(final int type) {
        // The blocking dialog appears only when nothing is on screen yet. Later refreshes and
        // load-mores rely on the pull indicator instead.
        if (newsList.size()==0) {
            ShowDialog("加载中...");
        }
        // Each request sends the current page and pageSize, plus artID, which holds the first
        // article id of the last full reload or 0 after a reset.
        AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL",
                        "")+Config.GETFORUMLIST, NetAccessor.getHotListRequestParm(2,page,pageSize,userID,artID) ,
                new HttpHandler<String>("",String.class){
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (data==null) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_FAILED;
                            msg.obj = "加载失败";
                            // arg1 tells the failure handler whether to roll back a load-more. It
                            // is 0 for a full reload (type 2) and 1 for any other type.
                            msg.arg1 = type == 2 ? 0 : 1;
                            sendUiMessage(msg);
                        }else{
                            Message msg = new Message();
                            // Type 2 replaces the list. Any other type (load-more sends 4) appends
                            // to it.
                            if (type==2) {
                                msg.what = MSG_UI_GET_SUCCESS;
                            }else{
                                msg.what=MSG_UI_LOADMORE_ONE;
                            }
                            msg.obj = data;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        // Every message closes the loading dialog first. MSG_UI_REFRESH_SUCCESS reopens it through
        // getDate only when the list is empty.
        CloseDialog();
        Gson gson=new Gson();
        switch (msg.what) {
            case MSG_UI_GET_FAILED:
                showToast(msg.obj.toString());
                // A failed load-more undoes the page++ done before it. Example: page 3 was
                // requested and failed, so page returns to 2 and the next pull-up asks for 3
                // again.
                if (msg.arg1 == 1) {
                    page--;
                    mFootview.setStatus(3);
                    mFootview.setVisibility(View.GONE);
                }
                listView.onRefreshComplete();
                break;
            case MSG_UI_REFRESH_SUCCESS:
                // Resets paging to the first page and artID to 0, so the next request works like
                // the first one, and turns pull-up back on.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                page = 1;
                artID=0;
                getDate(2);
                break;
            case MSG_UI_LOADMORE_SUCCESS:
                // The page advances before the request. The load-more failure path above steps it
                // back.
                page++;
                getDate(4);
                break;
            case  MSG_UI_LOADMORE_ONE:
                try {
                    AllForumEntity aritcleUp = gson.fromJson(msg.obj.toString(), AllForumEntity.class);
                    // A short page ends paging. Example: with pageSize 10, a reply of 7 items
                    // switches to pull-down only and shows the no-more toast, yet the 7 items are
                    // still appended below.
                    if (aritcleUp.getListArtEssence().size()<pageSize) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        showToast("没有更多");
                    }
                    // Only items whose artID is not already listed are appended. This covers a
                    // page that overlaps the one before it after new posts have shifted the
                    // server's order.
                    newsList.addAll(delectRepeatDate(newsList, aritcleUp.getListArtEssence()));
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
            case MSG_UI_GET_SUCCESS:
                // The list is cleared only after parsing. A parse failure keeps the shown items,
                // and onRefreshComplete is still called.
                try {
                    AllForumEntity aritcle = gson.fromJson(msg.obj.toString(), AllForumEntity.class);
                    List<Aritcle> alist = aritcle.getListArtEssence();
                    // The first article of the fresh list becomes artID for the later load-more
                    // requests. An empty reply leaves artID unchanged.
                    if (alist.size()>0) {
                        Aritcle aritcleItem = alist.get(0);
                        artID=aritcleItem.getArticle().getArtID();
                    }
                    newsList.clear();
                    newsList.addAll(aritcle.getListArtEssence());
                    getAdapter();
                    listView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    listView.onRefreshComplete();
                }
                break;
            case MSG_UI_COMMENT_SUCCESS:
                try {
                    BackCommentEntity backCom = gson.fromJson(msg.obj.toString(), BackCommentEntity.class);
                    // findArticlePos is given the artID from the request. When the article is no
                    // longer listed, the returned position is below 0 and nothing is updated.
                    int pos = ForumAdapter.findArticlePos(newsList, msg.arg1);
                    // The update runs only when the reply's Succ is "1". Otherwise no toast is
                    // shown and nothing changes.
                    if (backCom.getSucc().equals("1") && pos >= 0) {
                        ForumEnitity enitity = newsList.get(pos).getArticle();
                        enitity.setReplyNum(enitity.getReplyNum() + 1);
                        Aritcle aritcle = newsList.get(pos);
                        aritcle.setArticle(enitity);
                        // The reply list is copied into a new list before the returned comment is
                        // appended, and the copy is set on the article. The previous list object
                        // is left unchanged.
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
                    JSONObject json=new JSONObject(msg.obj.toString());
                    String status = json.getString("message");//返回的状态是一个obj字符串
                    showToast(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_UI_GOOD_SUCCESS:
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String status = json.getString("Succ");// 返回的状态是一个obj字符串
                    int pos = ForumAdapter.findArticlePos(newsList, msg.arg1);
                    // The like count goes up by one locally and isLike becomes 1, which blocks a
                    // second like through adapterClick. The list is not reloaded.
                    if (status.equals("1") && pos >= 0) {
                        ForumEnitity enitity = newsList.get(pos).getArticle();
                        enitity.setClkGoodNum(enitity.getClkGoodNum() + 1);
                        enitity.setIsLike(1);
                        Aritcle aritcle = newsList.get(pos);
                        aritcle.setArticle(enitity);
                        newsList.set(pos, aritcle);
                        adapter.notifyDataSetChanged();
                        // The new liker is added as "storeCode_name". Example: store code "S1" and
                        // name "N" give "S1_N". Nothing is added when the article has no like
                        // list.
                        String username = DefaultShared.getStringValue(mContext, "RealName", "");
                        String storeCode = DefaultShared.getStringValue(mContext, "StoreCode", "");
                        clkGoodUsers = aritcle.getClkGoodUsers();
                        if (clkGoodUsers != null && storeCode != null && username != null) {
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
            case MSG_UI_DELETE_FAILED:
                // A failed delete only closes the dialog and shows no message.
                break;
            case MSG_UI_DELETE_SUCCESS:
                // A delete response that is not an error removes the item whose artID was sent.
                int delPos = ForumAdapter.findArticlePos(newsList, msg.arg1);
                if (delPos >= 0) {
                    newsList.remove(delPos);
                    adapter.notifyDataSetChanged();
                }
                showToast("删除成功");
                break;
        }
    }
    public List<Aritcle> delectRepeatDate(List<Aritcle> mDataList, List<Aritcle> newList) {
        // Keeps newList's order and drops each item whose artID already appears in mDataList.
        // Example: existing ids {5, 6} and new ids {6, 7} give just {7}. Duplicates within newList
        // itself are all kept.
        List<Aritcle> resultlist = new ArrayList<Aritcle>();
        try {
            for (int i = 0; i < newList.size(); i++) {
                boolean duplicate = false;
                int newArtID = newList.get(i).getArticle().getArtID();
                // Each new item is checked against the whole current list, so the cost grows with
                // both list sizes.
                for (Aritcle item : mDataList) {
                    if (newArtID == item.getArticle().getArtID()) {
                        duplicate = true;
                    }
                }
                if (!duplicate) {
                    resultlist.add(newList.get(i));
                }

            }
        } catch (Exception e) {
        }
        // Any exception, such as an item with no article, stops the scan. Whatever was collected
        // before it is returned.
        return resultlist;
    }
    public List<ForumEnitity> parseHotList(String result){
        List<ForumEnitity> resultlist=new ArrayList<ForumEnitity>();
        // A null or empty result gives an empty list.
        if(!StringUtil.isEmpty(result)){
            try {
                JSONObject object = new JSONObject(result);
                // Reads the "listArtHot" array and parses the "Article" object of each entry into
                // a ForumEnitity. An error stops parsing and returns the entities parsed so far.
                JSONArray listArtHot=object.optJSONArray("listArtHot");
                Gson gson=new Gson();
                for (int i = 0; i < listArtHot.length(); i++) {
                    ForumEnitity aritcle=gson.fromJson(listArtHot.optJSONObject(i).get("Article").toString(), ForumEnitity.class);
                    resultlist.add(aritcle);
                }
            } catch (Exception e) {
            }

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
    private void CommentMsg(final int position){
        new CommentDialog(mContext, new ICommentListener() {

            @Override
            public void commentClick(int id, String content) {
                switch (id) {
                    case R.id.forum_tv_send:
                        // The dialog stays open after either check fails, so the user can edit the
                        // text and send again.
                        if (StringUtil.isEmpty(content)) {
                            showToast("请输入空字符以外的字符");
                            return;
                        }
                        if (content.length() > 140) {
                            showToast("不能超过140个字！");
                            return;
                        }
                        ShowDialog("评论中...");
                        // The artID is read when Send is pressed, from the position captured when
                        // the dialog opened.
                        comment(content, position, newsList.get(position).getArticle().getArtID());
                        break;

                    default:
                        break;
                }

            }
        }).show();
    }
    @Override
    public void adapterClick(View v, final int id, final int position) {
        mOperatePos = position;
        switch (v.getId()) {
            case R.id.hot_rl_video:
                // The first attached file supplies both the thumbnail and the media path. Type 1
                // is passed to ForumMediaActivity along with the path.
                imageUrl = newsList.get(position).getArticle().getArticleFile().get(0).getThumbnail();
                String url = newsList.get(position).getArticle().getArticleFile().get(0).getFilePath();
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("type", 1);
                intent.setClass(mContext, ForumMediaActivity.class);
                startActivity(intent);
                break;
            case R.id.hot_tv_delete:

                // Nothing is deleted until the user confirms. The article id is read from the
                // position at confirm time.
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder .setMessage("确定删除本条帖子？");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                int artId = newsList.get(position).getArticle().getArtID();
                                ShowDialog("删除中...");
                                delete(userID, artId);
                            }
                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.hot_iv_attention:
                int artID = newsList.get(position).getArticle().getArtID();
                // A like request is sent only when isLike is 0. A successful like sets it to 1, so
                // later taps only show the toast.
                if (newsList.get(position).getArticle().getIsLike()==0) {
                    praise(userID, artID);
                }else{
                    showToast("已经点过赞");
                }
                break;
            case R.id.hot_iv_comment:
                CommentMsg(position);
                break;
        }
    }
    private void delete(int UserId, int ArtId) {
        final int deleteArtID = ArtId;


        AsyncHttpTask.get(
                DefaultShared.getStringValue(mContext, "WebAPIURL",
                        "") + Config.REMOVE,
                NetAccessor.getRemove(UserId, ArtId),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // A null body, or a true result from isRequestErrorSucc, counts as
                        // failure. The "删除失败" text in obj is not shown by the handler.
                        if (data == null || HttpErrorHelper.isRequestErrorSucc(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_DELETE_FAILED;
                            msg.obj = "删除失败";
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_DELETE_SUCCESS;
                            msg.obj = data;
                            msg.arg1 = deleteArtID;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);

    }

    private void comment(String content, int position, int parentID) {

        // replyID is read from the same position that CommentMsg used for parentID, so both ids
        // are the same article here.
        int replyID = newsList.get(position).getArticle().getArtID();
        final int commentArtID = parentID;
        // The user id is read from preferences again instead of using the userID field. The
        // default is 404 here too.
        int UserID = DefaultShared.getIntValue(mContext, "UserId", 404);
        AsyncHttpTask
                .post(DefaultShared.getStringValue(mContext,
                        "WebAPIURL", "")
                                + Config.REPLYNEW, NetAccessor.getReplyNewParm(parentID,
                        UserID, replyID, content),
                        new HttpHandler<String>("", String.class) {
                            @Override
                            public void onFinish(String data, HttpError error) {
                                LogUtilSDcard.e("url",Config.REPLYNEW +":data="+data );
                                // A null reply body reuses MSG_UI_GET_FAILED. That toast shows
                                // "评论失败" and finishes the pull indicator.
                                if (data==null) {
                                    Message msg = new Message();
                                    msg.what = MSG_UI_GET_FAILED;
                                    msg.obj = "评论失败";
                                    sendUiMessage(msg);
                                }else{
                                    Message msg = new Message();
                                    msg.what = MSG_UI_COMMENT_SUCCESS;
                                    msg.obj = data;
                                    msg.arg1 = commentArtID;
                                    sendUiMessage(msg);
                                }
                            }
                        }, false, false, true);
    }
    /**
     * Set from the video thumbnail when a video is opened, and not read anywhere in this class.
     */
    String imageUrl;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances RegisterBroadcast. Without it the receiver would stay registered on the
        // activity after the fragment is gone.
        UnregisterBroadcast();
    }




}
