/*
 * Runs the sign-in screen. On create it reads the installed version and checks stored flags; from
 * these it either fetches the server address list, stays on the form, or jumps straight to
 * LaunchActivity. Password login (doLogin) and platform login (authListener, then
 * getThirdPartyLogin) both post their results through sendUiMessage. getWebUrl hands its result
 * directly to handleUiMessage. On success, handleUiMessage stores the profile in DefaultShared,
 * prepares the per-user course database, records the version, registers push alias and tags, then
 * opens LaunchActivity. Login requests read "WebAPIURL" when they are sent, so they use whatever
 * address the lookup or its fallback stored by then.
 */
package com.teldatia.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelrito.youtui_template.YtTemplate;
import cn.pelrito.ytcore.login.AuthListener;
import cn.pelrito.ytcore.login.AuthLogin;
import cn.pelrito.ytcore.login.AuthUserInfo;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.db.MessageDao;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.GetUrlEntity;
import com.teldatia.android.entity.Login;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.settings.forgotPasswordActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.NetUtils;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.TimeUtil;
import com.teldatia.android.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * 功能描述： 登录界面
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText loginName;

    private EditText loginPw, loginInvite;

    /**
     * Set to true once a platform returns an account id. handleUiMessage then reports a res of -1
     * as an unbound platform; this code never resets it.
     */
    private boolean isBind = false;

    /**
     * Gate for the password button. It is cleared when a login starts and restored on empty
     * fields, on no network, or when a login result arrives, so only one password request runs at
     * a time.
     */
    private boolean isChickLogin = true;

    private Button login;

    private Context context;

    private ImageButton qq, weixin, weibo;

    /**
     * Becomes "no" after a password login succeeds and "yes" after a platform login succeeds. It
     * decides whether credentials are saved and is passed to LaunchActivity; on the direct skip in
     * onCreate it is still empty.
     */
    private String otherLogin = "";

    // 记录当前版本号
    private int currentVersionCode = 0;

    /**
     * Read from package info in onCreate and persisted by SaveVerionInfor after an update is
     * detected.
     */
    private String versionName = "";

    private TextView forgotPw;

    // 当前版本号高于本地记录的版本号时为 true
    private boolean updateLogin = false;

    /**
     * Copied from the returned user info and forwarded as "ResetStudyLog"; it stays 0 when the
     * response has no user info.
     */
    private int resetStudyLog = 0;

    /**
     * Codes 1 and 2 come from the login requests via sendUiMessage; codes 3 and 4 come from
     * getWebUrl, which calls handleUiMessage directly.
     */
    private static final int MSG_UI_LOGIN_FAILED = 1;
    private static final int MSG_UI_LOGIN_SUCCESS = 2;
    private static final int MSG_UI_WEB_FAILED = 3;
    private static final int MSG_UI_WEB_SUCCESS = 4;
    /**
     * True when the screen was opened with a url extra or after a stored logout; a later
     * successful login then refreshes the cached message count.
     */
    private boolean logout2login = false;
    /**
     * Captured when the button is pressed so the success handler can store the name and password
     * after the asynchronous reply.
     */
    String userName, userPwd, userInvite;
    /**
     * Created on the first doLogin and reused; handleUiMessage dismisses it for every message,
     * including address lookups.
     */
    private LoadingDialog mLoadDialog;
    public LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        YtTemplate.init(this);
        StringUtil.applyKitKatTranslucency(this);
        context = this;
        loginName = (EditText) findViewById(R.id.loginName);
        loginPw = (EditText) findViewById(R.id.loginPwd);
        loginInvite = (EditText) findViewById(R.id.loginInvite);

        login = (Button) findViewById(R.id.btnLogin);
        forgotPw = (TextView) findViewById(R.id.forgetpw);

        qq = (ImageButton) findViewById(R.id.qq);
        weixin = (ImageButton) findViewById(R.id.weixin);
        weibo = (ImageButton) findViewById(R.id.long_weibo);

        loginName.setSelection(0);

        login.setOnClickListener(this);
        forgotPw.setOnClickListener(this);

        qq.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weibo.setOnClickListener(this);

        // If the package lookup throws, currentVersionCode stays 0, so CheckUpdate reports no
        // update unless the stored code is negative.
        try {
            // 获取软件版本号，
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 16384);

            versionName = pinfo.versionName;
            currentVersionCode = pinfo.versionCode;
            LogUtilSDcard.e("VersionCode", "currentVersionCode=" + currentVersionCode);
            LogUtilSDcard.e("VersionName", "versionName=" + versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // "isFirstLogin" defaults to true and is set false only after a login with res 1, so a
        // fresh install always fetches addresses from Config.ELNGET_ONLINE.
        boolean isFirstLogin = DefaultShared.getBooleanValue(context, "isFirstLogin", true);
        String baseUrl = getIntent().getStringExtra("url");
        if (baseUrl == null) {
            baseUrl = "";
        }
        if (isFirstLogin) {// 第一次登录
            // Called for its side effect of setting updateLogin; the first-launch branch fetches
            // addresses whether or not an update is seen.
            CheckUpdate();
            DefaultShared.putStringValue(context, "GETURL", Config.ELNGET_ONLINE);
            getWebUrl(Config.ELNGET_ONLINE);
        } else {
            // On an update launch none of the branches below run: no address fetch and no skip, so
            // the user must sign in again using the stored addresses.
            if (!CheckUpdate()) {// 非更新登录
                // A url passed by the caller takes precedence and replaces the stored "GETURL" for
                // later logouts.
                if (!TextUtils.isEmpty(baseUrl)) {
                    logout2login = true;
                    DefaultShared.putStringValue(context, "GETURL", baseUrl);
                    getWebUrl(baseUrl);
                } else {
                    // "isLogOut" defaults to true and is written false on each login success.
                    // After a logout the addresses are refetched from the stored GETURL, or from
                    // the default when none is stored.
                    if (DefaultShared.getBooleanValue(context, "isLogOut", true)) {// 注销登录
                        logout2login = true;
                        getWebUrl(DefaultShared.getStringValue(context, "GETURL", Config.ELNGET_ONLINE));
                    } else {
                        // A still-active session skips the form unless the caller passed a nonzero
                        // "LoginFalse" extra, in which case the form stays open.
                        if (getIntent().getIntExtra("LoginFalse", 0) == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("otherLogin", otherLogin);
                            intent.setClass(LoginActivity.this, LaunchActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the stored messages for the current "UserCode" and caches the total under
     * "MessageNumber"; used only after a login that followed a logout or a url hand-off.
     */
    private void getUserLocalMessage() {

        MessageDao messageDao = new MessageDao(context);
        String userCode = DefaultShared.getStringValue(context, "UserCode", "");
        long messageNumber = messageDao.queryMessageNumber(userCode);
        DefaultShared.putLongValue(context, "MessageNumber", messageNumber);

    }

    @Override
    public void onClick(View v) {
        // TimeUtil.isFastDoubleClick filters rapid repeat taps for every button here, not only the
        // login button.
        if (!TimeUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                // 登录
                case R.id.btnLogin:
                    // The flag is cleared before validation so a second tap is ignored while a
                    // request is pending; each early exit below must restore it or the button
                    // stays dead.
                    if (isChickLogin) {
                        isChickLogin = false;
                        // 用户名
                        userName = loginName.getText().toString().trim();
                        // 密码
                        userPwd = loginPw.getText().toString().trim();
                        // 邀请码
                        userInvite = loginInvite.getText().toString().trim();
                        // The name and password must be non-empty after trimming; the invite code
                        // may be empty and is sent as is.
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
                            if (!NetUtils.isNetworkConnected(context)) {
                                Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
                                isChickLogin = true;
                            } else {
                                doLogin(userName, userPwd, userInvite);
                            }

                        } else {
                            ToastUtil.showShortToast(this, "用户名和密码不能为空");
                            isChickLogin = true;
                        }

                    }
                    break;
                case R.id.forgetpw:// 忘记密码
                    IntentUtil.startActivity(this, forgotPasswordActivity.class);
                    break;

                // 微信
                case R.id.weixin:
                    // Each platform button starts the SDK's authorization; results arrive
                    // asynchronously in authListener, and isChickLogin is not involved.
                    new AuthLogin().wechatAuth(LoginActivity.this, authListener);
                    break;
                // QQ
                case R.id.qq:
                    new AuthLogin().qqAuth(LoginActivity.this, authListener);
                    break;
                // 新浪微博
                case R.id.long_weibo:
                    new AuthLogin().sinaAuth(LoginActivity.this, authListener);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 检查是否有版本更新
     */
    private boolean CheckUpdate() {
        // Compares the installed code with the stored "VersionCode", which defaults to 0. For
        // example, installed 37 against stored 36 returns true and sets updateLogin; 36 against 36
        // returns false. A missing stored value makes any positive code count as an update, and
        // updateLogin is never cleared once set.
        int oldVersionCode = DefaultShared.getIntValue(context, "VersionCode", 0);
        LogUtilSDcard.e("VersionCode", "oldVersionCode=" + oldVersionCode);
        if (currentVersionCode > oldVersionCode) {
            updateLogin = true;
            return true;
        }

        return false;

    }

    /**
     * 保存应用版本信息。
     */
    private void SaveVerionInfor() {
        // Acts only after an update was seen. It stores the current version so the next
        // CheckUpdate returns false, and resets the per-user course sync time key, built from
        // "UserCode" (or "Course" when unset) plus "SynCourseScheduleTime".
        if (updateLogin) {
            DefaultShared.putIntValue(context, "VersionCode", currentVersionCode);
            DefaultShared.putStringValue(context, "VersionName", versionName);
            String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
            DefaultShared.putStringValue(context, userCode + "SynCourseScheduleTime", "2016-11-07 00:00:00");
        }
    }

    /**
     * 替换或创建新的数据库
     */
    private void copyCourseDb(String userCode) {
        // Keeps one course database per user beside the default database location. For example,
        // user code "ab12" maps to AB12.db. A missing file is filled from the bundled Course.db
        // asset, and an existing one is replaced only when CheckUpdate reports a newer version.
        String DB_NAME = "Course.db";
        String DB_PATH = getDatabasePath(DB_NAME).getParent() + "/";
        String sToFile = DB_PATH + userCode.toUpperCase() + ".db";

        File toFile = new File(sToFile);
        // mkdir creates only the last directory level; if the parent is also missing, the copy
        // below fails and the exception is printed and swallowed.
        if (!toFile.exists()) {
            File f = new File(DB_PATH);
            if (!f.exists()) {
                f.mkdir();
            }
            try {
                InputStream is = this.getBaseContext().getAssets().open(DB_NAME);
                OutputStream os = new FileOutputStream(sToFile);
                try {
                // Copies in 1024-byte chunks until read returns 0 or -1; the finally block closes
                // both streams even when a write throws.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                } finally {
                os.close();
                is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            /**
             * 比较版本信息
             */
            if (CheckUpdate()) {
                // 有新版本 删除原有的课程数据库
                LogUtilSDcard.e("sqlaction", "升级删除数据库");
                // On an update the user's existing course database is deleted and rebuilt from the
                // asset, so data stored in it is discarded. This only triggers because
                // SaveVerionInfor has not yet stored the new version code.
                toFile.delete();
                LogUtilSDcard.e("sqlaction", "删除成功");

                try {
                    LogUtilSDcard.e("sqlaction", "拷贝新的数据库");

                    InputStream is = this.getBaseContext().getAssets().open(DB_NAME);
                    OutputStream os = new FileOutputStream(sToFile);
                    try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                    os.flush();
                    } finally {
                    os.close();
                    is.close();
                    }
                    LogUtilSDcard.e("sqlaction", "拷贝新的数据库成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取服务器的最新域名
     */
    private void getWebUrl(String url) {
        // The reply goes straight to handleUiMessage: null data becomes MSG_UI_WEB_FAILED, which
        // falls back to fixed addresses, and anything else is parsed as GetUrlEntity.
        AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (data == null) {
                    Message msg = new Message();
                    msg.what = MSG_UI_WEB_FAILED;
                    msg.obj = "请求接口失败！";
                    handleUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_WEB_SUCCESS;
                    msg.obj = data;
                    handleUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * 访问登录接口
     */
    private void doLogin(String userName, String userPwd, String userInvite) {
        // 显示加载图标
        if (mLoadDialog == null) {
            // The dialog is built once and shown again on each attempt; any message reaching
            // handleUiMessage hides it.
            mLoadDialog = new LoadingDialog(this);
            mLoadDialog.setMessage("加载中...");

        }
        mLoadDialog.show();
        // The endpoint is the stored "WebAPIURL" plus Config.LOGIN. The device name is "Android",
        // and the version is the stored "VersionName", falling back to "3.6" before any version
        // has been saved.
        AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.LOGIN, NetAccessor.login(userName, userPwd, userInvite, "Android", DefaultShared.getStringValue(context, "VersionName",
                "3.6")), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // otherLogin is set to "no" before the message is posted, so the success handler
                // knows credentials came from the form.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_LOGIN_FAILED;
                    msg.obj = "登录失败！";
                    sendUiMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_LOGIN_SUCCESS;
                    msg.obj = data;
                    otherLogin = "no";
                    sendUiMessage(msg);
                }
            }

        }, false, false, true);

    }

    /**
     * 各种平台登录的访问接口
     */
    private void getThirdPartyLogin(String type, String username) {
        // Sends the platform name ("QQ", "WeiBo" or "WeiXin") with the platform's account id as
        // the username, plus device and stored version, to Config.AGENTLOGIN on the stored API
        // address.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        params.put("type", type);
        params.put("username", username);
        params.put("device", "android");
        params.put("version", DefaultShared.getStringValue(context, "VersionName", "3.6"));

        AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.AGENTLOGIN, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_LOGIN_FAILED;
                    msg.obj = "登录失败！";
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_LOGIN_SUCCESS;
                    msg.obj = data;
                    // Marks a platform login, which later keeps the form's name and password from
                    // being stored.
                    otherLogin = "yes";

                    sendUiMessage(msg);
                }

            }

        }, false, false, true);

    }

    /**
     * Central result handler for address lookups and both login paths; it only changes stored
     * state and navigation, never the form fields.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        // 隐藏加载图标
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }

        switch (msg.what) {

            // Re-enables the login button; the message text was set by whichever request failed.
            case MSG_UI_LOGIN_FAILED:
                isChickLogin = true;
                showToast(msg.obj.toString());
                break;
            // The address request returned nothing, so the fixed addresses are stored instead.
            case MSG_UI_WEB_FAILED:

                setMoAddressUrl();
                break;
            case MSG_UI_WEB_SUCCESS:// 获取服务器域名后存储域名
                try {
                    // Null data or a Gson parse exception both fall back to setMoAddressUrl, so
                    // the four address keys are written on every path through this case.
                    if (msg.obj != null) {
                        Gson gson = new Gson();
                        GetUrlEntity getUrl = gson.fromJson(msg.obj.toString(), GetUrlEntity.class);
                        getUrl.getAndroidDownLoadURL();
                        getUrl.getPKServer();
                        getUrl.getWebAPIURL();
                        DefaultShared.putStringValue(context, "AndroidDownLoadURL", getUrl.getAndroidDownLoadURL());
                        DefaultShared.putStringValue(context, "AndroidDownLoadXMLURL", getUrl.getAndroidDownLoadXMLURL());
                        DefaultShared.putStringValue(context, "PKServer", getUrl.getPKServer());
                        DefaultShared.putStringValue(context, "WebAPIURL", getUrl.getWebAPIURL());
                    } else {
                        setMoAddressUrl();
                    }

                } catch (Exception e) {
                    setMoAddressUrl();
                    e.printStackTrace();
                }

                break;
            case MSG_UI_LOGIN_SUCCESS:

                // The button is re-enabled and "isLogOut" cleared as soon as any reply parses,
                // before the result code is checked.
                isChickLogin = true;
                DefaultShared.putBooleanValue(context, "isLogOut", false);
                // 解析登录接口返回的json对象
                Gson gson = new Gson();
                Login entity = gson.fromJson(msg.obj.toString(), Login.class);
                // isBind with res -1 takes priority. Otherwise inviSucc 1 reports points awarded,
                // -1 a wrong invite code, 0 nothing, and any other value an existing invite
                // record. Only res 1 goes on to store the session and leave this screen.
                int inviSucc = entity.getInviSucc();
                if (isBind && entity.getRes() == -1) {
                    showToast("未绑定平台，登录失败");
                } else if (inviSucc == 1) {
                    showToast("已为推荐者加分");
                } else if (inviSucc == -1) {
                    showToast("邀请码错误");
                } else if (inviSucc != 0) {
                    showToast("已有被邀请记录");
                }
                // 登录成功
                if (entity.getRes() == 1) {

                    // 第一次登录标示
                    DefaultShared.putBooleanValue(context, "isFirstLogin", false);
                    // 联盟PK
                    DefaultShared.putIntValue(context, "CanPK", entity.getCanPK());
                    DefaultShared.putStringValue(context, "CanNotPKMessage", entity.getCanNotPKMessage());
                    // 主管锦囊权限
                    DefaultShared.putBooleanValue(context, "IsManger", entity.isIsManger());

                    // Profile keys are written only when user info is present; without it, push
                    // registration and navigation below reuse previously stored values.
                    if (entity.getUserInfo() != null) {
                        DefaultShared.putStringValue(context, "MottoImg", entity.getMottoImg());// 座右铭底图
                        DefaultShared.putIntValue(context, "UserId", entity.getUserInfo().getUserId());
                        DefaultShared.putStringValue(context, "UserName", entity.getUserInfo().getNikeName());
                        DefaultShared.putStringValue(context, "RealName", entity.getUserInfo().getUserName());
                        DefaultShared.putStringValue(context, "UserCode", entity.getUserInfo().getUserCode());
                        DefaultShared.putStringValue(context, "StoreCode", entity.getUserInfo().getStoreCode());
                        DefaultShared.putStringValue(context, "Area", entity.getUserInfo().getArea());
                        DefaultShared.putStringValue(context, "FirstloginImage", entity.getUserInfo().getHeadImage());
                        // Stores the whole raw login reply text, not a date.
                        DefaultShared.putStringValue(context, "loginDate", msg.obj.toString());

                        DefaultShared.putStringValue(context, "JiFen", entity.getIngRule());
                        DefaultShared.putStringValue(context, "YongYouId", entity.getUserInfo().getYongYouUserId());

                        DefaultShared.putStringValue(context, "PostName", entity.getUserInfo().getPostName());

                        resetStudyLog = entity.getUserInfo().getResetStudyLog();

                        // Credentials are saved only for password logins; a platform login leaves
                        // earlier saved credentials untouched.
                        if (!otherLogin.equals("yes")) {
                            DefaultShared.putStringValue(context, "loginUserName", userName);
                            DefaultShared.putStringValue(context, "loginUserPwd", userPwd);

                        }
                        // 替换或创建课程数据库
                        copyCourseDb(entity.getUserInfo().getUserCode());

                        // 保存应用版本信息。
                        SaveVerionInfor();
                        // copyCourseDb ran before SaveVerionInfor: swapping them would store the
                        // new version first, and the database refresh would then be skipped.
                        if (logout2login) {
                            getUserLocalMessage();
                        }
                    }

                    // Alias and tags are read back from DefaultShared, so they reflect this
                    // login's values when user info was present.
                    JPushInterface.setAlias(context.getApplicationContext(), DefaultShared.getStringValue(context, "UserCode", ""), null);
                    // 创建标签
                    Set<String> tags = new HashSet<String>();
                    // The HashSet collapses equal values, so the same store code and area produce
                    // a single tag.
                    if (DefaultShared.getStringValue(context, "StoreCode", "") != null) {
                        tags.add(DefaultShared.getStringValue(context, "StoreCode", ""));
                    }
                    if (DefaultShared.getStringValue(context, "Area", "") != null) {
                        tags.add(DefaultShared.getStringValue(context, "Area", ""));
                    }
                    JPushInterface.setTags(context.getApplicationContext(), tags, null);

                    // 进入主界面
                    Intent intent = new Intent();
                    // otherLogin tells LaunchActivity which login path succeeded; finish removes
                    // this screen from the back stack.
                    LogUtilSDcard.e("otherLogin", "otherLogin0=" + otherLogin);
                    intent.putExtra("otherLogin", otherLogin);
                    intent.putExtra("ResetStudyLog", resetStudyLog);
                    intent.setClass(LoginActivity.this, LaunchActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                }

                break;
        }

    }

    AuthListener authListener = new AuthListener() {
        // 回调成功后返回一个用户信息的实例
        @Override
        public void onAuthSucess(AuthUserInfo userInfo) {
            // Each platform branch logs the returned profile. Only a non-null account id marks the
            // session as bound and starts the server login; a null id does nothing further.
            if (userInfo.isQqPlatform()) {
                // 这个isQqPlatform方法判断是否为QQ的登录成功回调
                LogUtilSDcard.e("QQ", userInfo.getQqUserInfoResponse());
                LogUtilSDcard.e("QQ", userInfo.getQqOpenid());
                LogUtilSDcard.e("QQ", userInfo.getQqGender());
                LogUtilSDcard.e("QQ", userInfo.getQqImageUrl());
                LogUtilSDcard.e("QQ", userInfo.getQqNickName());
                if (userInfo.getQqOpenid() != null) {
                    isBind = true;
                    getThirdPartyLogin("QQ", userInfo.getQqOpenid());
                }

            } else if (userInfo.isSinaPlatform()) {

                LogUtilSDcard.e("Sina", userInfo.getSinaUserInfoResponse());
                LogUtilSDcard.e("Sina", userInfo.getSinaUid());
                LogUtilSDcard.e("Sina", userInfo.getSinaGender());
                LogUtilSDcard.e("Sina", userInfo.getSinaName());
                LogUtilSDcard.e("Sina", userInfo.getSinaProfileImageUrl());
                LogUtilSDcard.e("Sina", userInfo.getSinaScreenname());
                if (userInfo.getSinaUid() != null) {
                    isBind = true;
                    getThirdPartyLogin("WeiBo", userInfo.getSinaUid());
                }

            } else if (userInfo.isWechatPlatform()) {

                LogUtilSDcard.e("Wechat", userInfo.getWeChatUserInfoResponse());
                LogUtilSDcard.e("Wechat", userInfo.getWechatOpenId());
                LogUtilSDcard.e("Wechat", userInfo.getWechatCountry());
                LogUtilSDcard.e("Wechat", userInfo.getWechatImageUrl());
                LogUtilSDcard.e("Wechat", userInfo.getWechatLanguage());
                LogUtilSDcard.e("Wechat", userInfo.getWechatNickName());
                LogUtilSDcard.e("Wechat", userInfo.getWechatProvince());
                LogUtilSDcard.e("Wechat", userInfo.getWechatSex());

                if (userInfo.getWechatOpenId() != null) {
                    isBind = true;
                    getThirdPartyLogin("WeiXin", userInfo.getWechatOpenId());
                }
            }
        }

        // Shows a failure toast; the login button flag is not involved.
        @Override
        public void onAuthFail() {
            showToast("登录失败！");
        }

        // Cancelling authorization is ignored and leaves the screen unchanged.
        @Override
        public void onAuthCancel() {

        }

    };

    /**
     * Writes the fixed Config addresses under the same four keys as a successful lookup, so later
     * login requests still find "WebAPIURL" set.
     */
    public void setMoAddressUrl() {// 获取不到服务器的最新域名时使用固定域名

        DefaultShared.putStringValue(context, "AndroidDownLoadURL", Config.AndroidDownLoadURL);
        DefaultShared.putStringValue(context, "AndroidDownLoadXMLURL", Config.AndroidDownLoadXMLURL);
        DefaultShared.putStringValue(context, "PKServer", Config.PKServer);
        DefaultShared.putStringValue(context, "WebAPIURL", Config.WebAPIURL);

    }

}
