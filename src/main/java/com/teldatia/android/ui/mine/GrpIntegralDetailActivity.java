/*
 * Lists the user's points broken down by category, with a total row above the list. onCreate sets
 * up the views, then getIntegralSort fetches the breakdown. The callback sends either a failure
 * code or the raw body to handleUiMessage, which parses it, fills sortList and the total, and
 * refreshes the list through getAdapter. Tapping a row opens RankChangeActivity for that row's
 * points category.
 */
package com.teldatia.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.SortListAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.JifenSortEntity;
import com.teldatia.android.entity.JifenSortItemEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.MyListView;

import java.util.List;

import org.json.JSONObject;

public class GrpIntegralDetailActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private TextView back;
    private TextView title;
    Context context;
    private MyListView sort_list;
    private SortListAdapter sortAdapter;
    /**
     * Rows from the last parsed response. handleUiMessage fills this list, and the adapter and
     * onItemClick read it.
     */
    private List<JifenSortEntity> sortList;
    /**
     * 获取失败消息码
     */
    private static final int MSG_UI_REQUEST_FAILED = 1;
    /**
     * 积分分类明细
     */
    private static final int MSG_UI_JIFEN_SORT = 2;
    /**
     * Views of the header row that holds the total line.
     */
    private TextView item_tv_name;
    private TextView item_tv_jifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_sort_detail);
        StringUtil.applyKitKatTranslucency(this);
        context = this;
        initUI();
        initDate();
        getIntegralSort();
    }

    private void initUI() {
        item_tv_name = (TextView) findViewById(R.id.item_tv_name);
        item_tv_jifen = (TextView) findViewById(R.id.item_tv_jifen);
        back = (TextView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        sort_list = (MyListView) findViewById(R.id.mine_lv_sort_list);
        sort_list.setOnItemClickListener(this);
        back.setOnClickListener(this);
    }

    private void initDate() {
        title.setText("积分分类明细");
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

    public void getAdapter() {
        // The first call builds the adapter around the current sortList. Later calls only tell the
        // adapter that its data changed.
        if (sortAdapter == null) {
            sortAdapter = new SortListAdapter(this, sortList);
            sort_list.setAdapter(sortAdapter);
        } else {
            sortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取积分分类明细
     */
    private void getIntegralSort() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
        }
        // The user code saved under UserCode is passed as the request parameters. It is empty if
        // never saved.
        String userCode = DefaultShared.getStringValue(getApplication(), "UserCode", "");
        AsyncHttpTask.get(
                DefaultShared.getStringValue(context, "WebAPIURL", "")
                        + Config.GRPINTEGRALDETAIL,
                NetAccessor.getSigninList(userCode),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // Only a null body counts as failure here. An empty or malformed body goes
                        // to the parse branch and fails there.
                        if (data == null) {
                            Message msg = new Message();
                            msg.what = MSG_UI_REQUEST_FAILED;
                            msg.obj = "获取失败！";
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_JIFEN_SORT;
                            msg.obj = data;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_REQUEST_FAILED:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_JIFEN_SORT:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // The body is an object whose Result value, read as text, is parsed again by Gson.
                // Any exception, including a missing Result, is only printed. The list and total
                // then stay as they were, and the dialog is already gone.
                try {
                    String result = msg.obj.toString();
                    JSONObject json = new JSONObject(result);
                    String resultJson = json.getString("Result");
                    Gson gson = new Gson();
                    JifenSortItemEntity entity = gson.fromJson(resultJson, JifenSortItemEntity.class);
                    sortList = entity.getGrpDetails();
                    item_tv_name.setText("合计");
                    // Appending "" turns the total into text. Example: a total of 120 shows 合计 120
                    // in the header row.
                    item_tv_jifen.setText(entity.getTotal() + "");
                    getAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes sortList directly, so the adapter's rows must stay in the same
        // order as that list. The clicked row's IntegralType is passed to RankChangeActivity under
        // the key IntegralType.
        String integralType = sortList.get(position).getIntegralType();
        Intent intent = new Intent();
        intent.putExtra("IntegralType", integralType);
        intent.setClass(this, RankChangeActivity.class);
        startActivity(intent);
    }
}
