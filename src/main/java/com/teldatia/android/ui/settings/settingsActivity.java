/*
 * Settings hub: most rows open a sub-screen, and the rest run actions in place. onCreate shows the
 * installed version name and the formatted size of the elearning folder on external storage. It
 * shows the API-address row only for managers or for one store code. Clearing the cache deletes
 * that folder and measures it again. Logging out deletes the per-user database, opens
 * LoginActivity with the saved GETURL, and calls ActivityCollector.finishAll, which this screen
 * joined in onCreate.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.net.upgrade.UpdateManager;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.LoginActivity;
import com.teldatia.android.ui.mine.BindingPlatformActivity;
import com.teldatia.android.util.DataCleanManager;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.io.File;

public class settingsActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView back;
	private TextView title;
	private RelativeLayout mine_setting_name;
	private RelativeLayout mine_setting_emaail;
	private RelativeLayout mine_setting_bund;
	private RelativeLayout mine_setting_changeJiekou;
	private RelativeLayout mine_setting_clear;
	private RelativeLayout mine_setting_update;
	private RelativeLayout mine_setting_exit;
	private TextView version;
	private TextView version_time;
	private TextView mine_setting_m;
	private String size;
	Context context;
	/**
	 * Dialog for cache clearing, created on first use and reused after that.
	 */
	private LoadingDialog load;
	public static final int MSG_UI_NIKE_NAME = 3;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		context = this;
		// Registers this screen with ActivityCollector, which logout then asks to finishAll.
		ActivityCollector.addActivity(this); 
		StringUtil.applyKitKatTranslucency(this);
		
		mine_setting_name = (RelativeLayout)findViewById(R.id.mine_setting_name);
		mine_setting_emaail = (RelativeLayout)findViewById(R.id.mine_setting_emaail);
		mine_setting_bund = (RelativeLayout)findViewById(R.id.mine_setting_bund);
		mine_setting_clear = (RelativeLayout)findViewById(R.id.mine_setting_clear);
		mine_setting_update = (RelativeLayout)findViewById(R.id.mine_setting_update);
		mine_setting_changeJiekou = (RelativeLayout)findViewById(R.id.mine_setting_changeJiekou);
		mine_setting_exit = (RelativeLayout)findViewById(R.id.mine_setting_exit);
		back = (TextView)findViewById(R.id.iv_back);
		
		version = (TextView)findViewById(R.id.version);
		version_time = (TextView)findViewById(R.id.version_time);
		mine_setting_m = (TextView)findViewById(R.id.mine_setting_m);
		
		mine_setting_name.setOnClickListener(this);
		
		mine_setting_bund.setOnClickListener(this);
		
		mine_setting_clear.setOnClickListener(this);
		mine_setting_update.setOnClickListener(this);
		mine_setting_changeJiekou.setOnClickListener(this);
		mine_setting_exit.setOnClickListener(this);
		mine_setting_emaail.setOnClickListener(this);
		
		// Failures in the version lookup are only logged, leaving both labels as the layout
		// defines them.
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String versionName = pinfo.versionName;
			
			// The update-date label is a fixed string; only the version label comes from the
			// installed package's versionName.
			version.setText("更新日期："+"2017-05-12");
			version_time.setText("版本号："+"V"+versionName);
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
		// The size shown is the total for the elearning directory under external storage,
		// formatted by DataCleanManager; any error leaves the label unchanged.
		try {
			File sd = Environment.getExternalStorageDirectory();
			String path = sd.getPath()+"/elearning";
			File f = new File(path);
			Long cache = DataCleanManager.getFolderSize(f);
			 size = DataCleanManager.getFormatSize(cache);
			mine_setting_m.setText(size+"");
		} catch (Exception e1) {
	
			e1.printStackTrace();
		}
		
		
		
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.tv_title);
		title.setText("个人设置");
		boolean isManger = DefaultShared.getBooleanValue(context, "IsManger", false);
		String storeCode = DefaultShared.getStringValue(context, "StoreCode", "");
		// The API-address row is visible when the IsManger preference is true or StoreCode equals
		// the literal 10112, and hidden otherwise.
		if(isManger || storeCode.equals("10112")){
			mine_setting_changeJiekou.setVisibility(View.VISIBLE);
		}else{
			mine_setting_changeJiekou.setVisibility(View.GONE);
		}
		
		
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.mine_setting_name: //个人设置
			IntentUtil.startActivity(this,personalSettingsActivity.class);
			break;
		case R.id.mine_setting_emaail://邮箱设置
			IntentUtil.startActivity(this,PersonalEmailActivity.class);
			break;
			
		case R.id.mine_setting_bund: //绑定第三方平台
			IntentUtil.startActivity(this,BindingPlatformActivity.class);
			break;
		case R.id.mine_setting_clear: //清除缓存	
			if(load == null){
				load = new LoadingDialog(context);
			}
			load.setMessage("清除中...");
			load.show();
			
			// Deleting and re-measuring both happen inside this click handler, between show and
			// dismiss, and the label is refreshed from the folder's size after deletion.
			File sd = Environment.getExternalStorageDirectory();
			String path = sd.getPath()+"/elearning";
			File f = new File(path);
			DataCleanManager.RecursionDeleteFile(f);
			try {
				Long cache = DataCleanManager.getFolderSize(f);
				String size = DataCleanManager.getFormatSize(cache);
				mine_setting_m.setText(size+"");
			} catch (Exception e) {
		
				e.printStackTrace();
			}
			load.dismiss();	
			break;
		case R.id.mine_setting_update: //检查更新
			UpdateManager manager = new UpdateManager(this);
			//	检查软件更新
			manager.checkUpdate();
			break;
		case R.id.mine_setting_changeJiekou: //更改地址API
			IntentUtil.startActivity(this,ChangeJieKouActivity.class);
			break;
		case R.id.mine_setting_exit: //退出登录
			// Order matters here: the user database and its preferences are reset first, then
			// LoginActivity starts with GETURL as its url extra, and only then are the collected
			// activities and this one finished.
			DeletUserNameDB();
			String GETURL = DefaultShared.getStringValue(context, "GETURL", "");
			Intent intent = new Intent(context,LoginActivity.class);
			intent.putExtra("url",GETURL);
			startActivity(intent);
			ActivityCollector.finishAll();
			finish();
			break;
		}
		
	}

	
	/**
	 * The per-user database file is named after the upper-cased user code, as LoginActivity copies
	 * it; for example, "ab" maps to AB.db.
	 */
	private void DeletUserNameDB() {
		String userName = DefaultShared.getStringValue(context, "UserCode", "");
		File dbFile = getDatabasePath(userName.toUpperCase() + ".db");
		// The sync-time key and the isLogOut flag are written only when the database file existed.
		// The key is the stored user code followed by SynCourseScheduleTime, so "ab" gives
		// abSynCourseScheduleTime, and it is reset to a fixed timestamp.
		if (dbFile.exists()) {
			dbFile.delete();
			
			String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
			DefaultShared.putStringValue(context, userCode+"SynCourseScheduleTime", "2016-11-07 00:00:00");
			DefaultShared.putBooleanValue(context, "isLogOut", true);
		}
		
		
	}
}
