/*
 * Lets the user pick or type the interface address used to fetch the app's server settings, and
 * saves what the server returns. onCreate loads the last saved address, with the online constant
 * as default, and init selects the matching radio button and fills the edit box; after that the
 * radio buttons overwrite both the field and the box. Submit sends a GET to the typed address. The
 * callback wraps the result in a Message and passes it to handleUiMessage, which closes the
 * loading dialog and, on success, parses the JSON reply and stores its four addresses together
 * with the submitted address.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.GetUrlEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastBlack;

/**
 * Description: 切换接口主机
 * 
 * @ClassName: ChangeJieKouActivity 
 */
public class ChangeJieKouActivity extends BaseFragmentActivity {
    /**
     * Message codes passed from the request callback to handleUiMessage.
     */
    private static final int MSG_UI_WEB_FAILED = 3;
    private static final int MSG_UI_WEB_SUCCESS = 4;
    private TextView iv_back;
    private TextView tv_title;
    private TextView btn_send;
    private EditText jiekou_content;
    private RadioGroup rg_url;
    /**
     * Address currently selected; it starts as the saved "GETURL" value and follows the radio
     * selections.
     */
    private String getURL;
    /**
     * Address captured at submit time, so the value saved after a successful reply is the one that
     * was requested even if the box is edited in the meantime.
     */
    private String mSubmittedUrl;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_jiekou);
        StringUtil.applyKitKatTranslucency(this);
        this.context = this;
        getURL = DefaultShared.getStringValue(context,"GETURL", Config.ELNGET_ONLINE);
        init();
    }

    private void init() {
        jiekou_content = (EditText) findViewById(R.id.jiekou_et_content);
        iv_back = (TextView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改接口地址");
        btn_send = (TextView) findViewById(R.id.tv_qiandao);
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setText("提交");
        iv_back.setText("设置");
        iv_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        rg_url = (RadioGroup) findViewById(R.id.rg_url);
        // The listener is registered before the check() calls below, so the initial selection also
        // runs it and writes the matching constant into the box.
        rg_url.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rb, int id) {
                switch (id) {
                case R.id.rb_online:
                    getURL = Config.ELNGET_ONLINE;
                    jiekou_content.setText(getURL);
                    break;
                case R.id.rb_offline:
                    getURL = Config.ELNGET_OFFLINE;
                    jiekou_content.setText(getURL);
                    break;
                }
            }
        });
        // A saved address that equals neither constant leaves both buttons unchecked; the setText
        // below still shows it in the box.
        if (getURL.equals(Config.ELNGET_ONLINE)) {
            rg_url.check(R.id.rb_online);
        } else if(getURL.equals(Config.ELNGET_OFFLINE)) {
            rg_url.check(R.id.rb_offline);
        }
        jiekou_content.setText(getURL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_qiandao:
            getWebUrl(jiekou_content.getText().toString());
            break;
        default:
            break;
        }
    }
    private void getWebUrl(String url) {
        mSubmittedUrl = url;
        // The loading dialog is created on the first submit and reused for later ones.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(ChangeJieKouActivity.this);
            mLoadingDialog.setMessage("切换中...");
        }
        mLoadingDialog.show();
        // The request goes to whatever the user typed, with query data from NetAccessor.getUrl();
        // a null data value counts as failure whatever the error holds.
        AsyncHttpTask.get(url, NetAccessor.getUrl(), new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (data == null) {
                            Message msg = new Message();
                            msg.what = MSG_UI_WEB_FAILED;
                            msg.obj = "请求接口失败！";
                            ChangeJieKouActivity.this.handleUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_WEB_SUCCESS;
                            msg.obj = data;
                            ChangeJieKouActivity.this.handleUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
    
    @Override
    protected void handleUiMessage(Message msg) {
        // Dismissed first so that both outcomes close the loading dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
        // The failure text carried in msg.obj is not shown; a fixed failure toast is used instead.
        case MSG_UI_WEB_FAILED:
            ToastBlack.showText(context ,"切换失败",false);
            break;
            case MSG_UI_WEB_SUCCESS:
                // Any exception while parsing or storing, such as a malformed reply, ends in the
                // failure toast; keys written before the exception stay saved.
                try {
                    if (msg.obj != null) {
                        Gson gson = new Gson();
                        GetUrlEntity getUrl = gson.fromJson(msg.obj.toString(), GetUrlEntity.class);
                        DefaultShared.putStringValue(context, "AndroidDownLoadURL", getUrl.getAndroidDownLoadURL());
                        DefaultShared.putStringValue(context, "AndroidDownLoadXMLURL", getUrl.getAndroidDownLoadXMLURL());
                        DefaultShared.putStringValue(context, "PKServer", getUrl.getPKServer());
                        DefaultShared.putStringValue(context, "WebAPIURL", getUrl.getWebAPIURL());
                        // The saved address is the one that was requested.
                        DefaultShared.putStringValue(context, "GETURL", mSubmittedUrl);
                        ToastBlack.showText(context ,"切换成功",false);
                    }else{
                        ToastBlack.showText(context ,"切换失败",false);
                    }
                } catch (Exception e) {
                    ToastBlack.showText(context ,"切换失败",false);
                    e.printStackTrace();
                }
                break;
        default:
            break;
        }
    }
}
