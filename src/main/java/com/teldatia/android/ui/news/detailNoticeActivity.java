/*
 * Shows one notice in a WebView. The clicked list position and the page number arrive as intent
 * extras. onCreate fetches that page of notices from Config.GETNOTICE, and the reply returns
 * through sendUiMessage to handleUiMessage. There it is parsed as an ActivityBroad, the notice at
 * the saved position is picked, and its content is loaded into the WebView.
 */
package com.teldatia.android.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.ActivityBroad;
import com.teldatia.android.entity.Config;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

/**
 * 通知详情
 */
public class detailNoticeActivity extends BaseFragmentActivity implements View.OnClickListener{
	protected static final int MSG_UI_FAILED=0;
	protected static final int MSG_UI_SUCCESS=1;
	Context context;
	private TextView back;
	private ImageView detailImage;
	private TextView detailContent;
	private WebView webView;
	/**
	 * Replaced in onCreate by the intent's page extra, 0 if absent.
	 */
	private int page = 0;
	private int pageSize = 10;
	public LoadingDialog progressDialog;
	// 列表中被点击的条目位置
	private int position; 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailnews);
		ActivityCollector.addActivity(this);
		context=this;
		StringUtil.applyKitKatTranslucency(this);
		webView=(WebView) findViewById(R.id.webView);
		back=(TextView) findViewById(R.id.iv_back);
		// Index into the fetched page's notices, so it only points at the clicked item if the
		// sender used the same page and a pageSize of 10.
		position=getIntent().getIntExtra("listViewPostion", 0);
		page = getIntent().getIntExtra("page", 0);
		back.setOnClickListener(this);
		getNoticeDate(page, pageSize);
	}
	
	/**
	 * 获取一个通知，默认分页
	 * @param page
	 * @param pageSize
	 */
	private void getNoticeDate(int page,int pageSize)
	{
		// Created once, then shown again on each call.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
		AsyncHttpTask.get(DefaultShared.getStringValue(context, "WebAPIURL", "")+Config.GETNOTICE, NetAccessor.getSilkBags(page, pageSize), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error)
			{
				// Failure is judged by HttpErrorHelper rather than a null check, and only shows a
				// toast.
				if (HttpErrorHelper.isRequestError(data, error))
				{
					Message msg = new Message();
					msg.what = MSG_UI_FAILED;
					msg.obj = "获取失败！";
					sendUiMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = MSG_UI_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
					
				}
			}
		},false,false,true);
	}
	
	@Override
	protected void handleUiMessage(Message msg)
	{
		// Both dialogs are dismissed before either outcome is handled.
		if(mLoadingDialog!=null)
			mLoadingDialog.dismiss();
		if(progressDialog!=null)
			progressDialog.dismiss();
		switch (msg.what)
		{
			
			case MSG_UI_FAILED:
			{
				showToast(msg.obj.toString());
				break;
			}
			case MSG_UI_SUCCESS:
			{
				
				try {
					if(msg.obj!=null)
					{
						Gson gson=new Gson();
						ActivityBroad actBroad=gson.fromJson(msg.obj.toString(), ActivityBroad.class);
						// A position past the parsed notices, or a reply without them, throws into
						// the catch below, and the WebView stays empty.
						String webUrlWrong=actBroad.getNotices().get(position).getContent();
						// Removes every empty alt attribute before the text is loaded.
						webUrlWrong = webUrlWrong.replace("alt=\"\"", "");
						WebSettings webSettings = webView.getSettings();
						webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
						webSettings.setUseWideViewPort(true);
						//自适应屏幕
						webSettings.setLoadWithOverviewMode(true);
						// Starts at 5 percent scale; zoom stays on with built-in controls so the
						// reader can enlarge it.
						webView.setInitialScale(5);
						webSettings.setSupportZoom(true);
						webSettings.setBuiltInZoomControls(true);
						webSettings.setDefaultFontSize(40);
						// A plain WebViewClient keeps followed links loading inside this WebView.
						webView.setWebViewClient(new WebViewClient());
						webView.getSettings().setDefaultTextEncodingName("utf-8");
						// The notice's content string is what is passed to loadUrl.
						webView.loadUrl(webUrlWrong);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Only the back view is handled, and it closes this screen.
			case R.id.iv_back:
				finish();
				break;

		}
		
	}

}
