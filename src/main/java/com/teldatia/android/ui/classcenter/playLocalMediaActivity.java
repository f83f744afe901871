/*
 * Plays the media path passed in the intent and turns the minutes watched into a study record.
 * onCreate reads the passed cFile ids, loads the stored study times with QueryUserStudyTime,
 * starts playback at the stored minute and fills courseJd. When playback completes, or Back is
 * pressed, the watched minutes are compared with the stored file time; if they are higher,
 * courseJd is posted to the server. On success, updateSql adds the gained minutes to the file,
 * item and course rows of the per-user database. The time fields are shared by all these steps and
 * are re-read just before each comparison.
 */
package com.teldatia.android.ui.classcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.MediaController;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.db.CourseJdDao;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.CourseJd;
import com.teldatia.android.entity.Items;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ToastBlack;
import com.teldatia.android.view.CustomVideoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地播放视频
 */
public class playLocalMediaActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener{

    /**
     * All playback control and the position and duration reads used for study time go through this
     * view.
     */
    private CustomVideoView videoview;

    private MediaController mMediaController;

    /**
     * Milliseconds saved in onPause and restored once in onResume; -1 means there is nothing to
     * restore.
     */
    private int mPositionWhenPaused = -1;
    Context context;
    public static final String TAG = playLocalMediaActivity.class.getSimpleName();

    private TextView Done;
    private String file;

    //用户Code
    String userCode;

    //从数据库 取出的数据
    private int fileStudyTimeCounts;//File學習時間
    /**
     * Stored minutes for the item and course, filled by QueryUserStudyTime; updateSql uses them as
     * the base for the new totals.
     */
    private int itemStudyTimeCounts;//Item學習時間
    private int courseStudyTimeCounts;//Course學習時間
    /**
     * Length of the file in the same minute units; when it equals fileStudyTimeCounts, the file
     * counts as fully studied and recording is switched off in playVideo.
     */
    private int fileTimeCounts;//文件時長
    /**
     * When this is 1, the use time is forced to 1 minute no matter how long the video played.
     */
    private int specialFile;//特殊文件标记
    /**
     * Copied into courseJd at the end of onCreate.
     */
    private int fileType;//文件类型

    //传递 过来的 参数
    private cFile cFile;
    /**
     * These three ids select the matching rows in all three tables, both when reading and when
     * updating.
     */
    private int cfileID;//File的id
    private int cfileItemId;//Item的id
    private int cfileCourseId;//Course的id

    List<Items> listItems = new ArrayList<Items>();

    //DB 操作
    CourseJdDao courseDao;

    //转成学习记录 所需的数据
    private CourseJd courseJd = new CourseJd();

    //学习记录 所需的数据courseUseTime
    private int courseUseTime;//使用时长

    //是否更新学习时间 默认为true
    private boolean if_update_record = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localplayer);

        context = this;
        ActivityCollector.addActivity(this);//活动管理

        userCode = DefaultShared.getStringValue(context, "UserCode", "");

        courseDao=new CourseJdDao(context);

        file = getIntent().getStringExtra("meidaFile");
        LogUtilSDcard.e("PlayLocalVideo", "filepath="+file);

        // The intent must carry a cFile, because its getters are called right away and a null
        // object would throw here.
        cFile = (cFile) getIntent().getSerializableExtra("cFile");
        cfileID = cFile.getFileID();
        cfileItemId = cFile.getItemID();
        cfileCourseId = cFile.getCourseId();

        //赋值学习时间 时间管理
        QueryUserStudyTime();

        // QueryUserStudyTime has already run at this point, which playVideo needs because it picks
        // the start position from the loaded times.
        videoview = (CustomVideoView) findViewById(R.id.video_view);	
        videoview.setOnPreparedListener(this);
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
        	  
            @Override  
            public void onCompletion(MediaPlayer mp) {  
            	
            	if(if_update_record){
            		
            		// Converts duration from milliseconds to whole minutes by integer division;
            		// for example, 754000 ms gives 12, and anything under 60000 ms gives 0.
            		int playtime = videoview.getDuration();
            		LogUtilSDcard.e("time", "playtime="+playtime);
            		
            		courseUseTime = (playtime/1000/60);//使用的时长
            		
            		// Re-reads the stored times so the comparison below uses the database's
            		// current value.
            		QueryUserStudyTime();
            		
            		if(specialFile==1)//特殊文件 使用时长为1
            			courseUseTime=1;
            		
            		courseJd.setUseTime(courseUseTime);
            
            		// Submits only when the watched minutes exceed the stored ones; for example,
            		// 12 against 10 submits, and the gain of 2 is applied later by updateSql. When
            		// the minutes are equal or lower, the screen just closes.
            		if(courseUseTime-fileStudyTimeCounts>0){//用户使用时长大于原学习时长，则提交
            			getThirdPartyLogin();
				    }else{
				    	finish();
				    }
            	
            	}else{
            		finish();
            	}
            }  
              
        });  
		// The controller is attached to the view inside playVideo.
		mMediaController = new MediaController(this, false);
		
		Done = (TextView) findViewById(R.id.Done);
		Done.setOnClickListener(this);
		
		// courseJd is filled after playback starts, but it is only serialized at submit time, so
		// by then it is complete.
		playVideo(file);
		
		// UseTime is not set here; it is set just before each submission.
		courseJd.setUserCode(DefaultShared.getStringValue(context, "UserCode",""));//UserCode
        courseJd.setCourseId(cfileCourseId);
        courseJd.setCourseItemId(cfileItemId);
        courseJd.setFileId(cfileID);//fileID
        courseJd.setFileType(fileType);//fileType
	}
	
	private void playVideo(String strPath) {
		LogUtilSDcard.e("PlayLocalVideo", "filepath="+strPath);
        // An empty path skips playback entirely, leaving the view without a source.
        if (!"".equals(strPath)) {    
        	Uri mUri = null;
        	if(!CheckVideo(cfileID)){
	        		try {
	    				String utfvedioPath = URLEncoder.encode(strPath, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
	    				mUri = Uri.parse(utfvedioPath);
	    			} catch (UnsupportedEncodingException e) {
	    				e.printStackTrace();
	    			}
        	}else{
        		mUri = Uri.parse(strPath);
        	}
            videoview.setVideoURI(mUri);  
            videoview.setMediaController(mMediaController);
            videoview.requestFocus();

            videoview.start();
            //判断是否只是查看完成
            if(fileTimeCounts==fileStudyTimeCounts){
            	if_update_record=false;//是否更新学习记录
            	videoview.seekTo(0);
            }else{
            	if_update_record=true;
            	videoview.seekTo(fileStudyTimeCounts*1000*60);
            }
        }
    }  
	 //判断视频文件是否下载
		public boolean CheckVideo(int fileid) {
			// Looks for video_<id>.mp4 in the Video folder of the app's external files directory.
			// Any exception, such as a null directory, yields false.
			boolean result = false;
			try {
				//下载的视频保存在应用私有目录的Video文件夹下
				String localpath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Video/";
				String filename = localpath + "video_"+ fileid +".mp4";
				File f = new File(filename);
				if (f.exists()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	
	
    @Override  
    public void onPause() {  
        // The position is read before pausing so onResume can seek back to it.
        mPositionWhenPaused = videoview.getCurrentPosition();  
        videoview.pause();  
        LogUtilSDcard.e(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);  
        LogUtilSDcard.e(TAG, "OnStop: getDuration  = "+videoview.getDuration());  
        super.onPause();  
    }

    @Override  
    public void onResume() {  
        // Restores the saved position once, then resets it to -1. start runs on every resume,
        // including the first one right after playVideo.
        if (mPositionWhenPaused >= 0) {  
            videoview.seekTo(mPositionWhenPaused);  
            mPositionWhenPaused = -1;  
        }  
  
        videoview.start();  
  
        super.onResume();  
    }  
  
    @Override  
    public void onClick(View v) {
    }

	@Override
	public void onPrepared(MediaPlayer mp) {
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {  
		    @Override  
		    public void onBufferingUpdate(MediaPlayer mp, int percent) {  
		    }  
		});  
	}

    /**
     * 查看用户已经学习的时间
     * 从本地数据库中取出 时间
     */
    private void QueryUserStudyTime() {
        // The user code selects the per-user database. The default here is "Course", while
        // onCreate's default is "".
        String userCode = DefaultShared.getStringValue(context, "UserCode",
                "Course");
        CourseDbHelper dbHelper = new CourseDbHelper(context, userCode);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Each table is read in full and matched in Java, stopping at the first match. If no row
        // matches, the fields keep their earlier values, which start at 0.
        Cursor fileCursor = database.query("ELN_T_CourseFile", null, null,null, null, null, null);

        int fID =0;
        int iId =0;
        int cId = 0;
        while (fileCursor.moveToNext()) {
            fID = fileCursor.getInt(fileCursor.getColumnIndex("FileID"));
            iId = fileCursor.getInt(fileCursor.getColumnIndex("ItemId"));
            cId =  fileCursor.getInt(fileCursor.getColumnIndex("CourseId"));

            // A file row counts only when course, item and file ids all match the passed cFile.
            if(cId==cfileCourseId && iId==cfileItemId && fID == cfileID){

                fileStudyTimeCounts = fileCursor.getInt(fileCursor.getColumnIndex("StudyTimeCounts"));//取出数据
                fileTimeCounts = fileCursor.getInt(fileCursor.getColumnIndex("TimeCounts"));//取出数据
                specialFile = fileCursor.getInt(fileCursor.getColumnIndex("SpecialFile"));//取出数据
                fileType = fileCursor.getInt(fileCursor.getColumnIndex("FileType"));//取出数据
                break;
            }
        }
        fileCursor.close();

        Cursor itemCursor = database.query("ELN_T_CourseItem", null, null,null, null, null, null);
        while (itemCursor.moveToNext()) {
            iId = itemCursor.getInt(itemCursor.getColumnIndex("ItemID"));
            cId =  itemCursor.getInt(itemCursor.getColumnIndex("CourseId"));
            if(cId==cfileCourseId && iId==cfileItemId){
                itemStudyTimeCounts = itemCursor.getInt(itemCursor.getColumnIndex("StudyTimeCounts"));
                break;
            }
        }
        itemCursor.close();

        Cursor courseCursor = database.query("ELN_T_Course", null, null,null, null, null, null);
        while (courseCursor.moveToNext()) {
            cId =  courseCursor.getInt(courseCursor.getColumnIndex("CourseId"));
            if(cId==cfileCourseId){
                courseStudyTimeCounts = courseCursor.getInt(courseCursor.getColumnIndex("StudyTimeCounts"));
                break;
            }
        }
        courseCursor.close();
        dbHelper.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first Back press, not key repeats. It applies the completion logic to
        // the current position instead of the full duration, so 5 minutes 59 seconds counts as 5.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(if_update_record){
                int playtime = videoview.getCurrentPosition();

                courseUseTime = (playtime/1000/60);//使用的时长
                videoview.pause();

                QueryUserStudyTime();

                if(specialFile==1)//特殊文件 使用时长为1
                    courseUseTime=1;

                courseJd.setUseTime(courseUseTime);

                if(courseUseTime-fileStudyTimeCounts>0){//用户使用时长大于原学习时长，则提交
                    getThirdPartyLogin();
                }else{
                    finish();
                }
            }else{
                finish();
            }

            // Back is always consumed, so the screen closes only through finish in one of the
            // branches.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public LoadingDialog progressDialog;

    //更新学习记录
    private void getThirdPartyLogin(){
        // Playback stops before submitting, which also means a retry from the failure dialog does
        // not resume the video.
        videoview.stopPlayback();//停止播放

        // One LoadingDialog is created lazily and reused on later retries.
        if(progressDialog==null){
            progressDialog = new LoadingDialog(context, false);
            progressDialog.setMessage("提交进度中...");
            progressDialog.show();
        }else{
            progressDialog.setMessage("提交进度中...");
            progressDialog.show();
        }

        Gson gson = new Gson();
        // courseJd is serialized with the UseTime that was set just before this call.
        String result = gson.toJson(courseJd);

        LogUtilSDcard.e("result", "result="+result);

        // Posts the JSON to the WebAPIURL setting plus Config.READHISTORY. The result is wrapped
        // in a Message and passed directly to handleUiMessage, not through a Handler queue.
        AsyncHttpTask.post(
                DefaultShared.getStringValue(context, "WebAPIURL","") + Config.READHISTORY,
                NetAccessor.StudyJDPost(result),
                new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (error != null) {

                            Message msg = new Message();
                            msg.what = MSG_UI_REQUEST_FAILED;
                            msg.obj = "提交失败";
                            handleUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_REQUEST_SUCCESS;
                            msg.obj = data;
                            handleUiMessage(msg);
                        }
                    }
                },false,false,true);
    }

    private void showExitDialog() {
        try {
            // "重新提交" resends the same courseJd. "确定" closes the screen without touching the local
            // database.
            Dialog dialog = new AlertDialog.Builder(context)
                    .setTitle("系统提示")
                    .setMessage("网络繁忙，提交失败...")
                    .setNegativeButton("重新提交",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    getThirdPartyLogin();//重新提交
                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    finish();//关闭页面
                                }
                            }).create();
            dialog.show();
            // The dialog is not cancelable, so the user has to pick one of the two buttons.
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提交失败
    private static final int MSG_UI_REQUEST_FAILED = 1;
    // 提交成功
    private static final int MSG_UI_REQUEST_SUCCESS = 2;

    protected void handleUiMessage(Message msg) {
        // The loading dialog is dismissed before either outcome is handled.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        switch (msg.what) {
            case MSG_UI_REQUEST_FAILED:
                showExitDialog();
                break;
            case MSG_UI_REQUEST_SUCCESS:
                // The static flag on ChangeMainActivity is raised only after a successful
                // submission.
                ChangeMainActivity.if_class_center_data_change = true;

                ToastBlack.showText(context, "提交成功", false);

                // The local database changes only after the server has accepted the record, and
                // the screen closes afterwards.
                updateSql();

                finish();
                break;
            default:
                break;
        }

    }


    /**
     * 更新数据库 记录 学习时长
     */
    private void updateSql(){
        //根据 返回结果更新 数据库
        int userAddStudyTime = courseUseTime-fileStudyTimeCounts;
        // The gain is courseUseTime minus the stored file minutes, so the file row ends up at
        // courseUseTime and the item and course totals grow by the same gain. For example, with
        // stored values 10, 30 and 90 and a use time of 12, the new values are 12, 32 and 92.
        updateCourseFileJd(cfileID,fileStudyTimeCounts+userAddStudyTime);
        updateCourseItemJd(cfileItemId,itemStudyTimeCounts+userAddStudyTime);
        updateCourseJd(cfileCourseId,courseStudyTimeCounts+userAddStudyTime);
    }
    /**
     * 更新 课程文件数据库  学习时间
     */
    private void updateCourseFileJd(int fileID,
                                    int newStudyTimeCounts) {
        // Each update opens and closes its own helper on the same per-user database that
        // QueryUserStudyTime reads.
        String userCode = DefaultShared.getStringValue(context, "UserCode",
                "Course");
        CourseDbHelper dbHelper = new CourseDbHelper(context, userCode);
        SQLiteDatabase db = dbHelper.getWritableDatabase();//获取可写数据库

        String[] args = { newStudyTimeCounts + "", fileID + "" };
        // Values are bound as arguments, and every row with this FileID gets the new count.
        String updateSql = "UPDATE ELN_T_CourseFile SET StudyTimeCounts=? WHERE FileID=?";// 更新的sql语句
        db.execSQL(updateSql, args);
        dbHelper.close();
    }

    /**
     * 更新 课程章节数据库  学习时间
     */
    private void updateCourseItemJd(int itemID, int newStudentTimeCounts) {
        String userCode = DefaultShared.getStringValue(context, "UserCode",
                "Course");
        CourseDbHelper dbHelper = new CourseDbHelper(context, userCode);
        SQLiteDatabase db = dbHelper.getWritableDatabase();//获取可写数据库

        String[] args = { newStudentTimeCounts + "", itemID + "" };
        // Every row with this ItemId is updated, with no course condition.
        String updateSql = "UPDATE ELN_T_CourseItem SET StudyTimeCounts=? WHERE ItemId=?";// 更新的sql语句
        db.execSQL(updateSql, args);
        dbHelper.close();
    }

    /**
     * 更新 课程数据库  学习时间
     */
    private void updateCourseJd(int courseID, int newStudentTimeCounts) {
        String userCode = DefaultShared.getStringValue(context, "UserCode",
                "Course");
        CourseDbHelper dbHelper = new CourseDbHelper(context, userCode);
        SQLiteDatabase db = dbHelper.getWritableDatabase();//获取可写数据库

        String[] args = { newStudentTimeCounts + "", courseID + "" };
        // Sets the course total computed in updateSql for the row with this CourseId.
        String updateSql = "UPDATE ELN_T_Course SET StudyTimeCounts=? WHERE CourseId=?";// 更新的sql语句
        db.execSQL(updateSql, args);
        dbHelper.close();
    }
}
