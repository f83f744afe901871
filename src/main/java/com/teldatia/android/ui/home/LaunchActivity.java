/*
 * Runs the launch screen: it shows the cached avatar, motto image and user name, then drives a
 * chain of network steps before opening the main screen. Unless the intent carries an "otherLogin"
 * extra it first logs in with stored credentials, and on success it saves the profile, sets JPush
 * alias and tags and checks the local course database version. A newer SQL script package is
 * downloaded, unzipped and applied; then the course schedule package is synced at most once a day
 * unless a reset is requested. HTTP callbacks and the DownLoadTask thread only post message codes,
 * and handleUiMessage picks the next step. The steps share the fields fileName, courseFilePath,
 * courseVersion, resetStudyLog and the reopened database helper.
 */
package com.teldatia.android.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.coursedb.CourseFileDao;
import com.teldatia.android.coursedb.FileDownLoadThread;
import com.teldatia.android.coursedb.Zip;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.CourseSchedule;
import com.teldatia.android.entity.CourseUpdateSqlRes;
import com.teldatia.android.entity.Login;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DateUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.ImageUtil;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Each async step reports back through sendUiMessage or sendEmptyUiMessage, so the message codes
 * below form the state machine of the launch sequence.
 */
public class LaunchActivity extends BaseFragmentActivity {

    private TextView main_username;

    private RoundImageView main_headpic;

    private ImageView main_maxim;

    private String headimage;
    private String mottoImg;
    private String userName;

    private RelativeLayout rl_total;

    /**
     * MSG_UI_GOTO_MAIN ends the sequence and is the fallback of most download and schedule
     * failures.
     */
    private static final int MSG_UI_GOTO_MAIN = 1;
    private static final int MSG_UI_LOGIN_FAILED = 2;
    private static final int MSG_UI_LOGIN_SUCCESS = 3;
    private static final int MSG_UI_GET_MAIN_SUCCESS = 4;
    private static final int MSG_UI_GET_MAIN_FAILED = 5;
    /**
     * A failed or unneeded SQL update check does not stop the sequence; it moves on to the
     * schedule sync.
     */
    private static final int MSG_GET_COURSE_UPDATE_SQL_FAILED = 6;
    private static final int MSG_DOWNLOAD_COURSE_UPDATE_SQL = 7;
    private static final int MSG_GET_COURSE_SCHEDULE = 8;
    private static final int MSG_DOWNLOAD_COURSE_SCHEDULE = 9;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private Context context;
    /**
     * Holds the "otherLogin" intent extra; it may become null from getStringExtra, which
     * TextUtils.isEmpty treats as empty.
     */
    private String otherLogin = "";
    /**
     * Last path segment of the most recent download URL, set by downLoadCourseSchedule or
     * downLoadSqlFiles and later read by DownLoadTask.run to derive the .sql script name.
     */
    private String fileName = "";// 文件名

    private SQLiteDatabase db = null;
    /**
     * 1 means the study log must be reset. It forces a schedule sync even within the same day and
     * triggers ResetStudyLogComplete after a successful schedule update.
     */
    private int resetStudyLog = 0;
    /**
     * Starts as the local database version read in checkCourseVersion, is replaced by the server
     * version in downLoadSqlFiles, and is sent as courseVersion by ResetStudyLogComplete.
     */
    private String courseVersion = "";

    /**
     * Full local path of the package being downloaded; DownLoadTask unzips this field rather than
     * its own filePath, and both hold the same value when a download starts.
     */
    private String courseFilePath; // 课程包下载到本地文件名

    /**
     * Opened per user code, so it is closed and recreated whenever the stored UserCode may have
     * changed.
     */
    private CourseDbHelper mDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity_launch);
        context = this;
        //数据库
        String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
        // Opens the database for the currently stored UserCode, or for "Course" when none is
        // stored yet; checkCourseVersion reopens it after login.
        mDbHelper = new CourseDbHelper(context, userCode);
        db = mDbHelper.getWritableDatabase();
        // initView must run before initDate, because initDate writes the cached images and name
        // into these views.
        initView();
        initDate();
        // The home data request and the login/version chain started by init run independently; the
        // home data result is only cached and does not gate navigation.
        GetMainData();
        init();
    }

    /**
     * 初始化界面数据
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initDate() {
        // 读取本地保存的头像、格言图片和用户名并显示
        headimage = DefaultShared.getStringValue(getApplicationContext(), "FirstloginImage", "");
        mottoImg = DefaultShared.getStringValue(getApplicationContext(), "MottoImg", "");
        userName = DefaultShared.getStringValue(getApplicationContext(), "UserName", "");
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();
        // The avatar is always requested even when headimage is empty, while the motto image is
        // only loaded when a URL is stored.
        mImageLoader.displayImage(headimage, main_headpic, mOptions);
        if (!StringUtil.isEmpty(mottoImg)) {
            mImageLoader.displayImage(mottoImg, main_maxim, mOptions);
        }
        main_username.setText(userName);
        Intent i = this.getIntent();
        if (i != null) {
            otherLogin = i.getStringExtra("otherLogin");
            // The reset flag is taken from the intent only on the otherLogin path; on the normal
            // path it comes from the login response instead.
            if (!TextUtils.isEmpty(otherLogin)) {
                resetStudyLog = i.getIntExtra("ResetStudyLog", 0);
            }
        }
    }

    private void initView() {
        main_headpic = (RoundImageView) findViewById(R.id.main_iv_user_headpic);
        main_username = (TextView) findViewById(R.id.main_tv_user_name);
        main_maxim = (ImageView) findViewById(R.id.main_iv_maxim);
        rl_total = (RelativeLayout) findViewById(R.id.main_rl_total);
        // Decodes the welcome background through ImageUtil.readBitMap; onStop and onDestroy clear
        // it again.
        rl_total.setBackgroundDrawable(new BitmapDrawable(ImageUtil.readBitMap(context, R.drawable.mian_wellcome)));
    }

    /**
     * 程序进入后是第一次进入还是本地有账号信息 区别对待
     */
    private void init() {
        LogUtilSDcard.e("otherLogin", "otherLogin1=" + otherLogin);
        // With no otherLogin extra the stored credentials are replayed through doLogin. Otherwise
        // the login is skipped and the version check runs against the already stored user code.
        if (TextUtils.isEmpty(otherLogin)) {
            // 走之前的流程
            String notFirstUser = DefaultShared.getStringValue(context, "loginUserName", "");
            String notFirstUserPwd = DefaultShared.getStringValue(context, "loginUserPwd", "");
            doLogin(notFirstUser, notFirstUserPwd, "");
        } else {
            checkCourseVersion();
        }
    }

    /**
     * Sends the login request and turns the result into MSG_UI_LOGIN_SUCCESS with the raw JSON or
     * MSG_UI_LOGIN_FAILED with a message text; the parsing happens in handleUiMessage.
     */
    private void doLogin(final String userName, final String userPwd, final String userInvite) {
        String path = DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.LOGIN;
        AsyncHttpTask.get(path, NetAccessor.login(userName, userPwd, userInvite, "Android", DefaultShared.getStringValue(context, "VersionName", "3.6")),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(
                            String data, HttpError error) {
                        LogUtilSDcard.e("login", "login=" + data);
                        // Any request error, as judged by HttpErrorHelper.isRequestError, leads to
                        // the login screen.
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = Message.obtain();
                            msg.what = MSG_UI_LOGIN_FAILED;
                            msg.obj = "登录失败！";
                            sendUiMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = MSG_UI_LOGIN_SUCCESS;
                            msg.obj = data;
                            sendUiMessage(msg);
                        }

                    }

                }, false, false, true);

    }

    // 获取首页数据
    private void GetMainData() {
        String usercode = DefaultShared.getStringValue(context, "UserCode", "");
        LogUtilSDcard.e("url", "url=" + DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETINDEXDATA + "?usercode=" + usercode);
        String path = DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETINDEXDATA;

        AsyncHttpTask.get(path, NetAccessor.getMainData(usercode),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        LogUtilSDcard.e("url", Config.GETINDEXDATA + ":data=" + data);
                        // Uses isApplyRequestError here, unlike the login and course requests,
                        // which use isRequestError or isRequestSuccess.
                        if (HttpErrorHelper.isApplyRequestError(data, error)) {
                            Message msg = Message.obtain();
                            msg.what = MSG_UI_GET_MAIN_FAILED;
                            msg.obj = "获取首页数据失败";
                            sendUiMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = MSG_UI_GET_MAIN_SUCCESS;
                            msg.obj = data;
                            sendUiMessage(msg);
                        }
                    }

                }, false, false, true);

    }


    /**
     * Dispatches the posted message codes. The login, update-check and schedule cases each start
     * the next network step, while MSG_UI_GOTO_MAIN and MSG_UI_LOGIN_FAILED leave this screen.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_LOGIN_SUCCESS:
                Gson gson = new Gson();
                // 解析登录bean
                Login entity = gson.fromJson(msg.obj.toString(), Login.class);
                // The profile is only stored when res is 1; any other value sends no further
                // message from here, so the sequence stops on this screen.
                if (entity.getRes() == 1) {
                    DefaultShared.putIntValue(context, "CanPK", entity.getCanPK());
                    DefaultShared.putStringValue(context, "CanNotPKMessage", entity.getCanNotPKMessage());
                    DefaultShared.putBooleanValue(context, "IsManger", entity.isIsManger());
                    if (entity.getUserInfo() != null) {
                        DefaultShared.putStringValue(context, "MottoImg", entity.getMottoImg());
                        DefaultShared.putIntValue(context, "UserId", entity.getUserInfo().getUserId());
                        DefaultShared.putStringValue(context, "UserName", entity.getUserInfo().getNikeName());
                        // Storing UserCode here is what makes checkCourseVersion and the schedule
                        // sync open the database and read the sync time of this user.
                        DefaultShared.putStringValue(context, "UserCode", entity.getUserInfo().getUserCode());
                        DefaultShared.putStringValue(context, "StoreCode", entity.getUserInfo().getStoreCode());
                        DefaultShared.putStringValue(context, "Area", entity.getUserInfo().getArea());
                        DefaultShared.putStringValue(context, "FirstloginImage", entity.getUserInfo().getHeadImage());
                        //保存登录信息json串
                        DefaultShared.putStringValue(context, "loginDate", msg.obj.toString());
                        //积分文案
                        DefaultShared.putStringValue(context, "JiFen", entity.getIngRule());
                        //用友id
                        DefaultShared.putStringValue(context, "YongYouId", entity.getUserInfo().getYongYouUserId());
                        //职位
                        DefaultShared.putStringValue(context, "PostName", entity.getUserInfo().getPostName());
                        //是否重置学习记录：1-重置，0-不重置
                        resetStudyLog = entity.getUserInfo().getResetStudyLog();
                    }
                    // jpush设置极光别名
                    JPushInterface.setAlias(context.getApplicationContext(), DefaultShared.getStringValue(context, "UserCode", ""), null);
                    // jpush设置Tags-门店编号/区域
                    Set<String> tags = new HashSet<String>();
                    if (DefaultShared.getStringValue(context, "StoreCode", "") != null) {
                        tags.add(DefaultShared.getStringValue(context, "StoreCode", ""));
                    }
                    if (DefaultShared.getStringValue(context, "Area", "") != null) {
                        tags.add(DefaultShared.getStringValue(context, "Area", ""));
                    }
                    // tags设置
                    JPushInterface.setTags(context.getApplicationContext(), tags, null);
                    // Only a successful login continues to the course version check.
                    checkCourseVersion();

                }

                break;
            case MSG_UI_LOGIN_FAILED:
                showToast(msg.obj.toString());
                Intent intent = new Intent();
                // The extra 404 tells LoginActivity that it was opened after a failed automatic
                // login.
                intent.putExtra("LoginFalse", 404);
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case MSG_UI_GOTO_MAIN:
                // finish() removes the launch screen so going back does not return to it.
                startActivity(new Intent(this, ChangeMainActivity.class));
                finish();
                break;
            case MSG_UI_GET_MAIN_SUCCESS:
                // Cached as raw JSON for the main screen; nothing else in this class reads it.
                DefaultShared.putStringValue(context, "MainData", msg.obj.toString());
                break;

            case MSG_DOWNLOAD_COURSE_UPDATE_SQL:
                Gson courseGsons = new Gson();
                // 解析所有课程bean
                CourseUpdateSqlRes courseUpdateSqlRes = courseGsons.fromJson(msg.obj.toString(), CourseUpdateSqlRes.class);
                // Only a successful response starts the SQL package download; otherwise no further
                // message is sent from here.
                if (courseUpdateSqlRes.getSuccess()) {
                    // 0:start
                    LogUtilSDcard.e("doingtime", "DownloadSqlFile:start=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                    // The server data version is passed as a string, which marks the download as
                    // an SQL update rather than a schedule package.
                    downLoadSqlFiles(courseUpdateSqlRes.getData().getSqlFile(), String.valueOf(courseUpdateSqlRes.getData().getDataVersion()));
                }
                break;
            case MSG_GET_COURSE_SCHEDULE:
                SynCourseSchedule();
                break;
            case MSG_DOWNLOAD_COURSE_SCHEDULE:
                Gson courseGson = new Gson();
                // 解析bean
                CourseSchedule courseSchedule = courseGson.fromJson(msg.obj.toString(), CourseSchedule.class);
                // Success arrives as a string and is compared to "true"; the data field itself is
                // the download URL of the schedule package.
                if (courseSchedule.getSuccess().equals("true")) {
                    // 0:start
                    LogUtilSDcard.e("doingtime", "DownLoadCourseSchedule:start=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                    downLoadCourseSchedule(courseSchedule.getData().toString());
                }
                break;
            case MSG_GET_COURSE_UPDATE_SQL_FAILED:
                // When no SQL update is fetched, the flow continues straight to the daily schedule
                // sync.
                SynCourseSchedule();
                break;
            default:
                break;
        }
    }

    /****
     * 同步课程进度(每天更新一次课程动作做内部服务器)
     */
    @SuppressLint("SimpleDateFormat")
    private void SynCourseSchedule() {
        // Reads the last sync time stored by updateCourseSchedule and decides whether to download
        // the schedule package now or go directly to the main screen.
        String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
        String lastSynTime = DefaultShared.getStringValue(context, userCode + "SynCourseScheduleTime", "");
        if (TextUtils.isEmpty(lastSynTime)) {
            // With no stored sync time a fixed old timestamp is used, so the first run always
            // syncs.
            lastSynTime = "2016-11-07 00:00:00";
        }
        SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd");
        LogUtilSDcard.e("syntime", "lastsyntime=" + lastSynTime);
        LogUtilSDcard.e("syntime", "currentsyntime=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
        try {
            // The "yyyy-MM-dd" pattern parses only the date prefix and ignores the time part, so
            // the difference is measured from midnight. For example, a sync stored at 23:00
            // yesterday and a launch at 08:00 today give 32 hours, which is days = 1 and starts a
            // sync.
            Date lastsyntime = formart.parse(lastSynTime);
            Date currentsyntime = new Date(System.currentTimeMillis());
            long days = (currentsyntime.getTime() - lastsyntime.getTime()) / (1000 * 60 * 60 * 24);
            LogUtilSDcard.e("syntime", "days=" + days);
            // Skips the sync only when less than a full day has passed since that midnight and no
            // reset is requested; a reset always forces a download.
            if (days < 1 && resetStudyLog != 1) {
                sendEmptyUiMessage(MSG_UI_GOTO_MAIN);
            } else {
                getCourseSchedule();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /***
     * 判断本地课程版本号与服务器数据库版本号是否一致；不一致则更新本地课程数据库
     */
    private void checkCourseVersion() {
        Cursor cs = null;
        String version = "";
        String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
        // Closes and reopens the helper, so the database queried is the one for the UserCode that
        // login may just have stored.
        mDbHelper.close();
        mDbHelper = new CourseDbHelper(context, userCode);
        db = mDbHelper.getWritableDatabase();
        // With the argument "1" the limit clause returns at most one row, and the loop stops at
        // the first non-empty version.
        String sql = "SELECT Version FROM Version limit 0,?";
        try {
            cs = db.rawQuery(sql, new String[]{"1"});
            while (cs.moveToNext()) {
                version = cs.getString(cs.getColumnIndex("Version"));
                LogUtilSDcard.e("sqlversion", "version=" + version);
                if (!TextUtils.isEmpty(version)) {
                    break;
                }
            }
            cs.close();
        } catch (Exception e) {
            LogUtilSDcard.e("sqlversion", "erro=" + e.toString());
            e.printStackTrace();
        } finally {
            if (null != cs && !cs.isClosed()) {
                cs.close();
            }
        }
        if (TextUtils.isEmpty(version)) {
            // An empty table, a missing value or a query error all fall back to version "1".
            version = "1";
        }
        // Stored so that ResetStudyLogComplete can report the version even when no SQL update is
        // downloaded.
        courseVersion = version;
        LogUtilSDcard.e("本地sql版本号:", "version=" + version);
        LogUtilSDcard.e("url", "url=" + DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETUPDATECOURSESQLFILE + "?version=" + version);
        String path = DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.GETUPDATECOURSESQLFILE;
        LogUtilSDcard.e("doingtime", Config.GETUPDATECOURSESQLFILE + ":start=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
        AsyncHttpTask.get(path, NetAccessor.getCourseUpdateSqlParam(version),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        LogUtilSDcard.e("doingtime", Config.GETUPDATECOURSESQLFILE + ":end=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                        LogUtilSDcard.e("url", Config.GETUPDATECOURSESQLFILE + ":url=" + data);
                        // Anything that HttpErrorHelper does not report as success is treated as
                        // "no update needed" and moves on to the schedule sync.
                        if (!HttpErrorHelper.isRequestSuccess(data, error)) {
                            Message msg = Message.obtain();
                            msg.what = MSG_GET_COURSE_UPDATE_SQL_FAILED;
                            msg.obj = "课程数据库不需要更新";
                            sendUiMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = MSG_DOWNLOAD_COURSE_UPDATE_SQL;
                            msg.obj = data;
                            sendUiMessage(msg);
                        }
                    }

                }, false, false, true);
    }

    /**
     * Asks the server for the schedule package of the stored user; on failure the app goes
     * straight to the main screen, and on success the response JSON is parsed in handleUiMessage.
     */
    private void getCourseSchedule() {
        String userCode = DefaultShared.getStringValue(context, "UserCode", "");
        LogUtilSDcard.e("url", "url=" + DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.COURSESCHEDULE + "?usercode=" + userCode);
        String path = DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.COURSESCHEDULE;
        LogUtilSDcard.e("doingtime", Config.COURSESCHEDULE + ":start=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
        AsyncHttpTask.get(path, NetAccessor.coueseSchedule(userCode),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        LogUtilSDcard.e("doingtime", Config.COURSESCHEDULE + ":end=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                        LogUtilSDcard.e("data", Config.COURSESCHEDULE + ":data=" + data);
                        if (!HttpErrorHelper.isRequestSuccess(data, error)) {
                            sendEmptyUiMessage(MSG_UI_GOTO_MAIN);
                        } else {
                            LogUtilSDcard.e("course", "course=" + data);
                            Message message = Message.obtain();
                            message.what = MSG_DOWNLOAD_COURSE_SCHEDULE;
                            message.obj = data;
                            sendUiMessage(message);
                        }
                    }

                }, false, false, true);

    }

    /**
     * Click handling required by the base class; this screen reacts to no clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        // Clears the backgrounds and images so that the decoded bitmaps are no longer referenced
        // by the views once the screen is hidden.
        rl_total.setBackground(null);
        main_maxim.setBackground(null);
        main_maxim.setImageDrawable(null);
        main_headpic.setBackground(null);
        main_headpic.setImageDrawable(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        rl_total.setBackground(null);
        main_maxim.setBackground(null);
        main_maxim.setImageDrawable(null);
        main_headpic.setBackground(null);
        main_headpic.setImageDrawable(null);
        // Closes whichever helper is current at this point, including one reopened by
        // checkCourseVersion or updateLocalCourse.
        mDbHelper.close();
        super.onDestroy();
    }

    /**
     * 下载文件明细
     */
    class DownLoadTask extends Thread {
        private String downloadUrl; // 下载地址
        private int threadNum; // 下载文件线程数
        private String filePath; // 保存下载文件的文件名
        /**
         * Bytes assigned to each FileDownLoadThread, rounded up so that the blocks cover the whole
         * file.
         */
        private int blockSize; // 分块总大小
        private String version; // 服务器版本号

        /**
         * @param downloadUrl 下载地址
         * @param threadNum   下载文件线程数
         * @param fileptah    保存下载文件的文件
         * @param version     服务器版本号，为空表示下载课程进度包
         */
        public DownLoadTask(String downloadUrl, int threadNum, String fileptah, String version) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            this.filePath = fileptah;
            this.version = version;

        }

        @Override
        public void run() {
            // The array is sized before connecting, so threadNum must be positive even when the
            // request later fails.
            FileDownLoadThread[] threads = new FileDownLoadThread[threadNum]; // 根据下载所需要的线程实例化FileDownLoadThread数组
            HttpURLConnection httpUrlConnection = null;
            try {
                URL url = new URL(downloadUrl);
                URLConnection conn = url.openConnection();
                httpUrlConnection = (HttpURLConnection) conn;
                // 防止网络超时
                httpUrlConnection.setConnectTimeout(15000);
                httpUrlConnection.setReadTimeout(15000);
                httpUrlConnection.connect();
                // The status code is turned into text so that any 2xx code, such as 200 or 206,
                // passes the prefix check.
                String code = Integer.valueOf(httpUrlConnection.getResponseCode()).toString();
                LogUtilSDcard.e("code", "code=" + code);
                if (!code.startsWith("2")) {
                    LogUtilSDcard.e("下载异常", "ResponseCode is not begin with 2,code=" + code);
                    sendFailedMessage();
                } else {
                    // A length of 0, or -1 when the server gives none, is treated as a failed
                    // download.
                    int fileSize = conn.getContentLength();// 根据响应获取文件大小
                    if (fileSize > 0) {
                        // 如果文件大小大于零，则开始下载

                        // 计算每条线程下载的数据长度
                        blockSize = (fileSize % threadNum) == 0 ? fileSize / threadNum : fileSize / threadNum + 1;

                        File file = new File(filePath);
                        for (int i = 0; i < threads.length; i++) {
                            // 启动线程，分别下载每个线程需要下载的部分
                            threads[i] = new FileDownLoadThread(url, file, blockSize, (i + 1));
                            threads[i].setName("Thread:" + i);
                            threads[i].start();
                        }
                        boolean isfinished = false;
                        int downloadedAllSize = 0;
                        // Polls until every thread reports completion, re-summing the downloaded
                        // lengths on each pass; the loop ends only when all threads report
                        // completed.
                        while (!isfinished) {
                            // 循环判断所有线程是否完成下载
                            isfinished = true; // 假定全部线程下载完成
                            downloadedAllSize = 0;
                            for (int i = 0; i < threads.length; i++) {
                                if (!threads[i].isCompleted()) {
                                    isfinished = false;// 如果有未下载完的,跳出重新检查
                                }
                                downloadedAllSize += threads[i].getDownloadLength(); // 计算已经下载的总大小
                            }
                        }
                        // Only an exact byte match is unzipped; a short or over-long total is
                        // reported as a failure and nothing is applied.
                        if (downloadedAllSize == fileSize) {
                            // 下载完后解压文件
                            Zip zip = new Zip(5 * 1024);
                            // Zip is created with 5 * 1024 as its constructor argument, and
                            // unzipping reads the outer courseFilePath field.
                            zip.unZip(courseFilePath);
                        } else {
                            sendFailedMessage();
                            return;
                        }
                        // The schedule path passes null as version, so an empty version selects
                        // the schedule update and anything else the SQL update.
                        if (TextUtils.isEmpty(version)) {
                            // 1:end
                            LogUtilSDcard.e("doingtime", "DownLoadCourseSchedule:end=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                            LogUtilSDcard.e("doingtime", "UpdateCourseSchedule:start=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                            // 本地课程路径+dat数据文件路径
                            updateCourseSchedule(fileName);
                        } else {
                            LogUtilSDcard.e("doingtime", "DownloadSqlFile:end=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                            LogUtilSDcard.e("doingtime", "UpdateLocalCourse:start=" + DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                            updateLocalCourse(fileName, version);
                        }
                    } else {
                        LogUtilSDcard.e("yyh", "读取文件失败");
                        sendFailedMessage();
                    }
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                sendFailedMessage();
            } catch (IOException e) {
                e.printStackTrace();
                sendFailedMessage();
            } finally {
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
        }

        /**
         * A failed SQL update download still continues to the schedule sync, while a failed
         * schedule download goes straight to the main screen.
         */
        private void sendFailedMessage() {
            if (!TextUtils.isEmpty(version)) {
                sendEmptyUiMessage(MSG_GET_COURSE_SCHEDULE);
            } else {
                sendEmptyUiMessage(MSG_UI_GOTO_MAIN);
            }
        }
    }

    /**
     * 下载网站课程dat数据包
     *
     * @param url 下载地址
     */
    private void downLoadCourseSchedule(String url) {
        String path = Environment.getExternalStorageDirectory() + "/elearning/";
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last directory level and its result is not checked.
            file.mkdir();
        }
        String downLoadUrl = url;
        String[] temp = url.replaceAll("\\\\", "/").split("/");
        fileName = "";
        if (temp.length > 1) {
            fileName = temp[temp.length - 1];
        }
        int threadNum = 5;
        courseFilePath = path + fileName;// 文件保存名称
        DownLoadTask downLoadTask = new DownLoadTask(downLoadUrl, threadNum, courseFilePath, null);
        LogUtilSDcard.e("sqlfile", "下载地址：" + downLoadUrl);
        downLoadTask.start();
    }


    /**
     * 下载服务器有发布过 本地没有下载过的sql脚本
     *
     * @param url 下载地址
     * @param version 服务器版本号
     */
    private void downLoadSqlFiles(String url, String version) {
        String path = Environment.getExternalStorageDirectory() + "/elearning/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        String downLoadUrl = url;
        String[] temp = url.replaceAll("\\\\", "/").split("/");
        fileName = "";
        if (temp.length > 1) {
            fileName = temp[temp.length - 1];
        }
        int threadNum = 5;
        courseFilePath = path + fileName;// 文件保存名称
        // Stored before the thread starts, so ResetStudyLogComplete later reports the new server
        // version.
        courseVersion = version;
        DownLoadTask downLoadTask = new DownLoadTask(downLoadUrl, threadNum, courseFilePath, version);
        LogUtilSDcard.e("yyh", "下载地址：" + downLoadUrl);
        downLoadTask.start();
    }

    /*****
     * 解压后得到的是sql文件，只更新用户课程学习表即可
     *
     */
    private void updateCourseSchedule(String sqlFileName) {
        String updateSqlFileName = "";// 要更新数据库sql脚本名称
        if (sqlFileName.endsWith(".zip")) {
            // Assumes the archive holds a .sql script of the same base name, such as "b.zip"
            // giving "b.sql". Names that do not end in ".zip" leave the script name empty.
            updateSqlFileName = sqlFileName.replace(".zip", ".sql");
        }
        CourseFileDao dao = new CourseFileDao(context);
        Boolean flag = false;
        flag = dao.updateCourseSchedule(updateSqlFileName);// 执行更新用户本地课程学习进度脚本
        LogUtilSDcard.e("UpdateDatabase", "执行更新用户本地课程学习进度脚本:flag=" + flag);
        if (flag) {
            String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
            // The key is prefixed with the user code, so each user on the device keeps a separate
            // daily sync time.
            DefaultShared.putStringValue(context, userCode + "SynCourseScheduleTime",
                    DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
            if (resetStudyLog == 1) {
                LogUtilSDcard.e("ResetStudyLog", "resetStudyLog=" + resetStudyLog);
                // 重置学习记录成功
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ResetStudyLogComplete();
                    }
                }).start();
            }
        }
        // Sent whether or not the script succeeded, so a failed schedule update is retried on a
        // later launch because no sync time is stored.
        sendEmptyUiMessage(MSG_UI_GOTO_MAIN);
    }


    /*****
     * 执行下载的sql脚本更新本地课程，并更新本地课程版本号
     *
     */
    private void updateLocalCourse(String sqlFileName, String version) {
        String updateSqlFileName = "";// 要更新数据库sql脚本名称
        if (sqlFileName.endsWith(".zip")) {
            updateSqlFileName = sqlFileName.replace(".zip", ".sql");
        }
        CourseFileDao dao = new CourseFileDao(context);
        Boolean flag = null;
        // The result is a Boolean that is unboxed in the check below.
        flag = dao.updateLocalCourse(updateSqlFileName);// 执行更新课程本地脚本
        LogUtilSDcard.e("UpdateDatabase", "执行更新本地课程脚本flag=" + flag);
        if (flag) {
            String sql = "update Version set  Version=?";
            String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
            // Reopens the helper for the stored user code before writing the version, matching the
            // database that checkCourseVersion queried.
            mDbHelper.close();
            mDbHelper = new CourseDbHelper(context, userCode);
            db = mDbHelper.getWritableDatabase();
            try {
                // Updates every row of Version; a failure is only logged, so the next launch may
                // request the same update again.
                db.execSQL(sql, new String[]{version});
            } catch (Exception e) {
                LogUtilSDcard.e("UpdateDatabase", "更新课程版本号：error=" + e.getMessage());
                e.printStackTrace();
            }
            LogUtilSDcard.e("UpdateDatabase", "更新后课程版本号：version=" + version);
        }
        // Posted regardless of the script result, so a failed course update still leads to the
        // schedule check.
        sendEmptyUiMessage(MSG_GET_COURSE_SCHEDULE);
    }

    /**
     * 重置学习记录成功(app同步进度成功上传服务器后调用)
     */
    private void ResetStudyLogComplete() {
        String versionName = "";
        try {
            // If the package lookup fails, the version name stays empty and the request is still
            // sent.
            versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            LogUtilSDcard.e("VersionName", "versionName=" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String userCode = DefaultShared.getStringValue(context, "UserCode", "");
        params.put("usercode", userCode);
        params.put("courseVersion", courseVersion);
        params.put("appversion", versionName);
        params.put("device", "Android");
        String url = DefaultShared.getStringValue(context, "WebAPIURL", "") + Config.RESETSTUDYLOGCOMPLETE;
        // Passing null as the handler means the result of this request is not observed.
        AsyncHttpTask.get(url, params, null, false, false, true);
    }


}
