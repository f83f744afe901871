/*
 * Lists the user's redeemed items by fetching their orders and flattening each order's detail
 * lines into one list. onCreate binds the views and starts the request at once. The callback hands
 * a Message to handleUiMessage, which closes the loading dialog, parses the reply and attaches the
 * adapter. The order list is requested from the saved "WebAPIURL" plus the order-list path, with
 * the saved "UserCode" as the query.
 */
package com.teldatia.android.ui.settings;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.ExchangeDetailAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Data;
import com.teldatia.android.entity.ExchangeDetailEntity;
import com.teldatia.android.entity.OrderDetail;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:  兑换详情
 * 
 * @ClassName: ExchangeDetailActivity 
 */
public class ExchangeDetailActivity extends BaseFragmentActivity {

    private TextView iv_back;

    private TextView tv_title;

    private static final int MSG_UI_GET_FAILED = 1;
    private static final int MSG_UI_GET_SUCCESS = 2;

    private ListView mine_lv_exchange_list;
    private ExchangeDetailAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private List<Data> list;
    private ExchangeDetailEntity exchangeEntity;
    /**
     * Flattened detail rows shown by the list; filled in handleUiMessage and handed to the
     * adapter.
     */
    private ArrayList<OrderDetail> arrayList = new ArrayList<OrderDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_jifenshop_exchange);
        StringUtil.applyKitKatTranslucency(this);
        init();
        getDateList();
    }

    private void init() {
        iv_back = (TextView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mine_lv_exchange_list = (ListView) findViewById(R.id.mine_lv_exchange_list);

        tv_title.setText("已兑换");

        iv_back.setOnClickListener(this);
    }

    private void getDateList() {
        // The dialog is created and shown only when it does not exist yet; this screen makes its
        // request once, from onCreate.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(ExchangeDetailActivity.this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

        }
        // Both values come from preferences with empty defaults, so they must have been saved
        // before this screen opens.
        String userCode = DefaultShared.getStringValue(this, "UserCode", "");
        String WEBAPIURL = DefaultShared.getStringValue(this, "WebAPIURL", "");
        AsyncHttpTask
                .get(WEBAPIURL + Config.GETORDERLISTOFUSER, NetAccessor.getExchangeDetail(userCode),
                        new HttpHandler<String>("", String.class) {
                            @Override
                            public void onFinish(String data, HttpError error) {
                                if (data == null) {
                                    Message msg = new Message();
                                    msg.what = MSG_UI_GET_FAILED;
                                    msg.obj = "加载错误";
                                    ExchangeDetailActivity.this.handleUiMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = MSG_UI_GET_SUCCESS;
                                    msg.obj = data;
                                    ExchangeDetailActivity.this.handleUiMessage(msg);
                                }
                            }
                        }, false, false, true);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case MSG_UI_GET_FAILED:
                // The text shown here is the loading-error string that the callback put in
                // msg.obj.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_GET_SUCCESS:
                try {
                    // Each element of the reply's "Data" array is one order, and its OrderDetail
                    // lines are copied into arrayList, each stamped with its order's time.
                    // Example: two orders with three lines and one line give four rows, and the
                    // first three carry the first order's time.
                    String reply = msg.obj.toString();
                    JSONObject object = new JSONObject(reply);
                    JSONArray goods = object.getJSONArray("Data");
                    Gson gson = new Gson();
                    for (int i = 0; i < goods.length(); i++) {
                        Data entitys = gson.fromJson(goods.getString(i), Data.class);
                        List<OrderDetail> jifenList = entitys.getOrderDetail();
                        for (int j = 0; j < jifenList.size(); j++) {
                            OrderDetail jifen = jifenList.get(j);
                            jifen.setOrderTime(entitys.getOrderTime());
                            arrayList.add(jifen);
                        }
                    }
                } catch (Exception e) {
                    // A failure partway keeps the rows added before it; setAdapter still runs
                    // below, so those rows are shown after the error toast.
                    e.printStackTrace();
                    showToast("加载错误");
                }
                setAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter over arrayList on every call and replaces any earlier one on the list.
     */
    public void setAdapter() {
        mAdapter = new ExchangeDetailAdapter(this, arrayList);
        mine_lv_exchange_list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
