/*
 * Opens a web page in a WebView with JavaScript enabled and wide pages fitted to the screen. If
 * the intent has "url", that address loads; otherwise "tarUrl" loads. The title is the "title"
 * extra when present, else an entry of TITLES picked by "page".
 */
package com.teldatia.android.ui.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.StringUtil;

/**
 * 资讯详情：在 WebView 中打开 "tarUrl"（通知、反馈页为 "url"）。"page" 0 资讯、1 锦囊、2 轮播链接。
 */
public class detailNewsActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String[] TITLES = {"资讯动态", "锦囊", "详情"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_news_layout);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		boolean byUrl = getIntent().hasExtra("url");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.tv_title)).setText(title != null ? title : TITLES[getIntent().getIntExtra("page", byUrl ? 2 : 0)]);
		findViewById(R.id.iv_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// A plain WebViewClient keeps link clicks loading inside this WebView instead of opening a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(byUrl ? "url" : "tarUrl"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back)
			finish();
	}
}
