/*
 * Shows the result of a single-player PK round from data passed in the launching Intent: both
 * correct-answer counts, the rival's profile as JSON, and a daily-limit flag with tip text.
 * onCreate binds the views first and then fills them, so initDate relies on every field that
 * initUI sets. initDate opens a points dialog at once, decodes the rival with Gson, reads the
 * logged-in user from saved login data, and picks the win, loss or draw label by comparing the two
 * counts. The back button closes the screen, the again button starts a new PK screen and closes
 * this one, and onDestroy dismisses any open dialog.
 */
package com.teldatia.android.ui.pk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Login;
import com.teldatia.android.entity.PkUserInfo;
import com.teldatia.android.entity.UserInfo;
import com.teldatia.android.net.HttpParseHelper;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PkPacResultActivity extends BaseFragmentActivity {

	private TextView iv_back;
	private Button pk_again;
	
	private TextView tv_title;

	private AlertDialog dialog;

	private RoundImageView pk_user_headpic;
	private RoundImageView pk_rival_headpic;

	private TextView pk_user_name;
	private TextView pk_rival_name;
	
	private TextView pk_user_jifen;
	private TextView pk_rival_jifen;
	private TextView pk_score;
	

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private int fromUserRightNum;
	private int pKUserRightNum;
	/**
	 * Rival profile decoded from the "PKUser" extra; it supplies the rival's picture URL and
	 * nickname.
	 */
	private PkUserInfo PKUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_activity_personalpact_result);
		StringUtil.applyKitKatTranslucency(this);
		initUI();
		initDate();
		
	}

	private void initUI() {
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_title= (TextView) findViewById(R.id.tv_title);
		pk_score = (TextView) findViewById(R.id.pk_tv_score);
		pk_again = (Button) findViewById(R.id.pk_btn_again);		
	    pk_user_headpic=(RoundImageView) findViewById(R.id.pk_iv_user_headpic);
	    pk_rival_headpic=(RoundImageView) findViewById(R.id.pk_iv_rival_headpic);

		pk_user_name=(TextView) findViewById(R.id.pk_tv_user_name);
		pk_rival_name=(TextView) findViewById(R.id.pk_tv_rival_name);
		
		pk_user_jifen=(TextView) findViewById(R.id.pk_tv_user_jifen);
		pk_rival_jifen=(TextView) findViewById(R.id.pk_tv_rival_jifen);
		
		iv_back.setOnClickListener(this);
		pk_again.setOnClickListener(this);
		
	}
	private void initDate() {
		// The shared ImageLoader is initialised with a default configuration before either head
		// picture is requested below.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		tv_title.setText("单人PK");
		
		// The launching screen must put these extras in the Intent: the rival JSON, the limit
		// flag, its tip text and both counts.
		String PKUserStr = getIntent().getExtras().getString("PKUser");
		boolean IsDayIngExceed=getIntent().getExtras().getBoolean("IsDayIngExceed");
		String DayIngExceedTip=getIntent().getExtras().getString("DayIngExceedTip");
		
		// False opens the dialog in style 1 and true in style 2; both show the same tip text.
		if(IsDayIngExceed==false){
			 showJiFenDialog(1, DayIngExceedTip);
		}else{
			 showJiFenDialog(2, DayIngExceedTip);
		}
		
		PKUser = new Gson().fromJson(PKUserStr, PkUserInfo.class);
		fromUserRightNum = getIntent().getExtras().getInt("FromUserRightNum");
		pKUserRightNum = getIntent().getExtras().getInt("PKUserRightNum");

		// The current user's nickname comes from the login reply saved in preferences under
		// "loginDate", parsed back into a Login entity.
		String date=DefaultShared.getStringValue(getApplication(), "loginDate", "");
		Login entity=HttpParseHelper.getInstance().parseLoginMsg(date);
		UserInfo userEnitity=entity.getUserInfo();
		pk_user_name.setText(userEnitity.getNikeName());
		
		// The user's own picture is the URL saved under "FirstloginImage", while the rival's comes
		// from the decoded profile.
		String imageUrls=DefaultShared.getStringValue(getApplication(), "FirstloginImage", "");
		mImageLoader.displayImage(imageUrls, pk_user_headpic, mOptions);
		mImageLoader.displayImage(PKUser.getImg(), pk_rival_headpic,
				mOptions);
		pk_rival_name.setText(PKUser.getNickName());
		pk_user_jifen.setText(fromUserRightNum+"");
		pk_rival_jifen.setText(pKUserRightNum+"");
		// Example: counts 7 and 5 show "你赢了" (you won), 5 and 7 show "你输了" (you lost), and 6 and 6
		// show "平局" (draw).
		if(fromUserRightNum > pKUserRightNum){
			pk_score.setText("你赢了");
		}else if (fromUserRightNum < pKUserRightNum){
			pk_score.setText("你输了");
		}else{
			pk_score.setText("平局");
		}
	}
	
	@SuppressLint("ResourceAsColor")
	public void showJiFenDialog(int num,String jifen) {
		View layout = LayoutInflater.from(this).inflate(R.layout.rank_toast_dialog_layout, null);
		ImageView colse = (ImageView) layout.findViewById(R.id.rank_toast_back);
		TextView rank_toast=(TextView) layout.findViewById(R.id.rank_toast_text);
		
		ImageView img= (ImageView) layout.findViewById(R.id.rank_toast_img);
		
		if(num==1){
			img.setBackgroundResource(R.drawable.pig);
			rank_toast.setText(String.valueOf(jifen));
		}else{
			img.setBackgroundResource(R.drawable.ic_mony);
			rank_toast.setText(String.valueOf(jifen));
		}
		
		
		
		dialog= new AlertDialog.Builder(this)
				.setTitle("").setView(layout).create();
		dialog.show();
		// The close listener reads the field at click time, so it dismisses whichever dialog the
		// field holds then.
		colse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.pk_btn_again:
			// Finishing after the start makes "again" replace this result screen instead of
			// stacking a new screen on top of it.
			Intent it = new Intent(PkPacResultActivity.this,
					PKMainActivityNew.class);
			startAnimationActivity(it);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity window when the screen
		// closes while the dialog is open.
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}
}
