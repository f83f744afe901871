package com.teldatia.android.ui.forum;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.util.StringUtil;

public class ForumMediaActivity extends FragmentActivity implements
		VideoPlayView.MediaPlayerImpl {
	private VideoPlayView playView;
	private TextView iv_back;
	private ImageView play_bg;
	private FrameLayout show_layout;
	private String url;
	private int type;
	private TextView tv_delect;
    private static final int TAKE_VIDEO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_media);
		StringUtil.applyKitKatTranslucency(this);
		iv_back = (TextView) findViewById(R.id.iv_back);
		tv_delect = (TextView) findViewById(R.id.tv_qiandao);
		playView = (VideoPlayView) findViewById(R.id.video_play_view);
		show_layout = (FrameLayout) findViewById(R.id.show_layout);
		play_bg = (ImageView) findViewById(R.id.play_bg);

		tv_delect.setText("删除");
		url = getIntent().getStringExtra("url");
        type = getIntent().getExtras().getInt("type");
		if (type == 2) {
			tv_delect.setVisibility(View.VISIBLE);
		}else {
			tv_delect.setVisibility(View.GONE);
		}
		System.out.println("播放地址："+url);
		playView.setUrl(url);
		playView.setVisibility(View.VISIBLE);
		setPlayView(playView);
		playView.openVideo();
		show_layout.setVisibility(View.GONE);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playView.stop();
                if (type == 2) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("result", url);
                    setResult(TAKE_VIDEO, mIntent);
                }
                finish();
			}
		});
		tv_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                FileUtils.deleteVideoDir();
                ForumMediaActivity.this.finish();
			}
		});

	}

	public void setPlayView(VideoPlayView playView) {
		this.playView = playView;
		playView.setMediaPlayerListenr(this);
	}

	@Override
	public void onError() {

	}

	@Override
	public void onShrik() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	public void onExpend() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	}
}
