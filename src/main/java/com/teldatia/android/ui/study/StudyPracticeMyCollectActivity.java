/*
 * Lists the user's saved study practice items, with pull-down refresh and pull-up load-more. All
 * work flows through UI messages. The pull listeners post REFRESH or LOADMORE codes, and
 * handleUiMessage turns those into getDateList calls for the right page. getDateList's callback
 * then posts GET_SUCCESS for a replacing load or LOADMORE_ONE for an appending one. The shared
 * page field is reset to 1 for a full load, raised before each load-more, and lowered again when
 * that load fails or comes back empty.
 */
package com.teldatia.android.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.StudyPracticeCollectAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.MyCollectionEntity;
import com.teldatia.android.entity.MyFavorites;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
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

/**
 * 我的收藏
 */
public class StudyPracticeMyCollectActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Codes 1 to 5. FAILED, GET_SUCCESS and LOADMORE_ONE carry the server's reply. REFRESH_SUCCESS
     * and LOADMORE_SUCCESS are only triggers, posted by the pull listeners to start a request.
     */
    private static final int MSG_UI_GET_FAILED = 1;
    private static final int MSG_UI_GET_SUCCESS = MSG_UI_GET_FAILED + 1;
    private static final int MSG_UI_REFRESH_SUCCESS = MSG_UI_GET_FAILED + 2;
    private static final int MSG_UI_LOADMORE_SUCCESS = MSG_UI_GET_FAILED + 3;
    private static final int MSG_UI_LOADMORE_ONE = MSG_UI_GET_FAILED + 4;

    private PullToRefreshListView rlv_common_pull_listview;
    private ListView mListView;
    private LoadingDialog mLoadingDialog;
    private StudyPracticeCollectAdapter mAdapter;
    private LoadMoreFtView mFootview;

    /**
     * Page last requested, counted from 1; handleUiMessage moves it for refresh, load-more and
     * failure.
     */
    private int page = 1;
    private int pageSize = 10;

    private Context context;
    private TextView back, title;
    MyCollectionEntity myCollectionEntity;
    /**
     * Items shown by the adapter. A full load replaces this with the server's list object, and a
     * load-more appends to it.
     */
    List<MyFavorites> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_study_listview);
        StringUtil.applyKitKatTranslucency(this);
        context = StudyPracticeMyCollectActivity.this;
        init();
        initData();
        // onResume also runs after onCreate, so a first launch sends this request and a second one
        // from onResume.
        getDateList(MSG_UI_GET_SUCCESS);
    }

    private void init() {
        back = (TextView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);

        rlv_common_pull_listview = (PullToRefreshListView) findViewById(R.id.rlv_common_pull_listview);
        // Both directions are enabled: pulling down reloads page 1 and pulling up loads the next
        // page.
        rlv_common_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = rlv_common_pull_listview.getRefreshableView();
        mListView.setDivider(context.getResources().getDrawable(R.color.study_blue));
        mListView.setDividerHeight(10);
        mListView.setOnItemClickListener(this);
        mFootview = new LoadMoreFtView(StudyPracticeMyCollectActivity.this);
        mFootview.setText("");
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);

        back.setOnClickListener(this);
        title.setText("我的收藏");
    }

    private void initData() {
        rlv_common_pull_listview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The listener only posts a message; the page reset and the request happen
                        // in handleUiMessage.
                        Message msg = new Message();
                        msg.what = MSG_UI_REFRESH_SUCCESS;
                        sendUiMessage(msg);
                        // Sets the current date and time as the last-updated label.
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The footer shows status 1 while the next page loads, and handleUiMessage
                        // hides it again.
                        mFootview.setVisibility(View.VISIBLE);
                        mFootview.setStatus(1);
                        Message msg = new Message();
                        msg.what = MSG_UI_LOADMORE_SUCCESS;
                        sendUiMessage(msg);
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                    }

                });
    }

    private void getDateList(final int type) {
        // The dialog is created and shown only on the first call. Later calls find it non-null and
        // send the request without showing it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
        }
        String userCode = DefaultShared.getStringValue(context, "UserCode", "");
        AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.MYFAVORITES,
                        NetAccessor.myCollect(userCode, page, pageSize),
                        new HttpHandler<String>("", String.class) {

                            @Override
                            public void onFinish(String data, HttpError error) {
                                LogUtilSDcard.e("data", "Config.MYFAVORITES+:data="
                                        + data);
                                // A null or empty body is a failure. Any other reply is
                                // passed on for parsing.
                                if (data == null || data.trim().length() == 0) {
                                    Message msg = new Message();
                                    msg.what = MSG_UI_GET_FAILED;
                                    msg.obj = "加载错误";
                                    sendUiMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    // GET_SUCCESS asks for a replacing load. Any other type, which
                                    // here is LOADMORE_SUCCESS, turns the reply into an appending
                                    // LOADMORE_ONE.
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
        // Runs for every code, including the trigger codes that start a new request.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case MSG_UI_GET_FAILED:
                showToast(msg.obj.toString());
                // Undoes the increment made for a load-more. Example: a pull-up moves page from 1
                // to 2 and the request fails, so page returns to 1 and the next pull asks for page
                // 2 again. A failed load of page 1 leaves page at 1.
                if (page > 1) page--;
                rlv_common_pull_listview.onRefreshComplete();
                mFootview.setVisibility(View.GONE);
                break;
            case MSG_UI_GET_SUCCESS:
                Gson gson = new Gson();
                myCollectionEntity = gson.fromJson(msg.obj.toString(),
                        MyCollectionEntity.class);
                // list is replaced by the server's list, and so is the adapter that shows it. A null
                // list shows the empty hint instead.
                list = myCollectionEntity.getMyFavorites();
                mAdapter = null;
                if (list == null) {
                    ToastBlack.showText(context, "什么都还没有哦~", false);
                } else {
                    setAdapter();
                }
                rlv_common_pull_listview.onRefreshComplete();
                break;
            case MSG_UI_LOADMORE_SUCCESS:
                // Raised before the request so that getDateList sends the next page number.
                page++;
                getDateList(MSG_UI_LOADMORE_SUCCESS);
                break;
            case MSG_UI_REFRESH_SUCCESS:
                // A pull-down always restarts from page 1 and replaces the list.
                page = 1;
                getDateList(MSG_UI_GET_SUCCESS);
                break;
            case MSG_UI_LOADMORE_ONE:
                Gson gs = new Gson();
                myCollectionEntity = gs.fromJson(msg.obj.toString(),
                        MyCollectionEntity.class);
                // Covers a load-more that arrives before any full load has filled list.
                if (list == null) list = new ArrayList<MyFavorites>();
                if (myCollectionEntity.getMyFavorites() != null
                        && myCollectionEntity.getMyFavorites().size() > 0) {
                    list.addAll(myCollectionEntity.getMyFavorites());
                } else {
                    // An empty page moves page back so the next pull-up asks for the same page
                    // again. Example: page 3 comes back empty, page drops to 2, and the next pull
                    // raises it to 3 again.
                    page--;
                }
                // Notifies the existing adapter, or builds one over list if none exists yet.
                setAdapter();
                rlv_common_pull_listview.onRefreshComplete();
                mFootview.setStatus(3);
                mFootview.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the adapter over list when mAdapter is null and otherwise only notifies it. A full
     * load nulls mAdapter first, so a new adapter is built for the new list object.
     */
    public void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new StudyPracticeCollectAdapter(this, list);
            rlv_common_pull_listview.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Each return to this screen reloads from page 1 and replaces anything added by load-more.
        page = 1;
        getDateList(MSG_UI_GET_SUCCESS);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions are one ahead of list indexes, so position - 1 is used. An index at or past
        // the list size, such as a footer tap, opens nothing.
        if (position - 1 >= list.size()) {
            return;
        }
        // Counts are read under the item ID followed by "mineGOODNUM" or "mineCOLLECTNUM", and are
        // 404 when nothing is stored.
        int GOODNUM = DefaultShared.getIntValue(context, list.get(position - 1).getID()
                + "mineGOODNUM", 404);
        int COLLECTNUM = DefaultShared.getIntValue(context, list
                .get(position - 1).getID()
                + "mineCOLLECTNUM", 404);
        Intent intent = new Intent();
        intent.putExtra("contents", list.get(position - 1).getContents());
        intent.putExtra("title", list.get(position - 1).getTitle() + "");
        intent.putExtra("subTitle", list.get(position - 1).getSubTitle() + "");
        intent.putExtra("collectNum", COLLECTNUM);
        intent.putExtra("goodNum", GOODNUM);
        // The index goes under "mineposition", whereas the search screen uses "position".
        intent.putExtra("mineposition", position - 1);
        intent.putExtra("ID", list.get(position - 1).getID());
        intent.putExtra("isCollect", list.get(position - 1).getIsFavorites());
        intent.putExtra("isGood", list.get(position - 1).getIsLike());
        intent.setClass(this, StudyPractcieCollectWebViewActivity.class);
        startActivity(intent);

    }

}
