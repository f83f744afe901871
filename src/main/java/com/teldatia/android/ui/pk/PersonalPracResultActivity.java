/*
 * Shows the outcome of a practice run from Intent extras: the score, question counts and elapsed
 * time, plus the user's stored name and avatar. Before filling those views, onCreate pops a dialog
 * whose layout depends on the result extra. A value of 1 shows the points given by the integral
 * extra; any other value shows a second layout with no number. Both the back control and backPk
 * open PKMainActivityNew and finish this screen. The activity adds itself to ActivityCollector
 * when created.
 */
package com.teldatia.android.ui.pk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PersonalPracResultActivity extends Activity implements View.OnClickListener {
	private TextView score;
	private TextView yida;
	private TextView dadui;
	private TextView dacuo;
	private TextView haoshi;
	private TextView count;
	private TextView iv_title;
	private TextView tv_back;
	private TextView tv_name;
	private TextView backPk;
	private RoundImageView iv_headImage;
	private AlertDialog dialog;
	private int result,integral;
	private String message;
	public static String TIME = "time";
	Context context;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
    private TextView search;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalpract_result);
		context = this;
		ActivityCollector.addActivity(PersonalPracResultActivity.this);
		score = (TextView)findViewById(R.id.score);
		yida = (TextView)findViewById(R.id.yida);
		dadui = (TextView)findViewById(R.id.dadui);
		dacuo = (TextView)findViewById(R.id.dacuo);
		haoshi = (TextView)findViewById(R.id.haoshi);
		count = (TextView)findViewById(R.id.count);
		backPk = (TextView)findViewById(R.id.backPk);
		iv_title = (TextView)findViewById(R.id.tv_title);
		tv_back = (TextView)findViewById(R.id.iv_back);
		tv_name = (TextView)findViewById(R.id.tv_name);
		iv_headImage = (RoundImageView)findViewById(R.id.iv_headImage);
		tv_back.setOnClickListener(this);
		backPk.setOnClickListener(this);
        iv_title.setText("个人练习");
        tv_name.setText(DefaultShared.getStringValue(context, "UserName",""));

		Intent intent = getIntent();
		// Each count defaults to 0 and the score to 0.0 when its extra is absent. time has no
		// default, so a missing extra would appear as the text null in the elapsed-time label.
		int listSize = intent.getIntExtra("listSize", 0);
		int rightNum = intent.getIntExtra("rightNum", 0);
		int wrongNum = intent.getIntExtra("wrongNum", 0);
		int sbumitNum = intent.getIntExtra("submitNum", 0);
		double Score = intent.getDoubleExtra("score", 0.0);
		String time = intent.getStringExtra("time");

		// 404 is the fallback for a missing extra. Since only result == 1 is tested, a missing
		// result behaves like any other non-1 value and shows the second dialog; integral is
		// displayed only in the first.
		result = intent.getIntExtra("result", 404);
		integral = intent.getIntExtra("integral", 404);
		message = intent.getStringExtra("message");

		mImageLoader = ImageLoader.getInstance();
		// ImageLoader is the Universal Image Loader singleton and is initialised with a default
		// configuration before displayImage is called.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		// The avatar URL comes from the FirstloginImage preference; the options supply the
		// default-loading drawable shown while it loads.
		String imageUrls = DefaultShared.getStringValue(getApplication(), "FirstloginImage", "");

		mImageLoader.displayImage(imageUrls, iv_headImage, mOptions);
		if(result == 1){
			LayoutInflater layoutInflater = LayoutInflater.from(PersonalPracResultActivity.this);
			View layout = layoutInflater.inflate(R.layout.rank_toast_dialog_layout, null);
			final ImageView colse = (ImageView) layout.findViewById(R.id.rank_toast_back);
			TextView rank_toast = (TextView) layout.findViewById(R.id.rank_toast_text);
			rank_toast.setText("您已收获"+integral+"积分~");
			// The dialog is kept in a field so the close icon's listener can dismiss it.
			dialog = new AlertDialog.Builder(PersonalPracResultActivity.this).setTitle("").setView(layout).create();
			dialog.show();
			colse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			LayoutInflater layoutInflater = LayoutInflater.from(PersonalPracResultActivity.this);
			View layout = layoutInflater.inflate(R.layout.rank_toast_dialog_layout_blow_six, null);
            final ImageView colse = (ImageView) layout.findViewById(R.id.rank_toast_back);
			dialog = new AlertDialog.Builder(PersonalPracResultActivity.this).setTitle("").setView(layout).create();
			dialog.show();
			colse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// The score is concatenated as a double, so a score of 80 shows as 80.0.
		score.setText(Score+"");
		count.setText("本次测试共"+listSize+"题");
		yida.setText("已答："+sbumitNum+"题");
		dadui.setText("答对："+rightNum+"题");
		dacuo.setText("答错："+wrongNum+"题");
		haoshi.setText("耗时："+time);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			IntentUtil.startActivity(PersonalPracResultActivity.this,PKMainActivityNew.class);
			finish();
			break;
		case R.id.backPk:
			IntentUtil.startActivity(PersonalPracResultActivity.this,PKMainActivityNew.class);
			finish();
			break;
		}
	}
}
