/*
 * Loads the user's practice paper list and shows it in a ListView. onCreate calls getPersonalDate.
 * Its callback posts message 0 when no body arrives, and message 1 with the raw JSON otherwise.
 * handleUiMessage hides the loading dialog, parses the JSON into personalPacMulv and hands its
 * papers to getAdapter. Only the back control has a click handler here.
 */
package com.teldatia.android.ui.pk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teldatia.android.R;
import com.teldatia.android.adapter.personalMulvOfMyAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.Papers;
import com.teldatia.android.entity.personalPacMulv;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalPracMulvActivity extends BaseFragmentActivity {

    private TextView back;
    private TextView title;
    private Context context;
    private personalMulvOfMyAdapter adapter;

    private ListView personalMulv;

    public LoadingDialog progressDialog;
    private List<Papers> list = new ArrayList<Papers>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalpract_mulv_listview);
        context = this;
        StringUtil.applyKitKatTranslucency(this);
        personalMulv = (ListView) findViewById(R.id.personalPacMulv);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("个人练习");
        back = (TextView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        getPersonalDate();
    }

    /**
     * Builds a fresh adapter on every call and sets it on the ListView, so each successful load
     * replaces the previous adapter rather than updating it.
     */
    public void getAdapter() {
        adapter = new personalMulvOfMyAdapter(context, list);
        personalMulv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //网络数据
    public void getPersonalDate() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();

        AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETPRACTYPELIST, NetAccessor.mainJdImage(DefaultShared.getStringValue(context, "UserCode", "")), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // Only a null body counts as failure here. The HttpError argument is not
                // consulted, so any non-null body is treated as success and goes on to parsing.
                if (data == null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "加载失败";
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Dismissing first makes both outcomes hide the loading dialog.
        if (progressDialog != null) progressDialog.dismiss();
        switch (msg.what) {
            case 0:
                showToast("加载失败");
                break;
            case 1:
                if (msg.obj != null) {
                    String jsonString = msg.obj.toString();
                    Gson gson = new Gson();
                    personalPacMulv ppmv;
                    // Malformed JSON is caught and turned into null, so it gets the same failure
                    // toast as a missing response instead of throwing.
                    try {
                        ppmv = gson.fromJson(jsonString, personalPacMulv.class);
                    } catch (JsonParseException e) {
                        ppmv = null;
                    }
                    if (ppmv == null) {
                        showToast("加载失败");
                        // Breaking here skips getAdapter, so the previously bound list stays on
                        // screen.
                        break;
                    }
                    // The list field is replaced, not filled. That is why getAdapter builds a new
                    // adapter around the new list.
                    list = ppmv.getPapers();
                }
                getAdapter();
                break;
        }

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
