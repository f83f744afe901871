/*
 * Fetches one notice by the integer id from the launching intent and shows its title and HTML body
 * in a web view. onCreate binds the views, reads the id and starts the request. The request
 * callback hands a success or failure message straight to handleUiMessage. handleUiMessage closes
 * the loading dialog, then either shows a toast or parses the JSON and loads the cleaned HTML.
 */
package com.teldatia.android.ui.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.JPushNoticeEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

/**
 * 公告详细
 */
public class JPushDetailNoticeActivity extends Activity implements View.OnClickListener {
    Context context;
    private WebView webView;
    private TextView back;
    private TextView detailTitle;
    public LoadingDialog progressDialog;
    /**
     * When the intent has no "id" extra this falls back to 404, and the request is still made with
     * that value.
     */
    private int id = 404;//编号

    private LoadingDialog mLoadingDialog;

    private static final int MSG_UI_REQUEST_FAILED = 1;
    private static final int MSG_UI_REQUEST_SUCCESS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailnews);
        ActivityCollector.addActivity(JPushDetailNoticeActivity.this);
        context = this;

        StringUtil.applyKitKatTranslucency(this);
        webView = (WebView) findViewById(R.id.webView);
        back = (TextView) findViewById(R.id.iv_back);
        detailTitle = (TextView) findViewById(R.id.tv_title);
        id = getIntent().getIntExtra("id", 404);
        back.setOnClickListener(this);
        getDate();
    }

    public void getDate() {
        // The dialog is created on first use and reused after that; both result codes dismiss it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }

        // The URL is the base URL from stored preferences plus the NOTICE path, and the query is
        // built from the notice id.
        AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.NOTICE,
                NetAccessor.getJPushNotice(id), new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (data == null) {
                            Message msg = new Message();
                            msg.what = MSG_UI_REQUEST_FAILED;
                            msg.obj = "获取失败";
                            // handleUiMessage is called directly here rather than posted through a
                            // handler, so it runs in the same call as onFinish.
                            JPushDetailNoticeActivity.this.handleUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_REQUEST_SUCCESS;
                            msg.obj = data;
                            JPushDetailNoticeActivity.this.handleUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            // On failure the dialog is dismissed, and the "获取失败" text in msg.obj is shown as a
            // toast.
            case MSG_UI_REQUEST_FAILED:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case MSG_UI_REQUEST_SUCCESS:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                String jsonString = msg.obj.toString();
                // If the body cannot be parsed, or the entity or its content is null, the exception
                // is caught and printed, and the page keeps its empty title and blank web view.
                try {
                    Gson gson = new Gson();
                    JPushNoticeEntity entity = gson.fromJson(jsonString,
                            JPushNoticeEntity.class);//得到Json实体
                    detailTitle.setText(entity.getTitle());
                    String weburl = entity.getContent();
                    // The order of the two replaces matters. Removing alt="" first drops the whole
                    // empty attribute, so <img alt="" src="a"> becomes <img  src="a">. The second
                    // replace then strips any other pair of adjacent quotes, so title="" becomes
                    // title=. With the steps swapped, alt= would be left behind.
                    weburl=weburl.replace("alt=\"\"", "");
                    weburl=weburl.replace("\"\"", "");
                    WebSettings webSettings = webView.getSettings();
                    webSettings
                            .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webView.setInitialScale(5);
                    webSettings.setSupportZoom(true); // 支持缩放
                    webSettings.setBuiltInZoomControls(true); // 设置出现缩放工具

                    // The default font size of 40 applies only to text whose size the HTML does
                    // not set itself.
                    webSettings.setDefaultFontSize(40);

                    // Setting a plain WebViewClient makes tapped links load inside this web view
                    // instead of being passed to another app.
                    webView.setWebViewClient(new WebViewClient());
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    // The body is loaded from a string with the text/html type and UTF-8 encoding,
                    // not fetched from a URL.
                    webView.loadDataWithBaseURL("", weburl, "text/html", "UTF-8", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns to the news centre. The hardware back key is not overridden, so it
            // only finishes this activity.
            case R.id.iv_back:

                //点击后返回更多界面
                IntentUtil.startActivity(this, MainNewsFragment.class);
                finish();
                break;
        }
    }
}
